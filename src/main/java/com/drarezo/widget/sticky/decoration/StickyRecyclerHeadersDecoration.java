/*
 * Item decoration that draws a header above the first item of each header group (by header id)
 * and keeps the header of the topmost group pinned at the top of the list, pushed up by the next
 * group's header. The listener hears when the pinned header changes.
 */
package com.drarezo.widget.sticky.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    public interface OnStickyHeaderChangedListener {
        void onStickyHeaderChanged(View headerView, int headerPosition, long headerId);
    }

    private final StickyRecyclerHeadersAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();
    private OnStickyHeaderChangedListener listener;
    private long stickyHeaderId = Long.MIN_VALUE;

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter<?> adapter) {
        this.adapter = adapter;
        if (adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter<?>) adapter).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headers.clear();
                }
            });
        }
    }

    public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
        this.listener = listener;
    }

    private boolean startsGroup(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        long id = adapter.getHeaderId(position);
        return id >= 0 && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    private View headerView(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View v = holder.itemView;
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int w = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(ViewGroup.getChildMeasureSpec(w, 0, v.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(h, 0, v.getLayoutParams().height));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            headers.put(id, holder);
        }
        return holder.itemView;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // a grid row shares one header, so every cell of a group's first row makes room for it
        int rowStart = position - position % adapter.getNumColumns();
        if (position >= 0 && startsGroup(rowStart)) {
            outRect.set(0, headerView(parent, rowStart).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                View header = headerView(parent, position);
                draw(c, header, left, child.getTop() - header.getHeight());
            }
        }
        if (count == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition < 0 || adapter.getHeaderId(firstPosition) < 0) {
            return;
        }
        View header = headerView(parent, firstPosition);
        int y = top;
        // the next group's header pushes the pinned one up
        for (int i = 1; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                int nextHeaderTop = child.getTop() - headerView(parent, position).getHeight();
                if (nextHeaderTop < top + header.getHeight()) {
                    y = nextHeaderTop - header.getHeight();
                }
                break;
            }
        }
        draw(c, header, left, y);
        long id = adapter.getHeaderId(firstPosition);
        if (id != stickyHeaderId) {
            stickyHeaderId = id;
            if (listener != null) {
                listener.onStickyHeaderChanged(header, firstPosition, id);
            }
        }
    }

    private void draw(Canvas c, View header, int left, int top) {
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }
}
