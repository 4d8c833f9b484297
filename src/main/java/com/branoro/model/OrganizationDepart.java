package com.branoro.model;

import com.j256.ormlite.table.DatabaseTable;

/** A department row of the org directory (table OrganizationDepartTable). */
@DatabaseTable(tableName = "OrganizationDepartTable")
public class OrganizationDepart extends BaseOrganizationDepart {
    @Override
    public boolean equals(Object o) {
        return o instanceof OrganizationDepart && getDeptId() != null && getDeptId().equals(((OrganizationDepart) o).getDeptId());
    }

    @Override
    public int hashCode() {
        return getDeptId() == null ? 0 : getDeptId().hashCode();
    }
}
