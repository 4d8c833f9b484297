package com.drarezo.im.api.manager;

import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.database.ICommonHelper;
import com.drarezo.im.model.LoginHistory;
import com.drarezo.im.utils.ImLogUtil;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import java.sql.SQLException;
import com.drarezo.im.api.MIMClient;

public interface LogManager {

    static LogManager get() {
        return MIMClient.getManager(LogManager.class);
    }

    void d(String msg);

    void d(String format, Object... args);

    void i(String msg);

    void i(String format, Object... args);

    void e(String msg);

    void e(String format, Object... args);

    void e(Throwable throwable);

    void e(Exception e);

    void w(String msg);

    void w(String format, Object... args);

    void v(String msg);

    void v(String format, Object... args);

    void saveLoginHistory(String username, String empId);

    boolean existsLoginUser(String username);

    String lastLoginUser();

    String lastLoginEmpId();
}
