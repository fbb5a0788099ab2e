/*
 * Fragment version of the history list. It loads records in reverse database order, reloads them
 * each time the fragment becomes visible to the user, and offers deleting one record or all
 * records through a bottom popup. It also requests one native ad through AdManager and fills a
 * small ad card when an ad loads. mData is the list given to ModelAdapter, so every reload or
 * deletion changes it in place and then calls notifyDataSetChanged. isDestroy is set on detach and
 * stops the ad callback from starting an icon load after that.
 */
package hj.club.toolsoundtest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pw.WinLib;
import com.pw.us.AdInfo;
import com.pw.us.IAdListener;
import com.pw.us.Setting;

import hj.club.soundtest.R;

import java.util.Collections;
import java.util.List;

public class HistoryFragment extends Fragment {

    private Database mDatabase;
    private ListView mListView;
    private List<HistoryModel> mData;
    private ModelAdapter mAdapter;
    private PopupWindow mMenuPop;
    private int mPopWidth;
    private int mPopHeight;
    private View group;
    private boolean isDestroy = false;

    /**
     * Returns a fragment with an empty arguments bundle. param1 and param2 are not read.
     */
    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because deleteClock later looks up the root and mask views in it.
        group = inflater.inflate(R.layout.fragment_history, container, false);
        mDatabase = Database.getInstance(getActivity());
        mListView = (ListView) group.findViewById(R.id.container);
        mData = mDatabase.getAllClocks();
        Collections.reverse(mData);
        // The adapter is handed the fragment and mData. Later changes to mData are each followed
        // by notifyDataSetChanged.
        mAdapter = new ModelAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        TextView clean = (TextView) group.findViewById(R.id.clean_all);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isDeleteAll true, the confirm handler never reads the record argument, so
                // passing null is accepted.
                deleteClock(null, true);
            }
        });
        showAd(group);
        return group;
    }

    /**
     * The ad card becomes visible only in onLoaded with a non-null AdInfo, and its close button
     * hides it again. Views are captured as finals so the asynchronous callback can fill them.
     */
    private void showAd(View v) {
        final LinearLayout adContainer = (LinearLayout) v.findViewById(R.id.ad_container);
        final ImageView adIcon = (ImageView) v.findViewById(R.id.ad_icon);
        final TextView adTitle = (TextView) v.findViewById(R.id.ad_title);
        final TextView adMessage = (TextView) v.findViewById(R.id.ad_message);
        ImageView adClose = (ImageView) v.findViewById(R.id.ad_close);
        adClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContainer.setVisibility(View.GONE);
            }
        });
        Setting setting = new Setting(getActivity(), 1, "YOUR_AD_SLOT_ID", new IAdListener() {
            @Override
            public void onLoaded(AdInfo adInfo,Setting setting) {
                // A null AdInfo leaves the card as it was, with nothing filled.
                if (adInfo != null) {
                    adTitle.setText(adInfo.getTitle());
                    adMessage.setText(adInfo.getDesc());
                    // Glide.with needs a live activity, so the icon load is skipped once the
                    // fragment is detached or has no activity.
                    if (getActivity() != null && !isDestroy) {
                        Glide.with(getActivity()).load(adInfo.getIconUrl()).into(adIcon);
                    }
                    // Registers the same Setting whose view group and click view were set to
                    // adContainer before the request was made.
                    WinLib.regView(getActivity(), setting);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String s) {
                Log.e("ad_tag", "插屏 error, msg = " + s);
            }

            @Override
            public void onInstalled() {

            }
            @Override
            public void onDownloadStarted() {

            }

            @Override
            public void onDownloadFinished(String apkFilePath) {
            }

            @Override
            public void onShowed() {

            }

            @Override
            public void onClicked() {

            }
        });



        // Both are set before showNativeAD, so the ad container is already attached to the Setting
        // when onLoaded registers it.
        setting.setViewGroup(adContainer);
        setting.setClickViewList(adContainer);
        AdManager.getInstance().showNativeAD(getActivity(), setting);
    }


    /**
     * This can be called before onCreateView has run. The mData null check skips the reload then,
     * and onCreateView loads the data itself. The reload uses the same clear, addAll and reverse
     * order as the first load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mData != null) {
            mData.clear();
            mData.addAll(mDatabase.getAllClocks());
            Collections.reverse(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isDeleteAll selects both the prompt text and the action run on confirm. Otherwise cm must be
     * an instance taken from mData.
     */
    public void deleteClock(final HistoryModel cm, final boolean isDeleteAll) {

        if (mMenuPop != null) {
            mMenuPop.dismiss();
        }
        View v = View.inflate(getActivity(), R.layout.delete_alert, null);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        View confirm = v.findViewById(R.id.confirm);
        View cancel = v.findViewById(R.id.cancel);
        TextView message = (TextView) v.findViewById(com.pw.R.id.text);
        if (isDeleteAll) {
            message.setText(getString(R.string.delete_all));
        } else {
            message.setText(getString(R.string.isdelete));
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDeleteAll) {
                    // Order: files under Utils.DIRPATH first, then all database rows, then the
                    // in-memory list, and finally the adapter refresh.
                    Utils.delAllFile(Utils.DIRPATH);
                    mDatabase.deleteAllClocks();
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mDatabase.deleteClock(cm);
                    // Removal matches by object identity because HistoryModel does not override
                    // equals.
                    mData.remove(cm);
                    mAdapter.notifyDataSetChanged();
                }
                mMenuPop.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuPop.dismiss();
            }
        });
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed so that it closes the popup instead of the host
                // activity. Dismissing twice, on key down and key up, has no further effect.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mMenuPop.dismiss();
                    group.findViewById(R.id.mask).setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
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
        // Focusable popup, so the back-key listener above receives events. The animation and
        // position match the activity's delete popup.
        mMenuPop = new PopupWindow(v, Utils.getWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuPop.setAnimationStyle(R.style.popwin_anim_style_bottom);
        mMenuPop.showAtLocation((View) group.findViewById(R.id.root), Gravity.NO_GRAVITY, 0, Utils.getHeight(getActivity()));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Set on detach rather than destroy. It is read only by the ad callback before loading the
        // icon.
        isDestroy = true;
    }


}
