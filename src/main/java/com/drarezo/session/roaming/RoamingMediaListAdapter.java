/*
 * Backs a four-column grid of image and video messages, grouped under sticky month headers, with
 * an optional numbered multi-select mode. Callers fill the list through addAll or setData. The
 * full bind loads images with Glide or hands video messages to VideoView, and gives each row one
 * click handler that either reports a plain click or toggles the row in selectedList. The
 * LinkedHashSet keeps the order of selection, and each checkbox shows its one-based rank in that
 * set. setSelectable and notifyCheckNum send payloads so that visible rows refresh only their
 * checkbox state.
 */
package com.drarezo.session.roaming;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.VideoView;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.sticky.decoration.StickyRecyclerHeadersAdapter;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.listener.ImImageRequestListener;
import com.branoro.glide.model.IMUriLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RoamingMediaListAdapter extends RecyclerView.Adapter<RoamingMediaListAdapter.ItemViewHolder> implements StickyRecyclerHeadersAdapter<RoamingMediaListAdapter.HeaderViewHolder> {


    /**
     * Upper bound on selectedList; once this many items are picked, the click handler ignores
     * further picks.
     */
    public static final int MAX_SELECTED_COUNT = 9;
    /**
     * Row width of the grid; getHeaderId assumes each row holds exactly this many items.
     */
    public static final int COLUMNS = 4;
    /**
     * Payload codes passed to notifyItemRangeChanged and read back in the payload overload of
     * onBindViewHolder.
     */
    private static final int PAYLOAD_SELECT = 0;
    private static final int PAYLOAD_REFRESH_SELECT_STATE = 1;

    private boolean selectable = false;
    private final List<Item> messageList = new ArrayList<>();
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Selected items in the order they were picked; an item's index plus one is the number shown
     * on its checkbox.
     */
    private final Set<Item> selectedList = new LinkedHashSet<>();

    /**
     * One grid cell: the message, the path Glide loads from, and the key used in the image's
     * transition name and task tag.
     */
    public static class Item {
        public IMMessage message;
        String shareId;
        String key;
        public String path;

        public Item(IMMessage message, String path, String key, String shareId) {
            this.message = message;
            this.path = path;
            this.shareId = shareId;
            this.key = key;
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.p_session_recycler_item_roaming_media, parent, false));
    }

    /**
     * Only the first payload is read, and it is unboxed as an int, so every payload sent here must
     * be one of the PAYLOAD_ constants; with no payload the full bind below runs.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int payload = (int) payloads.get(0);
            switch (payload) {
                case PAYLOAD_SELECT:
                    holder.checkbox.setVisibility(selectable ? View.VISIBLE : View.GONE);
                    // Unchecks because setSelectable has just emptied selectedList.
                    holder.checkbox.setChecked(false);
                    break;
                case PAYLOAD_REFRESH_SELECT_STATE:
                    Item item = getItem(position);
                    // Copies the set to a list to find the item's rank; an unselected item gives
                    // -1 + 1 = 0.
                    holder.checkbox.setCheckedNum(new ArrayList<>(selectedList).indexOf(item) + 1);
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final Item item = getItem(position);
        // Video messages show the VideoView and hide the image; every other subtype goes through
        // the Glide path.
        if (item.message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO) {
            holder.video.setMessage(item.message);
            holder.video.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
        } else {
            holder.video.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // The same string, built from message id and key, becomes both the transition name and
            // the view tag; the key alone is stored under R.id.task_id.
            String transitionName = holder.itemView.getContext().getString(R.string.p_session_recycler_image_transition_name, item.message.getMid(), item.key);
            ViewCompat.setTransitionName(holder.image, transitionName);
            holder.image.setTag(transitionName);
            holder.image.setTag(R.id.task_id, item.key);
            // The message travels with the request as the IMUriLoader.MSG option, and the listener
            // gets the row view plus two tip string resources.
            GlideApp.with(holder.itemView.getContext())
                    .load(item.path)
                    .placeholder(GlideUtil.getImagePlaceholderDrawable(holder.itemView.getContext()))
                    .error(GlideUtil.getImageErrorDrawable(holder.itemView.getContext()))
                    .apply(new RequestOptions().set(IMUriLoader.MSG, item.message))
                    .centerCrop()
                    .listener(new ImImageRequestListener<>(holder.itemView, R.string.p_session_file_expire_tips, R.string.p_session_file_bucket_error_tips))
                    .into(holder.image);
        }
        // Recycled holders keep whatever the previous item showed, so visibility and number are
        // reset from adapter state on every bind.
        holder.checkbox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.checkbox.setCheckedNum(new ArrayList<>(selectedList).indexOf(item)+1);
        // The checkbox forwards to the image's listener, which is the shared handler below;
        // performClick runs it even when the image is GONE in video rows.
        holder.checkbox.setOnClickListener(v -> holder.image.performClick());
        // With no listener set, clicks do nothing at all, not even selection.
        View.OnClickListener clickListener = (v) -> {

            if (this.mOnItemClickListener != null) {
                if (selectable) {
                    if (holder.checkbox.isChecked()) {
                        selectedList.remove(item);
                        holder.checkbox.setChecked(false);
                        // Removing one pick shifts the ranks of all later picks, so every row is
                        // refreshed; after A is removed from A, B, C, B shows 1 and C shows 2.
                        notifyCheckNum();
                    } else {
                        // At the cap a new pick is dropped silently and the listener is not
                        // called.
                        if (selectedList.size() >= MAX_SELECTED_COUNT) {
                            return;
                        }
                        selectedList.add(item);
                        // A new pick is always last in the ordered set, so its number is the set's
                        // size, and other rows keep their numbers.
                        holder.checkbox.setCheckedNum(selectedList.size());
                    }
                    this.mOnItemClickListener.onItemCheckChange(holder,item,holder.checkbox.isChecked());
                } else {
                    this.mOnItemClickListener.onItemClick(holder,item);
                }
            }

        };
        holder.image.setOnClickListener(clickListener);
        holder.video.setOnClickListener(clickListener);
    }

    /**
     * Header ids come from the first item of each row, so a row never splits between headers.
     * Example: position 6 has col 2 and resolves to getHeaderId(4); if item 4 is in March,
     * positions 4 to 7 all get the millis of the first of March at midnight, even if item 6 is in
     * February.
     */
    @Override
    public long getHeaderId(int position) {
        // 每 col 个元素为 1 组
        int col = position % getNumColumns();
        if (col == 0) {
            // 每一行开头的条目必须是头部，去获取数据年月，转换为唯一ID
            mCalendar.setTime(new Date(getItem(position).message.getTimestamp()));
            // Truncating to the first instant of the month gives every row in that month the same
            // id.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MINUTE, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
            return mCalendar.getTimeInMillis();
        } else {
            return getHeaderId(position - col);
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new HeaderViewHolder(inflater.inflate(R.layout.p_session_recycler_item_roaming_file_date, parent, false));
    }

    /**
     * Shows month and year without the day, taken from the item at the header's position.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(DateUtils.formatDateTime(holder.itemView.getContext(), getItem(position).message.getTimestamp(), DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR));
    }

    public Item getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * The old size is the first inserted index: with 8 items and 4 added, rows 8 to 11 are
     * announced.
     */
    public void addAll(List<Item> items) {
        int count = this.messageList.size();
        this.messageList.addAll(items);
        notifyItemRangeInserted(count, items.size());
    }

    /**
     * Appends to the list and rebinds every row through a full change notification.
     */
    public void setData(List<Item> items) {
        this.messageList.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        this.messageList.clear();
        selectedList.clear();
        notifyDataSetChanged();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        McCheckBox checkbox;
        public VideoView video;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            checkbox = itemView.findViewById(R.id.checkbox);
            video = itemView.findViewById(R.id.video);
            checkbox.enableToggleOnClick(false);
            checkbox.setCountable(true);
        }
    }

    /**
     * onItemClick fires outside selection mode; onItemCheckChange fires after a pick or unpick in
     * selection mode and passes the new checked state.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemViewHolder holder, Item item);
        void onItemCheckChange(ItemViewHolder holder, Item item, boolean isCheck);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Switching the mode always empties the selection and sends PAYLOAD_SELECT to every row;
     * passing the current value again does nothing.
     */
    public void setSelectable(boolean selectable) {
        if (this.selectable != selectable) {
            this.selectable = selectable;
            selectedList.clear();
            notifyItemRangeChanged(0,getItemCount(), PAYLOAD_SELECT);
        }
    }

    /**
     * Refreshes only the checkbox numbers of all rows; needed whenever ranks shift after
     * selectedList changes.
     */
    public void notifyCheckNum() {
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_REFRESH_SELECT_STATE);

    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Copies the messages into a new list in pick order.
     */
    public Collection<IMMessage> getSelectedMessages() {
        ArrayList<IMMessage> list = new ArrayList<>(selectedList.size());
        for (Item item : selectedList) {
            list.add(item.message);
        }
        return list;
    }
    /**
     * Returns the selection set itself, in pick order.
     */
    public Collection<Item> getSelectedItems() {
        return selectedList;
    }

    public int getSelectedCount() {
        return selectedList.size();
    }

    @Override
    public int getNumColumns() {
        return COLUMNS;
    }
}
