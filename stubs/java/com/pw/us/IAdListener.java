// Stand-in for the ad SDK's native ad listener: the callbacks TestResultActivity and HistoryFragment implement.
package com.pw.us;

public interface IAdListener {
    void onLoaded(AdInfo adInfo, Setting setting);

    void onShowed();

    void onError(String msg);

    void onClicked();

    void onDownloadStarted();

    void onDownloadFinished(String apkFilePath);

    void onInstalled();
}
