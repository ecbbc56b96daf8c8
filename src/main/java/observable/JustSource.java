package observable;

import disposable.TaskHandle;
import reactive.Emitter;
import reactive.Source;

/** 只发出一个值的源 */
public final class JustSource<T> extends Source<T> {
    private final T value;

    public JustSource(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(Emitter<T> observer, TaskHandle handle) {
        observer.onNext(value);
        observer.onComplete();
    }
}
