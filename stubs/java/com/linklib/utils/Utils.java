// 桩：代替 linklib 的设备工具：版本号、下载目录、APK 检查与系统安装器。
package com.linklib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class Utils {

    /** 已安装包的版本号，未安装为 -1 */
    public static int getVerCode(Context ctx, String packageName) {
        try {
            return ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getRootPath(Context ctx) {
        return ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /** 文件是包管理器能读的 APK */
    public static boolean checkApkFOK(Context ctx, String path) {
        return null != ctx.getPackageManager().getPackageArchiveInfo(path, 0);
    }

    /** 打开系统安装器；此处不带 FileProvider，直接给文件地址 */
    public static void installAPKF(Context ctx, String authority, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
