/*
 * Forwards log calls to the ImLogUtil singleton and keeps a login history table in the common
 * database through ORMLite query builders. The format overloads build the text with String.format
 * and swallow formatting errors. History rows are matched by username and empId and ordered by
 * time, so both last-login lookups read the row with the greatest time.
 */
package com.drarezo.im.impl;

import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.database.ICommonHelper;
import com.drarezo.im.model.LoginHistory;
import com.drarezo.im.utils.ImLogUtil;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class LogManagerImpl implements LogManager{

    @Override
    public void d(String msg) {
        ImLogUtil.getInstance().d(msg);
    }

    @Override
    public void d(String format, Object... args) {
        // A mismatch between format and arguments throws inside String.format; catching it stops a
        // bad log call from failing the caller, and nothing is logged for that call.
        try {
            ImLogUtil.getInstance().d(String.format(format, args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void i(String msg) {
        ImLogUtil.getInstance().i(msg);
    }

    @Override
    public void i(String format, Object... args) {
        try {
            ImLogUtil.getInstance().i(String.format(format, args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void e(String msg) {
        ImLogUtil.getInstance().e(msg);
    }

    @Override
    public void e(String format, Object... args) {
        try {
            ImLogUtil.getInstance().e(String.format(format, args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void e(Throwable throwable) {
        // Only the throwable's message is logged. An argument of static type Exception picks the
        // more specific e(Exception) overload below instead.
        ImLogUtil.getInstance().e(throwable.getMessage());
    }

    @Override
    public void e(Exception e) {
        ImLogUtil.getInstance().e(e);
    }

    @Override
    public void w(String msg) {
        ImLogUtil.getInstance().w(msg);
    }

    @Override
    public void w(String format, Object... args) {
        try {
            ImLogUtil.getInstance().w(String.format(format, args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void v(String msg) {
        ImLogUtil.getInstance().v(msg);
    }

    @Override
    public void v(String format, Object... args) {
        try {
            ImLogUtil.getInstance().v(String.format(format, args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveLoginHistory(String username, String empId) {
        try {
            QueryBuilder<LoginHistory, Integer> queryBuilder = ICommonHelper.get().getLoginHistoryDao().queryBuilder();
            Where<LoginHistory, Integer> where = queryBuilder.where();
            where.eq("username", username).and().eq("empId", empId);
            queryBuilder.orderBy("time", false);
            LoginHistory loginHistory = queryBuilder.queryForFirst();
            if(loginHistory != null) {
                loginHistory.setTime(System.currentTimeMillis());
            } else {
                loginHistory = new LoginHistory(username, empId);
            }
            ICommonHelper.get().getLoginHistoryDao().createOrUpdate(loginHistory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean existsLoginUser(String username) {
        try {
            QueryBuilder<LoginHistory, Integer> queryBuilder = ICommonHelper.get().getLoginHistoryDao().queryBuilder();
            Where<LoginHistory, Integer> where = queryBuilder.where();
            where.eq("username", username);
            long count = queryBuilder.countOf();
            return count > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String lastLoginUser() {
        try {
            QueryBuilder<LoginHistory, Integer> queryBuilder = ICommonHelper.get().getLoginHistoryDao().queryBuilder();
            queryBuilder.orderBy("time", false);
            LoginHistory loginHistory = queryBuilder.queryForFirst();
            if(loginHistory != null && !ImTextUtils.isEmpty(loginHistory.getUsername())) {
                return loginHistory.getUsername();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String lastLoginEmpId() {
        try {
            QueryBuilder<LoginHistory, Integer> queryBuilder = ICommonHelper.get().getLoginHistoryDao().queryBuilder();
            queryBuilder.orderBy("time", false);
            LoginHistory loginHistory = queryBuilder.queryForFirst();
            if(loginHistory != null && !ImTextUtils.isEmpty(loginHistory.getEmpId())) {
                return loginHistory.getEmpId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }
}
