/*
 * Binds chat-history search results straight from a database Cursor, parsing the current row into
 * an IMMessage for each bound item. Rows show the contact avatar, the sender name (or the
 * file-transfer label for PC messages), the time, and a 50-character snippet, with the name and
 * snippet highlighted using getKeyword. A row click first notifies the listener, then sends a
 * "search_result_click" trace event with fixed module and page labels. Row ids come from the
 * cursor's "id" column.
 */
package com.drarezo.search.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.provider.ImProvider;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.util.StringUtils;
import com.drarezo.util.TimeUtil;
import com.drarezo.widget.adapter.RecyclerViewCursorAdapter;
import com.branoro.glide.GlideUtil;

public class RecordLoaderAdapter extends RecyclerViewCursorAdapter<RecordLoaderAdapter.ItemHolder> {


    private OnItemClickListener mOnItemClickListener;

    /**
     * @param c The cursor from which to get the data.
     */
    public RecordLoaderAdapter(Cursor c) {
        super(c);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_record, parent, false));
    }

    @Override
    protected void onBindViewHolder(ItemHolder holder, final Cursor cursor) {
        // Each bind parses a fresh IMMessage from the cursor's current row; the click lambda
        // captures that object, not the cursor.
        IMMessage message = ImProvider.parseCursor(cursor, new IMMessage());
        GlideUtil.createContactHead(holder.avatar, message);
        // PC messages show the file-transfer label in place of the sender name.
        if (message.isPcMessage()) {
            holder.name.setText(R.string.p_contacts_file_transfer);
        } else {
            holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), message.getFName(), getKeyword(), R.color.A06));
        }
        holder.date.setText(TimeUtil.transformMessageTime2(holder.itemView.getContext(), message.getTimestamp()));
        String text = ChatMessageHelper.getCommonText(holder.itemView.getContext(), message);
        // Caps the snippet at 50 characters: a 120-character text shows characters 0–49, and a
        // shorter text is shown whole.
        String des = text.substring(0, Math.min(text.length(), 50));
        holder.description.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), des, getKeyword(), R.color.A06));
        // The trace event is sent on every click, whether or not a listener is set.
        holder.itemView.setOnClickListener((v) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, message);
            }
            //eventreport 聊天记录搜索结果点击
            Bundle bundle = new Bundle();
            bundle.putString("module",  "消息频道");
            bundle.putString("sub_module",  "历史聊天记录");
            bundle.putString("page_name",  "消息频道_历史聊天记录");
            bundle.putString("card_content",  "搜索结果定位");
            TraceReport.report("search_result_click",bundle);
        });
    }

    /**
     * The single keyword source for both the name and snippet highlighting; it returns null here.
     */
    public String getKeyword() {
        return null;
    }

    @Override
    public String getIdColumnName() {
        // Tells the cursor adapter which column supplies stable row ids.
        return "id";
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, IMMessage imMessage);
    }
    /**
     * Extends the base search holder so it can share holder types with the other search adapters.
     */
    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        TextView date;

        public ItemHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            date = view.findViewById(R.id.date);
        }

    }
}
