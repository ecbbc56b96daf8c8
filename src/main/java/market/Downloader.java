/*
 * Downloads a market item's file over HTTP into the app's root folder and posts each chunk's
 * progress to the main thread for the adapter's list. It then registers a package-added receiver
 * and starts the install if the file passes the APK check. It runs as a mapping step and returns
 * the same item whether or not the download worked. ProgressUpdater and InstallUpdater reach the
 * adapter through this object's holder field.
 */
package market;

import android.content.Intent;
import android.content.IntentFilter;

import com.ixrivex.store.datas.MarketItem;
import com.ixrivex.store.utils.AppMain;
import com.ixrivex.store.utils.InstallBroadcastReceiver;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import adapters.MarketAdapter;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableJust;

import okhttp3.ResponseBody;

public final class Downloader implements Function {
  @Override
  public Object apply(Object o) {
    MarketItem item = (MarketItem) o;
    InputStream in = null;
    FileOutputStream out = null;
    ResponseBody body = null;

    try {
      String url = item.fileUrl;
      // The local file is named after the last URL path segment: for ".../apps/app.apk" start
      // points past the final slash, giving "app.apk"; a URL with no slash keeps the whole string,
      // since -1 + 1 is 0.
      int start = url.lastIndexOf("/") + 1;
      File file = new File(Utils.getRootPath(AppMain.ctx()), url.substring(start).trim());

      OKHttpUtils http = OKHttpUtils.getIns();
      body = http.getUrlBoby(url);
      in = body.byteStream();

      int BUF_SIZE = 500 * 1024; // 500 KB
      byte[] buffer = new byte[BUF_SIZE];
      double total = body.contentLength();

      out = new FileOutputStream(file);

      long read = -1;
      long has = 0;

      while ((read = in.read(buffer)) > 0) {
        out.write(buffer, 0, (int) read);
        has += read;

        // Progress is a truncated whole percent of the content length, so 256000 of 1024000 bytes
        // gives 25; each chunk sends one value, which is observed on the main thread.
        Integer percent = (int) ((double) has / total * 100);
        Observable<Integer> progress = new ObservableJust<>(percent);
        Scheduler scheduler = AndroidSchedulers.mainThread();
        progress.observeOn(scheduler).subscribe(new ProgressUpdater(this, item), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
      }

      out.flush();
      out.close();

      String absPath = file.getAbsolutePath();
      String packageName = item.packageName;
      InstallUpdater install = new InstallUpdater(this, packageName);
      InstallBroadcastReceiver switcher = new InstallBroadcastReceiver(packageName, install);

      // The receiver is registered before the install starts, so it is in place when the
      // package-added broadcast arrives.
      IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
      filter.addDataScheme("package");
      AppMain.ctx().registerReceiver(switcher, filter);

      if (Utils.checkApkFOK(AppMain.ctx(), absPath)) {
        Utils.installAPKF(AppMain.ctx(), "com.hellotv.store.fileprovider", new File(absPath));
      }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    } finally {
      // Each close has its own try, so a failure in one does not stop the others.
      try {
        out.close();
      } catch (Exception ignore) {
      }
      try {
        in.close();
      } catch (Exception ignore) {
      }
      try {
        body.close();
      } catch (Exception ignore) {
      }
    }

    return item;
  }

  public Downloader(MarketAdapter holder) {
    super();
    this.holder = holder;
  }

  public final MarketAdapter holder;
}
