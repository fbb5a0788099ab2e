// Stand-in for the ad SDK's event reporter: sends nothing.
package com.pw.bu.ad;

import android.content.Context;

public class AdReporter {
    private static final AdReporter instance = new AdReporter();

    public static AdReporter getInstance() {
        return instance;
    }

    public void report(Context context, int type, int success, String from, int sourceType,
                       String sourceId, String placementId, int ruleType, int ruleId, int ruleGroup,
                       int ruleLevel, int count, String uuid, String adType, int reportSType, int mode,
                       String extra, String priority, String weight, int resultCode, String reward,
                       String packageName, String offerId) {
    }

    public void report(Context context, int type, int success, String from, int sourceType,
                       String sourceId, String placementId, int ruleType, int ruleId, int ruleGroup,
                       int ruleLevel, int count, String uuid, String adType, int reportSType, int mode,
                       String extra, String priority, String weight, int resultCode, int reward,
                       String packageName, String offerId) {
    }
}
