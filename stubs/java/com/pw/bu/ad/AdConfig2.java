// Stand-in for the ad SDK's server config; none is ever fetched.
package com.pw.bu.ad;

public class AdConfig2 {
    private int ruleId;
    private int ruleGroup;
    private int ruleLevel;
    private boolean clickReportEnabled;

    public int getRuleId() {
        return ruleId;
    }

    public int getRuleGroup() {
        return ruleGroup;
    }

    public int getRuleLevel() {
        return ruleLevel;
    }

    public boolean isClickReportEnabled() {
        return clickReportEnabled;
    }
}
