/*
 * Drives one section of a group list in a RecyclerView: a sticky header at position 0, one
 * swipeable row per team, and a divider at the last position, with a placeholder in place of the
 * rows when the starred section is empty. Collapsing hides the rows, leaving only the header and
 * divider. Swiping a row reveals an action button that, outside the starred section, works in two
 * taps: the first arms the team in delSet and swaps the label, and the second calls the swipe
 * listener to dismiss or leave. Tapping a row's surface opens the chat only while no row is swiped
 * open. add, remove and the notify methods change the shared list and send the matching change
 * notices.
 */
package com.drarezo.contacts.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GroupListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements StickyHeaders {
    /**
     * Held by reference and changed in place by add, remove and notifyItemChange. List index i is
     * shown at adapter position i + 1 because the header takes position 0.
     */
    private List<TeamInfo> groupList;
    /**
     * Team ids whose swipe button has been tapped once and now shows the confirm label. A second
     * tap on an armed team runs the action. closeAllOpenItems clears the whole set, and closing a
     * row removes its entry.
     */
    private Set<String> delSet = new HashSet<>();
    /**
     * When true, getItemCount is 2, so only the header and the divider are shown.
     */
    private boolean collapse;

    /**
     * Section kinds compared with groupId to pick the header text, the swipe label, the button
     * colour and the action. They overlap in value with the view types below but are never
     * compared with them.
     */
    public static final int OWNER = 0;
    public static final int PARTNER = 1;
    public static final int STAR = 2;

    public static final int TITLE = 0;

    public static final int ITEM = 1;
    public static final int DIVIDING = 2;
    public static final int EMPTY = 3;

    /**
     * Section kind fixed by the constructor, and read by every bind and by the click handlers.
     */
    int groupId;

    private OnItemClickListener mOnItemClickListener;
    private OnSwipeClickListener mOnSwipeClickListener;

    public GroupListAdapter(int groupId, List<TeamInfo> groupList) {
        this.groupId = groupId;
        this.groupList = groupList;

        // Single mode lets only one row be open at a time. The surface click handler relies on
        // this when it reads only the first open item.
        mItemManger.setMode(Attributes.Mode.Single);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TITLE, DIVIDING or ITEM falls through to the placeholder, which
        // is how EMPTY is handled.
        if (viewType == TITLE) {
            return new GroupHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_item_header, parent, false));
        } else if (viewType == DIVIDING) {
            return new DivideHolder(createDivisionView(parent.getContext()));
        } else if (viewType == ITEM) {
            return new GroupChildHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_list_item, parent, false));
        }
        return new EmptyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.p_contacts_recycler_empty_star_group, parent, false));
    }

    /**
     * Builds the divider in code as a full-width view 10 dp tall, filled with the contacts
     * background colour.
     */
    private View createDivisionView(Context context) {
        View view = new View(context);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.p_contacts_bg));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(context, 10)));
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // A full rebind runs only when there are no payloads, so partial updates do not reset
        // labels or listeners.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof GroupHeaderHolder) {
            final GroupHeaderHolder headerHolder = (GroupHeaderHolder) viewHolder;
            // The header text is chosen by section, then the count is appended. The count is
            // groupList.size() even while collapsed, so a section with 3 teams always shows 3.
            switch (groupId) {
                case OWNER:
                    headerHolder.indexTV.setText(R.string.p_contacts_my_created_group);
                    break;
                case PARTNER:
                    headerHolder.indexTV.setText(R.string.p_contacts_my_joined_group);
                    break;
                case STAR:
                    headerHolder.indexTV.setText(R.string.p_contacts_my_star_group);
                    break;
            }
            headerHolder.indexTV.append(headerHolder.indexTV.getContext().getString(R.string.p_contacts_group_member_num, groupList.size()));
            headerHolder.groupArrowIV.setRotation(collapse ? -90f : 0);
            // Toggling collapse sends the range insert or remove notice at once. The header itself
            // is rebound 200 ms later to rotate the arrow and update the count, and open rows are
            // closed and disarmed. The listener gets the new collapse value, which is true when
            // the section has just collapsed.
            headerHolder.itemView.setOnClickListener((v) -> {
                setCollapse(!collapse);
                v.postDelayed(() -> {
                    notifyItemChanged(0);
                    closeAllOpenItems();
                }, 200);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClickListener(GroupListAdapter.this, groupId, collapse, headerHolder.itemView);
                }

            });

        } else if (viewHolder instanceof GroupChildHolder) {
            final GroupChildHolder holder = (GroupChildHolder) viewHolder;

            // Lets the swipe manager track the open or closed state for this position when the
            // view is recycled.
            mItemManger.bindView(holder.itemView, position);

            final TeamInfo teamInfo = getItem(position);
            final SwipeLayout itemView = (SwipeLayout) holder.itemView;
            if (teamInfo != null) {
                GlideUtil.loadGroupHead(holder.icon, teamInfo);
                // Middle truncation keeps the start of the name and the member count at the end
                // visible when the combined text is wider than the view's max width.
                String nameStr = teamInfo.getName() + " (" + teamInfo.getMember_num() + ")";

                CharSequence text = TextUtils.ellipsize(nameStr, holder.name.getPaint(), holder.name.getMaxWidth(), TextUtils.TruncateAt.MIDDLE);
                holder.name.setText(text);


                GroupMarkHelper.mark(holder.itemView.getContext(), teamInfo.getTeam_id(), holder.name);

                itemView.setShowMode(SwipeLayout.ShowMode.PullOut);
                itemView.addDrag(SwipeLayout.DragEdge.Right, holder.swipeView);
                itemView.setClickToClose(true);

                // Recycled views must get back the confirm label of an armed team. Without this
                // step, a rebind would show the first-tap label for a team that is already armed.
                if (isDeleteState(teamInfo.getTeam_id())) {
                    holder.swipeView.setText(groupId == OWNER ? R.string.p_session_dissmiss_group_tip : R.string.p_session_leave_group_tip);
                } else {
                    setOptionText(holder.swipeView);
                }
                // The starred section uses a fixed colour for the button, and the other sections
                // use the unfollow colour resource.
                holder.swipeView.setBackgroundColor(groupId == STAR ? Color.parseColor("#FB9900") : holder.swipeView.getResources().getColor(R.color.p_contacts_unfollow));

                // Each bind replaces the listener held in the view's tag with a new one. It resets
                // the label on open and on close, and on close it also disarms the team it captured.
                SwipeLayout.SwipeListener listener = (SwipeLayout.SwipeListener) itemView.getTag();
                if (listener != null) {
                    itemView.removeSwipeListener(listener);
                }
                    itemView.addSwipeListener(listener = new SwipeLayout.SwipeListener() {
                        @Override
                        public void onStartOpen(SwipeLayout layout) {
                        }

                        @Override
                        public void onOpen(SwipeLayout layout) {
                            setOptionText(holder.swipeView);
                        }

                        @Override
                        public void onStartClose(SwipeLayout layout) {

                        }

                        @Override
                        public void onClose(SwipeLayout layout) {
                            setOptionText(holder.swipeView);
                            removeDeleteState(teamInfo.getTeam_id());
                        }

                        @Override
                        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                        }

                        @Override
                        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                        }
                    });
                itemView.setTag(listener);
                // Button taps are throttled to one per 300 ms. In the starred section, or for an
                // armed team, the row closes and the action runs. Otherwise the listener's onClick
                // may claim the tap by returning true, which closes the rows. If the listener is
                // absent or returns false, the team is armed instead.
                if (itemView.getCurrentBottomView() != null) {
                    RxView.clicks(itemView.getCurrentBottomView()).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                        if (groupId == STAR || delSet.contains(teamInfo.getTeam_id())) {
                            closeAllOpenItems();
                            switch (groupId) {
                                case OWNER:
                                    if (mOnSwipeClickListener != null) {
                                        // Teams where isDepartGroup is true go through
                                        // showDepartGroupDialog instead of calling dismiss or
                                        // leave directly.
                                        if (teamInfo.isDepartGroup()) {
                                            showDepartGroupDialog(itemView.getSurfaceView().getContext(), groupId, teamInfo);
                                        } else {
                                            mOnSwipeClickListener.dismiss(teamInfo, holder.getAdapterPosition());
                                            report("解散群组", "click_button_dismissgroup", "20000038");
                                        }
                                    }

                                    break;
                                case PARTNER:
                                    if (mOnSwipeClickListener != null) {
                                        if (teamInfo.isDepartGroup()) {
                                            showDepartGroupDialog(itemView.getSurfaceView().getContext(), groupId, teamInfo);
                                        } else {
                                            mOnSwipeClickListener.leave(teamInfo, holder.getAdapterPosition());
                                            report("退出群组", "click_button_quitgroup", "20000037");
                                        }
                                    }
                                    break;
                                case STAR:
                                    if (mOnSwipeClickListener != null) {
                                        mOnSwipeClickListener.removeStar(teamInfo, holder.getAdapterPosition());
                                    }
                                    report("取消设置星标群", "click_button_cancel_starmark", "20000040");
                                    break;
                            }
                        } else {
                            // This branch, like the action branches above, reads
                            // getAdapterPosition when tapped.
                            if (mOnSwipeClickListener == null || !mOnSwipeClickListener.onClick(teamInfo, holder.getAdapterPosition())) {
                                delSet.add(teamInfo.getTeam_id());
                                // The label fades to half opacity over 60 ms, changes to the
                                // confirm text when the fade ends, then fades back in over another
                                // 60 ms.
                                ObjectAnimator alpha = ObjectAnimator.ofFloat(holder.swipeView, "alpha", 1, 0.5f);
                                alpha.setDuration(60);
                                alpha.setInterpolator(new DecelerateInterpolator());
                                alpha.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        holder.swipeView.setText(groupId == OWNER ? R.string.p_session_dissmiss_group_tip : R.string.p_session_leave_group_tip);
                                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(holder.swipeView, "alpha", 0.5f, 1);
                                        fadeIn.setDuration(60);
                                        fadeIn.start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                alpha.start();
                            } else {
                                closeAllOpenItems();
                            }
                        }
                    });
                }

                // Surface taps are throttled to one per second. If the manager lists no open item,
                // or its first entry is -1, the chat opens with the team id as both sid and uid.
                // Otherwise the tap only closes the open row.
                RxView.clicks(itemView.getSurfaceView()).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    if (mItemManger.getOpenItems().isEmpty() || mItemManger.getOpenItems().get(0) == -1) {
                        V5ChatActivity.intent(itemView.getSurfaceView().getContext())
                                .rollback(1)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .sid(teamInfo.getTeam_id())
                                .name(teamInfo.getName())
                                .appkey(teamInfo.getApp_key())
                                .uid(teamInfo.getTeam_id())
                                .start();
                        report("聊天", "click_button_chat", "20000039");
                    } else {
                        closeAllOpenItems();
                    }
                });

            }
            // The star marker shows only outside the starred section, and only when the team's tag
            // is Boolean true. notifyItemStar sets that tag, and notifyItemChange carries it over.
            holder.star.setVisibility(groupId == STAR || teamInfo == null || teamInfo.getTag() == null || !(Boolean) teamInfo.getTag() ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * For a depart group owner, confirming calls dismiss with position 0. For a member, the dialog
     * only informs and offers no leave action.
     */
    private void showDepartGroupDialog(Context context, int groupId, final TeamInfo info) {
        switch (groupId) {
            case OWNER:
                new AlertDialog.Builder(context)
                        .setTitle(R.string.p_contacts_depart_group_dismiss_title)
                        .setMessage(R.string.p_contacts_depart_group_dismiss_message)
                        .setPositiveButton(R.string.p_session_dissmiss_group_tip, (dialog, which) -> mOnSwipeClickListener.dismiss(info, 0))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            case PARTNER:
                new AlertDialog.Builder(context)
                        .setMessage(R.string.p_contacts_depart_group_exit_message)
                        .setNegativeButton(R.string.tips_i_known, null)
                        .show();
                break;
        }

    }

    private boolean isDeleteState(String teamId) {
        return delSet.contains(teamId);
    }

    private void removeDeleteState(String teamId) {
        delSet.remove(teamId);
    }

    /**
     * Sets the first-tap label for the section. The confirm label is set separately in bind and
     * after the fade.
     */
    private void setOptionText(TextView textView) {

        switch (groupId) {
            case OWNER:
                textView.setText(R.string.p_session_dissmiss_group);
                break;
            case PARTNER:
                textView.setText(R.string.p_session_leave_group);
                break;
            case STAR:
                textView.setText(R.string.p_session_delete_star);
                break;
        }
    }

    /**
     * Closing every row also disarms every team, so the next button tap starts again at the first
     * step.
     */
    private void closeAllOpenItems() {
        mItemManger.closeAllItems();
        delSet.clear();
    }

    @Override
    public int getItemCount() {
        // Collapsed gives 2 (header and divider). An empty starred section gives 3 (header,
        // placeholder, divider). Otherwise the count is the number of teams plus 2, so 4 teams
        // give 6, with rows at positions 1 to 4 and the divider at 5.
        return collapse ? 2 : showEmptyView() ? 3 : groupList.size() + 2;
    }

    /**
     * The divider check comes before the empty check, so with an empty starred section position 2
     * is the divider and only position 1 is the placeholder.
     */
    public int getItemViewType(int position) {
        if (position == 0) {//显示标题
            return TITLE;
        }
        if (position == getItemCount() - 1) {
            return DIVIDING;
        }
        if (showEmptyView()) {
            return EMPTY;
        }
        return ITEM;

    }

    private boolean showEmptyView() {
        return groupId == STAR && groupList.isEmpty();
    }

    /**
     * Subtracts the header slot, so it is valid only for positions 1 to groupList.size().
     */
    public TeamInfo getItem(int position) {
        return groupList.get(position - 1);
    }

    /**
     * Acts only when the value changes, so repeated calls do not send double notices. The removed
     * or inserted range starts at 1 and covers all rows, or the single placeholder, for example
     * positions 1 to 5 for 5 teams.
     */
    public void setCollapse(boolean collapse) {
        if (this.collapse != collapse) {
            this.collapse = collapse;
            int count = showEmptyView() ? 1 : groupList.size();
            if (collapse) {
                notifyItemRangeRemoved(1, count);
            } else {
                notifyItemRangeInserted(1, count);
            }
        }
    }

    /**
     * indexOf uses TeamInfo equality to find the old entry. The old star tag is copied onto the
     * new object so the marker survives the swap. No notice is sent while collapsed because the
     * row is not shown. Returns whether the team was found.
     */
    public boolean notifyItemChange(TeamInfo teamInfo) {

        int index = groupList.indexOf(teamInfo);
        if (index > -1) {
            teamInfo.setTag(groupList.get(index).getTag());
            groupList.set(index, teamInfo);
            if (!collapse)
                notifyItemChanged(index + 1);
            return true;
        }
        return false;
    }

    /**
     * Stores the star flag in the team's tag, which the bind step reads to show or hide the star
     * marker.
     */
    public boolean notifyItemStar(TeamInfo teamInfo, boolean star) {
        int index = groupList.indexOf(teamInfo);
        if (index > -1) {
            groupList.get(index).setTag(star);
            if (!collapse)
                notifyItemChanged(index + 1);
            return true;
        }
        return false;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public boolean isCollapse() {
        return collapse;
    }

    /**
     * Holds the header title and the arrow that the bind step rotates by collapse state.
     */
    public class GroupHeaderHolder extends RecyclerView.ViewHolder {
        public TextView indexTV;
        public AppCompatImageView groupArrowIV;

        public GroupHeaderHolder(View view) {
            super(view);
            indexTV = view.findViewById(R.id.index);
            groupArrowIV = view.findViewById(R.id.group_arrow);
        }
    }


    public static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public class DivideHolder extends RecyclerView.ViewHolder {

        public DivideHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rows share a layout with other lists, so the checkbox and description views are hidden here.
     */
    public class GroupChildHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;
        public TextView swipeView;
        public View rlGroupItem;
        public View star;

        public GroupChildHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            swipeView = (TextView) itemView.findViewById(R.id.swipe_tv);
            rlGroupItem = itemView.findViewById(R.id.surface_layout);
            star = itemView.findViewById(R.id.img_star);

            itemView.findViewById(R.id.checkbox).setVisibility(View.GONE);
            itemView.findViewById(R.id.description).setVisibility(View.GONE);
        }
    }

    /**
     * onTitleClickListener is called from the header click. Its third argument receives the new
     * collapse flag.
     */
    public interface OnItemClickListener {

        void onItemClick(GroupListAdapter parent, GroupsAdapter.ItemHolder item, GroupSelectedItem selectedItem);

        void onTitleClickListener(GroupListAdapter groupListAdapter, int groupId, boolean isOpen, View view);
    }

    /**
     * Returning true from onClick stops the first button tap from arming the team, and the row
     * closes instead.
     */
    public interface OnSwipeClickListener {

        boolean onClick(TeamInfo teamInfo, int position);

        void dismiss(TeamInfo teamInfo, int position);

        void leave(TeamInfo teamInfo, int position);

        void removeStar(TeamInfo info, int position);
    }

    public void setOnSwipeClickListener(OnSwipeClickListener onSwipeClickListener) {
        mOnSwipeClickListener = onSwipeClickListener;
    }

    /**
     * Finds the team by a linear search on team id. If removing it empties the starred section,
     * the count stays 3 and the removed row's slot becomes the placeholder, so positions 0 and 1
     * are refreshed instead of removed. Otherwise row index + 1 is removed and the header is
     * refreshed for its count.
     */
    public synchronized void remove(String groupId) {
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < groupList.size(); i++) {
            TeamInfo teamInfo = groupList.get(i);
            if (TextUtils.equals(teamInfo.getTeam_id(), groupId)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            groupList.remove(index);
            if (showEmptyView()) {
                notifyItemRangeChanged(0, 2);
                return;
            }
            if (!collapse) {
                notifyItemRemoved(index + 1);
            }
            notifyItemChanged(0);
        }
    }

    /**
     * Creates the list if it is null. In an empty starred section the new team takes the
     * placeholder's position 1 and the count stays 3, so positions 0 and 1 are refreshed.
     * Otherwise the new row goes just before the divider: with 4 teams it is inserted at 5 and the
     * divider moves to 6.
     */
    public synchronized void add(TeamInfo info) {
        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        if (showEmptyView()) {
            groupList.add(info);
            notifyItemRangeChanged(0, 2);
            return;
        }
        int index = groupList.size();
        groupList.add(info);
        if (!collapse) {
            notifyItemInserted(index + 1);// 需要 +1 标题占位
        }
        notifyItemChanged(0);
    }


    /**
     * Sends one user behaviour event whose bundle holds fixed page and module fields plus the
     * given label, element id and unique id.
     */
    private void report(String name, String element_id, String unique_id) {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "通讯录");
        bundle.putString("module_name2", "我的群组");
        bundle.putString("page_name", "我的群组");
        bundle.putString("element_id", element_id);
        bundle.putString("element_content", name);
        bundle.putString("unique_id", unique_id);
        bundle.putString("page_eng_name", "page_mygroup");
        TraceReport.report("user_behavior_event", bundle);
    }

    @Override
    public boolean isStickyHeader(int position) {
        return position == 0;
    }
}
