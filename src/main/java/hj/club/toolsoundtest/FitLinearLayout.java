/*
 * A LinearLayout that turns on fitsSystemWindows itself, so it is padded clear of the system bars
 * when created from XML.
 */
package hj.club.toolsoundtest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FitLinearLayout extends LinearLayout {
    public FitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFitsSystemWindows( true );

    }
}
