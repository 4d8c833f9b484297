/*
 * Feeds a RecyclerView that edits a list of EditTagsInfo cards: an optional header row, one row
 * per item, and an optional empty-state row that appears only when the list has no items. Adapter
 * positions become data indices by subtracting one when a header resource is set, and
 * getItemCount, getItemViewType, getItem and onItemMove all rely on that same offset. Card rows
 * pass add, delete and drag-handle touches to an OnClickListener. onItemMove reorders the backing
 * list in place and then reports the move through moved().
 */
package com.drarezo.app.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.branoro.map.sdk.model.EditTagsInfo;
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkplaceTagEditAdapterCustom extends RecyclerView.Adapter<WorkplaceTagEditAdapterCustom.CardEditViewHolder> implements
        ItemTouchHelperAdapter {
    /**
     * When non-null, this is shown as the text of a header row at position 0. Its presence also
     * shifts every data index by one.
     */
    private Integer headerRes;
    /**
     * Used only as a flag: when non-null and the list is empty, one extra empty-state row is
     * counted. The resource itself is never displayed.
     */
    private Integer emptyRes;
    /**
     * Text resource shown in the empty-state row. Binding skips it while it is null.
     */
    private Integer tipsRes;
    /**
     * Backing list that is mutated in place by onItemMove. It may stay null when a constructor
     * without data is used.
     */
    private List<EditTagsInfo> data;

    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_CARD = 2;
    private static final int VIEW_TYPE_EMPTY = 3;
    /**
     * Sticky rows use the same layout and binding as plain cards. They differ only in the type
     * reported by getItemViewType.
     */
    private static final int VIEW_TYPE_CARD_STICKY = 4;

    public WorkplaceTagEditAdapterCustom() {
    }

    public WorkplaceTagEditAdapterCustom(Integer headerRes) {
        this.headerRes = headerRes;
    }

    public WorkplaceTagEditAdapterCustom(Integer headerRes, Integer emptyRes, Integer tipsRes) {
        this.headerRes = headerRes;
        this.emptyRes = emptyRes;
        this.tipsRes = tipsRes;
    }

    public WorkplaceTagEditAdapterCustom(Integer headerRes, Integer emptyRes, List<EditTagsInfo> data) {
        this.headerRes = headerRes;
        this.emptyRes = emptyRes;
        this.data = data;
    }

    @NonNull
    @Override
    public CardEditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both card types share one layout. Unknown types fall back to the header layout.
        View v;
        switch (viewType) {
            case VIEW_TYPE_CARD:
            case VIEW_TYPE_CARD_STICKY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_card, parent, false);
                break;
            case VIEW_TYPE_EMPTY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_empty_new, parent, false);
                break;
            case VIEW_TYPE_HEADER:
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_header, parent, false);
                break;
        }

        return new CardEditViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CardEditViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // A header row can only be bound when headerRes is set, because getItemViewType
                // returns VIEW_TYPE_HEADER only in that case.
                if (headerRes == null) {
                    break;
                }
                holder.header.setText(headerRes);
                break;
            case VIEW_TYPE_EMPTY:
                // emptyTv is null whenever the inflated layout lacks that id, so it is checked as
                // well as tipsRes.
                if (holder.emptyTv != null && tipsRes != null) {
                    holder.emptyTv.setText(tipsRes);
                }
                break;
            case VIEW_TYPE_CARD_STICKY:
            case VIEW_TYPE_CARD:
                final EditTagsInfo moduleInfo = getItem(position);
                holder.cardName.setText(moduleInfo.getName());
                if ("com.drarezo.native.ad".equals(moduleInfo.getWidgetIdentifier())) {
                    holder.cardTips.setText(R.string.p_app_card_tips);
                } else {
                    holder.cardTips.setText("");
                }
                // An authorized, locked item (isLock == 1) has no delete button and no drag
                // handle. An unauthorized item shows only the add button.
                if (moduleInfo.isAuth()) {
                    holder.deleteBtn.setVisibility(moduleInfo.getIsLock() == 1 ? View.GONE : View.VISIBLE);
                    holder.addBtn.setVisibility(View.GONE);
                    holder.sortDrag.setVisibility(moduleInfo.getIsLock() == 1 ? View.GONE : View.VISIBLE);
                    // Alpha is set back to 1 here because a recycled holder keeps whatever alpha
                    // it last had.
                    holder.sortDrag.setAlpha(1f);
                } else {
                    holder.deleteBtn.setVisibility(View.GONE);
                    holder.addBtn.setVisibility(View.VISIBLE);
                    holder.sortDrag.setVisibility(View.GONE);
                }

                // throttleFirst passes the first click and drops further clicks for the next 500
                // ms, so a double tap produces only one callback. Errors go to MLog.
                RxView.clicks(holder.addBtn)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (onClickListener != null) {
                                    onClickListener.onClickAdd(moduleInfo, holder);
                                }
                            }
                        }, MLog::e);

                RxView.clicks(holder.deleteBtn)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (onClickListener != null) {
                                    onClickListener.onClickDelete(moduleInfo, holder);
                                }
                            }
                        }, MLog::e);

                holder.sortDrag.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A press on the handle starts a drag and a release or cancel ends it;
                        // both events are consumed. Other actions, such as moves, and any event
                        // while no listener is set return false, so the event is not consumed.
                        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (onClickListener != null)) {
                            onClickListener.onDragStart(moduleInfo, holder);
                            return true;
                        } else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) && (onClickListener != null)) {
                            onClickListener.onDragEnd(moduleInfo, holder);
                            return true;
                        }
                        return false;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for the header row, the empty-state row, or a position past the list. For
     * example, with a header, position 1 gives data[0] and position 0 gives null.
     */
    public EditTagsInfo getItem(int position) {
        if (headerRes != null) {
            position--;
        }
        if (position < 0 || data == null || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: with a header, an empty-state flag and no data the count is 2 (header, empty
        // row). With a header and 3 items it is 4.
        int len = data == null ? 0 : data.size();
        if (len == 0 && emptyRes != null) {
            len++;
        }
        if (headerRes != null) {
            len++;
        }
        return len;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerRes != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }

        // The empty-state row is always the last position, which is position 1 when a header
        // exists and position 0 otherwise.
        if (emptyRes != null && isEmpty() && position == getItemCount() - 1) {
            return VIEW_TYPE_EMPTY;
        }

        // This is reached only for card rows, so position minus the header count is a data index.
        // The two listed widget identifiers get the sticky type.
        String identifier = data.get(position - getHeaderCount()).getWidgetIdentifier();
        if ("com.drarezo.native.ad".equals(identifier)
                || "com.drarezo.native.app".equals(identifier)) {
            return VIEW_TYPE_CARD_STICKY;
        }
        return VIEW_TYPE_CARD;
    }

    private boolean isEmpty() {
        return data == null || data.isEmpty();
    }


    public void setData(List<EditTagsInfo> data) {
        if (data.isEmpty()) {
            this.data = data;
            notifyDataSetChanged();
            return;
        }
        this.data = data;
        notifyDataSetChanged();
    }

    private OnClickListener onClickListener;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public List<EditTagsInfo> getData() {
        return data;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            // Both positions arrive as adapter positions and are shifted to data indices. With a
            // header, a move from 1 to 3 removes data[0] and inserts it at index 2. The
            // notification uses the unshifted positions. Any exception is logged and reported as a
            // failed move by returning false.
            EditTagsInfo back = data.remove(fromPosition - getHeaderCount());
            data.add(toPosition - getHeaderCount(), back);
            notifyItemMoved(fromPosition, toPosition);
            onClickListener.moved();
            return true;
        } catch (Exception e) {
            MLog.e(e);
            return false;
        }
    }


    private int getHeaderCount() {
        return headerRes != null ? 1 : 0;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Callbacks from card rows. Drag start and end come from touches on the handle, add and delete
     * come from throttled clicks, and moved comes after a successful reorder.
     */
    public interface OnClickListener {

        void onDragStart(EditTagsInfo info, CardEditViewHolder holder);

        void onDragEnd(EditTagsInfo info, CardEditViewHolder holder);

        void onClickAdd(EditTagsInfo info, CardEditViewHolder holder);

        void onClickDelete(EditTagsInfo info, CardEditViewHolder holder);

        void moved();
    }

    /**
     * Every id is looked up regardless of the layout that was inflated. Fields whose view is
     * absent from that layout are null, and binding touches only the fields of its own row type.
     */
    public static class CardEditViewHolder extends RecyclerView.ViewHolder {
        public View deleteBtn;
        public View sortDrag;
        public TextView cardName,
                cardTips;
        public View addBtn;
        public TextView header;
        public TextView emptyTv;

        public CardEditViewHolder(View view) {
            super(view);
            deleteBtn = view.findViewById(R.id.delete_btn);
            sortDrag = view.findViewById(R.id.sort_drag);
            cardName = (TextView) view.findViewById(R.id.card_name);
            cardTips = (TextView) view.findViewById(R.id.card_tips);
            addBtn = view.findViewById(R.id.add_btn);

            header = (TextView) view.findViewById(R.id.header);

            emptyTv = (TextView) view.findViewById(R.id.empty_tv);

        }
    }
}
