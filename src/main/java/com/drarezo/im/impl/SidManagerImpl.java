/*
 * Builds and classifies session ids (sids). A one-to-one sid joins two usernames with a delimiter
 * from ImSidDelimiter, sorted so both sides get the same id. A sid shared across apps gets the
 * suffix "{&}" plus the other side's app key. getOriginalSid and getCrossDomainAppkey split that
 * suffix off again. getType, getToId and getRoamSessionAppkey work on the stripped form together
 * with the signed-in username and app key from MIMClient.
 */
package com.drarezo.im.impl;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImSidDelimiter;
import com.drarezo.im.utils.RegexUtils;

public class SidManagerImpl implements SidManager {
    /**
     * Separates a sid from the peer's app key in cross-app sids; splitting always uses the first
     * occurrence.
     */
    private static final String DIFFERENT_APP_SID_DELIMITER = "{&}";



    @Override
    public String getChatSid(String fromId, String toId) {
        if (fromId == null) {
            fromId = "";
        }
        if (toId == null) {
            toId = "";
        }
        // Sorting the pair makes the sid independent of direction: getChatSid("bob", "alice") and
        // getChatSid("alice", "bob") both pass ("alice", "bob"). Null ids become empty strings
        // first, so the comparison cannot throw.
        if (fromId.compareTo(toId) <= 0) {
            return ImSidDelimiter.createSidWithDelimiter(fromId, toId);
        } else {
            return ImSidDelimiter.createSidWithDelimiter(toId, fromId);
        }
    }

    @Override
    public String getMiXinChatSid(String fromId, String toId) {
        if (fromId == null) {
            fromId = "";
        }
        if (toId == null) {
            toId = "";
        }
        // Same ordering as getChatSid, but with the MiXin form of the sid.
        if (fromId.compareTo(toId) <= 0) {
            return ImSidDelimiter.createMiXinSidWithDelimiter(fromId, toId);
        } else {
            return ImSidDelimiter.createMiXinSidWithDelimiter(toId, fromId);
        }
    }

    @Override
    public SidType getType(String sid) {
        // The signed-in username is read once, so every match below uses the same value; an empty
        // sid or username gives UNKNOWN.
        String me = MIMClient.getUsername();
        try {
            /**
             * 判断空值
             */
            if (matchUnkown(sid, me)) {
                return SidType.UNKNOWN;
            }

            // Classification works on the sid without its cross-app suffix. The order of checks
            // matters: group notice and file transfer sids also contain the username next to the
            // delimiter, and would be typed CONTACT if matchContact ran first. A sid that matches
            // no rule falls back to GROUPCHAT.
            String originalSid = getOriginalSid(sid);

            /**
             * 群聊判断条件：17位纯数字
             */
            if (matchGroup(originalSid)) {
                return SidType.GROUPCHAT;
            }

            /**
             * 群组通知判断条件：以username+分隔符+team或team+分隔符+username命名
             */
            if (matchGroupNotice(originalSid, me)) {
                return SidType.GROUP_NOTICE;
            }

            /**
             * 文件传输
             */
            if (matchFileTransfer(originalSid)) {
                return SidType.FILE_TRANSFER;
            }

            /**
             * 点对点聊天判断条件：包含自己的username
             */
            if (matchContact(originalSid, me)) {
                return SidType.CONTACT;
            }

            /**
             * 米信点对点聊天以米信前缀开头，判断是否是米信聊天会话
             * */
            if(isMiXinWithSid(originalSid)){
                return SidType.CONTACT;
            }

            /**
             * 服务号聊天：判断条件：以service_no_开头的sid
             */
            if (matchSN(originalSid)) {
                return SidType.SERVICE_NO;
            }

            /**
             * 群助手
             */
            if (matchGroupAssistant(originalSid)) {
                return SidType.GROUP_ASSISTANT;
            }

            /**
             * 服务号助手
             */
            if (matchSNAid(originalSid)) {
                return SidType.SN_AID;
            }

            /**
             * 群申请
             */
            if (matchGroupAid(originalSid)) {
                return SidType.GROUP_AID;
            }

            /**
             * 米信申请
             */
            if (matchMiXinAid(originalSid)) {
                return SidType.MIXIN_AID;
            }
            /**
             * 以上都不是，默认为群聊
             */
            return SidType.GROUPCHAT;

        } catch (Exception e) {
            // Any exception in the matchers is printed and reported as UNKNOWN instead of being
            // thrown.
            e.printStackTrace();
            return SidType.UNKNOWN;
        }
    }

    private boolean matchUnkown(String sid, String myUsername) {
        return ImTextUtils.isEmpty(sid) || ImTextUtils.isEmpty(myUsername);
    }
    //判断是否是米信会话
    public static boolean isMiXinWithSid(String sid){
        // Case-insensitive prefix test; the sid must not be null.
        return sid.toLowerCase().startsWith(ImSidDelimiter.getMiXinDelimiter());
    }

    private boolean matchContact(String sid, String myUsername) {
        // Case-insensitive: true when the username appears directly before or after a delimiter
        // anywhere in the sid.
        return sid.toLowerCase().contains(ImSidDelimiter.getDelimiter() + myUsername.toLowerCase()) ||
                sid.toLowerCase().contains(myUsername.toLowerCase() + ImSidDelimiter.getDelimiter());
    }

    private boolean matchGroup(String sid) {
        // Requires exactly 17 digits. A 16- or 18-digit numeric sid fails here, but it still ends
        // up as GROUPCHAT through the fallback in getType unless a later rule matches it.
        return ImTextUtils.isDigitsOnly(sid) && sid.length() == 17;
    }

    private boolean matchFileTransfer(String sid) {
        // The file transfer sid pairs the signed-in username with itself; this comparison keeps
        // the sid's case.
        return ImTextUtils.equals(sid, getFileTransferSid());
    }

    private boolean matchSN(String sid) {
        return sid.toLowerCase().startsWith("service_no_");
    }

    private boolean matchGroupNotice(String sid, String myUsername) {
        // Case-insensitive exact match of "team" and the own username, in either order.
        return ImTextUtils.equals(sid.toLowerCase(), "team" + ImSidDelimiter.getDelimiter() + myUsername.toLowerCase()) ||
                ImTextUtils.equals(sid.toLowerCase(), myUsername.toLowerCase() + ImSidDelimiter.getDelimiter() + "team");
    }

    private boolean matchGroupAssistant(String sid) {
        return ImTextUtils.equals(sid, "group_assistant");
    }

    private boolean matchSNAid(String sid) {
        return ImTextUtils.equals(sid, "sn_aid");
    }

    private boolean matchGroupAid(String sid) {
        return ImTextUtils.equals(sid, "group_aid");
    }

    private boolean matchMiXinAid(String sid) {
        return ImTextUtils.equals(sid, "mixin_aid");
    }

    @Override
    public String createUniqueSid(String sid, String fromKey, String toKey) {

        // A blank sid is returned as it is. A blank key defaults to the own app key, so a missing
        // key counts as the same app.
        if (ImTextUtils.isEmptyAfterTrim(sid)) {
            return sid;
        }
        if (ImTextUtils.isEmptyAfterTrim(fromKey)) {
            fromKey = MIMClient.getAppKey();
        }
        if (ImTextUtils.isEmptyAfterTrim(toKey)) {
            toKey = MIMClient.getAppKey();
        }
        // No suffix is added when both sides use the same app, when the sid already carries one,
        // or when it is not a one-to-one CONTACT sid.
        if (ImTextUtils.equals(fromKey, toKey)) {
            return sid;
        }
        if (sid.contains(DIFFERENT_APP_SID_DELIMITER)) {
            return sid;
        }
        if (getType(sid) != SidType.CONTACT) {
            return sid;
        }
        //自己是from
        if (ImTextUtils.equals(MIMClient.getAppKey(), fromKey)) {
            sid = sid + DIFFERENT_APP_SID_DELIMITER + toKey;
        } else if (ImTextUtils.equals(MIMClient.getAppKey(), toKey)) {//自己是to
            sid = sid + DIFFERENT_APP_SID_DELIMITER + fromKey;
        }
        return sid;
    }

    @Override
    public String getOriginalSid(String sid) {
        if (!ImTextUtils.isEmpty(sid) && sid.contains(DIFFERENT_APP_SID_DELIMITER)) {
            // Cuts at the first delimiter, so "x{&}k" gives "x". Null, empty or unsuffixed sids
            // are returned as given.
            return sid.substring(0, sid.indexOf(DIFFERENT_APP_SID_DELIMITER));
        } else {
            return sid;
        }
    }

    @Override
    public String getCrossDomainAppkey(String sid) {
        // Takes the text after the first delimiter, so "x{&}k" gives "k"; without a suffix, the
        // own app key is returned.
        return !ImTextUtils.isEmpty(sid) && sid.contains(DIFFERENT_APP_SID_DELIMITER) ?
                sid.substring(sid.indexOf(DIFFERENT_APP_SID_DELIMITER) + DIFFERENT_APP_SID_DELIMITER.length())
                : MIMClient.getAppKey();
    }

    @Override
    public String getToId(String sid, String delimiter) {
        String originalSid = getOriginalSid(sid);
        // The MiXin prefix is removed so it does not stay attached to the first id after the
        // split.
        if(isMiXinWithSid(sid)){
            originalSid = originalSid.substring(ImSidDelimiter.getMiXinDelimiter().length());
        }
        if (originalSid.contains(delimiter)) {
            // split takes a regular expression, so the delimiter is escaped first. The first part
            // not equal to the own username (case-sensitive) is the peer. If every part is the own
            // username, as in a file transfer sid, or there is no delimiter, the full input sid
            // comes back with its suffix.
            String[] ids = originalSid.split(RegexUtils.escapeRegex(delimiter));
            for (String id : ids) {
                //找到对端username
                if (!ImTextUtils.equals(id, MIMClient.getUsername())) {
                    return id;
                }
            }
        }
        return sid;
    }

    @Override
    public boolean isFileTransfer(String sid) {
        return getType(sid) == SidType.FILE_TRANSFER;
    }

    @Override
    public boolean isGroupChat(String sid) {
        return getType(sid) == SidType.GROUPCHAT;
    }

    @Override
    public String getFileTransferSid() {
        return MIMClient.getUsername() + ImSidDelimiter.getDelimiter() + MIMClient.getUsername();
    }

    public static String getDifferentAppSidDelimiter() {
        return DIFFERENT_APP_SID_DELIMITER;
    }

    @Override
    public String getRoamSessionAppkey(String sid) {
        String toKey = getCrossDomainAppkey(sid);
        if (!ImTextUtils.equals(toKey, MIMClient.getAppKey())) {
            // A sid that starts with the own username puts the own app key first: own key A and
            // peer key B give "A|B", otherwise "B|A". Same-app sessions return null.
            if (sid.startsWith(MIMClient.getUsername())) {
                return String.format("%s|%s", MIMClient.getAppKey(), toKey);
            } else {
                return String.format("%s|%s", toKey, MIMClient.getAppKey());
            }
        }
        return null;
    }
}
