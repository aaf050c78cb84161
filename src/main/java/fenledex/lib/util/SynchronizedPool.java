/*
 * Runs both pool operations under one shared lock object, so release's duplicate check and its
 * insert happen as a single step relative to acquire on other threads.
 */
package fenledex.lib.util;

import androidx.annotation.NonNull;

/**
 * Synchronized pool internal implementation.
 *
 * @param <T> The pooled type.
 */
public final class SynchronizedPool<T> extends SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(@NonNull T element) {
        synchronized (lock) {
            return super.release(element);
        }
    }
}
