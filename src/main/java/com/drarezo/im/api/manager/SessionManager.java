/*
 * Declares the contract for conversation sessions: querying, saving, deleting and sorting
 * IMSession records, unread and @ counts per appkey or sid, sticky, mute and flag state, and
 * change notification. Nearly every storage method declares SQLException, and the notify and
 * refresh methods declare none. Callers obtain the implementation through get().
 */
package com.drarezo.im.api.manager;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.SessionFilterType;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * session manager
 */

public interface SessionManager {
    /**
     * Looks up the implementation through MIMClient.getManager keyed by this interface class and
     * returns it as-is.
     */
    static SessionManager get() {
        return MIMClient.getManager(SessionManager.class);
    }

    int getSortPosition(long timestamp, boolean filterTop);

    int getAllUnread(int appkey) throws SQLException;

    void syncDone();

    void doneUpdate();

    long queryLastSessionTimestamp();

    void updateExtraByOldExtra(String tid, String extra) throws SQLException;

    @Deprecated
    void updateExtraBySid(String tid, String extra) throws SQLException;


    void avatarChange(String tid);

    long countOf(int appkey) throws SQLException;

    long getCount() throws SQLException;

    String getLastUidString() throws SQLException;

    void notifyChanged();

    void notifyChanged(IMMessage msg);

    void notifyChanged(IMSession session);

    void save(IMSession session) throws SQLException;

    void save(List<IMSession> sessions) throws SQLException;

    IMSession query(String tid) throws SQLException;

    List<IMSession> querySticky() throws SQLException;

    List<IMSession> queryDraft() throws SQLException;

    boolean inGroupAid(String sid);

    void refreshGroupAid() throws SQLException;

    boolean inSNAid(String sid);

    boolean inMiXinAid(String sid);

    int hasGroupAidAt() throws SQLException;

    Integer getMiXInUnRead() throws SQLException;

    List<IMSession> getMiXinSession(long offset) throws SQLException;

    Integer getServiceNoUnRead() throws SQLException;

    int queryUnreadByAid(int appkey) throws SQLException;

    List<IMSession> queryAll() throws SQLException;

    int updateStickTop(String tid, boolean top) throws SQLException;

    int updateSessionName(String tid, String name) throws SQLException;

    void updateNameByTeam(List<TeamInfo> teams) throws SQLException;

    int removeSessionFlag(String tid, int flag) throws SQLException;

    int addSessionFlag(String tid, int flag) throws SQLException;

    void toggleTopSession(String sid, boolean top) throws SQLException;

    boolean doBatch(Set<String> addedTids, Set<String> updatedTids, Set<String> deletedTids) throws SQLException;

    /**
     * With no arguments, a call binds here rather than to the varargs overload below, and this
     * overload declares no checked exception. A call that passes sids goes to the varargs form,
     * which throws SQLException.
     */
    void refreshUnread();

    /**
     * Returns a Callable, so nothing runs until its call() is invoked. The caller chooses the
     * thread or executor, and any failure surfaces from call().
     */
    Callable<Boolean> refreshAidUnreadCount(int appkey, boolean refresh);

    void refreshUnread(String... sids) throws SQLException;

    void updateUnreadBySids(String[] sids) throws SQLException;

    List<IMSession> queryByAidType(int appkey, long startTimestamp, long endTimestamp) throws SQLException;

    List<IMSession> queryByAidType(int appkey, SessionFilterType filterType) throws SQLException;

    List<IMSession> queryBySids(List<String> sids) throws SQLException;

    IMSession groupCreate(TeamInfo teamInfo) throws SQLException;

    IMSession privateGroupCreate(TeamInfo teamInfo, String localSessionId) throws SQLException;

    IMSession createWithLatestMessage(IMSession.Builder builder) throws SQLException;

    void clear() throws SQLException;

    void clearUnread() throws SQLException;

    void restorePreMessage(IMMessage message) throws SQLException;

    void restoreSendFailedState() throws SQLException;

    /**
     * delete declares SQLException but deleteServer declares none. Passing no ids to either one
     * gives an empty array, not null.
     */
    void delete(String... tips) throws SQLException;

    void deleteServer(String... tips);

    void restorePreMessage(String localMsgId) throws SQLException;

    List<IMSession> query() throws SQLException;

    List<IMSession> queryByAidTypeAndAt(int appkey) throws SQLException;

    /**
     * Unlike hasReadBySids below, this varargs form declares no checked exception.
     */
    void hasRead(String... sids);

    List<IMSession> queryLikeName(String field, boolean isUid) throws SQLException;

    void hasReadBySids(String[] sids) throws SQLException;

    void hasReadBySids(String[] sids, long time) throws SQLException;

    void refreshHasAt(String... tids) throws SQLException;

    void refreshMute();

    boolean isMiXinSid(String tid);

    boolean isSticky(String tid);

    void refreshGroupAidAt() throws SQLException;

    void createOrUpdate(IMSession session) throws SQLException;

    /**
     * The annotation makes callers get a deprecation warning.
     */
    @Deprecated
    void migrateSessionDataToIM(List<IMSession> previewMessage) throws SQLException;

    IMSession decorateMute(IMSession imSession);

    boolean doMuteBatch(Set<String> addSids, Set<String> removeSids) throws SQLException;

}
