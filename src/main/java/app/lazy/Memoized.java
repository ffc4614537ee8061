/*
 * Computes a value on the first get and caches it, using double-checked locking on a volatile
 * field. Only the key of the first successful load is used; a null result is not cached, so the
 * loader runs again.
 */
package app.lazy;

import androidx.annotation.NonNull;

public final class Memoized<T, K> {

    private final Loader<T, K> loader;
    private volatile T value;

    public Memoized(@NonNull Loader<T, K> loader) {
        this.loader = loader;
    }

    public T get(K key) {
        if (this.value == null) {
            synchronized (this) {
                if (value == null) {
                    value = loader.load(key);
                }
            }
        }
        return this.value;
    }

    public interface Loader<T, K> {
        T load(K key);
    }
}
