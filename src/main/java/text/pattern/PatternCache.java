/*
 * Caches compiled regular expressions by their source text in a size-bounded map that drops the
 * least recently used entry when full. compile returns the stored Pattern on a hit, and compiles
 * and stores the text only on a miss.
 */
package text.pattern;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {

    private static class LruMap<K, V> {
        // Use LinkedHashMap as LRU Cache
        private LinkedHashMap<K, V> map;
        private int capacity;

        public LruMap(final int maxCapacity) {
            this.capacity = maxCapacity;
            // Access order (the true flag) moves each entry to the end when it is read, so the
            // eldest entry is the least recently used. The initial size is chosen so that
            // maxCapacity entries fit under the 0.75 load factor without a resize: 100 gives
            // 100*4/3+1 = 134, and 134*0.75 = 100.5.
            map = new LinkedHashMap<K, V>((maxCapacity * 4) / 3 + 1, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<K, V> entry) {
                    // Detect when to remove the LRU item.
                    return size() > LruMap.this.capacity;
                }
            };
        }

        synchronized public V get(K key) {
            return map.get(key);
        }

        synchronized public void put(K key, V value) {
            map.put(key, value);
        }
    }


    private LruMap<String, Pattern> patterns = null;

    public PatternCache(int maxCapacity) {
        patterns = new LruMap<>(maxCapacity);
    }

    public Pattern compile(String pattern) {
        Pattern result = patterns.get(pattern);
        // get and put each take the lock on their own, so two threads that miss on the same text
        // can both compile it; the later put replaces the earlier one.
        if (result == null) {
            result = Pattern.compile(pattern);
            patterns.put(pattern, result);
        }
        return result;
    }
}
