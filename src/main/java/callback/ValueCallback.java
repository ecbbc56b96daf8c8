package callback;

public interface ValueCallback {
    void call(Object o);
}
