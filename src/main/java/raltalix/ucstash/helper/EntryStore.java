/*
 * Holds a growing list of resource-id pairs and a string-to-string header map, both public and
 * filled by callers.
 */
package raltalix.ucstash.helper;

import java.util.ArrayList;
import java.util.HashMap;

public final class EntryStore {
    public final ArrayList<EntryStore.Entry> entries = new ArrayList<>(0);
    public final HashMap<String, String> headers = new HashMap<>(0);

    public EntryStore() {
        this.entries.clear();
        this.headers.clear();
    }

    /**
     * The text resource id is boxed into the Entry's Object key, and no duplicate check is made.
     */
    public final void addEntry(final int textRes, final int imageRes) {
        this.entries.add(new EntryStore.Entry(textRes, imageRes));
    }

    public static final class Entry {
        public final Object key;
        public final int value;

        public Entry(final Integer key, final int value) {
            this.key = key;
            this.value = value;
        }
    }
}
