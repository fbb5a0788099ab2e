/*
 * Base class for the app's activities. It colours the status bar on creation and sends "fun"
 * activities with a tagged extra and a fixed request code. It also drives a support popup that a
 * main-thread Handler hides after two seconds. The hide/show Handler is shared between
 * initSupportPopupShow and onPause: onPause clears every pending message so the delayed step
 * cannot fire while the activity is paused.
 */
package hj.club.toolsoundtest;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import hj.club.soundtest.R;

public abstract class BaseActivity extends FragmentActivity {


    protected Handler adSupportHandler;
    private SupportUsPopup supportUsPopup;

    public static final int USE_FUN_REQUEST_CODE = 20010;
    public static final String USE_FUN_TAG = "use_fun_tag";
    public static final int USE_FUN_TYPE = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The window flags and status bar colour are set before super.onCreate. Drawing the system
        // bar background needs the translucent-status flag cleared, or the colour is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bj));

            // Lets content lay out under the status bar, so layouts that must stay clear of it
            // rely on fitsSystemWindows, as FitLinearLayout sets.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * color is a colour resource id, not an ARGB value, because it is resolved through
     * getResources().getColor.
     */
    public void setColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Marks the intent with USE_FUN_TAG = USE_FUN_TYPE and starts it for result with code 20010. A
     * caller can then match that code in onActivityResult.
     */
    protected void startFunActivity(Intent intent) {
        intent.putExtra(USE_FUN_TAG, USE_FUN_TYPE);
        super.startActivityForResult(intent, USE_FUN_REQUEST_CODE);
    }

    /**
     * Uses the request code 20010 as the result code, with no data. A parent that started this
     * activity through startFunActivity can recognise the return by that value.
     */
    protected void finishWithFun() {
        setResult(USE_FUN_REQUEST_CODE, null);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        supportAdResume();

    }



    @Override
    protected void onPause() {
        super.onPause();
        hideSupportPopupShow();
        if (adSupportHandler != null) {
            // Passing null removes every pending callback on this Handler, including the delayed
            // hide-and-show runnable from initSupportPopupShow.
            adSupportHandler.removeCallbacksAndMessages(null);
        }
        supportAdPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAllAd();
    }

    protected void hideSupportPopupShow() {
        if (supportUsPopup != null) supportUsPopup.dismissDialog();
    }

    /**
     * Reuses one popup instance across calls. The Handler is created lazily on the main looper, so
     * the delayed runnable runs on the UI thread.
     */
    protected void initSupportPopupShow() {
        if (supportUsPopup == null)
            supportUsPopup = new SupportUsPopup();
        supportUsPopup.showDialog(getFragmentManager());
        if (adSupportHandler == null) adSupportHandler = new Handler(Looper.getMainLooper());
        // Close the popup after a short delay and show the support ad
        adSupportHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSupportPopupShow();
                showSupportAd();
            }
        }, 2000);

    }

    protected void initSupportAd() {
    }

    public void showSupportAd() {
    }

    private void supportAdPause() {
    }

    private void supportAdResume() {
    }


    private void releaseAllAd() {

    }

    protected void logAction(String category, String action) {
    }

}
