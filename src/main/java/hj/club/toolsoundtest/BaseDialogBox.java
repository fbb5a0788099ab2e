/*
 * Base class for dialog fragments built as an AlertDialog around a subclass-supplied view.
 * onCreateDialog stores the activity as context and then asks createDialogView for the content.
 * onCreateView makes the window background transparent. Every dismissal is routed to the subclass
 * through the final onDismiss, which calls onDismissDialog.
 */
package hj.club.toolsoundtest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public  abstract class BaseDialogBox extends DialogFragment{
    protected Context context;
    private View view;


    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismissDialog();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the custom view's own shape and corners show
        // instead of the default dialog frame.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // context is assigned here, before createDialogView, so subclasses can use it while
        // building their view.
        context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        view = createDialogView(getActivity().getLayoutInflater());
        builder.setView(view);
        return builder.create();
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "");
    }

    public void dismissDialog() {
        dismiss();
    }

    protected abstract View createDialogView(LayoutInflater layoutInflater);

    protected abstract void onDismissDialog();
}
