// Stand-in for the ad SDK's native ad content: never filled, as no ad is served.
package com.pw.us;

public class AdInfo {
    private String title;
    private String desc;
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
