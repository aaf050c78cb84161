package fenledex.lib.ucdata;

public final class UcEntry {
    public final String url;
    public final String title;
    public final String label;

    public final String token;
    public final int kind;
    public final long timestamp;
    public final int priority;

    /**
     * title comes before url, the reverse of the field order. Both are String, so swapped
     * arguments still compile.
     */
    public UcEntry(final String title,
                   final String url,
                   final String label,
                   final String token,
                   final int kind,
                   final long timestamp,
                   final int priority)
    {
        this.title = title;
        this.url = url;
        this.label = label;
        this.priority = priority;
        this.token = token;
        this.kind = kind;
        this.timestamp = timestamp;
    }
}
