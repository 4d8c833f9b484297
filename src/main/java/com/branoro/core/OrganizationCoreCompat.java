package com.branoro.core;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/** The synchronous (older) part of the org-directory API, next to the Observable one. */
public interface OrganizationCoreCompat {
    SharedPreferences config();

    String getConfigContactAccess();

    OrganizationNode getRoot();

    Set<String> getParentIds();

    boolean orgHasNew();

    void reset();

    void unzipLocalOrgPackage();

    List<OrganizationNode> getChildren(OrganizationNode node) throws SQLException;

    List<OrganizationNode> getChildrenDepart(OrganizationNode node) throws SQLException;

    List<OrganizationNode> getCurUserDeptList(String deptId, String appKey);

    List<OrganizationNode> getDeptParents(String deptId);

    List<OrganizationUser> getUsersByIds(String... ids);

    void showProgressDialog(FragmentActivity activity);

    void showProgressDialog(FragmentActivity activity, boolean cancelable);

    void syncOrganization(boolean force);
}
