// Stand-in for the Baidu location SDK's request options: only whether a place description is wanted.
package com.baidu.location;

public class LocationClientOption {
    boolean needLocationDescribe;

    public void setIsNeedLocationDescribe(boolean need) {
        this.needLocationDescribe = need;
    }
}
