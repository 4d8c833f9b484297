/*
 * Holds the row model shared by search result sections in a RecyclerView: an optional title row,
 * the data rows, and an optional footer with a "more" link and a localized tips line. getItemCount
 * and getItemViewType map adapter positions onto these three row types, and getItem shifts
 * positions past the header. onBindViewHolder hands each holder to a hook that subclasses
 * override. The data list, keyword and click listener are shared state read during binding. The
 * add, replace, update and clear methods change the list and send the matching change
 * notifications.
 */
package com.drarezo.search.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.LanguageHelper;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int HEADER = 0;
    public static final int ITEM = 1;
    public static final int FOOTER = 2;
    /**
     * Cap on data rows shown while the footer is on; when there is more data than this, the
     * section is cut short and the footer offers the rest.
     */
    public static final int MAX_VISIBLE_ITEM = 3;

    protected List<T> data;
    protected boolean showHeader = false;
    protected boolean showFooter = false;
    protected SearchEnv env;
    /**
     * Threshold compared with the data size in onBindFooterHolder; above it the footer's "more"
     * parts are shown and become clickable.
     */
    protected int footerShowCount = MAX_VISIBLE_ITEM;

    private String keyword;

    protected OnItemClickListener<T> mOnItemClickListener;

    /**
     * A null list switches to section mode: header and footer are on and an empty list waits to be
     * filled. A non-null list is stored as given with both off, and later add, replace and clear
     * calls mutate that same list.
     */
    public BaseSearchAdapter(List<T> data, SearchEnv env) {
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == HEADER) {
            return new TitleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_search_recycler_item_category_title, viewGroup, false));
        }

        if (viewType == FOOTER) {
            return new FooterHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_search_recycler_item_category_footer, viewGroup, false));
        }

        // Subclasses handle ITEM before delegating here, so reaching this line means an unknown
        // view type.
        throw new IllegalArgumentException("Not support viewType");
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            onBindTitleHolder((TitleHolder) holder, position);
        } else if (holder instanceof FooterHolder) {
            onBindFooterHolder((FooterHolder) holder, position);
        } else if (holder instanceof ItemHolder) {
            onBindItemHolder((ItemHolder) holder, position);
        }
    }


    protected void onBindTitleHolder(TitleHolder holder, int position) {

    }

    protected void onBindItemHolder(ItemHolder holder, int position) {

    }

    protected void onBindFooterHolder(FooterHolder viewHolder, int position) {
        //当数据量超过 足够显示的数据时，才显示footer的箭头图标和更多记录的文字。
        if (data != null && data.size() > footerShowCount) {
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.ivArrow.setVisibility(View.VISIBLE);
            viewHolder.viewDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.description.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.ivArrow.setVisibility(View.GONE);
            viewHolder.viewDivider.setVisibility(View.GONE);
        }

        // Starts from the string resource, which is kept only when the language is non-empty,
        // lacks ZH, and matches neither JP nor EN. An empty language or one containing ZH gets the
        // Chinese text.
        String tips = viewHolder.tv_tips.getContext().getString(R.string.p_search_has_not_message_try);
        String language = LanguageHelper.getLanguage(viewHolder.tv_tips.getContext());
        if (!TextUtils.isEmpty(language) && !language.contains("ZH")) {
            if (language.contains("JP")) {
                tips = "本体でメッセージを调べられないなら、<font color='#04A0EE'>サーバーで検索</font>を試しに使ってみてください";
            } else if (language.contains("EN")) {
                tips = "If cannot find the local messages you want, please try the <font color='#04A0EE'>Roaming Messages Search</font>";
            }
        } else {
            tips = "本地消息找不到？试试<font color='#04A0EE'>漫游消息</font>";
        }

        // fromHtml turns the font tag into coloured text for the highlighted part of the tip.
        Spanned strTips = Html.fromHtml(tips);
        viewHolder.tv_tips.setText(strTips);
        // A tap counts only while the description is visible, which happens only when the data
        // exceeds footerShowCount, so a footer with nothing more to show does nothing.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null && viewHolder.description.getVisibility() == View.VISIBLE) {
                mOnItemClickListener.onFooterClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty or null list hides the whole section, header and footer included.
        if (data == null || data.isEmpty()) {
            return 0;
        }
        int size = data.size();
        if (showHeader) {
            ++size;
        }
        // With the footer on, the count is rebuilt as at most MAX_VISIBLE_ITEM data rows plus two
        // for header and footer. For example, 5 results give 3 + 2 = 5 rows and 2 results give 4.
        if (showFooter) {
            size = Math.min(data.size(), MAX_VISIBLE_ITEM) + 2;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader && position == 0) {
            return HEADER;
        }
        // The footer is always the last position, found through getItemCount, so it follows the
        // capped row count.
        if (showFooter && position == getItemCount() - 1) {
            return FOOTER;
        }
        return ITEM;
    }

    public T getItem(int position) {
        // When the header is shown, position 0 is the header, so position 1 maps to data index 0.
        return this.data.get(showHeader ? position - 1 : position);
    }

    public void addData(List<T> data) {
        if (data != null && data.size() > 0) {
            int currentSize = getItemCount();
            this.data.addAll(data);
            int newSize = getItemCount();
            if (currentSize > 0 && showFooter) {
                notifyItemChanged(currentSize - 1);
            }
            if (newSize > currentSize) {
                notifyItemRangeInserted(currentSize, newSize - currentSize);
            }
        }
    }

    public void replaceData(List<T> newData) {
        // Old and new counts are both measured through getItemCount, so they include header,
        // footer and the cap, and the notifications cover rows rather than list entries. For
        // example, 5 old rows and 3 new rows give a change on rows 0 to 2 and a removal of rows 3
        // to 4.
        int oldSize = getItemCount();
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        int newSize = getItemCount();
        if (oldSize > 0) {
            if (oldSize > newSize) {
                notifyItemRangeChanged(0, newSize);
                notifyItemRangeRemoved(newSize, oldSize - newSize);
            } else if (oldSize == newSize) {
                notifyItemRangeChanged(0, newSize);
            } else {
                notifyItemRangeChanged(0, oldSize);
                notifyItemRangeInserted(oldSize, newSize - oldSize);
            }
        } else {
            if (newSize > 0) {
                notifyItemRangeInserted(0, newSize);
            }
        }
    }

    public void update(T entity) {
        // indexOf relies on the entity's equals; the matching entry is replaced with the passed
        // instance before the row is refreshed.
        int indexOf = data.indexOf(entity);
        if (indexOf > -1) {
            data.set(indexOf, entity);
            notifyItemChanged(showHeader ? indexOf + 1 : indexOf);
        }
    }

    public void clear() {
        // The visible count is taken before clearing, because afterwards getItemCount returns 0
        // and the removal range would be empty.
        int size = getItemCount();
        if (size > 0) {
            data.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Neither setter sends a notification, yet both change the row count and the view types that
     * layout reads.
     */
    public void setShowFooter(boolean showFooter) {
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

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for every search section: onItemClick for plain browsing, onItemSelect and
     * onCheckChange for single and multiple choice, and the footer clicks. The optional ones do
     * nothing by default.
     */
    public interface OnItemClickListener<T> {

        void onItemSelect(ItemHolder viewHolder, SelectedItem item);

        void onItemClick(ItemHolder viewHolder, T entity);

        default void onCheckChange(ItemHolder viewHolder, SelectedItem item, boolean isChecked) {
        }

        default void onFooterClick() {

        }

        default void onFooterTipsClick() {

        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout_footer_tips;
        public ImageView icon;
        public TextView description;
        public TextView tv_tips;
        public ImageView ivArrow;
        public View viewDivider;

        public FooterHolder(View itemView) {
            super(itemView);
            layout_footer_tips = itemView.findViewById(R.id.layout_footer_tips);
            icon = itemView.findViewById(R.id.icon);
            description = itemView.findViewById(R.id.description);
            tv_tips = itemView.findViewById(R.id.tv_tips);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            viewDivider = itemView.findViewById(R.id.view_divider);
        }
    }

}
