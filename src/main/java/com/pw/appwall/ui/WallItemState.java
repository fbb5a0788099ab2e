/*
 * Plain mutable holder pairing an offer with install, download, open flags, timestamp and
 * progress.
 */
package com.pw.appwall.ui;

import com.pw.bu.ad.AdBundle;

public class WallItemState {
    public boolean isInstalled;
    public boolean isDownloaded;
    public boolean isOpened;

    public long timestamp;
    public int progress;

    public AdBundle offer;
}
