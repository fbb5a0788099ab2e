// Stand-in for the ad SDK's watcher of offer downloads and installs: nothing is downloaded, so
// there is nothing to watch.
package com.pw.appwall.ui;

import com.pw.bu.ad.AdBundle;

public class OfferWatcher {
    private static final OfferWatcher instance = new OfferWatcher();

    public static OfferWatcher getInstance() {
        return instance;
    }

    public void watch(AdBundle offer) {
    }

    public void setListener(AdBundle offer, AppWallManager.RefreshListener listener) {
    }
}
