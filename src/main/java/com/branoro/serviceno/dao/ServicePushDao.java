/*
 * Queries and deletes ServicePushInfo rows for one service (sid). Paging and latest-message
 * lookups both sort by pushTime descending. Only the page query also hides rows whose pushTime
 * lies beyond a cutoff eight hours ahead of the device clock.
 */
package com.branoro.serviceno.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.branoro.serviceno.dao.db.ServiceDatabaseHelper;
import com.branoro.serviceno.info.ServicePushInfo;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public class ServicePushDao extends BaseDao<ServicePushInfo,Integer> {
    private Context context;

    public ServicePushDao(Context context) {
        this.context = context;
    }

    @Override
    public Dao<ServicePushInfo, Integer> getDao() {
        return ServiceDatabaseHelper.getHelper(context).getServicePushDao();
    }

    public List<ServicePushInfo> queryPageForSid(String sid, int currentPage, int count) throws SQLException {
        //需要手动加8小时
        QueryBuilder<ServicePushInfo, Integer> builder = getDao().queryBuilder();
        // 28800000 ms is 8 hours. For example, at a device time of 10:00 the cutoff is 18:00, so
        // rows with pushTime at or after 18:00 are left out.
        long MILLIS_OF_HOUR8 = 28800000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(MILLIS_OF_HOUR8 + new Date().getTime());
        builder.where().eq("sid", sid)
                .and().lt("pushTime", calendar.getTime());
        //按推送时间降序排序
        builder.orderBy("pushTime", false);
        // The offset counts rows, not pages: currentPage rows are skipped and at most count rows
        // follow.
        builder.offset(Long.valueOf(currentPage));
        builder.limit(Long.valueOf(count));
        return builder.query();
    }

    public void deleteForSid(String sid) throws SQLException {
        DeleteBuilder<ServicePushInfo, Integer> builder = getDao().deleteBuilder();
        Where<ServicePushInfo, Integer> where = builder.where();
        where.eq("sid", sid);
        builder.delete();
    }

    /**
     * Blank, "0" and "-1" push ids return null without touching the database. Any other id returns
     * the first row with that pushId, or null if there is none.
     */
    public ServicePushInfo queryServiceMsgForPushId(String pushId) throws Exception {
        if (TextUtils.isEmpty(pushId) || TextUtils.equals(pushId, "0") || TextUtils.equals(pushId, "-1")) {
            return null;
        }
        QueryBuilder<ServicePushInfo, Integer> builder = getDao().queryBuilder();
        builder.where().eq("pushId", pushId);
        return builder.queryForFirst();
    }

    /**
     * 获取最新一条消息
     *
     * @param sid
     * @return
     * @throws SQLException
     */
    public ServicePushInfo queryLatest(String sid) throws SQLException {
        // Unlike queryPageForSid there is no time cutoff, so a row dated ahead of the clock can be
        // the latest.
        QueryBuilder<ServicePushInfo, Integer> builder = getDao().queryBuilder();
        builder.where().eq("sid", sid);

        //按推送时间降序排序
        builder.orderBy("pushTime", false);

        return builder.queryForFirst();
    }
}
