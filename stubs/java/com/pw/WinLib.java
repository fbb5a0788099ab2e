// Stand-in for the ad SDK's entry point: there is never a served ad whose views could be registered.
package com.pw;

import android.app.Activity;

import com.pw.us.Setting;

public class WinLib {
    public static void regView(Activity activity, Setting setting) {
    }
}
