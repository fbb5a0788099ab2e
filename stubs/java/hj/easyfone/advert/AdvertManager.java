// Stand-in for the cross-promotion library: the promoted app is reported as not installed.
package hj.easyfone.advert;

import android.content.Context;

public class AdvertManager {
    private static AdvertManager instance;

    public static class PackageInfo {
        public int drawable;
        public String name;
    }

    public static synchronized AdvertManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertManager();
        }
        return instance;
    }

    public boolean isAvilible(Context context) {
        return false;
    }
}
