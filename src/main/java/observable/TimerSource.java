package observable;

import disposable.TaskHandle;
import reactive.Emitter;
import reactive.Source;
import u1.g_2;

/** 延时后在 scheduler 上发出一次 0 */
public final class TimerSource extends Source<Long> {
    private final long delayMs;
    private final g_2 scheduler;

    public TimerSource(long delayMs, g_2 scheduler) {
        this.delayMs = delayMs;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Emitter<Long> observer, TaskHandle handle) {
        scheduler.schedule(() -> {
            observer.onNext(0L);
            observer.onComplete();
        }, delayMs);
    }
}
