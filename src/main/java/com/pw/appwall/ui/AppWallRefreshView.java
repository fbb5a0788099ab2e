/*
 * Builds an error placeholder in code: a refresh icon, a grey hint line and a small refresh
 * button, stacked in a vertical column centered inside this FrameLayout. Callers attach the retry
 * action through setOnRefreshOnClickListener, which reacts only to the button, not to the whole
 * view.
 */
package com.pw.appwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pw.R;
import com.pw.bu.util.DensityUtil;

public class AppWallRefreshView extends FrameLayout{

    private TextView refreshButton;
    public AppWallRefreshView(Context context) {
        this(context, null);
    }

    public AppWallRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, so the layout is built however the view is created.
     */
    public AppWallRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    private void buildLayout(Context context){
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.win_sdk_refresh);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.addView(imageView, imageViewParams);

        // 提示文字
        TextView tipView = new TextView(context);
        tipView.setTextSize(15);
        tipView.setTextColor(Color.parseColor("#666666"));
        tipView.setText("网络开小差了，请重试");
        LinearLayout.LayoutParams tipViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dp values are converted to pixels for the screen density, keeping the spacing the
        // same size across devices.
        tipViewParams.topMargin = DensityUtil.dpToPx(context, 11);
        tipViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.addView(tipView, tipViewParams);

        refreshButton = new TextView(context);
        refreshButton.setTextSize(14);
        refreshButton.setTextColor(Color.parseColor("#666666"));
        refreshButton.setBackgroundResource(R.drawable.win_sdk_bg_refresh);
        refreshButton.setText("刷新");
        refreshButton.setGravity(Gravity.CENTER);
        // The button has a fixed size of 80 by 26 dp, whatever its text length.
        LinearLayout.LayoutParams refreshButtonParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context, 26));
        refreshButtonParams.topMargin = DensityUtil.dpToPx(context, 14);
        refreshButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.addView(refreshButton, refreshButtonParams);

        // The column wraps its content and is centered, so the placeholder sits in the middle of
        // the space the parent gives.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(view, layoutParams);
    }

    public void setOnRefreshOnClickListener(OnClickListener onRefreshOnClickListener) {
        // refreshButton is created in the constructor, so it already exists whenever this is
        // called.
        refreshButton.setOnClickListener(onRefreshOnClickListener);
    }
}
