// Stand-in for the ad SDK's bid entry of an ad source.
package com.pw.bu.ad;

public class AdBidInfo {
    public int index;
    public int priority;
    public int weight;
}
