/*
 * Shows a centred custom Toast whose view is a padded TextView with a drawable background, created
 * freshly on each call.
 */
package com.pw.bu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.pw.R;

public class ToastUtils {

    public static void showToast(Context context, CharSequence msg, int duration) {
        // Empty or null text, a null context, or an Activity that is finishing makes the call a
        // silent no-op.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // 创建布局视图
        TextView textView = new TextView(context);
        textView.setTextSize(15f);
        // Padding is given in dp and turned into pixels for this context, so the toast looks the
        // same size across screen densities.
        textView.setPadding(
                DensityUtil.dpToPx(context, 26),
                DensityUtil.dpToPx(context, 16),
                DensityUtil.dpToPx(context, 26),
                DensityUtil.dpToPx(context, 16)
        );
        textView.setBackgroundResource(R.drawable.win_sdk_toast_bg);
        textView.setTextColor(Color.parseColor(""));
        textView.setText(msg);

        // 创建Toast对象
        Toast toast = new Toast(context);
        // Using a custom view means the system toast layout is not used; duration is passed
        // through as given.
        toast.setView(textView);
        toast.setDuration(duration);
        // 设置显示位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        // 显示
        toast.show();
    }
}
