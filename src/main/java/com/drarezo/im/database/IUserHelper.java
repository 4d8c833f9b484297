/*
 * Defines the database for one user, the per-user counterpart of ICommonHelper. The static get,
 * isRelease and release methods forward to ImSQLiteOpenHelper. An instance supplies the connection
 * source, an IO executor and typed DAOs over that user's tables. Each DAO getter throws
 * SQLException when its DAO cannot be built.
 */
package com.drarezo.im.database;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.database.dao.FileDao;
import com.drarezo.im.database.dao.GroupMemberDao;
import com.drarezo.im.database.dao.RecallMsgDao;
import com.drarezo.im.database.dao.TeamInfoDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.concurrent.ExecutorService;

/**
 * @see com.drarezo.im.database.ImSQLiteOpenHelper
 */
public interface IUserHelper {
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
    String DATABASE_NAME = "%s_IM.db";

    /**
     * Contains a %s format slot, as the deprecated name does, so it is a pattern to format rather
     * than a file name that can be used directly.
     */
    String DATABASE_NEW_NAME = "im_%s.db";

    /**
     * 超过多少事务时开始执行异步事务任务
     */
    int TRANSACTION_CRITICAL_VALUE = 512;

    /**
     * 判断ImSQLiteOpenHelper是否释放
     *
     * @return true 已被释放，false 未被释放
     */
    static boolean isRelease() {
        return ImSQLiteOpenHelper.isRelease();
    }

    /**
     * Returns whatever ImSQLiteOpenHelper.getHelper() yields; that class alone decides when an
     * instance is created or reused.
     */
    static IUserHelper get() {
        return ImSQLiteOpenHelper.getHelper();
    }

    static void release() {
        ImSQLiteOpenHelper.release();
    }

    /**
     * 获取数据库连接资源
     */
    ConnectionSource getConnectionSource();

    /**
     * IO执行器
     */
    ExecutorService getIoExecutor();

    /**
     * 返回一个数据访问对象，该对象的作用是存取{@link com.drarezo.im.api.model.IMMessage}
     *
     * @return dao
     * @throws SQLException
     */
    Dao<IMMessage, Integer> getMessageDao() throws SQLException;

    /**
     * 返回一个数据访问对象，该对象的作用是存取{@link IMSession}
     *
     * @return dao
     * @throws SQLException
     */
    Dao<IMSession, Integer> getSessionDao() throws SQLException;

    /**
     * 返回一个数据访问对象，该对象的作用是存取{@link IMSetting}
     *
     * @return dao
     * @throws SQLException
     */
    Dao<IMSetting, Integer> getSettingDao() throws SQLException;

    /**
     * Unlike the message, session and setting getters, this one and the three below return project
     * DAO types instead of the generic ormlite Dao.
     */
    FileDao getFileDao() throws SQLException;

    /**
     * 返回一个数据访问对象，该对象的作用是存取{@link com.drarezo.im.database.dao.TeamMember}
     *
     * @return dao
     * @throws SQLException
     */
    GroupMemberDao getGroupMemberDao() throws SQLException;

    TeamInfoDao getTeamInfoDao() throws SQLException;

    RecallMsgDao getRecallMsgDao() throws SQLException;
}
