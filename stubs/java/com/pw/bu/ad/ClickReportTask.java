// Stand-in for the ad SDK's click report: sends nothing, so it keeps none of what it is given.
package com.pw.bu.ad;

public class ClickReportTask extends SafeAsyncTask<Void, Void, String> {
    public ClickReportTask setExtra(String extra) {
        return this;
    }

    public ClickReportTask setSourceType(int sourceType) {
        return this;
    }

    public ClickReportTask setPlacementId(String placementId) {
        return this;
    }

    public ClickReportTask setUserId(String userId) {
        return this;
    }

    public ClickReportTask setUuid(String uuid) {
        return this;
    }

    @Override
    protected String runTask(Void... args) {
        return null;
    }
}
