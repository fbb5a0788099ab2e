/*
 * Runs the app-wall flow as one shared instance. launchAppWall loads the remote config and the
 * saved timestamps, then starts AppWallActivity with an AdInfo2 built from the Setting. Taps on
 * wall items reach handleAppWallClick, which branches on the item's state: pending handling,
 * opening a click URL, or opening an installed app. The tapped item is recorded in adCache, and
 * resumeActiveAd later checks its three flags and routes it to handleClick or the task helper
 * after a delay. Reward eligibility rests on per-ad timestamps saved to preferences, and every
 * report carries the cached config values.
 */
package com.pw.appwall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pw.bu.ad.AdBundle;
import com.pw.bu.ad.AdLoaderFactory;
import com.pw.bu.ad.AdManager2;
import com.pw.bu.ad.AdReporter;
import com.pw.bu.ad.ConfigManager;
import com.pw.bu.ad.SafeAsyncTask;
import com.pw.bu.ad.model.AdInfo2;
import com.pw.bu.ad.model.callback.AdRefreshCallback;
import com.pw.bu.net.AdClickHandler;
import com.pw.bu.net.ReportTask;
import com.pw.bu.net.ServerResponse;
import com.pw.bu.util.DensityUtil;
import com.pw.bu.util.Logger;
import com.pw.bu.util.PrefsHelper;
import com.pw.bu.util.ThreadUtils;
import com.pw.bu.util.TimeUtil;
import com.pw.us.Setting;
import com.pw.view.AppWallActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppWallManager {
    private static final String TAG = "com.pw.bu.a.a.i";
    /**
     * Set once loadConfig finds a config. reset does not clear it, so the config fields stay fixed
     * for the life of the instance after the first success.
     */
    private boolean configLoaded = false;

    private int configTotal;

    private int configPageIndex;

    private int configType;

    /**
     * Sent with every report. It starts at 343 and becomes 399 once a config has been loaded.
     */
    private int positionCode = 343;

    private RewardDialog dialog;

    /**
     * Tapped items keyed by the id passed to putAdState, which callers give as a package name. The
     * put and set methods create it lazily, and reset drops it to null.
     */
    private HashMap<String, WallItemState> adCache;

    /**
     * The last id given to putAdState. It is the fallback when setAdDownloaded or setAdInstalled
     * get an empty id, and it is the key resumeActiveAd checks.
     */
    private String currentAdId;

    private boolean visible = false;

    /**
     * Soft reference, so the manager does not keep the activity alive. Every dialog method returns
     * early when it is null or cleared.
     */
    private SoftReference<AppWallActivity> activityRef;

    private RefreshListener refreshListener;

    /**
     * Makes reportListShown send list reports once, until reset clears it.
     */
    private boolean listLoaded = false;

    /**
     * Ad id to the time in ms of its last reward, saved under preference key waw_bn as "id,time;"
     * pairs.
     */
    private HashMap<String, Long> lastRewardTimes;

    /**
     * Ad id to the time in ms of its last action, saved under preference key waw_an in the same
     * "id,time;" format.
     */
    private HashMap<String, Long> lastActionTimes;

    /**
     * Assigned in launchAppWall. The dialog methods read its color without a null check, so they
     * depend on a launch having happened first.
     */
    private Setting setting;

    public interface RefreshListener{
        void onRefresh();
    }

    private static class SingletonHolder{
        /**
         * Created on first use of getInstance; the JVM initializes the holder class only once.
         */
        private static AppWallManager INSTANCE = new AppWallManager();
    }

    public static AppWallManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * 上报
     * @param context
     * @param adId
     * @param status
     */
    private void sendReport(final Context context, String adId, int status, final SafeAsyncTask.ResultCallback callback){
        // The callback gets the server's response text, which handleReward parses into a
        // ServerResponse.
        ReportTask task = new ReportTask(callback);
        task.setParams(DensityUtil.getDeviceInfo(context), adId, status);
        task.executeOnExecutor(ThreadUtils.cachedPool);
    }

    /**
     * 保存字符串
     * @param context
     * @param key
     * @param value
     */
    public static void saveString(Context context, String key, String value){
        PrefsHelper.putString(context, key, value);
    }

    /**
     * 展示任务完成对话框
     */
    private void showDialog(final AdInfo2 adInfo){
        if(getActivityRef() == null || getActivityRef().get() == null){
            return;
        }
        // All three dialog methods share this field, so dismissing the previous dialog keeps at
        // most one on screen.
        if(this.dialog != null){
            this.dialog.dismiss();
        }
        // The dialog shows the item's rewardCoin with the configured wall color and coin icon.
        this.dialog = RewardDialogFactory.createTaskFinished(getInstance().getActivityRef().get(), adInfo.rewardCoin, setting.getAppWallColor(), adInfo.coinResId);
        this.dialog.show();

    }

    /**
     * 加载时间戳
     * @param context
     */
    private void loadTimestamps(Context context){
        try {
            if(lastActionTimes == null){
                lastActionTimes = new HashMap<String, Long>();
            }
            // split(";") drops the trailing empty piece. For example, "a,100;b,200;" gives a→100
            // and b→200.
            String actionTimesString = AppWallManager.readString(context, "waw_an");
            if (!TextUtils.isEmpty(actionTimesString)) {
                String[] items = actionTimesString.split(";");
                int size = items.length;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        // A malformed entry throws into the catch below. Entries parsed before it
                        // stay in the map, but the reward times are then not loaded at all.
                        lastActionTimes.put(items[i].split(",")[0], Long.valueOf(items[i].split(",")[1]));
                    }
                }
            }


            // 任务完成时间
            if(lastRewardTimes == null){
                lastRewardTimes = new HashMap<String, Long>();
            }
            String rewardTimesString = AppWallManager.readString(context, "waw_bn");
            if (!TextUtils.isEmpty(rewardTimesString)) {
                String[] items = rewardTimesString.split(";");
                int size = items.length;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        lastRewardTimes.put(items[i].split(",")[0], Long.valueOf(items[i].split(",")[1]));
                    }
                }
            }
        }catch(Throwable e){
            Logger.debug(TAG, "ag ini mp e: " + e.toString());
        }

    }

    /**
     * 读取字符串
     * @param context
     * @param key
     * @return
     */
    public static String readString(Context context, String key){
        return PrefsHelper.getString(context, key);
    }

    /**
     * 获取配置信息
     * @param context
     */
    private void loadConfig(Context context){
        try{
            // 如果已经获取了配置信息，则不需要再次获取
            if(configLoaded){
                return;
            }
            // A null config leaves configLoaded false, so the next call tries again.
            AppWallConfig config = ConfigManager.getInstance().getAppWallConfig();
            if(config != null){
                positionCode = 399;
                configTotal = config.getTotal();
                configPageIndex = config.getPageIndex();
                configType = config.getType();
                configLoaded = true;
            }
        }catch(Throwable e){
        }
    }

    /**
     * 展示任务对话框
     */
    private void showSimpleDialog() {
        if(getActivityRef() == null || getActivityRef().get() == null){
            return;
        }
        if(this.dialog != null){
            this.dialog.dismiss();
        }
        // Shown when the click-URL handler finishes for a state-1 item.
        this.dialog = RewardDialogFactory.createInstallFailed(getInstance().getActivityRef().get(), setting.getAppWallColor());
        this.dialog.show();
    }

    /**
     * 启动AppWall
     * @param activity
     * @param setting
     */
    public void launchAppWall(Activity activity, Setting setting, int from, String userId, int width,
                              AdLoaderFactory.AppWallCallback appwallListener){
        try {
            // The application context has no activity task, which is why FLAG_ACTIVITY_NEW_TASK is
            // added before startActivity.
            Context context = activity.getApplicationContext();
            // 获取配置信息
            loadConfig(context);
            // 获取保存的时间戳
            loadTimestamps(context);
            AppWallTaskHelper.getInstance().init(context, setting);
            // Stored here because the dialog and report methods read it later.
            this.setting = setting;
            AdInfo2 adInfo = new AdInfo2();
            adInfo.sourceType = 8;
            adInfo.sourceId = "";
            adInfo.placementId = setting.getPlacementId();
            adInfo.adType = String.valueOf(setting.getAdType());
            adInfo.slotIndex = 0;
            adInfo.extra = "";
            Logger.debug(TAG, "aw mng set id = " + setting.getUuid());
            // The setting's uuid travels to the activity inside the intent extra "ad_data".
            adInfo.uuid = setting.getUuid();

            adInfo.openCoin = setting.getAppWallOpenCoin();
            adInfo.installCoin = setting.getAppWallInstallCoin();
            adInfo.title = setting.getAppWallTitle();
            adInfo.backIconResId = setting.getAppWallBackIconResId();
            adInfo.color = setting.getAppWallColor();

            adInfo.coinResId = setting.getAppWallCoinResId();
            adInfo.resultCode = -1;

            Intent intent = new Intent(context, AppWallActivity.class);
            intent.putExtra("ad_data", adInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // onLoaded fires once startActivity returns, not when the activity is actually on
            // screen.
            if(setting != null && setting.getAppwallListener() != null){
                setting.getAppwallListener().onLoaded(setting);
            }

        }catch(Throwable e){
            // Any failure, including a null setting, is only logged, and the wall is not started.
            Logger.debug(TAG, "ag ld e: " + e.toString());
        }
    }

    /**
     * 重新加载 当前点击的广告
     * @param context
     */
    public void resumeActiveAd(final Context context){
        // Nothing is pending until a tap has gone through putAdState.
        if(TextUtils.isEmpty(currentAdId)){
            return;
        }

        // Sets isOpened only if isInstalled is already set and the tap is under 120 s old.
        setAdInstalled(currentAdId, true);

        // Ready only when the downloaded, installed and opened flags are all true.
        if(isAdReady(currentAdId)){
            Logger.debug(TAG, "aw fill active");
            if(adCache != null && adCache.containsKey(currentAdId)){
                final WallItemState item = adCache.get(currentAdId);
                // The delay equals the time since the tap, and drops to 0 at 6000 ms or more. At
                // 2500 ms after the tap, the action runs 2500 ms later; at 7000 ms it runs at
                // once.
                long delay = System.currentTimeMillis() - item.timestamp;
                if(delay >= 6000){
                    delay = 0;
                }

                ThreadUtils.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // putAdState is called with progress 1 in this code, so that value leads
                        // to the reward path in handleClick. Progress 2 goes to the task helper.
                        if(item.progress == 1){
                            Logger.debug(TAG, "aw active like");
                            handleClick(context, item.offer.getSource(), item.offer,
                                    item.offer.getSource().uuid,
                                    refreshListener);
                        }

                        if(item.progress == 2){
                            Logger.debug(TAG, "aw active hot");
                            AppWallTaskHelper.getInstance().handleActive(context, item.offer, item.offer.getSource(), refreshListener);
                        }
                    }
                }, delay);

            }
        }
    }

    /**
     * 上报 状态
     * @param context
     * @param reportType
     * @param adInfo
     * @param position
     */
    public void reportStatus(Context context, int reportType, AdInfo2 adInfo, String position) {
        if(adInfo == null){
            return;
        }
        try{
            // Each type makes the same AdReporter call, with the type as its second argument. Type
            // 2 sends -2 instead of resultCode, and only type 8 sends rewardCoin where the others
            // send 0. Any other type sends nothing.
            if(reportType == 2){
                AdReporter.getInstance().report(context, 2, 1, "", adInfo.sourceType, adInfo.sourceId, adInfo.placementId,
                        positionCode,
                        configTotal, configPageIndex, configType, 0, position,
                        adInfo.adType, adInfo.slotIndex, 2, adInfo.extra,
                        "", "", -2, 0, adInfo.packageName, adInfo.offerId);
            }
            if(reportType == 3){
                AdReporter.getInstance().report(context, 3, 1, "", adInfo.sourceType, adInfo.sourceId, adInfo.placementId,
                        positionCode,
                        configTotal, configPageIndex, configType, 0, position,
                        adInfo.adType, adInfo.slotIndex, 2, adInfo.extra,
                        "", "", adInfo.resultCode, 0, adInfo.packageName, adInfo.offerId);
            }

            // 展示上报
            if(reportType == 4){
                // Type 4 also tells the host listener that the wall was shown.
                if(setting != null && setting.getAppwallListener() != null){
                    setting.getAppwallListener().onShowed();
                }
                AdReporter.getInstance().report(context, 4, 1, "", adInfo.sourceType, adInfo.sourceId, adInfo.placementId,
                        positionCode,
                        configTotal, configPageIndex, configType, 0, position,
                        adInfo.adType, adInfo.slotIndex, 2, adInfo.extra,
                        "", "", adInfo.resultCode, 0, adInfo.packageName, adInfo.offerId);
            }

            // 点击上报
            if(reportType == 5){
                AdReporter.getInstance().report(context, 5, 1, "", adInfo.sourceType, adInfo.sourceId, adInfo.placementId,
                        positionCode,
                        configTotal, configPageIndex, configType, 0, position,
                        adInfo.adType, adInfo.slotIndex, 2, adInfo.extra,
                        "", "", adInfo.resultCode, 0, adInfo.packageName, adInfo.offerId);
            }

            if(reportType == 9){
                AdReporter.getInstance().report(context, 9, 1, "", adInfo.sourceType, adInfo.sourceId, adInfo.placementId,
                        positionCode,
                        configTotal, configPageIndex, configType, 0, position,
                        adInfo.adType, adInfo.slotIndex, 2, adInfo.extra,
                        "", "", adInfo.resultCode, 0, adInfo.packageName, adInfo.offerId);
            }

            if(reportType == 7){
                AdReporter.getInstance().report(context, 7, 1, "", adInfo.sourceType, adInfo.sourceId, adInfo.placementId,
                        positionCode,
                        configTotal, configPageIndex, configType, 0, position,
                        adInfo.adType, adInfo.slotIndex, 2, adInfo.extra,
                        "", "", adInfo.resultCode, 0, adInfo.packageName, adInfo.offerId);
            }

            if(reportType == 8){
                AdReporter.getInstance().report(context, 8, 1, "", adInfo.sourceType, adInfo.sourceId, adInfo.placementId,
                        positionCode,
                        configTotal, configPageIndex, configType, 0, position,
                        adInfo.adType, adInfo.slotIndex, 2, adInfo.extra,
                        "", "", adInfo.resultCode, adInfo.rewardCoin, adInfo.packageName, adInfo.offerId);
            }

        }catch(Throwable e){
            Logger.debug(TAG, "ag st e: " + e.toString());
        }

    }

    /**
     * 处理任务完成
     * @param context
     * @param adInfo
     */
    public void handleReward(final Context context, final AdInfo2 adInfo) {

        if(adInfo == null){
            return;
        }

        // The report is keyed by the package name, with status 2.
        sendReport(context, adInfo.packageName, 2, new SafeAsyncTask.ResultCallback() {
            @Override
            public void onResult(String result) {

                ServerResponse response = new ServerResponse(result);
                // A reward is granted only with code 200 and no failure. Both other outcomes
                // report onReward(2, 0) and show no dialog.
                if (response.getCode() == 200) {
                    if (!response.isFailed()) {

                        // 任务完成回调
                        if(setting != null && setting.getAppwallListener() != null){
                            setting.getAppwallListener().onReward(2, adInfo.rewardCoin);
                        }
                        // 展示任务完成对话框
                        showDialog(adInfo);
                    } else {
                        if(setting != null && setting.getAppwallListener() != null){
                            setting.getAppwallListener().onReward(2, 0);// reward 0 for unsuccess
                        }
                    }


                }else{

                    if(setting != null && setting.getAppwallListener() != null){
                        setting.getAppwallListener().onReward(2, 0);// reward 0 for unsuccess
                    }
                }

            }
        });
    }

    /**
     * 处理AppWall点击
     * @param context
     * @param adInfo
     * @param offer
     * @param position
     * @param refreshListener
     */
    public void handleClick(final Context context, final AdInfo2 adInfo, AdBundle offer, String position,
                                   final RefreshListener refreshListener){

        // 任务完成时间仍在有效期内时不再处理
        if (!shouldShow(2, adInfo.packageName)) {
            // The list is refreshed through the listener once the ad state update completes.
            AdManager2.getInstance().updateAdState(adInfo.packageName, 2, 1,
                    new AdRefreshCallback(){
                        @Override
                        public void onComplete() {
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        }
                    });
            AdManager2.getInstance().reportTask(context, 2, offer.getStyleAd(), offer.getCoinTask(), "");
            // The reward time is recorded before the server answers. A second click within the
            // period is skipped even if the server later rejects this one.
            AppWallManager.getInstance().recordRewardTime(context, adInfo.packageName);
            // Type 8 is the only report that carries rewardCoin.
            reportStatus(context, 8, adInfo, position);


            // 处理奖励
            handleReward(context, adInfo);
        }

    }

    /**
     * 展示 对话框
     * @param context
     * @param offer
     * @param position
     * @param refreshListener
     */
    public void showAdDialog(final Context context, final AdBundle offer, final String position,
                              final RefreshListener refreshListener){

        if(getActivityRef() == null || getActivityRef().get() == null){
            return;
        }
        if(this.dialog != null){
            this.dialog.dismiss();
        }

        // On confirm, the item moves to state 2, is stored back on the offer and is cached with
        // progress 1. handleAppWallClick then runs with needCallback false, so no click report is
        // sent, and state 2 takes the open-app branch.
        this.dialog = RewardDialogFactory.createInstallSuccess(getInstance().getActivityRef().get()
                , setting.getAppWallColor())
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdInfo2 adInfo = offer.getSource();
                        adInfo.state = 2;
                        offer.setCoinTask(adInfo);

                        putAdState(adInfo.packageName, offer, 1, true);

                        handleAppWallClick(getActivityRef().get(), context, offer, position, false, refreshListener);
                    }
                });
        this.dialog.show();
    }

    /**
     * 记录操作时间戳
     * @param context
     * @param adId
     */
    public void recordActionTime(Context context, String adId){
        try {
            if(lastActionTimes == null){
                lastActionTimes = new HashMap<>();
            }

            // An existing timestamp is kept while still within the period and replaced only after
            // it expires. The stored time therefore marks the start of the current period.
            if (lastActionTimes.containsKey(adId)) {
                if(!TimeUtil.isWithinPeriod(lastActionTimes.get(adId).longValue())){
                    lastActionTimes.remove(adId);
                    lastActionTimes.put(adId, System.currentTimeMillis());
                }
            } else {
                lastActionTimes.put(adId, System.currentTimeMillis());
            }

            // 重新保存SharedPref
            StringBuilder builder1 = new StringBuilder();
            // The whole map is rewritten each time, in the format loadTimestamps parses. Failures
            // are swallowed, so the saved copy can lag behind memory.
            for (Map.Entry<String, Long> entry : lastActionTimes.entrySet()) {
                builder1.append(entry.getKey());
                builder1.append(",");
                builder1.append(String.valueOf(entry.getValue()));
                builder1.append(";");
            }
            AppWallManager.saveString(context, "waw_an", builder1.toString());

        }catch(Throwable e){
        }
    }

    /**
     * 上报展示
     * @param context
     * @param adBundles
     * @param position
     */
    public void reportListShown(final Context context, final List<AdBundle> adBundles, final String position) {

        if(listLoaded){
            return;
        }
        // 条目上报
        if (adBundles != null && adBundles.size() > 0) {
            final int size = adBundles.size();
            Logger.debug(TAG, "lk ads size = " + size);
            for (int i = 0; i < size; i++) {
               final AdInfo2 adInfo = adBundles.get(i).getSource();
                // Each item sends type 3 and then type 4; type 4 also fires onShowed once per
                // item.
                reportStatus(context, 3, adInfo, position);
                reportStatus(context, 4, adInfo, position);
            }
            // Set only for a non-empty list, so an empty or null list allows a later call to
            // report.
            listLoaded = true;
        }
    }

    /**
     * 把AppWallActivity 赋值到Manager里面
     * @param activity
     */
    public void setActivity(AppWallActivity activity) {
        this.activityRef = new SoftReference<>(activity);
    }

    /**
     * 处理点击
     * @param activity
     * @param context
     * @param offer
     * @param position
     * @param needCallback 是否上报点击
     * @param refreshListener
     */
    public void handleAppWallClick(AppWallActivity activity, final Context context, AdBundle offer,
                                     String position, boolean needCallback,
                                     final AppWallManager.RefreshListener refreshListener){

        try{
            // 点击事件回调
            if(setting != null && setting.getAppwallListener() != null){
                setting.getAppwallListener().onClicked();
            }

            // The activity and listener are stored for later dialogs and for resumeActiveAd.
            setActivity(activity);
            this.refreshListener = refreshListener;
            // Loaded again here in case launchAppWall found no config.
            loadConfig(context);
            final AdInfo2 adInfo = offer.getSource();
            if(adInfo.state == 0){
                AppWallTaskHelper.getInstance().handlePending(context, offer, refreshListener, true);
            }else if(adInfo.state == 1){
                if(needCallback) {
                    reportStatus(context, 5, adInfo, position);
                }
                // Any pending task from the helper is cancelled before the new tap is handled.
                AppWallTaskHelper.getInstance().cancelPending();
                reportStatus(context, 9, adInfo, position);
                AdClickHandler.getInstance().handle(context, adInfo.clickUrl, new AdClickHandler.ClickCallback(){
                    @Override
                    public void onFinish() {
                        showSimpleDialog();
                    }
                });

                // Watches the offer first, then attaches the listener for that offer.
                OfferWatcher.getInstance().watch(offer);
                OfferWatcher.getInstance().setListener(offer, refreshListener);
            }else{
                if(needCallback) {
                    reportStatus(context, 5, adInfo, position);
                }
                AppWallTaskHelper.getInstance().cancelPending();
                // 添加缓存，记录点击的广告
                putAdState(adInfo.packageName, offer, 1, true);
                // 开始执行打开
                if (DensityUtil.isAppInstalled(context, adInfo.packageName)) {// app 已安装，直接打开
                    TimeUtil.openApp(context, adInfo.packageName);
                }else { // app 已卸载
                    // When the app is gone, a short toast is shown and the ad is refreshed so the
                    // list can update.
                    Toast.makeText(context, "该应用已卸载了", Toast.LENGTH_SHORT).show();
                    AdManager2.getInstance().refreshAd(adInfo.packageName, new AdRefreshCallback() {
                        @Override
                        public void onComplete() {
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        }
                    });
                }

            }
        }catch(Throwable e){
            Logger.debug(TAG, "ag he e: " + e.toString());
        }

    }

    /**
     * 记录”任务完成“的时间戳
     * @param context
     * @param adId
     */
    public void recordRewardTime(Context context, String adId){
        // Same keep-until-expiry rule as recordActionTime, saved under key waw_bn.
        try {
            if(lastRewardTimes == null){
                lastRewardTimes = new HashMap<String, Long>();
            }

            if (lastRewardTimes.containsKey(adId)) {
                if(!TimeUtil.isWithinPeriod(lastRewardTimes.get(adId).longValue())){
                    lastRewardTimes.remove(adId);
                    lastRewardTimes.put(adId, System.currentTimeMillis());
                }
            } else {
                lastRewardTimes.put(adId, System.currentTimeMillis());
            }

            // 重新保存SharedPref
            StringBuilder builder1 = new StringBuilder();
            for (Map.Entry<String, Long> entry : lastRewardTimes.entrySet()) {
                builder1.append(entry.getKey());
                builder1.append(",");
                builder1.append(String.valueOf(entry.getValue()));
                builder1.append(";");
            }
            AppWallManager.saveString(context, "waw_bn", builder1.toString());

        }catch(Throwable e){
        }
    }

    /**
     * An existing entry keeps its original offer even if a different bundle is passed. Progress,
     * the flag and the timestamp are overwritten, which restarts the 120 s window.
     */
    public void putAdState(String adId, AdBundle adBundle, int progress, boolean isDownloaded) {
        if (adCache == null) {
            adCache = new HashMap<String, WallItemState>();
        }

        this.currentAdId = adId;

        WallItemState item = new WallItemState();

        if (adCache.containsKey(adId)) {
            item = adCache.get(adId);
        } else {
            item.offer = adBundle;
        }
        item.progress = progress;
        item.isDownloaded = isDownloaded;
        item.timestamp = System.currentTimeMillis();

        adCache.put(adId, item);
    }

    /**
     * Sets isInstalled, and only when isDownloaded is set and the entry is under 120000 ms old. An
     * item tapped 90 s ago qualifies; one tapped 130 s ago is ignored. An empty id falls back to
     * currentAdId.
     */
    public void setAdDownloaded(String adId, boolean isDownloaded) {
        if (adCache == null) {
            adCache = new HashMap<String, WallItemState>();
        }

        if(TextUtils.isEmpty(adId)){
            adId = currentAdId;
        }

        if(TextUtils.isEmpty(adId)){
            return;
        }

        if (adCache.containsKey(adId) && adCache.get(adId).isDownloaded
                && (System.currentTimeMillis() - adCache.get(adId).timestamp < 120000)) {
            WallItemState item = adCache.get(adId);
            item.isInstalled = isDownloaded;
            adCache.put(adId, item);
        }
    }

    /**
     * Sets isOpened under the same 120000 ms window, but only once isInstalled is set. An empty id
     * falls back to currentAdId.
     */
    public void setAdInstalled(String adId, boolean isInstalled) {
        if (adCache == null) {
            adCache = new HashMap<String, WallItemState>();
        }

        if(TextUtils.isEmpty(adId)){
            adId = currentAdId;
        }

        if(TextUtils.isEmpty(adId)){
            return;
        }

        if (adCache.containsKey(adId) && adCache.get(adId).isInstalled
                && (System.currentTimeMillis() - adCache.get(adId).timestamp < 120000)) {
            WallItemState item = adCache.get(adId);
            item.isOpened = isInstalled;
            adCache.put(adId, item);
        }
    }

    /**
     * 对应类型记录的时间戳是否仍在有效期内
     * @param actionType 1 为操作时间戳，2 为任务完成时间戳
     * @param adId 广告ID
     * @return
     */
    public boolean shouldShow(int actionType, String adId){
        // Returns true when a timestamp of the given type exists and is still within TimeUtil's
        // period. Any actionType other than 1 or 2 returns false. It reads the maps directly, so
        // it expects loadTimestamps or a record method to have created them.
        boolean shouldShowActiveOffer;
        boolean shouldShowRewardOffer;

        shouldShowActiveOffer = actionType == 1 && lastActionTimes.containsKey(adId)
                && TimeUtil.isWithinPeriod(lastActionTimes.get(adId).longValue());

        shouldShowRewardOffer = actionType == 2 && lastRewardTimes.containsKey(adId)
                && TimeUtil.isWithinPeriod(lastRewardTimes.get(adId).longValue());

        return (shouldShowActiveOffer || shouldShowRewardOffer);
    }

    /**
     * Returns false for an empty id or a missing cache entry; otherwise all three flags must be
     * true.
     */
    public boolean isAdReady(String currentId) {
        if (!TextUtils.isEmpty(currentId) && adCache != null && adCache.containsKey(currentId)
                && (adCache.get(currentId).isDownloaded) && adCache.get(currentId).isInstalled
                && adCache.get(currentId).isOpened) {
            return true;
        }
        return false;
    }

    public void setVisible(boolean visible){
        this.visible = visible;
    }

    public boolean isVisible(){
        return this.visible;
    }

    public SoftReference<AppWallActivity> getActivityRef(){
        return this.activityRef;
    }

    /**
     * 销毁
     */
    public void reset(){
        // Clears only the per-session state. Config, timestamps, the setting and the activity
        // reference survive a reset.
        if(adCache != null){
            adCache.clear();
        }
        adCache = null;
        currentAdId = null;
        refreshListener = null;
        listLoaded = false;
    }
}
