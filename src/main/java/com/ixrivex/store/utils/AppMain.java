/*
 * Application that stores itself in a static field during onCreate, so ctx() and res() work from
 * anywhere after that; before onCreate, ctx() is null and res() throws.
 */
package com.ixrivex.store.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public class AppMain extends Application {
    private static AppMain instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context ctx() {
        return instance;
    }

    public static Resources res() {
        return instance.getResources();
    }
}
