/*
 * Feeds a RecyclerView app wall with a flat row list built from two ad lists: a banner at position
 * 0, then an optional "like" section and an optional "hot" section, each a head row followed by
 * item rows. getItemCount, getItemViewType and getItemAt each rebuild the same position layout
 * from the current list sizes, so they stay in step only because they share that arithmetic.
 * setStyle supplies the reward amount, the theme drawables and the AppWallConfig that
 * onBindViewHolder reads. Taps on an item go through handleClick, which writes the reward onto the
 * ad before passing it to the registered OnItemClickListener.
 */
package com.pw.appwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pw.R;
import com.pw.image.ImageLoader;
import com.pw.bu.ad.AdBundle;
import com.pw.bu.ad.ConfigManager;
import com.pw.bu.ad.model.AdInfo2;
import com.pw.bu.util.DensityUtil;
import com.pw.bu.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String logTag = "";

    /**
     * Replaced wholesale by setLikeItems, which stores the caller's list reference; its size
     * drives every position calculation below, as does the size of hotItems.
     */
    private List<AdBundle> likeItems;
    private List<AdBundle> hotItems;
    private Context context;

    /**
     * These three theme drawables are built only in setStyle; bindReward and the banner bind use
     * them as they stand.
     */
    private ColorDrawable solidBackground;
    private GradientDrawable buttonBackground;
    private GradientDrawable bannerBackground;

    private int themeColor;
    private int iconRes;
    /**
     * Set by setStyle, where a passed 0 becomes 800; it is shown on the item buttons and copied
     * onto each clicked ad.
     */
    private int rewardAmount;
    private int extraCount;
    private Drawable coinIcon;

    /**
     * Fetched from ConfigManager in setStyle, and every read in onBindViewHolder checks it for
     * null before use.
     */
    private AppWallConfig config;

    public AppWallAdapter(Context context) {
        this.context = context;
        likeItems = new ArrayList<>();
        hotItems = new ArrayList<>();
        coinIcon = context.getResources().getDrawable(R.drawable.win_sdk_coin);
        coinIcon.setBounds(0, 0, coinIcon.getMinimumWidth(), coinIcon.getMinimumHeight());
    }

    public interface OnItemClickListener {
        void onClick(int position, AdBundle ad);
    }

    private OnItemClickListener listener;

    /**
     * Runs only when a listener is set: the ad's source gets the current rewardAmount and is
     * stored back as the coin task before the listener sees it. Any exception is logged and
     * swallowed, so a failing click does nothing.
     */
    private void handleClick(int position, AdBundle ad) {
        try {
            Logger.log(logTag, "");
            if (listener != null) {
                AdInfo2 source = ad.getSource();
                source.reward = rewardAmount;
                ad.setCoinTask(source);

                listener.onClick(position, ad);
            }
        } catch (Throwable t) {
            Logger.log(logTag, "" + t.toString());
        }
    }

    /**
     * Like items sit at positions 2 through size+1; with 3 like items, positions 2, 3 and 4 are
     * true and 5 (the hot head) is false. With no like items the range is empty, so every item
     * counts as hot.
     */
    private boolean isLikeItem(int position) {
        return position >= 2 && position <= likeItems.size() + 1;
    }

    /**
     * Maps an item row position to its list entry; with both lists present the hot index skips the
     * banner, both heads and all like items. Example with 3 like and 2 hot items: position 6 gives
     * hotItems.get(0) and 7 gives hotItems.get(1). With one list, position 2 is its first entry.
     * Only positions of type 2 or 3 map to an entry.
     */
    private AdBundle getItemAt(int position) {
        if (likeItems.size() > 0 && hotItems.size() > 0) {
            if (position >= likeItems.size() + 2) {
                return hotItems.get(position - likeItems.size() - 3);
            } else {
                return likeItems.get(position - 2);
            }
        } else if (likeItems.size() > 0) {
            return likeItems.get(position - 2);
        } else if (hotItems.size() > 0) {
            return hotItems.get(position - 2);
        }
        return null;
    }

    /**
     * Expected before binding, since it builds the drawables and loads the config that binding
     * reads. A 0 amount falls back to 800; an exception leaves any fields set so far in place and
     * is only logged.
     */
    public void setStyle(int amount, int extra, int color, int coinIcon) {
        try {
            this.rewardAmount = amount;
            if (this.rewardAmount == 0) {
                this.rewardAmount = 800;
            }
            extraCount = extra;
            iconRes = coinIcon;
            themeColor = color;
            solidBackground = new ColorDrawable();
            solidBackground.setColor(themeColor);

            buttonBackground = new GradientDrawable();
            // A 100dp radius is larger than the button's half height, so the button background
            // becomes a pill.
            buttonBackground.setCornerRadius(DensityUtil.dpToPx(context, 100));
            buttonBackground.setColor(themeColor);

            float r = DensityUtil.dpToPx(context, 6);
            bannerBackground = new GradientDrawable();
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the bottom corners of the banner are rounded by 6dp.
            bannerBackground.setCornerRadii(new float[]{0, 0, 0, 0, r, r, r, r});
            bannerBackground.setColor(themeColor);

            config = ConfigManager.getInstance().getAppWallConfig();
        } catch (Throwable t) {
            Logger.log(logTag, "" + t.toString());
        }
    }

    public void setListener(OnItemClickListener l) {
        this.listener = l;
    }

    /**
     * A null list is ignored and keeps the current items; any other list triggers a full refresh
     * because every position may shift.
     */
    public void setLikeItems(List<AdBundle> list) {
        if (list == null)
            return;
        likeItems = list;
        notifyDataSetChanged();
    }

    public void setHotItems(List<AdBundle> list) {
        if (list == null)
            return;
        hotItems = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Each non-empty section adds its items plus one head row, and the banner always adds one.
        // With 3 like and 2 hot items: 4 + 1 + 3 = 8; with both lists empty the count is 1, the
        // banner alone.
        int count = 0;
        if (likeItems.size() > 0) {
            count += likeItems.size() + 1;
        }
        count += 1;
        if (hotItems.size() > 0) {
            count += hotItems.size() + 1;
        }
        return count;
    }

    // 0: banner, 1: section head, 2: item, 3: last item of a section
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        // With both sections, the heads sit at 1 and L+2 and the last items at L+1 and count-1;
        // for L=3 and H=2 that is heads 1 and 5, last items 4 and 7, and every other row type 2.
        if (likeItems.size() > 0 && hotItems.size() > 0) {
            if (position == 1 || position == likeItems.size() + 2) {
                return 1;
            }
            if (position == likeItems.size() + 1 || position == getItemCount() - 1) {
                return 3;
            }
            return 2;
        } else if (likeItems.size() > 0) {
            if (position == 1) {
                return 1;
            }
            if (likeItems.size() + 1 == position) {
                return 3;
            }
        } else if (hotItems.size() > 0) {
            if (position == 1) {
                return 1;
            }
            if (hotItems.size() + 1 == position) {
                return 3;
            }
        } else {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch checks both the view type and the holder class, so a mismatched holder is
        // left unbound; any exception is logged so one bad row does not stop the list.
        try {
            if (getItemViewType(position) == 0 && holder instanceof BannerViewHolder) {
                BannerViewHolder vh = (BannerViewHolder) holder;
                // The themed background is applied before the config check, so the banner keeps
                // the theme color even when no config is loaded.
                vh.itemView.setBackground(bannerBackground);
                if (config == null)
                    return;
                vh.descView.setText(config.getBannerText());
                return;
            }
            if (getItemViewType(position) == 1 && holder instanceof HeadViewHolder) {
                HeadViewHolder vh = (HeadViewHolder) holder;
                // Position 1 with like items is the like head: no divider and the head title.
                // Every other head, the hot head or the only head when there are no likes, shows
                // the divider and the subtitle.
                if (position == 1 && !likeItems.isEmpty()) {
                    vh.divider.setVisibility(View.GONE);
                    vh.titleView.setText("");
                    // The built-in text is used when the config is missing or its string is null
                    // or empty.
                    if (config == null || TextUtils.isEmpty(config.getHeadTitle())) {
                        vh.descView.setText("安装并打开任一APP，就能获取奖励！");
                    } else {
                        vh.descView.setText(config.getHeadTitle());
                    }
                } else {
                    vh.divider.setVisibility(View.VISIBLE);
                    vh.titleView.setText("");
                    if (config == null || TextUtils.isEmpty(config.getHeadSubtitle())) {
                        vh.descView.setText("下载后，成功安装并打开，就能获取奖励！");
                    } else {
                        vh.descView.setText(config.getHeadSubtitle());
                    }
                }
                return;
            }
            if ((getItemViewType(position) == 2 || getItemViewType(position) == 3)
                    && holder instanceof ItemViewHolder) {
                final ItemViewHolder vh = (ItemViewHolder) holder;

                // Height and background are set on every bind because a recycled holder may move
                // between last and ordinary rows: last rows are 78dp with their own drawable,
                // others 72dp.
                ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
                if (getItemViewType(position) == 3) {
                    lp.height = DensityUtil.dpToPx(context, 78);
                    Drawable d = ContextCompat.getDrawable(context, R.drawable.win_sdk_bg_item_app_wall_last);
                    vh.itemView.setBackground(d);
                } else {
                    lp.height = DensityUtil.dpToPx(context, 72);
                    vh.itemView.setBackgroundColor(Color.parseColor(""));
                }
                vh.itemView.setLayoutParams(lp);

                // For type 2 and 3 positions getItemAt returns an entry from one of the two lists.
                final AdBundle bundle = getItemAt(position);
                AdInfo2 item = bundle.getSource();
                ImageLoader.load(context.getApplicationContext(), item.iconUrl, vh.icon);
                vh.bindName(item.name, item.status);

                vh.descView.setText(item.description);

                // Cleared first so a recycled row does not keep the next-day note from an earlier
                // bind.
                vh.rewardInfo.setVisibility(View.GONE);
                vh.rewardInfo.setText("");
                // Status 0 and 1 show the reward amount with the coin icon; any other status asks
                // AppWallManager.shouldShow(2, id) whether to switch the button to the tip text
                // and show the next-day note instead.
                if (item.status == 0) {
                    String tip = "";
                    if (config == null || TextUtils.isEmpty(config.getTipZero())) {
                        tip = "";
                    } else {
                        tip = config.getTipZero();
                    }
                    vh.bindReward(rewardAmount, true, tip);
                } else if (item.status == 1) {
                    String tip = "";
                    if (config == null || TextUtils.isEmpty(config.getTipOne())) {
                        tip = "";
                    } else {
                        tip = config.getTipOne();
                    }
                    vh.bindReward(rewardAmount, true, tip);
                } else {
                    String tip = "";
                    if (config == null || TextUtils.isEmpty(config.getTipTwo())) {
                        tip = "";
                    } else {
                        tip = config.getTipTwo();
                    }
                    boolean showTomorrowTip = AppWallManager.getInstance().shouldShow(2, item.id);
                    if (showTomorrowTip) {
                        vh.rewardInfo.setText("明日再来赚更多");
                        vh.rewardInfo.setVisibility(View.VISIBLE);
                        vh.bindReward(rewardAmount, false, tip);
                    } else {
                        vh.bindReward(rewardAmount, true, tip);
                    }
                }

                // Listeners are set on each bind so they capture this row's position and bundle;
                // button and row both end in handleClick and differ only in the logged text.
                vh.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isLikeItem(position)) {
                            Logger.log(logTag, "like click");
                        } else {
                            Logger.log(logTag, "hot click");
                        }
                        handleClick(position, bundle);
                    }
                });

                vh.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isLikeItem(position)) {
                            Logger.log(logTag, "like click2");
                        } else {
                            Logger.log(logTag, "hot click2");
                        }
                        handleClick(position, bundle);
                    }
                });

                return;
            }
        } catch (Throwable t) {
            Logger.log(logTag, "" + t.toString());
        }
    }

    /**
     * Types 2 and 3 share one layout; the last-row height and background are applied in
     * onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 0) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.win_sdk_item_app_wall_banner, parent, false);
            return new BannerViewHolder(rootView);
        }

        if (type == 1) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.win_sdk_item_app_wall_head, parent, false);
            return new HeadViewHolder(rootView);
        }

        if (type == 2 || type == 3) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.win_sdk_item_app_wall, parent, false);
            return new ItemViewHolder(rootView);
        }
        return null;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        TextView descView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.win_item_banner_desc);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        View divider;
        TextView titleView;
        TextView descView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.win_sdk_type_divider);
            titleView = (TextView) itemView.findViewById(R.id.win_sdk_head_title);
            descView = (TextView) itemView.findViewById(R.id.win_sdk_head_desc);
        }
    }

    /**
     * Holds the item row views looked up once, plus the two bind helpers that read the adapter's
     * theme fields.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView icon;
        TextView nameView;
        TextView descView;
        FrameLayout buttonWrapper;
        TextView button;
        TextView rewardInfo;

        public ItemViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.win_item_layout);
            icon = (ImageView) itemView.findViewById(R.id.win_item_icon);
            nameView = (TextView) itemView.findViewById(R.id.win_item_name);
            descView = (TextView) itemView.findViewById(R.id.win_item_desc);
            buttonWrapper = (FrameLayout) itemView.findViewById(R.id.win_item_button_wrapper);
            button = (TextView) itemView.findViewById(R.id.win_item_button);
            rewardInfo = (TextView) itemView.findViewById(R.id.win_item_reward_info);
        }

        /**
         * When the flag is true the button shows "+amount" (or no text for 0) with a coin
         * drawable; when false it shows the tip and drops the drawable. Bounds must be set on the
         * drawable because setCompoundDrawables does not size it.
         */
        void bindReward(int amount, boolean isInstalled, String tip) {
            buttonWrapper.setBackground(buttonBackground);
            if (isInstalled) {
                if (amount != 0) {
                    button.setText("+" + amount);
                } else {
                    button.setText("");
                }
                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                Drawable d = ContextCompat.getDrawable(context, R.drawable.win_sdk_coin);
                // A positive iconRes from setStyle replaces the default coin; 0, the unset value,
                // keeps the default.
                if (iconRes > 0) {
                    d = ContextCompat.getDrawable(context, iconRes);
                }
                if (d != null) {
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    button.setCompoundDrawables(d, null, null, null);
                    button.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 3));
                }
            } else {
                button.setText(tip);
                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                button.setCompoundDrawables(null, null, null, null);
            }
        }

        /**
         * Names are cut to 10 characters for status 0 and to 6 for other statuses, with "..."
         * added; "ABCDEFGHIJKL" becomes "ABCDEFGHIJ..." at status 0 and "ABCDEF..." otherwise.
         */
        void bindName(String name, int status) {
            StringBuilder sb = new StringBuilder();
            if (status == 0) {
                if (name.length() <= 10) {
                    sb.append(name);
                } else {
                    sb.append(name, 0, 10);
                    sb.append("...");
                }
            } else {
                if (name.length() <= 6) {
                    sb.append(name);
                } else {
                    sb.append(name, 0, 6);
                    sb.append("...");
                }
            }
            nameView.setText(sb.toString());
        }
    }
}
