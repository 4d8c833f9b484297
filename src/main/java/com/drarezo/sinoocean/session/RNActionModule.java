/*
 * One recently used React Native page shown in the session list's pull-down header: its title
 * and the url (route) that opens it.
 */
package com.drarezo.sinoocean.session;

public class RNActionModule {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
