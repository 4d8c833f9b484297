package com.drarezo.im.api.type;

/**
 * Kind of a session id, as SidManager.getType classifies it.
 */
public enum SidType {
    UNKNOWN, CONTACT, GROUPCHAT, GROUP_NOTICE, FILE_TRANSFER, SERVICE_NO, GROUP_ASSISTANT, SN_AID, GROUP_AID, MIXIN_AID
}
