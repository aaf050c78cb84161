package fenledex.lib.ucdata;

import java.io.File;
import java.io.Serializable;

public final class DownloadRecord implements Serializable {
    public final int paymentType;
    public final String number;
    public String txId = null;
    public File screenshot = null;
    /**
     * submitType starts at 1, not 0. txId and screenshot stay null until assigned.
     */
    public int submitType = 1;

    public DownloadRecord(final int paymentType, final String number) {
        this.paymentType = paymentType;
        this.number = number;
    }
}
