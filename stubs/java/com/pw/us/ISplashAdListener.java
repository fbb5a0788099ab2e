// Stand-in for the ad SDK's splash ad listener: the callbacks LogoActivity implements.
package com.pw.us;

import android.view.View;

public interface ISplashAdListener {
    void onError(String msg);

    void onLoaded(View view, Setting setting);

    void onShowed();

    void onSkip();

    void onTimeOver();

    void onClicked();

    void onDownloadStarted(String url);

    void onDownloadFinished(String url, String apkFilePath);

    void onInstalled(String url, String packageName);
}
