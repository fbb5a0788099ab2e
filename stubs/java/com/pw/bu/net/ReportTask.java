// Stand-in for the ad SDK's task report to its server: sends nothing, the callback gets no answer (null).
package com.pw.bu.net;

import com.pw.bu.ad.SafeAsyncTask;

public class ReportTask extends SafeAsyncTask<Void, Void, String> {
    private final ResultCallback callback;

    public ReportTask(ResultCallback callback) {
        this.callback = callback;
    }

    public void setParams(String deviceInfo, String adId, int status) {
    }

    @Override
    protected String runTask(Void... args) {
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
