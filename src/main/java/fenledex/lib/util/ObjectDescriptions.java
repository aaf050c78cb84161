package fenledex.lib.util;

import androidx.annotation.RestrictTo;

/**
 * Defines utils for getting a unique, short object reference like {@link Object#toString()}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ObjectDescriptions {
    /**
     * Appends a unique, short object reference like {@link Object#toString()}.
     */
    public static void appendDescription(Object object, StringBuilder sb) {
        if (object == null) {
            sb.append("null");
        } else {
            String name = object.getClass().getSimpleName();
            // Anonymous classes have an empty simple name. Fall back to the part of the binary
            // name after the last dot, e.g. "com.x.Foo$1" gives "Foo$1".
            if (name.length() <= 0) {
                name = object.getClass().getName();
                int end = name.lastIndexOf('.');
                if (end > 0) {
                    name = name.substring(end + 1);
                }
            }
            sb.append(name);
            sb.append('{');
            // The identity hash in hex, as in Object#toString, so equal but distinct objects still
            // print differently.
            sb.append(Integer.toHexString(System.identityHashCode(object)));
        }
    }
}
