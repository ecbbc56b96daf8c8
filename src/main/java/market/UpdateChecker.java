/*
 * Runs a background check for a newer build of this app and keeps the subscriptions it owns.
 * checkUpdate fetches an update list, retrying across data hosts, and takes the first entry for
 * this package. It calls onUpdateFound when that entry's version is above the installed one; any
 * exception is swallowed and the stream just completes. The task field holds the running check,
 * which is disposed by the next check or by onDestroy. The downloads map keeps download
 * subscriptions keyed by package name so DownloadRemover can cancel them.
 */
package market;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ixrivex.store.utils.AppMain;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hellotv.store.R;
import com.linklib.data.UpdateApp;
import com.linklib.utils.HostUtil;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;

import base.BaseComponent;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

public final class UpdateChecker extends BaseComponent {
  @Override
  public void onDestroy(Context ctx) {
    super.onDestroy(ctx);

    if (task != null) {
      task.dispose();
      task = null;
    }
  }

  /**
   * Lazily creates the shared instance with double-checked locking, so the lock is taken only
   * while instance is still null.
   */
  public static UpdateChecker getInstance() {
    if (instance == null) {
      synchronized (UpdateChecker.class) {
        if (instance == null) {
          instance = new UpdateChecker();
        }
      }
    }

    return instance;
  }

  public void checkUpdate() {
    // Disposes any earlier check before starting a new one, so only the newest subscription is
    // held in task.
    if (task != null) {
      task.dispose();
      task = null;
    }

    ObservableOnSubscribe<UpdateApp> source =
        emitter -> {
          try {
            String update_url = null;
            String payload = null;

            HostUtil hosts = HostUtil.Ins();
            OKHttpUtils http = OKHttpUtils.getIns();
            int tryCount = 0;

            // Up to four attempts, moving to the next data host after each failure.
            while (tryCount++ <= 3) {
              // The host is switched only before attempts two to four, so the first request uses
              // the current host.
              if (tryCount > 1) {
                hosts.switchNextDataHost();
              }

              String url = AppMain.ctx().getString(R.string.update_conf_fmt);
              payload = http.getUrlStr(url, getUrlParam(AppMain.ctx()));

              if (!TextUtils.isEmpty(payload)) {
                break;
              }
            }

            JsonArray updates = JsonHelper.getAsArray(payload);
            int count = updates == null ? 0 : updates.size();

            final String packageName = AppMain.ctx().getPackageName();
            int versionCode = Utils.getVerCode(AppMain.ctx(), packageName);
            int idx = 0;

            // Only the first entry for this package is considered.
            while (idx < count) {
              JsonObject update = updates.get(idx).getAsJsonObject();

              update_url = JsonHelper.getAsString(update, "update_url");
              // payload is reused here to hold the entry's version string.
              payload = JsonHelper.getAsString(update, "version");

              String pkg = JsonHelper.getAsString(update, "package_name");

              if (TextUtils.isEmpty(update_url)
                  || TextUtils.isEmpty(pkg)
                  || !pkg.equals(packageName)) {
                idx++;
                continue;
              }

              // A non-numeric version throws here; the catch below drops it, and the stream
              // completes with no update reported.
              int version = Integer.parseInt(payload);

              if (version > versionCode) {
                UpdateApp item = new UpdateApp();

                item.setPackageName(pkg.trim());
                item.setUrl(update_url.trim());
                item.setVersion(version);

                onUpdateFound(AppMain.ctx(), item);
              }

              break;
            }
          } catch (Exception ignore) {
          }

          // Completion is signalled after the try block whether or not an exception was caught.
          emitter.onComplete();
        };

    Observable<UpdateApp> o = new ObservableCreate<>(source);
    Scheduler scheduler = Schedulers.io();
    // Both the network work and the observation run on the io scheduler; emitted values are
    // ignored, so the subscription only waits for completion.
    task = o.subscribeOn(scheduler).observeOn(scheduler).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
  }

  public static UpdateChecker instance = null;
  public Disposable task;
  public ArrayMap<String, Disposable> downloads = new ArrayMap<>();
}
