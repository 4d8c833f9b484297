/*
 * Base RecyclerView adapter for one search category, shown either as a plain list or in converge
 * mode. Converge mode, selected by passing null data, adds a title header and a footer and caps
 * visible items at MAX_VISIBLE_ITEM. getItemCount, getItemViewType and getItem share the header
 * and footer offsets, so toggling those flags changes every position. Subclasses must create and
 * bind ITEM rows; this class only builds header and footer holders. Team check state lives in a
 * static map shared by every instance.
 */
package com.drarezo.sinoocean.newchoose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseSearchAdapterNew<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MAX_VISIBLE_ITEM = 3;
    protected List<T> data;
    protected boolean showHeader = false;
    protected boolean showFooter = false;
    protected OnItemClickListener<T> mOnItemClickListener;
    private String keyword;
    protected SearchEnvNew env;
    public static final int HEADER = 0;
    public static final int ITEM = 1;
    public static final int FOOTER = 2;
    /**
     * Static, so a team checked in one adapter reads as checked in all adapters until
     * cleanSelectMap clears it.
     */
    static HashMap<String, Boolean> hasChooseTeamInfo = new HashMap<>();

    public BaseSearchAdapterNew(List<T> data, SearchEnvNew env) {
        // Null data means converge mode with header and footer and a fresh empty list; otherwise
        // the caller's list is stored and mutated in place by addData, replaceData and clear.
        if (data == null) {
            showHeader = true;
            showFooter = true;
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
        this.env = env;
    }

    public List<T> getData() {
        return data;
    }

    public void setTeamCheck(TeamInfo teamInfo,boolean isCheck){
        if(isCheck){
            hasChooseTeamInfo.put(teamInfo.getTeam_id(), true);
        }else{
            hasChooseTeamInfo.remove(teamInfo.getTeam_id());
        }
        // A full refresh is used because any visible row in this adapter may show the team's
        // state.
        notifyDataSetChanged();
    }

    public static void cleanSelectMap(){
        hasChooseTeamInfo.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_search_recycler_item_category_title_v5, viewGroup, false);
            return new TitleHolder(view);
        } else if (viewType == FOOTER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_search_recycler_item_category_footer_v5, viewGroup, false);
            return new FooterHolder(view);
        }
        // Only HEADER and FOOTER are built here; subclasses must override this for ITEM, or
        // binding an item row throws.
        throw new IllegalArgumentException("Not support viewType");
    }

    protected void onBindItemHolder(ItemHolder itemHolder, int position) {
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TitleHolder) {
            onBindTitleHolder((TitleHolder) viewHolder, position);
        } else if (viewHolder instanceof FooterHolder) {
            onBindFooterHolder((FooterHolder) viewHolder, position);
        } else if (viewHolder instanceof ItemHolder) {
            onBindItemHolder((ItemHolder) viewHolder, position);
        }
    }


    protected void onBindTitleHolder(TitleHolder titleHolder, int position) {
    }

    protected void onBindFooterHolder(FooterHolder footerHolder, int position) {
        // The footer's more-results description and icon appear only when items are hidden; for
        // example, four items with a cap of three show them.
        if (data != null && data.size() > MAX_VISIBLE_ITEM) {
            footerHolder.description.setVisibility(View.VISIBLE);
            footerHolder.icon.setVisibility(View.VISIBLE);
        } else {
            footerHolder.description.setVisibility(View.GONE);
            footerHolder.icon.setVisibility(View.GONE);
        }
        footerHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onFooterClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list reports zero rows, so the header and footer vanish too.
        if (data == null || data.isEmpty()) {
            return 0;
        }
        int count = data.size();
        if (showHeader) {
            count += 1;
        }
        if (showFooter) {
            // With a footer the item rows are capped. For example, five items with header and
            // footer give 3 + 1 + 1 = 5 rows; without a footer the count is the size plus one for
            // a header.
            count = Math.min(data.size(), MAX_VISIBLE_ITEM) + (showHeader ? 1 : 0) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader && position == 0) {
            return HEADER;
        }
        // The footer is always the last row of the capped count, not the position after the last
        // data item.
        if (showFooter && position == getItemCount() - 1) {
            return FOOTER;
        }
        return ITEM;
    }

    public T getItem(int position) {
        // Positions include the header row, so position 1 maps to data index 0 when a header is
        // shown.
        return data.get(showHeader ? position - 1 : position);
    }

    public void addData(List<T> data) {
        if (data != null && data.size() > 0) {
            int positionStart = getItemCount();
            this.data.addAll(data);
            // Existing rows are notified as changed because the footer and the cap can move. For
            // example, two items with header and footer give 4 rows; adding three makes 5, so rows
            // 0 to 3 change and one row is inserted at 4.
            notifyItemRangeChanged(0, positionStart);
            notifyItemRangeInserted(positionStart, getItemCount() - positionStart);
        }
    }

    public void replaceData(List<T> data) {
        int origin = getItemCount();
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        int count = getItemCount();
        // Row counts before and after are compared to pick range notifications. For example, going
        // from 5 rows to 3 changes rows 0 to 2 and removes 2 rows from position 3.
        if (origin > 0) {
            if (origin > count) {
                notifyItemRangeChanged(0, count);
                notifyItemRangeRemoved(count, origin - count);
            } else if (origin == count) {
                notifyItemRangeChanged(0, count);
            } else {
                notifyItemRangeChanged(0, origin);
                notifyItemRangeInserted(origin, count - origin);
            }
        } else {
            if (count > 0) {
                notifyItemRangeInserted(0, count);
            }
        }
    }

    /**
     * Does nothing when no rows are shown, and then leaves the list untouched as well.
     */
    public void clear() {
        int count = getItemCount();
        if (count > 0) {
            data.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    /**
     * Unlike clear, this always empties the list and triggers a full refresh.
     */
    public void clearAll() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean showFooter) {
        // Changing header or footer flags does not notify the RecyclerView; callers must refresh
        // afterwards.
        this.showFooter = showFooter;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView description;

        public FooterHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            description = itemView.findViewById(R.id.description);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ItemHolder holder, T item);

        void onItemSelect(ItemHolder holder, SelectedItem item);

        void onChooseAllClick(ItemHolder holder, TeamInfo teamInfo);

        void onRemoveAllClick(ItemHolder holder, TeamInfo teamInfo);

        void refreshTeamChooseState();


        /**
         * Defaults let listeners that do not support multi-select or the footer skip these
         * callbacks.
         */
        default void onCheckChange(ItemHolder holder, SelectedItem item, boolean isChecked) {
        }

        default void onFooterClick() {
        }
    }
}
