/*
 * Binds a list of history records to list rows, reusing inflated rows through a ViewHolder stored
 * in each row's tag. Each row shows labelled start time, place, max, min, average and duration. A
 * record icon appears only when the record's audio file and its parent directory both exist.
 * Tapping a row opens PlayRecordActivity with every field of the record as intent extras. A long
 * press hands the record to the owning HistoryFragment's deleteClock.
 */
package hj.club.toolsoundtest;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hj.club.soundtest.R;

import java.io.File;
import java.util.List;

public class ModelAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list reference itself. Changes the fragment makes to
     * that list show up here once the adapter is notified.
     */
    List<HistoryModel> mData;
    private Context mContext;
    private HistoryFragment mHistoryFragment;

    public ModelAdapter(final HistoryFragment historyFragment, final List<HistoryModel> data) {
        super();
        this.mData = data;
        // The context comes from the fragment at construction time, and it is used later to
        // inflate rows, read strings and colours, and start activities.
        mContext = historyFragment.getContext();
        this.mHistoryFragment = historyFragment;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(final int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(final int i) {
        // The row position doubles as the id, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when mData has no items.
        return false;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view;
        final HistoryModel model = mData.get(position);
        // A null convertView means no row is available for reuse. A new one is inflated, its child
        // views are looked up once, and they are cached in a ViewHolder on the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.model_item, null);
            holder.mStartEndTime = (TextView) view.findViewById(R.id.start_end_time);
            holder.mContentView = view.findViewById(R.id.content);
            holder.mPlace = (TextView) view.findViewById(R.id.place);
            holder.mMax = (TextView) view.findViewById(R.id.max);
            holder.mMin = (TextView) view.findViewById(R.id.min);
            holder.mAvg = (TextView) view.findViewById(R.id.avg);
            holder.mBetween = (TextView) view.findViewById(R.id.between);
            holder.mRecordIcon = (ImageView) view.findViewById(R.id.record_icon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Every field is rebound on each call because a reused row still shows the previous
        // record's values.
        holder.mStartEndTime.setText(genString(mContext.getString(R.string.shijian22), model.startTime));
        holder.mPlace.setText(genString(mContext.getString(R.string.place),
                model.place != null ? model.place : "未知位置"));
        holder.mMax.setText(genString(mContext.getString(R.string.max2), model.max));
        holder.mMin.setText(genString(mContext.getString(R.string.min2), model.min));
        holder.mAvg.setText(genString(mContext.getString(R.string.avg), model.avg));
        holder.mBetween.setText(genString(mContext.getString(R.string.shichang), model.between));
        Log.e("111111", "fileName=" + model.fileName + "...position=" + position);
        // The icon is set in every branch, so a reused row never keeps a visible icon from an
        // earlier record.
        if (!TextUtils.isEmpty(model.fileName)) {
            File f = new File(model.fileName);
            if (f.getParentFile().exists() && f.exists()) {
                Log.e("111111", "file.exists()...position=" + position);
                holder.mRecordIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mRecordIcon.setVisibility(View.GONE);
            }
        } else {
            holder.mRecordIcon.setVisibility(View.GONE);
        }


        // The listeners are replaced on every bind so each one captures the model for the current
        // position, not the record the reused row showed before.
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(mContext, PlayRecordActivity.class);
                intent.putExtra("id", model.id);
                intent.putExtra("startTime", model.startTime);
                intent.putExtra("place", model.place);
                intent.putExtra("max", model.max);
                intent.putExtra("min", model.min);
                intent.putExtra("avg", model.avg);
                intent.putExtra("between", model.between);
                intent.putExtra("fileName", model.fileName);
                mContext.startActivity(intent);
            }
        });
        holder.mContentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                mHistoryFragment.deleteClock(model, false);
                return true;
            }
        });

        return view;
    }

    /**
     * Builds the label, three spaces, then the value, and colours both parts with the same colour
     * resource. For example, label "Max" and value "80" give "Max   80", with spans over 0–3 and
     * 6–8. A null value is concatenated as the text "null".
     */
    private SpannableString genString(String label, String value) {
        SpannableString text = new SpannableString(label + "   " + value);
        text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.biaozhu)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.biaozhu)),
                (label + "   ").length(), (label + "   " + value).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    class ViewHolder {
        TextView mStartEndTime;
        TextView mPlace;
        TextView mMax;
        TextView mMin;
        TextView mAvg;
        TextView mBetween;
        View mContentView;
        ImageView mRecordIcon;
    }
}
