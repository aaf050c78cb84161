package pay;

/**
 * Codes counted from 1 (payment routes 1..6, order status codes 1..3) and their 0-based ordinals.
 */
public final class PayMethodMapper {
    public static int ordinal(final int code) {
        return code - 1;
    }

    /**
     * The codes 1..count, indexed by ordinal.
     */
    public static int[] values(final int count) {
        final int[] codes = new int[count];
        for (int i = 0; i < count; i++) codes[i] = i + 1;
        return codes;
    }
}
