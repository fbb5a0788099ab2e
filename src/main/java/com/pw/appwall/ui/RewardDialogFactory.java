/*
 * Builds the app wall's reward popups for four moments: task finished, download complete, install
 * succeeded and install failed. Each public method fixes the texts and image and passes them to
 * create or createWithTheme. Those two helpers construct the dialog, record the activity as its
 * owner so that RewardDialog.show will display it, and fill in the layout. Only the task-finished
 * popup uses the coin style and a custom coin, and callers still attach listeners and call show
 * themselves.
 */
package com.pw.appwall.ui;

import android.app.Activity;

import com.pw.R;

/**
 * 奖励提示弹窗的创建方法
 */
public class RewardDialogFactory {

    /**
     * The content reads "+" and the reward, for example 50 becomes "+50", drawn with a coin icon.
     * A coinId above 0 replaces the default coin. btnColor is a color value, not a resource id.
     */
    public static RewardDialog createTaskFinished(Activity activity, int reward, int btnColor, int coinId) {
        return createWithTheme(activity, "恭喜你完成任务!", "+" + reward, R.drawable.win_sdk_app_wall_dialog_finish, "赚取更多奖励", btnColor, true, coinId);
    }

    public static RewardDialog createInstallFailed(Activity activity, int btnColor) {
        return create(activity, "安装失败了!", "安装成功有机会获得奖励哦～", R.drawable.win_sdk_app_wall_dialog_fail, "安装领奖励", btnColor, false);
    }

    public static RewardDialog createInstallSuccess(Activity activity, int btnColor) {
        return create(activity, "恭喜你安装成功!", "打开领取奖励～", R.drawable.win_sdk_app_wall_dialog_success, "打开应用", btnColor, false);
    }

    /**
     * Uses the single-argument constructor, so the coin icon stays the default; every caller of
     * this method passes showCoin false, so no coin is drawn.
     */
    private static RewardDialog create(Activity activity, String topText, String content, int iconResId, String goBtnText, int btnColor, boolean showCoin) {
        RewardDialog rewardDialog = new RewardDialog(activity);
        // Needed for display, because RewardDialog.show returns without showing when no owner
        // activity is set.
        rewardDialog.setOwnerActivity(activity);
        rewardDialog.fillContent(topText, content, iconResId, goBtnText, btnColor, showCoin);
        return rewardDialog;
    }

    private static RewardDialog createWithTheme(Activity activity, String topText, String content, int iconResId, String goBtnText, int btnColor, boolean showCoin, int coinId) {
        // Follows the same steps as create but passes coinId to the constructor, so a positive id
        // replaces the default coin beside the reward text.
        RewardDialog rewardDialog = new RewardDialog(activity, coinId);
        rewardDialog.setOwnerActivity(activity);
        rewardDialog.fillContent(topText, content, iconResId, goBtnText, btnColor, showCoin);
        return rewardDialog;
    }

    public static RewardDialog createDownloadComplete(Activity activity, int btnColor) {
        return create(activity, "恭喜你完成下载!", "安装并打开应用，就可以获得奖励～", R.drawable.win_sdk_app_wall_dialog_success, "马上安装", btnColor, false);
    }
}
