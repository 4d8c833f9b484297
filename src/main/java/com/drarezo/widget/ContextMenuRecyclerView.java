/*
 * RecyclerView that supports context menus for its items: the ContextMenuInfo handed to
 * onCreateContextMenu / onContextItemSelected carries the adapter position and item id of the item.
 */
package com.drarezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ContextMenuRecyclerView extends RecyclerView {

    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public final View targetView;
        public final int position;
        public final long id;

        public RecyclerContextMenuInfo(View targetView, int position, long id) {
            this.targetView = targetView;
            this.position = position;
            this.id = id;
        }
    }

    private RecyclerContextMenuInfo contextMenuInfo;

    public ContextMenuRecyclerView(Context context) {
        super(context);
    }

    public ContextMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        View child = findContainingItemView(originalView);
        if (child != null) {
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION) {
                contextMenuInfo = new RecyclerContextMenuInfo(child, position, getChildItemId(child));
                return super.showContextMenuForChild(originalView);
            }
        }
        return false;
    }
}
