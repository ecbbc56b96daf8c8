/*
 * One-shot receiver that notifies the updater with TRUE the first time a broadcast names its
 * package.
 */
package com.ixrivex.store.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import market.InstallUpdater;

/** 每次下载注册一个，系统报告该包已安装时通知 InstallUpdater */
public class InstallBroadcastReceiver extends BroadcastReceiver {
    private final String packageName;
    private final InstallUpdater updater;

    public InstallBroadcastReceiver(String packageName, InstallUpdater updater) {
        this.packageName = packageName;
        this.updater = updater;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no data or for another package is ignored and leaves the receiver
        // registered; for example, package:com.demo.a has the scheme-specific part com.demo.a.
        if (null == intent.getData() || !packageName.equals(intent.getData().getSchemeSpecificPart())) return;
        // It unregisters before notifying, so a repeated broadcast cannot notify twice.
        context.unregisterReceiver(this);
        updater.accept(Boolean.TRUE);
    }
}
