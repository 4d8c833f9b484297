/*
 * Groups one login record with a list of action records; toString prints both, and a list never set
 * prints as null.
 */
package com.selrero.track;

import com.selrero.track.dbTables.UserActiveLogModel;
import com.selrero.track.dbTables.UserLoginLogModel;

import java.util.List;

public class UploadBean {
    UserLoginLogModel userLoginLog;
    List<UserActiveLogModel> userActiveLogs;

    @Override
    public String toString() {
        return "UploadBean{" +
                "userLoginLog=" + userLoginLog +
                ", userActiveLogs=" + userActiveLogs +
                '}';
    }
}
