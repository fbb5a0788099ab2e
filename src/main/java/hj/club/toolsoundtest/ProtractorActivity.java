/*
 * Shows a live camera preview behind a protractor view sized to a 1:2 width-to-height box that
 * fits the screen. The camera view is added only once the CAMERA permission is held, either at
 * creation or after the request with code 1001 is granted. openCloseCamera toggles between adding
 * a new ProtractorCamera and releasing and removing it. onDestroy releases any camera still held.
 */
package hj.club.toolsoundtest;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import hj.club.soundtest.R;

public class ProtractorActivity extends BaseActivity {
    private FrameLayout cameraLayout;
    private ProtractorCamera protractorCamera;
    /**
     * Set once the CAMERA permission is known to be granted; openCloseCamera does nothing until
     * then.
     */
    private boolean hasCameraPermission = false;
    /**
     * Tracks whether protractorCamera is currently in cameraLayout, which decides which way
     * openCloseCamera toggles.
     */
    private boolean isOpenCamera = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protractor);

        cameraLayout = (FrameLayout) findViewById(R.id.camera);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1001);
        } else {
            hasCameraPermission = true;
              openCloseCamera();
        }

        ProtractorView protractorView = (ProtractorView) findViewById(R.id.protractor_view);

        FrameLayout.LayoutParams layoutParams  = (FrameLayout.LayoutParams) protractorView.getLayoutParams();

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Without a window manager, the protractor view keeps its layout size.
        if (windowManager == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The box is as wide as the screen if twice that width still fits the height; otherwise it
        // is as tall as the screen. For example, 1080x2340 gives 1080x2160, while 1080x1920 gives
        // 960x1920.
        int doubleWidth = width * 2;
        if (doubleWidth < height) {
            layoutParams.width = width;
            layoutParams.height = doubleWidth;
        }else {
            layoutParams.width = height / 2;
            layoutParams.height = height;
        }
        protractorView.setLayoutParams(layoutParams);



    }

    private synchronized void openCloseCamera() {
        if (hasCameraPermission) {
            if (isOpenCamera) {
                // Releasing first frees the camera before the view is removed. Any
                // surface-destroyed callback that follows then finds no camera and does nothing.
                if (protractorCamera != null)
                    protractorCamera.releaseMirror();
                cameraLayout.removeView(protractorCamera);
                isOpenCamera = false;
            } else {
                protractorCamera = new ProtractorCamera(this);
                cameraLayout.addView(protractorCamera);
                isOpenCamera = true;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(protractorCamera!=null)
        protractorCamera.releaseMirror();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // A denied or cancelled request leaves the camera closed, and nothing here asks again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasCameraPermission = true;
              openCloseCamera();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
