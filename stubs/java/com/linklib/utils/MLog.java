// 桩：代替 linklib 的日志；这里无需初始化。
package com.linklib.utils;

import android.content.Context;

public final class MLog {
    public static void init(Context ctx) {
    }
}
