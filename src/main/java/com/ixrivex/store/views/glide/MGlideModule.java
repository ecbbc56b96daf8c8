/*
 * Static holders for a BaseComponent and an application context, both null until assigned, plus an
 * empty listener subclass.
 */
package com.ixrivex.store.views.glide;

import android.content.Context;

import com.linklib.listeners.OnSimpleActListener;

import base.BaseComponent;

/** 图片加载所用的组件与上下文 */
public final class MGlideModule {
    public static BaseComponent component;
    public static Context appContext;

    public static final class GlideActListener extends OnSimpleActListener {
    }
}
