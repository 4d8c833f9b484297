package com.drarezo.voice;

import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.util.BuildConfigHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the speech-to-text service (setting speech_to_text_api): post uploads a voice file
 * and returns the service's JSON answer (see ConvertResult). Blocking; call off the main thread.
 */
public final class ConvertHelper {
    private static final ConvertHelper INSTANCE = new ConvertHelper();
    private final OkHttpClient client = OkHttpClientFactory.getBuilder().build();

    private ConvertHelper() {
    }

    public static ConvertHelper getInstance() {
        return INSTANCE;
    }

    public String post(File file) throws IOException {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url(BuildConfigHelper.string("speech_to_text_api", BuildConfigHelper.api() + "speech/convert"))
                .post(body)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("speech convert failed: HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
