/*
 * Renders chat-record search hits on top of BaseSearchAdapter, which supplies the title, item and
 * footer rows, getItem, getKeyword and mOnItemClickListener. Each IMMessage is bound by the kind
 * of session its sid resolves to through SidManager: file transfer, one-to-one contact, or
 * anything else treated as a team. The search code attaches a display name under TAG_NAME and,
 * optionally, a matching-record count under TAG_COUNT; a count above one replaces the message
 * snippet.
 */
package com.drarezo.search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.SidType;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.SearchEnv;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.util.StringUtils;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.target.UserTarget;
import com.branoro.model.OrganizationUser;

import java.util.List;

public class RecordSearchAdapter extends BaseSearchAdapter<IMMessage> {

    /**
     * Tag key whose value is read as an Integer count of matching records for the row's session.
     */
    public static final int TAG_COUNT = 1;
    public static final int TAG_NAME = 2;

    private boolean isConverge = false;

    public RecordSearchAdapter(List<IMMessage> list, SearchEnv env) {
        super(list, env);
    }

    public RecordSearchAdapter(List<IMMessage> list, SearchEnv env,boolean isConverge) {
        super(list, env);
        this.isConverge = isConverge;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // onBindItemHolder casts to this class's ItemHolder, so item rows have to be created here
        // as view type 1; other types go to the base adapter.
        if (viewType == 1) {
           return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_record, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int position) {
        holder.title.setText(R.string.p_search_tab_chat_record);
    }

    @Override
    protected void onBindItemHolder(BaseSearchAdapter.ItemHolder baseHolder, int position) {
        ItemHolder holder = (ItemHolder) baseHolder;
        IMMessage item = getItem(position);
        // A message with id -999 becomes a collapsed row with nothing else bound; since holders
        // are recycled, every other item sets the layout back to VISIBLE.
        if (item.getId() == -999) {
            holder.layout_item_record.setVisibility(View.GONE);
            return;
        }
        holder.layout_item_record.setVisibility(View.VISIBLE);
        if (SidManager.get().getType(item.getSId()) == SidType.FILE_TRANSFER) {
            GlideUtil.createContactHead(holder.avatar, item);
            holder.name.setText(R.string.p_contacts_file_transfer);
        } else if (SidManager.get().getType(item.getSId()) == SidType.CONTACT) {
            // In a one-to-one chat the row shows the other party: the recipient (toId) when the
            // current user sent the message, otherwise the sender.
            if (TextUtils.equals(item.getFId(), MucSdk.uid())) {
                GlideUtil.createContactHead(holder.avatar, item.getToId(), item.getApp_key());
                // The raw toId is a placeholder until the contact lookup replaces it with the
                // highlighted name, or the uid when the name is empty.
                holder.name.setText(item.getToId());
                GlideUtil.loadContactInfo(new UserTarget<View>(holder.name) {
                    @Override public void onResourceReady(@NonNull OrganizationUser resource, @Nullable Transition<? super OrganizationUser> transition) {
                        String name = TextUtils.isEmpty(resource.getName()) ? resource.getUid() : resource.getName();
                        holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), name, RecordSearchAdapter.this.getKeyword(), R.color.A06));
                    }
                }, null, item.getToId(), item.getApp_key());
            } else {
                GlideUtil.createContactHead(holder.avatar, item.getFId(), item.getfApp());
                holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), item.getFName(), getKeyword(), R.color.A06));
            }
        } else {
            // Every other sid is treated as a team: a TeamInfo carrying only the sid as team id
            // drives the group avatar, and the TAG_NAME tag supplies the name.
            TeamInfo info = new TeamInfo();
            info.setTeam_id(item.getSId());
            holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), item.getTag(TAG_NAME).toString(), getKeyword(), R.color.A06));
            GlideUtil.loadGroupHead(holder.avatar, info);
        }

        // Example: a TAG_COUNT of 3 shows the count format filled with 3; a missing tag or a count
        // of 1 falls through to a message snippet.
        if (item.getTag(TAG_COUNT) != null && (Integer) item.getTag(TAG_COUNT) > 1) {
            holder.description.setText(holder.itemView.getContext().getString(R.string.p_search_relative_record_count_format, item.getTag(TAG_COUNT)));
        } else {
            String text = ChatMessageHelper.getCommonText(holder.itemView.getContext(), item);
            // Only the first 20 characters are highlighted, so a 50-character text is cut to 20
            // while "hello" stays whole.
            String sub = text.substring(0, Math.min(text.length(), 20));
            holder.description.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), sub, getKeyword(), R.color.A06));
        }
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(baseHolder, item);
            }
        });
    }

    @Override
    protected void onBindFooterHolder(FooterHolder holder, int position) {
        super.onBindFooterHolder(holder, position);
        holder.description.setText(R.string.search_more_record);
        holder.layout_footer_tips.setVisibility(View.VISIBLE);

        holder.layout_footer_tips.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onFooterTipsClick();
            }
        });

    }

    /**
     * The date view is hidden once at construction and never shown by this adapter.
     */
    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        ImageView avatar;
        public TextView name;
        TextView description;
        TextView date;
        ConstraintLayout layout_item_record;
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            date = itemView.findViewById(R.id.date);
            layout_item_record = itemView.findViewById(R.id.layout_item_record);
            date.setVisibility(View.GONE);
        }
    }
}
