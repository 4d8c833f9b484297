package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of ExtClient.tranNetDiskFile (imm/ext/v5/app/file/netdisk/p2pStore): stores a chat file into
 * the user's net disk. Same plain bean as AddTeamShareFileReq, without the team.
 */
public class AddNetDiskReq implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("from")
    private String from;
    @SerializedName("fApp")
    private String fApp;
    private String fName;
    private long fSize;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getfApp() { return fApp; }
    public void setfApp(String fApp) { this.fApp = fApp; }
    public String getfName() { return fName; }
    public void setfName(String fName) { this.fName = fName; }
    public long getfSize() { return fSize; }
    public void setfSize(long fSize) { this.fSize = fSize; }
}
