// Stand-in for the ad SDK's image loader: fetches nothing, the view keeps what it shows.
package com.pw.image;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    public static void load(Context context, String url, ImageView view) {
    }
}
