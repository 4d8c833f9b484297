package com.branoro.database.factory;

import android.content.Context;

import com.branoro.database.dao.ContactGroupDao;
import com.branoro.database.dao.ContactUserMapDao;
import com.branoro.database.dao.DepartmentDao;
import com.branoro.database.dao.UserDao;
import com.branoro.database.impl.ContactGroupDaoImpl;
import com.branoro.database.impl.ContactUserMapDaoImpl;
import com.branoro.database.impl.DepartmentDaoImpl;
import com.branoro.database.impl.UserDaoImpl;

/** Hands out the org-directory DAOs, one of each per process. */
public final class OrgDaoFactory {
    private static UserDao userDao;
    private static DepartmentDao departmentDao;
    private static ContactUserMapDao contactUserMapDao;
    private static ContactGroupDao contactGroupDao;

    private OrgDaoFactory() {
    }

    public static synchronized UserDao getUserDao(Context context) {
        if (userDao == null) userDao = new UserDaoImpl(context.getApplicationContext());
        return userDao;
    }

    public static synchronized DepartmentDao getDepartmentDao(Context context) {
        if (departmentDao == null) departmentDao = new DepartmentDaoImpl(context.getApplicationContext());
        return departmentDao;
    }

    public static synchronized ContactUserMapDao getContactUserMapDao(Context context) {
        if (contactUserMapDao == null) contactUserMapDao = new ContactUserMapDaoImpl(context.getApplicationContext());
        return contactUserMapDao;
    }

    public static synchronized ContactGroupDao getContactGroupDao(Context context) {
        if (contactGroupDao == null) contactGroupDao = new ContactGroupDaoImpl(context.getApplicationContext());
        return contactGroupDao;
    }
}
