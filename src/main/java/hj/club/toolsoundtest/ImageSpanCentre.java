/*
 * An ImageSpan that adds alignment mode 2, which draws the image centred on the text's
 * ascent-to-descent band. It also rewrites the line's font metrics so the line height matches the
 * image height.
 */
package hj.club.toolsoundtest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ImageSpanCentre extends ImageSpan{

    private final static int ALIGN_FONTCENTER = 2;

    public ImageSpanCentre(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public ImageSpanCentre(Context context, int resourceId) {
        super(context, resourceId);
    }

    public ImageSpanCentre(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_FONTCENTER) {
            // Example: y 100, ascent -30, descent 8, image bottom 40 gives (108 + 70) / 2 - 20 =
            // 69. The image then spans 69 to 109, centred on 89, the middle of 70 to 108.
            transY = ((y + fm.descent) + (y + fm.ascent)) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: font height 40 and image height 60 give centerY 10, top 20 and bottom 40.
            // That makes ascent -40 and descent 20, a 60 px line shifted up by a quarter of the
            // font height.
            int centerY = fontHeight / 4;
            int top = drHeight / 2 - centerY;
            int bottom = drHeight / 2 + centerY;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;

        }

        // Bounds right is used as the advance width, which equals the drawable's width only when
        // its bounds start at x 0.
        return rect.right;
    }
}
