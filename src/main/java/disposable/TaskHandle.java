package disposable;

/** 订阅的句柄，取消后不再交付任何结果 */
public class TaskHandle {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
