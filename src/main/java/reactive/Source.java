package reactive;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import callback.ActionCallback;
import callback.ValueCallback;
import disposable.TaskHandle;
import u1.g_2;

/** 可订阅的数据源 */
public abstract class Source<T> {

    /** 把数据交给 observer；handle 取消后不必再做 */
    public abstract void subscribeActual(Emitter<T> observer, TaskHandle handle);

    /** 在 scheduler 上执行数据源的工作 */
    public final Source<T> subscribeOn(g_2 scheduler) {
        Source<T> up = this;
        return new Source<T>() {
            @Override
            public void subscribeActual(Emitter<T> observer, TaskHandle handle) {
                scheduler.schedule(() -> {
                    if (!handle.isCancelled()) up.subscribeActual(observer, handle);
                }, 0);
            }
        };
    }

    /** 在 scheduler 上按顺序交付值、错误和完成 */
    public final Source<T> observeOn(g_2 scheduler) {
        Source<T> up = this;
        return new Source<T>() {
            @Override
            public void subscribeActual(Emitter<T> observer, TaskHandle handle) {
                ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
                AtomicInteger pending = new AtomicInteger();
                Runnable drain = () -> {
                    do {
                        queue.poll().run();
                    } while (pending.decrementAndGet() > 0);
                };
                up.subscribeActual(new Emitter<T>() {
                    private void post(Runnable r) {
                        queue.add(r);
                        if (pending.getAndIncrement() == 0) scheduler.schedule(drain, 0);
                    }

                    @Override
                    public void onNext(T value) {
                        post(() -> observer.onNext(value));
                    }

                    @Override
                    public void onError(Throwable e) {
                        post(() -> observer.onError(e));
                    }

                    @Override
                    public void onComplete() {
                        post(observer::onComplete);
                    }
                }, handle);
            }
        };
    }

    /** 错误或完成之后不再交付 */
    public final TaskHandle subscribe(ValueCallback onNext, ValueCallback onError, ActionCallback onComplete) {
        TaskHandle handle = new TaskHandle();
        subscribeActual(new Emitter<T>() {
            @Override
            public void onNext(T value) {
                if (!handle.isCancelled()) onNext.call(value);
            }

            @Override
            public void onError(Throwable e) {
                if (handle.isCancelled()) return;
                handle.cancel();
                onError.call(e);
            }

            @Override
            public void onComplete() {
                if (handle.isCancelled()) return;
                handle.cancel();
                onComplete.run();
            }
        }, handle);
        return handle;
    }
}
