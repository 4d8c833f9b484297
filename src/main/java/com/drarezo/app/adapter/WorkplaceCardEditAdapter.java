/*
 * Backs a RecyclerView for editing workplace cards: an optional header row, then one row per
 * ModuleInfo, or one placeholder row when the list is empty and emptyRes is set. getItemCount,
 * getItemViewType and getItem all shift positions by one when headerRes is set, so adapter
 * positions and list indices differ by getHeaderCount. onBindViewHolder decides from each card's
 * status which of the add button, delete button and drag handle it shows, and forwards taps and
 * drag-handle touches to the OnClickListener. onItemMove reorders the stored list in place, so the
 * list returned by getData follows the drag order.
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
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements ItemTouchHelperAdapter so a drag helper can call onItemMove; onItemDismiss does
 * nothing, so rows are only reordered here, never removed.
 */
public class WorkplaceCardEditAdapter extends RecyclerView.Adapter<WorkplaceCardEditAdapter.CardEditViewHolder> implements ItemTouchHelperAdapter {
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_CARD = 2;
    private static final int VIEW_TYPE_EMPTY = 3;
    /**
     * Sticky cards inflate the same layout as VIEW_TYPE_CARD; the separate type only changes the
     * drag-handle alpha for cards with status 2.
     */
    private static final int VIEW_TYPE_CARD_STICKY = 4;
    /**
     * String resource for the header row; null means there is no header row and no position
     * offset.
     */
    private Integer headerRes;
    /**
     * Only checked for null: when it is non-null and the list is empty, one placeholder row is
     * appended, and the id itself is never displayed.
     */
    private Integer emptyRes;
    private List<ModuleInfo> data;
    /**
     * May be null; every callback checks it first, so taps and drags are ignored until a listener
     * is set.
     */
    private OnClickListener onClickListener;

    public WorkplaceCardEditAdapter() {
    }

    public WorkplaceCardEditAdapter(Integer headerRes) {
        this.headerRes = headerRes;
    }

    public WorkplaceCardEditAdapter(Integer headerRes, Integer emptyRes) {
        this.headerRes = headerRes;
        this.emptyRes = emptyRes;
    }

    public WorkplaceCardEditAdapter(Integer headerRes, Integer emptyRes, List<ModuleInfo> datas) {
        this.headerRes = headerRes;
        this.emptyRes = emptyRes;
        this.data = datas;
    }

    @Override
    public CardEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to the header layout.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_header, parent, false));
            case VIEW_TYPE_CARD_STICKY:
            case VIEW_TYPE_CARD:
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_card, parent, false));
            case VIEW_TYPE_EMPTY:
                return new CardEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_card_edit_empty, parent, false));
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
                final ModuleInfo moduleInfo = getItem(position);
                holder.cardName.setText(moduleInfo.getName());

                // Only the ad card shows a tip
                if ("com.drarezo.native.ad".equals(moduleInfo.getIdentifier())) {
                    holder.cardTips.setText(R.string.p_app_card_tips);
                } else {
                    holder.cardTips.setText("");
                }

                // Status 1 shows delete with a full-opacity handle, status 2 shows neither button,
                // and 0 or any other value shows add with a dimmed handle.
                switch (moduleInfo.getCardStatus()) {
                    case 1:
                        holder.deleteBtn.setVisibility(View.VISIBLE);
                        holder.addBtn.setVisibility(View.GONE);
                        holder.sortDrag.setAlpha(1f);
                        break;
                    case 2:
                        holder.deleteBtn.setVisibility(View.GONE);
                        holder.addBtn.setVisibility(View.GONE);
                        // Within status 2, only sticky cards get a dimmed drag handle.
                        if (VIEW_TYPE_CARD_STICKY == viewType) {
                            holder.sortDrag.setAlpha(0.3f);
                        } else {
                            holder.sortDrag.setAlpha(1f);
                        }
                        break;
                    case 0:
                    default:
                        holder.deleteBtn.setVisibility(View.GONE);
                        holder.addBtn.setVisibility(View.VISIBLE);
                        holder.sortDrag.setAlpha(0.3f);
                }

                // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick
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
                // receiving the later UP or CANCEL that reports the drag's end; without a listener
                // every event returns false.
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
                // findViewById returns null when the inflated layout has no R.id.empty_tv, so the
                // text is set only if the view exists.
                if (holder.emptyTv != null) {
                    holder.emptyTv.setText(R.string.p_app_card_empty_2);
                }
                break;
            default:
        }
    }

    /**
     * Maps an adapter position to a list index: with a header, position 3 gives data.get(2); the
     * header row, the placeholder row and out-of-range positions return null.
     */
    public ModuleInfo getItem(int position) {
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
        // Example: header and emptyRes set with an empty list gives 0 + 1 + 1 = 2 rows, header at
        // 0 and placeholder at 1; three modules and a header give 4, and emptyRes adds nothing.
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
        String identifier = data.get(position - getHeaderCount()).getIdentifier();
        if ("com.drarezo.native.ad".equals(identifier) || "com.drarezo.native.app".equals(identifier)) {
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
            // Both positions drop the header offset: with a header, moving row 1 to row 3 removes
            // index 0 and reinserts at index 2; any exception is logged and the move reports
            // false.
            ModuleInfo fromData = data.remove(fromPosition - getHeaderCount());
            data.add(toPosition - getHeaderCount(), fromData);
            notifyItemMoved(fromPosition, toPosition);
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

    public void setData(List<ModuleInfo> data) {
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

    public List<ModuleInfo> getData() {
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
     * Callbacks receive both the item and its holder; onDragStart and onDragEnd bracket one touch
     * on the drag handle, from ACTION_DOWN to ACTION_UP or ACTION_CANCEL.
     */
    public interface OnClickListener {

        void onClickAdd(ModuleInfo data, CardEditViewHolder holder);

        void onClickDelete(ModuleInfo data, CardEditViewHolder holder);

        void onDragStart(ModuleInfo data, CardEditViewHolder holder);

        void onDragEnd(ModuleInfo data, CardEditViewHolder holder);
    }
}
