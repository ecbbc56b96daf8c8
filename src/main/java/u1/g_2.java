package u1;

/** 调度器：在自己的线程上延时执行任务 */
public interface g_2 {
    void schedule(Runnable run, long delayMs);
}
