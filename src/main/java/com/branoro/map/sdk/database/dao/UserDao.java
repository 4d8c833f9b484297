/*
 * Reads user records from the current employee's database, resolving the table through the
 * employee id on each call, and finds the user who logged in most recently.
 */
package com.branoro.map.sdk.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.drarezo.mam.MamSdk;
import com.branoro.map.sdk.database.MamOpenHelper;
import com.branoro.map.sdk.model.MapUserInfo;

import java.sql.SQLException;

public class UserDao extends BaseDao<MapUserInfo, String> {
    private Context context;

    private UserDao(Context context) {
        this.context = context;
    }

    private static UserDao instance;

    public static UserDao getInstance(Context context) {
        // Lazy singleton bound to the application context; getDao resolves the database afresh
        // each time, so the instance holds no per-user state.
        if (instance == null) {
            instance = new UserDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Dao<MapUserInfo, String> getDao() throws SQLException {
        return MamOpenHelper.getByEmpId(context, MamSdk.empId()).getUserDao();
    }

    public MapUserInfo getLastLoginUser() throws SQLException {
        QueryBuilder<MapUserInfo, String> queryBuilder = getDao().queryBuilder();
        // Rows with no lastLoginTime are excluded, the rest sort newest first, and null comes back
        // when none qualify.
        queryBuilder.where().isNotNull("lastLoginTime");
        queryBuilder.orderBy("lastLoginTime", false);
        return queryBuilder.queryForFirst();
    }
}
