/*
 * Test helpers shared by the store tests and the launcher.
 */
package com.ixrivex.store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hellotv.store.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import market.UpdateChecker;

/** 宿主的一份工作：启动 MainActivity、像用户点“允许”那样授权、等主线程、读网格 */
public final class StoreHost {

    public static MainActivity launch() {
        // Clears the static checker before each launch so launches do not share it.
        UpdateChecker.instance = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void answer(MainActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only result 0, which is PERMISSION_GRANTED, also grants the permissions in the shadow
        // application so later checks pass; any other result is only reported.
        if (result == 0) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same result.
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, running queued main-looper tasks each round so posted
        // work finishes before done is checked; if time runs out, the test fails.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        fail("timed out");
    }

    public static void waitScan(MainActivity activity) throws InterruptedException {
        waitFor(() -> MainActivity.getScanOver(activity).get());
    }

    /** 网格中每项的“名称:状态” */
    public static List<String> grid(MainActivity activity) {
        ViewGroup rv = activity.findViewById(R.id.main_market_rv);
        List<String> items = new ArrayList<>();
        // Only attached child views are read, so rows outside the laid-out area are not listed;
        // for example, row A in state 安装 gives "A:安装".
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.item_name_v);
            TextView state = rv.getChildAt(i).findViewById(R.id.item_state_v);
            items.add(name.getText() + ":" + state.getText());
        }
        return items;
    }
}
