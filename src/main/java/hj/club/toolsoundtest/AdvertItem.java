/*
 * A row view for an advertised app: it inflates a fixed layout into itself, and setAdvertItem
 * fills in the icon and name from an AdvertManager.PackageInfo. The button reads "open" or
 * "download" depending on whether AdvertManager reports the app as available.
 */
package hj.club.toolsoundtest;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hj.club.soundtest.R;
import hj.easyfone.advert.AdvertManager;

public class AdvertItem extends FrameLayout {
    private Context mContext;
    private ImageView imageView;
    private TextView textView;
    private TextView mButton;

    public AdvertItem(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.advert_item_layout, this);
        imageView = view.findViewById(R.id.app_icon);
        textView = view.findViewById(R.id.app_name);
        // The button id comes from the com.pw R class, not the app's own R, so the inflated layout
        // must contain a view with that id.
        mButton = view.findViewById(com.pw.R.id.button);
    }

    public void setAdvertItem(AdvertManager.PackageInfo packageInfo) {
        imageView.setImageResource(packageInfo.drawable);
        textView.setText(packageInfo.name);
        textView.setTextColor(Color.WHITE);
        // The label depends only on the AdvertManager check with the context; packageInfo is not
        // passed to it.
        if (AdvertManager.getInstance(mContext).isAvilible(mContext)) {
            mButton.setText(mContext.getString(R.string.open));
        } else {
            mButton.setText(mContext.getString(R.string.download));
        }

    }
}
