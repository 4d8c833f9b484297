/*
 * Fetches a pending-task count for a module. getTaskCount looks up the module's task-count URL by
 * identifier and adds the API base when the URL is relative. It sends the request through a lazily
 * built shared OkHttp client whose network interceptor appends the accessToken query parameter.
 * The parsed count reaches the caller through CallBack, on OkHttp's callback thread.
 */
package com.branoro.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ToastUtils;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.rest.result.TaskCountResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TaskCountBean {
    private static OkHttpClient okHttpClient;

    /**
     * Built once and reused. The interceptor reads MucSdk.accessToken() on every request, so a
     * renewed token is used without a rebuild, and no parameter is added while the token is empty.
     */
    private static void initClient(Context context) {
        if(okHttpClient == null) {
            OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    Request request = chain.request();
                    if (!TextUtils.isEmpty(MucSdk.accessToken())) {
                        HttpUrl url = request.url().newBuilder().addQueryParameter("accessToken", MucSdk.accessToken()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                }
            });
            okHttpClient = builder.build();
        }
    }

    public static void getTaskCount(Context context,String key, CallBack callBack) {

        try {
            ModuleDao moduleDao = ModuleDao.getInstance(context);
            String url = moduleDao.queryForIdentifier(key).getTaskCountUrl();
            // Any URL not starting with http counts as relative: "/task/count" becomes
            // BuildConfigHelper.api() + "/task/count".
            if (!url.startsWith("http")){
                url = BuildConfigHelper.api() + url;
            }
            initClient(context);
            Request request = new Request.Builder().url(url).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MLog.e(e);
                    ToastUtils.showShort(context,e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Runs off the main thread. callBack.count fires only when data is present and
                    // callBack is non-null; parse errors are logged and toasted instead.
                    try {
                        String json = response.body().string();
                        TaskCountResult taskCountResult = new Gson().fromJson(json, TaskCountResult.class);
                        MLog.i(new Gson().toJson(taskCountResult));
                        if (taskCountResult.getData() != null && callBack != null) {
                            callBack.count(taskCountResult.getData().getCount());
                        }
                    } catch (Exception e) {
                        MLog.e(e);
                        ToastUtils.showShort(context,e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures raised before the request is queued, such as a failed module
            // lookup. It only logs them, so the callback never fires.
            MLog.e(e);
        }
    }

    public interface CallBack {
        /**
         * Receives the count string as parsed from the response.
         */
        void count(String count);
    }

}
