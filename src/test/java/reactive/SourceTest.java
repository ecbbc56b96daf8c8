package reactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import disposable.TaskHandle;
import observable.CreateSource;
import observable.JustSource;
import observable.MapSource;
import observable.TimerSource;
import org.junit.Test;
import schedulers.Pools;
import u1.g_2;

public class SourceTest {

    @Test
    public void worksOffCallerAndDeliversInOrderWhereObserveOnSays() throws Exception {
        List<Object> got = Collections.synchronizedList(new ArrayList<>());
        BlockingQueue<Object> done = new ArrayBlockingQueue<>(4);
        Thread caller = Thread.currentThread();
        new CreateSource<Integer>(e -> {
            got.add(Thread.currentThread());
            for (int i = 0; i < 200; i++) e.onNext(i);
            e.onComplete();
        }).subscribeOn(Pools.io).observeOn(Pools.io).subscribe(got::add, done::add, () -> done.add("end"));
        assertEquals("end", done.poll(5, TimeUnit.SECONDS));
        assertNotSame(caller, got.remove(0));
        for (int i = 0; i < 200; i++) assertEquals(i, got.get(i));

        ExecutorService single = Executors.newSingleThreadExecutor(r -> new Thread(r, "observer"));
        g_2 observer = (run, delayMs) -> single.execute(run);
        new MapSource<Integer, String>(new JustSource<>(2), o -> "v" + o).observeOn(observer)
                .subscribe(v -> done.add(v + "@" + Thread.currentThread().getName()), done::add, () -> { });
        assertEquals("v2@observer", done.poll(5, TimeUnit.SECONDS));
        single.shutdown();
    }

    @Test
    public void errorsGoToErrorCallbackAndCancelStopsDelivery() throws Exception {
        BlockingQueue<Object> got = new ArrayBlockingQueue<>(4);
        new MapSource<Integer, Object>(new JustSource<>(1), o -> {
            throw new IllegalStateException("bad");
        }).subscribe(got::add, got::add, () -> got.add("end"));
        assertTrue(got.poll() instanceof IllegalStateException);
        assertTrue(got.isEmpty());

        TaskHandle cancelled = new TimerSource(100, Pools.computation).subscribe(got::add, got::add, () -> { });
        cancelled.cancel();
        new TimerSource(50, Pools.computation).subscribe(v -> got.add("fired"), got::add, () -> { });
        assertEquals("fired", got.poll(5, TimeUnit.SECONDS));
        Thread.sleep(200);
        assertTrue(got.isEmpty());
    }
}
