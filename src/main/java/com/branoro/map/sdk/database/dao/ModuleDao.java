package com.branoro.map.sdk.database.dao;

import android.content.Context;

import com.branoro.map.sdk.database.MamOpenHelper;
import com.branoro.map.sdk.model.ModuleInfo;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The workplace modules of the current user (ModuleTable). Queries return empty lists on errors. */
public class ModuleDao extends BaseDao<ModuleInfo, String> {
    private static ModuleDao instance;
    private final Context context;

    private ModuleDao(Context context) {
        this.context = context;
    }

    public static synchronized ModuleDao getInstance(Context context) {
        if (instance == null) instance = new ModuleDao(context.getApplicationContext());
        return instance;
    }

    @Override
    public Dao<ModuleInfo, String> getDao() throws SQLException {
        return MamOpenHelper.getByEmpId(context, MamSdk.empId()).getNewModuleDao();
    }

    private List<ModuleInfo> safe(Query q) {
        try {
            List<ModuleInfo> list = q.run();
            return list == null ? new ArrayList<>() : list;
        } catch (SQLException e) {
            MLog.e(e);
            return new ArrayList<>();
        }
    }

    private interface Query {
        List<ModuleInfo> run() throws SQLException;
    }

    @Override
    public List<ModuleInfo> queryAll() {
        return safe(() -> getDao().queryForAll());
    }

    /** Modules that may be shown: not deprecated, sorted by seq. */
    public List<ModuleInfo> queryForEffective() {
        return safe(() -> getDao().queryBuilder().orderBy("seq", true).where().eq("deprecated", false).query());
    }

    public List<ModuleInfo> queryForFavorite() {
        return safe(() -> getDao().queryBuilder().orderBy("seq", false).where().eq("favorite", true).and().eq("deprecated", false).query());
    }

    public List<ModuleInfo> queryForCategoryName(String categoryName) {
        return safe(() -> getDao().queryBuilder().orderBy("seq", true).where().eq("categoryName", categoryName).and().eq("deprecated", false).query());
    }

    public ModuleInfo queryForIdentifier(String identifier) throws SQLException {
        return getDao().queryBuilder().where().eq("identifier", identifier).queryForFirst();
    }

    public ModuleInfo queryForWidgetId(long widgetId) {
        try {
            return getDao().queryBuilder().where().eq("widgetId", widgetId).queryForFirst();
        } catch (SQLException e) {
            MLog.e(e);
            return null;
        }
    }

    public ModuleInfo queryForWidgetId(Long widgetId) {
        return widgetId == null ? null : queryForWidgetId(widgetId.longValue());
    }

    /** Widget ids arrive as text from the server's card lists; a blank or non-numeric id finds nothing. */
    public ModuleInfo queryForWidgetId(String widgetId) {
        try {
            return widgetId == null || widgetId.trim().isEmpty() ? null : queryForWidgetId(Long.parseLong(widgetId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void insertOrUpdate(ModuleInfo module) {
        try {
            if (module.getKey() == null) module.cardSerial();
            getDao().createOrUpdate(module);
        } catch (SQLException e) {
            MLog.e(e);
        }
    }

    /** Stores the task count shown on the module's badge. */
    public void updateBadgeCount(String identifier, int count) {
        try {
            UpdateBuilder<ModuleInfo, String> ub = getDao().updateBuilder();
            ub.updateColumnValue("taskCount", count).where().eq("identifier", identifier);
            ub.update();
        } catch (SQLException e) {
            MLog.e(e);
        }
    }
}
