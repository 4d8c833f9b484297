/*
 * Group type support for group creation and group names: caches the server's group type list
 * (GroupTypeActivity loads it), answers whether only the common group type (type 0) exists, gives
 * the configured maximum group name length, shows the "group type no longer exists" dialog, and
 * marks a group name TextView with the department-group sign.
 */
package com.drarezo.session.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.GroupTypeInfo;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.rest.ImRestHelper;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.branoro.utils.DepartGroupMarkHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public final class GroupMarkHelper {
    /** Group names are cut to this many characters when none is configured. */
    private static final int DEFAULT_GROUP_NAME_LENGTH = 30;
    private static volatile List<GroupTypeInfo> groupTypes = new ArrayList<>();

    private GroupMarkHelper() {
    }

    /** Loads the group type list from the server and keeps it for onlyCommonGroup/commonGroupTypeInfo. */
    public static Observable<List<GroupTypeInfo>> cacheGroupTypeList(Context context) {
        return ImRestHelper.getInstance().groupTypeInfos(context)
                .doOnNext(list -> groupTypes = list == null ? new ArrayList<>() : new ArrayList<>(list));
    }

    /** True when the cached list holds no type other than the common group (type 0). */
    public static boolean onlyCommonGroup() {
        for (GroupTypeInfo info : groupTypes) {
            if (info.getType() != 0) {
                return false;
            }
        }
        return true;
    }

    /** The common group type (type 0) of the cached list, or null. */
    public static GroupTypeInfo commonGroupTypeInfo() {
        for (GroupTypeInfo info : groupTypes) {
            if (info.getType() == 0) {
                return info;
            }
        }
        return null;
    }

    /** Drops the cached group type list (on logout). */
    public static void release() {
        groupTypes = new ArrayList<>();
    }

    public static int getConfigGroupNameLength() {
        return DEFAULT_GROUP_NAME_LENGTH;
    }

    public static void showTypeErrorDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.p_session_group_type_not_exist)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Marks the name of team teamId as a department group when it is one; a null teamId clears the mark.
     */
    public static void mark(Context context, String teamId, TextView name) {
        if (name == null) {
            return;
        }
        boolean depart = false;
        if (!TextUtils.isEmpty(teamId)) {
            try {
                TeamInfo teamInfo = GroupManager.get().getTeam(teamId, DataFetchType.LOCAL);
                depart = teamInfo != null && teamInfo.isDepartGroup();
            } catch (Exception e) {
                MLog.e(e);
            }
        }
        DepartGroupMarkHelper.setDepartMark(name, depart);
    }
}
