/*
 * Builds, entirely in code, a placeholder shown when there are no tasks: an image above a fixed
 * grey message, stacked in a vertical column that sits centred in this frame. Every constructor
 * chains into the three-argument one, so the view looks the same whether it is created in code or
 * inflated from layout XML.
 */
package com.pw.appwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pw.R;
import com.pw.bu.util.DensityUtil;

/**
 * 空任务提示页
 */
public class EmptyTaskView extends FrameLayout {

    public EmptyTaskView(Context context) {
        this(context, null);
    }

    public EmptyTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.win_sdk_empty);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        llParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(imageView, llParams);

        TextView textView = new TextView(context);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setText("当前暂无任务，建议先前往其他任务场景赚取金币");
        llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 11 dp gap is converted to pixels for the current screen density and separates the
        // message from the image above it.
        llParams.topMargin = DensityUtil.dp2px(context, 11);
        llParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(textView, llParams);

        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flParams.gravity = Gravity.CENTER;
        // With centre gravity, FrameLayout subtracts the bottom margin from the centred position,
        // so the column is drawn 20 dp above true centre rather than exactly in the middle.
        flParams.bottomMargin = DensityUtil.dp2px(context, 20);
        addView(layout, flParams);
    }
}
