// Stand-in for the ad SDK's click report: sends nothing.
package com.pw.bu.ad;

public class ClickReportTask extends SafeAsyncTask<Void, Void, String> {
    private String extra;
    private int sourceType;
    private String placementId;
    private String userId;
    private String uuid;

    public ClickReportTask setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public ClickReportTask setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public ClickReportTask setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public ClickReportTask setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ClickReportTask setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    protected String runTask(Void... args) {
        return null;
    }
}
