package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

/** The banner / splash advertisements of a page. */
public class AdPage implements Serializable {
    private Boolean adDisplay;
    private List<Advertisement> adList;

    public Boolean isAdDisplay() { return adDisplay; }
    public void setAdDisplay(Boolean adDisplay) { this.adDisplay = adDisplay; }
    public List<Advertisement> getAdList() { return adList; }
    public void setAdList(List<Advertisement> adList) { this.adList = adList; }

    public static class Advertisement implements Serializable {
    private String title;
    private String startTime;
    private String endTime;
    private int stayDuration;
    private boolean jump;
    private List<Media> medias;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public int getStayDuration() { return stayDuration; }
    public void setStayDuration(int stayDuration) { this.stayDuration = stayDuration; }
    public boolean isJump() { return jump; }
    public void setJump(boolean jump) { this.jump = jump; }
    public List<Media> getMedias() { return medias; }
    public void setMedias(List<Media> medias) { this.medias = medias; }
    }

    public static class Media implements Serializable {
    private String url;
    private String link;
    private int type;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    }
}
