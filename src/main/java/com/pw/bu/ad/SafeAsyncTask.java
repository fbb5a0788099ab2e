/*
 * Lets subclasses implement runTask instead of doInBackground: any Throwable from runTask becomes
 * a null result, so onPostExecute sees null for both failure and a real null. Also holds four
 * XorText-decoded keys and a string callback interface.
 */
package com.pw.bu.ad;

import android.os.AsyncTask;

import com.pw.bu.util.XorText;

public abstract class SafeAsyncTask<A, B, C> extends AsyncTask<A, B, C> {


    public static final String taskKey1 = XorText.decrypt("");

    public static final String taskKey2 = XorText.decrypt("");

    public static final String taskKey3 = XorText.decrypt("");

    public static final String taskKey4 = XorText.decrypt("");

    @Override
    protected C doInBackground(A... args) {
        C res = null;
        try {
            res = runTask(args);
        } catch (Throwable e) {
            res = null;
        }
        return res;
    }

    protected abstract C runTask(A... args);

    public interface ResultCallback {
        void onResult(String msg);
    }
}
