/*
 * An immutable two-value holder that compares and hashes by its components.
 */
package fenledex.lib.util;

import androidx.annotation.NonNull;

public final class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        final Pair other = (Pair) o;
        // The cast uses the raw type, so pairs with different declared type arguments are equal
        // whenever both components match.
        return ObjectsCompat.equals(other.first, first)
            && ObjectsCompat.equals(other.second, second);
    }

    @Override
    public final int hashCode() {
        // XOR of the component hashes, with null counting as 0; it agrees with equals, but (a, b)
        // and (b, a) hash alike and (x, x) hashes to 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @NonNull
    @Override
    public final String toString() {
        return "Pair{" + String.valueOf(first) + " " + String.valueOf(second) + "}";
    }
}
