package mainthread;

import android.os.Handler;
import android.os.Looper;

import u1.g_2;

/** 主线程调度器 */
public final class MainThread {
    public static final g_2 scheduler = (run, delayMs) -> new Handler(Looper.getMainLooper()).postDelayed(run, delayMs);
}
