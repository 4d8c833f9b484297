/*
 * Group events such as dismissal, members joining or leaving, quitting, info changes, starring,
 * creation and owner change. Each method is an empty default, so implementers override only the
 * ones they need.
 */
package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;

import java.util.List;

/**
 * In membersAdded the declared order is newMembers, teamId, opAppType, existIds, failedIds, which
 * differs from the order its doc lists them; implementations must follow the signature.
 */
public interface TeamListener extends ImListener {

    /**
     * 群解散回调
     *
     * @param teamId     群id
     * @param opAppType  操作的接口类型
     * @param opUserId   操作用户
     * @param resultType 结果
     */
    default void dismissed(String teamId, String opAppType, String opUserId, String resultType) {

    }

    /**
     * 群成员加入通知
     *
     * @param opAppType  操作的接口类型
     * @param teamId     群id
     * @param newMembers 新成员
     * @param failedIds
     * @param existIds
     */
    default void membersAdded(List<String> newMembers, String teamId, String opAppType, List<String> existIds, List<String> failedIds) {

    }

    /**
     * 群成员离开通知
     */
    default void memberLeaved(String teamId, String opAppType, String opUserId, String resultType, String memberId) {

    }

    /**
     * 退群
     *
     * @param opAppType
     * @param teamId    群id
     * @param opUserId   操作用户
     * @param resultType 结果
     */
    default void quit(String teamId, String opAppType, String opUserId, String resultType) {

    }

    /**
     * 群信息变更
     *
     * @param team
     */
    default void infoChange(TeamInfo team) {

    }

    /**
     * Paired with removeStarGroup; both pass the whole TeamInfo rather than only its id.
     */
    default void addStarGroup(TeamInfo team) {

    }

    default void p2pJoined(TeamInfo team, IMMessage msg) {

    }

    default void removeStarGroup(TeamInfo team) {

    }


    /**
     * 群创建回调
     *
     * @param team
     */
    default void created(TeamInfo team) {

    }




    /**
     * 群主变更通知
     */
    default void creatorChange(String teamId, String oldCid, String newCid) {

    }

}
