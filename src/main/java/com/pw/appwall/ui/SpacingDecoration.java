/*
 * Pulls the row after position 0 upward by giving the first row a negative bottom offset of
 * spacing pixels, so the next row overlaps its bottom edge; every other row gets no offset.
 */
package com.pw.appwall.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    private boolean isFirstPosition(int position) {
        return position == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The layout position reflects the current layout, so the offset follows whichever view
        // sits first.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        if (isFirstPosition(position)) {
            // With spacing 12, the first row's bottom offset is -12, shifting everything after it
            // up 12 pixels.
            outRect.set(0, 0, 0, -spacing);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
