package com.branoro.glide;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.drarezo.base.BaseApplication;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.StringUtils;
import com.branoro.glide.model.GroupUriLoader;
import com.branoro.glide.signature.AvatarSignature;
import com.branoro.model.OrganizationUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class McUri {

    /**
     * Query parameter names used in the Uris built below.
     */
    public static final String PARAM_UID = "uid";
    public static final String PARAM_DEPT_ID = "deptid";
    public static final String PARAM_TEAM_ID = "id";
    public static final String PARAM_DATA = "data";
    public static final String PARAM_LENGTH = "length";
    public static final String PARAM_EMP_ID = "empid";
    public static final String PARAM_APPKEY = "appkey";
    public static final String PARAM_USER_AVATAR_BG = "user_color";
    public static final String PARAM_GROUP_AVATAR_BG = "group_color";
    private static String groupUriLoaderName;

    /**
     * The lookup runs once and its result is cached. On failure it caches "" so no later call
     * retries the lookup, and the equals checks in toGroupUri simply fail.
     */
    private static String getGroupUriLoaderName() {
        if (groupUriLoaderName == null) {
            try {
                groupUriLoaderName = StringUtils.getStringByName(BaseApplication.getInstance(), "group_uri_loader");
            } catch (Exception e) {
                groupUriLoaderName = "";
            }
        }
        return groupUriLoaderName;
    }


    public static Uri.Builder toImUri(IMMessage message) {
        String uri = null;
        switch (message.getMessageSubType()) {
            case MESSAGE_CHAT_AUDIO:
            case MESSAGE_MIXIN_CHAT_VOICE:
                uri = "mc://message/audio?id=" + message.getId();
                break;
            case MESSAGE_MIXIN_CHAT_VIDEO:
            case MESSAGE_CHAT_VIDEO:
                uri = "mc://message/video?id=" + message.getId();
                break;
            case MESSAGE_CHAT_IMAGE:
            case MESSAGE_CHAT_NON_TRACE_IMAGE:
            case MESSAGE_MIXIN_CHAT_IMAGE:
            case MESSAGE_CHAT_RICHTEXT:
                uri = "mc://message/image?id=" + message.getId();
                break;
            case MESSAGE_CHAT_FILE:
            case MESSAGE_MIXIN_CHAT_IMG_FILE:
                uri = "mc://message/file?id=" + message.getId();
                break;
            default:
                uri = "mc://message";
                break;
        }
        Uri.Builder baseUriBuilder = Uri.parse(uri).buildUpon();
        return baseUriBuilder.appendQueryParameter("mid", message.getMid());
    }

    public static Uri toGetFileStateUri(IMMessage message) {
        Uri.Builder baseUriBuilder = toImUri(message);
        baseUriBuilder.appendQueryParameter("only_state", "1");
        return baseUriBuilder.build();
    }

    public static Uri toGetUserUri(String empid, String uid, String appKey) {
        Uri.Builder baseUriBuilder = Uri.parse("mc://user").buildUpon();
        if (!TextUtils.isEmpty(empid)) {
            baseUriBuilder.appendQueryParameter("empid", empid);
        }
        if(!TextUtils.isEmpty(uid)){
            baseUriBuilder.appendQueryParameter("uid", uid);
        }
        if (!TextUtils.isEmpty(appKey)) {
            baseUriBuilder.appendQueryParameter("appkey", appKey);
        }
        baseUriBuilder.appendQueryParameter("data", "1");
        return baseUriBuilder.build();
    }

    public static Uri.Builder toImageTaskIdUri(int messageId, String taskId) {
        Uri.Builder baseUriBuilder = Uri.parse("mc://message/image").buildUpon();
        baseUriBuilder.appendQueryParameter("id", String.valueOf(messageId));
        baseUriBuilder.appendQueryParameter("taskid", taskId);
        return baseUriBuilder;
    }

    /**
     * URLEncoder turns "a b/c" into "a+b%2Fc", and appendQueryParameter then encodes that text
     * again. getQueryParameter("file_key") therefore returns the URLEncoder form, not the raw key.
     * If the encoding call throws, the raw key is kept.
     */
    public static Uri.Builder toImageFileKeyUri(int messageId, String fileKey) {
        try {
            fileKey = URLEncoder.encode(fileKey, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        Uri.Builder baseUriBuilder = Uri.parse("mc://message/image").buildUpon();
        baseUriBuilder.appendQueryParameter("id", String.valueOf(messageId));
        baseUriBuilder.appendQueryParameter("file_key", fileKey);
        return baseUriBuilder;
    }

    public static Uri.Builder toUserUri(IMMessage message) {
        return toUserUri(message.getFId(),message.getfApp());
    }



    /**
     * A user with no appkey is tagged with the SDK's current appKey, so the loader always sees an
     * appkey; length is fixed at 2.
     */
    public static Uri.Builder toUserUri(OrganizationUser user) {
        Uri.Builder baseUriBuilder = Uri.parse("mc://user").buildUpon();
        baseUriBuilder.appendQueryParameter("uid", user.getUid());
        if(!TextUtils.isEmpty(user.getAppkey())){
            baseUriBuilder.appendQueryParameter("appkey", user.getAppkey());
        }else{
            baseUriBuilder.appendQueryParameter("appkey", MucSdk.appKey());
        }
        baseUriBuilder.appendQueryParameter("length", String.valueOf(2));
        return baseUriBuilder;
    }

    /**
     * Wraps the ids in a throwaway OrganizationUser so both overloads share one path.
     */
    public static Uri.Builder toUserUri(String uid,String appkey) {
        OrganizationUser user=new OrganizationUser();
        user.setUid(uid);
        user.setAppkey(appkey);
        return toUserUri(user);
    }

    public static Uri.Builder toGroupUri(TeamInfo teamInfo) {
        Uri.Builder baseUriBuilder = Uri.parse("mc://group").buildUpon();
        baseUriBuilder.appendQueryParameter("id", teamInfo.getTeam_id())
                .appendQueryParameter("topAccount", getTopAccountString(teamInfo));
        // The timestamp, length and background_color parameters are added only when the resource
        // string names GroupUriLoader's fully qualified class. With any other loader, the group
        // Uri carries just id and topAccount.
        if(getGroupUriLoaderName().equals(GroupUriLoader.class.getName())){
            baseUriBuilder.appendQueryParameter("timestamp", String.valueOf(teamInfo.getMember_updated_at()))
                    .appendQueryParameter("length", String.valueOf(2))
                    .appendQueryParameter("background_color", "0xFFDFE3E6");
        }

        return baseUriBuilder;
    }

    /**
     * Joins the accounts with commas and then drops the trailing one, so ["a","b"] gives "a,b". A
     * null or empty list gives "", and the length check keeps deleteCharAt from running on an
     * empty builder.
     */
    public static String getTopAccountString(TeamInfo teamInfo) {
        StringBuilder sb = new StringBuilder();
        if (teamInfo.getTopAccount() != null) {
            for (String s : teamInfo.getTopAccount()) {
                sb.append(s).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    public static Uri.Builder toGroupUri(String teamId) {
        Uri.Builder baseUriBuilder = Uri.parse("mc://group").buildUpon();
        baseUriBuilder.appendQueryParameter("id", teamId);
        if(getGroupUriLoaderName().equals(GroupUriLoader.class.getName())){
            baseUriBuilder.appendQueryParameter("length", String.valueOf(2))
                    .appendQueryParameter("background_color", "0xFFDFE3E6");
        }

        return baseUriBuilder;
    }

    public static Uri toDeptUri(String deptId) {
        return Uri.parse("mc://dept").buildUpon().appendQueryParameter("deptid", deptId).build();
    }

    public static Uri.Builder toSnUri(String id) {
        Uri.Builder baseUriBuilder = Uri.parse("mc://sn").buildUpon();
        baseUriBuilder.appendQueryParameter("id", id);
        return baseUriBuilder;
    }

    /**
     * Writes the current time in milliseconds as a string under the url key; empty or null urls
     * are ignored.
     */
    public static void updateHeaderCache(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            AvatarSignature.Companion.getAVATAR_PREFERENCES().putString(url, String.valueOf(System.currentTimeMillis()));
        }

    }

}
