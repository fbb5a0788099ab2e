// Stand-in for the ad SDK's config store: no config is fetched, so there is none.
package com.pw.bu.ad;

import com.pw.appwall.ui.AppWallConfig;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public AdConfig2 getConfig() {
        return null;
    }

    public AppWallConfig getAppWallConfig() {
        return null;
    }
}
