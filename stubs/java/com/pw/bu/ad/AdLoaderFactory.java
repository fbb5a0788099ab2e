// Stand-in for the ad SDK's ad source chain: only the callback the loaders answer through.
package com.pw.bu.ad;

public class AdLoaderFactory {
    public interface AppWallCallback {
        void onLoadFailed(int index, AppWallCallback callback);
    }
}
