/*
 * Keeps a usage history for each module, made of a count and a last-use time, in the current
 * employee's database. increaseCount looks up a module's row and either bumps it or inserts the
 * first one. The queries read the table back ranked by count or by recency. Recency queries and
 * bulk deletes also consult the module table through the ModuleDao that the singleton gets in
 * init, which must run after the constructor has stored the context.
 */
package com.branoro.map.sdk.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.drarezo.mam.MamSdk;
import com.branoro.map.sdk.database.MamOpenHelper;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ModuleHistoryDao extends BaseDao<ModuleHistoryInfo, Integer> {

    private static ModuleHistoryDao instance;

    private ModuleHistoryDao(Context context) {
        this.context = context;
    }

    /**
     * Builds the single instance lazily from the application context, so no shorter-lived context
     * is kept.
     */
    public static ModuleHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleHistoryDao(context.getApplicationContext());
            instance.init();
        }
        return instance;
    }

    private void init() {
        mModuleDao = ModuleDao.getInstance(context);
    }

    private Context context;
    ModuleDao mModuleDao;

    @Override
    public Dao<ModuleHistoryInfo, Integer> getDao() throws SQLException {
        // Resolved on every call from the current empId, so each method works on whichever
        // employee's database is current at that moment.
        return MamOpenHelper.getByEmpId(context, MamSdk.empId()).getModuleHistoryDao();
    }

    public ModuleHistoryInfo queryForModuleId(String moduleId) throws SQLException {
        QueryBuilder<ModuleHistoryInfo, Integer> queryBuilder = getDao().queryBuilder();
        // Returns the first match or null; identifier is the foreign column that holds the
        // module's key.
        queryBuilder.where().eq("identifier", moduleId);
        return queryBuilder.queryForFirst();
    }

    public List<ModuleHistoryInfo> queryForCount(long limit) throws SQLException {
        QueryBuilder<ModuleHistoryInfo, Integer> queryBuilder = getDao().queryBuilder();
        // Sorted by count in descending order, so the most-used modules come first, capped at
        // limit rows.
        queryBuilder.orderBy("count", false);
        queryBuilder.limit(limit);
        return queryBuilder.query();
    }

    public List<ModuleHistoryInfo> queryForLastTime(long limit) throws SQLException {
        QueryBuilder<ModuleHistoryInfo, Integer> queryBuilder = getDao().queryBuilder();
        QueryBuilder<ModuleInfo, String> moduleInfoQueryBuilder = mModuleDao.getDao().queryBuilder();
        // The join filters history rows by module flags: only rows for modules that are neither
        // hidden nor deprecated are kept, newest lastTime first.
        queryBuilder.join(moduleInfoQueryBuilder);
        queryBuilder.orderBy("lastTime", false);
        moduleInfoQueryBuilder.where()
                .eq("hidden",false)
                .and().eq("deprecated",false);
        queryBuilder.limit(limit);
        return queryBuilder.query();
    }


    public void deleteAll() throws SQLException {
        DeleteBuilder<ModuleHistoryInfo, Integer> deleteBuilder = getDao().deleteBuilder();
        QueryBuilder<ModuleInfo, String> moduleInfoQueryBuilder = mModuleDao.getDao().queryBuilder();
        // Removes only history rows whose identifier also appears in the module table.
        deleteBuilder.where().in("identifier",moduleInfoQueryBuilder.selectColumns("identifier"));
        deleteBuilder.delete();
    }

    public void deleteForModuleId(int moduleId) throws SQLException {
        DeleteBuilder<ModuleHistoryInfo, Integer> deleteBuilder = getDao().deleteBuilder();
        deleteBuilder.where().eq("identifier", moduleId);
        deleteBuilder.delete();
    }

    public int increaseCount(ModuleInfo moduleInfo) throws SQLException {
        ModuleHistoryInfo moduleHistoryInfo = queryForModuleId(moduleInfo.getIdentifier());
        if (moduleHistoryInfo != null) {
            moduleHistoryInfo.setCount(moduleHistoryInfo.getCount() + 1);
            moduleHistoryInfo.setLastTime(new Date());
            int result = moduleHistoryInfo.update();
            // If the update touched no row, this reports the count as it was before the increment;
            // for example, a stored 4 gives 5 on success and 4 otherwise.
            return result>0 ? moduleHistoryInfo.getCount() : moduleHistoryInfo.getCount()-1;
        } else {
            ModuleHistoryInfo info = new ModuleHistoryInfo();
            info.setModule(moduleInfo);
            info.setCount(1);
            info.setLastTime(new Date());
            // Returns the row count from create, which is 1 when the insert succeeds and so
            // matches the new count of 1.
            return getDao().create(info);
        }
    }
}
