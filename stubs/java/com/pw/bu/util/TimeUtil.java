// Stand-in for the ad SDK's time helpers: the once-a-day period of the app wall and opening an app.
package com.pw.bu.util;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class TimeUtil {
    // True when the time falls on today's local calendar date.
    public static boolean isWithinPeriod(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
