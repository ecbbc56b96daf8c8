package collect;

import java.util.ArrayList;
import java.util.Objects;

/** 以数组保存的小映射，可存 null 键，线程安全 */
public class SimpleMap<K, V> {
    private final ArrayList<K> keys = new ArrayList<>();
    private final ArrayList<V> values = new ArrayList<>();

    private int indexOf(Object key) {
        for (int i = 0; i < keys.size(); i++) {
            if (Objects.equals(keys.get(i), key)) return i;
        }
        return -1;
    }

    public synchronized V getOrDefault(Object key, V defaultValue) {
        int i = indexOf(key);
        return i < 0 ? defaultValue : values.get(i);
    }

    public synchronized V put(K key, V value) {
        int i = indexOf(key);
        if (i >= 0) return values.set(i, value);
        keys.add(key);
        values.add(value);
        return null;
    }

    public synchronized V remove(Object key) {
        int i = indexOf(key);
        if (i < 0) return null;
        keys.remove(i);
        return values.remove(i);
    }

    public synchronized void clear() {
        keys.clear();
        values.clear();
    }
}
