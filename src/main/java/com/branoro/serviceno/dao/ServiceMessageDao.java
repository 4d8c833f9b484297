/*
 * Gives access to the ServiceMessageInfo table through the shared ServiceDatabaseHelper; every
 * operation comes from BaseDao or from the returned ORMLite Dao.
 */
package com.branoro.serviceno.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.branoro.serviceno.dao.db.ServiceDatabaseHelper;
import com.branoro.serviceno.info.ServiceMessageInfo;

@SuppressWarnings("all")
public class ServiceMessageDao extends BaseDao<ServiceMessageInfo, Integer> {

    public Context context;

    public ServiceMessageDao(Context context) {
        this.context = context;
    }

    @Override
    public Dao<ServiceMessageInfo, Integer> getDao() {
        return ServiceDatabaseHelper.getHelper(context).getServiceMessageDao();
    }
}
