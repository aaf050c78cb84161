package fenledex.lib.ucdata;

import java.util.ArrayList;
import java.util.List;

public final class ItemBatch {
    public final List<UcEntry> items;
    public final long[] totals;

    /**
     * Both are stored as passed. Nothing checks that totals matches items in length.
     */
    public ItemBatch(final ArrayList items, final long[] totals) {
        this.items = items;
        this.totals = totals;
    }
}
