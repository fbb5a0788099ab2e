// Stand-in for the ad SDK's ad request: holds the slot, the listener and the views; no app wall or
// reward video is configured through it.
package com.pw.us;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class Setting {
    private final int adType;
    private final String placementId;
    // An ISplashAdListener, IAdListener, IRewardAdListener or IAppWallListener.
    private final Object listener;
    private ViewGroup viewGroup;

    public Setting(Activity activity, int adType, String placementId, Object listener) {
        this.adType = adType;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    // No ad is shown, so there is no click to watch for.
    public void setClickViewList(View... views) {
    }

    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    // No request id, user or SDK slot data is ever assigned.
    public String getUuid() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public Object getObject2() {
        return null;
    }

    public ISplashAdListener getSplashAdListener() {
        return listener instanceof ISplashAdListener ? (ISplashAdListener) listener : null;
    }

    public IAdListener getAdListener() {
        return listener instanceof IAdListener ? (IAdListener) listener : null;
    }

    public IRewardAdListener getIRewardAdListener() {
        return listener instanceof IRewardAdListener ? (IRewardAdListener) listener : null;
    }

    public IAppWallListener getAppwallListener() {
        return listener instanceof IAppWallListener ? (IAppWallListener) listener : null;
    }

    // App wall look: nothing is configured, so each is 0 or null.
    public int getAppWallColor() {
        return 0;
    }

    public int getAppWallOpenCoin() {
        return 0;
    }

    public int getAppWallInstallCoin() {
        return 0;
    }

    public String getAppWallTitle() {
        return null;
    }

    public int getAppWallBackIconResId() {
        return 0;
    }

    public int getAppWallCoinResId() {
        return 0;
    }
}
