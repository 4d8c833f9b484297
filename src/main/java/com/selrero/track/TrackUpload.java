/* Shared sender of the two track upload managers: one worker thread, JSON POSTs to the track service (setting "track_api"). */
package com.selrero.track;

import com.drarezo.util.BuildConfigHelper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class TrackUpload {
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** POSTs the JSON to path on the track service; true on a 2xx answer. */
    static boolean post(String path, String json) {
        String url = BuildConfigHelper.string("track_api", "http://127.0.0.1/track").replaceAll("/+$", "") + path;
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
