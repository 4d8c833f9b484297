/*
 * Shared logic of the sticky-header layout managers: the header item of the group at the top of
 * the list is kept at the top edge (by translation) while it is on screen, and pushed up by the
 * next header.
 */
package com.drarezo.widget.sticky.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class StickyHeaderHelper {
    private View pinned;

    void update(RecyclerView.LayoutManager lm, RecyclerView.Adapter<?> adapter) {
        if (pinned != null) {
            pinned.setTranslationY(0);
            pinned.setTranslationZ(0);
            if (adapter instanceof StickyHeaders.ViewSetup) {
                ((StickyHeaders.ViewSetup) adapter).teardownStickyHeaderView(pinned);
            }
            pinned = null;
        }
        if (!(adapter instanceof StickyHeaders) || lm.getChildCount() == 0) {
            return;
        }
        StickyHeaders headers = (StickyHeaders) adapter;
        int top = lm.getPaddingTop();
        View header = null;
        View next = null;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            int position = lm.getPosition(child);
            if (position == RecyclerView.NO_POSITION || !headers.isStickyHeader(position)) {
                continue;
            }
            if (lm.getDecoratedTop(child) <= top) {
                header = child;
            } else {
                next = child;
                break;
            }
        }
        if (header == null) {
            return;
        }
        float y = top - header.getTop();
        if (next != null && next.getTop() < top + header.getHeight()) {
            y = next.getTop() - header.getHeight() - header.getTop();
        }
        header.setTranslationY(y);
        header.setTranslationZ(1f);
        pinned = header;
        if (adapter instanceof StickyHeaders.ViewSetup) {
            ((StickyHeaders.ViewSetup) adapter).setupStickyHeaderView(header);
        }
    }
}
