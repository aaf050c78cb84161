package raltalix.ucstash.helper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class StringUtils {
    /**
     * The date shown on the order end screen and in the order history.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);

    public static boolean isEmpty(final CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(final CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(final CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
