/*
 * OkHttp interceptor that adds the stored access token as a Bearer Authorization header and, on a
 * 401 response, refreshes the token and repeats the request once. The static lock serialises the
 * refresh step across all instances. Inside the lock, the stored token is compared with the one
 * just sent, so only a thread whose sent token is still current calls
 * accountModule.RefreshTokenSync. Other threads reread whatever token is stored and retry with it.
 */
package com.selrero.yuanxinkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.selrero.yuanxinkit.AccountModule;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TokenInterceptor implements Interceptor {

    /// 日志名
    private final static String TAG = "TokenInterceptor";
    private ReactApplicationContext context;
    private AccountModule accountModule;

    public TokenInterceptor(ReactApplicationContext context, AccountModule accountModule) {
        this.context = context;
        this.accountModule = accountModule;
    }

    /// 线程锁
    private static Object lock = new Object();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 拿到Request的构造者
        Request.Builder builder = chain.request().newBuilder();
        // 从SharedPreferences中拿到token
        String authHeader = this.getAccessToken();
        // 给Request统一设置token
        this.setAuthHeader(builder, authHeader);
        // intercept得到response，可以快速处理code（比如401），不需要在每次请求之后判断
        Response response = chain.proceed(builder.build());
        // 判断过期
        if (this.isTokenExpired(response)) {
            // Another request may already have refreshed. If the stored token no longer equals the
            // one sent, refreshing is skipped and the request is simply retried with the stored
            // token.
            synchronized (lock) {
                // 使用同步避免多次重复刷新令牌，比较从SharePerferences中获取的accessToken值，如果现在的值和Request中带的access令牌值一样说明需要更新
                String freshToken = this.getAccessToken();
                if (freshToken != null && freshToken.equals(authHeader)) {
                    // 更新令牌
                    String refreshToken = accountModule.RefreshTokenSync();
                    // A null refresh result posts "imLogout" on the default EventBus and returns
                    // the original 401 response without retrying.
                    if (refreshToken == null) {
                        // 注销账号
                        EventBus.getDefault().post("imLogout");
                        return response;
                    }
                }
                // 刷新成功，重新取一下新的token给Request重新设置一下token
                String newAccessToken = this.getAccessToken();
                // The retry happens only once, so a second 401 is returned as is. When no token is
                // stored, the original response is returned.
                if (newAccessToken != null) {
                    this.setAuthHeader(builder, newAccessToken);
                    response.close();
                    // 从新proceed一下
                    response = chain.proceed(builder.build());
                }
            }
        }
        return response;
    }

    // 响应码为401表示令牌过期
    private boolean isTokenExpired(Response response) {
        return response.code() == 401;
    }

    // 设置Authorization头
    private void setAuthHeader(Request.Builder builder, String token) {
        // A null token leaves the request without an Authorization header.
        if (token != null) {
            String finalToken = String.format("Bearer %s", token);
            builder.header("Authorization", finalToken);
        }
    }

    // 从SharePerferences中读取之前获取的来的accessToken
    private String getAccessToken() {
        // Reads access_token from the private "login" preferences and returns null when it is
        // absent.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String accessToken = sharedPreferences.getString("access_token", null);
        return accessToken;
    }
}
