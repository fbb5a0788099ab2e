/*
 * Holds a fixed set of images as Base64 text, each run through XorText.decrypt, and turns them
 * into Android bitmaps and drawables on demand. getBitmap decodes each constant's data once and
 * caches it, and createDrawable wraps that cached bitmap, so all drawables from one constant share
 * it.
 */
package com.pw.player.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.pw.bu.util.DensityUtil;
import com.pw.bu.util.XorText;

public enum EmbeddedImage {
    video_close(XorText.decrypt("")),
    video_empty_icon(XorText.decrypt("")),
    video_empty_image(XorText.decrypt("")),
    video_endpage_background(XorText.decrypt("")),
    video_skip_background(XorText.decrypt("")),
    video_star_blank(XorText.decrypt("")),
    video_star_full(XorText.decrypt("")),
    video_star_half(XorText.decrypt("")),
    video_top_background(XorText.decrypt("")),
    video_voice_close(XorText.decrypt("")),
    video_voice_open(XorText.decrypt("")),
    landing_page_back(XorText.decrypt(""));

    private final String encodedData;
    /**
     * Null until the first successful getBitmap call, then reused by every later call.
     */
    private Bitmap bitmap;

    private EmbeddedImage(String encodedData) {
        this.encodedData = encodedData;
    }

    // Decodes the Base64 image data once and caches the resulting bitmap.
    public Bitmap getBitmap() {
        if (bitmap == null) {
            byte[] byteData = Base64.decode(encodedData, Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode, so the field stays null and
            // the next call decodes again.
            bitmap = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
        }
        return bitmap;
    }

    public Drawable createDrawable(Context context) {
        Bitmap bitmap = getBitmap();
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        ((BitmapDrawable)drawable).setTargetDensity(DensityUtil.getTargetDensity(context.getResources().getDisplayMetrics().xdpi, context));
        return drawable;
    }

}
