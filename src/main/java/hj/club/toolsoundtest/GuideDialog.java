/*
 * Builds a dialog from the guide_dialog layout, wires its two text buttons to caller-supplied
 * listeners and sizes its ad container from the real screen width. Callers set values on the
 * Builder and then call create(), which inflates the layout, adds it as the dialog's content and
 * returns the dialog without showing it. create() does not read the stored title, message or
 * content view. The two listeners are read only when a button is clicked.
 */
package hj.club.toolsoundtest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import hj.club.soundtest.R;

public class GuideDialog extends Dialog {


    public GuideDialog(@NonNull Context context, ViewGroup containerView) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Fluent builder: each setter stores one value and returns the same Builder, so calls can be
     * chained before create().
     */
    public static class Builder {
        private Context context;
        private String title = null;
        private String message = null;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String values) {
            title = values;
            return this;
        }

        public Builder setMessage(String values) {
            message = values;
            return this;
        }

        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The click handlers read the listener fields when the click happens, not when create()
         * runs, so a listener set on this Builder after create() is still the one called.
         */
        public GuideDialog create() {
            View v = LayoutInflater.from(context).inflate(R.layout.guide_dialog, null);
            LinearLayout container = (LinearLayout) v.findViewById(R.id.ad_container);
            final GuideDialog dialog = new GuideDialog(context, container);
            dialog.addContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView clickButton = (TextView) v.findViewById(R.id.click_ad_button);
            clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog and BUTTON_POSITIVE are passed, so one listener can serve both
                    // buttons and tell them apart by the second argument.
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            TextView close = (TextView) v.findViewById(R.id.start_main);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });

            // getRealMetrics reports the full physical display, so the width used below is not
            // reduced by system bars.
            DisplayMetrics metrics = new DisplayMetrics();

            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getRealMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            // ad area: 5/6 of the screen width, 16:9 aspect ratio
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            // Integer arithmetic, for example 1080 px wide gives 1080 * 5 / 6 = 900.
            layoutParams.width =  screenWidth * 5 / 6;
            Log.e("GuideDialog","layoutParams.width="+layoutParams.width);
            // Continuing the example, 900 * 9 / 16 = 506, since the fraction is truncated.
            layoutParams.height = layoutParams.width *9 /16;
            container.setLayoutParams(layoutParams);

            return dialog;
        }
    }
}
