// Stand-in for the ad SDK's string codec behind XorText: decodes nothing, every hidden string
// stays empty.
package com.pw.bu.util.codec;

public class StringBytes {
    public static byte[] toBytes(String text) {
        return new byte[0];
    }
}
