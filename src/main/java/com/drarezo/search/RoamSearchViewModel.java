/*
 * Holds search filter state, including a session filter, in public fields that callers write and
 * every method reads. searchLocal builds and runs a SQLite query over the local Message table from
 * those fields and emits IMMessage results on the main thread. getNetParams builds the matching
 * SearchRequest for the roaming search. getRoamData merges a roaming page with local results.
 * reset and getDefaultFilterList both rebuild the same four filter entries and clear filters. They
 * differ in whether the session filter is cleared and in where the source entry's value comes
 * from.
 */
package com.drarezo.search;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.sdk.MxManager;
import com.drarezo.search.bean.RoamDataBean;
import com.drarezo.search.bean.RoamFilterBean;
import com.drarezo.search.rest.SearchRequest;
import com.drarezo.util.SqlUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RoamSearchViewModel extends ViewModel {

    /**
     * reset reads this to choose the source entry's value (true shows the roaming label).
     * getDefaultFilterList sets it from the tab.
     */
    public boolean isFilterRoam = false;
    /**
     * Empty means no keyword filter. searchLocal escapes a copy for SQL and leaves this field as
     * written, so network requests and checkEmptyFilter see the raw text.
     */
    public String filterKeyWord = "";
    /**
     * Bound as an sId condition locally and sent as sid in the network request. reset clears it,
     * while getDefaultFilterList keeps it and shows the given session name for it.
     */
    public String filterSessionId = "";
    public String filterSenderId = "";
    /**
     * getNetParams treats both bounds as milliseconds. A filterEnd of 0 turns the local time
     * filter off, even when filterBegin is set.
     */
    public long filterBegin = 0L;
    public long filterEnd = 0L;
    /**
     * Network paging cursor. It is copied into the request only when non-empty, and no method here
     * changes it.
     */
    public String scrollId = "";
    public final int pageSize;

    public RoamSearchViewModel() {
        // Only the network request uses this 20; searchLocal takes its limit from the caller.
        pageSize = 20;
    }

    public Observable<List<IMMessage>> searchLocal(int limit, int offset) {
        // Nothing runs until subscription. Each subscription then runs the query on a new
        // Schedulers.newThread thread and delivers on the Android main thread, reading the filter
        // fields at that moment.
        return Observable.fromCallable(() -> {
            String keyWord = SqlUtils.sqliteEscape(filterKeyWord);
            String priority = "";
            String condition = "";
            if (!TextUtils.isEmpty(keyWord)) {
                // The LIKE patterns use '/' as the escape character, which is why the keyword is
                // escaped first. The priority column is 1 when the sender's fName contains the
                // keyword.
                priority = "message.fName LIKE '%" + keyWord + "%' ESCAPE '/' AS priority, ";
                // WHERE may refer to the SELECT alias priority in SQLite, so a sender-name hit
                // alone admits a row through 'OR priority = 1'. subType 26 is matched on '$.body'
                // and the rest on '$.text' or '$.title'. The group is parenthesised so the later
                // AND filters bind to every branch.
                condition = "AND (message.subType <> 26 AND json_extract(json_each.value,'$.text','$.title') LIKE '%" + keyWord + "%' ESCAPE '/' " +
                        "OR message.subType = 26 AND json_extract(json_each.value,'$.body') LIKE '%" + keyWord + "%' ESCAPE '/' " +
                        "OR priority = 1) ";
            }

            // otherId is fId when toId equals the bound user id, and toId otherwise. For example,
            // uid u1 with toId u1 and fId u2 gives u2. json_each emits one row per element of the
            // array, and DISTINCT collapses repeated matches of one message. Placeholder order is
            // user id, sId, fId, LIMIT, OFFSET. The time bounds are inlined literals with
            // inclusive BETWEEN.
            String searchSql = "SELECT distinct Message.* ,IFNull(TeamInfo.name,Message.fName) AS name,IFNull(NullIF(toId,?),fId) AS otherId, " + priority +
                    "CASE " +
                    "WHEN message.subType = 1 THEN json_array(json_object('text',message.body)) " +
                    "WHEN message.subType = 13 AND message.type = 2 THEN json_array(json_object('text',json_extract(message.body,'$.team_bulletin.content'))) " +
                    "WHEN message.subType = 7 OR message.subType = 71 THEN json_array(json_object('text',json_extract(message.body,'$.fName'))) " +
                    "WHEN message.subType = 334 THEN json_array(json_object('text',message.body)) " +
                    "WHEN message.subType = 2 THEN json_array(json_object('text',json_extract(message.body,'$.title'))) " +
                    "WHEN json_valid(message.body) = 1 AND json_array_length(message.body) > 1 THEN message.body " +
                    "WHEN json_valid(message.body) = 1 THEN json_array(message.body) " +
                    "ELSE json_array() END " +
                    "AS content " +
                    "FROM Message ,json_each(content) " +
                    "LEFT JOIN TeamInfo " +
                    "ON Message.sId = TeamInfo.team_id " +
                    "WHERE ((Message.type = 1 AND (message.subType = 1 OR message.subType = 2 OR message.subType = 7 OR message.subType = 71 OR message.subType = 334 OR message.subType = 11 OR message.subType = 16 OR message.subType = 17 OR message.subType = 18 OR message.subType = 22 OR message.subType = 26 OR message.subType = 27 OR message.subType = 40)) OR (Message.type = 2 AND message.subType = 13)) AND Message.msgDeliveryState <> 3 AND Message.msgIsDeleted = 0 AND Message.visible = 1 " +
                    condition
                    + (!TextUtils.isEmpty(filterSessionId) ? "AND message.sId = ? " : "")
                    + (!TextUtils.isEmpty(filterSenderId) ? "AND message.fId = ? " : "")
                    + (filterEnd != 0L ? "AND message.timestamp BETWEEN " + filterBegin + " AND " + filterEnd + " " : "")
                    + "ORDER BY message.timestamp DESC LIMIT ? OFFSET ? ;";

            // bound arguments in placeholder order
            List<String> args = new ArrayList<>();
            // Bound first because the NULLIF placeholder in the SELECT list comes before every
            // WHERE placeholder.
            args.add(MxApplication.getInstance().getLastUid());
            // These tests must mirror the ones that appended 'message.sId = ?' and 'message.fId =
            // ?'. Otherwise the LIMIT and OFFSET values would land on the wrong placeholders.
            if (!TextUtils.isEmpty(filterSessionId)) {
                args.add(filterSessionId);
            }
            if (!TextUtils.isEmpty(filterSenderId)) {
                args.add(filterSenderId);
            }
            // limit and offset are bound as strings; for example, limit 20 and offset 20 return
            // rows 21 to 40, newest first.
            args.add(String.valueOf(limit));
            args.add(String.valueOf(offset));
            List<IMRawColumn> columns = MessageManager.get().query(searchSql, args.toArray(new String[0]));
            List<IMMessage> msgList = new ArrayList<>();
            for (IMRawColumn column : columns) {
                // Each row becomes a fresh IMMessage. The name column is the team name when sId
                // matches TeamInfo, and the message's fName otherwise.
                IMMessage msg = new IMMessage();
                MessageManager.get().parse(column, msg);
                // hit name 显示在第二个位置
                msg.setTag(2, column.getString("name"));
                msg.serial();
                msgList.add(msg);
            }
            return msgList;
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 重置fliter list
     *
     * @return 重置后的列表
     */
    public List<RoamFilterBean> reset() {
        // Clears the session, sender and time filters. The keyword, scrollId and isFilterRoam
        // survive, so the source entry keeps showing the current mode.
        filterSessionId = "";
        filterSenderId = "";
        filterBegin = 0L;
        filterEnd = 0L;
        List<RoamFilterBean> fList = new ArrayList<>();
        RoamFilterBean roamSearchFilterBean = new RoamFilterBean();
        RoamFilterBean sessionChooseFilter = new RoamFilterBean();
        RoamFilterBean personSender = new RoamFilterBean();
        RoamFilterBean timePeriod = new RoamFilterBean();
        roamSearchFilterBean.setFilterType(RoamFilterBean.NORMAL_TYPE);
        roamSearchFilterBean.setKey("local_roam_key");
        // The entry's name is always the local label; only its value switches between the local
        // and roaming labels.
        roamSearchFilterBean.setName(MxManager.getString(R.string.p_search_local_message));
        if (isFilterRoam) {
            roamSearchFilterBean.setValue(MxManager.getString(R.string.p_search_roam_message));
        } else {
            roamSearchFilterBean.setValue(MxManager.getString(R.string.p_search_local_message));
        }

        // reset leaves the session entry without a value, matching the session filter it has just
        // cleared.
        sessionChooseFilter.setFilterType(RoamFilterBean.CHOOSE_SESSIN_TYPE);
        sessionChooseFilter.setKey("session_key");
        sessionChooseFilter.setName(MxManager.getString(R.string.p_search_filter_session));
        personSender.setFilterType(RoamFilterBean.CHOOSE_PERSON_TYPE);
        personSender.setKey("sender_key");
        personSender.setName(MxManager.getString(R.string.p_search_filter_sender));
        timePeriod.setFilterType(RoamFilterBean.DATE_TYPE);
        timePeriod.setKey("date_key");
        timePeriod.setName(MxManager.getString(R.string.p_search_filter_time));
        // Entry order is source, session, sender, time, the same order that getDefaultFilterList
        // returns.
        fList.add(roamSearchFilterBean);
        fList.add(sessionChooseFilter);
        fList.add(personSender);
        fList.add(timePeriod);
        return fList;
    }

    /**
     * 获取默认的筛选项列表
     *
     * @param currentTab 当前TAB
     * @return 默认的筛选项列表
     */
    public List<RoamFilterBean> getDefaultFilterList(int currentTab, String sessionName) {
        // Unlike reset, this keeps filterSessionId, so a session chosen before the call stays
        // active and is shown in its entry.
        filterSenderId = "";
        filterBegin = 0L;
        filterEnd = 0L;
        List<RoamFilterBean> fList = new ArrayList<>();
        RoamFilterBean roamSearchFilterBean = new RoamFilterBean();
        RoamFilterBean sessionChooseFilter = new RoamFilterBean();
        RoamFilterBean personSender = new RoamFilterBean();
        RoamFilterBean timePeriod = new RoamFilterBean();
        roamSearchFilterBean.setFilterType(RoamFilterBean.NORMAL_TYPE);
        roamSearchFilterBean.setKey("local_roam_key");
        roamSearchFilterBean.setName(MxManager.getString(R.string.p_search_local_message));
        // Tab 1 means local search and tab 2 roaming search. Any other value leaves isFilterRoam
        // as it was and the source entry without a value.
        switch (currentTab) {
            case 1:
                isFilterRoam = false;
                roamSearchFilterBean.setValue(MxManager.getString(R.string.p_search_local_message));
                break;
            case 2:
                isFilterRoam = true;
                roamSearchFilterBean.setValue(MxManager.getString(R.string.p_search_roam_message));
                break;
            default:
                break;
        }

        sessionChooseFilter.setFilterType(RoamFilterBean.CHOOSE_SESSIN_TYPE);
        sessionChooseFilter.setKey("session_key");
        sessionChooseFilter.setName(MxManager.getString(R.string.p_search_filter_session));
        // The session entry shows sessionName only when a session id is already set. sessionName
        // itself is not checked for null or empty.
        if (!TextUtils.isEmpty(filterSessionId)) {
            sessionChooseFilter.setValue(sessionName);
        }

        personSender.setFilterType(RoamFilterBean.CHOOSE_PERSON_TYPE);
        personSender.setKey("sender_key");
        personSender.setName(MxManager.getString(R.string.p_search_filter_sender));
        timePeriod.setFilterType(RoamFilterBean.DATE_TYPE);
        timePeriod.setKey("date_key");
        timePeriod.setName(MxManager.getString(R.string.p_search_filter_time));
        fList.add(roamSearchFilterBean);
        fList.add(sessionChooseFilter);
        fList.add(personSender);
        fList.add(timePeriod);
        return fList;
    }

    /**
     * 检查筛选项是否都为空
     *
     * @return true or false
     */
    public boolean checkEmptyFilter() {
        // Returns true only when keyword, session, sender and end time are all unset. filterBegin
        // alone counts as empty, matching the query, which ignores it while filterEnd is 0.
        return TextUtils.isEmpty(filterKeyWord) && TextUtils.isEmpty(filterSessionId) && TextUtils.isEmpty(filterSenderId) && filterEnd == 0L;
    }

    public boolean shouldResetShow() {
        // Returns true when a session, sender or end time is set; a keyword alone gives false.
        return !TextUtils.isEmpty(filterSessionId) || !TextUtils.isEmpty(filterSenderId) || filterEnd != 0;
    }

    /**
     * 获取请求参数
     * @return searchRequest
     */
    public SearchRequest getNetParams() {
        // Each filter is copied only when set, so unset ones stay at the SearchRequest defaults.
        SearchRequest request = new SearchRequest();
        if (!TextUtils.isEmpty(scrollId)) {
            request.setScrollId(scrollId);
        }

        if (!TextUtils.isEmpty(filterKeyWord)) {
            request.setKeyword(filterKeyWord);
        }

        if (!TextUtils.isEmpty(filterSessionId)) {
            request.setSid(filterSessionId);
        }

        if (!TextUtils.isEmpty(filterSenderId)) {
            request.setfId(filterSenderId);
        }

        if (filterBegin > 0) {
            // Converted to whole seconds by truncation; for example, 999 ms becomes 0 and then
            // fails no check, since the > 0 test was made on milliseconds.
            request.setStartTime(filterBegin / 1000L);
        }

        if (filterEnd > 0) {
            Calendar calendar = Calendar.getInstance();
            // The extra 2 ms push an end of 23:59:59.998 or .999 past midnight, so truncation
            // yields the next day's midnight. An earlier end such as 15:00 is cut back to the same
            // day's midnight. The result is divided into seconds.
            calendar.setTimeInMillis(filterEnd + 2);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            request.setEndTime(calendar.getTimeInMillis() / 1000L);
        }

        // The page size is always 20 and is sent even on the first request, when there is no
        // scrollId.
        request.setPageSize(pageSize);
        return request;
    }

    /**
     * 获取漫游的数据
     * @param localMsgs 本地数据
     * @param roamDataBeans 漫游数据
     * @param isFirst 是否第一次漫游
     */
    public List<IMMessage> getRoamData(List<IMMessage> localMsgs, List<RoamDataBean> roamDataBeans, boolean isFirst) {
        List<IMMessage> msgList = new ArrayList<>();
        if (isFirst && roamDataBeans != null) {
            for (RoamDataBean datum : roamDataBeans) {
                // Beans with a null bean, data or message are dropped silently.
                if (datum != null && datum.getData() != null && datum.getData().getMsg() != null) {
                    msgList.add(datum.getData().getMsg());
                }
            }
        } else if (!isFirst && roamDataBeans != null){
            List<IMMessage> roamList = new ArrayList<>();
            for (RoamDataBean datum : roamDataBeans) {
                if (datum != null && datum.getData() != null && datum.getData().getMsg() != null) {
                    roamList.add(datum.getData().getMsg());
                }
            }
            if (localMsgs != null) {
                msgList.addAll(localMsgs);
            }
            msgList.addAll(roamList);
        } else {
            if (localMsgs == null) {
                return new ArrayList<>();
            }
            return localMsgs;
        }
        return msgList;
    }

}
