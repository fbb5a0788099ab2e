/*
 * Runs MainActivity under Robolectric and checks its bottom tab bar after tab clicks, a swipe on
 * the ViewPager and the back key, then opens the tools and settings tabs to check the protractor
 * launch and the support popup with its spinning image. After each action the main looper is idled
 * so posted page changes and UI updates have run before anything is checked. assertBar is the one
 * shared check: the pager page and the highlighted tab must agree. It reads the parallel resource
 * arrays by tab index.
 */
package hj.club.toolsoundtest;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import hj.club.soundtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * The five arrays are parallel: index i is the same tab in each, and that index is also the
     * ViewPager page number that assertBar compares with getCurrentItem.
     */
    private static final int[] BUTTONS = {R.id.history_button, R.id.sound_test_button, R.id.tools_button, R.id.settings_button};
    private static final int[] TEXTS = {R.id.history_text, R.id.sound_test_text, R.id.tools_text, R.id.settings_text};
    private static final int[] ICONS = {R.id.history_icon, R.id.sound_test_icon, R.id.tools_icon, R.id.settings_icon};
    /**
     * PLAIN and SELECTED hold the mipmap ids that a tab's icon background is expected to be
     * created from when the tab is unselected or selected.
     */
    private static final int[] PLAIN = {R.mipmap.history_button, R.mipmap.sound_test_button, R.mipmap.tools_button, R.mipmap.settings_button};
    private static final int[] SELECTED = {R.mipmap.history_button_l, R.mipmap.sound_test_button_l, R.mipmap.tools_button_l, R.mipmap.settings_button_l};

    @Test
    public void tabsSwipeAndBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.module_view);
        // The activity opens on page 1, the sound test tab, not on the first tab.
        assertBar(main, pager, 1);
        // The order 0, 2, 3, 1 visits every tab once and ends back on page 1, so the swipe below
        // starts from the sound test page.
        for (int tab : new int[]{0, 2, 3, 1}) {
            main.findViewById(BUTTONS[tab]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertBar(main, pager, tab);
        }

        // A finger dragged from right to left turns to the next page, the tools tab.
        int width = pager.getWidth();
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.8f, 100, 0));
        // Moves i = 1 to 6 come 10 ms apart and take x from 0.7 to 0.2 of the width. The up at 0.2
        // after 70 ms ends a leftward drag of 0.6 width, more than half a page.
        for (int i = 1; i <= 6; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, width * (0.8f - 0.1f * i), 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 70, MotionEvent.ACTION_UP, width * 0.2f, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertBar(main, pager, 2);

        // The first back press from the tools page returns to page 1 and the activity stays open.
        // Only the second press, made on page 1, finishes it.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertBar(main, pager, 1);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void toolsEntryAndSupportPopup() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        main.findViewById(R.id.tools_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.protractor_entry).performClick();
        // getNextStartedActivity returns the intent that the click started, so the target class is
        // checked without running ProtractorActivity.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProtractorActivity.class.getName(), started.getComponent().getClassName());

        main.findViewById(R.id.settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView version = main.findViewById(R.id.version_text);
        assertEquals("版本 1.0", version.getText().toString());
        // Animation frames then come only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        main.findViewById(R.id.support_us).performClick();
        // Idling lets the fragment transaction from the click commit, so the popup can be found by
        // its tag on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment popup = main.getFragmentManager().findFragmentByTag("");
        assertTrue(popup instanceof SupportUsPopup);
        RotateAnimView spinner = ((DialogFragment) popup).getDialog().findViewById(R.id.support_us_rotate_anim);
        assertTrue(((DialogFragment) popup).getDialog().isShowing());
        // Half a second in, a frame at a time, the image has turned about half way round.
        for (int i = 0; i < 25; i++) {
            // Each step moves the clock on by 20 ms and runs whatever frames are due by then: 25 ×
            // 20 ms = 500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // An open range around 180 degrees leaves room for frame timing, instead of asserting an
        // exact angle.
        assertTrue(spinner.getRotation() > 90 && spinner.getRotation() < 270);

        // After 1.5 s more (2 s from opening), the assertions require that the popup has removed
        // its fragment and that the spinner's rotation is reset to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(main.getFragmentManager().findFragmentByTag(""));
        assertEquals(0f, spinner.getRotation(), 0f);
        controller.pause().stop().destroy();
    }

    /**
     * Requires the pager to be on page `selected`. Only that tab may have the highlighted text
     * colour and the SELECTED icon; the other three must show the plain colour and PLAIN icon. The
     * "tab n" message names the tab that fails. getCreatedFromResId is Robolectric's record of the
     * resource id a drawable was inflated from.
     */
    private static void assertBar(MainActivity main, ViewPager pager, int selected) {
        assertEquals(selected, pager.getCurrentItem());
        for (int tab = 0; tab < 4; tab++) {
            int colour = main.getColor(tab == selected ? R.color.main_bottom_text_color_l : R.color.main_bottom_text_color);
            assertEquals("tab " + tab, colour, ((TextView) main.findViewById(TEXTS[tab])).getCurrentTextColor());
            ImageView icon = main.findViewById(ICONS[tab]);
            assertEquals("tab " + tab, tab == selected ? SELECTED[tab] : PLAIN[tab], shadowOf(icon.getBackground()).getCreatedFromResId());
        }
    }
}
