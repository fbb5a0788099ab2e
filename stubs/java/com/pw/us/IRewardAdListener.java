// Stand-in for the ad SDK's reward video listener: the callbacks RewardVideoManager makes.
package com.pw.us;

public interface IRewardAdListener {
    void onLoaded(Setting setting);

    void onShowed();

    void onClosed();

    void onVideoComplete();

    void onDownloadStarted(String url);
}
