// Stand-in for the ad SDK's slot data of an ad source; none is ever served.
package com.pw.bu.ad;

public class AdData {
    private String appId;
    private String appKey;
    private String slotId;
    private AdBidInfo bidInfo;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSlotId() {
        return slotId;
    }

    public AdBidInfo getBidInfo() {
        return bidInfo;
    }
}
