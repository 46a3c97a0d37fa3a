/*
 * Gives only the final adapter item a fixed bottom offset, set at construction, by comparing each
 * view's adapter position with the adapter's item count.
 */
package com.developer.icalldialer.view_control;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Adds bottom padding below the last item of the list only. */
public class LastItemPaddingDecoration extends RecyclerView.ItemDecoration {
    private int padding;

    public LastItemPaddingDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemCount = parent.getAdapter().getItemCount();
        final int pos = parent.getChildAdapterPosition(view);
        // With 10 items the last position is 9, so only the view at position 9 gets the padding.
        if (pos == itemCount - 1) {
            outRect.bottom = padding;
        } else {
            // Every other item gets an explicit zero bottom offset.
            outRect.bottom = 0;
        }
    }
}
