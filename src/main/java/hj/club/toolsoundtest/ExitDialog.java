/*
 * A dialog for confirming exit, built through its Builder. create inflates the exit_dialog layout
 * and wires its OK and cancel texts to the stored positive and negative listeners. It then sizes
 * the ad container from the real screen width. The dialog is passed to the listeners, so they can
 * dismiss it.
 */
package hj.club.toolsoundtest;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class ExitDialog extends Dialog {

    /**
     * The ad container argument is not stored; the Builder sizes it directly.
     */
    public ExitDialog(Context context, ViewGroup mAdContainer) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Collects listeners and text before create builds the dialog; each setter returns the builder
     * for chaining.
     */
    public static class Builder {
        private Context context;
        private String title = null;
        private String message = null;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setNegativeButton(
                DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(
                DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }
        private View contentView;

        @SuppressLint("InflateParams")
        public ExitDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View advertViewGroup = inflater.inflate(
                    R.layout.exit_dialog, null);
            LinearLayout mAdContainer = advertViewGroup.findViewById(R.id.ad_container);
            final ExitDialog dialog = new ExitDialog(context,mAdContainer);
            dialog.addContentView(advertViewGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ((TextView) advertViewGroup.findViewById(R.id.exit_dialog_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            ((TextView) advertViewGroup.findViewById(R.id.exit_dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics includes system bar areas, so the width is the full physical screen
            // width.
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            int widthPixels= displayMetrics.widthPixels;
            // Ad container: 5/6 of the screen width, 16:9 aspect ratio
            FrameLayout.LayoutParams linearParams =(FrameLayout.LayoutParams) mAdContainer.getLayoutParams();
            // Example: a 1080-pixel width gives 1080*5/6 = 900, and 900*9/16 = 506 after integer
            // division.
            linearParams.width = widthPixels*5/6;
            Log.e("appdev", "layoutParams.width="+linearParams.width);
            linearParams.height = linearParams.width*9/16;
            mAdContainer.setLayoutParams(linearParams);
            return dialog;
        }

    }

}
