// Stand-in for the ad SDK's app wall task runner: no offer is served, so there is no task to run.
package com.pw.appwall.ui;

import android.content.Context;

import com.pw.bu.ad.AdBundle;
import com.pw.bu.ad.model.AdInfo2;
import com.pw.us.Setting;

public class AppWallTaskHelper {
    private static final AppWallTaskHelper instance = new AppWallTaskHelper();

    public static AppWallTaskHelper getInstance() {
        return instance;
    }

    public void init(Context context, Setting setting) {
    }

    public void handlePending(Context context, AdBundle offer, AppWallManager.RefreshListener listener, boolean start) {
    }

    public void handleActive(Context context, AdBundle offer, AdInfo2 adInfo, AppWallManager.RefreshListener listener) {
    }

    public void cancelPending() {
    }
}
