/*
 * Decides whether a view is really on screen for the user, and finds the root view the tracker
 * attaches listeners to. isViewVisible runs cheap checks first (attached, shown, window visible,
 * measured, opaque enough, has a global visible rect), then works out the share of the view not
 * covered by later-drawn siblings at any ancestor level. That share comes from computeCoveredArea,
 * which measures the union area of a set of rectangles on a compressed grid of their edges.
 * Finally it checks that the screen is on and, through a map of window and keyguard state from
 * collectWindowInfo, runs two flag tests.
 */
package com.pw.bu.util.visibility;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pw.bu.util.Logger;
import com.pw.bu.util.XorText;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class ViewVisibility {
    private static final String logTag = XorText.decrypt("");

    public static View findRootView(Context context, View view) {
        // Both roots are computed; an Activity's content view wins, and the view-based root is
        // used only when the context is not an Activity.
        View decorContent = getDecorContent(context);
        View contentRoot = getContentRoot(view);
        if (decorContent != null) {
            return decorContent;
        }
        return contentRoot;
    }

    public static View getContentRoot(View anyView) {
        if (anyView == null) {
            return null;
        }

        // Falls back to the top root itself when it has no android.R.id.content child, which can
        // happen for views in non-Activity windows.
        View decorRoot = anyView.getRootView();
        if (decorRoot == null) {
            return null;
        }

        View contentRoot = decorRoot.findViewById(android.R.id.content);
        return contentRoot != null ? contentRoot : decorRoot;
    }

    /**
     * 获取view所在window的当前信息
     *
     * @return Map<String, String>
     */
    public static Map<String, String> collectWindowInfo(Context context) {
        // Always holds the keyguard lock state; window type and two flag-derived entries are added
        // only for an Activity with a window. Any exception is logged and the map built so far is
        // returned.
        Map<String, String> data = new HashMap<>();
        try {
            boolean locked = isKeyguardLocked(context);
            String keyguardLocked = String.valueOf(locked);
            data.put(XorText.decrypt(""), keyguardLocked);
            if (context != null && context instanceof Activity) {
                Activity a = (Activity) context;
                Window w = a.getWindow();
                if (w != null) {
                    // The flag tests below use a non-zero bitwise AND, so each entry records
                    // whether that single flag is set on the window.
                    int windowFlags = w.getAttributes().flags;
                    int windowType = w.getAttributes().type;
                    data.put(XorText.decrypt(""), Integer.toString(windowType));
                    // FLAG_DISMISS_KEYGUARD 标志
                    boolean dismissKeyguard = (windowFlags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) > 0;
                    // The stored value is one of two strings, chosen by whether the flag is set;
                    // hasHiddenFlags and hasOverlayFlags later compare entries against fixed
                    // strings.
                    String dismissKeyguardValue = dismissKeyguard ? "" : XorText.decrypt("");
                    data.put(XorText.decrypt(""), dismissKeyguardValue);
                    // FLAG_SHOW_WHEN_LOCKED 标志
                    boolean showWhenLocked = (windowFlags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) > 0;
                    String showWhenLockedValue = showWhenLocked ? "" : XorText.decrypt("");
                    data.put(XorText.decrypt(""), showWhenLockedValue);
                } else {
                    Logger.debug(logTag, XorText.decrypt(""));
                }
            } else {
                Logger.debug(logTag, XorText.decrypt(""));
            }
        } catch (Exception e) {
            Logger.debug(logTag, XorText.decrypt("") + e.getMessage());
        }
        return data;
    }

    public static boolean isViewVisible(View view, int min) {
        // Each early false logs one message; the checks are ordered from cheapest to costliest, so
        // the grid area work only runs for views that pass all the simple tests.
        if (view == null) {
            Logger.debug(logTag, XorText.decrypt(""));
            return false;
        }
        if (view.getParent() == null) {
            Logger.debug(logTag, XorText.decrypt(""));
            return false;
        }
        if (!view.isShown()) {
            Logger.debug(logTag, XorText.decrypt(""));
            return false;
        }
        int windowVisibility = view.getWindowVisibility();
        if (windowVisibility != View.VISIBLE) {
            Logger.debug(logTag, XorText.decrypt(""));
            return false;
        }
        // Zero measured size is rejected here, which also keeps the later division by measured
        // area from dividing by zero.
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            Logger.debug(logTag, String.valueOf(view.getMeasuredWidth()) + XorText.decrypt("") + view.getMeasuredHeight());
            return false;
        }
        // Views faded below 90 percent opacity count as not visible even when fully on screen.
        if (view.getAlpha() < 0.9F) {
            Logger.debug(logTag, XorText.decrypt(""));
            return false;
        } else {
            Rect bounds = new Rect();
            // bounds is the on-screen part after clipping by ancestors and the screen, so a view
            // half off screen starts at most near 50 percent.
            boolean globalVisible = view.getGlobalVisibleRect(bounds);
            if (!globalVisible) {
                Logger.debug(logTag, XorText.decrypt(""));
                return false;
            }

            // view的context不是Activity时，改用父View的context
            Context vContext = view.getContext();
            // When the view's context is not an Activity, the parent's context is tried so the
            // screen and window checks can work on an Activity; a failed cast only logs, keeping
            // the original context.
            if (!(vContext instanceof Activity)) {
                try {
                    vContext = ((ViewGroup) view.getParent()).getContext();
                } catch (Throwable ne) {
                    Logger.debug(logTag, ne.getMessage());
                }
            }

            Vector<Rect> occluders = collectOccluders(view);    // 采集view的遮挡面积信息
            //计算出所有遮挡View的边界区域，得出可见度
            int coveredArea1 = computeCoveredArea(occluders);
            occluders.add(bounds);
            int coveredArea2 = computeCoveredArea(occluders);
            // Visible share is the union of occluders with bounds minus the occluders alone, over
            // the full measured area. For a 100 by 100 view fully on screen with a 100 by 50
            // sibling on top: 5000 before, 10000 after, giving 5000 / 10000 = 0.5, so 50 percent
            // passes the default threshold of 5.
            float visibilityPer = (float) (coveredArea2 - coveredArea1) / (view.getMeasuredHeight() * view.getMeasuredWidth());
            Logger.debug(logTag, XorText.decrypt("") + visibilityPer);

            Logger.debug(logTag, XorText.decrypt("") + min);
            float value = visibilityPer * 100;
            Logger.debug(logTag, String.valueOf(value) + XorText.decrypt(""));
            if (value < min) {
                Logger.debug(logTag, String.format(Locale.US, XorText.decrypt(""), value, min));
                return false;
            }

            // isScreenOn answers true when it cannot tell, so only a screen known to be off
            // rejects the view here.
            boolean screenOn = isScreenOn(vContext);
            if (!screenOn) {
                Logger.debug(logTag, XorText.decrypt(""));
                return false;
            }
            // 获取当前window状态信息
            Map<String, String> data = collectWindowInfo(vContext);
            // Both flag tests answer false for an empty map, so a failed info read does not mark
            // the view hidden.
            if (hasHiddenFlags(data)) {
                Logger.debug(logTag, XorText.decrypt(""));
                return false;
            }
            if (hasOverlayFlags(data)) {
                Logger.debug(logTag, XorText.decrypt(""));
                return false;
            }
            Logger.debug(logTag, XorText.decrypt(""));
            return true;
        }
    }

    /**
     * 查看返回的map是否有隐藏状态？
     *
     * @param data 信息
     * @return boolean
     */
    public static boolean hasHiddenFlags(Map<String, String> data) {
        // Returns false for missing data or when either of the first two looked-up entries equals
        // its fixed string; otherwise the result is true only if a third entry is present and
        // equals its own fixed string.
        if (data == null || data.isEmpty()) {
            Logger.debug(logTag, XorText.decrypt(""));
            return false;
        }
        String touchable = data.get(XorText.decrypt(""));
        String keepScreenOn = data.get(XorText.decrypt(""));
        if (touchable != null && touchable.equals(XorText.decrypt(""))) {
            return false;
        }
        if (keepScreenOn != null && keepScreenOn.equals(XorText.decrypt(""))) {
            return false;
        }
        String mCurValue = data.get(XorText.decrypt(""));
        return mCurValue != null && mCurValue.equals(XorText.decrypt(""));
    }

    // 返回view上面的 遮挡层 view
    private static Vector<Rect> collectOccluders(View anchor) {
        // Only views drawn after the anchor can cover it: siblings with a higher child index at
        // each level, then the same for each ancestor in turn, until a parent is not a ViewGroup.
        Vector<Rect> occluders = new Vector<>();

        // 对 View 父类进行检查，直到父类为 DecorView 为止。
        if (!(anchor.getParent() instanceof ViewGroup)) {
            return occluders;
        }
        ViewGroup anchorParent = (ViewGroup) anchor.getParent();
        // Siblings before this index are drawn underneath and so are skipped.
        int anchorIndex = anchorParent.indexOfChild(anchor);

        //遍历兄弟view, find occluders in siblings ahead of the anchor
        for (int i = anchorIndex + 1; i < anchorParent.getChildCount(); i++) {
            View sibling = anchorParent.getChildAt(i);
            occluders.addAll(collectVisibleRects(sibling));
        }
        //继续遍历上一层，直到顶层
        occluders.addAll(collectOccluders(anchorParent));
        return occluders;
    }

    // 是否锁屏
    public static boolean isKeyguardLocked(Context context) {
        //get the keyguard manager
        KeyguardManager km = (KeyguardManager) context.getSystemService("");
        //only available api 16 and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Below API 16 the older restricted-input check stands in for isKeyguardLocked; a
            // missing service counts as unlocked on both paths.
            return km != null && km.inKeyguardRestrictedInputMode();
        }
        return km != null && km.isKeyguardLocked();
    }

    // 是否存在覆盖
    private static boolean hasOverlayFlags(Map<String, String> data) {
        // True only when all three entries are present and each equals its fixed string; any
        // missing or different entry gives false.
        if (data == null || data.isEmpty()) {
            Logger.debug(logTag, XorText.decrypt(""));
            return false;
        }
        String layoutIn = data.get(XorText.decrypt(""));
        String layoutNL = data.get(XorText.decrypt(""));
        String layoutVC = data.get(XorText.decrypt(""));
        if (layoutIn == null || !layoutIn.equals("")
                || layoutNL == null || !layoutNL.equals("")
                || layoutVC == null || !layoutVC.equals(XorText.decrypt(""))) {
            return false;
        }
        return true;
    }

    // 递归方法
    private static Vector<Rect> collectVisibleRects(View view) {
        // Hidden or fully transparent views add nothing.
        Vector<Rect> rects = new Vector<>();

        if (!view.isShown() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && view.getAlpha() <= .0f)) {
            return rects;
        }

        // A group with no background, or a background at zero alpha, covers nothing itself, so
        // only its children's rects are collected, recursively; an opaque view or group adds its
        // whole visible rect.
        if (view instanceof ViewGroup && isTransparentBackground(view)) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                rects.addAll(collectVisibleRects(parent.getChildAt(i)));
            }
        } else {
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                rects.add(rect);
            }
        }
        return rects;
    }

    // 计算所有矩形覆盖的总面积
    private static int computeCoveredArea(Vector<Rect> rects) {

        // Computes the area of the union of the rects, counting overlaps once, by splitting the
        // plane at every rect edge into a grid of cells and adding the area of each covered cell.
        // Time grows with the square of the rect count.
        int rectCount = rects.size();
        int gridSize = rectCount * 2;
        int coveredArea = 0;
        int gridIndexingOffset = 1;
        int xIndexer = 0;
        int yIndexer = 0;

        //采样点数组大小为矩形数量的两倍
        final int[] dxs = new int[gridSize];
        final int[] dys = new int[gridSize];
        // Cell [x][y] stands for the strip between sorted coordinates x−1 and x on each axis, so
        // index 0 has no width and is never marked.
        final boolean[][] coveredGrids = new boolean[dxs.length][dys.length];

        //从影响Rect数组中获取采样点坐标
        //将Rect的左边、右边、顶部和底部坐标填充到采样坐标数组中。
        for (int i = 0; i < rectCount; i++) {
            Rect r = rects.elementAt(i);
            dxs[xIndexer++] = r.left;
            dxs[xIndexer++] = r.right;
            dys[yIndexer] = r.bottom;
            yIndexer++;
            dys[yIndexer] = r.top;
            yIndexer++;
        }

        Arrays.sort(dxs);           //排序
        Arrays.sort(dys);           //排序

        // 计算所有矩形的边界并标记为已被覆盖的采样区域
        for (int i = 0; i < rectCount; i++) {
            Rect r = rects.elementAt(i);
            // Every edge searched for was put into the arrays above, so the lookup always succeeds
            // and never returns −1 here.
            int fromXOffset = binarySearchIndex(dxs, r.left);
            int toXOffset = binarySearchIndex(dxs, r.right);

            int fromYOffset = binarySearchIndex(dys, r.top);
            int toYOffset = binarySearchIndex(dys, r.bottom);

            // Marks cells from just after the left or top edge up to the right or bottom edge. For
            // one rect 0,0 to 10,10, dxs and dys are both 0,10, only cell [1][1] is marked, and
            // the sum gives (10−0)·(10−0) = 100. Index 0 is never marked, so the sum never reads
            // dxs[−1].
            for (int xOffset = fromXOffset + gridIndexingOffset; xOffset <= toXOffset; xOffset++)
                for (int yOffset = fromYOffset + gridIndexingOffset; yOffset <= toYOffset; yOffset++)
                    coveredGrids[xOffset][yOffset] = true;
        }

        // 累加被覆盖的采样区域的面积
        for (int xOffset = 0; xOffset < gridSize; xOffset++)
            for (int yOffset = 0; yOffset < gridSize; yOffset++)
                coveredArea += (coveredGrids[xOffset][yOffset]) ? (dxs[xOffset] - dxs[xOffset - 1]) * (dys[yOffset] - dys[yOffset - 1]) : 0;

        return coveredArea;
    }

    // 二分法查找
    private static int binarySearchIndex(int dxs[], int target) {
        // High is exclusive. With repeated values any matching index may be returned; −1 means the
        // target is absent.
        int low = 0;
        int high = dxs.length;
        while (low < high) {
            int mid = low + (high - low) / 2;
            if (dxs[mid] == target)
                return mid;
            else if (dxs[mid] > target)
                high = mid;
            else
                low = mid + 1;
        }
        return -1;
    }

    // 屏幕是否亮着
    public static boolean isScreenOn(Context context) {
        // A null context, or any failure reading the power service, counts as screen on, so the
        // visibility check is not rejected for lack of information.
        if (context == null) {
            Logger.debug(logTag, XorText.decrypt(""));
            return true;
        }
        try {
            PowerManager pm = (PowerManager) context.getSystemService("");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
                return pm.isInteractive();
            return pm.isScreenOn();
        } catch (Throwable e) {
            Logger.debug(logTag, XorText.decrypt("") + e.getMessage());
            return true;
        }

    }

    // 背景是否透明
    private static boolean isTransparentBackground(View view) {
        // Below API 19 only a missing background counts as transparent, since drawable alpha is
        // not read there.
        return view.getBackground() == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view.getBackground().getAlpha() <= 0);
    }

    /**
     * 获取view所在activity DecorView 的 content （android.R.id.content）
     *
     * @return 非activity 一律返回null
     */
    public static View getDecorContent(Context c) {
        // Any non-Activity context gives null, so findRootView then falls back to the view's own
        // root.
        if (!(c instanceof Activity)) {
            return null;
        }

        Activity a = (Activity) c;
        View decorViewContent = a.getWindow().getDecorView().findViewById(android.R.id.content);

        return decorViewContent;
    }
}
