/*
 * A title bar that inflates a shared layout into itself, offering a left button, two right
 * buttons, a title text and a background area. The setters look up the child views by id on each
 * call and replace their image, click listener, text or colour. The back helpers put an exit icon
 * on the left button that either finishes the activity or finishes it with the "fun" result.
 */
package hj.club.toolsoundtest;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hj.club.soundtest.R;

public class CommonTitleBar extends LinearLayout {
    private Context context;
    private View view;

    /**
     * Only the (Context, AttributeSet) constructor exists, so the bar is meant to be created by
     * XML inflation.
     */
    public CommonTitleBar(Context context, AttributeSet attrs ) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_common_titlebar, this);
    }

    /**
     * A later call to setLeft replaces both the icon and this listener, because they share
     * title_left_btn.
     */
    public void setBackFinish(final Activity activity) {
        ((ImageView)view.findViewById(R.id.title_left_btn)).setImageResource(R.mipmap.exit);
        view.findViewById(R.id.title_left_btn ).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
    /**
     * Finishing through finishWithFun sets result code 20010, which a parent started with
     * startFunActivity can detect.
     */
    public void setBackFinishWithFun(final BaseActivity activity) {
        ((ImageView)view.findViewById(R.id.title_left_btn)).setImageResource(R.mipmap.exit);
        view.findViewById(R.id.title_left_btn ).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finishWithFun();
            }
        });
    }

    /**
     * id is a drawable resource id for the left button image.
     */
    public void setLeft(OnClickListener onClickListener,int id) {
        ((ImageView)view.findViewById(R.id.title_left_btn)).setImageResource(id);
        view.findViewById(R.id.title_left_btn).setOnClickListener(onClickListener);
    }

    /**
     * Makes the second right button visible first, because unlike setRight it may be hidden;
     * setRight2Visible can hide it again.
     */
    public void setRight2(OnClickListener onClickListener,int id){
        view.findViewById(R.id.title_right_btn2).setVisibility(VISIBLE);
        ((ImageView)view.findViewById(R.id.title_right_btn2)).setImageResource(id);
        view.findViewById(R.id.title_right_btn2 ).setOnClickListener(onClickListener);
    }
    public void setRight2Visible(int visible){
        view.findViewById(R.id.title_right_btn2).setVisibility(visible);
    }

    public void setRight(OnClickListener onClickListener,int id){
        ((ImageView)view.findViewById(R.id.title_right_btn)).setImageResource(id);
        view.findViewById(R.id.title_right_btn ).setOnClickListener(onClickListener);
    }

    public void setTitleText(String text) {
        ((TextView)view.findViewById(R.id.title_text)).setText(text);
    }

    public void setTitleColor(int color) {
        ((TextView)view.findViewById(R.id.title_text)).setTextColor(color);
    }

    /**
     * Overridden so the colour goes to the inner background_area view, not this LinearLayout
     * itself.
     */
    @Override
    public void setBackgroundColor(int color) {
        view.findViewById(R.id.background_area).setBackgroundColor(color);
    }
}
