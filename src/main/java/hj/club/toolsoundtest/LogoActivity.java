/*
 * Runs a launch screen that decides, from a stored first-run flag and the current permission
 * state, whether to show a permission explanation dialog, request permissions directly, or load a
 * splash ad into the ad container. Every path ends in hide(), which opens MainActivity with
 * whatever location string the location lookup has delivered by then and finishes this screen. The
 * ad listener drives hide() on error, skip or time-out. A 2000 ms fallback and onResume cover the
 * cases where the ad never reports back or was clicked. When permissions are requested, the result
 * callback calls hide() instead, so on those launches no splash ad is shown.
 */
package hj.club.toolsoundtest;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pw.us.ISplashAdListener;
import com.pw.us.Setting;

import hj.club.soundtest.R;

public class LogoActivity extends Activity {
    /**
     * Delay in milliseconds used only by hideDelay(), which posts hide() after 800 ms.
     */
    private int AUTO_HIDE_DELAY_MILLIS = 800;
    private static final String AD_TAG = "adTag";
    private FrameLayout adLayout;
    private boolean isAdClicked = false;
    /**
     * Starts true and is cleared once the ad shows or reports an error. The 2000 ms check in
     * onCreate therefore only navigates when neither callback arrived in time.
     */
    private boolean isADError = true;
    private boolean isToHide = false;
    private String locationStr;
    private Handler handler = new Handler();
    /**
     * The argument 5 and the ad id are passed straight to the ad library's Setting. The anonymous
     * listener reads and writes this activity's flags and calls hide().
     */
    private Setting splashSetting = new Setting(this, 5, "YOUR_SPLASH_AD_ID", new ISplashAdListener() {
        @Override
        public void onError(String s) {

            Log.d(AD_TAG, "开屏 error, msg = " + s);
            isADError = false;
            hide();
        }

        @Override
        public void onLoaded(View view, Setting setting) {
            Log.d(AD_TAG, "开屏 load");
            // A view can have only one parent, and addView throws if the ad view is still attached
            // elsewhere. It is detached first, then the container is emptied so only this ad is
            // shown.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            adLayout.removeAllViews();
            adLayout.addView(view);
        }

        @Override
        public void onShowed() {
            Log.d(AD_TAG, "开屏 show");
            isADError = false;
        }

        @Override
        public void onSkip() {
            Log.d(AD_TAG, "开屏 skip");
            hide();
        }

        @Override
        public void onTimeOver() {
            Log.d(AD_TAG, "开屏 time over");
            hide();
        }

        @Override
        public void onClicked() {
            Log.d(AD_TAG, "开屏 click");
            // Hiding is deferred to onResume. That way, leaving for the ad's target and coming
            // back moves straight on to the main screen.
            isAdClicked = true;
        }

        @Override
        public void onDownloadStarted(String s) {
            Log.d(AD_TAG, "开屏 download start");
        }

        @Override
        public void onDownloadFinished(String s, String s1) {
            Log.d(AD_TAG, "开屏 download finish");
        }

        @Override
        public void onInstalled(String s, String s1) {
            Log.d(AD_TAG, "开屏 install");
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Applies only above API 21, where setNavigationBarColor exists. Drawing the system bar
        // backgrounds is needed for the black colour to take effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        //去掉标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //去掉通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        LocationUtils.init(this);
        // The lookup is asynchronous; locationStr stays null until onFinish runs, and hide()
        // forwards whatever value it holds at that moment.
        LocationUtils.start(new LocationUtils.Result() {
            @Override
            public void onFinish(String s) {
                Log.e("111111", "onFinish str=" + s);
                locationStr = s;
            }
        });
        adLayout = (FrameLayout) findViewById(R.id.logo_ad);
        final short height = Utils.getHeight(this);
        LinearLayout mBottomLayout = (LinearLayout) findViewById(R.id.bottom_logo_area);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBottomLayout.getLayoutParams();
        // The bottom logo strip takes a fifth of the height from Utils.getHeight, using integer
        // division. For example, 1920 gives 384 px.
        layoutParams.height = height / 5;
        mBottomLayout.setLayoutParams(layoutParams);
        // A stored value of 0 marks the first launch. It is set to 1 before the dialog opens, so
        // the dialog appears once even if the app is closed before answering.
        if (DataShare.getValue("first") == 0) {
            DataShare.putValue("first", 1);
            showSecretDialog();
        } else if (!checkSomePermission()) {
            ActivityCompat.requestPermissions(
                    LogoActivity.this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    },
                    1//请求码
            );
        } else {
            // All four permissions are already held here, which is the only branch that loads the
            // splash ad.
            AdManager.getInstance().showSplashAD(this, splashSetting);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isADError) {
                        hide();
                    }
                }
            }, 2000);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isAdClicked) {
            hide();
        }
    }

    private void hideDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, AUTO_HIDE_DELAY_MILLIS);
    }

    private synchronized void hidePost() {
        hide();
    }

    protected void hide() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("location_str", locationStr);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
        isToHide = true;
    }

    //禁用返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the launch screen cannot be dismissed before it hands over to
        // MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean checkSomePermission() {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeExternalStorage = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int accessFineLocation = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION);
            int readPhoneStatePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_PHONE_STATE);
            int audioPermissionCheck = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.RECORD_AUDIO);
            if (accessFineLocation != PackageManager.PERMISSION_GRANTED ||
                    writeExternalStorage != PackageManager.PERMISSION_GRANTED ||
                    readPhoneStatePermission != PackageManager.PERMISSION_GRANTED ||
                    audioPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The positive button issues the same request code 1 as onCreate, so both paths end in
     * onRequestPermissionsResult.
     */
    private void showSecretDialog() {
        PermissionTipDialog.Builder builder = new PermissionTipDialog.Builder(this);
        PermissionTipDialog dialog = builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(
                        LogoActivity.this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        },
                        1//请求码
                );
                dialog.dismiss();
            }
        }).create();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is three quarters of the full physical screen width, read through getRealMetrics.
        // For example, 1080 px gives 810 px.
        params.width = widthPixels * 3 / 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            //权限请求的返回回调
            case 1:
                // LocationUtils was first initialised in onCreate, before this grant. When fine
                // location is now granted it is cleared and initialised again.
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationUtils.clear();
                    LocationUtils.init(this);
                }
                // Runs whether or not the permissions were granted, so a denial still leads to the
                // main screen.
                hide();
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
