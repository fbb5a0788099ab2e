/*
 * Drives one reward video ad from the mob68 SDK at a time. loadVideo builds a RewardVideoAd whose
 * listener turns SDK events into AdReporter reports and forwards them to the slot's reward
 * listener, and showVideo shows whatever ad loadVideo last created. The manager is a lazy
 * singleton, so the ad field and the rule fields are shared by all callers, and loadVideo must run
 * before showVideo or the show is skipped. Load failures go to the AppWallCallback, loadNativeAd
 * never loads and only hands over to that callback, and exceptions in the load and show paths are
 * caught and logged.
 */
package com.pw.bu.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mob68.ad.RewardVideoAd;
import com.mob68.ad.listener.IRewardVideoAdListener;
import com.pw.bu.util.Logger;
import com.pw.bu.util.StringUtils;
import com.pw.bu.util.ThreadUtils;
import com.pw.us.Setting;

import java.util.HashMap;

public class RewardVideoManager {
    /**
     * ruleType is fixed at 343 here and again in loadConfig; ruleId, ruleGroup and ruleLevel stay
     * 0 until a config is found. All four go into every report.
     */
    private int ruleType = 343;
    private int ruleId;
    private int ruleLevel;
    private int ruleGroup;

    /**
     * Holds only the most recently loaded ad: each loadVideo replaces it, and showVideo shows
     * whichever ad was created last.
     */
    RewardVideoAd rewardVideoAd;

    private static final String TAG = "";

    /**
     * Holder idiom: the instance is created when getInstance first touches InstanceHolder, and
     * class initialisation guarantees that happens once even across threads.
     */
    private static class InstanceHolder {
        private static RewardVideoManager instance = new RewardVideoManager();
    }

    public static RewardVideoManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * When no config is available the rule fields keep their previous values, and any throwable is
     * swallowed, so reports go out with whatever values were last stored.
     */
    private void loadConfig(final Context context) {
        try {
            AdConfig2 config = ConfigManager.getInstance().getConfig();
            if (config != null) {
                ruleType = 343;
                ruleId = config.getRuleId();
                ruleGroup = config.getRuleGroup();
                ruleLevel = config.getRuleLevel();
            }
        } catch (Throwable e) {
        }
    }

    public void loadVideo(final Activity activity, final Setting slot, final int sourceType, final String placementId, final int reportSType, AdLoaderFactory.AppWallCallback callback) {
        try {
            Logger.log(TAG, "fa video load th placementid = " + placementId);
            final Context context = activity.getApplicationContext();
            loadConfig(context);
            Logger.log(TAG, "fa video load");
            if (slot != null) {
                // object2 must be an AdData; otherwise the cast throws, the catch below only logs
                // it, and no ad is created.
                AdData slotData = (AdData) slot.getObject2();
                // bidInfo is captured for the listener, which later sends its priority and weight
                // as strings and passes its index to the callback on failure.
                final AdBidInfo bidInfo = slotData.getBidInfo();
                // Falls back to an empty string when the slot has no app key, so the SDK
                // constructor never receives null here.
                String appKey = "";
                if (!TextUtils.isEmpty(slotData.getAppKey())) {
                    appKey = slotData.getAppKey();
                }
                // The listener captures context, slot, sourceType, placementId, reportSType and
                // callback, but reads the rule fields from the singleton when each event fires, so
                // a later loadConfig changes what this ad reports.
                rewardVideoAd = new RewardVideoAd(activity, slotData.getAppId(), slotData.getSlotId(), appKey, new IRewardVideoAdListener() {

                    @Override
                    public void onAdClick(long time) {
                        Logger.log("IRewardVideoAdListener", "fa video click");
                        // Report codes used in this class are 5001 click, 2 load, 3001 landing
                        // page open and 4 show; the third argument is 1 on success and 0 for the
                        // failed load.
                        int type = 5001; // click
                        String from = "";
                        AdReporter.getInstance().report(context, type, 1, from, sourceType,
                                placementId, slot.getPlacementId(),
                                ruleType, ruleId, ruleGroup, ruleLevel,
                                0, slot.getUuid(), String.valueOf(slot.getAdType()),
                                reportSType, 2, "",
                                String.valueOf(bidInfo.priority), String.valueOf(bidInfo.weight), -1, "", "", "");

                        if (slot.getIRewardAdListener() != null) {
                            // A click reaches the slot listener as onDownloadStarted with an empty
                            // string.
                            slot.getIRewardAdListener().onDownloadStarted("");
                        }
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        Logger.log("IRewardVideoAdListener", "fa video failed");

                        int type = 2; // load
                        String from = "";
                        AdReporter.getInstance().report(context, type, 0, from, sourceType,
                                placementId, slot.getPlacementId(),
                                ruleType, ruleId, ruleGroup, ruleLevel,
                                0, slot.getUuid(), String.valueOf(slot.getAdType()),
                                reportSType, 0, "",
                                String.valueOf(bidInfo.priority), String.valueOf(bidInfo.weight), -1, "", "", "");
                        // Receives the failed bid's index and the callback itself; the slot
                        // listener hears nothing about the failure.
                        if (callback != null) {
                            callback.onLoadFailed(bidInfo.index, callback);
                        }
                    }

                    // Does nothing; only onAdSuccess reports the load and notifies the slot
                    // listener.
                    @Override
                    public void onAdPreSuccess() {

                    }

                    @Override
                    public void onAdSuccess() {
                        Logger.log("IRewardVideoAdListener", "fa video load succ");

                        int type = 2; // load
                        String from = "";
                        AdReporter.getInstance().report(context, type, 1, from, sourceType,
                                placementId, slot.getPlacementId(),
                                ruleType, ruleId, ruleGroup, ruleLevel,
                                0, slot.getUuid(), String.valueOf(slot.getAdType()),
                                reportSType, 0, "",
                                String.valueOf(bidInfo.priority), String.valueOf(bidInfo.weight), -1, "", "", "");

                        if (slot.getIRewardAdListener() != null) {
                            slot.getIRewardAdListener().onLoaded(slot);
                        }
                    }

                    @Override
                    public void onLandingPageClose() {
                        Logger.log("IRewardVideoAdListener", "fa video landing page close");
                        if (slot.getIRewardAdListener() != null) {
                            // Closing the landing page is the only event that calls onClosed;
                            // onVideoPlayClose just logs.
                            slot.getIRewardAdListener().onClosed();
                        }
                    }

                    @Override
                    public void onLandingPageOpen() {
                        Logger.log("IRewardVideoAdListener", "fa video landing page open");

                        int type = 3001; // landing page open
                        String from = "";
                        AdReporter.getInstance().report(context, type, 1, from, sourceType,
                                placementId, slot.getPlacementId(),
                                ruleType, ruleId, ruleGroup, ruleLevel,
                                0, slot.getUuid(), String.valueOf(slot.getAdType()),
                                reportSType, 2, "",
                                String.valueOf(bidInfo.priority), String.valueOf(bidInfo.weight), -1, "", "", "");

                        // Reads the config again at event time instead of using loadConfig's copy.
                        // The extra ClickReportTask runs only if a config exists, click reporting
                        // is enabled and the slot has a non-empty user id, and it runs on
                        // ThreadUtils.cachedPool, not the callback thread.
                        AdConfig2 config = ConfigManager.getInstance().getConfig();
                        if (config != null && config.isClickReportEnabled() && StringUtils.isNotEmpty(slot.getUserId())) {
                            new ClickReportTask()
                                    .setExtra("")
                                    .setSourceType(sourceType)
                                    .setPlacementId(slot.getPlacementId())
                                    .setUserId(slot.getUserId())
                                    .setUuid(slot.getUuid())
                                    .executeOnExecutor(ThreadUtils.cachedPool);
                        }
                    }

                    // onReward, onVideoPlayClose, onVideoPlayError and onVideoPlayStart only log,
                    // with no report or listener call, so the reward info map goes unused.
                    @Override
                    public void onReward(HashMap<String, String> info) {
                        Logger.log("IRewardVideoAdListener", "fa video onReward");
                    }

                    @Override
                    public void onVideoPlayClose(long time) {
                        Logger.log("IRewardVideoAdListener", "fa video close");
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        Logger.log("IRewardVideoAdListener", "fa video complete");
                        if (slot.getIRewardAdListener() != null) {
                            slot.getIRewardAdListener().onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoPlayError(String msg) {
                        Logger.log("IRewardVideoAdListener", "fa video play error");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        Logger.log("IRewardVideoAdListener", "fa video start");
                    }
                });
            }
        } catch (Throwable e) {
            // Any throwable during setup ends here, including a null activity or a bad object2.
            // The callback is not invoked, and rewardVideoAd keeps its old value unless the
            // constructor already returned.
            Logger.log(TAG, "" + e.toString());
        }
    }

    public void showVideo(final Activity activity, final Setting slot, final int sourceType, final String placementId, final int reportSType) {
        try {
            Logger.log(TAG, "fa video show thPlacementId = " + placementId);
            final Context context = activity.getApplicationContext();
            Logger.log(TAG, "fa video show");
            if (slot != null) {
                AdData slotData = (AdData) slot.getObject2();
                final AdBidInfo bidInfo = slotData.getBidInfo();
                // With no loaded ad, nothing is shown, reported or notified. Otherwise the show
                // report and onShowed fire as soon as showAd returns, not on an SDK event.
                if (rewardVideoAd != null) {
                    rewardVideoAd.showAd(slotData.getSlotId());

                    int type = 4; // show
                    String from = "";
                    AdReporter.getInstance().report(context, type, 1, from, sourceType,
                            placementId, slot.getPlacementId(),
                            ruleType, ruleId, ruleGroup, ruleLevel,
                            0, slot.getUuid(), String.valueOf(slot.getAdType()),
                            reportSType, 2, "",
                            String.valueOf(bidInfo.priority), String.valueOf(bidInfo.weight), -1, "", "", "");

                    if (slot.getIRewardAdListener() != null) {
                        slot.getIRewardAdListener().onShowed();
                    }
                }
            }
        } catch (Throwable e) {
            Logger.log(TAG, "" + e.toString());
        }
    }

    /**
     * Unlike the other two methods this has no catch, so when a callback is given, a null slot or
     * a non-AdData object2 throws to the caller.
     */
    public void loadNativeAd(final Activity activity, final Setting slot, final int sourceType, final String placementId, final int reportSType, AdLoaderFactory.AppWallCallback callback) {
        Logger.log(TAG, "fa native load");
        // native ads are not served here; hand over to the next source
        if (callback != null) {
            AdData slotData = (AdData) slot.getObject2();
            AdBidInfo bidInfo = slotData.getBidInfo();
            callback.onLoadFailed(bidInfo.index, callback);
        }
    }
}
