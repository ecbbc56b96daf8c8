package reactive;

public interface OnSubscribe<T> {
    void subscribe(Emitter<T> emitter);
}
