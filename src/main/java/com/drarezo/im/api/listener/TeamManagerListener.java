package com.drarezo.im.api.listener;

/**
 * 群管理者监听
 */
public interface TeamManagerListener extends ImListener {

    /**
     * 管理者权限解除回调
     */
    void remove(String teamId, String opAppType, String[] newEditAdminIds,
            String[] newEditOwnerIds, String[] diedIds);

    /**
     * 管理者权限授予回调
     */
    void add(String teamId, String opAppType, String[] newEditAdminIds,
            String[] newEditOwnerIds, String[] diedIds);
}
