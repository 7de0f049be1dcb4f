package app.cache;

import android.util.LruCache;

/**
 * LRU cache whose entries expire timeToLive ms after they were put. Subclasses weigh entries with
 * sizeOf against maxSize. The third constructor argument is taken as the callers pass it and not
 * used.
 */
public class TimedLruCache<K, V> {

    private final long timeToLive;
    private final LruCache<K, Entry<V>> cache;

    public TimedLruCache(int maxSize, long timeToLive, int unused) {
        this.timeToLive = timeToLive;
        this.cache = new LruCache<K, Entry<V>>(maxSize) {
            @Override
            protected int sizeOf(K key, Entry<V> entry) {
                return TimedLruCache.this.sizeOf(key, entry.value);
            }
        };
    }

    protected int sizeOf(K key, V value) {
        return 1;
    }

    /**
     * Returns null for a missing or expired entry; an expired one is removed.
     */
    public V get(K key) {
        Entry<V> entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() - entry.time > timeToLive) {
            cache.remove(key);
            return null;
        }
        return entry.value;
    }

    public void put(K key, V value) {
        cache.put(key, new Entry<>(value, System.currentTimeMillis()));
    }

    public void evictAll() {
        cache.evictAll();
    }

    private static class Entry<V> {
        final V value;
        final long time;

        Entry(V value, long time) {
            this.value = value;
            this.time = time;
        }
    }
}
