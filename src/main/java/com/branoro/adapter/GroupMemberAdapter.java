/*
 * Shows group members in a swipe-capable list with sticky letter headers and a section index, and
 * switches each row between plain display, multi-select for removal and manager toggling according
 * to editMode. Removal selections collect in mSelected, while manager toggling changes roles on
 * the Member objects held by the adapter and re-sorts them in place. handleManagerChange later
 * compares those edited roles with a fresh member fetch and sends one add call and one remove call
 * for the differences. Row clicks either flip an enabled checkbox or go to the GroupMemberClick
 * listener, depending on whether the checkbox is shown.
 */
package com.branoro.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.swipe.SwipeLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.contacts.choose.item.MemberSelectedItem;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.bean.MemberUserLiveData;
import com.drarezo.session.bean.MemberUserLiveDataKt;
import com.drarezo.widget.McCheckBox;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.OrgUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class GroupMemberAdapter extends MdBaseSwipeAdapter<MemberSelectedItem> implements StickyListHeadersAdapter, SectionIndexer {
    private GroupMemberClick mListener;
    /**
     * Holds the items ticked in MEMBER_DEL mode; getSelected returns this same list, so callers
     * see and can change the live selection.
     */
    private List<MemberSelectedItem> mSelected = new ArrayList<>();
    /**
     * Starts in NORMAL, where no checkbox is shown and row clicks go to onMemberClick.
     */
    private EditMode editMode = EditMode.NORMAL;

    public interface GroupMemberClick {
        void onCheckChange(View view, int position, MemberSelectedItem user, boolean checked);

        void onMemberClick(View view, int position, MemberSelectedItem user);
    }

    public enum EditMode {
        MEMBER_DEL,//多选模式
        MANAGER_SET,//设置管理员
        MANAGER_SET2, //设置管理员
        NORMAL,//正常模式
        TRANSFER
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A fresh view is inflated per call and its ViewHolder stored as the tag, which fillValues
        // reads back.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_member_item, parent, false);
        holder.name_tv = convertView.findViewById(R.id.name_tv);
        holder.subtitle_tv = convertView.findViewById(R.id.subtitle_tv);
        holder.icon_iv = convertView.findViewById(R.id.icon_iv);
        holder.checkbox = convertView.findViewById(R.id.checkbox);
        holder.note_tv = convertView.findViewById(R.id.note_tv);
        holder.right_ll = convertView.findViewById(R.id.item_right_ll);
        holder.delete_member = convertView.findViewById(R.id.delete_member);
        holder.set_admin = convertView.findViewById(R.id.set_admin);
        holder.member_layout = convertView.findViewById(R.id.member_layout);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void fillValues(final int position, View view) {
        SwipeLayout swipeLayout = (SwipeLayout) view;
        // Swiping is turned off for every row even though each row is a SwipeLayout.
        swipeLayout.setSwipeEnabled(false);
        final ViewHolder holder = (ViewHolder) view.getTag();
        final MemberSelectedItem item = getItem(position);
        GlideUtil.createContactHead(holder.icon_iv, item.avatarKey(), item.appkey());
        // With a user record the name and department/position subtitle come from OrgUtils; without
        // one the item's own name is shown and the subtitle cleared so a reused row does not keep
        // an old one.
        if (item.getUser() != null) {
            holder.name_tv.setText(OrgUtils.getShowName(item.getUser()));
            OrgUtils.setShowSubtitle(holder.subtitle_tv, item.getUser(), OrgUtils.DisplayField.DepartmentName, OrgUtils.DisplayField.PositionName);
        } else {
            holder.name_tv.setText(item.name());
            holder.subtitle_tv.setText(null);
        }

        // Owner is checked before manager, so a member reporting both gets the owner badge.
        if (item.getMember().isOwner()) {//群主
            holder.note_tv.setBackgroundResource(R.drawable.shape_orange_round);
            holder.note_tv.setText(R.string.member_type_owner);
            holder.note_tv.setVisibility(View.VISIBLE);
            holder.note_tv.setTextColor(ContextCompat.getColor(view.getContext(), R.color.Y06));
        } else if (item.getMember().isManager()) {//管理员
            holder.note_tv.setBackgroundResource(R.drawable.shape_green_round);
            holder.note_tv.setText(R.string.member_type_admin);
            holder.note_tv.setVisibility(View.VISIBLE);
            holder.note_tv.setTextColor(ContextCompat.getColor(view.getContext(), R.color.G06));
        } else {
            holder.note_tv.setVisibility(View.GONE);
        }

        // Both action views are hidden on every bind; nothing in this adapter shows them again.
        holder.delete_member.setVisibility(View.GONE);
        holder.set_admin.setVisibility(View.GONE);


        Member currentMember = MemberUserLiveData.INSTANCE.getCurrentMember();
        switch (editMode) {
            case MEMBER_DEL:
                holder.checkbox.setImageResource(R.drawable.mc_ui_selector_checkbox);
                holder.checkbox.setVisibility(View.VISIBLE);
                // Role strings are compared lexically: the box is enabled only when the current
                // member's role sorts before the row's, e.g. "1" against "3" enables it, while
                // equal roles or no current member leave it disabled.
                holder.checkbox.setEnabled(currentMember != null && currentMember.getRole().compareTo(item.getMember().getRole()) < 0);
                break;
            case MANAGER_SET:
            case MANAGER_SET2:
                holder.checkbox.setImageResource(R.drawable.p_session_selector_manager_del_add);
                holder.checkbox.setVisibility(View.VISIBLE);
                holder.checkbox.setEnabled(currentMember != null && currentMember.getRole().compareTo(item.getMember().getRole()) < 0);
                break;
            default:
                holder.checkbox.setImageResource(0);
                holder.checkbox.setVisibility(View.GONE);
                break;
        }
        if(holder.checkbox.isEnabled() ){
            // The old listener is detached before setChecked restores the state, so a listener
            // from an earlier binding of this reused row cannot react to it.
            holder.checkbox.setOnCheckChangeListener(null);
            switch (editMode) {
                case MEMBER_DEL:
                    holder.checkbox.setChecked(mSelected != null && mSelected.contains(item));
                    break;
                case MANAGER_SET:
                case MANAGER_SET2:
                    // In manager modes the checked state mirrors the member's current manager flag
                    // rather than mSelected.
                    holder.checkbox.setChecked(item.getMember().isManager());
                    break;
            }
            holder.checkbox.setOnCheckChangeListener((checkBox, checked) -> {
                switch (editMode) {
                    case MEMBER_DEL:
                        if (checked) {
                            // The contains guard keeps each item in mSelected at most once, even
                            // if the box reports checked twice.
                            if (!mSelected.contains(item)) {
                                mSelected.add(item);
                            }
                        } else {
                            mSelected.remove(item);
                        }
                        if (mListener != null) {
                            mListener.onCheckChange(view, position, item, checked);
                        }
                        break;
                    case MANAGER_SET:
                    case MANAGER_SET2:
                        // Flips the role between the two string values, "3" when the member is a
                        // manager and "2" otherwise, on the shared Member object, so the change
                        // stays in memory until handleManagerChange sends it.
                        if (item.getMember().isManager()) {
                            item.getMember().setRole("3");
                        } else {
                            item.getMember().setRole("2");
                        }
                        // The data list is re-sorted by the items' natural order and fully
                        // redrawn, so a toggled row may move to another position.
                        Collections.sort(getDatas());
                        notifyDataSetChanged();
                        break;
                }
            });
        } else {
            holder.checkbox.setOnCheckChangeListener(null);
            holder.checkbox.setChecked((editMode == EditMode.MANAGER_SET || editMode == EditMode.MANAGER_SET2) && item.getMember().isManager());
        }

        // throttleFirst drops further clicks within 500 ms of one that got through, so a fast
        // double tap cannot toggle the box twice.
        RxView.clicks(holder.member_layout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // A visible box means an edit mode is active: the click only toggles an enabled box,
            // which then runs the check listener above, and a disabled box ignores it; otherwise
            // the click is forwarded to the listener.
            if (holder.checkbox.getVisibility()==View.VISIBLE) {
                if (holder.checkbox.isEnabled()) {//启用了的，切换
                    holder.checkbox.setChecked(!holder.checkbox.isChecked());
                }
            } else {
                if (mListener != null) {
                    mListener.onMemberClick(view, position, item);
                }
            }
        });
    }


    @Override
    public int getSectionForPosition(int position) {
        // Section values are character codes of the upper-cased first letter of sortId; for
        // example "wang" gives 'W', which is 87. An empty sortId would throw here.
        return getDatas().get(position).sortId().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // '#' always maps to the first row; any other code returns the first row whose initial
        // matches, found by a linear scan, or -1 when no row starts with it.
        if ('#' == sectionIndex) {
            return 0;
        } else {
            for (int i = 0; i < getDatas().size(); i++) {
                if (getDatas().get(i).sortId().toUpperCase().charAt(0) == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // The TreeSet drops repeated initials and orders them as strings, with "#" ahead of the
        // letters, so sortIds "li", "lu" and "wang" give "#", "L", "W".
        Set<String> sortedSet = new TreeSet<>();
        sortedSet.add(new String(new char[]{'#'}));
        for (MemberSelectedItem data : getDatas()) {
            sortedSet.add(data.sortId().toUpperCase().substring(0, 1));
        }
        return sortedSet.toArray(new String[0]);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // The first row gets an empty transparent view of zero height instead of a letter header,
        // so the list starts without a visible header.
        if (position == 0) {
            convertView = new View(parent.getContext());
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.transparent));
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return convertView;
        } else {
            // The zero-height view from position 0 carries no tag, so this check also forces a
            // real header to be inflated rather than reusing it.
            if (convertView == null || convertView.getTag() == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_member_list_item_header, parent, false);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            final MemberSelectedItem item = getItem(position);
            // The index view is looked up on every call, for reused views too, before this row's
            // initial is written.
            holder.index = convertView.findViewById(R.id.index);
            convertView.setTag(holder);
            holder.index.setText(String.valueOf(item.sortId().toUpperCase().charAt(0)));
            holder.index.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class HeaderViewHolder {
        TextView index;
    }

    @Override
    public long getHeaderId(int position) {
        MemberSelectedItem item = getItem(position);
        // Roles are compared as strings: a role sorting at or after "2" groups the row under its
        // initial, e.g. role "3" with sortId "chen" gives 67, while any lower role returns -1 so
        // all such rows share one header id.
        if (item != null && item.getMember().getRole().compareTo("2") >= 0) {
            return item.sortId().toUpperCase().charAt(0);
        }
        return -1;
    }

    static class ViewHolder {
        TextView name_tv;
        TextView subtitle_tv;
        ImageView icon_iv;
        McCheckBox checkbox;
        TextView note_tv;
        LinearLayout right_ll;
        TextView delete_member;
        TextView set_admin;
        View member_layout;
    }

    public List<MemberSelectedItem> getSelected() {
        return mSelected;
    }

    public void setOnMemberClickListener(GroupMemberClick listener) {
        mListener = listener;
    }

    /**
     * The returned Single does nothing until subscribed; the fetch, comparison and server calls
     * then run on the subscribing thread unless the caller adds a scheduler.
     */
    public Single<List<Boolean>> handleManagerChange(String pageId) {
        return Observable.fromCallable(()->{
            // The fetched list, with the group assistant excluded, is the baseline the edited
            // roles in the adapter are compared against.
            return MemberUserLiveDataKt.excludeGroupAssistant(GroupManager.get().getMembers(pageId, DataFetchType.LOCAL_REMOTE));
        }).map(new Function<List<Member>, Map<Object, Member>>() {
            @Override
            public Map<Object, Member> apply(List<Member> oldMembers) {
                // Members are keyed by account; null entries are skipped and a repeated account
                // keeps the last member seen.
                Map<Object, Member> map = new HashMap<>(oldMembers.size());
                for (Member m : oldMembers) {
                    if (m != null) {
                        map.put(m.getAccount(), m);
                    }
                }
                return map;
            }
        }).map(new Function<Map<Object, Member>, List<List<Member>>>() {
            @Override
            public List<List<Member>> apply(Map<Object, Member> oldMembers) {
                List<Member> addList = new ArrayList<>();
                List<Member> removeList = new ArrayList<>();

                for (MemberSelectedItem item : getDatas()) {
                    Member member = item.getMember();
                    if (member == null) {
                        continue;
                    }

                    Member oldMember = oldMembers.get(member.getAccount());
                    if (oldMember == null) {
                        continue;
                    }
                    // Only rows whose role differs from the fetched baseline are sent: a changed
                    // row that is now a manager goes to the add list, any other change to the
                    // remove list.
                    if (!TextUtils.equals(member.getRole(), oldMember.getRole())) {
                        if (member.isManager()) {
                            addList.add(member);
                        } else {
                            removeList.add(member);
                        }
                    }
                }
                // The order is fixed, add list first and remove list second, and concatMap below
                // keeps that order.
                List<List<Member>> both = new ArrayList<>(2);
                both.add(addList);
                both.add(removeList);
                return both;
            }
        }).concatMap(new Function<List<List<Member>>, ObservableSource<List<Member>>>() {
            @Override
            public ObservableSource<List<Member>> apply(List<List<Member>> both) {
                return Observable.fromIterable(both);
            }
        }).map(new Function<List<Member>, Boolean>() {
            @Override
            public Boolean apply(List<Member> members) {
                if (!members.isEmpty()) {
                    List<String> accounts = new ArrayList<>();
                    List<String> accountsApp = new ArrayList<>();
                    // All members in one list share the same direction, so the first member
                    // decides between addManager and removeManager and supplies the team id for
                    // the whole batch.
                    boolean addManager=members.get(0).isManager();
                    String teamId=members.get(0).getTeam_id();

                    for (Member member : members) {
                        accounts.add(member.getAccount());
                        accountsApp.add(member.getAccountApp());
                    }
                    return addManager ?
                            GroupManager.get().addManager(teamId, MIMClient.getUsername(), accounts.toArray(new String[0]), accountsApp.toArray(new String[0])) :
                            GroupManager.get().removeManager(teamId, MIMClient.getUsername(), accounts.toArray(new String[0]), accountsApp.toArray(new String[0]));
                }
                // An empty list makes no call and reports true, so the result always holds exactly
                // two booleans, for adding then removing.
                return true;
            }
        }).toList();
    }

    public EditMode getEditMode() {
        return editMode;
    }

    public void setEditMode(EditMode mode) {
        // A null mode is ignored and the current mode kept; changing mode does not redraw any rows
        // by itself.
        if (mode != null) {
            editMode = mode;
        }
    }
}
