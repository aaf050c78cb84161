package fenledex.lib.ucdata;

public final class UcEntry {
    public final String number;
    public final String orderId;
    public final String label;

    public final String txId;
    public final int count;
    public final long timestamp;
    public final int status;

    /**
     * orderId comes before number, the reverse of the field order. Both are String, so swapped
     * arguments still compile.
     */
    public UcEntry(final String orderId,
                   final String number,
                   final String label,
                   final String txId,
                   final int count,
                   final long timestamp,
                   final int status)
    {
        this.orderId = orderId;
        this.number = number;
        this.label = label;
        this.status = status;
        this.txId = txId;
        this.count = count;
        this.timestamp = timestamp;
    }
}
