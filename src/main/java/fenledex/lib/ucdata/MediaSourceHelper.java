/*
 * Small static helpers: lerp maps (5, 2, 3, 1) to (5-2)*3+1 = 10, concatenate joins five strings
 * in order, and submitTypeName names codes 1 to 3, throwing NullPointerException for any other
 * code.
 */
package fenledex.lib.ucdata;

public final class MediaSourceHelper {
    public static float lerp(float value, float start, float scale, float offset) {
        return (value - start) * scale + offset;
    }

    public static String concatenate(String start, String mid1, String mid2, String mid3, String end) {
        return new StringBuilder(start).append(mid1).append(mid2).append(mid3).append(end).toString();
    }

    public static String submitTypeName(final int type) {
        switch (type) {
            case 1: return "SUBMIT_TYPE_UNKNOWN";
            case 2: return "SUBMIT_TYPE_TXID";
            case 3: return "SUBMIT_TYPE_SCREENSHOT";
            default: throw new NullPointerException();
        }
    }
}
