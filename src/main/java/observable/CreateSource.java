package observable;

import disposable.TaskHandle;
import reactive.Emitter;
import reactive.OnSubscribe;
import reactive.Source;

/** 由 OnSubscribe 发出数据的源 */
public final class CreateSource<T> extends Source<T> {
    private final OnSubscribe<T> source;

    public CreateSource(OnSubscribe<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Emitter<T> observer, TaskHandle handle) {
        SourceEmitter<T> emitter = new SourceEmitter<>(observer, handle);
        try {
            source.subscribe(emitter);
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    public static final class SourceEmitter<T> implements Emitter<T> {
        public final Emitter<T> observer;
        private final TaskHandle handle;

        SourceEmitter(Emitter<T> observer, TaskHandle handle) {
            this.observer = observer;
            this.handle = handle;
        }

        public boolean isDisposed() {
            return handle.isCancelled();
        }

        @Override
        public void onNext(T value) {
            if (!isDisposed()) observer.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            if (!isDisposed()) observer.onError(e);
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) observer.onComplete();
        }
    }
}
