// Stand-in for the ad SDK's device helpers: dp to px, the density for embedded images, the
// installed-app check and a short device description.
package com.pw.bu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    // The screen's own dpi when known, else the display's density bucket.
    public static int getTargetDensity(float xdpi, Context context) {
        int dpi = Math.round(xdpi);
        return dpi > 0 ? dpi : context.getResources().getDisplayMetrics().densityDpi;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Build.MANUFACTURER + " " + Build.MODEL + " " + dm.widthPixels + "x" + dm.heightPixels;
    }
}
