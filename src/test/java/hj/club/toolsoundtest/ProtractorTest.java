/*
 * Launches ProtractorActivity twice under Robolectric. The first launch is without CAMERA, and the
 * test answers the runtime permission request itself. The second launch already holds CAMERA,
 * because it was granted earlier in the same test, and uses a narrow, tall screen. Each time the
 * test checks that a ProtractorCamera preview is placed in the camera frame and that the
 * protractor view keeps height = 2 × width, limited by whichever screen side runs out first.
 * Touches on the view are then checked against the angle text the view draws, which drawnAngle
 * reads back from the shadow canvas's text log.
 */
package hj.club.toolsoundtest;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import hj.club.soundtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtractorTest {
    @Test
    public void cameraPermissionSizeAndAngles() {
        // Without CAMERA: the request is made, and the preview comes once it is granted.
        ActivityController<ProtractorActivity> controller = Robolectric.buildActivity(ProtractorActivity.class).setup().visible();
        ProtractorActivity activity = controller.get();
        FrameLayout camera = activity.findViewById(R.id.camera);
        // Before the permission is granted the camera frame has no children; the preview only
        // appears after the grant result below.
        assertEquals(0, camera.getChildCount());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code, 1001, is handed back to onRequestPermissionsResult below together
        // with the requested permissions.
        assertEquals(1001, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Granting on the shadow application makes later permission checks report CAMERA as held,
        // matching the GRANTED result passed on the next line.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1001, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, camera.getChildCount());
        assertTrue(camera.getChildAt(0) instanceof ProtractorCamera);
        // A screen less than twice as tall as wide: the protractor takes the full height.
        ProtractorView view = activity.findViewById(R.id.protractor_view);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On the default screen heightPixels is less than 2 × widthPixels, so the height limits
        // the view and its width is half of it.
        assertEquals(metrics.heightPixels, view.getHeight());
        assertEquals(view.getHeight(), view.getWidth() * 2);
        controller.pause().stop().destroy();

        // With CAMERA held on a tall screen: the preview at once, and the full width.
        RuntimeEnvironment.setQualifiers("w320dp-h720dp");
        controller = Robolectric.buildActivity(ProtractorActivity.class).setup().visible();
        activity = controller.get();
        // No new request is made, because CAMERA was granted in the first half, and the preview is
        // added during setup.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(((FrameLayout) activity.findViewById(R.id.camera)).getChildAt(0) instanceof ProtractorCamera);
        view = activity.findViewById(R.id.protractor_view);
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        assertEquals(metrics.widthPixels, view.getWidth());
        assertEquals(view.getHeight(), view.getWidth() * 2);

        // A finger put down and dragged from the centre's right, to up-right, then to down-right.
        float width = view.getWidth();
        float centre = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The down must be consumed (true), or the view would not receive the moves that follow.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width, centre, 0)));
        assertEquals("90°", drawnAngle(view));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, width / 2, centre - width / 2, 0));
        assertEquals("45°", drawnAngle(view));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, centre + 173.2f, 0));
        assertEquals("150°", drawnAngle(view));
        controller.pause().stop().destroy();
    }

    /** The last text the view draws: the measured angle, after the 19 scale labels 0 to 180. */
    private static String drawnAngle(ProtractorView view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        assertEquals(20, shadow.getTextHistoryCount());
        assertEquals("180", shadow.getDrawnTextEvent(18).text);
        return shadow.getDrawnTextEvent(19).text;
    }
}
