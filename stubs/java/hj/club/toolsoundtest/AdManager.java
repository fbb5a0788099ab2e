// Stand-in for the app's ad façade over the ad SDK: serves no ad, every request gets onError.
package hj.club.toolsoundtest;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pw.us.IAdListener;
import com.pw.us.ISplashAdListener;
import com.pw.us.Setting;

public class AdManager {
    private static final String NO_AD = "no ad is served";
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void showSplashAD(Activity activity, Setting setting) {
        answerNoAd(setting);
    }

    public void showNativeAD(Activity activity, Setting setting) {
        answerNoAd(setting);
    }

    private void answerNoAd(final Setting setting) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ISplashAdListener splash = setting.getSplashAdListener();
                IAdListener ad = setting.getAdListener();
                if (splash != null) {
                    splash.onError(NO_AD);
                }
                if (ad != null) {
                    ad.onError(NO_AD);
                }
            }
        });
    }
}
