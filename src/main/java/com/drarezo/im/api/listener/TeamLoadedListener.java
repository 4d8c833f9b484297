package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.TeamInfo;

import java.util.List;

/**
 * Told when the group list was loaded from the server, or failed to.
 */
public interface TeamLoadedListener extends ImListener {
    default void success(List<TeamInfo> list) {
    }

    default void failed() {
    }
}
