/*
 * Fills a RecyclerView with a conversation's file messages, grouped under sticky per-month
 * headers, with rows that swipe open to show a delete button. Each row is bound from the IMMessage
 * list held here. It shows the sender and file name with the search keyword coloured, plus the
 * message time, the file size and an icon chosen by the file extension. Taps on the row surface
 * and on the delete button both go to the single OnItemClickListener. Swiping is allowed on every
 * row when enableSwipe is set, otherwise only on the current user's own messages. setEnableSwipe
 * refreshes this through a payload bind that changes only the swipe flag.
 */
package com.drarezo.session.roaming;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.FileUtils;
import com.drarezo.util.StringUtils;
import com.drarezo.util.TimeUtil;
import com.drarezo.widget.SwipeOptionLayout;
import com.drarezo.widget.sticky.decoration.StickyRecyclerHeadersAdapter;
import com.branoro.utils.FileUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RoamingFileListAdapter extends RecyclerSwipeAdapter<RoamingFileListAdapter.ItemViewHolder> implements StickyRecyclerHeadersAdapter<RoamingFileListAdapter.HeaderViewHolder> {
    /**
     * Owned by the adapter; change it only through addAll, setData, clear and remove so that each
     * change sends a matching notification.
     */
    private List<IMMessage> messageList = new ArrayList<>();
    private String mKeyword;
    private boolean enableSwipe;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Reused by every getHeaderId call instead of being created each time, so getHeaderId must not
     * run at the same time on two threads.
     */
    private Calendar mCalendar = Calendar.getInstance();

    public RoamingFileListAdapter() {
        // Single mode lets only one row be swiped open at a time.
        mItemManger.setMode(Attributes.Mode.Single);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_session_recycler_item_roaming_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        // An empty payload means a full bind. Any payload, such as the 0 sent by setEnableSwipe,
        // updates only the swipe flag and keeps the texts and listeners already bound.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final IMMessage item = getItem(position);
            holder.swipeLayout.setSwipeEnabled(enableSwipe || TextUtils.equals(item.getFId(), MucSdk.uid()));

        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final IMMessage item = getItem(position);
        IMElementFile file = ImMessageFileHelper.elementFile(item);
        holder.sender.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), item.getFName(), mKeyword, R.color.A06));
        holder.date.setText(TimeUtil.transformMessageTime2(holder.sender.getContext(), item.getTimestamp()));
        holder.fileName.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), file.fName, mKeyword, R.color.A06));
        // Applied after the coloured spans are set, so a long file name is cut off at the end
        // without losing the highlight.
        StringUtils.setTextViewSpannableEllipsizeEnd(holder.fileName);
        holder.fileSize.setText(FileUtils.byte2FitMemorySize(file.fSize));
        String fileExt = FileUtils.getFileExtension(file.fName);
        holder.icon.setImageResource(FileUtil.getFileIcon(fileExt));
        // The listeners are set again on each bind and capture this position's message, so a
        // recycled holder reports the message it now shows.
        holder.surface.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, item);
            }
        });
        holder.deleteBtn.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemDelete(holder, item);
            }
        });
        // Same swipe rule as the payload path: allowed everywhere when enableSwipe is set,
        // otherwise only where the sender id equals MucSdk.uid().
        holder.swipeLayout.setSwipeEnabled(enableSwipe || TextUtils.equals(item.getFId(), MucSdk.uid()));
        // Registers the row with the swipe item manager so that Single mode can track which
        // position is open when views are recycled.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public int getNumColumns() {
        return 1;
    }

    /**
     * Truncates the message time to the first millisecond of its month in the local time zone, so
     * all messages of one month share an id and get one header. For example, the 15th at
     * 14:30:05.123 becomes the 1st at 00:00:00.000 of the same month.
     */
    @Override
    public long getHeaderId(int position) {
        mCalendar.setTime(new Date(getItem(position).getTimestamp()));
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_session_recycler_item_roaming_file_date, parent, false));
    }

    /**
     * The header text comes from the item at the header's position, formatted with month and year
     * and no day, which matches the month grouping of getHeaderId.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(DateUtils.formatDateTime(holder.itemView.getContext()
                , getItem(position).getTimestamp(), DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR));
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView sender;
        TextView date;
        ImageView icon;
        TextView fileName;
        TextView fileSize;
        TextView deleteBtn;
        SwipeOptionLayout optionLayout;
        SwipeLayout swipeLayout;
        View surface;

        /**
         * The item layout must contain every id looked up here; swipeLayout is used right away, so
         * a missing swipe_layout fails at construction.
         */
        public ItemViewHolder(View view) {
            super(view);
            sender = view.findViewById(R.id.sender);
            date = view.findViewById(R.id.date);
            icon = view.findViewById(R.id.icon);
            fileName = view.findViewById(R.id.file_name);
            fileSize = view.findViewById(R.id.file_size);
            deleteBtn = view.findViewById(R.id.delete_btn);
            optionLayout = view.findViewById(R.id.option_layout);
            swipeLayout = view.findViewById(R.id.swipe_layout);
            surface = view.findViewById(R.id.surface);
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                // Closing a row puts the delete button back to unselected with its default label,
                // so a row opened again starts from the plain delete state.
                @Override
                public void onClose(SwipeLayout layout) {
                    deleteBtn.setSelected(false);
                    deleteBtn.setText(R.string.delete);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public IMMessage getItem(int position) {
        return messageList.get(position);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public void addAll(List<IMMessage> list) {
        // The old size is read before adding so the notified range is correct. For example, 20
        // held plus 10 new reports an insert of 10 starting at position 20.
        int start = messageList.size();
        messageList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Appends to the items already held instead of replacing them; call clear() first to replace
     * the contents.
     */
    public void setData(List<IMMessage> list) {
        messageList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        messageList.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Later items move up one position, and notifyItemRemoved keeps the RecyclerView in step
        // with that shift.
        messageList.remove(position);
        notifyItemRemoved(position);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
        // The payload 0 sends every row through the partial bind, which updates only the swipe
        // flag.
        notifyItemRangeChanged(0, getItemCount(), 0);
    }

    public void setKeyword(String keyword) {
        // No notification is sent here; the new highlight shows only when rows are bound again.
        mKeyword = keyword;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemViewHolder itemViewHolder, IMMessage message);

        void onItemDelete(ItemViewHolder itemViewHolder, IMMessage message);
    }
}
