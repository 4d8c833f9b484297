/*
 * Lazily creates one TeamRestClient for team requests, built from the shared OkHttp builder with a
 * 30-second read timeout and the root URL given when the singleton was first made.
 */
package com.branoro.bean;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.branoro.rest.TeamRestClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TeamBean {
    private static TeamBean INSTANCE;
    private TeamRestClient mTeamRestClient;
    private String rootUrl;

    private TeamBean() {

    }

    private TeamBean(String rootUrl) {
        this();
        this.rootUrl = rootUrl;
    }

    public static TeamBean getInstance(String rootUrl) {
        // rootUrl matters only on the first call; later calls return the existing instance even if
        // they pass a different URL.
        if (INSTANCE == null) {
            INSTANCE = new TeamBean(rootUrl);
        }
        return INSTANCE;
    }

    public TeamRestClient getRestClient() {
        if (mTeamRestClient == null) {
            OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder()
                    .readTimeout(30, TimeUnit.SECONDS);
            mTeamRestClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder)
                    .url(rootUrl)
                    .build(TeamRestClient.class);
        }
        return mTeamRestClient;
    }
}
