/*
 * Shows several adapters one after another in one RecyclerView. Positions, view types, ids and
 * change notifications of each inner adapter are mapped to and from the merged list; sticky
 * headers of inner adapters stay sticky headers of the merged list.
 */
package com.drarezo.widget.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {

    /** An inner adapter that can be emptied by its owner. */
    public interface Call {
        void clear();
    }

    private final RecyclerView.Adapter<?>[] adapters;
    /** Merged view type -> {adapter index, inner view type}. */
    private final List<int[]> types = new ArrayList<>();
    private final Map<RecyclerView.ViewHolder, RecyclerView.Adapter> holderOwners = new IdentityHashMap<>();

    public MergeAdapter(RecyclerView.Adapter<?>... adapters) {
        this.adapters = adapters;
        for (int i = 0; i < adapters.length; i++) {
            final int index = i;
            adapters[i].registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(offsetOf(index) + positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(offsetOf(index) + positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(offsetOf(index) + positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(offsetOf(index) + positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    int offset = offsetOf(index);
                    for (int k = 0; k < itemCount; k++) {
                        notifyItemMoved(offset + fromPosition + k, offset + toPosition + k);
                    }
                }
            });
        }
    }

    public RecyclerView.Adapter<?>[] getAdapters() {
        return adapters;
    }

    private int offsetOf(int index) {
        int offset = 0;
        for (int i = 0; i < index; i++) {
            offset += adapters[i].getItemCount();
        }
        return offset;
    }

    /** {adapter index, position inside that adapter} of a merged position. */
    private int[] locate(int position) {
        int p = position;
        for (int i = 0; i < adapters.length; i++) {
            int count = adapters[i].getItemCount();
            if (p < count) {
                return new int[]{i, p};
            }
            p -= count;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    /** The inner adapter that shows this merged position. */
    public RecyclerView.Adapter<?> getAdapter(int position) {
        return adapters[locate(position)[0]];
    }

    /** The view type the inner adapter gives its item at this merged position. */
    public int getAdapterItemViewType(int position) {
        int[] loc = locate(position);
        return adapters[loc[0]].getItemViewType(loc[1]);
    }

    /** A position is a sticky header when its inner adapter says so. */
    @Override
    public boolean isStickyHeader(int position) {
        if (position < 0 || position >= getItemCount()) {
            return false;
        }
        int[] loc = locate(position);
        return adapters[loc[0]] instanceof StickyHeaders && ((StickyHeaders) adapters[loc[0]]).isStickyHeader(loc[1]);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter<?> a : adapters) {
            count += a.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] loc = locate(position);
        int inner = adapters[loc[0]].getItemViewType(loc[1]);
        for (int t = 0; t < types.size(); t++) {
            int[] e = types.get(t);
            if (e[0] == loc[0] && e[1] == inner) {
                return t;
            }
        }
        types.add(new int[]{loc[0], inner});
        return types.size() - 1;
    }

    @Override
    public long getItemId(int position) {
        int[] loc = locate(position);
        return adapters[loc[0]].getItemId(loc[1]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int[] e = types.get(viewType);
        return adapters[e[0]].onCreateViewHolder(parent, e[1]);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] loc = locate(position);
        RecyclerView.Adapter adapter = adapters[loc[0]];
        holderOwners.put(holder, adapter);
        adapter.onBindViewHolder(holder, loc[1]);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int[] loc = locate(position);
        RecyclerView.Adapter adapter = adapters[loc[0]];
        holderOwners.put(holder, adapter);
        adapter.onBindViewHolder(holder, loc[1], payloads);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = holderOwners.remove(holder);
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = holderOwners.get(holder);
        if (adapter != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = holderOwners.get(holder);
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        for (RecyclerView.Adapter<?> a : adapters) {
            a.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        for (RecyclerView.Adapter<?> a : adapters) {
            a.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
