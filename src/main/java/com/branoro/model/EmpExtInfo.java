package com.branoro.model;

import java.io.Serializable;

/** Extra profile data of an employee: signature, avatar and free extras. */
public class EmpExtInfo implements Serializable {
    private String sign;
    private String headPhoto;
    private String extras;
    private long lastUpdateTime;
    private long cacheInterval;

    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getHeadPhoto() { return headPhoto; }
    public void setHeadPhoto(String headPhoto) { this.headPhoto = headPhoto; }
    public String getExtras() { return extras; }
    public void setExtras(String extras) { this.extras = extras; }
    public long getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public long getCacheInterval() { return cacheInterval; }
    public void setCacheInterval(long cacheInterval) { this.cacheInterval = cacheInterval; }
}
