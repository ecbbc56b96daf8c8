// 桩：代替 linklib 的数据主机切换；这里只有一个数据主机。
package com.linklib.utils;

public final class HostUtil {
    private static final HostUtil ins = new HostUtil();

    public static HostUtil Ins() {
        return ins;
    }

    public void switchNextDataHost() {
    }
}
