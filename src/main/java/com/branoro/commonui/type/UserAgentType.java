/*
 * User-agent format templates, one per launch source, meant to be filled in with String.format.
 */
package com.branoro.commonui.type;

public enum UserAgentType {
    AppStore("MissonWebKit/%s/%s/%s (AppStore)"),
    /**
     * IMPush and ServiceNo have two %s slots; the other constants have three.
     */
    IMPush("MissonWebKit/%s/%s (IMPush)"),
    ServiceNo("MissonWebKit/%s/%s (ServiceNO)"),
    FOUND("MissonWebKit/%s/%s/%s (FOUND)"),
    LINK("MissonWebKit/%s/%s/%s (LINK)"),
    Unknown("MissonWebKit/%s/%s/%s (Unknown)");


    private String agent;

    UserAgentType(String agent) {
        this.agent = agent;
    }

    public String getAgent() {
        return agent;
    }
}
