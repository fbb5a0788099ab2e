// Stand-in for the reward video SDK's listener: the callbacks RewardVideoManager implements.
package com.mob68.ad.listener;

import java.util.HashMap;

public interface IRewardVideoAdListener {
    void onAdClick(long time);

    void onAdFailed(String msg);

    void onAdPreSuccess();

    void onAdSuccess();

    void onLandingPageClose();

    void onLandingPageOpen();

    void onReward(HashMap<String, String> info);

    void onVideoPlayClose(long time);

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayStart();
}
