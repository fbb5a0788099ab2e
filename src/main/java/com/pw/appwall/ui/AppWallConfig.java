/*
 * Turns an encoded server response into app wall display settings: banner and head texts,
 * per-status tips, paging counts and bonus numbers. The constructor decodes the string with
 * ResponseHelper, reads a status from a nested object, and only on 200 parses a second JSON string
 * from the response to reach the first element of an array holding the settings. No method changes
 * a field after construction; the getters only return them.
 */
package com.pw.appwall.ui;

import com.pw.bu.util.Logger;
import com.pw.bu.util.ResponseHelper;
import com.pw.bu.util.XorText;

import org.json.JSONObject;

public class AppWallConfig {

    private static String logTag = "";

    private int total;
    private int pageIndex;
    private int type;

    /**
     * The declared defaults hold only when parsing never reaches the settings object; once it
     * does, a missing initial count becomes 10, not 5.
     */
    private int initialCount = 5;
    private int pageSize = 10;

    private String bannerText;

    private String headTitle;
    private String headSubtitle;

    private String tipOne;
    private String tipTwo;
    private String tipZero;

    private int bonusLimit = 10;
    private int bonusGap = 10;

    /**
     * Null or empty input returns at once with defaults and null strings. A missing object or
     * array along the path throws, which is logged, and fields already assigned keep their parsed
     * values.
     */
    public AppWallConfig(String config) {
        try {
            if (config == null || "".equals(config)) {
                Logger.log(logTag, "");
                return;
            }
            final String decoded = ResponseHelper.getInstance().decode(config);
            final JSONObject response = new JSONObject(decoded);

            final JSONObject result = response.optJSONObject(XorText.decrypt(""));
            final int status = result.optInt(XorText.decrypt(""));
            if (status == 200) {
                final String payloadString = response.optString(XorText.decrypt(""));
                final JSONObject payload = new JSONObject(payloadString);
                final JSONObject adSet = payload.optJSONObject("");
                if (adSet != null) {
                    total = adSet.optInt(XorText.decrypt(""), 0);
                    pageIndex = adSet.optInt(XorText.decrypt(""), 0);
                    // Only the first element of the array supplies the settings; later elements
                    // are ignored.
                    final JSONObject typeObj = adSet.optJSONArray(XorText.decrypt("")).optJSONObject(0);

                    initialCount = typeObj.optInt("", 10);
                    pageSize = typeObj.optInt("", 10);
                    bannerText = typeObj.optString("");
                    headTitle = typeObj.optString("");
                    tipOne = typeObj.optString("");
                    tipTwo = typeObj.optString("");
                    tipZero = typeObj.optString("");
                    headSubtitle = typeObj.optString("");
                    bonusLimit = typeObj.optInt("", 10);
                    bonusGap = typeObj.optInt("", 10);

                    type = typeObj.optInt(XorText.decrypt(""), 0);
                    Logger.log(logTag, "");
                }
            }

        } catch (Throwable ex) {
            Logger.log(logTag, "" + ex.toString());
        }
    }

    public int getTotal() {
        return total;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getType() {
        return type;
    }

    public int getInitialCount() {
        return initialCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public String getTipOne() {
        return tipOne;
    }

    public String getTipTwo() {
        return tipTwo;
    }

    public String getTipZero() {
        return tipZero;
    }

    public String getHeadSubtitle() {
        return headSubtitle;
    }

    public int getBonusLimit() {
        return bonusLimit;
    }

    public int getBonusGap() {
        return bonusGap;
    }
}
