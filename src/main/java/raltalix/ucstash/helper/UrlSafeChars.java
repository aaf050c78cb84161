/*
 * Marks the characters a-z, A-Z, 0-9, space, '-', '_', '.' and '*' in a 256-bit set that callers
 * can test by character code.
 */
package raltalix.ucstash.helper;

import java.util.BitSet;

public final class UrlSafeChars {
    public static final BitSet ALLOWED = new BitSet(256);

    static {
        int i;

        for (i = 97; i <= 122; ++i) {
            ALLOWED.set(i);
        }

        for (i = 65; i <= 90; ++i) {
            ALLOWED.set(i);
        }

        for (i = 48; i <= 57; ++i) {
            ALLOWED.set(i);
        }

        ALLOWED.set(32);
        ALLOWED.set(45);
        ALLOWED.set(95);
        ALLOWED.set(46);
        ALLOWED.set(42);
    }
}
