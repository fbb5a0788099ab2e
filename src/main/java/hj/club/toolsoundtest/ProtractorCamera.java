/*
 * Provides a camera preview surface. When its SurfaceTexture becomes available, it opens camera 0
 * and picks the supported preview size closest to the surface. It then turns the display 90
 * degrees for portrait, enables continuous video focus if supported, and starts the preview on
 * that texture. The camera is released only in releaseMirror, which stops the preview, releases
 * the camera and clears the reference. Because of that, the surface-destroyed callback, the owning
 * activity and a re-initialisation can each call it in turn.
 */
package hj.club.toolsoundtest;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

public class ProtractorCamera extends TextureView implements  TextureView.SurfaceTextureListener {


    /**
     * Null whenever no camera is open. getCloselyPreSize and startPreView90 assume it is set, and
     * they are called only from initCamera after Camera.open.
     */
    private Camera mCamera = null;


    /**
     * 是否在预览
     */
    private boolean isPreView = false;

    /**
     * Handler on the main looper, so the delayed preview start below runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Context context;

    public ProtractorCamera(Context context) {
        super(context);
        this.context =context;

        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        // The width and height passed here are the surface size in pixels that the preview size is
        // matched against.
        initCamera(surface,width,height);

        Log.i("MirrorOne", "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        Log.i("MirrorOne", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        releaseMirror();
        Log.i("MirrorOne", "onSurfaceTextureDestroyed");
        // The camera no longer uses the SurfaceTexture, so returning true lets the TextureView
        // release it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        Log.i("MirrorOne", "onSurfaceTextureUpdated");
    }

    /**
     * 通过对比得到与宽高比最接近的尺寸
     *
     * @param surfaceWidth  需要被进行对比的原宽
     * @param surfaceHeight 需要被进行对比的原高
     * @return 得到与原宽高比例最接近的尺寸
     */
    protected Camera.Size getCloselyPreSize( int surfaceWidth, int surfaceHeight) {

        //先查找preview中是否存在与surfaceview面积相同的尺寸
            //获得参数
            Camera.Parameters parameters = mCamera.getParameters();

            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            for (Camera.Size size : sizeList) {
            // An equal area matches only with the same sides, in either orientation. For example,
            // 1920x1080 matches a 1080x1920 surface, but 800x600 does not match 1200x400.
            if ((size.width * size.height) == (surfaceWidth * surfaceHeight)
                    && (size.width == surfaceWidth || size.width == surfaceHeight)) {
                return size;
            }
        }

        // 得到与传入的宽高比最接近的size
        float reqRatio = ((float) surfaceWidth) / surfaceHeight;
        // The surface ratio is width over height, while each camera size is taken as height over
        // width, so a landscape size is compared against a portrait surface. For example, a
        // 1080x1920 surface gives 0.5625, which 1280x720 matches exactly.
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        Log.i("MirrorOne","----reqRatio = "+reqRatio);
        for (Camera.Size size : sizeList) {
            curRatio = ((float) size.height) / size.width;
            deltaRatio = Math.abs(reqRatio - curRatio);

            // The strict comparison keeps the first of several equally close sizes. An empty list
            // returns null, and so does a zero surface height, because the ratio becomes infinite
            // or NaN.
            if (deltaRatio < deltaRatioMin) {
                Log.i("MirrorOne","----deltaRatioMin = "+deltaRatio);
                retSize = size;

              deltaRatioMin=deltaRatio;

            }
        }
        return retSize;
    }


    /**
     * 初始化相机参数
     */
    public void initCamera(SurfaceTexture surface, int width, int height) {

        // An already open camera is released and this method is called again. The second call then
        // takes this branch, so the recursion goes only one level deep.
        if (mCamera == null) {

            try {

                    // If camera 0 fails to open, control lands in the outer catch and mCamera
                    // stays null, so no preview starts.
                    mCamera = Camera.open(0);

                Log.i("MirrorOne", "initCamera");

                Camera.Size size = getCloselyPreSize(width, height);

                // With no size chosen, the camera keeps its default preview size.
                if (size != null) {

                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setPreviewSize(size.width, size.height);
                    mCamera.setParameters(parameters);

                }

                // A texture error is only logged, and setup continues.
                try {
                    mCamera.setPreviewTexture(surface);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //控制图像的正确显示方向
                startPreView90();

                Log.i("", "--init--");
                //延迟启动预览
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 160 ms after setup. The check skips this second startPreview if
                        // releaseMirror has cleared the camera in the meantime.
                        if (mCamera != null) {
                            mCamera.startPreview();
                            isPreView = true;
                        }
                    }
                }, 160);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            releaseMirror();
            initCamera(surface, width, height);

        }

    }

    /**
     * 竖屏预览，显示方向旋转90度
     */
    private void startPreView90() {
        try {
            // Focus and picture rotation are set before startPreview. If anything throws,
            // isPreView is left unchanged.
            mCamera.setDisplayOrientation(90);
            autoDuijiao();
            setPicRotation();
            mCamera.startPreview();
            isPreView = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止预览
     */
    public void stopPreView() {
        // The flag makes repeated stop calls, like repeated start calls below, do nothing.
        if (isPreView) {
            if (mCamera != null) {
                mCamera.stopPreview();
            }
            isPreView = false;
        }
    }

    /**
     * 开始预览屏幕
     */
    public void startPreView() {
        if (!isPreView) {
            if (mCamera != null) {
                try {
                    mCamera.startPreview();
                    isPreView = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 是否开启屏幕预览
     *
     * @return 当前的状态
     */
    public boolean isPreView() {
        return isPreView;
    }

    /**
     * 自动对焦
     */
    private void autoDuijiao() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters mParameters = mCamera.getParameters();
        List<String> focusModes = mParameters.getSupportedFocusModes();
        if (focusModes != null) {
            // Continuous video focus is chosen if any supported mode contains its name. Otherwise,
            // the parameters are written back unchanged.
            for (String mode : focusModes) {
                if (mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {

                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

                }
            }
        }
        mCamera.setParameters(mParameters);
    }

    /**
     * 设置图片的显示角度
     */
    private void setPicRotation() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();

            // Sets the same key as Parameters.setRotation, which affects captured pictures rather
            // than the preview.
            parameters.set("rotation", 270);

        mCamera.setParameters(parameters);
    }

    public void releaseMirror() {
        if (mCamera != null) {
            // The preview is stopped before release, and the reference is cleared so that later
            // calls and the delayed start skip the camera.
            mCamera.stopPreview();
            isPreView = false;
            mCamera.release();
            mCamera = null;
        }
    }

}
