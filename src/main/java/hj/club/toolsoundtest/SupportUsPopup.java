/*
 * Dialog showing a rotating image: the layout is inflated in createDialogView, the rotation starts
 * whenever the dialog resumes and stops when it is dismissed.
 */
package hj.club.toolsoundtest;

import android.view.LayoutInflater;
import android.view.View;

import hj.club.soundtest.R;

public class SupportUsPopup extends BaseDialogBox{
    private RotateAnimView rotateAnimView;
    @Override
    protected View createDialogView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.popup_support_us, null, false);
        rotateAnimView = view.findViewById(R.id.support_us_rotate_anim);
        rotateAnimView.setImageResource(R.mipmap.rotate_anim_img);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // rotateAnimView stays null until createDialogView has run.
        if(rotateAnimView != null){
            rotateAnimView.startRotateAnim();
        }
    }

    @Override
    protected void onDismissDialog() {
        if(rotateAnimView != null){
            rotateAnimView.stopRotateAnim();
        }
    }
}
