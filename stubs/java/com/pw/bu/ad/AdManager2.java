// Stand-in for the ad SDK's app wall offer store: holds no offers, so each update completes at
// once and nothing is reported.
package com.pw.bu.ad;

import android.content.Context;

import com.pw.bu.ad.model.AdInfo2;
import com.pw.bu.ad.model.callback.AdRefreshCallback;

public class AdManager2 {
    private static final AdManager2 instance = new AdManager2();

    public static AdManager2 getInstance() {
        return instance;
    }

    public void updateAdState(String packageName, int type, int state, AdRefreshCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public void refreshAd(String packageName, AdRefreshCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public void reportTask(Context context, int type, AdInfo2 styleAd, AdInfo2 coinTask, String extra) {
    }
}
