/*
 * Stores and queries messages in the user database's Message table. All SQL written here takes its
 * values as parameters; time comparisons use the message time in milliseconds (the column holds
 * seconds or milliseconds, see IMMessage.getMillisTimestamp). Roaming messages come from the IM
 * config server through ImRestHelper and are kept locally as they arrive.
 */
package com.drarezo.im.impl;

import com.drarezo.im.Call;
import com.drarezo.im.Callback;
import com.drarezo.im.Response;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.SessionListener;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.im.api.model.ImBizMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.model.MonthMsgQuery;
import com.drarezo.im.model.MsgQuery;
import com.drarezo.im.network.ImRequest;
import com.drarezo.im.network.ImResponse;
import com.drarezo.im.rest.ImRestHelper;
import com.drarezo.im.rest.ImResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DatabaseResultsMapper;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.GenericRowMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import io.reactivex.Observable;

public class MessageManagerImpl implements MessageManager {
    /** message time in milliseconds, as IMMessage.getMillisTimestamp computes it */
    private static final String MS = "CAST(CASE WHEN timestamp/1000000000>10 THEN timestamp ELSE timestamp*1000 END AS INTEGER)";
    private static final String SHOWN = "msgIsDeleted=0 AND visible=1";
    private static final String UNREAD = "isLocalRead=0 AND " + SHOWN + " AND (fId IS NULL OR fId<>?)";
    private static final String LAST_WITHDRAW_SQ = "lastWithdrawSq";
    private static final Pattern COLUMN = Pattern.compile("\\w+");

    private Dao<IMMessage, Integer> dao() throws SQLException {
        return IUserHelper.get().getMessageDao();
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
            } else if (v instanceof int[]) {
                for (int o : (int[]) v) out.add(String.valueOf(o));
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

    private static String typeClause(int... types) {
        // the callers pass the subtypes to leave out (Roaming.getExcludeSubType)
        return types == null || types.length == 0 ? "" : " AND subType NOT IN " + marks(types.length);
    }

    private List<IMMessage> list(String where, String[] args) throws SQLException {
        Dao<IMMessage, Integer> dao = dao();
        GenericRowMapper<IMMessage> mapper = dao.getSelectStarRowMapper();
        GenericRawResults<IMMessage> r = dao.queryRaw("SELECT * FROM Message WHERE " + where, (DatabaseResultsMapper<IMMessage>) mapper::mapRow, args);
        try {
            return r.getResults();
        } finally {
            try {
                r.close();
            } catch (Exception ignore) {
            }
        }
    }

    private IMMessage first(String where, String[] args) throws SQLException {
        List<IMMessage> l = list(where + " LIMIT 1", args);
        return l.isEmpty() ? null : l.get(0);
    }

    private long value(String sql, String[] args) throws SQLException {
        return dao().queryRawValue(sql, args);
    }

    private int update(String sql, String[] args) {
        try {
            return dao().updateRaw(sql, args);
        } catch (SQLException e) {
            LogManager.get().e(e);
            return 0;
        }
    }

    @Override
    public List<IMRawColumn> query(String sql, String... args) {
        List<IMRawColumn> out = new ArrayList<>();
        try {
            GenericRawResults<String[]> r = dao().queryRaw(sql, args == null ? new String[0] : args);
            String[] names = r.getColumnNames();
            for (String[] row : r) out.add(new IMRawColumn(names, row));
            r.close();
        } catch (Exception e) {
            LogManager.get().e(e);
        }
        return out;
    }

    @Override
    public List<IMMessage> query(String sid, long startTime, long endTime) throws SQLException {
        return queryChatList(sid, startTime, endTime, true);
    }

    @Override
    public long queryForKeywordCount(String sid, String keyword, String... mids) throws SQLException {
        boolean m = mids != null && mids.length > 0;
        return value("SELECT COUNT(*) FROM Message WHERE sId=? AND " + SHOWN + " AND body LIKE ?" + (m ? " AND mid IN " + marks(mids.length) : ""),
                args(sid, "%" + keyword + "%", m ? mids : new String[0]));
    }

    @Override
    public List<IMMessage> queryChatList(String sid, long startTime, long endTime, boolean asc) throws SQLException {
        // Its callers (the chat's pages, MiXinHelper) pass a page size and the count of newest
        // messages to skip: the page before those, oldest first when asc.
        List<IMMessage> page = list("sId=? AND " + SHOWN + " ORDER BY " + MS + " DESC LIMIT ? OFFSET ?", args(sid, startTime, endTime));
        if (asc) {
            Collections.reverse(page);
        }
        return page;
    }

    @Override
    public List<IMMessage> queryNotices(String sid) throws SQLException {
        return list("sId=? AND " + SHOWN + " AND type IN (?,?) ORDER BY " + MS, args(sid,
                MessageType.MESSAGE_NOTIFICATION_GROUP.getTypeValue(), MessageType.MESSAGE_NOTIFICATION_NORMAL.getTypeValue()));
    }

    @Override
    public List<IMMessage> queryByMid(String... mids) {
        if (mids == null || mids.length == 0) return new ArrayList<>();
        try {
            return list("mid IN " + marks(mids.length), args((Object[]) mids));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return new ArrayList<>();
        }
    }

    @Override
    public IMMessage queryById(int id) throws SQLException {
        return dao().queryForId(id);
    }

    @Override
    public IMMessage querySent(int id) throws SQLException {
        return first("id=? AND fId=?", args(id, me()));
    }

    @Override
    public IMMessage querySent(String mid) throws SQLException {
        return first("mid=? AND fId=?", args(mid, me()));
    }

    @Override
    public IMMessage queryByMid(String mid) {
        if (ImTextUtils.isEmpty(mid)) return null;
        try {
            return first("mid=?", args(mid));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return null;
        }
    }

    private String typeWhere(String sidOp, MessageType type, MessageType.SubType sub, List<Object> a) {
        StringBuilder sb = new StringBuilder("sId" + sidOp + "? AND " + SHOWN);
        if (type != null) {
            sb.append(" AND type=?");
            a.add(type.getTypeValue());
        }
        if (sub != null) {
            sb.append(" AND subType=?");
            a.add(sub.getValue());
        }
        return sb.toString();
    }

    @Override
    public List<IMMessage> query(String sid, MessageType type, MessageType.SubType subType) throws SQLException {
        List<Object> a = new ArrayList<>(Collections.singletonList(sid));
        String w = typeWhere("=", type, subType, a);
        return list(w + " ORDER BY " + MS, args(a.toArray()));
    }

    @Override
    public List<IMMessage> queryLike(String sid, MessageType type, MessageType.SubType subType) throws SQLException {
        List<Object> a = new ArrayList<>(Collections.singletonList(sid));
        String w = typeWhere(" LIKE ", type, subType, a);
        return list(w + " ORDER BY " + MS, args(a.toArray()));
    }

    @Override
    public List<IMMessage> query(String sid, MessageType type, MessageType.SubType subType, long begin_time, long end_time) throws SQLException {
        List<Object> a = new ArrayList<>(Collections.singletonList(sid));
        String w = typeWhere("=", type, subType, a);
        a.add(begin_time);
        a.add(end_time);
        return list(w + " AND " + MS + ">=? AND " + MS + "<=? ORDER BY " + MS, args(a.toArray()));
    }

    private static List<IMMessage> asc(List<IMMessage> desc) {
        Collections.reverse(desc);
        return desc;
    }

    @Override
    public List<IMMessage> getLocalMessage(String sid, long time, int count, int... types) throws Exception {
        // the messages from [time] (seconds) on, as the roaming chat and SyncMonthDialogFragment read them
        return list("sId=? AND " + SHOWN + " AND " + MS + ">=?*1000" + typeClause(types)
                + " ORDER BY " + MS + " ASC, id ASC LIMIT ?", args(sid, time, types, count));
    }

    @Override
    public List<IMMessage> getLocalMessageByEndId(String sid, String endId, int count, int... types) throws Exception {
        return asc(list("sId=? AND " + SHOWN + " AND id<(SELECT id FROM Message WHERE mid=?)" + typeClause(types)
                + " ORDER BY id DESC LIMIT ?", args(sid, endId, types, count)));
    }

    @Override
    public List<IMMessage> getLocalMessageByBeginId(String sid, String beginId, int count, int... types) throws Exception {
        return list("sId=? AND " + SHOWN + " AND id>(SELECT id FROM Message WHERE mid=?)" + typeClause(types)
                + " ORDER BY id ASC LIMIT ?", args(sid, beginId, types, count));
    }

    @Override
    public IMMessage queryLast(String sid) {
        try {
            return first("sId=? AND " + SHOWN + " ORDER BY " + MS + " DESC, id DESC", args(sid));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return null;
        }
    }

    @Override
    public IMMessage queryLastAtMsg(String sid, String mid) throws SQLException {
        if (!ImTextUtils.isEmpty(mid)) {
            IMMessage m = first("sId=? AND mid=? AND isAtMe=1", args(sid, mid));
            if (m != null) return m;
        }
        return first("sId=? AND isAtMe=1 AND " + SHOWN + " ORDER BY " + MS + " DESC", args(sid));
    }

    @Override
    public int getMsgPositionByTime(String sid, long time) {
        return getMsgOffset(sid, time) + 1;
    }

    @Override
    public int getMsgOffset(String sid, long time) {
        try {
            return (int) value("SELECT COUNT(*) FROM Message WHERE sId=? AND " + SHOWN + " AND " + MS + ">?", args(sid, time));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return 0;
        }
    }

    @Override
    public int queryCount(String sid) {
        try {
            return (int) value("SELECT COUNT(*) FROM Message WHERE sId=? AND " + SHOWN, args(sid));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return 0;
        }
    }

    @Override
    public long queryMsgOffset(IMMessage message) throws SQLException {
        return value("SELECT COUNT(*) FROM Message WHERE sId=? AND " + SHOWN + " AND id>?", args(message.getSId(), message.getId()));
    }

    @Override
    public int queryUnread() {
        try {
            return (int) value("SELECT COUNT(*) FROM Message WHERE " + UNREAD, args(me()));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return 0;
        }
    }

    @Override
    public int queryUnread(String sid, long time) {
        try {
            return (int) value("SELECT COUNT(*) FROM Message WHERE sId=? AND " + UNREAD + " AND " + MS + ">?", args(sid, me(), time));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return 0;
        }
    }

    @Override
    public int queryUnread(String... sids) {
        if (sids == null || sids.length == 0) return queryUnread();
        try {
            return (int) value("SELECT COUNT(*) FROM Message WHERE sId IN " + marks(sids.length) + " AND " + UNREAD, args(sids, me()));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return 0;
        }
    }

    @Override
    public Map<String, Integer> queryAllUnread() {
        Map<String, Integer> map = new HashMap<>();
        try {
            GenericRawResults<String[]> r = dao().queryRaw("SELECT sId, COUNT(*) FROM Message WHERE " + UNREAD + " GROUP BY sId", args(me()));
            for (String[] row : r) map.put(row[0], Integer.parseInt(row[1]));
            r.close();
        } catch (Exception e) {
            LogManager.get().e(e);
        }
        return map;
    }

    @Override
    public void createOrUpdate(IMMessage message) throws SQLException {
        if (message == null) return;
        if (message.getId() == 0 && !ImTextUtils.isEmpty(message.getMid())) {
            IMMessage old = queryByMid(message.getMid());
            if (old != null) message.setId(old.getId());
        }
        dao().createOrUpdate(message);
    }

    @Override
    public void createOrUpdate(final List<IMMessage> list) throws SQLException {
        if (list == null || list.isEmpty()) return;
        try {
            dao().callBatchTasks(() -> {
                for (IMMessage m : list) createOrUpdate(m);
                return null;
            });
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e);
        }
    }

    @Override
    public void createOrUpdateWhenTodoSync(List<ImBizMessage> list) throws SQLException {
        if (list == null) return;
        List<IMMessage> save = new ArrayList<>();
        for (ImBizMessage m : list) {
            IMMessage old = queryByMid(m.getMid());
            // a recalled local copy keeps its state: its text is regenerated elsewhere
            if (old != null && old.isRecalled()) continue;
            if (old != null) m.setId(old.getId());
            save.add(m);
        }
        createOrUpdate(save);
    }

    @Override
    public void createOrUpdateForNotify(IMMessage message) throws SQLException {
        createOrUpdate(message);
        SessionManager.get().notifyChanged(message);
    }

    @Override
    public int remove(IMMessage message) {
        if (message == null) return 0;
        if (message.getId() != 0) return update("DELETE FROM Message WHERE id=?", args(message.getId()));
        return update("DELETE FROM Message WHERE mid=?", args(message.getMid()));
    }

    @Override
    public int remove(String sid, String mid, String mids) {
        int n = 0;
        if (!ImTextUtils.isEmpty(mid)) n += update("DELETE FROM Message WHERE sId=? AND mid=?", args(sid, mid));
        if (!ImTextUtils.isEmpty(mids)) {
            for (String m : mids.split(",")) {
                if (!m.trim().isEmpty()) n += update("DELETE FROM Message WHERE sId=? AND mid=?", args(sid, m.trim()));
            }
        }
        return n;
    }

    @Override
    public long queryUnreadCount(String sid, MessageType type, MessageType.SubType sub_type) throws SQLException {
        List<Object> a = new ArrayList<>(Collections.singletonList(sid));
        String w = typeWhere("=", type, sub_type, a);
        a.add(me());
        return value("SELECT COUNT(*) FROM Message WHERE " + w + " AND " + UNREAD, args(a.toArray()));
    }

    @Override
    public void createTeamMsg(TeamInfo team) {
        if (team == null) return;
        IMMessage msg = new IMMessage();
        msg.setSId(team.getTeam_id());
        msg.setToId(team.getTeam_id());
        msg.setFId(team.getOwner());
        msg.setType(MessageType.MESSAGE_NOTIFICATION_GROUP.getTypeValue());
        msg.setBody(team.getName());
        msg.setTimestamp(System.currentTimeMillis());
        msg.setIsLocalRead(1);
        try {
            createIfNotExists(msg);
            SessionManager.get().notifyChanged(msg);
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    @Override
    public int queryAtMsgCount(String... sids) {
        boolean s = sids != null && sids.length > 0;
        try {
            return (int) value("SELECT COUNT(*) FROM Message WHERE isAtMe=1 AND " + UNREAD + (s ? " AND sId IN " + marks(sids.length) : ""),
                    args(me(), s ? sids : new String[0]));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return 0;
        }
    }

    @Override
    public int addMsgFlag(String mid, int flag) throws SQLException {
        return dao().updateRaw("UPDATE Message SET flags=(flags|?) WHERE mid=?", args(flag, mid));
    }

    @Override
    public int removeMsgFlag(String mid, int flag) throws SQLException {
        return dao().updateRaw("UPDATE Message SET flags=(flags&?) WHERE mid=?", args(~flag, mid));
    }

    @Override
    public int updateMessage(String mid, String[] cols, Object[] vals) throws SQLException {
        if (cols == null || cols.length == 0) return 0;
        StringBuilder sb = new StringBuilder("UPDATE Message SET ");
        for (int i = 0; i < cols.length; i++) {
            if (!COLUMN.matcher(cols[i]).matches()) throw new SQLException("bad column " + cols[i]);
            sb.append(i == 0 ? "" : ",").append(cols[i]).append("=?");
        }
        Object[] all = Arrays.copyOf(vals, vals.length + 1);
        all[vals.length] = mid;
        String[] a = new String[all.length];
        for (int i = 0; i < all.length; i++) {
            Object v = all[i];
            a[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
        }
        return dao().updateRaw(sb.append(" WHERE mid=?").toString(), a);
    }

    @Override
    public int createIfNotExists(IMMessage message) throws SQLException {
        if (message == null || queryByMid(message.getMid()) != null) return 0;
        return dao().create(message);
    }

    @Override
    public <T extends IMMessage> int createIfNotExists(final List<T> ims) throws SQLException {
        if (ims == null || ims.isEmpty()) return 0;
        try {
            return dao().callBatchTasks(() -> {
                int n = 0;
                for (T m : ims) n += createIfNotExists(m);
                return n;
            });
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e);
        }
    }

    @Override
    public List<IMMessage> queryForFlag(int flag, String[] key, Object[] values) throws SQLException {
        StringBuilder sb = new StringBuilder("(flags&?)=?");
        List<Object> a = new ArrayList<>(Arrays.asList(flag, flag));
        for (int i = 0; key != null && i < key.length; i++) {
            if (!COLUMN.matcher(key[i]).matches()) throw new SQLException("bad column " + key[i]);
            sb.append(" AND ").append(key[i]).append("=?");
            a.add(values[i]);
        }
        return list(sb + " ORDER BY " + MS, args(a.toArray()));
    }

    @Override
    public Set<String> getUnreadSid() {
        Set<String> set = new HashSet<>();
        set.addAll(queryAllUnread().keySet());
        return set;
    }

    @Override
    public void restoreSendFailedState() throws SQLException {
        int[][] pairs = {{IMMessage.DeliveryState.MSG_SENDING.getState(), IMMessage.DeliveryState.MSG_SEND_FAILED.getState()},
                {IMMessage.DeliveryState.FILE_UPLOADING.getState(), IMMessage.DeliveryState.FILE_UPLOAD_FAILED.getState()},
                {IMMessage.DeliveryState.FILE_DOWNLOADING.getState(), IMMessage.DeliveryState.FILE_DOWNLOAD_FAILED.getState()}};
        for (int[] p : pairs) {
            dao().updateRaw("UPDATE Message SET msgDeliveryState=? WHERE msgDeliveryState=?", args(p[1], p[0]));
        }
    }

    @Override
    public void clearUnread() {
        update("UPDATE Message SET isLocalRead=1, isAtMe=0 WHERE isLocalRead=0", new String[0]);
    }

    @Override
    public void clear(final String sid) {
        update("DELETE FROM Message WHERE sId=?", args(sid));
        ImListeners.builder().flowable(SessionListener.class).ui().subscribe(it -> ((SessionListener) it).clear(sid));
    }

    @Override
    public void updateReadStateForAll(boolean read) {
        update("UPDATE Message SET isLocalRead=?", args(read ? 1 : 0));
    }

    @Override
    public Observable<ImResult<List<IMMessage>>> syncRoamingMessage(final String sid, int... types) {
        return ImRestHelper.getInstance().syncRoamingMessage(sid, types);
    }

    /**
     * The callers pass the subtypes to leave out (Roaming.getFilterSubType); the server's subTypes
     * names the ones to fetch: the chat subtypes but those, as ImRestHelper asks for them.
     */
    private static String subTypesExcept(int... excluded) {
        if (excluded == null || excluded.length == 0) return null;
        StringBuilder sb = new StringBuilder();
        for (MessageType.SubType s : MessageType.SubType.getSubType(MessageType.MESSAGE_CHAT.getTypeValue())) {
            if (Arrays.stream(excluded).noneMatch(t -> t == s.getValue())) sb.append(sb.length() == 0 ? "" : ",").append(s.getValue());
        }
        return sb.toString();
    }

    private void save(List<? extends IMMessage> list) {
        if (list == null) return;
        try {
            createIfNotExists(list);
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    private static MsgQuery msgQuery(String sid, String beginId, String endId, Long beginTs, Long endTs, Integer max, String sApp, int... types) {
        return new MsgQuery(sid, beginId, endId, beginTs, endTs, null, null, subTypesExcept(types), max, sApp, null);
    }

    @Override
    public Observable<ImResult<List<ImBizMessage>>> syncRoamingMessage(int year, int month, Long timeStamp, String sid, int... types) {
        // callers (SyncMonthDialogFragment) pass year, month and the last sync time
        return ImRestHelper.getInstance().syncRoamingMessage(year, month, timeStamp, sid, types);
    }

    @Override
    public Observable<List<ImBizMessage>> syncRoamingMessage(String sid, String beginTag, int count, int... types) {
        return ImRestHelper.getInstance().getRestClient().queryRoamingChatMessages(msgQuery(sid, beginTag, null, null, null, count, null, types))
                .map(r -> r.getData() == null ? new ArrayList<ImBizMessage>() : r.getData())
                .doOnNext(this::save);
    }

    @Override
    public Observable<ImResult<List<ImBizMessage>>> syncRoamingMessage(int offsetDay, String endId, String sid, int... types) {
        // callers (Roaming) pass the days to go back and the last synced mid
        return ImRestHelper.getInstance().syncRoamingMessage(offsetDay, endId, sid, types);
    }

    private List<ImBizMessage> execute(retrofit2.Call<ImResult<List<ImBizMessage>>> call) throws Exception {
        ImResult<List<ImBizMessage>> r = call.execute().body();
        List<ImBizMessage> data = r == null || r.getData() == null ? new ArrayList<>() : r.getData();
        save(data);
        return data;
    }

    @Override
    public List<ImBizMessage> getRoamingMessage(String sid, long time, int count, int... types) throws Exception {
        return execute(ImRestHelper.getInstance().getRestClient().callQueryRoamingChatMessages(
                msgQuery(sid, null, null, null, time > 0 ? time : null, count, null, types)));
    }

    @Override
    public List<ImBizMessage> getRoamingMessageByEndId(String sid, String endId, int count, int... types) throws Exception {
        return execute(ImRestHelper.getInstance().getRestClient().getRoamingChatMessagesByEndId(sid,
                MessageType.MESSAGE_CHAT.getTypeValue(), endId, count, subTypesExcept(types), MIMClient.getAppKey()));
    }

    @Override
    public List<ImBizMessage> getRoamingMessageByBeginId(String sid, String beginId, int count, int... types) throws Exception {
        return execute(ImRestHelper.getInstance().getRestClient().callQueryRoamingChatMessages(
                msgQuery(sid, beginId, null, null, null, count, null, types)));
    }

    @Override
    public int changeAtMeState(boolean hasReadAt, String... sids) throws SQLException {
        if (sids == null || sids.length == 0) return 0;
        return dao().updateRaw("UPDATE Message SET isAtMe=? WHERE mid IN " + marks(sids.length), args(hasReadAt ? 1 : 0, sids));
    }

    @Override
    public void hasRead(String sid) throws SQLException {
        dao().updateRaw("UPDATE Message SET isLocalRead=1, isAtMe=0 WHERE sId=? AND isLocalRead=0", args(sid));
    }

    @Override
    public void hasReadBySids(String sid) {
        if (sid != null) hasReadBySids(sid.split(","));
    }

    @Override
    public void hasReadBySids(String[] sids) {
        if (sids == null || sids.length == 0) return;
        update("UPDATE Message SET isLocalRead=1 WHERE isLocalRead=0 AND sId IN " + marks(sids.length), args((Object[]) sids));
    }

    @Override
    public boolean isMsgRecall(String mid) throws SQLException {
        IMMessage m = queryByMid(mid);
        return m != null && m.isRecalled();
    }

    @Override
    public void updateDeliveryState(String mid, int targetState) throws SQLException {
        dao().updateRaw("UPDATE Message SET msgDeliveryState=? WHERE mid=?", args(targetState, mid));
    }

    @Override
    public boolean hasUnread() {
        return queryUnread() > 0;
    }

    @Override
    public void clearAt() throws SQLException {
        dao().updateRaw("UPDATE Message SET isAtMe=0 WHERE isAtMe<>0", new String[0]);
    }

    @Override
    public void clearAtMsg(String sid) {
        update("UPDATE Message SET isAtMe=0 WHERE sId=? AND isAtMe<>0", args(sid));
    }

    @Override
    public void clearAll() {
        update("DELETE FROM Message", new String[0]);
    }

    @Override
    public List<IMMessage> queryByUnread(String sid, boolean at) throws SQLException {
        return list("sId=? AND " + UNREAD + (at ? " AND isAtMe=1" : "") + " ORDER BY " + MS, args(sid, me()));
    }

    /**
     * Asks the server for the recall notices after the last synced withdraw sq (kept as a local
     * setting), marks the recalled mids and stores the new sq.
     */
    @Override
    public void syncWithdraw() {
        long sq = 0;
        try {
            String last = SettingManager.get().getLocal(LAST_WITHDRAW_SQ);
            if (!ImTextUtils.isEmpty(last)) sq = Long.parseLong(last);
        } catch (Exception e) {
            LogManager.get().e(e);
        }
        ImRequest.prepareSyncWithdraw(sq).request(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ImResponse r = new ImResponse(response.getMsg());
                JsonObject data = r.isSuccess() ? r.getData() : null;
                if (data == null) return;
                try {
                    Set<String> sids = new HashSet<>();
                    if (data.has("withdraws")) for (JsonElement w : data.getAsJsonArray("withdraws")) {
                        JsonObject m = w.getAsJsonObject();
                        JsonElement body = m.get("body");
                        if (body != null && body.isJsonPrimitive()) body = JsonParser.parseString(body.getAsString());
                        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("mids")) continue;
                        for (JsonElement mid : body.getAsJsonObject().getAsJsonArray("mids")) {
                            IMMessage msg = queryByMid(mid.getAsString());
                            if (msg == null) continue;
                            updateDeliveryState(msg.getMid(), IMMessage.DeliveryState.MSG_RECALL.getState());
                            sids.add(msg.getSId());
                        }
                    }
                    if (data.has("lastWithdrawSq")) SettingManager.get().saveLocal(LAST_WITHDRAW_SQ, data.get("lastWithdrawSq").getAsString());
                    for (String sid : sids) SessionManager.get().restorePreMessage(queryLast(sid));
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            }

            @Override
            public void onFailure(Call call, Throwable cause) {
                LogManager.get().e(cause);
            }
        });
    }

    @Override
    public void updateVisible(String mid, int visible) throws SQLException {
        dao().updateRaw("UPDATE Message SET visible=? WHERE mid=?", args(visible, mid));
    }

    @Override
    public IMMessage parse(IMRawColumn raw, IMMessage msg) {
        if (msg == null) msg = new IMMessage();
        msg.setId(raw.getInt("id"));
        msg.setSId(raw.getString("sId"));
        msg.setScene(raw.getString("scene"));
        msg.setFId(raw.getString("fId"));
        msg.setFName(raw.getString("fName"));
        msg.setToId(raw.getString("toId"));
        msg.setType(raw.getInt("type"));
        msg.setSubType(raw.getInt("subType"));
        msg.setBody(raw.getString("body"));
        msg.setMid(raw.getString("mid"));
        msg.setTimestamp(raw.getLong("timestamp"));
        msg.setMsgDeliveryState(raw.getInt("msgDeliveryState"));
        msg.setMsgIsDeleted(raw.getInt("msgIsDeleted"));
        msg.setMsgIsRemoteRead(raw.getInt("msgIsRemoteRead"));
        msg.setIsLocalRead(raw.getInt("isLocalRead"));
        msg.setAtIds(raw.getString("atIds"));
        msg.setAtAppkeys(raw.getString("atAppkeys"));
        msg.setReadIds(raw.getString("readIds"));
        msg.setReadAppkeys(raw.getString("readAppkeys"));
        msg.setApp_key(raw.getString("app_key"));
        msg.setfApp(raw.getString("fApp"));
        msg.setSq(raw.getInt("sq"));
        msg.setIsAtMe(raw.getInt("isAtMe"));
        msg.setFlags(raw.getInt("flags"));
        msg.setVisible(raw.getInt("visible"));
        msg.setForwardId(raw.getString("forwardId"));
        msg.setSetting(raw.getString("setting"));
        msg.setPush(raw.getString("push"));
        msg.setRemoteExt(raw.getString("remoteExt"));
        msg.setMsgState(raw.getString("msgState"));
        msg.setMsgLocalSeq(raw.getString("msgLocalSeq"));
        msg.setMsgLocalExt(raw.getString("msgLocalExt"));
        msg.setMsgDownloadState(raw.getString("msgDownloadState"));
        return msg;
    }

    @Override
    public long countByBody(String body) {
        try {
            return value("SELECT COUNT(*) FROM Message WHERE body=?", args(body));
        } catch (SQLException e) {
            LogManager.get().e(e);
            return 0;
        }
    }

    @Override
    public void clearExpiredAt(long hoursAgo) throws SQLException {
        // Its one caller, ClearAtJob, passes the cut-off time in ms.
        dao().updateRaw("UPDATE Message SET isAtMe=0 WHERE isAtMe<>0 AND " + MS + "<?", args(hoursAgo));
    }

    /**
     * Marks my messages to the contact sid (a user id; body is its appkey) sent up to ts as read by
     * the remote side.
     */
    @Override
    public int markC2CMessageAsRead(String sid, String body, long ts) throws SQLException {
        String chatSid = SidManager.get().getChatSid(me(), sid);
        return dao().updateRaw("UPDATE Message SET msgIsRemoteRead=1 WHERE sId=? AND fId=? AND msgIsRemoteRead=0 AND " + MS + "<=?",
                args(chatSid, me(), ts));
    }

    @Override
    public void updateMsgLocalExt(String mid, String localExt) throws SQLException {
        dao().updateRaw("UPDATE Message SET msgLocalExt=? WHERE mid=?", args(localExt, mid));
    }

    /**
     * Renames the sender in one session: tid is the sender id, newName the session id and dutyName
     * the name to show (ImGroupNotice passes account, team id, nick in team).
     */
    @Override
    public long updateFname(String tid, String newName, String dutyName) {
        return update("UPDATE Message SET fName=? WHERE fId=? AND sId=?", args(dutyName, tid, newName));
    }

    /** A to-do carries flag bit 0x10 (markAsTodo, the to-do notice, ImTodoMsgSync); the callers pass todoId 0. */
    private static final String TODO = "(flags & 16)=16";

    @Override
    public List<IMMessage> getTodoMsgList(long todoId) throws SQLException {
        return list(TODO + " ORDER BY " + MS + " DESC", args());
    }

    @Override
    public long getTodoMsgCount(long todoId) throws SQLException {
        return value("SELECT COUNT(*) FROM Message WHERE " + TODO, args());
    }

    @Override
    public List<IMMessage> queryAtMsgList(String tid, boolean isAt) throws SQLException {
        return list("sId=? AND isAtMe=? AND " + SHOWN + " ORDER BY " + MS, args(tid, isAt ? 1 : 0));
    }

    /** Its callers (the @-me list and count, the to-do @ tab) pass false for the messages that @ the user. */
    @Override
    public List<IMMessage> queryAtMsgList(boolean isAt, long timestamp) throws SQLException {
        return list("isAtMe=? AND " + SHOWN + " AND " + MS + ">? ORDER BY " + MS, args(isAt ? 0 : 1, timestamp));
    }

    @Override
    public long queryAtMsgCount(boolean isAt, long timestamp) throws SQLException {
        return value("SELECT COUNT(*) FROM Message WHERE isAtMe=? AND " + SHOWN + " AND " + MS + ">?", args(isAt ? 0 : 1, timestamp));
    }

    /**
     * Messages of tid between startTime and endTime. ChatManagerImpl passes (sid, time, 50): an
     * endTime below startTime is taken as a row limit for the newest messages up to startTime.
     */
    @Override
    public List<IMMessage> queryAtMsgListUtil(String tid, long startTime, long endTime) throws SQLException {
        if (endTime < startTime) {
            return list("sId=? AND " + SHOWN + " AND (fId IS NULL OR fId<>?) AND " + MS + "<=? ORDER BY " + MS + " DESC LIMIT ?",
                    args(tid, me(), startTime, endTime));
        }
        return list("sId=? AND " + SHOWN + " AND " + MS + ">=? AND " + MS + "<=? ORDER BY " + MS, args(tid, startTime, endTime));
    }
}
