/*
 * Defines the shared database that is not tied to any one user, and the DAOs for login history and
 * settings. The static methods forward to ImCommonHelper's synchronized singleton, so callers use
 * get() and then ask it for a DAO.
 */
package com.drarezo.im.database;

import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.model.LoginHistory;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * @see com.drarezo.im.database.ImCommonHelper
 */
public interface ICommonHelper {
    /**
     * 返回当前db文件名
     *
     * @return db name
     */
    String dbName();

    int dbVersion();

    /**
     * 数据库名
     */
    @Deprecated
    String DATABASE_NAME = "IM_Common.db";

    String DATABASE_NEW_NAME = "im_common.db";

    /**
     * 判断ImCommonHelper是否释放
     *
     * @return true 已被释放，false 未被释放
     */
    static boolean isRelease() {
        return ImCommonHelper.isRelease();
    }

    /**
     * Creates the helper on the first call, and again on the next call after release().
     */
    static ICommonHelper get() {
        return ImCommonHelper.getHelper();
    }

    static void release() {
        ImCommonHelper.release();
    }

    /**
     * 获取一个数据访问对象，该对象的作用时操纵登录帐号表
     *
     * @return 返回一个帐号记录访问对象
     * @throws SQLException
     */
    Dao<LoginHistory, Integer> getLoginHistoryDao() throws SQLException;

    Dao<IMSetting, Integer> getSettingDao() throws SQLException;

}
