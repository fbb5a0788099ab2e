/*
 * A Robolectric test that shows ExitDialog and GuideDialog in a bare activity. It checks the size
 * of each dialog's ad container and that its two buttons reach the listener as a positive and then
 * a negative click. It then fills an AdvertItem and checks its texts. The activity is torn down at
 * the end so no window outlives the test.
 */
package hj.club.toolsoundtest;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import hj.club.soundtest.R;
import hj.easyfone.advert.AdvertManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final List<Object> clicks = new ArrayList<>();
    /**
     * Each click appends two entries, the dialog and the button code, so two clicks must leave
     * four.
     */
    private final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clicks.add(dialog);
            clicks.add(which);
        }
    };

    @Test
    public void dialogsAndAdvertItem() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        DisplayMetrics metrics = new DisplayMetrics();
        // The full screen width in pixels, the base that the ad size checks work from.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        Dialog exit = new ExitDialog.Builder(activity).setPositiveButton(listener).setNegativeButton(listener).create();
        checkDialog(exit, R.id.exit_dialog_ok, R.id.exit_dialog_cancel, metrics.widthPixels);
        Dialog guide = new GuideDialog.Builder(activity).setPositiveButton(listener).setNegativeButton(listener).create();
        checkDialog(guide, R.id.click_ad_button, R.id.start_main, metrics.widthPixels);

        AdvertItem item = new AdvertItem(activity);
        AdvertManager.PackageInfo info = new AdvertManager.PackageInfo();
        info.drawable = R.mipmap.ic_launcher;
        info.name = "分贝测试仪";
        item.setAdvertItem(info);
        assertEquals("分贝测试仪", ((TextView) item.findViewById(R.id.app_name)).getText().toString());
        assertEquals("下载", ((TextView) item.findViewById(com.pw.R.id.button)).getText().toString());
        controller.pause().stop().destroy();
    }

    private void checkDialog(Dialog dialog, int ok, int cancel, int screenWidth) {
        dialog.show();
        // Running the main looper's pending work lets the dialog's window lay out, so the view
        // sizes are real.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        View ad = dialog.findViewById(R.id.ad_container);
        // The width is five sixths of the screen and the height 9/16 of that, with integer
        // division: a 1080-pixel screen gives 900 by 506.
        assertEquals(screenWidth * 5 / 6, ad.getWidth());
        assertEquals(ad.getWidth() * 9 / 16, ad.getHeight());
        clicks.clear();
        // performClick is true only when a click listener is set, so these also prove the buttons
        // are wired.
        assertTrue(dialog.findViewById(ok).performClick());
        assertTrue(dialog.findViewById(cancel).performClick());
        assertEquals(4, clicks.size());
        assertSame(dialog, clicks.get(0));
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicks.get(1));
        assertSame(dialog, clicks.get(2));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicks.get(3));
        dialog.dismiss();
    }
}
