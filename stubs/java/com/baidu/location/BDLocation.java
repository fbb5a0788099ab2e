// Stand-in for the Baidu location SDK's result: where the fix came from and the place description.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String locationDescribe;

    BDLocation(int locType, String locationDescribe) {
        this.locType = locType;
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
