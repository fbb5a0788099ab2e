/*
 * Shows saved measurement records in reverse of the order the database returns them and offers a
 * slide-up popup to confirm deleting one record. onCreate loads every record from the Database
 * singleton into mData. deleteClock builds the popup, and its confirm button deletes the record
 * from the database and from mData before dismissing. A mask view is made visible when the popup
 * opens, and the popup's dismiss listener hides it again whichever way the popup closes.
 */
package hj.club.toolsoundtest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import hj.club.soundtest.R;

import java.util.Collections;
import java.util.List;

public class HistoryActivity extends BaseActivity {

    private Database mDatabase;
    private ListView mListView;
    private List<HistoryModel> mData;
    private ModelAdapter mAdapter;
    private PopupWindow mMenuPop;
    private int mPopWidth;
    private int mPopHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabase = Database.getInstance(this);
        setContentView(R.layout.activity_history);
        findViewById(R.id.status).setBackgroundColor(getResources().getColor(R.color.bj));
        CommonTitleBar title = (CommonTitleBar) findViewById(R.id.common_title_bar);
        title.setTitleText(getString(R.string.history));
        // The left title-bar button closes this screen.
        title.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.exit_2);
        title.setTitleColor(getResources().getColor(R.color.white));
        title.setBackgroundColor(getResources().getColor(R.color.bj));
        mListView = (ListView) findViewById(R.id.container);
        mData = mDatabase.getAllClocks();
        // Reversed in place. deleteClock later removes records from this same list object.
        Collections.reverse(mData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Only one popup exists at a time: any earlier popup is dismissed and mMenuPop is then
     * replaced. The confirm, cancel, key and touch handlers therefore act on the newest popup.
     */
    public void deleteClock(final HistoryModel cm) {

        if (mMenuPop != null) {
            mMenuPop.dismiss();
        }
        View v = View.inflate(this, R.layout.delete_alert, null);
        // The root view must be focusable in touch mode to receive key events, which the back-key
        // listener below depends on.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        View confirm = v.findViewById(R.id.confirm);
        View cancel = v.findViewById(R.id.cancel);
        TextView message = (TextView) v.findViewById(com.pw.R.id.text);
        message.setText(getString(R.string.isdelete));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatabase.deleteClock(cm);
                findViewById(R.id.mask).setVisibility(View.GONE);
                // HistoryModel does not override equals, so this removes only the same object
                // instance. cm must come from mData itself.
                mData.remove(cm);
                mAdapter.notifyDataSetChanged();
                mMenuPop.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.mask).setVisibility(View.GONE);
                mMenuPop.dismiss();
            }
        });
        // The back key is consumed to close the popup rather than leave the activity. onKey fires
        // for both key down and key up, and dismissing a popup that is already closed has no
        // effect.
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mMenuPop.dismiss();
                    findViewById(R.id.mask).setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        // A touch on the popup's background closes it. Touches that a child button consumes do not
        // reach this listener.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mMenuPop != null && mMenuPop.isShowing()) {
                    mMenuPop.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The fourth argument makes the popup focusable, so it takes key events, including back,
        // while it is shown.
        mMenuPop = new PopupWindow(v, Utils.getWidth(HistoryActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuPop.setAnimationStyle(R.style.popwin_anim_style_bottom);
        mMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                findViewById(R.id.mask).setVisibility(View.GONE);
            }
        });
        // The popup is placed at x 0 and y from Utils.getHeight. The mask is shown right after, so
        // it stays up until the dismiss listener hides it.
        mMenuPop.showAtLocation((View) findViewById(R.id.root), Gravity.NO_GRAVITY, 0, Utils.getHeight(this));
        findViewById(R.id.mask).setVisibility(View.VISIBLE);
    }
}
