package functions;

import callback.ActionCallback;
import callback.ValueCallback;

public final class DefaultCallbacks {
    public static final ValueCallback emptyCallback = o -> { };
    public static final ValueCallback errorCallback = o -> ((Throwable) o).printStackTrace();
    public static final ActionCallback emptyAction = () -> { };
}
