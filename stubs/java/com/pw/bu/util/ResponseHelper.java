// Stand-in for the ad SDK's server answer decoder: decodes nothing, every answer reads as empty.
package com.pw.bu.util;

public class ResponseHelper {
    private static final ResponseHelper instance = new ResponseHelper();

    public static ResponseHelper getInstance() {
        return instance;
    }

    public String decode(String data) {
        return "";
    }
}
