/*
 * Backs a RecyclerView for editing custom workplace cards held as EditCardsInfo: an optional
 * header row, then one row per card, or one placeholder row when the list is empty and emptyRes is
 * set. Adapter positions are shifted by one from list indices whenever headerRes is set, and
 * getItemCount, getItemViewType and getItem all apply that offset. onBindViewHolder uses each
 * card's auth and lock flags to choose between add, delete and drag controls, and sends taps and
 * drag-handle touches to the OnClickListener. onItemMove reorders the stored list in place and
 * then calls the listener's moved callback.
 */
package com.drarezo.app.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.branoro.map.sdk.model.EditCardsInfo;
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements ItemTouchHelperAdapter so a drag helper can call onItemMove; onItemDismiss does
 * nothing, so rows are only reordered, never removed here.
 */
public class WorkplaceCardEditAdapterCustom extends RecyclerView.Adapter<WorkplaceCardEditAdapterCustom.CardEditViewHolder> implements ItemTouchHelperAdapter {
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_CARD = 2;
    private static final int VIEW_TYPE_EMPTY = 3;
    /**
     * Sticky and normal cards inflate and bind identically; the type is only assigned in
     * getItemViewType from the widget identifier.
     */
    private static final int VIEW_TYPE_CARD_STICKY = 4;
    private Integer headerRes;
    /**
     * Only checked for null: when non-null and the list is empty, one placeholder row is appended;
     * the placeholder text is chosen from headerRes instead.
     */
    private Integer emptyRes;
    private List<EditCardsInfo> data;
    /**
     * May be null for taps and drags, which check it first.
     */
    private OnClickListener onClickListener;

    public WorkplaceCardEditAdapterCustom() {
    }

    public WorkplaceCardEditAdapterCustom(Integer headerRes) {
        this.headerRes = headerRes;
    }

    public WorkplaceCardEditAdapterCustom(Integer headerRes, Integer emptyRes) {
        this.headerRes = headerRes;
        this.emptyRes = emptyRes;
    }

    public WorkplaceCardEditAdapterCustom(Integer headerRes, Integer emptyRes, List<EditCardsInfo> datas) {
        this.headerRes = headerRes;
        this.emptyRes = emptyRes;
        this.data = datas;
    }

    @Override
    public CardEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_header, parent, false));
            case VIEW_TYPE_CARD_STICKY:
            case VIEW_TYPE_CARD:
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_card, parent, false));
            case VIEW_TYPE_EMPTY:
                // The placeholder uses p_card_edit_empty_new; unknown view types fall back to the
                // header layout.
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_empty_new, parent, false));
            default:
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final CardEditViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                if (headerRes != null) {
                    holder.header.setText(headerRes);
                }
                break;
            case VIEW_TYPE_CARD_STICKY:
            case VIEW_TYPE_CARD:
                // For card rows this is non-null, because getItemViewType has already read data at
                // the same header-adjusted index.
                final EditCardsInfo moduleInfo = getItem(position);
                holder.cardName.setText(moduleInfo.getName());

                // Only the ad card shows a tip
                if ("com.drarezo.native.ad".equals(moduleInfo.getWidgetIdentifier())) {
                    holder.cardTips.setText(R.string.p_app_card_tips);
                } else {
                    holder.cardTips.setText("");
                }

                // Authorized cards can be removed and sorted unless locked; others can only be added
                if(moduleInfo.isAuth()){
                    // isLock == 1 hides both the delete button and the drag handle, so a locked
                    // authorized card shows no control; any other isLock value shows both.
                    holder.deleteBtn.setVisibility(moduleInfo.getIsLock() == 1 ? View.GONE : View.VISIBLE);
                    holder.addBtn.setVisibility(View.GONE);
                    holder.sortDrag.setAlpha(1f);
                    holder.sortDrag.setVisibility(moduleInfo.getIsLock() == 1 ? View.GONE : View.VISIBLE);
                }else {
                    holder.deleteBtn.setVisibility(View.GONE);
                    holder.addBtn.setVisibility(View.VISIBLE);
                    // Unauthorized cards hide the handle instead of dimming it, so a GONE handle
                    // receives no touches and onDragStart never fires for them.
                    holder.sortDrag.setVisibility(View.GONE);
                }
                // throttleFirst passes the first tap and drops further taps for 500 ms, so a
                // double tap reports one add; stream errors go to MLog.
                RxView.clicks(holder.addBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (onClickListener != null) {
                            onClickListener.onClickAdd(moduleInfo, holder);
                        }
                    }
                }, MLog::e);

                RxView.clicks(holder.deleteBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (onClickListener != null) {
                            onClickListener.onClickDelete(moduleInfo, holder);
                        }
                    }
                }, MLog::e);

                // Returning true on ACTION_DOWN consumes the gesture, so the handle keeps
                // receiving the later UP or CANCEL that reports the drag's end.
                holder.sortDrag.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN && onClickListener != null) {
                            onClickListener.onDragStart(moduleInfo, holder);
                            return true;
                        } else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) && onClickListener != null) {
                            onClickListener.onDragEnd(moduleInfo, holder);
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case VIEW_TYPE_EMPTY:
                if (holder.emptyTv != null) {
                    // The header picks the placeholder text: the more-cards title gets
                    // p_app_card_none, every other header gets p_app_card_empty_tips.
                    if (headerRes.equals(R.string.p_app_more_card_title)) {
                        holder.emptyTv.setText(R.string.p_app_card_none);
                    } else {
                        holder.emptyTv.setText(R.string.p_app_card_empty_tips);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Maps an adapter position to a list index: with a header, position 3 gives data.get(2); the
     * header, placeholder and out-of-range positions return null.
     */
    public EditCardsInfo getItem(int position) {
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
        // Example: header and emptyRes set with an empty list gives 0 + 1 + 1 = 2 rows; five cards
        // and a header give 6, and emptyRes adds nothing.
        int count = data == null ? 0 : data.size();
        if (count == 0 && emptyRes != null) {
            count = count + 1;
        }
        if (headerRes != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerRes != null && position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (emptyRes != null && isEmpty() && position == getItemCount() - 1) {
            return VIEW_TYPE_EMPTY;
        }
        // Ad and single-app cards use the sticky card type
        String widgetIdentifier = data.get(position - getHeaderCount()).getWidgetIdentifier();
        if ("com.drarezo.native.ad".equals(widgetIdentifier) || "com.drarezo.native.app".equals(widgetIdentifier)) {
            return VIEW_TYPE_CARD_STICKY;
        } else {
            return VIEW_TYPE_CARD;
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            // Both positions drop the header offset: with a header, moving row 2 to row 1 removes
            // index 1 and reinserts at index 0.
            EditCardsInfo fromData = data.remove(fromPosition - getHeaderCount());
            data.add(toPosition - getHeaderCount(), fromData);
            notifyItemMoved(fromPosition, toPosition);
            // Runs after every successful list and view update, not once per drag; any exception
            // here, including from moved(), is logged and the move reports false.
            onClickListener.moved();
            return true;
        } catch (Exception e) {
            MLog.e(e);
            return false;
        }
    }

    /**
     * The offset between adapter positions and list indices: 1 with a header, 0 without.
     */
    private int getHeaderCount() {
        if (headerRes != null) {
            return 1;
        }
        return 0;
    }

    /**
     * Looks up every id in every layout; an id missing from the inflated layout leaves its field
     * null.
     */
    public static class CardEditViewHolder extends RecyclerView.ViewHolder {
        public View deleteBtn;
        public View sortDrag;
        public TextView cardName;
        public TextView cardTips;
        public View addBtn;
        public TextView header;
        public TextView emptyTv;

        public CardEditViewHolder(View itemView) {
            super(itemView);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            sortDrag = itemView.findViewById(R.id.sort_drag);
            cardName = (TextView) itemView.findViewById(R.id.card_name);
            cardTips = (TextView) itemView.findViewById(R.id.card_tips);
            addBtn = itemView.findViewById(R.id.add_btn);
            header = (TextView) itemView.findViewById(R.id.header);
            emptyTv = (TextView) itemView.findViewById(R.id.empty_tv);
        }
    }

    public void setData(List<EditCardsInfo> data) {
        if (data.isEmpty()) {
            this.data = data;
            notifyDataSetChanged();
            return;
        }
        // Keeps the list by reference, so reordering in onItemMove changes the same object the
        // caller passed in.
        this.data = data;
        notifyDataSetChanged();

    }

    public List<EditCardsInfo> getData() {
        return data;
    }

    /**
     * A null list counts as empty.
     */
    private boolean isEmpty() {
        if (data == null || data.isEmpty()) {
            return true;
        }
        return false;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Item callbacks receive the card and its holder; moved() takes no arguments and follows each
     * successful onItemMove, while onDragStart and onDragEnd bracket one touch on the drag handle.
     */
    public interface OnClickListener {

        void onClickAdd(EditCardsInfo data, CardEditViewHolder holder);
        void moved();

        void onClickDelete(EditCardsInfo data, CardEditViewHolder holder);

        void onDragStart(EditCardsInfo data, CardEditViewHolder holder);

        void onDragEnd(EditCardsInfo data, CardEditViewHolder holder);
    }
}
