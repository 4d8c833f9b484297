package com.drarezo.im.model;

/**
 * Payload of team/search_teams: one page of public groups whose name contains name.
 */
public class SearchTeamsReq {
    public String app_key;
    public String name;
    public int pageno;
    public int pagesize;
    public String type;
}
