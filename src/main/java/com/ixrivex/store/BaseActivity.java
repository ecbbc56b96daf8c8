/*
 * Scales display density from the screen height, keeps the window in sticky immersive full screen,
 * and turns onStop and onDestroy into guarded hooks, onAppStopped and onAppDestroyed, for
 * subclasses to override.
 */
package com.ixrivex.store;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.ixrivex.store.utils.ScreenUtils;

public class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";
    public boolean execDestroyed;
    public boolean execStoped;
    public boolean actRestarted;
    
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //按屏幕高度换算（720高对应72）
        ScreenUtils.applyXdpi(res, res.getDisplayMetrics().heightPixels * 72.0F / 720);
        return res;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actRestarted = false;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Cleared on each start, so onAppStopped fires once per start-stop cycle; execDestroyed is
        // never cleared, so onAppDestroyed fires at most once per instance.
        execStoped = false;
    }
    
    @Override
    public final void onStop() {
        super.onStop();
        if (!execStoped) {
            execStoped = true;
            onAppStopped();
        }
    }
    
    public void onAppStopped(){}
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (!execDestroyed) {
            execDestroyed = true;
            onAppDestroyed();
        }
    }
    
    public void onAppDestroyed(){}
    
    @Override
    public void onResume() {
        super.onResume();
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
}
