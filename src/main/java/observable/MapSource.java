package observable;

import disposable.TaskHandle;
import reactive.Emitter;
import reactive.Source;
import x1.c_2;

/** 把上游的每个值交给函数换算后发出 */
public final class MapSource<T, R> extends Source<R> {
    private final Source<T> upstream;
    private final c_2 function;

    public MapSource(Source<T> upstream, c_2 function) {
        this.upstream = upstream;
        this.function = function;
    }

    @Override
    public void subscribeActual(Emitter<R> observer, TaskHandle handle) {
        upstream.subscribeActual(new Emitter<T>() {
            @Override
            public void onNext(T value) {
                R result;
                try {
                    result = (R) function.a(value);
                } catch (Throwable e) {
                    observer.onError(e);
                    return;
                }
                observer.onNext(result);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        }, handle);
    }
}
