package com.drarezo.im.api.manager;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.im.api.model.ImBizMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.rest.ImResult;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * message manager
 */

public interface MessageManager {
    /**
     * Hands the interface class to MIMClient.getManager as its key and returns that result
     * unchanged; no instance is created here.
     */
    static MessageManager get() {
        return MIMClient.getManager(MessageManager.class);
    }

    /**
     * Runs the raw SELECT sql with args bound to its placeholders (the search screens build it).
     * The result is IMRawColumn rows rather than IMMessage objects; parse() below takes such a row
     * together with an IMMessage.
     */
    List<IMRawColumn> query(String sql, String... args);

    List<IMMessage> query(String sid, long startTime, long endTime) throws SQLException;

    long queryForKeywordCount(String sid, String keyword, String... mids) throws SQLException;

    List<IMMessage> queryChatList(String sid, long startTime, long endTime, boolean asc) throws SQLException;

    List<IMMessage> queryNotices(String sid) throws SQLException;

    /**
     * A single String argument binds to queryByMid(String) below, which returns one IMMessage.
     * This list overload runs only for zero mids, two or more mids, or an explicit String[].
     */
    List<IMMessage> queryByMid(String... mids);

    IMMessage queryById(int id) throws SQLException;

    IMMessage querySent(int id) throws SQLException;

    /**
     * The argument's static type picks between this and the int overload above, so a numeric id
     * held in a String goes here as a mid.
     */
    IMMessage querySent(String mid) throws SQLException;

    IMMessage queryByMid(String mid);

    List<IMMessage> query(String sid, MessageType type, MessageType.SubType subType) throws SQLException;

    List<IMMessage> queryLike(String sid, MessageType type, MessageType.SubType subType) throws SQLException;

    List<IMMessage> query(String sid, MessageType type, MessageType.SubType subType, long begin_time, long end_time) throws SQLException;

    /**
     * These three paging variants are anchored by a timestamp, an endId or a beginId, with count
     * limiting the page. They declare the broad Exception, so callers must catch more than
     * SQLException.
     */
    List<IMMessage> getLocalMessage(String sid, long time, int count, int... types) throws Exception;

    List<IMMessage> getLocalMessageByEndId(String sid, String endId, int count, int... types) throws Exception;

    List<IMMessage> getLocalMessageByBeginId(String sid, String beginId, int count, int... types) throws Exception;

    IMMessage queryLast(String sid);

    /**
     * 用于AT功能，先查询最后一条@我的消息，然后根据这条@我的消息的时间戳来标记used的次数
     * 查找会话中最后@我的消息列表，而不是@的最后一个，如联系人分组1有群A和群B，群A中有3个人@我
     * 而联系人分组1未读数为10, 在列表中不需要显示 有人@我字样
     * 此时如需点击列表跳转到被@的群组的
     * 则需要从群A联系人分组中查24条最近的消息，符合拿到被@的消息
     */
    IMMessage queryLastAtMsg(String sid, String mid) throws SQLException;

    /**
     * 返回消息在会话中的位置（比我新的消息条数+1)
     */
    int getMsgPositionByTime(String sid, long time);

    int getMsgOffset(String sid, long time);

    int queryCount(String sid);


    /**
     * 根据表的_id返回当前消息距离比自己更新的消息数
     */
    long queryMsgOffset(IMMessage message) throws SQLException;

    int queryUnread();

    int queryUnread(String sid, long time);

    /**
     * The annotation makes callers get a deprecation warning. queryUnread() with no arguments
     * binds to the no-argument overload above, never to this one, because Java prefers a
     * non-varargs match.
     */
    @Deprecated
    int queryUnread(String... sids);

    Map<String, Integer> queryAllUnread();

    void createOrUpdate(IMMessage message) throws SQLException;

    /**
     * 保存缓存的消息到数据库
     *
     * @param list
     * @throws SQLException
     */
    void createOrUpdate(List<IMMessage> list) throws SQLException;

    /**
     * timeline同步消息完毕，保存拉取到的消息到数据库，如果数据库存在，则期望更新状态，
     * 如已编辑，已撤回状态，则不能更新(因为撤回消息后消息的显示文本会过时，需重新生成)
     *
     * @param list 待保存的消息
     * @throws SQLException
     */
    void createOrUpdateWhenTodoSync(List<ImBizMessage> list) throws SQLException;

    void createOrUpdateForNotify(IMMessage message) throws SQLException;

    int remove(IMMessage message);

    int remove(String sid, String mid, String mids);

    long queryUnreadCount(String sid, MessageType type, MessageType.SubType sub_type) throws SQLException;

    @Deprecated
    void createTeamMsg(TeamInfo team);

    int queryAtMsgCount(String... sids);

    int addMsgFlag(String mid, int flag) throws SQLException;

    int removeMsgFlag(String mid, int flag) throws SQLException;

    /**
     * cols and vals are separate arrays, as are key and values in queryForFlag, so each name lines
     * up with the value at the same index.
     */
    int updateMessage(String mid, String[] cols, Object[] vals) throws SQLException;

    int createIfNotExists(IMMessage message) throws SQLException;

    <T extends IMMessage> int createIfNotExists(List<T> ims) throws SQLException;

    List<IMMessage> queryForFlag(int flag, String[] key, Object[] values) throws SQLException;

    Set<String> getUnreadSid();


    void restoreSendFailedState() throws SQLException;

    void clearUnread();

    void clear(String sid);

    void updateReadStateForAll(boolean read);

    /**
     * Sync results come only through the returned Observable, never as a direct return value. Most
     * overloads wrap each emitted list in ImResult, but the sid, beginTag and count overload emits
     * bare ImBizMessage lists.
     */
    Observable<ImResult<List<IMMessage>>> syncRoamingMessage(final String sid, int... types);

    /**
     * 同步消息，并设置相关状态
     *
     * @param appkey          appkey
     * @param pullCount       每次拉取的消息数量
     * @param beginMessageTag 从第几条开始拉，用于断点同步
     * @param sid             sid
     * @return observable of message batch 每次同步的消息列表
     */
    Observable<ImResult<List<ImBizMessage>>> syncRoamingMessage(int appkey, int pullCount, Long beginMessageTag,
                                                                String sid, int... types);

    Observable<List<ImBizMessage>> syncRoamingMessage(String sid, String beginTag, int count, int... types);

    Observable<ImResult<List<ImBizMessage>>> syncRoamingMessage(int appkey, String exactTime, String sid, int... types);

    /**
     * These are blocking counterparts of the roaming sync. They return lists directly and declare
     * Exception.
     */
    List<ImBizMessage> getRoamingMessage(String sid, long time, int count, int... types) throws Exception;

    List<ImBizMessage> getRoamingMessageByEndId(String sid, String endId, int count, int... types) throws Exception;

    List<ImBizMessage> getRoamingMessageByBeginId(String sid, String beginId, int count, int... types) throws Exception;


    int changeAtMeState(boolean hasReadAt, String... sids) throws SQLException;

    void hasRead(String sid) throws SQLException;

    /**
     * 对一批 sessions 进行已读
     *
     * @param sid 会话id列表
     */
    void hasReadBySids(String sid);

    /**
     * A lone String binds to hasReadBySids(String) above, so this overload runs only when the
     * argument's static type is String[].
     */
    void hasReadBySids(String[] sids);

    boolean isMsgRecall(String mid) throws SQLException;

    /**
     * 更新指定消息状态为目标状态
     *
     * @param targetState 目标状态
     * @param mid         消息mid
     * @throws SQLException
     */
    void updateDeliveryState(String mid, int targetState) throws SQLException;

    boolean hasUnread();

    void clearAt() throws SQLException;

    void clearAtMsg(String sid);

    void clearAll();

    List<IMMessage> queryByUnread(String sid, boolean at) throws SQLException;

    void syncWithdraw();

    void updateVisible(String mid, int visible) throws SQLException;

    IMMessage parse(IMRawColumn raw, IMMessage msg);

    long countByBody(String body);

    void clearExpiredAt(long hoursAgo) throws SQLException;

    int markC2CMessageAsRead(String sid, String body, long ts) throws SQLException;

    void updateMsgLocalExt(String mid, String localExt) throws SQLException;

    long updateFname(String tid, String newName, String dutyName);

    List<IMMessage> getTodoMsgList(long todoId) throws SQLException;

    long getTodoMsgCount(long todoId) throws SQLException;

    List<IMMessage> queryAtMsgList(String tid, boolean isAt) throws SQLException;

    List<IMMessage> queryAtMsgList(boolean isAt, long timestamp) throws SQLException;


    long queryAtMsgCount(boolean isAt, long timestamp) throws SQLException;


    /**
     * This is the ranged form of queryAtMsgList(tid, isAt), bounded by startTime and endTime.
     */
    List<IMMessage> queryAtMsgListUtil(String tid, long startTime, long endTime) throws SQLException;
}
