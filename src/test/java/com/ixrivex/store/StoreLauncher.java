/*
 * Runs the app on the JVM under Robolectric against a MockWebServer serving the store.data folder,
 * stubs/store by default. It launches MainActivity, grants every permission, waits for the scan,
 * then prints the title and each grid row before shutting the server down.
 */
package com.ixrivex.store;

import android.widget.TextView;

import com.hellotv.store.R;

import java.io.File;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StoreServer;

/** 在本机启动应用：mvn -q test -Dtest=StoreLauncher [-Dstore.data=目录] */
@RunWith(RobolectricTestRunner.class)
public class StoreLauncher {

    @Test
    public void run() throws Exception {
        MockWebServer server = StoreServer.start(new File(System.getProperty("store.data", "stubs/store")));
        MainActivity activity = StoreHost.launch();
        StoreHost.answer(activity, 0);
        StoreHost.waitScan(activity);
        System.out.println(((TextView) activity.findViewById(R.id.main_title_v)).getText());
        for (String item : StoreHost.grid(activity)) System.out.println("  " + item);
        server.shutdown();
    }
}
