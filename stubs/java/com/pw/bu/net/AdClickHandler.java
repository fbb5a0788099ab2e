// Stand-in for the ad SDK's ad click handler: opens and downloads nothing, and reports the click
// handled on the main thread.
package com.pw.bu.net;

import android.content.Context;

import com.pw.bu.util.ThreadUtils;

public class AdClickHandler {
    private static final AdClickHandler instance = new AdClickHandler();

    public interface ClickCallback {
        void onFinish();
    }

    public static AdClickHandler getInstance() {
        return instance;
    }

    public void handle(Context context, String clickUrl, final ClickCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }
}
