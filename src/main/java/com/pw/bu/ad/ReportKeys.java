/*
 * Exposes nineteen report key strings as public constants, each produced by XorText.decrypt during
 * class initialisation. The decoding therefore runs once, the first time ReportKeys is used, and
 * every later read gets the stored result.
 */
package com.pw.bu.ad;

import com.pw.bu.util.XorText;

public class ReportKeys {


    /**
     * These are static final fields set by a method call, not compile-time constants, so other
     * classes read them at run time and each first read triggers ReportKeys initialisation.
     */
    public static final String reportKey1 = XorText.decrypt("");

    public static final String reportKey2 = XorText.decrypt("");

    public static final String reportKey3 = XorText.decrypt("");

    public static final String reportKey4 = XorText.decrypt("");

    public static final String reportKey5 = XorText.decrypt("");

    public static final String reportKey6 = XorText.decrypt("");

    public static final String reportKey7 = XorText.decrypt("");

    public static final String reportKey8 = XorText.decrypt("");

    public static final String reportKey9 = XorText.decrypt("");

    public static final String reportKey10 = XorText.decrypt("");

    public static final String reportKey11 = XorText.decrypt("");

    public static final String reportKey12 = XorText.decrypt("");

    public static final String reportKey13 = XorText.decrypt("");

    public static final String reportKey14 = XorText.decrypt("");

    public static final String reportKey15 = XorText.decrypt("");

    public static final String reportKey16 = XorText.decrypt("");

    public static final String reportKey17 = XorText.decrypt("");

    public static final String reportKey18 = XorText.decrypt("");

    public static final String reportKey19 = XorText.decrypt("");
}
