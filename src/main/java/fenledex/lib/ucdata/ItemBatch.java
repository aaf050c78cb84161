package fenledex.lib.ucdata;

import java.util.ArrayList;
import java.util.List;

public final class ItemBatch {
    public final List<UcEntry> items;
    public final long[] timestamps;

    /**
     * Both are stored as passed. Nothing checks that timestamps matches items in length.
     */
    public ItemBatch(final ArrayList items, final long[] timestamps) {
        this.items = items;
        this.timestamps = timestamps;
    }
}
