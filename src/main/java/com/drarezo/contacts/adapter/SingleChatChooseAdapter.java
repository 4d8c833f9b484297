/*
 * Lists organization users to pick from when starting a single chat. Each row shows an avatar, a
 * subtitle built from department and position names, and the name with the search keyword
 * highlighted. setData and setKeyWord each refresh the whole list. Tapping a row hands that user
 * to the click listener.
 */
package com.drarezo.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.util.StringUtils;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.List;

public class SingleChatChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setData is called; getItemCount then reports 0.
     */
    private List<OrganizationUser> datas;
    private OnClickItem clickItemListener;
    private Context context;
    /**
     * Highlighted inside each name; changing it rebinds every row.
     */
    private String keyWord;

    public SingleChatChooseAdapter(Context context) {
        this.context = context;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    public void setClickItemListener(OnClickItem listener) {
        this.clickItemListener = listener;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<OrganizationUser> getDatas() {
        return datas;
    }

    public void setData(List<OrganizationUser> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.view_contact_single_chat_choose_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrganizationUser organizationUser = datas.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        GlideUtil.createContactHead(itemHolder.head, organizationUser.getUid(), organizationUser.getAppkey());
        OrgUtils.setShowSubtitle(itemHolder.subtitle, organizationUser, OrgUtils.DisplayField.DepartmentName, OrgUtils.DisplayField.PositionName);
        // Matches of keyWord in the name are colored with A06.
        itemHolder.title.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), organizationUser.getName(), keyWord, R.color.A06));
        // Clicks are ignored while no listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (null != clickItemListener) {
                clickItemListener.clickItem(organizationUser);
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView head;
        public TextView title;
        public TextView subtitle;
        public View container;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.icon_iv);
            title = itemView.findViewById(R.id.name_tv);
            subtitle = itemView.findViewById(R.id.subtitle_tv);
            container = itemView.findViewById(R.id.container);
        }

    }

    public interface OnClickItem {
        /**
         * Has an empty default so listeners can leave it unimplemented.
         */
        default void clickItem(OrganizationUser user) {
        }
    }
}
