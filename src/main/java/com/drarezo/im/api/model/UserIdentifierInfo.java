package com.drarezo.im.api.model;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Identifies a user across apps: account plus app key. Instances come from ConstantPool, which
 * hands out one shared instance per pair.
 */
public final class UserIdentifierInfo {

    private final String account;
    private final String appKey;

    private UserIdentifierInfo(String account, String appKey) {
        this.account = account;
        this.appKey = appKey;
    }

    public String getAccount() {
        return account;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserIdentifierInfo)) {
            return false;
        }
        UserIdentifierInfo other = (UserIdentifierInfo) o;
        return Objects.equals(account, other.account) && Objects.equals(appKey, other.appKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(account, appKey);
    }

    @Override
    public String toString() {
        return account + "@" + appKey;
    }

    public static final class ConstantPool {
        private static final ConcurrentHashMap<String, UserIdentifierInfo> POOL = new ConcurrentHashMap<>();

        private ConstantPool() {
        }

        public static UserIdentifierInfo obtain(String account, String appKey) {
            return POOL.computeIfAbsent(account + "\u0000" + appKey, k -> new UserIdentifierInfo(account, appKey));
        }
    }
}
