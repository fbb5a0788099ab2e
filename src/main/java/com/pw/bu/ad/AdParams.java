/*
 * A serializable holder for the parameters of one ad request or ad item. It carries identifiers
 * for the package, app, slot, placement, ad unit, user and uuid, plus click, page and landing
 * URLs, size and position, and title, image, video and duration. Each setter stores its argument
 * and returns the same instance so calls can be chained, and each getter returns the stored field
 * as is. autoPlay and silent are plain public flags read and written directly.
 */
package com.pw.bu.ad;

import java.io.Serializable;

public class AdParams implements Serializable {

    /**
     * name starts as an empty string while the other reference fields stay null until set, so
     * getName returns null only after setName(null).
     */
    private String name = "";
    private String packageName;
    private String adType;
    private String slotId;
    private String appId;
    private String placementId;
    private String userId;
    private String adUnit;
    private String clickUrl;
    private String pageUrl;
    private String uuid;
    /**
     * The int fields default to 0 until set, and nothing checks their range, so zero or negative
     * sizes, positions and durations pass through unchanged.
     */
    private int position;
    private int width;
    private int height;
    private String title;
    private String imageUrl;
    private String videoUrl;
    private int duration;

    /**
     * Stored separately from clickUrl and pageUrl; each of the three URLs has its own setter and
     * getter and none is derived from another.
     */
    private String landingUrl;

    /**
     * autoPlay and silent have no accessors; callers assign them directly, and both start false.
     */
    public boolean autoPlay = false;

    public boolean silent = false;

    /**
     * Returning this lets a request be built in one expression, e.g. new
     * AdParams().setWidth(640).setHeight(360) leaves every other field at its default.
     */
    public AdParams setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdParams setName(String mName) {
        this.name = mName;
        return this;
    }

    public String getName() {
        return name;
    }

    public AdParams setHeight(int mHeight) {
        this.height = mHeight;
        return this;
    }

    public AdParams setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdParams setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Despite the parameter name, this writes userId; the uuid field changes only through setUuid.
     */
    public AdParams setUserId(String uuid) {
        this.userId = uuid;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public AdParams setPosition(int pos) {
        this.position = pos;
        return this;
    }

    public AdParams setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public AdParams setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public String getAdType() {
        return adType;
    }

    public AdParams setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public String getSlotId() {
        return slotId;
    }

    public AdParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public AdParams setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AdParams setAdUnit(String adUnitId) {
        this.adUnit = adUnitId;
        return this;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public AdParams setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public AdParams setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public AdParams setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
        return this;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getWidth() {
        return width;
    }

    public AdParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public AdParams setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public AdParams setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
