/*
 * Robolectric end-to-end tests of MainActivity against a MockWebServer serving a temporary folder.
 * Before each test the folder gets a five-entry market.json and a test APK, B is installed at
 * version 1 and C at version 2, and every request target is recorded. A latch lets a test hold
 * .apk responses until it releases them. Helpers launch and grant, type digit keys, enter the
 * title password and find started installer intents.
 */
package com.ixrivex.store;

import static com.ixrivex.store.StoreHost.answer;
import static com.ixrivex.store.StoreHost.grid;
import static com.ixrivex.store.StoreHost.launch;
import static com.ixrivex.store.StoreHost.waitFor;
import static com.ixrivex.store.StoreHost.waitScan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hellotv.store.R;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import market.UpdateChecker;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Tests that grant these in advance launch without having to answer a permission prompt.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MockWebServer server;
    /**
     * Synchronized because the server thread appends while the test thread reads.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    /**
     * A count of 0 lets .apk requests through at once; a test swaps in a count-1 latch to hold
     * downloads until countDown.
     */
    private CountDownLatch hold = new CountDownLatch(0);
    private Application app;

    @Before
    public void serve() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StoreServer.start(folder.getRoot());
        Dispatcher files = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Splitting the request line on a space or '?' makes index 1 the target without
                // its query; for example, GET /a?b HTTP/1.1 gives /a.
                requested.add(request.getRequestLine().split("[ ?]")[1]);
                // Blocks the server thread while hold is closed, so a download stays in flight
                // while the test keeps clicking.
                if (request.getRequestLine().contains(".apk")) hold.await();
                // Hands the request on to the dispatcher StoreServer set up.
                return files.dispatch(request);
            }
        });
        try (InputStream apk = getClass().getResourceAsStream("/a.apk")) {
            Files.copy(apk, new File(folder.getRoot(), "a.apk").toPath());
        }
        // A is not installed, B is installed older than listed (1 vs 2), C matches its listed
        // version 2, D belongs to group 2580, and E has an empty name.
        write("market.json", "[" + item("A", "com.demo.a", 1, null) + "," + item("B", "com.demo.b", 2, null) + ","
                + item("C", "com.demo.c", 2, "GROUP_DEF") + "," + item("D", "com.demo.d", 1, "2580") + ","
                + item("", "com.demo.e", 1, null) + "]");
        install("com.demo.b", 1);
        install("com.demo.c", 2);
    }

    @After
    public void stop() throws Exception {
        // Releases any held .apk request so shutdown does not wait on a blocked server thread.
        hold.countDown();
        server.shutdown();
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String item(String name, String pkg, int version, String group) {
        // The group field is left out when null, and every entry downloads the same a.apk.
        return "{\"name\":\"" + name + "\",\"package_name\":\"" + pkg + "\",\"version\":" + version
                + ",\"update_url\":\"http://api.example/s/a.apk\"" + (null == group ? "" : ",\"group\":\"" + group + "\"") + "}";
    }

    private void install(String pkg, int version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = version;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** 启动过的系统安装器，没有时为 null */
    private Intent installer() {
        // Takes started activities in order and returns the first ACTION_VIEW intent, using up
        // every start before it.
        for (Intent i; null != (i = shadowOf(app).getNextStartedActivity()); ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        }
        return null;
    }

    private MainActivity loaded() throws Exception {
        MainActivity activity = launch();
        answer(activity, PackageManager.PERMISSION_GRANTED);
        waitScan(activity);
        return activity;
    }

    @Test
    public void marketShowsDefaultGroupWithStates() throws Exception {
        MainActivity activity = loaded();
        // B shows 更新 because version 1 is below 2, and C shows 已安装 because the versions match; D
        // and E are not shown.
        assertEquals(List.of("A:安装", "B:更新", "C:已安装"), grid(activity));
        assertTrue(((ViewGroup) activity.findViewById(R.id.main_market_rv)).getChildAt(0).isFocused());
        // A dialog was shown during loading and must be closed by the time the scan ends.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void startScalesAndAsksAgainAfterDenialThenLoadsOnGrant() throws Exception {
        MainActivity activity = launch();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // xdpi becomes heightPixels * 72 / 720; for example, a height of 1080 px gives 108.
        assertEquals(metrics.heightPixels * 72f / 720, metrics.xdpi, 0.01f);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10086, first.requestCode);
        assertEquals(3, first.requestedPermissions.length);
        // With rationale flags set, the denial is not final, so the activity shows a rationale
        // dialog whose OK button asks again.
        for (String perm : first.requestedPermissions) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        answer(activity, PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new request object proves that OK triggered a second request.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        // Nothing is fetched while permissions are still denied.
        assertTrue(requested.isEmpty());
        answer(activity, PackageManager.PERMISSION_GRANTED);
        waitScan(activity);
        assertEquals(3, grid(activity).size());
    }

    @Test
    public void permanentDenialAsksNoMore() {
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        answer(activity, PackageManager.PERMISSION_DENIED);
        // Without rationale flags a denial is final, and the unchanged request object shows that
        // no new request was made.
        assertSame(first, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void grantedStartScansOnceAndRestartShowsFreshStates() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        // Cleared by hand because this test builds the controller itself, so it can drive the
        // later lifecycle calls.
        UpdateChecker.instance = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor(() -> grid(activity).size() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        // The market list is fetched only once during startup.
        assertEquals(1, Collections.frequency(requested, "http://api.example/store/market.json"));
        install("com.demo.a", 1);
        // A restart after A is installed must refresh the row states without a relaunch, turning A
        // into 已安装.
        controller.pause().stop().restart().resume();
        waitFor(() -> List.of("A:已安装", "B:更新", "C:已安装").equals(grid(activity)));
    }

    @Test
    public void failedScanStillEndsWithEmptyGrid() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        // Two failures in turn: a market.json holding an array with a number, then no market.json
        // at all.
        for (String market : new String[] {"[1]", null}) {
            if (null == market) new File(folder.getRoot(), "market.json").delete();
            else write("market.json", market);
            MainActivity activity = launch();
            waitScan(activity);
            // Typing D's code after a failed scan must still leave the grid empty.
            type(activity, "2580");
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(grid(activity).isEmpty());
        }
    }

    @Test
    public void rationaleDialogAsksOnOk() {
        // A rationale for one permission makes the activity ask first, so no request exists until
        // OK is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        MainActivity activity = launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10086, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    private static void type(MainActivity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Key codes for 0 through 9 are consecutive, so '5' gives KEYCODE_0 + 5, which is
            // KEYCODE_5.
            int code = KeyEvent.KEYCODE_0 + c - '0';
            activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }

    @Test
    public void digitCodeShowsHiddenGroupAndResetsAfterThreeSeconds() throws Exception {
        MainActivity activity = loaded();
        // A lone 9 matches no group; waiting for the buffer to empty covers the reset, and the
        // grid keeps three rows.
        type(activity, "9");
        waitFor(() -> MainActivity.getKeyBuilder(activity).length() == 0);
        assertEquals(3, grid(activity).size());
        type(activity, "2580");
        // 2580 matches D's group, so D is added as a fourth row.
        assertEquals(List.of("A:安装", "B:更新", "C:已安装", "D:安装"), grid(activity));
    }

    private static void password(MainActivity activity, String code) {
        // Three title clicks open the password dialog, whose view is the EditText.
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.main_title_v).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titlePasswordShowsHiddenGroupOnlyForRightCode() throws Exception {
        MainActivity activity = loaded();
        password(activity, "1234");
        // Both a wrong code and an empty one leave the grid unchanged.
        password(activity, "");
        assertEquals(3, grid(activity).size());
        password(activity, "2580");
        assertEquals("D:安装", grid(activity).get(3));
    }

    @Test
    public void clickDownloadsOnceInstallsAndMarksInstalled() throws Exception {
        MainActivity activity = loaded();
        // Holds the APK response so both clicks on A happen while its download is still running.
        hold = new CountDownLatch(1);
        ViewGroup rv = activity.findViewById(R.id.main_market_rv);
        rv.getChildAt(0).performClick();
        rv.getChildAt(0).performClick();
        // Clicking C, which is already installed, must not start another download either.
        rv.getChildAt(2).performClick();
        hold.countDown();
        Intent[] install = new Intent[1];
        waitFor(() -> null != (install[0] = installer()));
        // The file lands in the app's external Download folder, named after the URL's file.
        assertEquals(new File(app.getExternalFilesDir("Download"), "a.apk").getPath(), install[0].getData().getPath());
        // A's download entry is removed when it finishes, and the row then shows 100%.
        waitFor(() -> null == UpdateChecker.getInstance().downloads.getOrDefault("com.demo.a", null));
        assertEquals("A:100%", grid(activity).get(0));
        // A package-added broadcast for A, which InstallBroadcastReceiver matches by package name.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.a")));
        waitFor(() -> grid(activity).get(0).equals("A:已安装"));
        // Two clicks on A and one on C produced exactly one APK request.
        assertEquals(1, Collections.frequency(requested, "http://api.example/s/a.apk"));
        // installer() already used up the only install intent.
        assertNull(installer());
    }

    @Test
    public void newerStoreVersionStartsInstaller() throws Exception {
        // Version 11 must count as newer than the running store, while version 10 in the next test
        // must not.
        write("update.json", "[{\"package_name\":\"com.hellotv.store\",\"version\":11,\"update_url\":\"http://api.example/s/a.apk\"}]");
        loaded();
        Intent[] install = new Intent[1];
        waitFor(() -> null != (install[0] = installer()));
        // The self-update file is named after the package, not after the URL's file.
        assertTrue(install[0].getData().getPath().endsWith("com.hellotv.store.apk"));
    }

    @Test
    public void sameStoreVersionStartsNothing() throws Exception {
        write("update.json", "[{\"package_name\":\"com.hellotv.store\",\"version\":10,\"update_url\":\"http://api.example/s/a.apk\"}]");
        loaded();
        waitFor(() -> requested.contains("http://api.example/store/update.json"));
        // Gives a late download time to start; waitFor(() -> true) then runs queued main-thread
        // tasks once before the checks.
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(!requested.contains("http://api.example/s/a.apk"));
        assertNull(installer());
    }
}
