/*
 * Carries the discover-menu rows with fresh counts for FoundListFragment to show.
 */
package com.drarezo.found.event;

import com.branoro.map.sdk.rest.result.FoundMenu;

import java.util.List;

public class RefreshFoundCountEvent {
    private final List<FoundMenu> lists;

    public RefreshFoundCountEvent(List<FoundMenu> lists) {
        this.lists = lists;
    }

    public List<FoundMenu> getLists() {
        return lists;
    }
}
