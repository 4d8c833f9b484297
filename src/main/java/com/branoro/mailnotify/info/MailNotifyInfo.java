package com.branoro.mailnotify.info;

import java.io.Serializable;

/** A new-mail notice pushed through a service account. */
public class MailNotifyInfo implements Serializable {
    private String mailId;
    private String title;
    private String summary;
    private String from;
    private String time;
    private String folder;

    public String getMailId() { return mailId; }
    public void setMailId(String mailId) { this.mailId = mailId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getFolder() { return folder; }
    public void setFolder(String folder) { this.folder = folder; }
}
