/*
 * Reads and writes ServiceInfo rows by their sid column, fetching the ORMLite Dao from the shared
 * ServiceDatabaseHelper on every call. Lookups for display skip rows flagged blocked or deleted,
 * while count, insert and delete match on sid alone.
 */
package com.branoro.serviceno.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.branoro.serviceno.dao.db.ServiceDatabaseHelper;
import com.branoro.serviceno.info.ServiceInfo;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Nonnull;

@SuppressWarnings("all")
public class ServiceDao extends BaseDao<ServiceInfo,String>{
    private Context context;

    public ServiceDao(Context context) {
        this.context = context;
    }

    @Override
    public Dao<ServiceInfo, String> getDao() {
        return ServiceDatabaseHelper.getHelper(context).getServiceDao();
    }

    /**
     * Counts every row with this sid, including blocked or deleted ones; insert relies on this.
     */
    public long count(String sid) throws SQLException {
        QueryBuilder<ServiceInfo, String> builder = getDao().queryBuilder();
        Where<ServiceInfo, String> where = builder.where();
        where.eq("sid", sid);
        return builder.countOf();
    }

    /**
     * Subscribed services are rows with isBlock 0, isDeleted 0 and hasSubed true; an empty list
     * comes back when none match.
     */
    @Nonnull
    public List<ServiceInfo> querySubed() throws SQLException {
        QueryBuilder<ServiceInfo, String> builder = getDao().queryBuilder();
        Where<ServiceInfo,String> where = builder.where();
        Integer zero = 0;
        where.eq("isBlock", zero)
                .and().eq("isDeleted", zero)
        .and().eq("hasSubed", true);
        return builder.query();
    }

    /**
     * Returns null when no row with this sid is both unblocked and undeleted.
     */
    public ServiceInfo queryForSid(String sid) throws SQLException {
        QueryBuilder<ServiceInfo, String> builder = getDao().queryBuilder();
        Where<ServiceInfo,String> where = builder.where();
        Integer zero = 0;
        where.eq("sid",sid)
                .and().eq("isBlock", zero)
                .and().eq("isDeleted", zero);
        return builder.queryForFirst();
    }

    /**
     * An existing row with the same sid, even a blocked or deleted one, is never overwritten here;
     * createOrUpdate is the way to refresh it.
     */
    public void insert(ServiceInfo info) throws SQLException {
        if(count(info.getSid())>0){
            return;
        }
        getDao().createIfNotExists(info);
    }

    public void deleteForId(String sid) throws SQLException {
        DeleteBuilder<ServiceInfo,String> builder = getDao().deleteBuilder();
        Where<ServiceInfo,String> where = builder.where();
        where.eq("sid",sid);
        builder.delete();
    }
}
