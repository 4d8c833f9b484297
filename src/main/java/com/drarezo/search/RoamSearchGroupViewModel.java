/*
 * Holds search filter state in public mutable fields that callers write and that both search paths
 * read. searchLocal turns the fields into a SQLite query over the local Message table and emits
 * parsed IMMessage objects on the main thread. getNetParams turns the same fields into a
 * SearchRequest for the network search. getRoamData then merges local and roaming pages.
 * getDefaultFilterList rebuilds the three filter entries and clears the sender and time filters,
 * so those fields must be set after it and before a search starts.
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

public class RoamSearchGroupViewModel extends ViewModel {
    /**
     * Written only by getDefaultFilterList (tab 2 sets true, tab 1 false); no method in this class
     * reads it.
     */
    public boolean isFilterRoam = false;
    /**
     * Empty means no keyword: there is no LIKE clause locally and no keyword in the network
     * request. searchLocal escapes a local copy for SQL and leaves this field as written, so
     * getNetParams and checkEmptyFilter see the original text.
     */
    public String filterKeyWord = "";
    public String filterSessionId = "";
    public String filterSenderId = "";
    /**
     * getNetParams treats both bounds as milliseconds and divides by 1000 to get seconds. A
     * filterEnd of 0 turns the local time filter off entirely, whatever filterBegin holds.
     */
    public long filterBegin = 0L;
    public long filterEnd = 0L;
    /**
     * Paging cursor for the network search. It is copied into the request only when non-empty, and
     * no method here changes it.
     */
    public String scrollId = "";
    public final int pageSize;

    public RoamSearchGroupViewModel() {
        // This fixed 20 is used only as the network page size; searchLocal ignores it and takes
        // its limit as a parameter.
        pageSize = 20;
    }

    public Observable<List<IMMessage>> searchLocal(int limit, int offset) {
        // fromCallable defers the query until subscription and runs it on a fresh
        // Schedulers.newThread thread each time, then delivers the list on the Android main
        // thread. The filter fields are read when the callable runs, not when searchLocal is
        // called.
        return Observable.fromCallable(() -> {
            String filterKeyWord = SqlUtils.sqliteEscape(this.filterKeyWord);
            String priority = "";
            String condition = "";
            if (!TextUtils.isEmpty(filterKeyWord)) {
                // The LIKE patterns declare '/' as the escape character, so the keyword must
                // already be escaped that way before it is spliced in. priority is 1 when the
                // sender's fName contains the keyword.
                priority = "message.fName LIKE '%" + filterKeyWord + "%' ESCAPE '/' AS priority, ";
                // SQLite lets WHERE refer to the SELECT alias priority, so a row passes when its
                // JSON text matches or, through 'OR priority = 1', when only the sender name
                // matches. Rows of subType 26 are matched on '$.body' and all others on '$.text'
                // or '$.title'. The whole OR group is parenthesised so the session, sender and
                // time ANDs still apply to every branch.
                condition = "AND (message.subType <> 26 AND json_extract(json_each.value,'$.text','$.title') LIKE '%" + filterKeyWord + "%' ESCAPE '/' " +
                        "OR message.subType = 26 AND json_extract(json_each.value,'$.body') LIKE '%" + filterKeyWord + "%' ESCAPE '/' " +
                        "OR priority = 1) ";
            }
            // otherId is toId unless toId equals the bound user id, in which case it falls back to
            // fId. For example, with last uid u1, toId u1 and fId u2 give u2, while toId g9 gives
            // g9. json_each yields one row per array element, so DISTINCT folds a message back to
            // one row when several elements match. Placeholders run in the order user id, sId,
            // fId, LIMIT, OFFSET. The time bounds are concatenated as literals and need no
            // argument, and BETWEEN includes both ends.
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
            // This argument comes first because the NULLIF placeholder in the SELECT list precedes
            // every WHERE placeholder.
            args.add(MxApplication.getInstance().getLastUid());
            // Session and sender arguments are added under the same isEmpty tests that added their
            // '?' to the SQL. Adding one without the other would shift every later argument.
            if (!TextUtils.isEmpty(filterSessionId)) {
                args.add(filterSessionId);
            }
            if (!TextUtils.isEmpty(filterSenderId)) {
                args.add(filterSenderId);
            }
            // LIMIT and OFFSET are bound last and passed as strings like the other arguments. For
            // example, limit 20 and offset 40 return the third page of 20 rows, newest first.
            args.add(String.valueOf(limit));
            args.add(String.valueOf(offset));
            //查询
            List<IMRawColumn> columns = MessageManager.get().query(searchSql, args.toArray(new String[0]));
            List<IMMessage> msgList = new ArrayList<>();
            for (IMRawColumn column : columns) {
                // Each raw row is parsed into a new IMMessage. The name column holds the TeamInfo
                // name when sId matches a team, and otherwise the message's fName.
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
     * 获取默认分组的FilterList
     * @return filter_list
     */
    public List<RoamFilterBean> getDefaultFilterList(int currentTab) {
        // Clears only the sender and time filters; filterKeyWord, filterSessionId and scrollId
        // keep their values.
        filterSenderId = "";
        filterBegin = 0L;
        filterEnd = 0L;
        List<RoamFilterBean> fList = new ArrayList<>();
        RoamFilterBean roamSearchFilterBean = new RoamFilterBean();
        RoamFilterBean personSender = new RoamFilterBean();
        RoamFilterBean timePeriod = new RoamFilterBean();
        roamSearchFilterBean.setFilterType(RoamFilterBean.NORMAL_TYPE);
        roamSearchFilterBean.setKey("local_roam_key");
        roamSearchFilterBean.setName(MxManager.getString(R.string.p_search_local_message));
        // Tab 1 selects local search and tab 2 roaming search. Any other value leaves isFilterRoam
        // unchanged and the source entry without a value.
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

        personSender.setFilterType(RoamFilterBean.CHOOSE_PERSON_TYPE);
        personSender.setKey("sender_key");
        personSender.setName(MxManager.getString(R.string.p_search_filter_sender));
        timePeriod.setFilterType(RoamFilterBean.DATE_TYPE);
        timePeriod.setKey("date_key");
        timePeriod.setName(MxManager.getString(R.string.p_search_filter_time));
        // The returned order is source, sender, time. Only the source entry carries a value.
        fList.add(roamSearchFilterBean);
        fList.add(personSender);
        fList.add(timePeriod);
        return fList;
    }

    /**
     * 检查筛选项是否都为空
     * @return true or false
     */
    public boolean checkEmptyFilter() {
        // Returns true only when keyword, sender and end time are all unset. filterSessionId and
        // filterBegin are not checked, so a begin time alone counts as empty, just as the query
        // ignores filterBegin while filterEnd is 0.
        return TextUtils.isEmpty(filterKeyWord) && TextUtils.isEmpty(filterSenderId) && filterEnd == 0L;
    }

    /**
     * Copies each filter into the request only when it is set, so an unset filter leaves that
     * request field at its SearchRequest default.
     */
    public SearchRequest getNetParams() {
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
            // Milliseconds are truncated to whole seconds; for example, 1500 ms becomes 1.
            request.setStartTime(filterBegin / 1000L);
        }

        if (filterEnd > 0) {
            Calendar calendar = Calendar.getInstance();
            // Adding 2 ms before truncating to local midnight moves an end time of 23:59:59.998 or
            // later onto the next day, so the request ends at the following midnight. Any earlier
            // time of day is cut back to that day's own midnight. The result is sent in seconds.
            calendar.setTimeInMillis(filterEnd + 2);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            request.setEndTime(calendar.getTimeInMillis() / 1000L);
        }

        // The page size is sent on every request, whether or not a scrollId is present.
        request.setPageSize(pageSize);
        return request;
    }

    public boolean shouldResetShow() {
        // Returns true when a sender or an end time is set; the keyword and session do not count.
        return !TextUtils.isEmpty(filterSenderId) || filterEnd != 0;
    }

    /**
     * Merges a roaming page with local results. With isFirst and a non-null roaming list, only the
     * roaming messages are returned and localMsgs is ignored. Without isFirst, local messages come
     * first, followed by the roaming ones. When roamDataBeans is null, localMsgs itself is
     * returned rather than a copy, or a new empty list if it is also null.
     */
    public List<IMMessage> getRoamData(List<IMMessage> localMsgs, List<RoamDataBean> roamDataBeans, boolean isFirst) {
        List<IMMessage> msgList = new ArrayList<>();
        if (isFirst && roamDataBeans != null) {
            for (RoamDataBean datum : roamDataBeans) {
                // Entries whose bean, data or message is null are skipped, so the result can be
                // shorter than roamDataBeans.
                if (datum != null && datum.getData() != null && datum.getData().getMsg() != null) {
                    msgList.add(datum.getData().getMsg());
                }
            }
        } else if (!isFirst && roamDataBeans != null) {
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
