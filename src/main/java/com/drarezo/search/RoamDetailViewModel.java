/*
 * Holds paging state for a roaming message detail view. A non-empty filter id overrides the edge
 * message's mid as the anchor for loading older or newer messages, and the two flags record
 * whether each direction can still load more.
 */
package com.drarezo.search;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.drarezo.im.api.model.IMMessage;

public class RoamDetailViewModel extends ViewModel {
    public String filterTopId = "";
    public String filterBottomId = "";
    public boolean canloadUpmore=true;
    public boolean canloadDownmore=true;
    public String getTopId(IMMessage topMessage) {
        if (TextUtils.isEmpty(filterTopId)) {
            return topMessage.getMid();
        } else {
            return filterTopId;
        }
    }
    public String getBottomId(IMMessage message) {
        if (TextUtils.isEmpty(filterBottomId)) {
            return message.getMid();
        } else {
            return filterBottomId;
        }
    }
}
