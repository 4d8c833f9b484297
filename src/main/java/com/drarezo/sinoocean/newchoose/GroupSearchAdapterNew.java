/*
 * Renders the group-chat section of a search result list, on top of BaseSearchAdapterNew, which
 * supplies the title and footer rows, the keyword, the search environment `env`, the inherited
 * `hasChooseTeamInfo` map and `mOnItemClickListener`. Each TeamInfo row shows the avatar, the name
 * with the keyword highlighted and the member count, and an optional description line. In
 * multiple-selection mode, a tap on the checkbox or the row adds or removes the whole team. It
 * first checks the member count against the environment's selection limit, then reports the change
 * to the item click listener and records the team id in the map.
 */
package com.drarezo.sinoocean.newchoose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.DepartGroupMarkHelper;

import java.util.List;
import java.util.Locale;

public class GroupSearchAdapterNew extends BaseSearchAdapterNew<TeamInfo> {

    /**
     * Stays null until setOnChooseAllListener is called; the chooseAll view is hidden on every
     * bind, so this is reached only if that view is shown again.
     */
    private OnChooseAllListener onChooseAllListener;

    public GroupSearchAdapterNew(List<TeamInfo> data, SearchEnvNew env) {
        super(data, env);
    }

    @Override
    public List<TeamInfo> getData() {
        return data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is a result row; every other type (title, footer) is built by the base
        // adapter.
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycle_item_contact_new, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(TitleHolder holder, int i) {
        holder.title.setText(R.string.p_search_tab_group_chat);
    }

    @Override
    protected void onBindItemHolder(final BaseSearchAdapterNew.ItemHolder holder, int i) {
        final ItemHolder gholder = (ItemHolder) holder;
        final TeamInfo teamInfo = getItem(i);
        GlideUtil.loadGroupHead(gholder.avatar, teamInfo);
        gholder.name.setText(teamInfo.getName());
        // The name gets the keyword coloured with A06, then the member count is appended, so a
        // team "Design" with 12 members reads "Design(12)".
        gholder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), teamInfo.getName(), getKeyword(), R.color.A06));
        gholder.name.append(String.format(Locale.getDefault(), "(%d)", teamInfo.getMember_num()));
        DepartGroupMarkHelper.setDepartMark(gholder.name, teamInfo.isDepartGroup());
        if (env.selectable()) {
            new GroupSelectedItem(teamInfo);
        }
        gholder.checkbox.setVisibility(View.GONE);
        // Only a team carrying a value under R.id.tag1 gets the description line, built from the
        // format string with the keyword and highlighted the same way.
        if (teamInfo.getTag(R.id.tag1) != null) {
            gholder.description.setVisibility(View.VISIBLE);
            String descText = gholder.description.getContext().getString(R.string.p_search_relative_group_member_format, getKeyword());
            gholder.description.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), descText, getKeyword(), R.color.A06));
        } else {
            gholder.description.setVisibility(View.GONE);
        }
        gholder.chooseAll.setVisibility(View.GONE);
        // Listeners are set again on every bind because holders are recycled; each lambda captures
        // this position's teamInfo.
        gholder.chooseAll.setOnClickListener(v -> {
            onChooseAllListener.onChooseAll(teamInfo);
        });
        // By default a checkbox tap is forwarded to the row click; in multiple-selection mode the
        // listener below replaces it.
        gholder.checkbox.setOnClickListener(v -> {
            gholder.itemView.performClick();
        });
        if(env.multipleSelection()){
            gholder.checkbox.setVisibility(View.VISIBLE);
            // The checked state is read from the map keyed by team id, so it survives recycling
            // and scrolling.
            gholder.checkbox.setChecked(hasChooseTeamInfo.containsKey(teamInfo.getTeam_id()));
            gholder.checkbox.setOnClickListener(v -> {
              if(hasChooseTeamInfo.containsKey(teamInfo.getTeam_id())){
                  mOnItemClickListener.onRemoveAllClick(gholder,teamInfo);
                  hasChooseTeamInfo.remove(teamInfo.getTeam_id());
              }else{
                  int size = env.getSelectedCount();
                  // Adding the whole team must not push the total past the limit: with 95
                  // selected, a 10-member team and a limit of 100, 105 > 100 shows the tip and
                  // leaves the box unchecked without notifying the listener; exactly 100 is
                  // allowed.
                  if(teamInfo.getMember_num() + size > env.maxSelectedCount()){
                      env.showLimitTips();
                      hasChooseTeamInfo.remove(teamInfo.getTeam_id());
                      gholder.checkbox.setChecked(false);
                      return;
                  }
                  mOnItemClickListener.onChooseAllClick(gholder,teamInfo);
                  hasChooseTeamInfo.put(teamInfo.getTeam_id(),true);
              }
              // The box is re-synced from the map because toggling on click is disabled in the
              // holder.
              gholder.checkbox.setChecked(hasChooseTeamInfo.containsKey(teamInfo.getTeam_id()));
            });
        }
        // A row click changes selection only when the environment is selectable and multiple; it
        // follows the same add/remove and limit rules as the checkbox.
        gholder.itemView.setOnClickListener(v -> {
            if (env.selectable()) {
                if (env.isMultiple()) {
                    if(hasChooseTeamInfo.containsKey(teamInfo.getTeam_id())){
                        mOnItemClickListener.onRemoveAllClick(gholder,teamInfo);
                        hasChooseTeamInfo.remove(teamInfo.getTeam_id());
                    }else{
                        int size = env.getSelectedCount();
                        if(teamInfo.getMember_num() + size > env.maxSelectedCount()){
                            env.showLimitTips();
                            hasChooseTeamInfo.remove(teamInfo.getTeam_id());
                            gholder.checkbox.setChecked(false);
                            return;
                        }
                        mOnItemClickListener.onChooseAllClick(gholder,teamInfo);
                        hasChooseTeamInfo.put(teamInfo.getTeam_id(),true);
                    }
                    gholder.checkbox.setChecked(hasChooseTeamInfo.containsKey(teamInfo.getTeam_id()));
                }
            }
        });
    }

    @Override
    protected void onBindFooterHolder(FooterHolder footerHolder, int i) {
        super.onBindFooterHolder(footerHolder, i);
        // Replaces the base footer label with the group-specific "view more" text.
        footerHolder.description.setText(R.string.p_search_view_more_group);
    }

    public void setOnChooseAllListener(OnChooseAllListener l) {
        this.onChooseAllListener = l;
    }

    public interface OnChooseAllListener {
        void onChooseAll(TeamInfo teamInfo);
    }

    public static class ItemHolder extends BaseSearchAdapterNew.ItemHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        McCheckBox checkbox;
        TextView chooseAll;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
            chooseAll = itemView.findViewById(R.id.chooseAll);
            description.setVisibility(View.GONE);
            // Stops the checkbox from flipping itself, so its state is always set by the adapter
            // from the selection map.
            checkbox.enableToggleOnClick(false);
        }
    }
}
