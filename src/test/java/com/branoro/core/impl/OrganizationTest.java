package com.branoro.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalBackend;

/** The org directory: departments and people fetched from the org service and kept in the org database. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void departmentsAndUsersComeFromTheServerAndAreStored() {
        Backend.login(backend, "zhangsan", "Pass1234");
        Organization org = Organization.getInstance(RuntimeEnvironment.getApplication());

        List<String> names = new ArrayList<>();
        for (OrganizationDepart d : org.getDepartments("D100").blockingFirst()) names.add(d.getDepartmentName());
        assertEquals(2, names.size());
        assertTrue(names.contains("Research"));

        OrganizationUser lisi = org.getUser(com.branoro.rest.OrgRequestHeaderBuilder.max(), "lisi", MucSdk.appKey()).blockingFirst();
        assertEquals("Si Li", lisi.getName()); // the English name under an English locale
        assertEquals("Si Li", org.getUsersByIds("lisi").get(0).getName());
    }

    @Test
    public void aPeopleSearchFindsTheStoredColleague() {
        Backend.login(backend, "zhangsan", "Pass1234");
        Organization org = Organization.getInstance(RuntimeEnvironment.getApplication());
        org.getUser(com.branoro.rest.OrgRequestHeaderBuilder.max(), "lisi", MucSdk.appKey()).blockingFirst();

        Cursor cursor = OrgDaoFactory.getUserDao(RuntimeEnvironment.getApplication()).queryByKeyword("Li", MucSdk.uid());
        try {
            assertTrue(cursor.moveToFirst());
            assertEquals("lisi", cursor.getString(cursor.getColumnIndexOrThrow("uid")));
        } finally {
            cursor.close();
        }
    }

    @Test
    public void aDepartmentSearchFindsTheStoredDepartment() {
        Backend.login(backend, "zhangsan", "Pass1234");
        Organization org = Organization.getInstance(RuntimeEnvironment.getApplication());
        org.getDepartments("D100").blockingFirst();

        List<OrganizationDepart> found = OrgDaoFactory.getDepartmentDao(RuntimeEnvironment.getApplication())
                .queryListByKeyword("Research", 20, 0);
        assertEquals(1, found.size());
        assertEquals("Research", found.get(0).getDisplayName());
    }

    @Test
    public void aUserDeletedFromItsDepartmentLeavesTheCache() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        OrganizationUser lisi = Organization.getInstance(RuntimeEnvironment.getApplication())
                .getUser(com.branoro.rest.OrgRequestHeaderBuilder.max(), "lisi", MucSdk.appKey()).blockingFirst();
        com.branoro.database.dao.UserDao dao = OrgDaoFactory.getUserDao(RuntimeEnvironment.getApplication());
        dao.deleteUser("lisi", lisi.getDeptId());
        org.junit.Assert.assertNull(dao.getUserFromCache("lisi", lisi.getAppkey()));
    }
}
