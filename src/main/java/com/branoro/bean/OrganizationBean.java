/*
 * Gives static access to the contacts data source: getInstance returns the Organization instance
 * bound to OrgSDK.context, after checking that this context implements IOrgContext. The class
 * cannot be created from outside, and its own interface methods are empty, returning null, false
 * or nothing. Callers therefore always get the real implementation from getInstance and never
 * these stubs. A context of another type, or no context at all, makes getInstance throw
 * IllegalArgumentException instead of returning a usable source.
 */
package com.branoro.bean;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.branoro.IOrgContext;
import com.branoro.OrgSDK;
import com.branoro.core.OrganizationCoreCompat;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;

import java.util.List;
import java.util.Set;

/**
 * Description :通讯录数据源管理类
 */
@Deprecated
public final class OrganizationBean implements OrganizationCoreCompat {
    private OrganizationBean() {
    }

    public static OrganizationCoreCompat getInstance() {
        // instanceof is false for a null context too, so an unset OrgSDK.context also ends in the
        // exception.
        if (OrgSDK.context instanceof IOrgContext) {
            return Organization.getInstance(OrgSDK.context);
        } else {
            throw new IllegalArgumentException("AppContext must implements IOrgContext");
        }
    }

    @Override
    public void showProgressDialog(FragmentActivity activity) {

    }

    /**
     * Like every override below, this has no behaviour, because getInstance never returns this
     * class.
     */
    @Override
    public OrganizationNode getRoot() {
        return null;
    }

    @Override
    public List<OrganizationNode> getDeptParents(String deptId) {
        return null;
    }

    @Override
    public List<OrganizationNode> getChildren(OrganizationNode node) {
        return null;
    }

    @Override
    public List<OrganizationNode> getChildrenDepart(OrganizationNode node) {
        return null;
    }

    @Override
    public SharedPreferences config() {
        return null;
    }

    @Override
    public String getConfigContactAccess() {
        return null;
    }

    @Override
    public boolean orgHasNew() {
        return false;
    }

    @Override
    public void unzipLocalOrgPackage() {

    }

    @Override
    public List<OrganizationUser> getUsersByIds(String... ids) {
        return null;
    }

    @Override
    public List<OrganizationNode> getCurUserDeptList(String deptId, String strExclusion) {
        return null;
    }

    @Override
    public Set<String> getParentIds() {
        return null;
    }

    @Override
    public void syncOrganization(boolean isSyncOrg) {

    }

    @Override
    public void showProgressDialog(FragmentActivity activity, boolean isHiddenLoading) {

    }

    @Override
    public void reset() {

    }

}
