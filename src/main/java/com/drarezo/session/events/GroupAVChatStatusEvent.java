/*
 * Carries an IMMessage about a group audio or video chat status change; the message can be
 * replaced after construction.
 */
package com.drarezo.session.events;

import com.drarezo.im.api.model.IMMessage;

public class GroupAVChatStatusEvent {
        private IMMessage message;

        public GroupAVChatStatusEvent(IMMessage message) {
            this.message = message;
        }

        public void setMessage(IMMessage message) {
            this.message = message;
        }

        public IMMessage getMessage() {
            return message;
        }
    }
