package fenledex.lib.ucdata;

import java.io.File;
import java.io.Serializable;

public final class DownloadRecord implements Serializable {
    public final int size;
    public final String name;
    public String label = null;
    public File file = null;
    /**
     * retries starts at 1, not 0. label and file stay null until assigned.
     */
    public int retries = 1;

    public DownloadRecord(final int size, final String name) {
        this.size = size;
        this.name = name;
    }
}
