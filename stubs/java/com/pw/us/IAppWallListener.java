// Stand-in for the ad SDK's app wall listener: the callbacks AppWallManager makes.
package com.pw.us;

public interface IAppWallListener {
    void onLoaded(Setting setting);

    void onShowed();

    void onClicked();

    void onReward(int type, int coin);
}
