package com.selrero.yuanxinkit;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.drarezo.util.BuildConfigHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The kit's account module. Its tokens live in the private "login" preferences (access_token,
 * refresh_token), which TokenInterceptor reads.
 */
public class AccountModule extends ReactContextBaseJavaModule {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public AccountModule(ReactApplicationContext context) {
        super(context);
    }

    @NonNull
    @Override
    public String getName() {
        return "AccountModule";
    }

    /**
     * Trades the stored refresh token for a new access token (OAuth2 refresh_token grant against the
     * base host) on the calling thread, stores both tokens and returns the access token; null when
     * there is no refresh token or the refresh fails.
     */
    public String RefreshTokenSync() {
        SharedPreferences sp = getReactApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String refreshToken = sp.getString("refresh_token", null);
        if (refreshToken == null) return null;
        Request request = new Request.Builder().url(BuildConfigHelper.baseHost().replaceAll("/+$", "") + "/oauth/token")
                .post(new FormBody.Builder().add("grant_type", "refresh_token").add("refresh_token", refreshToken).build())
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            JSONObject json = new JSONObject(response.body().string());
            String accessToken = json.optString("access_token", null);
            if (accessToken == null) return null;
            sp.edit().putString("access_token", accessToken)
                    .putString("refresh_token", json.optString("refresh_token", refreshToken)).apply();
            return accessToken;
        } catch (Exception e) {
            return null;
        }
    }
}
