/*
 * Sorts incoming group notification messages by subtype and applies each one's effects to local
 * team, member and message storage. It also notifies registered listeners and decides whether each
 * message is shown in the inbox and whether it plays a notice. handle calls handleInternal, which
 * sets two flags for each message. Messages that keep the inbox flag are appended to the caller's
 * noticeList, and messages that keep the notice flag go to outList and to teamNoticeMsgs, which
 * executeTeamNoticeCallback later sends to TeamNoticeListener. Most storage and listener work is
 * skipped for offline messages. A static set of dismissed team ids, shared by every instance,
 * makes manager and P2P join notices for those teams skip their updates.
 */
package com.drarezo.im.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamManagerListener;
import com.drarezo.im.api.listener.TeamNoticeListener;
import com.drarezo.im.api.listener.TeamPrivateListener;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.CollectionUtil;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.filter.DuplicateGroupApplyFilter;
import com.drarezo.im.impl.GroupManagerImpl;
import com.drarezo.im.utils.GsonHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImGroupNotice {
    /**
     * Holds the messages for which handleInternal returned true, for executeTeamNoticeCallback to
     * send. Nothing in this class removes entries, so running the callback again re-sends
     * everything this instance has collected.
     */
    private final List<IMMessage> teamNoticeMsgs = new ArrayList<>();
    /**
     * Team ids marked as dismissed. It is static, so every instance sees the same set, and the
     * synchronized wrapper serializes add, contains, remove and clear across threads. No code here
     * iterates it.
     */
    private static final Set<String> dismissSet = Collections.synchronizedSet(new HashSet<String>());

    /**
     * After this call, manager added/removed notices for the id skip their role writes and P2P
     * joined notices for it skip all their work. Adding an id that is already present changes
     * nothing.
     */
    public static void cacheDismissTeamId(String teamId) {
        dismissSet.add(teamId);
    }

    public static boolean isDismissTeam(String teamId) {
        return dismissSet.contains(teamId);
    }

    /**
     * Returns true only if the id was in the set before the call.
     */
    public static boolean removeDismissTeamId(String teamId) {
        return dismissSet.remove(teamId);
    }

    /**
     * Empties the shared set for all instances at once.
     */
    public static void clearDismissSet() {
        dismissSet.clear();
    }

    /**
     * 处理通知消息
     *
     * @param outList  需要收件箱显示的消息集合
     * @param noticeList 需要通知形式显示的消息集合
     */
    protected void handle(IMMessage msg, List<IMMessage> outList, List<IMMessage> noticeList) {
        // handleInternal returns the notice flag, so outList and teamNoticeMsgs get exactly the
        // messages that should play a notice. Whether the message also went into noticeList was
        // already decided inside handleInternal, so a message can end up in either list alone, in
        // both, or in neither.
        if (handleInternal(msg, noticeList)) {
            outList.add(msg);
            teamNoticeMsgs.add(msg);
        }
    }

    /**
     * Both flags start true, so a subtype that never changes them (default, member info changed,
     * P2P left, apply invite) is shown in the inbox and plays a notice. Each case only turns flags
     * off or leaves them as they are. The tail then adds the message to noticeList if the inbox
     * flag is still set, and returns the notice flag. isOffline is read once here, and most cases
     * use it to gate listener calls and several database writes.
     */
    private boolean handleInternal(IMMessage msg, List<IMMessage> noticeList) {
        boolean isInboxShow = true;
        boolean isPlayNotice = true;
        boolean isOffline = msg.isOffline();
        try {
            // Runs before the switch. If it, or any case outside its own try, throws, the outer
            // catch logs the error and the method returns the flags as they stood, without adding
            // to noticeList.
            msg.serial();
            switch (msg.getMessageSubType()) {
                case MESSAGE_NOTIFICATION_GROUP_AV_CHAT:
                    // A false result hides the message from both the inbox and notices. A true
                    // result leaves the inbox flag unchanged.
                    boolean playRing = handleAVChatNotice(msg);
                    if (playRing) {
                        isPlayNotice = true;
                    } else {
                        isInboxShow = false;
                        isPlayNotice = false;
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_INFO_CHANGED:
                    isPlayNotice = true;
                    if (!isOffline) {
                        // The body's "teaminfo" field holds a string that is itself JSON, so it is
                        // parsed a second time into a TeamInfo.
                        JsonElement tel = (JsonElement) msg.getBodyElement();
                        if (tel != null && tel.isJsonObject()) {
                            JsonObject body = tel.getAsJsonObject();
                            String json = GsonHelper.getString(body, "teaminfo");
                            TeamInfo teamInfo = IMMessage.getGson().fromJson(json, TeamInfo.class);
                            if (teamInfo != null) {
                                IUserHelper.get().getTeamInfoDao().createOrUpdate(teamInfo);
                                // Reads the row back after the upsert, so the local category
                                // update and the infoChange event get the stored record rather
                                // than the object parsed from the message.
                                TeamInfo update = IUserHelper.get().getTeamInfoDao().queryForTeamId(teamInfo.getTeam_id());
                                GroupManager.get().updateLocalCategory(update);
                                ImListeners.builder().flowable(TeamListener.class).ui()
                                        .subscribe(input -> input.infoChange(update));
                            }
                        }
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_ADDED:
                    isPlayNotice = true;
                    if (!isOffline) {

                        JsonElement tel = (JsonElement) msg.getBodyElement();

                        if (tel != null && tel.isJsonObject()) {
                            JsonObject body = tel.getAsJsonObject();
                            JsonArray fAppArr = GsonHelper.getJsonArray(body, "fAppArr");//被添加的appkey
                            JsonArray fromArr = GsonHelper.getJsonArray(body, "fromArr");//被添加的账号
                            JsonArray nick_in_teamArr = GsonHelper.getJsonArray(body, "nick_in_teamArr");//被添加成员的群昵称
                            String addTeamId = GsonHelper.getString(body, "team_id");//群id

                            String addTeamName = GsonHelper.getString(body, "teamname");//群名
                            try {
                                boolean add_flag = true;
                                List<String> account = new ArrayList<>();
                                List<String> appKey = new ArrayList<>();
                                List<String> nameInGroup = new ArrayList<>();

                                // fromArr, fAppArr and nick_in_teamArr are parallel arrays: entry
                                // i of each belongs to the same added member. Only fromArr sets
                                // the loop length. A shorter app key or nickname array leaves
                                // later members without that field. For example, fromArr [a, b]
                                // with fAppArr [k1] gives b no app key, so appKey has one entry
                                // while account has two, and membersAdded receives lists of
                                // different lengths.
                                List<Member> membersHelper = new ArrayList<>();
                                for (int i = 0; i < fromArr.size(); i++) {
                                    Member member = new Member();
                                    String accountVale = fromArr.get(i).getAsString();
                                    member.setAccount(accountVale);
                                    account.add(accountVale);
                                    if (i < fAppArr.size()) {//加个安全判断
                                        String appKeyVale = fAppArr.get(i).getAsString();
                                        member.setAccountApp(appKeyVale);
                                        appKey.add(appKeyVale);
                                    }
                                    if (i < nick_in_teamArr.size()) {
                                        String name = nick_in_teamArr.get(i).getAsString();
                                        member.setNick_in_team(name);
                                        nameInGroup.add(name);
                                    }

                                    // The current user counts as added only when both account and
                                    // app key match. With way 100 or 105 the message is then
                                    // hidden and silent, but the members are still stored and
                                    // membersAdded still fires below.
                                    if (member.getAccount().equals(MIMClient.getUsername()) && TextUtils.equals(member.getAccountApp(), MIMClient.getAppKey()) && (GsonHelper.getInt(body, "way") == 105 || GsonHelper.getInt(body, "way") == 100)) {
                                        add_flag = false;
                                        isPlayNotice = false;
                                        isInboxShow = false;
                                    }
                                    member.setTeam_id(addTeamId);
                                    // Every added member is stored with role 3, the same value the
                                    // manager removed case writes when it takes the manager role
                                    // away.
                                    member.setRole("3");
                                    membersHelper.add(member);
                                }

                                // Storing, the top account refresh and the membersAdded event run
                                // for every batch, including one where add_flag hides the message
                                // itself.
                                IUserHelper.get().getGroupMemberDao().createOrUpdate(membersHelper);
                                updateTopAccount(addTeamId, body);
                                ImListeners.builder().flowable(TeamListener.class).ui()
                                        .subscribe(listener -> listener.membersAdded(account, addTeamId, addTeamName, appKey, nameInGroup));
                                // Repeats the hiding already done inside the loop; the outcome is
                                // the same either way.
                                if (!add_flag) {
                                    isInboxShow = false;
                                    isPlayNotice = false;
                                }
                            } catch (Exception e) {
                                // An exception in this block is logged and stops the remaining
                                // steps here. The outer method then carries on with the flags as
                                // already set, so the message may still be shown.
                                LogManager.get().e("handle MESSAGE_NOTIFICATION_GROUP_MEMBER_ADDED error:" + e.getMessage());
                            }
                        }
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_MANAGER_ADDED:
                    isPlayNotice = true;
                    // Unlike the info changed and member added cases, this case parses the body
                    // and writes roles even for offline messages. Only the top account update and
                    // the listener call require the message to be online.
                    JsonElement mael = (JsonElement) msg.getBodyElement();
                    if (mael != null && mael.isJsonObject()) {
                        JsonObject body = mael.getAsJsonObject();
                        JsonArray accounts = GsonHelper.getJsonArray(body, "accounts");
                        JsonArray account_appkeys = GsonHelper.getJsonArray(body, "account_appkeys");
                        JsonArray account_nicknames = GsonHelper.getJsonArray(body, "account_nicknames");
                        // Gson converts each array into a String[] aligned by index with the
                        // others. These arrays are passed unchanged to updateRole and to the add
                        // event.
                        String[] account = new Gson().fromJson(accounts, String[].class);
                        String[] account_appkey = new Gson().fromJson(account_appkeys, String[].class);
                        String[] nicknames = new Gson().fromJson(account_nicknames, String[].class);

                        String from = GsonHelper.getString(body, "from");
                        String team_id = GsonHelper.getString(body, "team_id");
                        // A team already in the dismissed set gets no role change and no event,
                        // but the message is still shown and still plays a notice.
                        if (!isDismissTeam(team_id)) {
                            // Writes role 2 for each listed account in this team.
                            IUserHelper.get().getGroupMemberDao().updateRole(team_id, account, "2");
                            if (!isOffline) {
                                updateTopAccount(team_id, body);
                                ImListeners.builder().flowable(TeamManagerListener.class).ui()
                                        .subscribe(input -> input.add(team_id, from, account, account_appkey, nicknames));
                            }
                        }
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_MANAGER_REMOVED:
                    isPlayNotice = true;
                    JsonElement mrel = (JsonElement) msg.getBodyElement();
                    if (mrel != null && mrel.isJsonObject()) {
                        JsonObject body = mrel.getAsJsonObject();
                        JsonArray accounts = GsonHelper.getJsonArray(body, "accounts");
                        JsonArray account_appkeys = GsonHelper.getJsonArray(body, "account_appkeys");
                        JsonArray account_nicknames = GsonHelper.getJsonArray(body, "account_nicknames");
                        String[] account = IMMessage.getGson().fromJson(accounts, String[].class);
                        String[] app_key = new Gson().fromJson(account_appkeys, String[].class);
                        String[] nicknames = new Gson().fromJson(account_nicknames, String[].class);
                        String from = GsonHelper.getString(body, "from");
                        String team_id = GsonHelper.getString(body, "team_id");
                        if (!isDismissTeam(team_id)) {
                            // Writes role 3 back for each demoted account. The rest mirrors the
                            // manager added case, with remove instead of add on
                            // TeamManagerListener.
                            IUserHelper.get().getGroupMemberDao().updateRole(team_id, account, "3");
                            if (!isOffline) {
                                updateTopAccount(team_id, body);
                                ImListeners.builder().flowable(TeamManagerListener.class).ui()
                                        .subscribe(input -> input.remove(team_id, from, account, app_key, nicknames));
                            }
                        }
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_CREATOR_CHANGED:
                    isPlayNotice = true;
                    JsonElement ccel = (JsonElement) msg.getBodyElement();
                    if (ccel != null && ccel.isJsonObject()) {
                        JsonObject body = ccel.getAsJsonObject();
                        String app_key = GsonHelper.getString(body, "fApp");
                        // filterImConsole is applied to the sender before it is used as the
                        // previous creator, both in the role update and in the creatorChange
                        // event.
                        String newCreator = AndroidManager.get().filterImConsole(GsonHelper.getString(body, "from"));
                        String account = GsonHelper.getString(body, "to");
                        String team_id = GsonHelper.getString(body, "team_id");

                        // The previous creator is set to role 3 first and the new one to role 1
                        // second, both keyed by the single fApp value. If from and to are the same
                        // account, the second write wins and that account ends up with role 1.
                        IUserHelper.get().getGroupMemberDao().updateRole(team_id, app_key, newCreator, "3");
                        IUserHelper.get().getGroupMemberDao().updateRole(team_id, app_key, account, "1");
                        if (!isOffline) {
                            updateTopAccount(team_id, body);
                            ImListeners.builder().flowable(TeamListener.class).ui()
                                    .subscribe(input -> input.creatorChange(newCreator, account, team_id));
                        }
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_P2P_JOINED:
                    // The whole body is parsed as a TeamInfo here. Below, the same body is read
                    // again as a JSON object to get the way field.
                    TeamInfo teamInfo = IMMessage.getGson().fromJson(msg.getBody(), TeamInfo.class);
                    if (teamInfo != null) {
                        try {
                            //dismissSet可直接读取是否已解散群
                            if (!isDismissTeam(teamInfo.getTeam_id())) {
                                // The current user is the owner only if both the owner account and
                                // the owner app key match the client's.
                                boolean isOwner = TextUtils.equals(teamInfo.getOwner(), MIMClient.getUsername())
                                        && TextUtils.equals(teamInfo.getOwnerApp(), MIMClient.getAppKey());

                                JsonElement tel = (JsonElement) msg.getBodyElement();
                                if (tel != null && tel.isJsonObject()) {
                                    JsonObject body = tel.getAsJsonObject();
                                    // way decides visibility. 101, 103 and 104 always hide the
                                    // message. 105 hides it unless the user is the owner. 151
                                    // hides it for non-owners only. For example, way 105 for the
                                    // owner passes the first test and, not being 151, stays shown,
                                    // and way 151 for the owner is also shown. A body that is null
                                    // or not an object skips this check and leaves both flags
                                    // true.
                                    if (GsonHelper.getInt(body, "way") != 103 && GsonHelper.getInt(body, "way") != 104 && GsonHelper.getInt(body, "way") != 101 && (isOwner || GsonHelper.getInt(body, "way") != 105)) {
                                        if (!isOwner && GsonHelper.getInt(body, "way") == 151) {
                                            isPlayNotice = false;
                                            isInboxShow = false;
                                        }
                                    } else {
                                        isPlayNotice = false;
                                        isInboxShow = false;
                                    }
                                }
                                //不在本地持久化自己创建的群信息
                                msg.setSId(teamInfo.getTeam_id());
                                if (!isOffline) {
                                    // Only another member's copy is stored in the team table and
                                    // announced through p2pJoined, and only when online. A join by
                                    // the owner changes only the session id.
                                    if (!isOwner) {
                                        IUserHelper.get().getTeamInfoDao().createOrUpdate(teamInfo);

                                        ImListeners.builder().flowable(TeamListener.class).ui()
                                                .subscribe(input -> input.p2pJoined(teamInfo, msg));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogManager.get().e("handle MESSAGE_NOTIFICATION_GROUP_P2P_JOINED error:" + e.getMessage());
                        }
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_INFO_CHANGED:
                    // The body maps directly onto a Member. After the upsert, the member's team
                    // nickname is pushed into stored messages through updateFname. Both flags stay
                    // true.
                    Member member = IMMessage.getGson().fromJson(msg.getBody(), Member.class);
                    IUserHelper.get().getGroupMemberDao().createOrUpdate(member);
                    MessageManager.get().updateFname(member.getAccount(), member.getTeam_id(), member.getNick_in_team());
                    break;
                case MESSAGE_NOTIFICATION_GROUP_ACCEPT_INVITE://申请后对方直接入群
                    isPlayNotice = true;
                    JsonElement ael = (JsonElement) msg.getBodyElement();
                    if (ael != null && ael.isJsonObject()) {
                        JsonObject body = ael.getAsJsonObject();

                        // The body's "from" is treated as the applicant and compared with the
                        // sender of pending apply notices. "operator" is passed on as the account
                        // that acted.
                        String toAccount = GsonHelper.getString(body, "from");
                        String fromAccount = GsonHelper.getString(body, "operator");
                        String teamId = GsonHelper.getString(body, "team_id");
                        String teamName = GsonHelper.getString(body, "teamname");

                        boolean handledApply = false;
                        // Searches only apply notices already collected in this same batch. The
                        // loop stops at the first apply notice from the applicant even if its body
                        // lacks the team id, so later apply notices from that applicant are not
                        // checked.
                        if (!noticeList.isEmpty()) {
                            for (IMMessage notice : noticeList) {
                                if (notice.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE) {
                                    if (ImTextUtils.equals(notice.getFId(), toAccount)) {
                                        if (notice.getBody().contains(teamId)) {
                                            // Marks the pending apply notice, which is still in
                                            // noticeList, as accepted by fromAccount in place, so
                                            // it reaches the inbox in its updated state.
                                            GroupManagerImpl.applyUpdateMessage(notice, fromAccount, true);
                                            handledApply = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // Clears the duplicate apply record keyed by team and by the applicant
                        // and his app key, whichever branch ran.
                        DuplicateGroupApplyFilter.Companion.remove(teamId, toAccount, GsonHelper.getString(body, "fApp"));
                        if (!handledApply) {
                            // If no matching notice was in this batch, the accepted state is
                            // applied through GroupManagerImpl from applicant, team and operator
                            // instead.
                            GroupManagerImpl.passApply4UpdateMessage(toAccount, teamId, fromAccount);
                        }
                        // Hides the message from the inbox while isPlayNotice stays true, so
                        // handle still adds it to outList and teamNoticeMsgs, but it never enters
                        // noticeList.
                        isInboxShow = false;
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_REJECT_INVITE:
                    isPlayNotice = true;
                    JsonElement rel = (JsonElement) msg.getBodyElement();
                    if (rel != null && rel.isJsonObject()) {
                        JsonObject body = rel.getAsJsonObject();
                        // Here the acting account is the message sender, while the body's "from"
                        // is the applicant, as in the accept case.
                        String fromAccount = msg.getFId();
                        String teamId = GsonHelper.getString(body, "team_id");
                        String teamName = GsonHelper.getString(body, "teamname");
                        String toAccount = GsonHelper.getString(body, "from");
                        String appkey = GsonHelper.getString(body, "fApp");
                        //被拒绝的申请是否由自己提交
                        boolean isOwn = false;
                        if (!ImTextUtils.isEmpty(toAccount)) {
                            if (ImTextUtils.equals(toAccount, MIMClient.getUsername())) {
                                // An empty app key counts as a match, so in that case only the
                                // account has to be the current user's.
                                if (ImTextUtils.isEmpty(appkey) || ImTextUtils.equals(appkey, MIMClient.getAppKey())) {
                                    isOwn = true;
                                }
                            }
                        }
                        boolean handledApply = false;
                        if (!noticeList.isEmpty()) {
                            for (IMMessage notice : noticeList) {
                                if (notice.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE) {
                                    if (ImTextUtils.equals(notice.getFId(), toAccount)) {
                                        if (notice.getBody().contains(teamId)) {
                                            GroupManagerImpl.applyUpdateMessage(notice, fromAccount, false);
                                            handledApply = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        DuplicateGroupApplyFilter.Companion.remove(teamId, toAccount, appkey);
                        if (!handledApply) {
                            GroupManagerImpl.rejectApply4UpdateMessage(toAccount, teamId, fromAccount);
                        }
                        // The rejection reaches the inbox only when the current user was the
                        // applicant. For anyone else it is hidden but still plays a notice.
                        isInboxShow = isOwn;
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE:
                    // Passes the body, sender and session id to MessageManager.remove. The message
                    // then continues with both flags true, so it is shown and plays a notice.
                    MessageManager.get().remove(msg.getBody(), msg.getFId(), msg.getSId());
                    break;
                case MESSAGE_NOTIFICATION_GROUP_DISMISSED:
                    JsonElement trme = (JsonElement) msg.getBodyElement();
                    if (trme != null && trme.isJsonObject()) {
                        JsonObject body = trme.getAsJsonObject();
                        String admin = GsonHelper.getString(body, "from");
                        String admin_app_key = GsonHelper.getString(body, "fApp");
                        String team_id = GsonHelper.getString(body, "team_id");
                        String teamName = GsonHelper.getString(body, "teamname");
                        // Moves the message into a p2p session whose id combines "team" and the
                        // current user's name through ImSidDelimiter, addressed to that user. This
                        // happens for both online and offline messages.
                        msg.setSId(ImSidDelimiter.createSidWithDelimiter("team", MIMClient.getUsername()));
                        msg.setToId(MIMClient.getUsername());
                        msg.setScene("p2p");
                        isPlayNotice = true;
                        if (!isOffline) {
                            // Local team data is removed only for online messages. This case does
                            // not add the id to the dismissed set.
                            GroupManager.get().removeLocal(team_id);
                            ImListeners.builder().flowable(TeamListener.class).ui()
                                    .subscribe(input -> input.dismissed(admin, admin_app_key, team_id, teamName));
                        }
                        isInboxShow = true;
                    } else {
                        // Without an object body the inbox flag stays true, so the message still
                        // enters noticeList. Because the method returns false, it stays out of
                        // outList.
                        isPlayNotice = false;
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_P2P_LEAVED:
                    JsonElement trle = (JsonElement) msg.getBodyElement();
                    if (trle != null && trle.isJsonObject()) {
                        JsonObject body = trle.getAsJsonObject();
                        String from = GsonHelper.getString(body, "from");
                        String teamId = GsonHelper.getString(body, "team_id");
                        String teamName = GsonHelper.getString(body, "teamname");
                        String nickName = GsonHelper.getString(body, "nick_in_team");
                        String fApp = GsonHelper.getString(body, "fApp");
                        if (!isOffline) {
                            // An online leave notice removes the local team and fires the quit
                            // event only when the leaver is the current user. Other members
                            // leaving produce no listener call here.
                            if (ImTextUtils.equals(from, MIMClient.getUsername())) {
                                GroupManager.get().removeLocal(teamId);
                                ImListeners.builder().flowable(TeamListener.class).ui()
                                        .subscribe(input -> input.quit(teamId, from, teamName, nickName));
                            }
                        }
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED:
                    try {
                        JsonElement tel = (JsonElement) msg.getBodyElement();
                        if (tel != null && tel.isJsonObject()) {
                            JsonObject body = tel.getAsJsonObject();
                            String from = GsonHelper.getString(body, "from");
                            String team_id = GsonHelper.getString(body, "team_id");
                            String team_name = GsonHelper.getString(body, "teamname");
                            String nickName = GsonHelper.getString(body, "nick_in_team");
                            String fApp = GsonHelper.getString(body, "fApp");
                            JsonArray jsonTargets = GsonHelper.getJsonArray(body, "targets");//被踢出群的成员集合
                            // targets stays null when the array is missing or empty, and the
                            // branches below treat that as nobody being named.
                            List<String> targets = null;
                            if (jsonTargets != null && jsonTargets.size() > 0) {
                                Gson gson = new Gson();
                                targets = gson.fromJson(jsonTargets, new TypeToken<ArrayList<String>>() {
                                }.getType());
                            }

                            // topAccount and topAppkey are paired by index. App keys past the end
                            // of the account list are ignored, and a shorter app key list leaves
                            // later accounts without one.
                            JsonArray topAccountNar = GsonHelper.getJsonArray(body, "topAccount");
                            JsonArray topAppkeyNar = GsonHelper.getJsonArray(body, "topAppkey");
                            ArrayList<String> topAccount = new ArrayList<>();
                            ArrayList<String> topAppkey = new ArrayList<>();
                            if (topAccountNar != null) {
                                for (int i = 0; i < topAccountNar.size(); i++) {
                                    topAccount.add(topAccountNar.get(i).getAsString());
                                    if (topAppkeyNar != null && i < topAppkeyNar.size()) {
                                        topAppkey.add(topAppkeyNar.get(i).getAsString());
                                    }
                                }
                            }
                            TeamInfo currentTeam = null;
                            if (!isOffline) {
                                // Offline messages skip this lookup, so currentTeam stays null for
                                // them and the top account refresh further down cannot run.
                                currentTeam = GroupManager.get().getTeam(team_id, DataFetchType.LOCAL);
                                if (currentTeam != null) {
                                    // Deletes the stored row for the from account and its app key,
                                    // not the rows for the targets.
                                    IUserHelper.get().getGroupMemberDao().delete(team_id, from, fApp);
                                } else {
                                    isPlayNotice = false;
                                    isInboxShow = false;
                                    // This break exits the whole switch. An online removal for a
                                    // team not known locally is therefore hidden and silent, and
                                    // skips every listener below.
                                    break;
                                }
                            }
                            // Branch order matters. A match on the current user being a target
                            // comes first, then the current user being the sender, then any case
                            // where targets exist and exclude the sender. Example: targets [u2]
                            // and from u1 take the third branch for current user u3, and the first
                            // branch for current user u2. If no branch matches, both flags stay
                            // true.
                            if (targets != null && targets.contains(MIMClient.getUsername())) {
                                if (!msg.isOffline()) {
                                    ImListeners.builder().flowable(TeamListener.class).ui()
                                            .subscribe(input -> input.quit(team_id, from, team_name, nickName));
                                }
                            } else if (!msg.isOffline() && ImTextUtils.equals(from, MIMClient.getUsername())) {
                                GroupManager.get().removeLocal(team_id);
                                ImListeners.builder().flowable(TeamListener.class).ui()
                                        .subscribe(input -> input.quit(team_id, from, team_name, nickName));
                            } else if (targets != null && from != null && !targets.contains(from)) {
                                if (!isOffline) {
                                    ImListeners.builder().flowable(TeamListener.class).ui()
                                            .subscribe(input -> input.memberLeaved(from, team_id, team_name, fApp, nickName));
                                    if (currentTeam != null) {//置顶
                                        // The top lists are rewritten only when the message
                                        // carries a non-empty top account list and either the team
                                        // name or the top accounts differ from the local copy. The
                                        // name itself is not copied. The updated team is then
                                        // passed to ImSessionCore.refreshTeam and its loaders are
                                        // notified.
                                        if (!topAccount.isEmpty() && (!ImTextUtils.equals(team_name, currentTeam.getName()) || !CollectionUtil.isEqualCollection(topAccount, currentTeam.getTopAccount()))) {
                                            currentTeam.setTopAccount(topAccount);
                                            currentTeam.setTopAppkey(topAppkey);
                                            try {
                                                IUserHelper.get().getTeamInfoDao().createOrUpdate(currentTeam);
                                            } catch (SQLException e) {
                                                LogManager.get().e("TeamInfo createOrUpdate error:" + e.getMessage());
                                            }
                                            ImSessionCore.getInstance().refreshTeam(currentTeam).notifyLoaders();
                                        }
                                    }
                                }
                                // Removals that take this third branch are always hidden and
                                // silent, whether online or offline.
                                isPlayNotice = false;
                                isInboxShow = false;
                            }

                        }
                    } catch (Exception e) {
                        LogManager.get().e("handle MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED error:" + e.getMessage());
                    }
                    break;
                case MESSAGE_NOTIFICATION_GROUP_PRIVATE_GROUP:
                    if (!isOffline) {
                        JsonElement pel = (JsonElement) msg.getBodyElement();
                        if (pel != null && pel.isJsonObject()) {
                            JsonObject body = pel.getAsJsonObject();
                            String id = GsonHelper.getString(body, "id");
                            String account = GsonHelper.getString(body, "account");
                            String appKey = GsonHelper.getString(body, "app_key");
                            ImListeners.builder().flowable(TeamPrivateListener.class).ui()
                                    .subscribe(input -> input.onResult(id, account, appKey));
                        }
                    }
                    // Private group results reach TeamPrivateListener only when online. The
                    // message itself is always hidden and silent, even when offline or without a
                    // body.
                    isInboxShow = false;
                    isPlayNotice = false;
                    break;
                default:
                    break;
            }
            // A hidden message returns early and is never added to noticeList. Its notice flag
            // alone decides whether handle keeps it.
            if (!isInboxShow) {
                return isPlayNotice;
            }
            //确保没有隐藏的话一定先把通知放到通知队列里 再加入收件箱 ，handleInner中不再给通知队列增加
            noticeList.add(msg);
        } catch (Exception e) {
            // Errors are only logged here. The return below then reports the notice flag as it
            // stood when the exception was thrown.
            LogManager.get().e("ImGroupNotice handle error:" + e.getMessage());
        }
        return isPlayNotice;
    }

    /**
     * Copies the body's topAccount and topAppkey arrays into two separate lists and passes both to
     * the team DAO. A missing array becomes an empty list, and the two lists are not checked for
     * equal length. Any Throwable from the DAO is logged, so a failed update never stops the
     * caller's listener dispatch.
     */
    private void updateTopAccount(String team_id, JsonObject body) {
        JsonArray topAccountNar = GsonHelper.getJsonArray(body, "topAccount");
        JsonArray topAppkeyNar = GsonHelper.getJsonArray(body, "topAppkey");
        ArrayList<String> topAccount = new ArrayList<>();
        ArrayList<String> topAppkey = new ArrayList<>();
        if (topAccountNar != null) {
            for (JsonElement element : topAccountNar) {
                topAccount.add(element.getAsString());
            }
        }
        if (topAppkeyNar != null) {
            for (JsonElement element : topAppkeyNar) {
                topAppkey.add(element.getAsString());
            }
        }
        try {
            IUserHelper.get().getTeamInfoDao().updateTopAccount(team_id, topAccount, topAppkey);
        } catch (Throwable e) {
            LogManager.get().e("updateTopAccount error:" + e.getMessage());
        }
    }

    /**
     * 音视频接收到群通知（被邀请者，房间解散等）
     *
     * @return 是否需要播放铃声
     */
    private boolean handleAVChatNotice(IMMessage msg) {
        // CREATE and END always ring and mark the message as read locally. INVITE and INVITED_OVER
        // ring only when the current user's name is in targetUserIds. Any other operation stays
        // silent. Example: INVITE with targets [u1, u2] rings for u2 but not for u3, and the
        // caller then hides the message from u3 entirely.
        boolean playRing = false;
        try {
            JsonElement el = (JsonElement) msg.getBodyElement();
            if (el != null && el.isJsonObject()) {
                JsonObject body = el.getAsJsonObject();
                String operation = GsonHelper.getString(body, "operation");//CREATE/END/INVITE/INVITED_OVER
                String roomID = GsonHelper.getString(body, "roomId");
                JsonArray jsonArray = GsonHelper.getJsonArray(body, "targetUserIds");
                ArrayList<String> targetUserIds = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<String>>() {
                }.getType());

                if (ImTextUtils.equals(operation, "CREATE") || ImTextUtils.equals(operation, "END")) {
                    msg.setIsLocalRead(1);
                    playRing = true;
                } else if (ImTextUtils.equals(operation, "INVITE") || ImTextUtils.equals(operation, "INVITED_OVER")) {
                    if (targetUserIds.contains(MIMClient.getUsername())) {
                        playRing = true;
                    }
                }
                // Every online notice that parses as an object is sent to
                // MessageListener.avNotice, whether or not it rings.
                if (!msg.isOffline()) {
                    ImListeners.builder().flowable(MessageListener.class).ui()
                            .subscribe(input -> input.avNotice(msg));
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the method returns false, which makes the caller hide
            // the message.
            LogManager.get().e("handleAVChatNotice error:" + e.getMessage());
        }
        return playRing;
    }

    /**
     * Sends each message collected by handle to TeamNoticeListener, one subscription per message
     * in collection order, through the io() channel of ImListeners.
     */
    public void executeTeamNoticeCallback() {
        if (!teamNoticeMsgs.isEmpty()) {
            for (IMMessage msg : teamNoticeMsgs) {
                ImListeners.builder().flowable(TeamNoticeListener.class).io()
                        .subscribe(input -> input.onResult(msg));
            }
        }
    }
}
