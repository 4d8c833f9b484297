package com.drarezo.sinoocean.event;

/**
 * 会话置顶变化EVENT
 */
public class SessionTopDataChangeEvent {
}
