/*
 * Answer of the welcome call: the text a service sends when subscribed to or asked.
 */
package com.branoro.serviceno.info;

import java.io.Serializable;

public class ServiceWelcomeInfo implements Serializable {
    private String replyText;

    public String getReplyText() { return replyText; }
    public void setReplyText(String replyText) { this.replyText = replyText; }
}
