/*
 * Draws a degree scale on a half circle centred on the view's left edge, with the view width as
 * radius. onTouchEvent only sets the angle field and invalidates. onDraw then redraws the whole
 * scale and, once an angle exists, the yellow line and its rounded reading.
 */
package hj.club.toolsoundtest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Protractor for a box of width:height 1:2: a half circle centred on the middle of the left edge
 * with the width as radius, 0° pointing up, 90° right and 180° down. A touch or drag sets a
 * measuring line from the centre towards the finger and shows its angle.
 */
public class ProtractorView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /** The measured angle in degrees, or -1 before the first touch. */
    private float angle = -1;

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        measurePaint.setColor(Color.YELLOW);
        measurePaint.setStrokeWidth(2 * density);
        measurePaint.setTextSize(24 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth();
        float cy = getHeight() / 2f;
        // This is the bounding square of the full circle centred at (0, cy). Only its right half
        // is drawn, from -90 (straight up in canvas angles) sweeping 180 clockwise.
        arcRect.set(-radius, cy - radius, radius, cy + radius);
        canvas.drawArc(arcRect, -90, 180, false, linePaint);
        for (int degree = 0; degree <= 180; degree++) {
            // Ticks are 8% of the radius at every 10°, 5% at every 5° and 3% otherwise.
            float tick = radius * (degree % 10 == 0 ? 0.08f : degree % 5 == 0 ? 0.05f : 0.03f);
            double rad = Math.toRadians(degree);
            float sin = (float) Math.sin(rad);
            float cos = (float) -Math.cos(rad);
            // A degree maps to (r·sin, cy − r·cos): 0° lands at (0, cy − r) at the top, and 90°
            // lands at (r, cy) on the right.
            canvas.drawLine(radius * sin, cy + radius * cos, (radius - tick) * sin, cy + (radius - tick) * cos, linePaint);
            if (degree % 10 == 0) {
                float r = radius * 0.85f;
                canvas.drawText(String.valueOf(degree), r * sin, cy + r * cos + textPaint.getTextSize() / 2, textPaint);
            }
        }
        if (angle >= 0) {
            double rad = Math.toRadians(angle);
            canvas.drawLine(0, cy, radius * (float) Math.sin(rad), cy - radius * (float) Math.cos(rad), measurePaint);
            canvas.drawText(Math.round(angle) + "°", radius * 0.1f, cy - measurePaint.getTextSize(), measurePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Touches left of the centre are clamped to x = 0, so the angle stays within
                // 0–180°.
                float dx = Math.max(0, event.getX());
                float dy = event.getY() - getHeight() / 2f;
                // atan2(dx, −dy) measures clockwise from straight up. A finger 100 px right of and
                // 100 px above the centre gives 45°, and one straight below gives 180°.
                angle = (float) Math.toDegrees(Math.atan2(dx, -dy));
                invalidate();
                // Consuming ACTION_DOWN is what lets the view keep receiving the following
                // ACTION_MOVE events.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
