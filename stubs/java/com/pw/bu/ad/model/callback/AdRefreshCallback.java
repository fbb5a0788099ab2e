// Stand-in for the ad SDK's callback after an offer's state was refreshed.
package com.pw.bu.ad.model.callback;

public interface AdRefreshCallback {
    void onComplete();
}
