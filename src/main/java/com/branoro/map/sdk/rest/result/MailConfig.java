package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;

/** Mail server settings. */
public class MailConfig implements Serializable {
    private String host;
    private int port;
    private boolean ssl;
    private String smtpHost;
    private int smtpPort;
    private String domain;

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public boolean isSsl() { return ssl; }
    public void setSsl(boolean ssl) { this.ssl = ssl; }
    public String getSmtpHost() { return smtpHost; }
    public void setSmtpHost(String smtpHost) { this.smtpHost = smtpHost; }
    public int getSmtpPort() { return smtpPort; }
    public void setSmtpPort(int smtpPort) { this.smtpPort = smtpPort; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
}
