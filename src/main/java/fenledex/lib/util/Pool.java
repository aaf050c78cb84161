package fenledex.lib.util;

import androidx.annotation.NonNull;

/**
 * Hands out kept instances and takes them back.
 *
 * @param <T> The pooled type.
 */
public interface Pool<T> {
    /**
     * Returns a kept instance, or null when none is kept.
     */
    T acquire();

    /**
     * Keeps the instance; returns false when there is no room for it.
     */
    boolean release(@NonNull T element);
}
