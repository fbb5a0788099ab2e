/*
 * Keeps a set of views with attached data and reports, after layout or draw activity, which of
 * them are visible or hidden. Listeners on the root ViewTreeObserver call scheduleScan, which
 * posts one ScanTask 250 ms later on the main looper; the task checks each tracked view through
 * ViewVisibility and passes both maps to the callback. Each track call stamps the entry with a
 * running counter, and every 50 calls entries not stamped in the last 50 are dropped. All methods
 * are expected on the main thread, because the map and flags are unsynchronised and the scan runs
 * there.
 */
package com.pw.bu.util.visibility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pw.bu.util.Logger;
import com.pw.bu.util.XorText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewTracker<T> {
    private static final String logTag = "";

    /**
     * Set by destroy; the shown methods do not read it.
     */
    private boolean destroyed;
    /**
     * True while a ScanTask is posted and not yet run; it folds many layout or draw events into
     * one scan.
     */
    private boolean scheduled;
    /**
     * Grows by one on every track call and serves both as the lastSeen stamp and as the trigger
     * for eviction every 50 calls.
     */
    private long frameCounter = 0;
    /**
     * Minimum visible share, in percent, that a view needs to count as visible in a scan.
     */
    private int threshold = 5;                  // 显示阈值%
    private Callback<T> callback;
    private Map<View, Entry<T>> trackedViews = new HashMap<>(6);
    /**
     * Static, so it is shared by all trackers: it maps a view's identity hash to the identity hash
     * of the callback set when that view was tracked.
     */
    private static SparseIntArray viewIds = new SparseIntArray();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScanTask scanTask = new ScanTask();           // 扫描异步任务
    /**
     * Reused scratch list so stale views are gathered during iteration and removed afterwards,
     * which avoids modifying trackedViews while iterating it.
     */
    private final ArrayList<View> staleViews = new ArrayList<>(50);

    /**
     * Weakly held, so a dead or dropped observer lets attachObserver find a new one.
     */
    private WeakReference<ViewTreeObserver> observerRef = new WeakReference<>(null);    // view监听事件
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Returns true so the pending draw still goes ahead.
            scheduleScan();
            return true;
        }
    };
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            scheduleScan();
        }
    };

    //构造函数--open---

    public ViewTracker(Context context) {
        attachObserver(context, null);
    }

    //构造函数--end---

    //事件执行--start---

    /**
     * 移除不活跃的监听的view对象
     */
    private void evictStale(long frameCounter) {
        // An entry is stale when lastSeen is below the cutoff. With cutoff 50 (counter at 100),
        // views last tracked at stamps 0 to 49 are removed and those stamped 50 to 99 stay.
        try {
            for (Map.Entry<View, Entry<T>> entry : trackedViews.entrySet()) {
                Entry<T> rec = entry.getValue();
                if (rec.lastSeen < frameCounter)
                    staleViews.add(entry.getKey());
            }

            for (View view : staleViews)
                remove(view);

            staleViews.clear();
        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
        }
    }

    private void attachObserver(Context c, View fallback) {
        // Does nothing while the observer already held is alive; a dead one causes listeners to be
        // attached to the current root's observer.
        ViewTreeObserver vto = observerRef.get();
        if (vto != null && vto.isAlive())
            return;

        View v = ViewVisibility.findRootView(c, fallback);
        if (v == null)
            return;

        vto = v.getViewTreeObserver();
        if (!vto.isAlive())
            return;

        observerRef = new WeakReference<>(vto);
        vto.removeOnPreDrawListener(preDrawListener);              // 临时observer合并过来的监听先移除，避免重复
        vto.removeGlobalOnLayoutListener(globalLayoutListener);
        vto.addOnPreDrawListener(preDrawListener);
        vto.addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * 跟踪监听
     */
    private void trackView(View v) {
        // A null-data track keeps any data already stored for the view, and a new entry's value
        // stays null.
        attachObserver(v.getContext(), v);
        Entry<T> e = trackedViews.get(v);
        if (e == null) {                                                // 首次添加传参 为空
            e = new Entry<T>();
            trackedViews.put(v, e);
            scheduleScan();     // 扫描view是否可视  添加延时任务
        }
        // Stores the counter's value before it is incremented, the same stamp track uses.
        e.lastSeen = frameCounter++;
        if (0 == frameCounter % 50) {                          // 清理不活跃的监听对象
            evictStale(frameCounter - 50);
        }
    }

    /**
     * Remove all views currently tracked.
     */
    public void clear() {
        // Drops pending handler messages with code 0 and resets scheduled, so the next
        // scheduleScan posts again.
        trackedViews.clear();
        handler.removeMessages(0);
        scheduled = false;
    }

    public void remove(View v) {
        // Only the map entry goes; listeners and the static id map are left as they are.
        if (trackedViews != null) {
            trackedViews.remove(v);
        }
    }

    public void track(View view, T data) {
        // A null data value takes the simpler trackView path, which skips the identity-hash
        // record.
        if (data == null) {
            trackView(view);
            return;
        }

        // 记录view与当前回调的对应关系
        if (viewIds != null) {
            // Records whichever callback is set at this moment, which may be null before
            // setCallback.
            viewIds.put(System.identityHashCode(view), System.identityHashCode(callback));
        }

        Entry<T> entry = trackedViews.get(view);
        if (entry == null) {
            entry = new Entry<T>();
            entry.value = data;
            trackedViews.put(view, entry);
            scheduleScan();
        } else {
            entry.value = data;
        }
        // Stamps before incrementing, so the first tracked view gets 0; the check below fires when
        // the counter reaches 50, 100 and so on.
        entry.lastSeen = frameCounter;
        attachObserver(view.getContext(), view);
        frameCounter++;
        if (0 == frameCounter % 50) {
            evictStale(frameCounter - 50);
        }
    }

    public void setCallback(final Callback<T> callback) {
        this.callback = callback;
    }

    public void destroy() {
        try {
            // Clears tracked views and the pending flag first, then unhooks both listeners only if
            // the observer is still alive, and finally cancels any posted ScanTask.
            clear();
            destroyed = true;
            ViewTreeObserver vto = observerRef.get();
            if (vto != null && vto.isAlive())
                vto.removeOnPreDrawListener(preDrawListener);
            if (vto != null && vto.isAlive())
                vto.removeGlobalOnLayoutListener(globalLayoutListener);
            observerRef.clear();
            callback = null;
            if (scanTask != null) {
                if (scanTask.hiddenViews != null) {
                    scanTask.hiddenViews.clear();
                }
                if (handler != null) {
                    handler.removeCallbacks(scanTask);
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
        }
    }

    //事件执行--end---

    public void scheduleScan() {
        // At most one ScanTask is pending; events before it runs only end up in that scan.
        if (scheduled) {
            return;
        }
        scheduled = true;
        handler.postDelayed(scanTask, 250);                 // 线程延时 执行 方法
    }

    /**
     * 延时扫描任务：检查所有被跟踪view的可见性并回调结果
     */
    class ScanTask implements Runnable {
        public final Map<View, T> hiddenViews = new HashMap<>();    // 隐藏的view
        public final Map<View, T> visibleViews = new HashMap<>();   // 可显示view

        @Override
        public void run() {
            // Reset first so that layout events raised while this scan runs can schedule the next
            // one.
            scheduled = false;                          // 队列任务操作前设置为false
            // Both maps are the same instances on every run and are cleared at the start of each
            // scan, so a callback that keeps them must copy them.
            visibleViews.clear();                       // 可显示的清理
            hiddenViews.clear();                        // 隐藏的清理

            int minimumPercent = threshold;                     // 阈值变量（显示阈值%）
            for (Map.Entry<View, Entry<T>> trackedView : trackedViews.entrySet()) {
                View view = trackedView.getKey();
                // Views are checked in HashMap order, so the callback maps carry no order.
                boolean isVisible = ViewVisibility.isViewVisible(view, minimumPercent);
                if (isVisible) {
                    Logger.debug(logTag, XorText.decrypt(""));
                    visibleViews.put(view, trackedView.getValue() == null ? null : trackedView.getValue().value);
                } else {
                    hiddenViews.put(view, trackedView.getValue() == null ? null : trackedView.getValue().value);
                    Logger.debug(logTag, XorText.decrypt(""));
                }
            }
            // With no callback the scan still runs and fills the maps, but nothing is reported.
            if (callback != null) {
                callback.onResult(visibleViews, hiddenViews);
            }
        }
    }

    //回调方法--start---
    public interface Callback<A> {
        void onResult(Map<View, A> visible, Map<View, A> hidden);
    }

    //回调方法--end---

    private static class Entry<B> {
        public long lastSeen;
        public B value;
    }
}
