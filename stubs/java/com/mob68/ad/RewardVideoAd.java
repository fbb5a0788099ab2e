// Stand-in for the reward video SDK's ad: the load it starts fails on the main thread, nothing is
// ever shown.
package com.mob68.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mob68.ad.listener.IRewardVideoAdListener;

public class RewardVideoAd {
    public RewardVideoAd(Activity activity, String appId, String slotId, String appKey,
                         final IRewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad is served");
            }
        });
    }

    public void showAd(String slotId) {
    }
}
