/*
 * Shows a reward popup that the user cannot dismiss by the usual means, with its whole layout
 * built in code. The layout is a rounded gradient card holding a title, a message, an image and a
 * pill-shaped action button, with a close icon under the card. Callers create the dialog, call
 * fillContent once to add the views, optionally set the confirm and close listeners in either
 * order, and then call show. Both buttons dismiss the dialog before forwarding the click to their
 * listener. show only displays the dialog when an owner activity has been set and is not
 * finishing.
 */
package com.pw.appwall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pw.R;
import com.pw.bu.util.DensityUtil;

/**
 * 奖励提示弹窗
 */
public class RewardDialog extends Dialog {

    /**
     * The listener is read when the button is clicked, not when fillContent runs, so a listener
     * set after fillContent still receives the click; with null the button only dismisses.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener closeListener;

    public RewardDialog(Context context) {
        super(context, R.style.win_sdk_no_dim_dialog);
        // With both flags off, the back key and taps outside the dialog do nothing, so the dialog
        // closes only through its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Drawable resource drawn in place of the default coin next to the message; it stays 0 with
     * the single-argument constructor, and fillContent treats 0 or below as a request for the
     * default coin.
     */
    private int iconRes;

    public RewardDialog(Context context, int iconRes) {
        super(context, R.style.win_sdk_no_dim_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.iconRes = iconRes;
    }

    public RewardDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
    
    /**
     * iconResId is the image under the message and btnColor is a packed color value for the button
     * fill. showCoin chooses between the bold red reward style with a coin and the small grey hint
     * style. Each call appends another view tree through addContentView.
     */
    public void fillContent(String topText, String content, int iconResId, String goText, int btnColor, boolean showCoin) {
        Context context = getContext();
        FrameLayout frameLayout = new FrameLayout(context);

        TextView tvTop = new TextView(context);
        tvTop.setTextSize(22);
        tvTop.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTop.setTextColor(Color.parseColor("#FD6058"));
        tvTop.setText(topText);
        FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Children are stacked by absolute top margins inside the 260 x 252 dp card: title at 30,
        // message at 62, image at 84 and the 40 dp tall button at 190. The button therefore ends
        // at 230 dp, 22 dp above the card's bottom edge.
        topLayoutParams.topMargin = DensityUtil.dp2px(context, 30);
        topLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(tvTop, topLayoutParams);

        TextView tvContent = new TextView(context);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setText(content);
        if (showCoin) {
            tvContent.setTextSize(16);
            tvContent.setTextColor(Color.parseColor("#FD6058"));
            tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Drawable dCoin = ContextCompat.getDrawable(context, R.drawable.win_sdk_coin);
            // A custom coin replaces the default only when iconRes is positive.
            if (iconRes > 0) {
                dCoin = ContextCompat.getDrawable(context, iconRes);
            }
            if (dCoin != null) {
                // setCompoundDrawables draws the drawable at its current bounds, so the bounds are
                // set here to the drawable's minimum size; without this step the coin would have
                // empty bounds and would not appear.
                dCoin.setBounds(0, 0, dCoin.getMinimumWidth(), dCoin.getMinimumHeight());
                tvContent.setCompoundDrawables(dCoin, null, null, null);
                tvContent.setCompoundDrawablePadding(DensityUtil.dp2px(context, 2));
            }
        } else {
            tvContent.setTextSize(13);
            tvContent.setTextColor(Color.parseColor("#A2A6A2"));
        }
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.topMargin = DensityUtil.dp2px(context, 62);
        contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(tvContent, contentLayoutParams);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(iconResId);
        FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgLayoutParams.topMargin = DensityUtil.dp2px(context, 84);
        imgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(imageView, imgLayoutParams);

        TextView textViewGo = new TextView(context);
        textViewGo.setTextSize(15);
        textViewGo.setTextColor(Color.parseColor("#FFF1C0"));
        textViewGo.setText(goText);
        textViewGo.setGravity(Gravity.CENTER);
        GradientDrawable gBackground = new GradientDrawable();
        // The radius is in raw pixels, unlike the dp sizes around it, and is larger than half the
        // button's 40 dp height on common densities, so the button reads as a pill.
        gBackground.setCornerRadius(200F);
        gBackground.setColor(btnColor);
        textViewGo.setBackground(gBackground);
        FrameLayout.LayoutParams tvGoLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 168), DensityUtil.dp2px(context, 40));
        tvGoLayoutParams.topMargin = DensityUtil.dp2px(context, 190);
        tvGoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(textViewGo, tvGoLayoutParams);

        textViewGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener never has to
                // close it itself.
                dismiss();
                if (confirmListener != null) confirmListener.onClick(v);
            }
        });

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Two colors are given and no orientation is set, so GradientDrawable's default
        // top-to-bottom direction applies.
        gradientDrawable.setColors(new int[]{Color.parseColor("#FDFCFA"), Color.parseColor("#FDEBE2")});
        gradientDrawable.setCornerRadius(DensityUtil.dp2px(context, 25));
        frameLayout.setBackground(gradientDrawable);

        ImageView closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.win_sdk_app_wall_dialog_close);
        // These params belong to the outer vertical LinearLayout, which places the close icon 32
        // dp below the card rather than inside it.
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivLp.topMargin = DensityUtil.dp2px(context, 32);
        ivLp.gravity = Gravity.CENTER_HORIZONTAL;
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (closeListener != null) closeListener.onClick(v);
            }
        });

        LinearLayout.LayoutParams flLp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 260), DensityUtil.dp2px(context, 252));
        LinearLayout mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(frameLayout, flLp);
        mLinearLayout.addView(closeView, ivLp);
        // addContentView adds the column to the dialog's window next to any content already there
        // instead of replacing it, and wrap_content sizes the column to the 260 dp card.
        addContentView(mLinearLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public RewardDialog setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    @Override
    public void show() {
        // RewardDialogFactory sets the owner activity; a dialog built directly without
        // setOwnerActivity gets null here, and show then does nothing.
        Activity hostActivity = getOwnerActivity();
        // Skipping show for a finishing activity avoids attaching a window to an activity that is
        // being torn down.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            super.show();
        }
    }
}
