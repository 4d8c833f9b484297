/*
 * Caches each service's menu list as one JSON string in a ServiceMenuLocalInfo row keyed by
 * service id. cache serializes the list with Gson and upserts the row, and get reads the row back
 * and parses it into a list.
 */
package com.branoro.serviceno.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.branoro.serviceno.dao.db.ServiceDatabaseHelper;
import com.branoro.serviceno.info.ServiceMenuInfo;
import com.branoro.serviceno.info.ServiceMenuLocalInfo;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

public class ServiceMenuDao extends BaseDao<ServiceMenuLocalInfo, String> {

    private Context context;

    public ServiceMenuDao(Context context) {
        this.context = context;
    }

    @Override
    public Dao<ServiceMenuLocalInfo, String> getDao() {
        return ServiceDatabaseHelper.getHelper(context).getServiceMenuLocalDao();
    }

    public ServiceMenuLocalInfo queryForServiceId(String serviceId) throws SQLException {
        QueryBuilder<ServiceMenuLocalInfo, String> builder = getDao().queryBuilder();
        builder.where().eq("sid", serviceId);
        return builder.queryForFirst();
    }

    /**
     * Reusing the found row keeps one row per service id, so createOrUpdate rewrites it instead of
     * adding a second. A SQLException is printed and dropped, which leaves the previous cache in
     * place.
     */
    public void cache(String serviceId, List<ServiceMenuInfo> list) {
        try {
            ServiceMenuLocalInfo info = queryForServiceId(serviceId);
            if (info == null) {
                info = new ServiceMenuLocalInfo();
                info.setServiceId(serviceId);
            }
            info.setContent(new Gson().toJson(list));
            getDao().createOrUpdate(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is cached or when the query or JSON parsing throws, so callers
     * must handle null.
     */
    public List<ServiceMenuInfo> get(String serviceId) {
        List<ServiceMenuInfo> infoList = null;
        try {
            ServiceMenuLocalInfo info = queryForServiceId(serviceId);
            // The TypeToken keeps the generic element type, so Gson builds ServiceMenuInfo objects
            // rather than untyped maps.
            Type type = new TypeToken<List<ServiceMenuInfo>>() {
            }.getType();
            if (info != null) {
                infoList = new Gson().fromJson(info.getContent(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }
}
