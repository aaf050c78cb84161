package raltalix.ucstash.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The stored uid and pin, and the pass sent to the server, are Base64 of their UTF-8 bytes.
 */
public final class UidUtils {
    public static String encode(final byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decode(final String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * The stored uid as the user typed it.
     */
    public static String normalize(final String storedUid) {
        return decode(storedUid);
    }
}
