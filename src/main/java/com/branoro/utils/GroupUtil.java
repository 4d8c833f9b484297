/*
 * Turns group and local notification IM messages into the one-line tip text shown in a chat.
 * getNotice switches on the message subtype and parses the JSON body, with org.json for most cases
 * and Gson for member-added and local notices. It builds a string from resources looked up by
 * name, and shows the current user as "you" when an id matches MucSdk or MIMClient.
 * prepareForNotice runs separately: it fills in missing nicknames or sender names on the message
 * through a blocking organization lookup, so later rendering has names to show. Smaller helpers
 * format manager changes, AV-chat tips and resource-based local notices, strip link underlines,
 * and pick a default group avatar name.
 */
package com.branoro.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.ElementGroupBulletin;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.utils.GsonHelper;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.StringUtils;
import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.events.ShareFileDeleteEvent;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;
import com.branoro.wrap.R;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupUtil {
    /**
     * Pool of avatar resource names that randomHeadPic draws from; adding an entry widens the
     * choice with no other change, because the pick is bounded by the array length.
     */
    private static final String[] HEADS = new String[]{
            "group_head_01",
            "group_head_02",
            "group_head_03",
            "group_head_04",
            "group_head_05",
            "group_head_06"
    };

    /**
     * Every member is static, so the constructor is private and the class is never instantiated.
     */
    private GroupUtil() {
    }

    /**
     * Changes the message in place rather than returning text. Both lookups use blockingSubscribe,
     * so the calling thread waits until the organization request succeeds or fails before this
     * method returns.
     */
    @Deprecated
    public static void prepareForNotice(final Context context, final IMMessage message) {
        // Runs before the body element is read; the branches below cast getBodyElement() to a Gson
        // JsonElement and change that object directly.
        ImMessageFileHelper.serial(message);

        // These subtypes name one member through nick_in_team/from/fApp, or through the account
        // arrays. Any name that is found is written back into the body's JSON object.
        if (message.getMessageType() == MessageType.MESSAGE_NOTIFICATION_GROUP
                && (message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED
                || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_ADDED
                || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_CREATOR_CHANGED
                || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MANAGER_ADDED
                || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MANAGER_REMOVED
                || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_AV_CHAT)) {

            JsonElement elementJson = (JsonElement) message.getBodyElement();

            // Null bodies and bodies that are not objects (arrays or primitives) are left
            // unchanged and no lookup is made.
            if (elementJson != null && elementJson.isJsonObject()) {

                final JsonObject json = elementJson.getAsJsonObject();

                // Each key is read only when present, because JsonObject.get returns null for a
                // missing key; a missing key leaves the local value null.
                String nickname = json.get("nick_in_team") == null ? null : json.get("nick_in_team").getAsString();
                String account = json.get("from") == null ? null : json.get("from").getAsString();
                String appkey = json.get("fApp") == null ? null : json.get("fApp").getAsString();
                // The three arrays are parallel: index i of accounts, account_appkeys and
                // account_nicknames all describe the same member.
                final JsonArray accountNicknames = json.get("account_nicknames") == null ? null : json.get("account_nicknames").getAsJsonArray();
                final JsonArray accountAppkeyArr = json.get("account_appkeys") == null ? null : json.get("account_appkeys").getAsJsonArray();
                final JsonArray accountsArr = json.get("accounts") == null ? null : json.get("accounts").getAsJsonArray();

                final boolean managerChange = message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MANAGER_ADDED
                        || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MANAGER_REMOVED;

                // For manager changes the person named is the first array entry, not the sender,
                // so the single-valued fields are replaced with index 0. For example, accounts
                // ["u1","u2"] makes account "u1"; only that first member is ever resolved here.
                if (managerChange) {
                    nickname = accountNicknames == null ? null : accountNicknames.get(0).getAsString();
                    account = accountsArr == null ? null : accountsArr.get(0).getAsString();
                    appkey = accountAppkeyArr == null ? null : accountAppkeyArr.get(0).getAsString();
                }

                // A lookup happens only when no nickname is known, so an existing nick_in_team or
                // first nickname is never overwritten.
                if (TextUtils.isEmpty(nickname)) {
                    // Because of blockingSubscribe, onSuccess has already changed the shared json
                    // object by the time execution passes this statement.
                    Organization.getInstance(context).getUser(OrgRequestHeaderBuilder.min(), account, appkey)
                            .blockingSubscribe(new OrgObserver<OrganizationUser>(context) {
                                @Override
                                public void onSuccess(OrganizationUser orgUser) {
                                    // Where the name goes depends on the notice kind: plain
                                    // notices store it as nick_in_team, manager changes store it
                                    // in the nickname array at the index that matches accounts[0].
                                    if (!managerChange) {
                                        json.addProperty("nick_in_team", orgUser.getCn());
                                    } else {
                                        if (accountNicknames == null) {
                                            // With no nickname array yet, a new one-element array
                                            // is created; its single entry lines up with
                                            // accounts[0] and with the appkey used for the lookup.
                                            JsonArray nicknames = new JsonArray();
                                            nicknames.add(orgUser.getCn());
                                            json.add("account_nicknames", nicknames);
                                        } else {
                                            // Replaces only the first nickname, which keeps the
                                            // array in step with accounts[0]; later entries keep
                                            // their values.
                                            accountNicknames.set(0, new JsonPrimitive(orgUser.getCn()));
                                            json.add("account_nicknames", accountNicknames);
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(Throwable e) {
                                    // A failed lookup is only logged. The body keeps its empty
                                    // name, and getNotice later falls back to the local user cache
                                    // or to the raw id.
                                    MLog.e(e);
                                }
                            });
                }
            }
        } else if (message.getMessageType() == MessageType.MESSAGE_NOTIFICATION_GROUP
                && (message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_INFO_CHANGED
                || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO_CONFERENCE
                || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_FILE_REMOVED
                || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_ACCEPT_INVITE
                || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE)) {
            // A file-removed notice posts a ShareFileDeleteEvent carrying the raw body on the
            // default EventBus. This happens whether or not the sender name lookup below succeeds.
            if (message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_FILE_REMOVED) {
                EventBus.getDefault().post(new ShareFileDeleteEvent(message.getBody()));
            }
            // The sender name is looked up only when empty. The result is stored with setFName,
            // which getNotice reads for AV-chat, info-changed and file-removed text.
            if (TextUtils.isEmpty(message.getFName())) {
                Organization.getInstance(context).getUser(OrgRequestHeaderBuilder.min(), message.getFId(), message.getfApp())
                        .blockingSubscribe(new OrgObserver<OrganizationUser>(context) {
                            @Override
                            public void onSuccess(OrganizationUser user) throws Exception {
                                message.setFName(user.getCn());
                            }

                            @Override
                            public void onFailed(Throwable e) {
                                MLog.e(e);
                            }
                        });
            }
        }
    }

    /**
     * Returns null both for a null body and for a body that is not valid JSON, in which case the
     * error is logged. Callers treat null as "nothing to render" and break out to the unknown-type
     * text.
     */
    private static JSONObject getBodyObject(IMMessage message) {
        try {
            if (message.getBody() != null) {
                return new JSONObject(message.getBody());
            }
        } catch (JSONException e) {
            MLog.e(e);
        }
        return null;
    }

    /**
     * Every case either returns text or breaks; a break falls through to the generic unknown-type
     * string at the end. message.serial() runs first so the body and body element read by the
     * cases are prepared.
     */
    public static CharSequence getNotice(Context context, IMMessage message) {
        JSONObject json;
        String fApp;
        String from;
        String nickInTeam;
        String teamName;
        int way;
        String showName;
        message.serial();
        switch (message.getMessageSubType()) {
            // Checks run in order: business_type 10 first, then ownership by the current uid, then
            // way 100, and finally a plain "you joined" text.
            case MESSAGE_NOTIFICATION_GROUP_P2P_JOINED:
                json = getBodyObject(message);
                if (null != json) {
                    String owner = json.optString("owner");
                    if (json.optInt("business_type") == 10) {
                        return String.format(StringUtils.getStringByName(context, "message_you_have_create_department_chat"), json.optString("name"));
                    }
                    // optString returns "" for a missing key, so owner is never null here and
                    // equals cannot throw.
                    if (owner.equals(MucSdk.uid())) {
                        return context.getString(R.string.message_you_have_create_group, context.getString(R.string.message_chat_tip_setting));
                    }
                    int i = json.optInt("way");
                    if (i == 100) {
                        return String.format(StringUtils.getStringByName(context, "mc_chat_add_sync"), StringUtils.getStringByName(context, "mc_chat_click"));
                    }
                    return context.getString(R.string.message_you_have_join_in_group);
                }
                break;
            case MESSAGE_NOTIFICATION_GROUP_P2P_LEAVED:
            // Leave and remove share one body layout. The operator shows as the generic manager
            // label unless operator_nick is set; it then shows "you" when the operator equals the
            // logged-in username, or otherwise the operator_nick value.
            case MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED:
                json = getBodyObject(message);
                if (json != null) {
                    showName = StringUtils.getStringByName(context, "you");
                    fApp = json.optString("fApp");
                    from = json.optString("from");
                    nickInTeam = json.optString("nick_in_team");
                    teamName = json.optString("teamname");
                    String writeName = json.optString("operator");
                    String operator = StringUtils.getStringByName(context, "p_session_group_setting_manager");
                    if (!TextUtils.isEmpty(json.optString("operator_nick"))) {
                        operator = writeName.equals(MIMClient.getUsername()) ? StringUtils.getStringByName(context, "you") : json.optString("operator_nick");
                    }
                    // A missing team nickname is filled from the local user cache only, with no
                    // network call. The cached user's getName is used, not the getCn value that
                    // prepareForNotice stores.
                    if (TextUtils.isEmpty(nickInTeam)) {
                        OrganizationUser orgUser = OrgDaoFactory.getUserDao(context).getUserFromCache(from, fApp);
                        if (orgUser != null) {
                            nickInTeam = orgUser.getName();
                        }
                    }
                    int reason = json.optInt("reason");
                    way = json.optInt("way");
                    // The way values are checked before the self checks, so way 2 or 51 always
                    // uses the "midea" string in the second slot and way 50 uses the team name,
                    // even for the current user.
                    if (way == 2 || way == 51) {
                        return String.format(StringUtils.getStringByName(context, "group_member_leave"), getDisplayName(context, from, fApp, nickInTeam), StringUtils.getStringByName(context, "midea"));
                    } else if (way == 50) {
                        return String.format(StringUtils.getStringByName(context, "group_member_leave"), getDisplayName(context, from, fApp, nickInTeam), teamName);
                    } else if (from.equals(MucSdk.uid())) {
                        if (reason == 1) {
                            return String.format(StringUtils.getStringByName(context, "group_member_to_remove"), teamName);
                        }
                        return String.format(StringUtils.getStringByName(context, "group_p2p_leaved"), showName);
                    } else if (reason == 1) {
                        if (TextUtils.equals(BuildConfigHelper.string("group_assistant_app_key"), fApp)) {
                            return String.format(StringUtils.getStringByName(context, "p_session_group_assistant_removed_tips"), getDisplayName(context, from, fApp, nickInTeam));
                        }
                        return String.format(StringUtils.getStringByName(context, "group_member_removed"), getDisplayName(context, from, fApp, nickInTeam), operator);
                    } else {
                        return String.format(StringUtils.getStringByName(context, "group_p2p_leaved"), getDisplayName(context, from, fApp, nickInTeam));
                    }
                }
                break;
            case MESSAGE_NOTIFICATION_GROUP_MEMBER_ADDED:
                // The member-added body lists new members in the parallel arrays fromArr,
                // nick_in_teamArr and fAppArr, read by the same index.
                JsonObject memberAddedBody = new Gson().fromJson(message.getBody(), JsonObject.class);
                String status = GsonHelper.getString(memberAddedBody, "status");
                JsonArray fAppArr = GsonHelper.getJsonArray(memberAddedBody, "fAppArr");
                JsonArray fromArr = GsonHelper.getJsonArray(memberAddedBody, "fromArr");
                JsonArray nickInTeamArr = GsonHelper.getJsonArray(memberAddedBody, "nick_in_teamArr");
                String inviter = GsonHelper.getString(memberAddedBody, "inviter");
                teamName = GsonHelper.getString(memberAddedBody, "teamname");
                // The inviter label follows the same rule as the operator above: the manager label
                // by default, then "you" or inviter_nick when inviter_nick is present.
                String inviterName = StringUtils.getStringByName(context, "p_session_group_setting_manager");
                if (!TextUtils.isEmpty(GsonHelper.getString(memberAddedBody, "inviter_nick"))) {
                    if (inviter.equals(MIMClient.getUsername())) {
                        inviterName = StringUtils.getStringByName(context, "you");
                    } else {
                        inviterName = GsonHelper.getString(memberAddedBody, "inviter_nick");
                    }
                }
                StringBuilder stringBuilder;
                // If the id and nickname arrays are missing, empty or of different lengths, no
                // names are listed and the generic added text gets an empty member slot.
                if (fromArr == null || nickInTeamArr == null || nickInTeamArr.size() <= 0 || fromArr.size() <= 0 || fromArr.size() != nickInTeamArr.size()) {
                    return String.format(StringUtils.getStringByName(context, "group_member_added"), inviterName, "");
                } else {
                    stringBuilder = new StringBuilder();
                    // way is reused as the loop index. Every name is followed by "、", and each
                    // template later drops the final character with substring(0, length - 1). For
                    // example, ids ["a","b"] with nicks ["Ann",""] and no cache hit build
                    // "Ann、b、", which becomes "Ann、b".
                    for (way = 0; way < fromArr.size(); way++) {
                        from = fromArr.get(way).getAsString();
                        nickInTeam = nickInTeamArr.get(way).getAsString();
                        fApp = fAppArr == null ? null : fAppArr.get(way).getAsString();
                        if (TextUtils.isEmpty(nickInTeam)) {
                            OrganizationUser orgUser = OrgDaoFactory.getUserDao(context).getUserFromCache(from, fApp);
                            if (orgUser != null) {
                                nickInTeam = orgUser.getName();
                            }
                        }
                        // Here the self check compares with MIMClient.getUsername() and ignores
                        // the member's app key, unlike getDisplayName.
                        if (TextUtils.equals(from, MIMClient.getUsername())) {
                            stringBuilder.append(StringUtils.getStringByName(context, "you"));
                            stringBuilder.append("、");
                        } else if (TextUtils.isEmpty(nickInTeam)) {
                            stringBuilder.append(from);
                            stringBuilder.append("、");
                        } else {
                            stringBuilder.append(nickInTeam);
                            stringBuilder.append("、");
                        }
                    }
                    // A single added member whose app key is the configured assistant key gets the
                    // assistant tip. This check comes before every way check.
                    if (fAppArr != null && fAppArr.size() == 1) {
                        fApp = fAppArr.get(0).getAsString();
                        if (TextUtils.equals(BuildConfigHelper.string("group_assistant_app_key"), fApp)) {
                            return String.format(StringUtils.getStringByName(context, "p_session_group_assistant_added_tips"), stringBuilder.substring(0, stringBuilder.length() - 1));
                        }
                    }
                    // For way 101, whether the current user is among the new members is decided by
                    // searching the joined names for the localized "you" text. Status "3" picks
                    // the had-sync variant with the recent-24 tip; any other status picks the sync
                    // variant with the click label.
                    if (GsonHelper.getInt(memberAddedBody, "way") == 101) {
                        if (stringBuilder.substring(0, stringBuilder.length() - 1).contains(StringUtils.getStringByName(context, "you"))) {
                            if (status != null && status.equals("3")) {
                                return String.format(StringUtils.getStringByName(context, "group_member_invite_agree_had_sync"), inviterName, stringBuilder.substring(0, stringBuilder.length() - 1), StringUtils.getStringByName(context, "p_session_sync_recent24_done_tip"));
                            }
                            return String.format(StringUtils.getStringByName(context, "group_member_invite_agree_sync"), inviterName, stringBuilder.substring(0, stringBuilder.length() - 1), StringUtils.getStringByName(context, "mc_chat_click"));
                        }
                        return String.format(StringUtils.getStringByName(context, "group_member_invite_agree"), inviterName, stringBuilder.substring(0, stringBuilder.length() - 1));
                    } else if (GsonHelper.getInt(memberAddedBody, "way") == 105 || GsonHelper.getInt(memberAddedBody, "way") == 100) {
                        return String.format(StringUtils.getStringByName(context, "message_enter_group"), stringBuilder.substring(0, stringBuilder.length() - 1));
                    } else if (GsonHelper.getInt(memberAddedBody, "way") == 151) {
                        return String.format(StringUtils.getStringByName(context, "message_you_have_join_in_depart_group"), stringBuilder.substring(0, stringBuilder.length() - 1), teamName);
                    } else if (stringBuilder.substring(0, stringBuilder.length() - 1).contains(StringUtils.getStringByName(context, "you"))) {
                        if (status != null && status.equals("3")) {
                            return String.format(StringUtils.getStringByName(context, "group_member_added_had_sync"), inviterName, stringBuilder.substring(0, stringBuilder.length() - 1), StringUtils.getStringByName(context, "p_session_sync_recent24_done_tip"));
                        }
                        return String.format(StringUtils.getStringByName(context, "group_member_added_sync"), inviterName, stringBuilder.substring(0, stringBuilder.length() - 1), StringUtils.getStringByName(context, "mc_chat_click"));
                    } else {
                        return String.format(StringUtils.getStringByName(context, "group_member_added"), inviterName, stringBuilder.substring(0, stringBuilder.length() - 1));
                    }
                }
            // The helper returns null when the body cannot be parsed; an empty or null result
            // breaks to the unknown-type text.
            case MESSAGE_NOTIFICATION_GROUP_MANAGER_ADDED:
                String s = getGroupManagerChangeNotice(context, message, StringUtils.getStringByName(context, "group_manager_added"));
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
                break;
            case MESSAGE_NOTIFICATION_GROUP_MANAGER_REMOVED:
                s = getGroupManagerChangeNotice(context, message, StringUtils.getStringByName(context, "group_manager_removed"));
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
                break;
            // The creator-change text names the "to" account, which is the new creator, together
            // with the body's fApp and nick_in_team.
            case MESSAGE_NOTIFICATION_GROUP_CREATOR_CHANGED:
                json = getBodyObject(message);
                if (json != null) {
                    return formatGroupChangedText(context, json.optString("fApp"), json.optString("from"), json.optString("to"), json.optString("nick_in_team"));
                }
                break;
            case MESSAGE_NOTIFICATION_GROUP_DISMISSED:
                return StringUtils.getStringByName(context, "group_dismiss");
            case MESSAGE_NOTIFICATION_GROUP_INFO_CHANGED:
                // The parsed body only shows that the body is valid JSON; the text itself is built
                // from the message's sender fields.
                json = getBodyObject(message);
                if (null != json) {
                    return formatGroupInfoChangedText(context, message);
                }
                break;
            // Any exception in this case is logged and falls to the unknown-type text; a null body
            // object throws inside the try and ends up there too. roomType defaults to 1; only 2
            // selects the audio templates, and every other value selects video.
            case MESSAGE_NOTIFICATION_GROUP_AV_CHAT:
                try {
                    JSONObject avChatBody = getBodyObject(message);
                    String operation = avChatBody.optString("operation");
                    int roomType = avChatBody.optInt("roomType", 1);
                    if (TextUtils.equals(operation, "CREATE")) {
                        return formatAVChatCreate(context, roomType, message);
                    } else if (TextUtils.equals(operation, "END")) {
                        if (roomType == 2) {
                            return String.format(StringUtils.getStringByName(context, "av_chat_group_end_audio_tip"), getDisplayNameNotYou(context, message.getFId(), message.getfApp(), message.getFName()));
                        } else {
                            return String.format(StringUtils.getStringByName(context, "av_chat_group_end_video_tip"), getDisplayNameNotYou(context, message.getFId(), message.getfApp(), message.getFName()));
                        }
                    } else if (TextUtils.equals(operation, "INVITE") || TextUtils.equals(operation, "REDIAL")) {
                        return formatAVChatInvite(context, roomType, message);
                    } else {
                        // INVITED_OVER text is shown only to users listed in targetUserIds.
                        // Everyone else gets an empty string, and a missing array is caught and
                        // treated as an empty list. Operations not matched here break out.
                        if (TextUtils.equals(operation, "INVITED_OVER")) {
                            JSONArray targetUserIdsArray = null;
                            try {
                                targetUserIdsArray = avChatBody.getJSONArray("targetUserIds");
                            } catch (Exception e) {
                            }
                            ArrayList<String> targetUserIds = new ArrayList<>();
                            if (targetUserIdsArray != null && targetUserIdsArray.length() > 0) {
                                for (int i2 = 0; i2 < targetUserIdsArray.length(); i2++) {
                                    targetUserIds.add(targetUserIdsArray.getString(i2));
                                }
                            }
                            if (!targetUserIds.contains(MucSdk.uid())) {
                                return "";
                            }
                            if (roomType == 2) {
                                return StringUtils.getStringByName(context, "av_chat_audio_not_receive_group_tip");
                            }
                            return StringUtils.getStringByName(context, "av_chat_video_not_receive_group_tip");
                        }
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }
                break;
            case MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED:
                // The body element is cast to ElementGroupBulletin; the tip is the bulletin label
                // followed directly by its content.
                ElementGroupBulletin elementBulletin = (ElementGroupBulletin) message.getBodyElement();
                if (elementBulletin != null) {
                    return context.getString(R.string.message_session_type_bulletin) + elementBulletin.getContent();
                }
                break;
            case MESSAGE_NOTIFICATION_GROUP_BULLETIN_REMOVED:
                return StringUtils.getStringByName(context, "group_announce_delete");
            // The actor is "you" when the sender uid is the current uid, otherwise the body's
            // fName, falling back to the sender id. The file name comes from
            // team_sharefile.file_name.
            case MESSAGE_NOTIFICATION_GROUP_FILE_ADDED:
                json = getBodyObject(message);
                if (json != null) {
                    return String.format(StringUtils.getStringByName(context, "group_file_post"), TextUtils.equals(message.getFId(), MucSdk.uid()) ? StringUtils.getStringByName(context, "you") : TextUtils.isEmpty(json.optString("fName")) ? message.getFId() : json.optString("fName"), json.optJSONObject("team_sharefile").optString("file_name"));
                }
                break;
            case MESSAGE_NOTIFICATION_GROUP_MEMBER_INFO_CHANGED:
                return StringUtils.getStringByName(context, "group_member_info_changed");
            case MESSAGE_NOTIFICATION_GROUP_NEW:
                return StringUtils.getStringByName(context, "new_group_added");
            case MESSAGE_NOTIFICATION_GROUP_CREATE:
                json = getBodyObject(message);
                if (json != null) {
                    if (json.optInt("way") == 150) {
                        return String.format(StringUtils.getStringByName(context, "message_you_have_create_department_chat"), json.optString("teamname"));
                    }
                    return context.getString(R.string.message_you_have_create_group_chat);
                }
                break;
            // A private-create notice already carries its display text as the raw body and returns
            // it unchanged.
            case MESSAGE_NOTIFICATION_GROUP_CREATE_PRIVATE:
                return message.getBody();
            case MESSAGE_NOTIFICATION_GROUP_FILE_REMOVED:
                // nickInTeam is reused here as the fallback sender label for the branch where the
                // body cannot be parsed.
                nickInTeam = TextUtils.isEmpty(message.getFName()) ? message.getFId() : message.getFName();
                if (TextUtils.equals(message.getFId(), MucSdk.uid())) {
                    json = getBodyObject(message);
                    if (json != null) {
                        String body = json.optString("sharefiles_name");
                        // The first and last characters of sharefiles_name are removed; for
                        // example, the 7-character value "[a.doc]" gives "a.doc". Values of length
                        // 2 or less give an empty name.
                        return String.format(StringUtils.getStringByName(context, "mc_group_file_delete_yourself"), body.length() > 2 ? body.substring(1, body.length() - 1) : "");
                    } else {
                        return String.format(StringUtils.getStringByName(context, "mc_group_file_delete_yourself"), "");
                    }
                }
                json = getBodyObject(message);
                if (json != null) {
                    showName = TextUtils.isEmpty(message.getFName()) ? message.getFId() : message.getFName();
                    String sharefiles_name = json.optString("sharefiles_name");
                    return String.format(StringUtils.getStringByName(context, "group_delete_files"), showName, sharefiles_name.length() > 2 ? sharefiles_name.substring(1, sharefiles_name.length() - 1) : "");
                } else {
                    return String.format(StringUtils.getStringByName(context, "group_delete_files"), nickInTeam, "");
                }
            case MESSAGE_NOTIFICATION_GROUP_ACCEPT_INVITE:
                json = getBodyObject(message);
                if (json != null) {
                    fApp = json.optString("fApp");
                    from = json.optString("from");
                    String operator = json.optString("operator");
                    nickInTeam = json.optString("nick_in_team");
                    teamName = json.optString("teamname");
                    // The operator counts as the current user when it matches either
                    // "username@appkey" or the bare username; a match picks the "you accepted"
                    // wording.
                    if (TextUtils.equals(operator, MIMClient.getUsername() + "@" + MIMClient.getAppKey()) || TextUtils.equals(operator, MIMClient.getUsername())) {
                        return String.format(StringUtils.getStringByName(context, "group_you_accept_invite"), getDisplayName(context, from, fApp, nickInTeam));
                    }
                    return String.format(StringUtils.getStringByName(context, "group_other_accept_invite"), getDisplayName(context, from, fApp, nickInTeam), teamName);
                }
                break;
            case MESSAGE_NOTIFICATION_GROUP_REJECT_INVITE:
                json = getBodyObject(message);
                if (json != null) {
                    fApp = json.optString("fApp");
                    from = json.optString("from");
                    String operator = json.optString("operator");
                    nickInTeam = json.optString("nick_in_team");
                    teamName = json.optString("teamname");
                    if (TextUtils.equals(operator, MIMClient.getUsername() + "@" + MIMClient.getAppKey()) || TextUtils.equals(operator, MIMClient.getUsername())) {
                        return String.format(StringUtils.getStringByName(context, "group_you_reject_invite"), getDisplayName(context, from, fApp, nickInTeam));
                    }
                    return String.format(StringUtils.getStringByName(context, "group_other_reject_invite"), getDisplayName(context, from, fApp, nickInTeam), teamName);
                }
                break;
            // The team name comes from the body or, when empty, from the local team store only
            // (DataFetchType.LOCAL). Lookup errors are printed and leave the name as read. The
            // team nickname is preferred over the raw from id.
            case MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE:
                json = getBodyObject(message);
                if (json != null) {
                    from = json.optString("from");
                    nickInTeam = json.optString("nick_in_team");
                    String teamId = json.optString("team_id");
                    teamName = json.optString("teamname");
                    if (TextUtils.isEmpty(teamName)) {
                        TeamInfo teamInfo = null;
                        try {
                            teamInfo = GroupManager.get().getTeam(teamId, DataFetchType.LOCAL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (teamInfo != null) {
                            teamName = teamInfo.getName();
                        }
                    }
                    if (!TextUtils.isEmpty(nickInTeam)) {
                        from = nickInTeam;
                    }
                    return from + context.getString(R.string.group_apply_join) + teamName;
                }
                break;
            // Three body forms are handled in order: a files array, then a sharefiles_name string,
            // then a plain recall. The actor is "you" for the current uid, else the body fName,
            // else the message's sender name.
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2:
                JSONObject jsonObject = getBodyObject(message);
                if (jsonObject != null) {
                    JSONArray fileArr = jsonObject.optJSONArray("files");
                    String fromName = TextUtils.equals(message.getFId(), MucSdk.uid()) ? StringUtils.getStringByName(context, "you") : TextUtils.isEmpty(jsonObject.optString("fName")) ? message.getFName() : jsonObject.optString("fName");
                    String deleteName;
                    if (fileArr != null && fileArr.length() > 0) {
                        String fileName = fileArr.toString();
                        // JSONArray.toString wraps the list in brackets, so removing the first and
                        // last characters leaves the comma-separated quoted names; for example
                        // ["a.doc"] renders as "a.doc" with its quotes.
                        return String.format(StringUtils.getStringByName(context, "group_delete_files"), fromName, fileName.length() > 2 ? fileName.substring(1, fileName.length() - 1) : "");
                    }
                    deleteName = jsonObject.optString("sharefiles_name");
                    if (!TextUtils.isEmpty(deleteName)) {
                        return String.format(StringUtils.getStringByName(context, "group_delete_files"), fromName, deleteName.length() > 2 ? deleteName.substring(1, deleteName.length() - 1) : "");
                    }
                    // Plain recall: the sender sees "you recalled". In a group-chat session the
                    // text names the sender; in any other session a generic withdrawn text is
                    // used.
                    SidType type = SidManager.get().getType(message.getSId());
                    if (message.isSender()) {
                        return StringUtils.getStringByName(context, "you_msg_recall");
                    } else if (type == SidType.GROUPCHAT) {
                        return String.format(StringUtils.getStringByName(context, "msg_recall"), message.getFName());
                    } else {
                        return StringUtils.getStringByName(context, "mc_h_withdrawed_message");
                    }
                }
                break;
            // Local notices are tried in this order: htmlContent, content, htmlStringRes,
            // stringRes. Any Throwable, such as a non-primitive arg, gives the unknown-type text.
            case MESSAGE_NOTIFICATION_LOCAL:
            case MESSAGE_NOTIFICATION_NORMAL_LOCAL:
                JsonElement elementJson = (JsonElement) message.getBodyElement();

                if (elementJson != null && elementJson.isJsonObject()) {
                    try {
                        final JsonObject bodyJson = elementJson.getAsJsonObject();
                        if (bodyJson.has("htmlContent")) {
                            return removeUrlUnderLine(Html.fromHtml(bodyJson.get("htmlContent").getAsString()));
                        }
                        if (bodyJson.has("content")) {
                            return bodyJson.get("content").getAsString();
                        }
                        int stringResId;
                        int htmlStringResId;
                        stringResId = 0;
                        htmlStringResId = 0;
                        if (bodyJson.has("htmlStringRes")) {
                            htmlStringResId = bodyJson.get("htmlStringRes").getAsInt();
                        }
                        if (bodyJson.has("stringRes")) {
                            stringResId = bodyJson.get("stringRes").getAsInt();
                        }
                        // The HTML resource wins when both resource ids are present; an id of 0
                        // means the key was absent.
                        if (htmlStringResId != 0) {
                            return removeUrlUnderLine(Html.fromHtml(formatStringRes(context, bodyJson, htmlStringResId)));
                        }
                        if (stringResId != 0) {
                            return formatStringRes(context, bodyJson, stringResId);
                        }
                    } catch (Throwable e) {
                        return context.getString(R.string.mc_chat_unknown_type);
                    }
                    return context.getString(R.string.mc_chat_unknown_type);
                }
        }
        return context.getString(R.string.mc_chat_unknown_type);
    }

    /**
     * Converts the optional args array into format arguments. Numbers become ints through getAsInt
     * and strings stay strings; other primitives such as booleans leave a null slot. For example,
     * args [3,"x"] give {3,"x"}. A non-primitive element makes getAsJsonPrimitive throw, which is
     * caught in getNotice.
     */
    private static String formatStringRes(Context context, JsonObject json, int stringResId) {
        JsonArray args;
        if (json.has("args")) {
            args = json.getAsJsonArray("args");
        } else {
            args = new JsonArray();
        }
        Object[] formats = new Object[args.size()];
        for (int i = 0; i < formats.length; i++) {
            JsonElement element = args.get(i);
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                formats[i] = primitive.getAsInt();
            } else if (primitive.isString()) {
                formats[i] = primitive.getAsString();
            }
        }
        // With no args the resource is returned without formatting, so any format markers in it
        // are shown as written.
        if (formats.length > 0) {
            return context.getString(stringResId, formats);
        } else {
            return context.getString(stringResId);
        }
    }

    /**
     * Copies the text into a SpannableStringBuilder and replaces each URLSpan with one that turns
     * off underlining. The new span keeps the same URL, start, end and flags, so links still work;
     * spans of other types are left alone.
     */
    private static CharSequence removeUrlUnderLine(CharSequence sequence) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(sequence);
        int end = spannableBuilder.length();
        URLSpan[] urls = spannableBuilder.getSpans(0, end, URLSpan.class);
        for (URLSpan span : urls) {
            URLSpan noUnderLineSpan = new URLSpan(span.getURL()) {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // The old span's start, end and flags are read as arguments before it is removed,
            // which is why removeSpan must come after setSpan.
            spannableBuilder.setSpan(noUnderLineSpan, spannableBuilder.getSpanStart(span), spannableBuilder.getSpanEnd(span), spannableBuilder.getSpanFlags(span));
            spannableBuilder.removeSpan(span);
        }
        return spannableBuilder;
    }

    /**
     * Lists every account in the body joined by "、", with the trailing separator dropped. Each
     * account shows as "you" when it matches the current uid and its appkey is absent or matches
     * MucSdk.appKey(), otherwise as its nickname when non-empty, otherwise as the raw account.
     * Returns null only when the body cannot be parsed.
     */
    private static String getGroupManagerChangeNotice(Context context, IMMessage imMessage, String template) {
        JSONObject json = getBodyObject(imMessage);
        if (json != null) {
            JSONArray accounts = json.optJSONArray("accounts");
            JSONArray accountAppkeys = json.optJSONArray("account_appkeys");
            JSONArray accountNicknames = json.optJSONArray("account_nicknames");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < accounts.length(); i++) {
                String account = accounts.optString(i);
                String appkey = accountAppkeys == null ? null : accountAppkeys.optString(i);
                String nickname = accountNicknames == null ? null : accountNicknames.optString(i);
                if (TextUtils.equals(account, MucSdk.uid()) && (appkey == null || TextUtils.equals(appkey, MucSdk.appKey()))) {
                    account = StringUtils.getStringByName(context, "you");
                } else if (!TextUtils.isEmpty(nickname)) {
                    account = nickname;
                }
                builder.append(account);
                builder.append("、");
            }
            return String.format(template, builder.substring(0, builder.length() - 1));
        }
        return null;
    }

    /**
     * The sender is named through getDisplayName with a null name, so the invite tip shows "you"
     * or the raw sender id, never the sender's FName.
     */
    private static String formatAVChatInvite(Context context, int roomType, IMMessage imMessage) {
        if (roomType == 2) {
            return String.format(StringUtils.getStringByName(context, "av_chat_group_invite_audio_tip"), getDisplayName(context, imMessage.getFId(), imMessage.getfApp(), null));
        }
        return String.format(StringUtils.getStringByName(context, "av_chat_group_invite_video_tip"), getDisplayName(context, imMessage.getFId(), imMessage.getfApp(), null));
    }

    /**
     * The create tip uses getDisplayNameNotYou, so even the current user's own call shows a name
     * or id rather than "you".
     */
    private static String formatAVChatCreate(Context context, int roomType, IMMessage imMessage) {
        if (roomType == 2) {
            return String.format(StringUtils.getStringByName(context, "av_chat_group_create_audio_tip_main"), getDisplayNameNotYou(context, imMessage.getFId(), imMessage.getfApp(), imMessage.getFName()));
        }
        return String.format(StringUtils.getStringByName(context, "av_chat_group_create_video_tip_main"), getDisplayNameNotYou(context, imMessage.getFId(), imMessage.getfApp(), imMessage.getFName()));
    }

    /**
     * This self check compares only the uid, so the current user is shown as "you" whatever the
     * message's fApp is.
     */
    private static String formatGroupInfoChangedText(Context context, IMMessage msg) {
        if (TextUtils.equals(msg.getFId(), MucSdk.uid())) {
            return String.format(StringUtils.getStringByName(context, "group_info_change"), StringUtils.getStringByName(context, "you"));
        }
        return String.format(StringUtils.getStringByName(context, "group_info_change"), getDisplayName(context, msg.getFId(), msg.getfApp(), msg.getFName()));
    }

    /**
     * Only "to", fApp and nickInTeam reach the text; the from argument is not used.
     */
    private static String formatGroupChangedText(Context context, String fApp, String from, String to, String nickInTeam) {
        return String.format(StringUtils.getStringByName(context, "group_creator_change"), getDisplayName(context, to, fApp, nickInTeam));
    }

    /**
     * A new Random is made on each call and the pick is uniform over HEADS; the result is a
     * resource name, not a resource id.
     */
    public static String randomHeadPic() {
        return HEADS[new Random().nextInt(HEADS.length)];
    }

    /**
     * Returns "you" when fid is the current uid and fApp is null or equals MucSdk.appKey(),
     * otherwise fName when non-empty, otherwise fid. For example, fid equal to the uid with a null
     * fApp gives "you"; another fid with an empty fName gives that fid.
     */
    public static String getDisplayName(Context context, String fid, String fApp, String fName) {
        if (TextUtils.equals(MucSdk.uid(), fid) && (fApp == null || TextUtils.equals(fApp, MucSdk.appKey()))) {
            return StringUtils.getStringByName(context, "you");
        } else if (!TextUtils.isEmpty(fName)) {
            return fName;
        } else {
            return fid;
        }
    }

    /**
     * Never shows "you", even for the current user. context and fApp are accepted but not read;
     * the result is fName when non-empty, otherwise fid.
     */
    private static String getDisplayNameNotYou(Context context, String fid, String fApp, String fName) {
        if (!TextUtils.isEmpty(fName)) {
            return fName;
        }
        return fid;
    }
}
