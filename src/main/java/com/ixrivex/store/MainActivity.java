/*
 * Drives the store's main screen: once the three listed permissions are held, it downloads a JSON
 * app list on an I/O thread, sorts the entries into groups with each item's install state, and
 * shows the default group in a five-column grid. Hidden groups are revealed by typing their name
 * as digits after a scan finishes, and only the first match counts, because isLoaded then blocks
 * further reveals and the password dialog. One shared UpdateChecker carries setup, the install
 * listener, update checks and the per-package download map used by item clicks.
 */
package com.ixrivex.store;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.KeyResetConsumer;
import actions.PasswordConfirmListener;

import adapters.FocusFirstTask;
import adapters.MarketAdapter;

import com.ixrivex.store.datas.MarketItem;
import com.ixrivex.store.utils.AppMain;
import com.ixrivex.store.views.glide.MGlideModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hellotv.store.R;
import com.linklib.data.Dev;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.listeners.OnSimpleAdapterItemListener;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;

import base.BaseComponent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableTimer;
import io.reactivex.schedulers.Schedulers;

import market.DownloadRemover;
import market.Downloader;
import market.UpdateChecker;

import permission.OnGranted;
import permission.PermissionUtils;

import permissionhelper.PermissionRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Permission outcomes arrive through PermissionUtils.dispatchResult, which calls back into
 * onPermissionsGranted or onPermissionsDenied here.
 */
public class MainActivity extends BaseActivity implements PermissionUtils.PermissionListener {
    
    private static final String TAG = "Store/Main";
    
    /**
     * Three title clicks, each within 1000 ms of the one before, open the password dialog.
     */
    private static final int CLICK_THRESHOLD = 3;
    private static final long TIME_WINDOW_MS = 1000L;
    private static final int PERMISSIONS_CODE = 10086;
    /**
     * onPermissionsGranted counts as success only when the granted list is as long as this array,
     * so all three are needed.
     */
    private final static String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };
    
    private RecyclerView recyclerView;
    private MarketAdapter adapter;
    private ItemClickListener listener;
    /**
     * Created in onCreate and set by requirePermissions and onPermissionsGranted; onStart reads it
     * to decide whether to check updates and rescan.
     */
    private AtomicBoolean isPermissionOK;
    private ProgressDialog scanDialog;
    
    /**
     * These three strings reach UpdateChecker's config only during the first setup in the process;
     * confStr also names the file the config loader reads.
     */
    private String keyStr = "APP_KEY_PLACEHOLDER";
    private String confStr = "conf";
    private String comIdStr = "APP_ID_PLACEHOLDER";
    
    /**
     * groupKeys lists the groups from the last scan in order, addGroupKeys the groups already
     * appended to the adapter, and groupVals maps each group to its items; the scan fills them on
     * an I/O thread and showGroup reads them on the main thread.
     */
    private final List<String> groupKeys = new ArrayList<>();
    private final List<String> addGroupKeys = new ArrayList<>();
    private final ArrayMap<String, List<MarketItem>> groupVals = new ArrayMap<>();
    private AtomicInteger groupIndex = new AtomicInteger(-1);
    /**
     * False while a scan runs, so digit keys are passed through unhandled until the scan result is
     * delivered.
     */
    private AtomicBoolean scanOver = new AtomicBoolean(false);
    /**
     * Rebuilt on each scan with GROUP_DEF first, then server groups in first-seen order; the
     * LinkedHashSet drops repeated names.
     */
    private Set<String> groupsSet = new LinkedHashSet<>();
    private StringBuilder keyBuilder;
    /**
     * A 3 s timer restarted on every digit; when it fires, KeyResetConsumer runs.
     */
    private Disposable resetKeyTask;
    /**
     * Set once a typed code matches a group; it is never cleared here, so later codes and the
     * password dialog are ignored for this instance.
     */
    private boolean isLoaded = false;
    private int clickCount = 0;
    private long lastClickTime = 0L;
    
    private ApkUpdateListener mActListener;
    private TextView mainTitleV;
    
    
    /**
     * Holds the running scan; onStart starts no second scan while this is non-null and not
     * disposed.
     */
    private Disposable scanMarketDatasTask;
    
    /**
     * Added in onCreate and onStart and removed in onAppStopped; a null file is ignored, otherwise
     * the APK is handed to the installer through the FileProvider authority.
     */
    public static final class ApkUpdateListener extends OnSimpleActListener {
        @Override
        public final void onUpdate(File file, String newVerName) {
            if (null == file) return;
            com.linklib.utils.Utils.installAPKF(AppMain.ctx(), "com.hellotv.store.fileprovider", file);
        }
    }
    
    private native boolean init();
    
    private native void releaseApp();
    
    static {
        // Loaded when the class initialises, so the native methods exist before onCreate calls
        // init().
        System.loadLibrary("cherry");
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        keyBuilder = new StringBuilder();
        init();
        //初始化检查
        isPermissionOK = new AtomicBoolean(false);
        // Raises the checker's shared sleep flag; requirePermissions lowers it once all
        // permissions are held.
        UpdateChecker updater = UpdateChecker.getInstance();
        synchronized (updater) {
            AtomicBoolean sleep = updater.sleep;
            if (null != sleep) sleep.set(true);
        }
        Dev.Ins().setHardware(Build.MODEL);
        Context context = AppMain.ctx();
        // inited is checked and set under the same lock, so this setup runs only on the first
        // onCreate in the process: lifecycle callbacks, network tools and the monitor are
        // registered, then config values are filled and the config file name is passed to the
        // loader.
        synchronized (updater) {
            if (!updater.inited) {
                Application app = (Application) context.getApplicationContext();
                app.registerActivityLifecycleCallbacks(updater.lifecycleCallbacks);
                OKHttpUtils.getIns().initNetTools(app);
                updater.monitor.init(app);
                updater.config.setInnerHost("https://api.example/api/endpoint");
                updater.config.setDevType(16166161);
                updater.config.setAppID(comIdStr);
                updater.config.setAppKey(keyStr);
                updater.config.setProvider("com.hellotv.store.fileprovider");
                updater.config.setContentTag("PVBOX_STORE");
                updater.config.setShowTips(true);
                updater.config.setConfFileName(confStr);
                updater.confLoader.setConfName(updater.config.getConfFileName());
                MLog.init(app);
                updater.inited = true;
            }
        }
        
        // Kept in mActListener so onStart can add and onAppStopped can remove this same instance.
        updater.addActListener((mActListener = new ApkUpdateListener()));
        
        //初始化Glide
        MGlideModule.component = updater;
        // The static Glide fields are filled before the adapter exists, and the Glide listener is
        // registered on the same checker.
        MGlideModule.appContext = getApplicationContext();
        BaseComponent controll = MGlideModule.component;
        if (null != controll) {
            controll.addActListener(new MGlideModule.GlideActListener());
        }
        
        //初始化显示
        recyclerView = findViewById(R.id.main_market_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // MarketAdapter keeps the RecyclerView, which focusFirstItem later uses to find the first
        // holder.
        recyclerView.setAdapter(adapter = new MarketAdapter(recyclerView));
        adapter.addListener(listener = new ItemClickListener(this));
        
        //快速连续点击标题三次弹出密码框
        mainTitleV = findViewById(R.id.main_title_v);
        mainTitleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A click within 1000 ms of the previous one adds to the count, a slower one
                // restarts it at 1; clicks at 0, 600 and 1400 ms reach 3, while a 1200 ms gap
                // resets to 1.
                boolean isQuick = (currentTime - getLastClickTime(MainActivity.this) <= TIME_WINDOW_MS);
                if (isQuick) incrementClickCount(MainActivity.this);
                else setClickCount(MainActivity.this, 1);
                setLastClickTime(MainActivity.this, currentTime);
                if (getClickCount(MainActivity.this) == CLICK_THRESHOLD) {
                    // The count returns to 0 after opening the dialog, so a further triple click
                    // is needed to open it again.
                    setClickCount(MainActivity.this, 0);
                    showPasswordDialog(MainActivity.this);
                }
            }
        });
        
        //初始化行为处理
        requirePermissions();
    }
    
    public static void showPasswordDialog(MainActivity mainActivity) {
        // Once a group has been revealed, the dialog is not shown again.
        if (mainActivity.isLoaded) return;
        final EditText inputEditText = new EditText(mainActivity);
        // Numeric input of at most five characters; the back key cannot close the dialog, Confirm
        // is handled by PasswordConfirmListener and Cancel only closes it.
        inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(5)};
        inputEditText.setFilters(inputFilters);
        new AlertDialog.Builder(mainActivity).setTitle("请输入密码").setView(inputEditText).setCancelable(false).setPositiveButton("确认", new PasswordConfirmListener(mainActivity, inputEditText)).setNegativeButton("取消", null).show();
    }
    
    /**
     * 分组访问码输入
     *
     * @param keyCode 输入码值
     * @param event   输入事件
     * @return 处理结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only digit keys are handled; all keys, digits included, still reach the default handler
        // below.
        if (KeyEvent.KEYCODE_0 <= keyCode && KeyEvent.KEYCODE_9 >= keyCode) {
            if (!scanOver.get()) return super.onKeyDown(keyCode, event);
            // Converts the key to its digit, e.g. KEYCODE_5 appends "5", and the whole buffer is
            // then compared with every group name.
            keyBuilder.append(keyCode - KeyEvent.KEYCODE_0);
            String code = keyBuilder.toString();
            if (!isLoaded) {
                for (String group : groupsSet) {
                    if (code.equals(group)) {
                        showGroup(group);
                        // On a match the buffer is cleared and isLoaded is set, so the loop stops
                        // checking further codes.
                        keyBuilder.setLength(0);
                        markLoaded(this);
                        break;
                    }
                }
            }
            
            // Each digit cancels the previous timer, so KeyResetConsumer runs 3 s after the last
            // digit rather than the first.
            if (null != resetKeyTask) {
                resetKeyTask.dispose();
                resetKeyTask = null;
            }
            final int timeoutMS = 3000;
            resetKeyTask = new ObservableTimer(Math.max(timeoutMS, 0L), TimeUnit.MILLISECONDS, Schedulers.computation()).subscribe(new KeyResetConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Focuses the holder at position 0 if it is bound; otherwise scrolls there and posts
     * FocusFirstTask to retry after layout.
     */
    public static void focusFirstItem(MainActivity mainActivity) {
        //默认选中项
        MarketAdapter mAdapter = getAdapter(mainActivity);
        if (null == mAdapter.recyclerView) return;
        MarketAdapter.ItemHolder holder = (MarketAdapter.ItemHolder) mAdapter.recyclerView.findViewHolderForAdapterPosition(0);
        if (null != holder) holder.setFocused(true);
        else {
            mAdapter.recyclerView.scrollToPosition(0);
            mAdapter.recyclerView.post(new FocusFirstTask(mAdapter));
        }
    }
    
    @Override
    public void onPermissionsGranted(int requestCode, List<String> s) {
        // A partial grant, or a null list, leaves the flag unchanged.
        if (null == s || s.size() != perms.length) return;
        isPermissionOK.set(true);
    }
    
    @Override
    public void onPermissionsDenied(int requestCode, List<String> s) {
        //被永久拒绝（不再显示理由）时不再申请
        for (String perm : s) if (!shouldShowRequestPermissionRationale(perm)) return;
        requirePermissions();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //结果转交给权限管理器
        PermissionUtils.dispatchResult(requestCode, permissions, grantResults, this);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        // Re-adds the listener that onAppStopped removed.
        UpdateChecker.getInstance().addActListener(mActListener);
        if (isPermissionOK.get()) {
            UpdateChecker.getInstance().checkUpdate();
            //扫描进行中时不再重复扫描
            if (null == scanMarketDatasTask || scanMarketDatasTask.isDisposed()) scanMarketDatas();
        }
    }
    
    @Override
    public final void onPause() {
        super.onPause();
    }
    
    @Override
    public final void onAppStopped() {
        // Removing the listener stops install callbacks for this screen while it is stopped.
        UpdateChecker.getInstance().delActListener(mActListener);
    }
    
    /**
     * 销毁Activity时调用
     */
    @Override
    public final void onAppDestroyed() {
        // Ends the process with status -1; since onDestroy calls this hook at most once per
        // instance, exit runs a single time.
        System.exit(-1);
    }
    
    /**
     * 申请所需权限，已授权时开始加载
     */
    @OnGranted(PERMISSIONS_CODE)
    public void requirePermissions() {
        // With all permissions held, the sleep flag is lowered and the checker is attached, then
        // the update check and the scan start.
        if (PermissionUtils.hasPermissions(this, perms)) {
            isPermissionOK.set(true);
            UpdateChecker updater = UpdateChecker.getInstance();
            synchronized (updater) {
                AtomicBoolean sleep = updater.sleep;
                if (null != sleep) sleep.set(false);
            }
            Context context = AppMain.ctx();
            synchronized (updater) {
                updater.attach(context);
            }
            updater.checkUpdate();
            scanMarketDatas();
        } else {
            isPermissionOK.set(false);
            PermissionRequester requester = PermissionRequester.newInstance(this);
            String okStr = requester.getContext().getString(android.R.string.ok);
            String cancelStr = requester.getContext().getString(android.R.string.cancel);
            String[] requested = perms.clone();
            // Reaching the code after this block means the second check passed although the first
            // did not.
            if (!PermissionUtils.hasPermissions(requester.getContext(), requested.clone())) {
                String[] toRequest = requested.clone();
                boolean showRationale = false;
                for (String perm : toRequest) {
                    // If any permission needs a rationale, a dialog with an empty message and OK
                    // and Cancel buttons comes first; otherwise all three are requested directly,
                    // and the answer returns through onRequestPermissionsResult.
                    if (requester.shouldShowRationale(perm)) {
                        showRationale = true;
                        break;
                    }
                }
                if (showRationale) {
                    requester.showRationaleDialog("", okStr, cancelStr, -1, PERMISSIONS_CODE, toRequest);
                    return;
                }
                requester.requestDirectly(PERMISSIONS_CODE, toRequest);
                return;
            }
            //已全部授权，直接回调结果（0 表示已授权）
            Object host = requester.host;
            String[] granted = requested.clone();
            int[] results = new int[granted.length];
            PermissionUtils.dispatchResult(PERMISSIONS_CODE, granted, results, host);
        }
    }
    
    public void scanMarketDatas() {
        // Digit entry is disabled until the new result is delivered.
        scanOver.set(false);
        if (null != scanDialog) {
            scanDialog.dismiss();
            scanDialog = null;
        }
        // Any earlier dialog is replaced; this one can be cancelled by the user while the scan
        // continues.
        scanDialog = ProgressDialog.show(this, "", AppMain.res().getString(R.string.scan_datas_tips));
        scanDialog.setCancelable(true);
        // Disposes the previous scan so its result is no longer delivered here.
        stopMarketDatas();
        ObservableOnSubscribe<String> resultEmitter = new ObservableOnSubscribe<String>() {
            @Override
            public final void subscribe(ObservableEmitter<String> emitter) {
                try {
                    int failCount = 0;
                    String feedbackStr;
                    groupIndex.set(0);
                    groupKeys.clear();
                    groupVals.clear();
                    // The post-increment check allows up to four requests: counts 0, 1 and 2 pass
                    // and 3 ends the loop.
                    do {
                        feedbackStr = OKHttpUtils.getIns().getUrlStr(AppMain.ctx().getString(R.string.market_file_url));
                        if (!TextUtils.isEmpty(feedbackStr)) break;
                    } while (failCount++ < 3);
                    // If every attempt returned nothing, the catch below still emits GROUP_DEF;
                    // with groupVals cleared, showGroup then adds no items.
                    if (TextUtils.isEmpty(feedbackStr)) throw new IllegalStateException();
                    JsonArray files = JsonHelper.getAsArray(feedbackStr);
                    // A response that is not a JSON array gives a length of 0, so no items are
                    // added.
                    int len = (files == null) ? 0 : files.size();
                    groupsSet = new LinkedHashSet<>();
                    groupsSet.add("GROUP_DEF");
                    for (int i = 0; i < len; i++) {
                        JsonObject file = files.get(i).getAsJsonObject();
                        String group = JsonHelper.getAsString(file, "group");
                        if (!TextUtils.isEmpty(group)) groupsSet.add(group);
                    }
                    groupKeys.addAll(groupsSet);
                    // Every group gets an empty list before items are placed, so each known group
                    // name finds a list.
                    for (String key : groupKeys) groupVals.put(key, new ArrayList<>());
                    for (int i = 0; i < len; i++) {
                        JsonObject file = files.get(i).getAsJsonObject();
                        String name = JsonHelper.getAsString(file, "name");
                        String iconUrl = JsonHelper.getAsString(file, "icon");
                        String fileUrl = JsonHelper.getAsString(file, "update_url");
                        int version = JsonHelper.getAsInt(file, "version");
                        boolean isVip = JsonHelper.getAsBoolean(file, "isVIP");
                        String packName = JsonHelper.getAsString(file, "package_name");
                        String group = JsonHelper.getAsString(file, "group");
                        JsonHelper.getAsLong(file, "size");
                        // Entries without a download URL, name or package name are skipped.
                        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(name) || TextUtils.isEmpty(packName)) continue;
                        try {
                            int localVerCode = com.linklib.utils.Utils.getVerCode(AppMain.ctx(), packName);
                            MarketItem item = new MarketItem();
                            item.iconUrl = iconUrl;
                            item.fileUrl = fileUrl;
                            item.name = name;
                            item.version = version;
                            item.packageName = packName;
                            item.isVip = isVip;
                            // A local version of -1 means the package is not installed (state 3);
                            // a server version above the local one means update (1), e.g. local 5
                            // and server 7; otherwise the item is idle (0) and item clicks ignore
                            // it.
                            if (-1 == localVerCode) item.state = 3; //Install
                            else if (version > localVerCode) item.state = 1;//update
                            else item.state = 0;//Idle
                            try {
                                List<MarketItem> mgroup;
                                // An item whose group is missing or empty finds no list under that
                                // name and goes into GROUP_DEF instead.
                                mgroup = groupVals.getOrDefault(group, null);
                                if (null == mgroup) mgroup = groupVals.getOrDefault("GROUP_DEF", null);
                                mgroup.add(item);
                            } catch (Exception e) {
                                //跳过无法加入分组的项
                            }
                        } catch (Exception e) {
                            //跳过异常项
                        }
                    }
                    
                } catch (Exception e) {
                    //扫描失败时仍发出默认分组
                }
                // GROUP_DEF is emitted only while the subscriber remains; completion is signalled
                // either way.
                if (!emitter.isDisposed()) {
                    emitter.onNext("GROUP_DEF");
                }
                emitter.onComplete();
            }
        };
        
        // The scan runs on an I/O thread and its result, error and completion are handled on the
        // main thread.
        scanMarketDatasTask = new ObservableCreate<>(resultEmitter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer() {
                    @Override
                    public final void accept(Object o) {
                        String res = (String) o;
                        // Enabling digit entry here means codes typed during a failed scan stay
                        // ignored.
                        getScanOver(MainActivity.this).set(true);
                        //重新扫描后以新数据重建已显示的分组
                        List<String> shown = new ArrayList<>(addGroupKeys);
                        addGroupKeys.clear();
                        adapter.items.clear();
                        // If GROUP_DEF and "1234" were shown, both are rebuilt from the new lists
                        // in that order, and the final showGroup(GROUP_DEF) returns early because
                        // the group is already listed.
                        for (String g : shown) showGroup(g);
                        showGroup(res);
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(Object o) {
                        // On error only the dialog is closed; scanOver stays false.
                        dismissScanDialog(MainActivity.this);
                    }
                }, new Action() {
                    @Override
                    public final void run() {
                        dismissScanDialog(MainActivity.this);
                    }
                });
    }
    
    public final void showGroup(String g) {
        // Repeated group names are ignored; the group is recorded before the adapter check, even
        // if it has no items.
        if (addGroupKeys.contains(g)) return;
        addGroupKeys.add(g);
        if (null != adapter) {
            List<MarketItem> group = groupVals.getOrDefault(g, null);
            // Items are appended after those already shown, so revealed groups follow the default
            // group.
            if (null != group) adapter.items.addAll(group);
            adapter.notifyDataSetChanged();
            if (null != recyclerView) {
                // Focus is posted so it runs after the RecyclerView has laid out the new items.
                recyclerView.post(() -> focusFirstItem(MainActivity.this));
            }
        }
    }
    
    public static void dismissScanDialog(MainActivity mainActivity) {
        if (null != mainActivity.scanDialog) {
            mainActivity.scanDialog.dismiss();
            mainActivity.scanDialog = null;
        }
    }
    
    public void stopMarketDatas() {
        if (null != scanMarketDatasTask) {
            scanMarketDatasTask.dispose();
            scanMarketDatasTask = null;
        }
    }
    
    public static long getLastClickTime(MainActivity activity) {
        return activity.lastClickTime;
    }
    
    public static long setLastClickTime(MainActivity activity, long lastClickTime) {
        activity.lastClickTime = lastClickTime;
        return lastClickTime;
    }
    
    public static int getClickCount(MainActivity activity) {
        return activity.clickCount;
    }
    
    public static AtomicInteger getGroupIndex(MainActivity activity) {
        return activity.groupIndex;
    }
    
    public static int setClickCount(MainActivity activity, int clickCount) {
        activity.clickCount = clickCount;
        return clickCount;
    }
    
    public static int incrementClickCount(MainActivity activity) {
        // Post-increment returns the old value, e.g. a count of 1 returns 1 and leaves 2.
        return activity.clickCount++;
    }
    
    public static List getGroupKeys(MainActivity activity) {
        return activity.groupKeys;
    }
    
    public static ArrayMap getGroupVals(MainActivity activity) {
        return activity.groupVals;
    }
    
    public static Set getGroupsSet(MainActivity activity) {
        return activity.groupsSet;
    }
    
    public static Set setGroupsSet(MainActivity activity, Set groupsSet) {
        activity.groupsSet = groupsSet;
        return groupsSet;
    }
    
    public static StringBuilder getKeyBuilder(MainActivity activity) {
        return activity.keyBuilder;
    }
    
    public static void markLoaded(MainActivity activity) {
        activity.isLoaded = true;
    }
    
    public static MarketAdapter getAdapter(MainActivity activity) {
        return activity.adapter;
    }
    
    public static AtomicBoolean getScanOver(MainActivity activity) {
        return activity.scanOver;
    }
    
    //Item的事件监听
    public static final class ItemClickListener extends OnSimpleAdapterItemListener {
        public MainActivity activity;
        
        
        public ItemClickListener(MainActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public final void onItemClick(View itemV, int position) {
            if (null != activity) {
                MarketItem item = (null == getAdapter(activity)) ? null : getAdapter(activity).getItem(position);
                // Clicks on missing or idle (state 0) items do nothing.
                if (null == item || (0 == item.state)) return;
                UpdateChecker updater = UpdateChecker.getInstance();
                MarketAdapter adapter = getAdapter(activity);
                if (null == updater.downloads) return;
                // A download already registered under the same package name blocks a second one.
                Object oldJob = updater.downloads.getOrDefault(item.packageName, null);
                if (null != oldJob) return;
                final Observable<MarketItem> itemTaskEmitter = new ObservableJust<>(item);
                final Downloader downloader = new Downloader(adapter);
                // The item is passed through Downloader on an I/O thread and the result goes to
                // DownloadRemover; errors fall to the library's missing-handler default.
                final Observable downloadTaskEmitter = new ObservableMap<>(itemTaskEmitter, downloader);
                final Disposable downTask = downloadTaskEmitter.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new DownloadRemover(updater), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
                // Registered under the package name, so a repeat click while this entry exists
                // returns at the check above.
                updater.downloads.put(item.packageName, downTask);
            }
        }
    }
    
}
