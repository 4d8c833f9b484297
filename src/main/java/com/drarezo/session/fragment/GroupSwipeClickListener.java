/*
 * Swipe buttons of GroupFragment's group rows: dismiss an owned group, leave a joined one, remove
 * the star mark. A tap on a Coco-enabled group's button shows the Coco dialog instead of arming it.
 */
package com.drarezo.session.fragment;

import com.drarezo.contacts.adapter.GroupListAdapter;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;

import io.reactivex.schedulers.Schedulers;

class GroupSwipeClickListener implements GroupListAdapter.OnSwipeClickListener {
    private final GroupFragment fragment;

    GroupSwipeClickListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClick(TeamInfo teamInfo, int position) {
        if (fragment.isCoco(teamInfo)) {
            fragment.showCoCoDialog(teamInfo);
            return true;
        }
        return false;
    }

    @Override
    public void dismiss(TeamInfo teamInfo, int position) {
        fragment.dismissGroup(teamInfo);
    }

    @Override
    public void leave(TeamInfo teamInfo, int position) {
        fragment.leaveGroup(teamInfo);
    }

    @Override
    public void removeStar(TeamInfo info, int position) {
        GroupManager.get().removeCategory(info)
                .subscribeOn(Schedulers.io())
                .subscribe(r -> {
                }, MLog::e);
    }
}
