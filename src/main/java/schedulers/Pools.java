package schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import u1.g_2;

/** 后台线程池 */
public final class Pools {
    public static final g_2 io = pool(8);
    public static final g_2 computation = pool(Runtime.getRuntime().availableProcessors());

    private static g_2 pool(int threads) {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(threads, r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        return (run, delayMs) -> executor.schedule(run, delayMs, TimeUnit.MILLISECONDS);
    }
}
