package com.drarezo.im.filter;

import com.google.gson.JsonElement;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.core.ImGroupNotice;
import com.drarezo.im.utils.GsonHelper;

/**
 * Remembers the teams a received batch dismisses (ImGroupNotice.cacheDismissTeamId), so that
 * notices of the same batch for those teams don't bring their data back. Never drops a message.
 */
public class TeamDismissHandler implements MsgFilter {
    @Override
    public boolean filter(IMMessage msg) {
        if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_DISMISSED) {
            Object body = msg.getBodyElement();
            if (body instanceof JsonElement) {
                String teamId = GsonHelper.getString((JsonElement) body, "team_id");
                if (teamId != null) {
                    ImGroupNotice.cacheDismissTeamId(teamId);
                }
            }
        }
        return false;
    }
}
