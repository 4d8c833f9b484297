/*
 * Lists group notification messages from a cursor, turning each row's JSON body into a heading, a
 * group or applicant avatar and name, and, for join applications, accept and reject buttons. The
 * bind parses the row into an IMMessage and branches on its sub-type. Join applications show the
 * applicant and whether the request was settled. All other sub-types pick a text and call render,
 * which shows the group instead and resets the applicant-only views. Group name and id come from
 * getTeamInfo, which caches one TeamInfo per message id, and accept, reject and applicant-row taps
 * are passed to the OnActionListener.
 */
package com.drarezo.session.adapter;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.transition.Transition;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.provider.ImProvider;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.adapter.holder.GroupNoticeHolder;
import com.drarezo.util.StringUtils;
import com.drarezo.util.TimeUtil;
import com.drarezo.widget.adapter.RecyclerViewCursorAdapter;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.target.UserTarget;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeAdapter extends RecyclerViewCursorAdapter<GroupNoticeHolder> {
    private OnActionListener mOnActionListener;

    /**
     * Cache of TeamInfo objects built from message bodies, keyed by the message id cast to int;
     * nothing here ever removes an entry.
     */
    private SparseArray<TeamInfo> teamInfoMaps = new SparseArray<>();

    public GroupNoticeAdapter(Cursor cursor) {
        super(cursor);
    }

    @Override
    public String getIdColumnName() {
        return "id";
    }


    public interface OnActionListener {
        void onAccept(IMMessage message);

        void onReject(IMMessage message);

        /**
         * account and accountApp are the applicant's from and fapp fields taken from the notice
         * body.
         */
        void onItemClick(GroupNoticeHolder holder, String account, String accountApp);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String id);
    }


    public void setOnActionClickListener(OnActionListener listener) {
        this.mOnActionListener = listener;
    }

    @Override
    public GroupNoticeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_group_notice_item, viewGroup, false);
        return new GroupNoticeHolder(v);
    }


    @Override
    protected void onBindViewHolder(GroupNoticeHolder gh, Cursor cursor) {
        // Each bind parses a fresh IMMessage, which the accept and reject lambdas below capture.
        final IMMessage message = ImProvider.parseCursor(cursor, new IMMessage());
        gh.tvNoticeTime.setText(TimeUtil.formatDateMDHM(message.getMillisTimestamp()));
        // The accept and reject buttons start visible only for join applications; that branch
        // hides them again once the request has a result.
        gh.viewOperation.setVisibility(message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE ? View.VISIBLE : View.GONE);
        try {
            // If the body is not valid JSON the error is logged, and the sub-type views keep
            // whatever a previous bind left in this recycled holder.
            JSONObject bodyJson = new JSONObject(message.getBody());
            switch (message.getMessageSubType()) {
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE: {
                    // A non-null applyTeamResult in the local extension map marks a settled
                    // request: "1" and "3" select the agreed and denied texts, "2" and "4" the
                    // other-agreed and other-denied texts; when it is absent, the buttons stay for
                    // the user to act.
                    String applyTeamResult = (String) message.getLocalExtMap().get("applyTeamResult");
                    if (applyTeamResult != null) {
                        gh.tvAction.setVisibility(View.VISIBLE);
                        gh.viewOperation.setVisibility(View.GONE);
                        if ("1".equals(applyTeamResult)) {
                            gh.tvAction.setText(R.string.mc_agree);
                        } else if ("2".equals(applyTeamResult)) {
                            gh.tvAction.setText(R.string.mc_other_agree);
                        } else if ("3".equals(applyTeamResult)) {
                            gh.tvAction.setText(R.string.mc_deny);
                        } else if ("4".equals(applyTeamResult)) {
                            gh.tvAction.setText(R.string.mc_other_deny);
                        }
                    } else {
                        gh.tvAction.setVisibility(View.GONE);
                        gh.viewOperation.setVisibility(View.VISIBLE);
                    }
                    gh.tvNoticeAction.setText(gh.itemView.getContext().getString(R.string.mc_apply_join, bodyJson.optString("teamname")));
                    // optString returns a default rather than null for missing keys, so account
                    // and accountApp are never null here.
                    final String account = bodyJson.optString("from");
                    final String accountApp = bodyJson.optString("fapp");
                    gh.tvNoticePosition.setVisibility(View.VISIBLE);
                    gh.arrow.setVisibility(View.VISIBLE);
                    // The raw account is shown first and replaced when the contact lookup
                    // completes with a non-empty display name; the subtitle is filled from the
                    // same result.
                    gh.tvNoticeName.setText(account);
                    GlideUtil.createContactHead(gh.imgNoticeHead, account, accountApp);
                    GlideUtil.loadContactInfo(new UserTarget<View>(gh.tvNoticeName) {
                        @Override
                        public void onResourceReady(OrganizationUser resource, Transition<? super OrganizationUser> transition) {
                            String showName = OrgUtils.getShowName(resource);
                            if (!TextUtils.isEmpty(showName)) {
                                gh.tvNoticeName.setText(showName);
                            }
                            OrgUtils.setShowSubtitle(gh.tvNoticePosition, resource);
                        }
                    }, null, account, accountApp);

                    // Only this branch installs a row click handler; render clears it for every
                    // other sub-type.
                    gh.userItemLayout.setOnClickListener(v -> {
                        if (mOnActionListener != null) {
                            mOnActionListener.onItemClick(gh, account, accountApp);
                        }
                    });
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_P2P_JOINED: {
                    String owner = bodyJson.optString("owner");
                    TeamInfo teamInfo = getTeamInfo(message);
                    // A department group takes precedence, using a text looked up by resource name
                    // with the body's name; otherwise an owner equal to the current uid gets the
                    // created-group text, and anyone else gets the sync text when way is 100 or
                    // the plain joined text.
                    if (teamInfo != null && teamInfo.isDepartGroup()) {
                        gh.tvNoticeAction.setText(String.format(StringUtils.getStringByName(gh.itemView.getContext(), "message_you_have_create_department_chat"), bodyJson.optString("name")));
                    } else if (owner.equals(MucSdk.uid())) {
                        String tip = gh.itemView.getContext().getString(R.string.message_chat_tip_setting);
                        String content = gh.itemView.getContext().getString(R.string.message_you_have_create_group, tip);
                        gh.tvNoticeAction.setText(content);
                    } else {
                        if (bodyJson.optInt("way") == 100) {
                            String tip = gh.itemView.getContext().getString(R.string.mc_chat_click);
                            String content = gh.itemView.getContext().getString(R.string.mc_chat_add_sync, tip);
                            gh.tvNoticeAction.setText(content);
                        } else {
                            gh.tvNoticeAction.setText(R.string.message_you_have_join_in_group);
                        }
                    }
                    render(gh, message);
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_P2P_LEAVED:
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED: {
                    // reason 1 gives the removed text; any other value, including a missing key
                    // read as 0 by optInt, gives the left text.
                    if (bodyJson.optInt("reason") == 1) {
                        gh.tvNoticeAction.setText(R.string.message_you_have_be_removed_group);
                    } else {
                        gh.tvNoticeAction.setText(R.string.message_you_have_leave_group);
                    }
                    render(gh, message);
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_REJECT_INVITE: {
                    gh.tvNoticeAction.setText(R.string.mc_admin_deny_join);
                    render(gh, message);
                    break;
                }
                case MESSAGE_NOTIFICATION_GROUP_DISMISSED: {
                    gh.tvNoticeAction.setText(R.string.mc_the_gorup_has_been_released);
                    render(gh, message);
                    break;
                }
                // Unrecognised sub-types still get the group header through render.
                default: {
                    gh.tvNoticeAction.setText(R.string.mc_group_notice_unknow);
                    render(gh, message);
                    break;
                }
            }
        } catch (JSONException e) {
            MLog.e(e);
        }

        // Accept and reject handlers are set for every row, but their buttons are visible only for
        // pending join applications.
        gh.tvNoticeAccept.setOnClickListener(v -> {
            if (mOnActionListener != null) {
                mOnActionListener.onAccept(message);
            }
        });

        gh.tvNoticeReject.setOnClickListener(v -> {
            if (mOnActionListener != null) {
                mOnActionListener.onReject(message);
            }
        });
    }

    /**
     * Puts the row into group mode: the applicant-only click handler, arrow, subtitle and result
     * label are cleared so a holder recycled from a join application does not carry them over.
     */
    private void render(GroupNoticeHolder gh, IMMessage message) {
        gh.userItemLayout.setOnClickListener(null);
        gh.arrow.setVisibility(View.GONE);
        gh.tvNoticePosition.setVisibility(View.GONE);
        gh.tvAction.setVisibility(View.GONE);
        // Overwrites the time set at the start of the bind with one formatted from getTimestamp.
        gh.tvNoticeTime.setText(TimeUtil.formatDateMDHM(message.getTimestamp()));
        TeamInfo teamInfo = getTeamInfo(message);
        // Without a TeamInfo, a group head is loaded from an empty string and the session id is
        // shown as the name.
        if (teamInfo != null) {
            GlideUtil.loadGroupHead(gh.imgNoticeHead, teamInfo);
            gh.tvNoticeName.setText(teamInfo.getName());
        } else {
            GlideUtil.loadGroupHead(gh.imgNoticeHead, "");
            gh.tvNoticeName.setText(message.getSId());
        }
    }

    /**
     * Returns the cached TeamInfo for this message or builds one from its body, always with
     * team_id, and with the name taken from "name" for P2P-joined notices and from "teamname"
     * otherwise. When the body fails to parse, null is returned and nothing is cached, so the next
     * bind tries again.
     */
    private TeamInfo getTeamInfo(IMMessage message) {
        TeamInfo teamInfo = teamInfoMaps.get((int) message.getId());
        if (teamInfo == null) {
            try {
                JSONObject bodyJosn = new JSONObject(message.getBody());
                teamInfo = new TeamInfo();
                teamInfo.setTeam_id(bodyJosn.optString("team_id"));
                if (message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_P2P_JOINED) {
                    teamInfo.setName(bodyJosn.optString("name"));
                } else {
                    teamInfo.setName(bodyJosn.optString("teamname"));
                }

                teamInfoMaps.put((int) message.getId(), teamInfo);
            } catch (JSONException e) {
                MLog.e("message body parse error:" + e.getMessage());
            }
        }
        return teamInfo;
    }

}
