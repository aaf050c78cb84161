/*
 * Thin static wrappers over java.util.Objects for null-safe equality and varargs hashing; Pair
 * uses equals to compare its components.
 */
package fenledex.lib.util;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

import java.util.Objects;

@RequiresApi
public final class ObjectsCompat {
    @DoNotInline
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    @DoNotInline
    public static int hash(Object... objects) {
        return Objects.hash(objects);
    }
}
