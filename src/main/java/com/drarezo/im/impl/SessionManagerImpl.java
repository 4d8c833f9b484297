/*
 * Keeps the conversation list in the user database's Session table: one row per sid with its last
 * message (stored in extra under "extra_message"), unread and @ counts recomputed from the Message
 * table, top, mute and flags. The aggregate sessions group_aid (aid_type 1), sn_aid (2) and
 * mixin_aid (3) sum the unread counts of their members. Changes reach SessionListeners and the
 * session loaders through ImSessionCore. All SQL written here takes its values as parameters.
 */
package com.drarezo.im.impl;

import com.drarezo.im.Call;
import com.drarezo.im.Callback;
import com.drarezo.im.Response;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.SessionListener;
import com.drarezo.im.api.listener.SessionUpdateListener;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.CacheInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SessionFilterType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.core.ImSessionCore;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.network.ImRequest;
import com.branoro.OrgSDK;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.utils.OrgUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DatabaseResultsMapper;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.GenericRowMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class SessionManagerImpl implements SessionManager {
    private static final String GROUP_AID = "group_aid", SN_AID = "sn_aid", MIXIN_AID = "mixin_aid";
    private static final String NOT_AID = "sid NOT IN (?,?,?)";
    private static final String MSG_UNREAD = "FROM Message m WHERE m.sId=Session.sid AND m.isLocalRead=0 AND m.msgIsDeleted=0"
            + " AND m.visible=1 AND (m.fId IS NULL OR m.fId<>?)";
    private static final String ORDER = " ORDER BY isTop DESC, weight DESC, last DESC";

    private Dao<IMSession, Integer> dao() throws SQLException {
        return IUserHelper.get().getSessionDao();
    }

    private static String me() {
        String u = MIMClient.getUsername();
        return u == null ? "" : u;
    }

    private static String[] args(Object... values) {
        List<String> out = new ArrayList<>();
        for (Object v : values) {
            if (v instanceof Object[]) {
                for (Object o : (Object[]) v) out.add(String.valueOf(o));
            } else if (v instanceof Boolean) {
                out.add((Boolean) v ? "1" : "0");
            } else {
                out.add(String.valueOf(v));
            }
        }
        return out.toArray(new String[0]);
    }

    private static String marks(int n) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < n; i++) sb.append(i == 0 ? "?" : ",?");
        return sb.append(")").toString();
    }

    private List<IMSession> list(String where, String[] args) throws SQLException {
        Dao<IMSession, Integer> dao = dao();
        GenericRowMapper<IMSession> mapper = dao.getSelectStarRowMapper();
        GenericRawResults<IMSession> r = dao.queryRaw("SELECT * FROM Session WHERE " + where, (DatabaseResultsMapper<IMSession>) mapper::mapRow, args);
        try {
            List<IMSession> l = r.getResults();
            IMSession.serial(l);
            return l;
        } finally {
            try {
                r.close();
            } catch (Exception ignore) {
            }
        }
    }

    private long value(String sql, String[] args) throws SQLException {
        return dao().queryRawValue(sql, args);
    }

    private int update(String sql, String[] args) throws SQLException {
        return dao().updateRaw(sql, args);
    }

    private static String aidSid(int appkey) {
        return appkey == 1 ? GROUP_AID : appkey == 2 ? SN_AID : MIXIN_AID;
    }

    private static CacheInfo cache() {
        try {
            return SettingManager.get().getCacheInfo();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean marked(Map<String, String> map, String key) {
        return map != null && key != null && "a".equals(map.get(key));
    }

    @Override
    public int getSortPosition(long timestamp, boolean filterTop) {
        try {
            return (int) value("SELECT COUNT(*) FROM Session WHERE isShown=1 AND last>?" + (filterTop ? " AND isTop=0" : ""), args(timestamp));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return 0;
        }
    }

    @Override
    public int getAllUnread(int appkey) throws SQLException {
        if (appkey != 0) return queryUnreadByAid(appkey);
        return (int) value("SELECT IFNULL(SUM(unread),0) FROM Session WHERE isShown=1 AND mute=0 AND " + NOT_AID,
                args(GROUP_AID, SN_AID, MIXIN_AID));
    }

    @Override
    public void syncDone() {
        ImListeners.builder().flowable(SessionListener.class).io().subscribe(it -> ((SessionListener) it).syncSessionDone());
        ImSessionCore.getInstance().notifyLoaders();
    }

    @Override
    public void doneUpdate() {
        ImSessionCore.getInstance().notifyLoaders();
    }

    @Override
    public long queryLastSessionTimestamp() {
        try {
            return value("SELECT IFNULL(MAX(last),0) FROM Session WHERE " + NOT_AID, args(GROUP_AID, SN_AID, MIXIN_AID));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return 0;
        }
    }

    /** Merges the entries of the JSON map extra into the session's stored extra. */
    @Override
    public void updateExtraByOldExtra(String tid, String extra) throws SQLException {
        IMSession s = query(tid);
        if (s == null) return;
        IMSession in = new IMSession();
        in.setExtra(extra);
        for (Map.Entry<String, String> e : in.getExtraMap().entrySet()) s.putExtra(e.getKey(), e.getValue());
        update("UPDATE Session SET extra=? WHERE sid=?", args(s.getExtra(), tid));
    }

    @Override
    public void updateExtraBySid(String tid, String extra) throws SQLException {
        update("UPDATE Session SET extra=? WHERE sid=?", args(extra, tid));
    }

    @Override
    public void avatarChange(String tid) {
        try {
            IMSession s = query(tid);
            if (s != null) notifyChanged(s);
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    @Override
    public long countOf(int appkey) throws SQLException {
        return value("SELECT COUNT(*) FROM Session WHERE aid_type=?", args(appkey));
    }

    @Override
    public long getCount() throws SQLException {
        return value("SELECT COUNT(*) FROM Session", new String[0]);
    }

    @Override
    public String getLastUidString() throws SQLException {
        GenericRawResults<String[]> r = dao().queryRaw("SELECT uid FROM Session WHERE uid IS NOT NULL ORDER BY last DESC LIMIT 1");
        try {
            String[] row = r.getFirstResult();
            return row == null ? null : row[0];
        } finally {
            try {
                r.close();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void notifyChanged() {
        ImSessionCore.getInstance().notifyLoaders();
    }

    /**
     * Makes the message the last one of its session: a registered SessionUpdateListener that takes
     * the message builds the session, otherwise it gets the message's time (a history sync's local
     * notice does not); a new one-to-one session holds the peer's uid, and a session without a name
     * takes a received message's sender name, or for a sent one the peer's name as the org
     * directory gives it.
     */
    @Override
    public void notifyChanged(IMMessage msg) {
        if (msg == null || ImTextUtils.isEmpty(msg.getSId())) return;
        try {
            IMSession s = query(msg.getSId());
            boolean done = false;
            List<SessionUpdateListener> ls = ImListeners.getInstance().getList(SessionUpdateListener.class);
            for (SessionUpdateListener l : ls) {
                if (l.updateAble(msg)) {
                    s = l.update(s, msg);
                    done = true;
                    break;
                }
            }
            if (!done) {
                if (s == null) {
                    s = IMSession.builder().sid(msg.getSId()).isShown(true).isNew(true).build();
                    SidType t = SidManager.get().getType(msg.getSId());
                    if (t != null) s.setSidType(t.ordinal());
                    if (t == SidType.CONTACT) s.setUid(msg.isSender() ? msg.getToId() : msg.getFId());
                }
                if (ImTextUtils.isEmpty(s.getName())) s.setName(msg.isSender() ? peerName(s.getUid()) : msg.getFName());
                // a history sync's local notice (Roaming's) is no session's last message nor time
                if (msg.getMessageSubType() != MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_SYNC_MSG
                        && (s.getLast() <= msg.getMillisTimestamp() || s.getMsgId() == msg.getId())) {
                    s.setLast(msg.getMillisTimestamp());
                    s.setMessage(msg);
                    s.setMsgId(msg.getId());
                    s.setMsgSendState(msg.getMsgDeliveryState());
                }
                if (msg.getVisible() != 0) s.setShown(true);
            }
            if (s == null) return;
            createOrUpdate(s);
            for (SessionUpdateListener l : ls) l.afterUpdate(Collections.singletonList(s));
            notifyChanged(s);
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }

    /**
     * The name the org directory shows for uid, looked up as a contact's avatar is: from the local
     * directory, or from the server (and kept there) when it lacks him, as on a new device; or null.
     */
    private static String peerName(String uid) {
        OrganizationUser u = uid == null ? null : Organization.getInstance(OrgSDK.context).getUser(OrgRequestHeaderBuilder.min(), uid, null).blockingFirst();
        return u == null || ImTextUtils.isEmpty(u.getName()) ? null : OrgUtils.getShowName(u);
    }

    @Override
    public void notifyChanged(final IMSession session) {
        if (session != null) {
            ImListeners.builder().flowable(SessionListener.class).ui().subscribe(it -> ((SessionListener) it).change(session));
        }
        ImSessionCore.getInstance().notifyLoaders();
    }

    @Override
    public void save(IMSession session) throws SQLException {
        createOrUpdate(session);
    }

    @Override
    public void save(final List<IMSession> sessions) throws SQLException {
        if (sessions == null || sessions.isEmpty()) return;
        try {
            dao().callBatchTasks(() -> {
                for (IMSession s : sessions) createOrUpdate(s);
                return null;
            });
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e);
        }
    }

    @Override
    public IMSession query(String tid) throws SQLException {
        if (tid == null) return null;
        List<IMSession> l = list("sid=? LIMIT 1", args(tid));
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public List<IMSession> querySticky() throws SQLException {
        return list("isTop=1" + ORDER, new String[0]);
    }

    @Override
    public List<IMSession> queryDraft() throws SQLException {
        return list("draft IS NOT NULL AND draft<>?" + ORDER, args(""));
    }

    @Override
    public boolean inGroupAid(String sid) {
        CacheInfo c = cache();
        return c != null && marked(c.getGroupId(), sid);
    }

    @Override
    public void refreshGroupAid() throws SQLException {
        CacheInfo c = cache();
        if (c == null) return;
        for (IMSession s : list("aid_type IN (0,1) AND " + NOT_AID, args(GROUP_AID, SN_AID, MIXIN_AID))) {
            int want = marked(c.getGroupId(), s.getSid()) ? 1 : 0;
            if (s.getAidType() != want) update("UPDATE Session SET aid_type=? WHERE sid=?", args(want, s.getSid()));
        }
        try {
            refreshAidUnreadCount(1, true).call();
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }

    @Override
    public boolean inSNAid(String sid) {
        CacheInfo c = cache();
        return c != null && sid != null && marked(c.getServiceId(), sid.toLowerCase());
    }

    @Override
    public boolean inMiXinAid(String sid) {
        CacheInfo c = cache();
        return c != null && sid != null && marked(c.getMiXin_id(), sid.toLowerCase());
    }

    @Override
    public int hasGroupAidAt() throws SQLException {
        return (int) value("SELECT IFNULL(SUM(hasAt),0) FROM Session WHERE aid_type=1", new String[0]);
    }

    @Override
    public Integer getMiXInUnRead() throws SQLException {
        return queryUnreadByAid(3);
    }

    @Override
    public List<IMSession> getMiXinSession(long offset) throws SQLException {
        return list("aid_type=3 AND sid<>? ORDER BY last DESC LIMIT ?", args(MIXIN_AID, offset));
    }

    @Override
    public Integer getServiceNoUnRead() throws SQLException {
        return queryUnreadByAid(2);
    }

    @Override
    public int queryUnreadByAid(int appkey) throws SQLException {
        return (int) value("SELECT IFNULL(SUM(unread),0) FROM Session WHERE aid_type=? AND " + NOT_AID,
                args(appkey, GROUP_AID, SN_AID, MIXIN_AID));
    }

    @Override
    public List<IMSession> queryAll() throws SQLException {
        return list("1=1" + ORDER, new String[0]);
    }

    @Override
    public int updateStickTop(String tid, boolean top) throws SQLException {
        return update("UPDATE Session SET isTop=? WHERE sid=?", args(top, tid));
    }

    @Override
    public int updateSessionName(String tid, String name) throws SQLException {
        return update("UPDATE Session SET name=? WHERE sid=?", args(name, tid));
    }

    @Override
    public void updateNameByTeam(List<TeamInfo> teams) throws SQLException {
        if (teams == null) return;
        for (TeamInfo t : teams) {
            if (t != null && t.getName() != null) updateSessionName(t.getTeam_id(), t.getName());
        }
    }

    @Override
    public int removeSessionFlag(String tid, int flag) throws SQLException {
        return update("UPDATE Session SET flags=(flags&?) WHERE sid=?", args(~flag, tid));
    }

    @Override
    public int addSessionFlag(String tid, int flag) throws SQLException {
        return update("UPDATE Session SET flags=(flags|?) WHERE sid=?", args(flag, tid));
    }

    @Override
    public void toggleTopSession(String sid, boolean top) throws SQLException {
        updateStickTop(sid, top);
        IMSession s = query(sid);
        if (s != null) notifyChanged(s);
    }

    /** Applies a sticky-set change: added and updated sids are put on top, deleted ones taken off. */
    @Override
    public boolean doBatch(Set<String> addedTids, Set<String> updatedTids, Set<String> deletedTids) throws SQLException {
        int n = 0;
        if (addedTids != null) for (String t : addedTids) n += updateStickTop(t, true);
        if (updatedTids != null) for (String t : updatedTids) n += updateStickTop(t, true);
        if (deletedTids != null) for (String t : deletedTids) n += updateStickTop(t, false);
        if (n > 0) notifyChanged();
        return n > 0;
    }

    @Override
    public void refreshUnread() {
        try {
            update("UPDATE Session SET unread=(SELECT COUNT(*) " + MSG_UNREAD + "), hasAt=(SELECT COUNT(*) " + MSG_UNREAD
                    + " AND m.isAtMe=1) WHERE " + NOT_AID, args(me(), me(), GROUP_AID, SN_AID, MIXIN_AID));
            refreshAids();
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    private void refreshAids() {
        for (int i = 1; i <= 3; i++) {
            try {
                refreshAidUnreadCount(i, false).call();
            } catch (Exception e) {
                LogManager.get().e(e);
            }
        }
    }

    @Override
    public Callable<Boolean> refreshAidUnreadCount(final int appkey, final boolean refresh) {
        return () -> {
            IMSession aid = query(aidSid(appkey));
            if (aid == null) return false;
            int unread = queryUnreadByAid(appkey);
            boolean changed = aid.getUnread() != unread;
            if (changed) update("UPDATE Session SET unread=? WHERE sid=?", args(unread, aid.getSid()));
            if (refresh) notifyChanged();
            return changed;
        };
    }

    @Override
    public void refreshUnread(String... sids) throws SQLException {
        if (sids == null || sids.length == 0) {
            refreshUnread();
            return;
        }
        update("UPDATE Session SET unread=(SELECT COUNT(*) " + MSG_UNREAD + "), hasAt=(SELECT COUNT(*) " + MSG_UNREAD
                + " AND m.isAtMe=1) WHERE sid IN " + marks(sids.length), args(me(), me(), sids));
        refreshAids();
    }

    @Override
    public void updateUnreadBySids(String[] sids) throws SQLException {
        if (sids != null && sids.length > 0) refreshUnread(sids);
        notifyChanged();
    }

    @Override
    public List<IMSession> queryByAidType(int appkey, long startTimestamp, long endTimestamp) throws SQLException {
        return list("aid_type=? AND isShown=1 AND last>=? AND last<=?" + ORDER, args(appkey, startTimestamp, endTimestamp));
    }

    @Override
    public List<IMSession> queryByAidType(int appkey, SessionFilterType filterType) throws SQLException {
        List<IMSession> l = list("aid_type=? AND isShown=1" + (filterType == SessionFilterType.UNREAD ? " AND unread>0" : "") + ORDER, args(appkey));
        if (filterType == null || filterType == SessionFilterType.ALL || filterType == SessionFilterType.UNREAD) return l;
        Iterator<IMSession> it = l.iterator();
        while (it.hasNext()) {
            IMSession s = it.next();
            SidType t = SidManager.get().getType(s.getSid());
            boolean keep = filterType == SessionFilterType.GROUP ? t == SidType.GROUPCHAT
                    : filterType == SessionFilterType.SERVICE_NO ? t == SidType.SERVICE_NO : inMiXinAid(s.getSid()) || s.getAidType() == 3;
            if (!keep) it.remove();
        }
        return l;
    }

    @Override
    public List<IMSession> queryBySids(List<String> sids) throws SQLException {
        if (sids == null || sids.isEmpty()) return new ArrayList<>();
        return list("sid IN " + marks(sids.size()) + ORDER, args(sids.toArray()));
    }

    @Override
    public IMSession groupCreate(TeamInfo teamInfo) throws SQLException {
        IMSession s = IMSession.builder().sid(teamInfo.getTeam_id()).name(teamInfo.getName()).isShown(true)
                .last(System.currentTimeMillis()).sidType(SidType.GROUPCHAT.ordinal()).buildIfNotExits();
        if (s == null) return null;
        createOrUpdate(s);
        notifyChanged(s);
        return s;
    }

    /** Creates the team's session; a local placeholder session with sid localSessionId is removed. */
    @Override
    public IMSession privateGroupCreate(TeamInfo teamInfo, String localSessionId) throws SQLException {
        if (!ImTextUtils.isEmpty(localSessionId) && !localSessionId.equals(teamInfo.getTeam_id())) {
            update("DELETE FROM Session WHERE sid=?", args(localSessionId));
        }
        return groupCreate(teamInfo);
    }

    @Override
    public IMSession createWithLatestMessage(IMSession.Builder builder) throws SQLException {
        IMSession s = builder.buildIfNotExits();
        if (s == null) return null;
        IMMessage last = MessageManager.get().queryLast(s.getSid());
        if (last != null) {
            s.setMessage(last);
            s.setMsgId(last.getId());
            s.setMsgSendState(last.getMsgDeliveryState());
            if (s.getLast() < last.getMillisTimestamp()) s.setLast(last.getMillisTimestamp());
        }
        if (s.getLast() == 0) s.setLast(System.currentTimeMillis());
        createOrUpdate(s);
        notifyChanged(s);
        return s;
    }

    @Override
    public void clear() throws SQLException {
        update("DELETE FROM Session", new String[0]);
        ImListeners.builder().flowable(SessionListener.class).ui().subscribe(it -> ((SessionListener) it).clearAll());
    }

    @Override
    public void clearUnread() throws SQLException {
        update("UPDATE Session SET unread=0, hasAt=0", new String[0]);
        notifyChanged();
    }

    /** Points the message's session back at the newest remaining message of that session. */
    @Override
    public void restorePreMessage(IMMessage message) throws SQLException {
        if (message == null) return;
        IMSession s = query(message.getSId());
        if (s == null) return;
        IMMessage last = MessageManager.get().queryLast(message.getSId());
        s.setMessage(last);
        s.putExtra("extra_message", last == null ? null : IMMessage.getGson().toJson(last));
        s.setMsgId(last == null ? 0 : last.getId());
        s.setMsgSendState(last == null ? 0 : last.getMsgDeliveryState());
        createOrUpdate(s);
        notifyChanged(s);
    }

    @Override
    public void restoreSendFailedState() throws SQLException {
        update("UPDATE Session SET msgSendState=? WHERE msgSendState=?",
                args(IMMessage.DeliveryState.MSG_SEND_FAILED.getState(), IMMessage.DeliveryState.MSG_SENDING.getState()));
    }

    @Override
    public void delete(String... tips) throws SQLException {
        if (tips == null || tips.length == 0) return;
        update("DELETE FROM Session WHERE sid IN " + marks(tips.length), args((Object[]) tips));
        notifyChanged();
    }

    /** Deletes the sessions here and asks the server to delete them for the user's other devices. */
    @Override
    public void deleteServer(final String... tips) {
        try {
            delete(tips);
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
        ImRequest.prepareDelSession(tips).request(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) LogManager.get().e("delSession failed");
            }

            @Override
            public void onFailure(Call call, Throwable cause) {
                LogManager.get().e(cause);
            }
        });
    }

    @Override
    public void restorePreMessage(String localMsgId) throws SQLException {
        restorePreMessage(MessageManager.get().queryByMid(localMsgId));
    }

    @Override
    public List<IMSession> query() throws SQLException {
        return list("isShown=1" + ORDER, new String[0]);
    }

    @Override
    public List<IMSession> queryByAidTypeAndAt(int appkey) throws SQLException {
        return list("aid_type=? AND hasAt>0" + ORDER, args(appkey));
    }

    @Override
    public void hasRead(String... sids) {
        try {
            hasReadBySids(sids);
            MessageManager.get().hasReadBySids(sids);
            refreshAids();
            notifyChanged();
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    @Override
    public List<IMSession> queryLikeName(String field, boolean isUid) throws SQLException {
        return list((isUid ? "uid" : "name") + " LIKE ? ESCAPE '/'" + ORDER, args(field));
    }

    @Override
    public void hasReadBySids(String[] sids) throws SQLException {
        if (sids == null || sids.length == 0) return;
        update("UPDATE Session SET unread=0, hasAt=0 WHERE sid IN " + marks(sids.length), args((Object[]) sids));
    }

    /** Messages newer than time stay unread. */
    @Override
    public void hasReadBySids(String[] sids, long time) throws SQLException {
        if (sids == null) return;
        for (String sid : sids) {
            update("UPDATE Session SET unread=?, hasAt=0 WHERE sid=?", args(MessageManager.get().queryUnread(sid, time), sid));
        }
        refreshAids();
        notifyChanged();
    }

    @Override
    public void refreshHasAt(String... tids) throws SQLException {
        if (tids == null) return;
        for (String t : tids) update("UPDATE Session SET hasAt=? WHERE sid=?", args(MessageManager.get().queryAtMsgCount(t), t));
    }

    @Override
    public void refreshMute() {
        CacheInfo c = cache();
        if (c == null) return;
        try {
            for (IMSession s : queryAll()) {
                boolean mute = s.inMute(c);
                if (mute != s.getMute()) update("UPDATE Session SET mute=? WHERE sid=?", args(mute, s.getSid()));
            }
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    @Override
    public boolean isMiXinSid(String tid) {
        if (inMiXinAid(tid)) return true;
        try {
            IMSession s = query(tid);
            return s != null && s.getAidType() == 3;
        } catch (SQLException e) {
            return false;
        }
    }

    @Override
    public boolean isSticky(String tid) {
        CacheInfo c = cache();
        if (c != null && c.getStickySids() != null && c.getStickySids().contains(tid)) return true;
        try {
            IMSession s = query(tid);
            return s != null && s.isTop();
        } catch (SQLException e) {
            return false;
        }
    }

    @Override
    public void refreshGroupAidAt() throws SQLException {
        update("UPDATE Session SET hasAt=? WHERE sid=?", args(hasGroupAidAt(), GROUP_AID));
    }

    @Override
    public void createOrUpdate(IMSession session) throws SQLException {
        if (session == null) return;
        if (session.getMessage() != null) {
            String json = IMMessage.getGson().toJson(session.getMessage());
            session.putExtra("extra_message", json);
            // the session list (SessionQuery.decorate) reads the message under its class name, by mid
            session.putExtra(IMMessage.class.getSimpleName(), json);
            session.putExtra("mid", session.getMessage().getMid());
        }
        if (session.getId() == 0) {
            IMSession old = query(session.getSid());
            if (old != null) session.setId(old.getId());
        }
        dao().createOrUpdate(session);
    }

    @Override
    public void migrateSessionDataToIM(List<IMSession> previewMessage) throws SQLException {
        save(previewMessage);
    }

    @Override
    public IMSession decorateMute(IMSession imSession) {
        CacheInfo c = cache();
        if (imSession != null && c != null) imSession.setMute(imSession.getMute() || imSession.inMute(c));
        return imSession;
    }

    @Override
    public boolean doMuteBatch(Set<String> addSids, Set<String> removeSids) throws SQLException {
        int n = 0;
        if (addSids != null) for (String s : addSids) n += update("UPDATE Session SET mute=1 WHERE sid=? AND mute=0", args(s));
        if (removeSids != null) for (String s : removeSids) n += update("UPDATE Session SET mute=0 WHERE sid=? AND mute=1", args(s));
        if (n > 0) notifyChanged();
        return n > 0;
    }
}
