// Stand-in for the ad SDK's app wall offer record: the fields the app wall reads and writes.
package com.pw.bu.ad.model;

import java.io.Serializable;

public class AdInfo2 implements Serializable {
    public String id;
    public String name;
    public String description;
    public String iconUrl;
    public String packageName;
    public String clickUrl;
    public String offerId;
    public int status;
    public int state;
    public int reward;
    public int rewardCoin;

    public int sourceType;
    public String sourceId;
    public String placementId;
    public String adType;
    public int slotIndex;
    public String extra;
    public String uuid;
    public int resultCode;

    public int openCoin;
    public int installCoin;
    public String title;
    public int backIconResId;
    public int color;
    public int coinResId;
}
