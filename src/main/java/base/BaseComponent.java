/*
 * Holds update settings and listeners, and hands downloaded update packages to those listeners.
 * When the lifecycle callbacks are registered, destroying any activity sets the sleep flag, and
 * after that finished downloads are no longer delivered. onUpdateFound runs off the main thread:
 * if tips are on and a context is attached, it posts a toast, then it streams the package to a
 * file and posts delivery back to the main thread. Listeners live in a copy-on-write set, so they
 * can be added or removed while a delivery loop runs.
 */
package base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.hellotv.store.R;
import com.linklib.data.Dev;
import com.linklib.data.UpdateApp;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.android.schedulers.AndroidSchedulers;

/** 更新组件：下载新版本并交给监听者 */
public class BaseComponent {
    /**
     * Only ever set to true here, never cleared; it is read on the main thread just before
     * delivery.
     */
    public final AtomicBoolean sleep = new AtomicBoolean(false);
    public boolean inited;
    public final Config config = new Config();
    public final ConfLoader confLoader = new ConfLoader();
    public final Monitor monitor = new Monitor();
    /**
     * Copy-on-write so the delivery loop iterates a snapshot; adding the same listener twice keeps
     * one entry.
     */
    private final Set<OnSimpleActListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Stays null until attach is called, and while it is null the update toast is skipped.
     */
    private Context context;

    /**
     * Only the destroy callback does anything; every other lifecycle event is ignored.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            onDestroy(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    };

    public void addActListener(OnSimpleActListener listener) {
        listeners.add(listener);
    }

    public void delActListener(OnSimpleActListener listener) {
        listeners.remove(listener);
    }

    public void attach(Context ctx) {
        context = ctx;
    }

    /** Activity 销毁后组件休眠，不再交付更新 */
    public void onDestroy(Context ctx) {
        // The ctx argument is unused, and any destroyed activity puts the whole component to
        // sleep.
        sleep.set(true);
    }

    /** 更新请求的参数 */
    public String getUrlParam(Context ctx) {
        // Values are joined as-is, without encoding, and unset fields print as "null"; for
        // example, appID x, key y, devType 1 and version code 10 give
        // appid=x&key=y&devtype=1&ver=10&hw= followed by the hardware string.
        return "appid=" + config.appID + "&key=" + config.appKey + "&devtype=" + config.devType
                + "&ver=" + Utils.getVerCode(ctx, ctx.getPackageName()) + "&hw=" + Dev.Ins().hardware;
    }

    /** 在后台线程调用：下载新版本，然后在主线程交给各监听者 */
    public void onUpdateFound(Context ctx, UpdateApp app) throws Exception {
        // The toast uses the attached context rather than ctx, and it is posted because a toast
        // must be shown on the main thread.
        if (config.showTips && null != context) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> Toast.makeText(context, R.string.update_found_tips, Toast.LENGTH_SHORT).show());
        }
        // Named after the package, so a later update for the same package overwrites the earlier
        // file.
        File file = new File(Utils.getRootPath(ctx), app.getPackageName() + ".apk");
        // Try-with-resources closes the stream even on failure; a download error is thrown to the
        // caller and no listener is told.
        try (InputStream in = OKHttpUtils.getIns().getUrlBoby(app.getUrl()).byteStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Delivery is posted only after the file is fully written, and the sleep check runs when
        // the task runs, so a destroy during the download still stops delivery.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (sleep.get()) return;
            for (OnSimpleActListener l : listeners) l.onUpdate(file, String.valueOf(app.getVersion()));
        });
    }

    /**
     * Package-private fields are read directly by getUrlParam; only confFileName has a getter.
     */
    public static final class Config {
        String innerHost;
        int devType;
        String appID;
        String appKey;
        String provider;
        String contentTag;
        boolean showTips;
        String confFileName;

        public void setInnerHost(String innerHost) {
            this.innerHost = innerHost;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setContentTag(String contentTag) {
            this.contentTag = contentTag;
        }

        public void setShowTips(boolean showTips) {
            this.showTips = showTips;
        }

        public void setConfFileName(String confFileName) {
            this.confFileName = confFileName;
        }

        public String getConfFileName() {
            return confFileName;
        }
    }

    public static final class ConfLoader {
        String confName;

        public void setConfName(String confName) {
            this.confName = confName;
        }
    }

    /** 网络监听：此处无需额外准备 */
    public static final class Monitor {
        public void init(Application app) {
        }
    }
}
