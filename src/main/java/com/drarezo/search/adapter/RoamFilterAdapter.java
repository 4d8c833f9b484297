/*
 * Shows roaming-search filter chips from a list of RoamFilterBean and reports taps through
 * OnFilterItemClick. A chip with an empty value shows its name unselected; one with a value shows
 * that value, is selected and gets a clear icon; a person filter with a value shows a profile
 * picture instead of text. setDatas swaps the whole list and refreshes every row, and getItemByKey
 * finds a filter by key.
 */
package com.drarezo.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.search.bean.RoamFilterBean;

import java.util.List;

public class RoamFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RoamFilterBean> datas;

    /**
     * Null until setOnFilterItemClick; every click handler checks it, so taps are ignored without
     * a listener.
     */
    private OnFilterItemClick onFilterItemClick = null;

    public RoamFilterAdapter(Context context, List<RoamFilterBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnFilterItemClick(OnFilterItemClick onFilterItemClick) {
        this.onFilterItemClick = onFilterItemClick;
    }

    public void setDatas(List<RoamFilterBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoamFilterAdapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoamFilterAdapter.ItemHolder itemHolder = (RoamFilterAdapter.ItemHolder) holder;
        RoamFilterBean roamFilterBean = datas.get(position);
        if (roamFilterBean == null) {
            return;
        }
        // Only the last chip shows tv_reset_width and lets its text grow without limit; the others
        // are capped at the mc_px_120 dimension. Both branches set the width because holders move
        // between positions.
        if (position == (datas.size() - 1)) {
            itemHolder.tv_reset_width.setVisibility(View.VISIBLE);
            itemHolder.tv_item_filter.setMaxWidth(Integer.MAX_VALUE);
        } else {
            itemHolder.tv_reset_width.setVisibility(View.GONE);
            int maxWith = itemHolder.tv_item_filter.getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_120);
            itemHolder.tv_item_filter.setMaxWidth(maxWith);

        }

        // An empty or null value means the filter is unset, so the name acts as the placeholder; a
        // null name sets an empty string so no text from a recycled holder remains.
        if (TextUtils.isEmpty(roamFilterBean.getValue())) {
            itemHolder.layout_filter_item.setSelected(false);
            itemHolder.im_filter_clear.setVisibility(View.GONE);
            if (roamFilterBean.getName() != null)
                itemHolder.tv_item_filter.setText(roamFilterBean.getName());
            else itemHolder.tv_item_filter.setText("");
        } else {
            itemHolder.layout_filter_item.setSelected(true);
            itemHolder.im_filter_clear.setVisibility(View.VISIBLE);
            if (roamFilterBean.getValue() != null)
                itemHolder.tv_item_filter.setText(roamFilterBean.getValue());
            else itemHolder.tv_item_filter.setText("");
        }
        // A person filter with a value swaps the text for an image, passing the value to
        // loadProfilePicture; every other case restores the text and hides the image.
        if (roamFilterBean.getFilterType() == RoamFilterBean.CHOOSE_PERSON_TYPE && !TextUtils.isEmpty(roamFilterBean.getValue())) {
            itemHolder.tv_item_filter.setVisibility(View.GONE);
            itemHolder.im_item_filter.setVisibility(View.VISIBLE);
            MxApplication.getInstance().loadProfilePicture(itemHolder.im_item_filter, roamFilterBean.getValue(), true, null);
        } else {
            itemHolder.tv_item_filter.setVisibility(View.VISIBLE);
            itemHolder.im_item_filter.setVisibility(View.GONE);
        }
        // The filter keyed "local_roam_key" never shows the clear icon, even when it holds a
        // value, so it cannot be cleared from its chip.
        if (roamFilterBean.getKey().equals("local_roam_key")) {
            itemHolder.im_filter_clear.setVisibility(View.GONE);
        }
        // Image and text both call onItemClick, so the chip responds the same whichever is
        // visible; only the clear icon calls onItemClearClick. The position passed is the one
        // captured at bind time.
        itemHolder.im_item_filter.setOnClickListener(v -> {
            if (onFilterItemClick != null) {
                onFilterItemClick.onItemClick(roamFilterBean, position);
            }
        });
        itemHolder.tv_item_filter.setOnClickListener(v -> {
            if (onFilterItemClick != null) {
                onFilterItemClick.onItemClick(roamFilterBean, position);
            }
        });
        itemHolder.im_filter_clear.setOnClickListener(v -> {
            if (onFilterItemClick != null) {
                onFilterItemClick.onItemClearClick(roamFilterBean, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows; getItem then returns null, but otherwise an out-of-range
        // position throws as List.get does.
        return datas == null ? 0 : datas.size();
    }

    public RoamFilterBean getItem(int position) {
        return datas == null ? null : datas.get(position);
    }


    /**
     * Returns the first bean whose key equals the argument, or null when none matches or no list
     * is set; equals is called on key, so key must be non-null.
     */
    public RoamFilterBean getItemByKey(String key) {
        if (datas == null) {
            return null;
        }
        for (RoamFilterBean filterBean : datas) {
            if (key.equals(filterBean.getKey())) {
                return filterBean;
            }
        }
        return null;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_filter_item;
        TextView tv_item_filter;
        ImageView im_filter_clear;
        ImageView im_item_filter;
        TextView tv_reset_width;
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            layout_filter_item = itemView.findViewById(R.id.layout_filter_item);
            tv_item_filter = itemView.findViewById(R.id.tv_item_filter);
            im_filter_clear = itemView.findViewById(R.id.im_filter_clear);
            im_item_filter = itemView.findViewById(R.id.im_item_filter);
            tv_reset_width = itemView.findViewById(R.id.tv_reset_width);
        }
    }


    /**
     * Both callbacks default to no-ops, so an implementer overrides only what it needs.
     */
    public interface OnFilterItemClick {
        default void onItemClick(RoamFilterBean roamFilterBean, int position) {
        }

        default void onItemClearClick(RoamFilterBean roamFilterBean, int position) {
        }

    }
}
