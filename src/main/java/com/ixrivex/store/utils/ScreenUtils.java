package com.ixrivex.store.utils;

import android.content.res.Resources;

/** 屏幕换算：以 xdpi 让 pt 单位随屏幕高度缩放 */
public final class ScreenUtils {
    public static void applyXdpi(Resources res, float xdpi) {
        res.getDisplayMetrics().xdpi = xdpi;
    }
}
