package com.branoro.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.drarezo.util.LocaleHelper;
import com.branoro.OrgSDK;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Locale;

/** Department fields shared by the stored department and the tree node. */
public class BaseOrganizationDepart implements Serializable, OrganizationNode {
    @SerializedName("id") @DatabaseField(columnName = "id", id = true)
    private String deptId;
    @SerializedName("parentId") @DatabaseField(columnName = "parentId", index = true)
    private String parentId;
    @SerializedName("departmentIdPath") @DatabaseField(columnName = "code", index = true)
    private String deptIdPath;
    @DatabaseField(columnName = "departmentName") private String departmentName;
    @DatabaseField(columnName = "departmentNameEn") private String departmentNameEn;
    @DatabaseField(columnName = "departmentNumber") private String departmentNumber;
    @DatabaseField(columnName = "displayId") private String displayId;
    @DatabaseField(columnName = "displayName") private String displayName;
    @DatabaseField(columnName = "displayNameEn") private String displayNameEn;
    @DatabaseField(columnName = "isRoot") private String isRoot;
    @DatabaseField(columnName = "isLocalRoot") private boolean isLocalRoot;
    @DatabaseField(columnName = "mail") private String mail;
    @SerializedName("modifyTimestamp") @DatabaseField(columnName = "modifyTimestamp") private String modifytimestamp;
    @DatabaseField(columnName = "ostyle") private String ostyle;
    @DatabaseField(columnName = "parentName") private String parentName;
    @DatabaseField(columnName = "personIncharge") private String personIncharge;
    @DatabaseField(columnName = "visible") private boolean visible = true;
    @DatabaseField(columnName = "empCount") private int empCount;
    @DatabaseField(columnName = "hasSubs") private int hasSubs;
    @DatabaseField(columnName = "departmentPathName") private String departmentPathName;
    @DatabaseField(columnName = "departmentPathNameEn") private String departmentPathNameEn;
    @DatabaseField(columnName = "multiLang") private String multiLang;
    @DatabaseField(columnName = "queryUserTimestamp") private long queryUserTimestamp;
    @DatabaseField(columnName = "queryDeptTimestamp") private long queryDeptTimestamp;
    private boolean removed;
    private transient OrganizationNode parent;

    private static boolean chinese() {
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equalsIgnoreCase(LocaleHelper.getLanguage(OrgSDK.context));
    }

    /** Text for the current language from the multiLang JSON group, else null. */
    private String multiLang(String group) {
        if (TextUtils.isEmpty(multiLang)) return null;
        try {
            JSONObject g = new JSONObject(multiLang).optJSONObject(group);
            String v = g == null ? null : g.optString(LocaleHelper.getLanguage(OrgSDK.context), null);
            return TextUtils.isEmpty(v) ? null : v;
        } catch (Exception e) {
            return null;
        }
    }

    private String pick(String group, String cn, String en) {
        String v = multiLang(group);
        if (v != null) return v;
        return !chinese() && !TextUtils.isEmpty(en) ? en : cn;
    }

    @Override public NodeType getType() { return NodeType.DEPART; }
    @Override public String getId() { return deptId; }
    @Override public String getName() { return getDisplayName(); }
    @Override public String getOrgId() { return deptId; }
    @Override public String getDeptIdPath() { return deptIdPath; }
    @Override public String getUniqueKey() { return deptId; }
    @Override public long getTimestamp() {
        return TextUtils.isEmpty(modifytimestamp) ? 0 : Long.parseLong(modifytimestamp);
    }
    @Override public void setParent(OrganizationNode parent) { this.parent = parent; }
    public void setParent(BaseOrganizationDepart parent) { this.parent = parent; }
    public OrganizationNode getParent() { return parent; }

    public String getDeptId() { return deptId; }
    public void setDeptId(String deptId) { this.deptId = deptId; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public void setDeptIdPath(String deptIdPath) { this.deptIdPath = deptIdPath; }
    public String getDepartmentName() { return pick("departmentLang", departmentName, departmentNameEn); }
    public String getDepartmentNameOriginal() { return departmentName; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
    public String getDepartmentNameEn() { return departmentNameEn; }
    public void setDepartmentNameEn(String departmentNameEn) { this.departmentNameEn = departmentNameEn; }
    public String getDepartmentNumber() { return departmentNumber; }
    public void setDepartmentNumber(String departmentNumber) { this.departmentNumber = departmentNumber; }
    public String getDisplayId() { return displayId; }
    public void setDisplayId(String displayId) { this.displayId = displayId; }
    public String getDisplayName() { return pick("displayLang", displayName, displayNameEn); }
    public String getDisplayNameOriginal() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getDisplayNameEn() { return displayNameEn; }
    public void setDisplayNameEn(String displayNameEn) { this.displayNameEn = displayNameEn; }
    public String getIsRoot() { return isRoot; }
    public void setIsRoot(String isRoot) { this.isRoot = isRoot; }
    public boolean isLocalRoot() { return isLocalRoot; }
    public void setLocalRoot(boolean localRoot) { isLocalRoot = localRoot; }
    public String getMail() { return mail; }
    public void setMail(String mail) { this.mail = mail; }
    public String getModifytimestamp() { return modifytimestamp; }
    public void setModifytimestamp(String modifytimestamp) { this.modifytimestamp = modifytimestamp; }
    public String getOstyle() { return ostyle; }
    public void setOstyle(String ostyle) { this.ostyle = ostyle; }
    public String getParentName() { return parentName; }
    public void setParentName(String parentName) { this.parentName = parentName; }
    public String getPersonIncharge() { return personIncharge; }
    public void setPersonIncharge(String personIncharge) { this.personIncharge = personIncharge; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public int getEmpCount() { return empCount; }
    public void setEmpCount(int empCount) { this.empCount = empCount; }
    public void setEmpCount(Integer empCount) { this.empCount = empCount == null ? 0 : empCount; }
    public int getHasSubs() { return hasSubs; }
    public void setHasSubs(int hasSubs) { this.hasSubs = hasSubs; }
    public String getDepartmentPathName() { return pick("departmentPathLang", departmentPathName, departmentPathNameEn); }
    public String getDepartmentPathNameOriginal() { return departmentPathName; }
    public void setDepartmentPathName(String departmentPathName) { this.departmentPathName = departmentPathName; }
    public String getDepartmentPathNameEn() { return departmentPathNameEn; }
    public void setDepartmentPathNameEn(String departmentPathNameEn) { this.departmentPathNameEn = departmentPathNameEn; }
    public String getMultiLang() { return multiLang; }
    public void setMultiLang(String multiLang) { this.multiLang = multiLang; }
    public long getQueryUserTimestamp() { return queryUserTimestamp; }
    public void setQueryUserTimestamp(long t) { this.queryUserTimestamp = t; }
    public long getQueryDeptTimestamp() { return queryDeptTimestamp; }
    public void setQueryDeptTimestamp(long t) { this.queryDeptTimestamp = t; }
    public boolean isRemoved() { return removed; }
    public void setRemoved(boolean removed) { this.removed = removed; }
}
