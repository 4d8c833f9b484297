package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of team/get_team_sharefile_list(_m): one page of a group's shared files, optionally filtered.
 */
public class GetTeamShareFileListReq {
    @SerializedName("id")
    private String id;
    @SerializedName("from")
    private String from;
    @SerializedName("fApp")
    private String fApp;
    @SerializedName("pageno")
    private int pageNo;
    @SerializedName("pagesize")
    private int pageSize;
    @SerializedName("file_name")
    private String[] fileName;
    @SerializedName("file_suffix")
    private String[] fileSuffix;
    @SerializedName("to")
    private String to;
    @SerializedName("toApp")
    private String toApp;
    @SerializedName("client_keyword")
    private String clientKeyword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getfApp() {
        return fApp;
    }

    public void setfApp(String fApp) {
        this.fApp = fApp;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String[] getFileName() {
        return fileName;
    }

    public void setFileName(String[] fileName) {
        this.fileName = fileName;
    }

    public String[] getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String[] fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getToApp() {
        return toApp;
    }

    public void setToApp(String toApp) {
        this.toApp = toApp;
    }

    public String getClientKeyword() {
        return clientKeyword;
    }

    public void setClientKeyword(String clientKeyword) {
        this.clientKeyword = clientKeyword;
    }
}
