package collect;

public class ArrayMap<K, V> extends SimpleMap<K, V> {
}
