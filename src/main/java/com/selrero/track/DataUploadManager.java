/*
 * Uploads the login records and the user actions recorded under them: one UploadBean per login
 * that still has something unsent, POSTed to /userActiveLog/upload; on success the rows are
 * marked sent (isUploadSuccess = 1). start() queues one pass on the upload thread.
 */
package com.selrero.track;

import android.util.Log;

import com.google.gson.Gson;
import com.selrero.track.dbTables.DaoSession;
import com.selrero.track.dbTables.UserActiveLogModel;
import com.selrero.track.dbTables.UserActiveLogModelDao;
import com.selrero.track.dbTables.UserLoginLogModel;

import java.util.ArrayList;
import java.util.List;

public class DataUploadManager {
    private static DaoSession daoSession;

    public static void init(DaoSession session) {
        daoSession = session;
    }

    public static void start() {
        if (daoSession == null) return;
        TrackUpload.WORKER.execute(DataUploadManager::uploadPending);
    }

    static void uploadPending() {
        Gson gson = new Gson();
        for (UserLoginLogModel login : daoSession.getUserLoginLogModelDao().loadAll()) {
            List<UserActiveLogModel> actions = daoSession.getUserActiveLogModelDao().queryBuilder()
                    .where(UserActiveLogModelDao.Properties.LoginId.eq(login.getId()),
                            UserActiveLogModelDao.Properties.IsUploadSuccess.eq(0)).list();
            if (login.getIsUploadSuccess() == 1 && actions.isEmpty()) continue;
            UploadBean bean = new UploadBean();
            bean.userLoginLog = login;
            bean.userActiveLogs = new ArrayList<>(actions);
            if (TrackUpload.post("/userActiveLog/upload", gson.toJson(bean))) {
                login.setIsUploadSuccess(1);
                daoSession.getUserLoginLogModelDao().update(login);
                for (UserActiveLogModel a : actions) a.setIsUploadSuccess(1);
                daoSession.getUserActiveLogModelDao().updateInTx(actions);
            } else {
                Log.w("DataUploadManager", "upload failed, kept for next time: " + login.getId());
            }
        }
    }
}
