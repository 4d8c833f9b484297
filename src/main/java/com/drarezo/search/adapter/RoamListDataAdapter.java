/*
 * Lists roaming message search results, one row per IMMessage, with avatar, highlighted name, a
 * 20-character highlighted snippet and the message time. With no session id set, each row also
 * shows a label naming its session, prefixed by the from-tips string and filled either directly or
 * from async contact or team lookups. The bare session name is stored as that label's tag, and a
 * row tap is forwarded only once the tag exists. setDatas and addDatas refresh the whole list;
 * setKeyWord does not refresh, so a new keyword shows on the next bind.
 */
package com.drarezo.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoamListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TAG_NAME = 2;
    private Context context;
    private List<IMMessage> datas;
    /**
     * Highlight keyword for name and snippet; empty until setKeyWord is called.
     */
    private String keyWord = "";
    private OnItemClickListener mOnItemClickListener = null;

    public void setmSessionid(String sessionid) {
        this.mSessionid = sessionid;
    }

    /**
     * Empty means a cross-session search, so each row shows its session label; a non-empty id
     * hides the label since all results share that session.
     */
    private String mSessionid = "";

    public RoamListDataAdapter(Context context, List<IMMessage> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setDatas(List<IMMessage> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setKeyWord(String text) {
        keyWord = text;
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.p_search_recycler_item_roam_message, parent, false));
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
        int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        IMMessage item = getItem(position);

        holder.date.setText(
            TimeUtil.transformMessageTime2(holder.date.getContext(), item.getTimestamp()));//时间
        if (TextUtils.isEmpty(mSessionid)) {
            holder.tv_session.setVisibility(View.VISIBLE);
        } else {
            holder.tv_session.setVisibility(View.GONE);
        }
        // Text and tag are cleared first because holders are recycled; until a branch or callback
        // fills them, the tag stays null and the row ignores taps.
        holder.tv_session.setText("");
        holder.tv_session.setTag(null);
        // File transfer is resolved synchronously: the label is the prefix plus the localized
        // file-transfer name, and the tag holds the bare name.
        if (SidManager.get().getType(item.getSId()) == SidType.FILE_TRANSFER) {//单聊，群聊，文件传输助手
            //单聊-文件传输助手
            GlideUtil.createContactHead(holder.avatar, item);
            holder.name.setText(R.string.p_contacts_file_transfer);

            String name = context.getResources().getString(R.string.p_contacts_file_transfer);
            String tempName =
                context.getResources().getString(R.string.p_search_filter_from_tips) + name;

            holder.tv_session.setText(tempName);
            holder.tv_session.setTag(name);
        } else if (SidManager.get().getType(item.getSId()) == SidType.CONTACT) {
            //单聊-name
            if (TextUtils.equals(item.getFId(), MucSdk.uid())) {
                // When the current user sent the message, the avatar is the recipient's while the
                // name line still shows fName; the label waits for the organization lookup of
                // toId.
                GlideUtil.createContactHead(holder.avatar, item.getToId(), item.getApp_key());
                holder.name.setText(
                    StringUtils.setKeywordColor(holder.itemView.getContext(), item.getFName(),
                        keyWord, R.color.A06));
                //HTTP:获取联系人信息(单聊)
                Organization.getInstance(holder.tv_session.getContext())
                    .getUser(OrgRequestHeaderBuilder.max(), item.getToId(), item.getApp_key())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new McObserver<OrganizationUser>(holder.tv_session.getContext()) {
                        // Runs on the main thread after the io-thread request, using the user's
                        // name or the uid when it is empty. Failures are swallowed and not
                        // reported, leaving the label and tag empty and the row unclickable.
                        @Override public void onSuccess(OrganizationUser resource)
                            throws Exception {
                            if (!isBoundTo(holder, item)) {
                                return;
                            }
                            String name = TextUtils.isEmpty(resource.getName()) ? resource.getUid()
                                : resource.getName();
                            String tempName = context.getResources()
                                .getString(R.string.p_search_filter_from_tips) + name;
                            holder.tv_session.setText(tempName);
                            holder.tv_session.setTag(name);
                        }

                        @Override public void onFailed(Throwable error) {
                        }

                        @Override public void report(Context context, Throwable error) {
                        }
                    });
            } else {
                // When someone else sent it, fName serves both as the highlighted name and, with
                // the prefix, as the session label and tag.
                GlideUtil.createContactHead(holder.avatar, item.getFId(), item.getfApp());
                holder.name.setText(
                    StringUtils.setKeywordColor(holder.itemView.getContext(), item.getFName(),
                        keyWord, R.color.A06));

                String tempName =
                    context.getResources().getString(R.string.p_search_filter_from_tips) + item
                        .getFName();
                holder.tv_session.setText(tempName);
                holder.tv_session.setTag(item.getFName().toString());
            }
        } else {
            // GroupManager.getTeam runs in the map step with no subscribeOn, so it runs on the
            // binding thread; only the result handling is moved to the main thread, and errors
            // leave avatar, label and tag unset.
            holder.name.setText(
                StringUtils.setKeywordColor(holder.itemView.getContext(), item.getFName(), keyWord,
                    R.color.A06));
            //TEAM::群头像-群name
            Observable.just(item.getSId())
                .map(sId -> GroupManager.get().getTeam(sId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (!isBoundTo(holder, item)) {
                        return;
                    }
                    info.setTeam_id(item.getSId());
                    GlideUtil.loadGroupHead(holder.avatar, info);

                    String name = info.getName();
                    String tempName = context.getResources()
                        .getString(R.string.p_search_filter_from_tips) + name;
                    holder.tv_session.setText(tempName);
                    holder.tv_session.setTag(name);
                }, throwable -> {
                });
        }
        String commonText = ChatMessageHelper.getCommonText(holder.itemView.getContext(), item);
        // min picks the shorter length: a 35-character text becomes its first 20 characters, a
        // 12-character text stays whole.
        String subString = commonText.substring(0, Math.min(commonText.length(), 20));
        holder.description.setText(
            StringUtils.setKeywordColor(holder.itemView.getContext(), subString, keyWord,
                R.color.A06));

        holder.itemView.setOnClickListener(v -> {
            // The tag is read at tap time, so a row whose lookup is pending or failed ignores
            // taps; the listener receives the bare session name, not the prefixed label.
            if (mOnItemClickListener != null && holder.tv_session.getTag() != null) {
                String name = holder.tv_session.getTag().toString();
                mOnItemClickListener.onItemClick(item,name, position);
            }
        });
    }

    @Override public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public IMMessage getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    public List<IMMessage> getDatas() {
        return datas;
    }

    private boolean isBoundTo(ItemHolder holder, IMMessage item) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < getItemCount() && getItem(pos) == item;
    }

    /**
     * With no list yet the given list becomes the backing list; otherwise its elements are
     * appended, so the current list must be mutable.
     */
    public void addDatas(List<IMMessage> teamMessageList) {
        if (datas == null) {
            datas = teamMessageList;
        } else {
            datas.addAll(teamMessageList);
        }
        notifyDataSetChanged();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        public TextView name;
        TextView description;
        TextView date;
        TextView tv_session;

        public ItemHolder(@NonNull View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            date = view.findViewById(R.id.date);
            tv_session = view.findViewById(R.id.tv_session);
        }
    }

    public interface OnItemClickListener {
        default void onItemClick(IMMessage message,String session, int position) {
        }
    }
}
