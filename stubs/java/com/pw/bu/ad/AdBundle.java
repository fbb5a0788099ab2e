// Stand-in for the ad SDK's app wall entry: an offer with its coin task; none is ever served.
package com.pw.bu.ad;

import com.pw.bu.ad.model.AdInfo2;

public class AdBundle {
    private AdInfo2 source;
    private AdInfo2 styleAd;
    private AdInfo2 coinTask;

    public AdInfo2 getSource() {
        return source;
    }

    public AdInfo2 getStyleAd() {
        return styleAd;
    }

    public AdInfo2 getCoinTask() {
        return coinTask;
    }

    public void setCoinTask(AdInfo2 coinTask) {
        this.coinTask = coinTask;
    }
}
