/*
 * Builds a permission-warning dialog whose content comes from a fixed layout. Builder collects
 * listeners through chained setters. create() inflates warn_dialog_view and attaches it to a new
 * PermissionTipDialog with a transparent window background. It fills the title, message and
 * confirm button text from string resources and routes confirm clicks to the stored positive
 * listener. The click handler reads that listener only when the button is pressed, so
 * setPositiveButton may be called before or after create(), but it must be called before the first
 * click.
 */
package hj.club.toolsoundtest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hj.club.soundtest.R;

/**
 * 权限被禁止的提示弹框
 */
public class PermissionTipDialog extends Dialog {
    public PermissionTipDialog(Context context) {
        super(context);
    }

    /**
     * Each setter stores its argument and returns this builder, so calls can be chained before
     * create().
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

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Marked for API 17 because Display.getRealMetrics, used below, was added at that level.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public PermissionTipDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
           final View v= inflater.inflate(R.layout.warn_dialog_view, null);

            final PermissionTipDialog dialog = new PermissionTipDialog(context);
            // Passing MATCH_PARENT for both sides lets the inflated layout fill the dialog's
            // content area.
            dialog.addContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // With a transparent window background, only the inflated layout's own drawing is
            // visible around the content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView warn_title = (TextView) v.findViewById(R.id.warn_title);
             warn_title.setText(R.string.permission_warn_title);


            TextView warn_message = (TextView) v.findViewById(R.id.warn_message);
            warn_message.setText(R.string.permission_warn_message);

            Button positiveButton = v.findViewById(R.id.confirm);
            positiveButton.setText(R.string.permission_warn_button_positive);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog itself is passed as the DialogInterface, with BUTTON_POSITIVE.
                    // Nothing here dismisses it, so the listener has to.
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });


            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;



            return dialog;
        }

    }

}
