// 桩：代替 linklib 的设备信息。
package com.linklib.data;

public final class Dev {
    private static final Dev ins = new Dev();
    public String hardware;

    public static Dev Ins() {
        return ins;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }
}
