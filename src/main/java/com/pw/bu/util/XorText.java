/*
 * Turns strings into text by XOR over their bytes. decrypt folds every byte of the shared key into
 * each input byte, xorString uses one key character derived from a char, and splitChars breaks a
 * string into one-character pieces.
 */
package com.pw.bu.util;

import com.pw.bu.util.codec.StringBytes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XorText {

    public static final String logTag = "";
    public static final byte[] xorKey = new byte[]{};

    public static String decrypt(String input) {
        try {
            String dummy = xorString(input, 'c') + "";
        } catch (Throwable ne) {
        }
        try {
            // Any failure is logged and the method returns the empty string. XORing a byte with
            // every key byte in turn equals XORing it once with the XOR of all key bytes, so the
            // key's order does not matter.
            byte[] bytes = StringBytes.toBytes(input);
            // 每个字节依次与密钥中的所有字节异或
            for (int i = 0, length = bytes.length; i < length; i++) {
                for (byte b : xorKey) {
                    bytes[i] ^= b;
                }
            }
            return new String(bytes);
        } catch (Throwable e) {
            Logger.error(logTag, "" + e.toString());
        }
        return "";
    }

    // 用单个字符作为密钥对字符串逐字节异或
    public static String xorString(String input, char key) {
        byte[] chars = input.getBytes();
        // For a char under 256 the shifted part is 0; for 'c' (0x63) keyNew stays 0x63. Only the
        // low eight bits take effect, because the compound XOR narrows to byte.
        char keyNew = (char) (key + (key >> 8));
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= keyNew;
        return new String(chars, 0, chars.length);
    }

    /**
     * Null or empty input gives a new empty ArrayList; otherwise the result comes from
     * Arrays.asList and is fixed-size, so adding or removing elements throws.
     */
    public static List<String> splitChars(String input) {
        List<String> list = new ArrayList<>();
        if (StringUtils.isEmpty(input)) {
            return list;
        }
        String[] t = input.split("");
        if (t == null || input.length() == 0) {
            return list;
        } else {
            list = Arrays.asList(t);
            return list;
        }
    }

}
