package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.BulletinInfo;

/**
 * Told when a group bulletin was loaded or published.
 */
public interface TeamBulletinListener extends ImListener {
    default void getSuccess(String teamId, BulletinInfo info) {
    }

    default void publishSuccess(String teamId, BulletinInfo info) {
    }
}
