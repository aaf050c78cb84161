/*
 * A bounded LIFO pool on a fixed array, where size counts the occupied slots starting from index
 * 0.
 */
package fenledex.lib.util;

import androidx.annotation.NonNull;

/**
 * Simple (non-synchronized) pool internal implementation.
 *
 * @param <T> The pooled type.
 */
public class SimplePool<T> implements Pool<T> {
    public final Object[] elements;
    public int size;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.elements = new Object[maxPoolSize];
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        // Takes the top element and nulls its slot so the pool drops its reference; an empty pool
        // returns null.
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T result = (T) elements[lastPooledIndex];
            elements[lastPooledIndex] = null;
            size--;
            return result;
        }
        return null;
    }

    @Override
    public boolean release(@NonNull T element) {
        // The identity scan costs O(size) per release and throws if the same reference is already
        // pooled; when the pool is full, release returns false and keeps nothing.
        if (isInPool(element)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < elements.length) {
            elements[size] = element;
            size++;
            return true;
        }
        return false;
    }

    private boolean isInPool(@NonNull T element) {
        for (int i = 0; i < size; i++) {
            if (elements[i] == element) {
                return true;
            }
        }
        return false;
    }
}
