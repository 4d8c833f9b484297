/*
 * Wraps an organisation department as a selectable item, keyed by the department's unique key. Its
 * label includes the employee count, which count() also exposes.
 */
package com.drarezo.contacts.choose.item;

import com.branoro.model.OrganizationDepart;

import java.util.Locale;

public class DeptSelectedItem implements SelectedItem {
    private OrganizationDepart dept;

    public DeptSelectedItem(OrganizationDepart dept) {
        this.dept = dept;
    }

    @Override
    public String uniqueKey() {
        return dept.getUniqueKey();
    }

    @Override
    public String name() {
        // For example, a department "Sales" with 12 employees is shown as "Sales(12)".
        return String.format(Locale.getDefault(), "%s(%d)", dept.getDepartmentName(), dept.getEmpCount());
    }

    @Override
    public Object avatarKey() {
        // The avatar key is the same string as the unique key.
        return dept.getUniqueKey();
    }

    @Override
    public int hashCode() {
        return uniqueKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality crosses item types: any SelectedItem with the same key counts as equal, which
        // matches hashCode.
        if (obj instanceof SelectedItem) {
            return uniqueKey().equals(((SelectedItem) obj).uniqueKey());
        }
        return false;
    }

    public OrganizationDepart getDept() {
        return dept;
    }

    public void setDept(OrganizationDepart dept) {
        this.dept = dept;
    }

    @Override
    public int count() {
        return dept.getEmpCount();
    }

    /**
     * Builds a placeholder with only the id and name. The employee count is whatever a new
     * OrganizationDepart holds by default.
     */
    public static DeptSelectedItem compact(String identifier, String name) {
        OrganizationDepart organizationDepart = new OrganizationDepart();
        organizationDepart.setDeptId(identifier);
        organizationDepart.setDepartmentName(name);
        return new DeptSelectedItem(organizationDepart);
    }

    @Override
    public int getGroupType() {
        return 1;
    }
}
