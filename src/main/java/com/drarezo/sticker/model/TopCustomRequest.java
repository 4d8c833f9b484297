/*
 * Body naming custom stickers by id (move to top, remove).
 */
package com.drarezo.sticker.model;

import java.util.List;

public class TopCustomRequest {
    private final List<String> targetIds;

    public TopCustomRequest(List<String> targetIds) {
        this.targetIds = targetIds;
    }

    public List<String> getTargetIds() {
        return targetIds;
    }
}
