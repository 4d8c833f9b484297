/*
 * Draws the divider drawable between the cells of a grid with the given number of columns.
 */
package com.branoro.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final int columns;
    private final Drawable divider;

    public GridDividerDecoration(int columns, Drawable divider) {
        this.columns = columns;
        this.divider = divider;
    }

    private int size() {
        return divider == null ? 0 : Math.max(1, Math.max(divider.getIntrinsicHeight(), 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int s = size();
        outRect.set(0, 0, (position % columns) == columns - 1 ? 0 : s, s);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int s = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + s, child.getBottom() + s);
            divider.draw(c);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + s, child.getBottom());
            divider.draw(c);
        }
    }
}
