package com.drarezo.mop.api.model;

/**
 * Body of one uploaded message: its topic and the message JSON.
 */
public class MopMsgParam {
    private final String topic;
    private final String msg;

    public MopMsgParam(String topic, String msg) {
        this.topic = topic;
        this.msg = msg;
    }

    public String getTopic() {
        return topic;
    }

    public String getMsg() {
        return msg;
    }
}
