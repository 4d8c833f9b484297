/*
 * Singleton that binds the device to a push server. Callers first set the root URL and the
 * credentials string, then call bindImPush. getRestClient builds the Retrofit client on first use
 * and adds a Basic Authorization header, built from the credentials, to each request. A successful
 * bind records the token so that repeat calls with the same token are skipped, and any failure
 * resets that state through cleanInfo.
 */
package com.drarezo.sinoocean.push;

import android.util.Base64;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.log.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PushRestBean {
    private static PushRestBean pushRestBean = new PushRestBean();
    /**
     * True only after the server answered with status 0; together with currentToken it lets
     * bindImPush skip a repeat bind.
     */
    private boolean pushSuccess;
    /**
     * Read only when the client is first built, so it must be set before the first getRestClient
     * call; the cached client ignores later changes.
     */
    private String rootUrl = "";
    /**
     * The interceptor reads this on every request, so a change takes effect on the next call even
     * after the client exists.
     */
    private String authorization = "";
    private String currentToken = "";
    private PushRestClient pushRestClient;

    private PushRestBean() {
    }

    public static PushRestBean getInstance() {
        return pushRestBean;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * Forces the next bindImPush to contact the server again, whatever token it receives.
     */
    public void cleanInfo() {
        MLog.d("clean push info");
        pushSuccess = false;
        currentToken = "";
    }

    public void bindImPush(final String account, String platformName, final String token){
        // Skips the call only when the last bind succeeded with the same token, compared ignoring
        // case; a different token triggers a rebind.
        if (pushSuccess && currentToken.equalsIgnoreCase(token)) {
            MLog.d(account + " has bind push");
            return;
        }

        PushBindRequest pushBindRequest = new PushBindRequest();
        PushBindRequest.Android android = new PushBindRequest.Android();
        MLog.d("bindImPush platformName:" + platformName + "  account:" + account + "  token:" + token);
        // Xiaomi names send the account as the token and Huawei names send the push token; any
        // other name sends the account, with the model taken from Rom.getRomType. A null
        // platformName throws NullPointerException from the switch.
        switch (platformName) {
            case "XiaoMi":
            case "MIUI":
                android.setToken(account);
                android.setModel(RomType.MIUI.name());
                break;
            case "HuaWei":
            case "EMUI":
                android.setToken(token);
                android.setModel(RomType.EMUI.name());
                break;
            default:
                android.setToken(account);
                android.setModel(Rom.getRomType().name());
                break;
        }
        pushBindRequest.setAlias(account);
        pushBindRequest.setAndroid(android);
        // The request runs on the computation scheduler and the result is handled on the main
        // thread, so the state fields are updated there.
        getRestClient().bind(pushBindRequest).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PushBindResult>() {
            @Override
            public void accept(PushBindResult pushBindResult) throws Exception {
                if (pushBindResult != null) {
                    // Status 0 counts as success; any other status clears the saved state.
                    if (pushBindResult.getStatus() == 0) {
                        pushSuccess = true;
                        currentToken = token;
                        MLog.d("Push bind success: " +account);
                    } else {
                        cleanInfo();
                        MLog.d("Push bind failed: " + account + " pushBindResult: "+pushBindResult.getMsg());
                    }
                } else {
                    cleanInfo();
                    MLog.d("Push bind failed: (pushBindResult is null) " + account);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network or parse errors also clear the state, so the next call retries.
                cleanInfo();
                MLog.e(throwable.getMessage());
            }
        });
    }

    public PushRestClient getRestClient() {
        // Built once, with 30-second connect and read timeouts.
        if (pushRestClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

            okHttpClientBuilder.readTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    // Base64-encodes the credentials string without line wrapping and prefixes it
                    // with "Basic "; getBytes uses the platform default charset.
                    String orgCode = "Basic " + android.util.Base64.encodeToString(authorization.getBytes(), Base64.NO_WRAP);
                    Request request = original.newBuilder()
                            .addHeader("Authorization", orgCode)
                            .addHeader("Content-Type", "application/json")
                            .build();
                    return chain.proceed(request);
                }
            });

             pushRestClient = new HttpClientFactory.Builder()
                     .okHttpClientBuilder(okHttpClientBuilder)
                    .url(rootUrl)
                    .build(PushRestClient.class);
        }
        return pushRestClient;
    }

    public boolean isPushSuccess() {
        return pushSuccess;
    }

    public void setPushSuccess(boolean pushSuccess) {
        this.pushSuccess = pushSuccess;
    }
}
