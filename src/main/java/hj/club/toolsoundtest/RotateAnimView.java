/*
 * Drives the view's rotation property with one animator built on first use and reused afterwards.
 */
package hj.club.toolsoundtest;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Image that spins about its centre, one turn a second, from startRotateAnim until
 * stopRotateAnim.
 */
public class RotateAnimView extends ImageView {
    private ObjectAnimator rotateAnim;

    public RotateAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotateAnim() {
        if (rotateAnim == null) {
            rotateAnim = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotateAnim.setDuration(1000);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Starting only when not already started keeps a repeated call from snapping the spin back
        // to 0°.
        if (!rotateAnim.isStarted()) {
            rotateAnim.start();
        }
    }

    public void stopRotateAnim() {
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        // cancel leaves the view at whatever angle it reached, so the rotation is reset upright;
        // this also runs when no spin was ever started.
        setRotation(0);
    }
}
