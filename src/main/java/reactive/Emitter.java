package reactive;

public interface Emitter<T> {
    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
