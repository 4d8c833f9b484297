/*
 * RecyclerView adapter for a list of chat-message search hits, one row per IMMessage with avatar,
 * name, time, a short highlighted text snippet and a "from" line. The row's look depends on the
 * message's session type: file transfer, one-to-one contact, or anything else treated as a group.
 * The "from" line's tag holds the bare target name, and a row click hands that name, the message
 * and its position to the OnItemClickListener. Callers own the list: setDatas swaps it in,
 * addDatas appends into it, and a non-empty session id hides the "from" line.
 */
package com.drarezo.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.SidType;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.util.StringUtils;
import com.drarezo.util.TimeUtil;
import com.branoro.core.impl.Organization;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LocalListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Tag key read from group messages; the stored value becomes both the "from" text suffix and
     * the name passed on click.
     */
    public static final int TAG_NAME = 2;
    /**
     * Highlighted in the name and snippet; setKeyWord does not refresh, so a new keyword shows
     * only on rows bound afterwards.
     */
    private String keyWord = "";
    private Context context;
    private List<IMMessage> datas;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Only emptiness is checked: empty shows the "from" line on every row, any other value hides
     * it.
     */
    private String mSessionid = "";

    public void setmSessionid(String mid) {
        mSessionid = mid;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public LocalListDataAdapter(Context context, List<IMMessage> datas) {
        this.context = context;
        this.datas = datas;
    }
    /**
     * Keeps the caller's list itself rather than a copy, so later addDatas calls append into that
     * same list.
     */
    public void setDatas(List<IMMessage> list){
        datas = list;
        notifyDataSetChanged();
    }
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
    /**
     * When no list is held yet, the given list is adopted as is; otherwise its items are appended
     * to the held list. A null argument then fails in addAll.
     */
    public void addDatas(List<IMMessage> list){
        if (datas == null) {
            datas = list;
        } else {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_roam_message, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        // getItem returns null only when datas is null, and then getItemCount is 0, so no row is
        // bound.
        IMMessage item = getItem(position);
        holder.date.setText(TimeUtil.transformMessageTime2(holder.date.getContext(),item.getTimestamp()));
        if (TextUtils.isEmpty(mSessionid)) {
            holder.tv_session.setVisibility(View.VISIBLE);
        }else {
            holder.tv_session.setVisibility(View.GONE);
        }
        // The session type picks the avatar, name and "from" text; the group branch handles every
        // type that is neither file transfer nor contact.
        if (SidManager.get().getType(item.getSId())==SidType.FILE_TRANSFER){
            GlideUtil.createContactHead(holder.avatar, item);
            holder.name.setText(R.string.p_contacts_file_transfer);
            // The text gets the "from" prefix, but the tag holds only the label, so the click
            // listener receives the bare name.
            String text = context.getResources().getString(R.string.p_search_filter_from_tips)+ context.getResources().getString(R.string.p_contacts_file_transfer);
            holder.tv_session.setText(text);
            holder.tv_session.setTag(context.getResources().getString(R.string.p_contacts_file_transfer));
        }else if (SidManager.get().getType(item.getSId())==SidType.CONTACT){
            // When the current user sent the message, the other party is the recipient (toId), so
            // the avatar uses toId and the "from" name comes from an organization lookup.
            if (TextUtils.equals(item.getFId(), MucSdk.uid())) {
                GlideUtil.createContactHead(holder.avatar, item.getToId(), item.getApp_key());
                holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), item.getFName(), keyWord, R.color.A06));
                // The lookup runs on an io thread and reports on the main thread; the "from" text
                // and tag are cleared here and filled only in onSuccess, and the empty overrides drop failures.
                holder.tv_session.setText(null);
                holder.tv_session.setTag(null);
                Organization.getInstance(holder.tv_session.getContext())
                        .getUser(OrgRequestHeaderBuilder.max(), item.getToId(), item.getApp_key())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new McObserver<OrganizationUser>(holder.tv_session.getContext()) {

                            @Override
                            public void onFailed(Throwable e) {

                            }

                            @Override
                            public void report(Context context, Throwable e) {

                            }

                            @Override
                            public void onSuccess(OrganizationUser organizationUser) throws Exception {
                                int pos = holder.getAdapterPosition();
                                if (pos == RecyclerView.NO_POSITION || getItem(pos) != item) {
                                    return;
                                }
                                String name = organizationUser.getName();
                                // Falls back to the uid when the user has no name, e.g. an empty
                                // name with uid "u1" shows the prefix followed by "u1".
                                if (TextUtils.isEmpty(name)) {
                                    name=organizationUser.getUid();
                                }
                                String text = LocalListDataAdapter.this.context.getResources().getString(R.string.p_search_filter_from_tips)+ name;
                                holder.tv_session.setText(text);
                                holder.tv_session.setTag(name);
                            }
                        });
            }else{
                // Received from a contact: the avatar uses the sender's id and app, and the
                // sender's name fills both the "from" text and the tag.
                GlideUtil.createContactHead(holder.avatar,item.getFId(),item.getfApp());
                holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), item.getFName(), keyWord, R.color.A06));
                String text = context.getResources().getString(R.string.p_search_filter_from_tips)+ item.getFName();
                holder.tv_session.setText(text);
                holder.tv_session.setTag(item.getFName().toString());
            }
        }else {
            // A TeamInfo carrying only the session id as its team id is built just to load the
            // group avatar.
            TeamInfo teamInfo = new TeamInfo();
            teamInfo.setTeam_id(item.getSId());
            holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(),item.getFName(),keyWord,R.color.A06));
            GlideUtil.loadGroupHead(holder.avatar,teamInfo);
            String text = context.getResources().getString(R.string.p_search_filter_from_tips)+ item.getTag(TAG_NAME).toString();
            holder.tv_session.setText(text);
            holder.tv_session.setTag(item.getTag(TAG_NAME).toString());
        }
        String text = ChatMessageHelper.getCommonText(holder.itemView.getContext(), item);
        // Caps the snippet at 20 characters: a 35-character text shows characters 0–19, while a
        // 12-character text is shown whole; min keeps substring within bounds.
        String des = text.substring(0, Math.min(text.length(), 20));
        holder.description.setText(StringUtils.setKeywordColor(holder.itemView.getContext(),des,keyWord,R.color.A06));
        // Does nothing until both a listener and a tag exist; the position passed is the one
        // captured at bind time.
        holder.itemView.setOnClickListener(e -> {
            if (mOnItemClickListener!=null&&holder.tv_session.getTag()!=null){
                String targetName = holder.tv_session.getTag().toString();
                mOnItemClickListener.onItemClick(item,targetName,position);
            }
        });
    }
    public interface OnItemClickListener {
        /**
         * Default no-op, so implementers need only override it when they act on clicks.
         */
        default void onItemClick(IMMessage imMessage,String targetName,int position) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public IMMessage getItem(int position){
        return datas == null ? null : datas.get(position);
    }

    public List<IMMessage>  getDatas() {
        return datas;
    }

    /**
     * Looks up its views once per inflated row, so binding does no view lookups.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView tv_session;
        public  TextView name;
        TextView description;
        TextView date;
        public ItemHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            date = view.findViewById(R.id.date);
            tv_session=view.findViewById(R.id.tv_session);
        }
    }
}
