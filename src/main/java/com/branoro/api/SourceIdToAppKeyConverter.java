package com.branoro.api;

import com.branoro.IOrgContext;
import com.branoro.model.OrganizationUser;

/** Maps a user's source id (the directory the user comes from) to the app key used by IM. */
public interface SourceIdToAppKeyConverter {
    void init(IOrgContext context);

    String toAppKey(String sourceId);

    String getAppKey(OrganizationUser user);

    String getDefaultAppKey();

    void refreshSourceIdToAppKeyCache();
}
