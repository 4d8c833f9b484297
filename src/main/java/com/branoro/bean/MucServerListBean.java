/*
 * Keeps a process-wide map of server configuration codes to values and a set of accepted
 * file-server URLs, both filled from a remote config endpoint. storeMucServersFromApi first
 * restores the map saved through ConfigBean under "sys_muc_servers", then replaces it when the
 * network fetch succeeds. Either path sets hasInit and posts a sticky MucServerListOkEvent. The
 * "file_server" entry feeds fileServers, which isVaild checks against the "server" field of file
 * messages; putFileServerToMessage writes that field into outgoing ones. getValueUrl and
 * getServiceInfo read the shared map.
 */
package com.branoro.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.http.interceptor.McLanguageInterceptor;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.log.MLog;
import com.drarezo.sdk.MxApplication;
import com.branoro.event.MucServerListOkEvent;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;
import com.branoro.rest.MucServerClient;
import com.branoro.rest.result.MucServerResult;

import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MucServerListBean {
    /**
     * Null until a saved copy or a successful fetch fills it; while null, getValueUrl returns null
     * and getServiceInfo returns Gson's "null" text.
     */
    private static volatile Map<String, String> serverCache = null;
    /**
     * Only addFileServer adds to it and only clearFileServerStore empties it, so a later fetch
     * adds URLs without dropping earlier ones; while empty, isVaild accepts every message.
     */
    private static Set<String> fileServers = new HashSet<>();

    public static final String KEY_WORKER_APPKEY = "worker_appkey";

    public static final String KEY_SIGE = "sige_api";
    public static final String KEY_TALK_BAR = "talkbar_api_host";
    public static final String KEY_WEATHER = "weather_api_host";
    public static boolean hasInit = false;

    private MucServerListBean() {
    }

    /**
     * 获取服务器列表
     */
    public static void storeMucServersFromApi() {
        // Restoring first lets callers read values and receive the ready event before the network
        // answers; once serverCache is set, the restore does nothing and only the fetch can
        // refresh it.
        restoreFromLocal();
        getMucServerClient(MxApplication.getAppContext())
                .getServers()
                .subscribeOn(Schedulers.io())
                .subscribe(new McObserver<Result<List<MucServerResult>>>(MxApplication.getAppContext()) {
                    @Override
                    public void onSuccess(Result<List<MucServerResult>> result) throws Exception {
                        if (result.isSuccess()) {
                            // A fresh map replaces the old one wholesale, so codes the server no
                            // longer returns disappear; every code, file_server included, is
                            // stored with its raw value.
                            Map<String, String> servers = new HashMap<>();
                            for (MucServerResult model : result.getData()) {
                                servers.put(model.getCode(), model.getValue());
                                // The file_server value may be a JSON array of objects or one
                                // object, each carrying "url"; [{"url":"a:1"},{"url":"b:2"}] adds
                                // both, and other shapes add nothing. Malformed JSON is logged and
                                // the remaining codes are still stored.
                                if ("file_server".equals(model.getCode())) {
                                    String value = model.getValue();
                                    if (TextUtils.isEmpty(value)) {
                                        // Skips only the URL parsing; the empty value is already
                                        // in the map.
                                        continue;
                                    }
                                    try {
                                        if (value.trim().startsWith("[")) {
                                            JSONArray array = new JSONArray(value);
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject object = array.getJSONObject(i);
                                                addFileServer(object.optString("url"));
                                            }
                                        } else if (value.trim().startsWith("{")) {
                                            JSONObject object = new JSONObject(value);
                                            addFileServer(object.optString("url"));
                                        }
                                    } catch (Exception e) {
                                        MLog.e(e);
                                    }
                                }
                            }
                            serverCache = servers;
                            // Saving the whole map is what restoreFromLocal reads on the next
                            // start.
                            ConfigBean.getInstance().config("sys_muc_servers", new Gson().toJson(serverCache));
                            onMucSuccess();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }

                    @Override
                    public void report(Context context, Throwable e) {

                    }
                });
    }

    private static void restoreFromLocal() {
        String serversJson = ConfigBean.getInstance().get("sys_muc_servers");
        if (!TextUtils.isEmpty(serversJson)) {
            if (serverCache == null) {
                // Gson reads a raw Map here; the saved values were strings, so they come back as
                // strings. fileServers is not rebuilt from this copy, so isVaild accepts all
                // messages until a fetch succeeds.
                serverCache = new Gson().fromJson(serversJson, Map.class);
                onMucSuccess();
            }
        }
    }

    private static void onMucSuccess() {
        hasInit = true;
        EventBus.getDefault().postSticky(new MucServerListOkEvent());
    }

    private static void addFileServer(String url) {
        // Blank URLs and any URL containing "localhost" are dropped.
        if (!TextUtils.isEmpty(url) && !url.contains("localhost")) {
            fileServers.add(url);
            return;
        }
        return;
    }

    /**
     * Returns false only when fileServers is non-empty, the body's non-blank "server" is not in
     * the set (or the body is not JSON), and the body contains both "taskId" and "fileKey". With
     * the set {"a:1"}, a body {"server":"b:2","taskId":1,"fileKey":"k"} gives false.
     */
    public static boolean isVaild(IMMessage message) {
        String body = message.getBody();
        if (fileServers.isEmpty()) {
            return true;
        }
        if (TextUtils.isEmpty(body)) {
            return true;
        }
        try {
            JSONObject object = new JSONObject(body);
            String server = object.optString("server");
            if (TextUtils.isEmpty(server) || fileServers.contains(server)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body.contains("taskId") && body.contains("fileKey")) {
            return false;
        }
        return true;
    }

    public static void putFileServerToMessage(IMMessage message) {
        String body = message.getBody();
        // Only bodies holding both "taskId" and "fileKey" are treated as file messages; any other
        // body is left untouched.
        if (!body.contains("taskId") || !body.contains("fileKey")) {
            return;
        }
        try {
            String fileServer = MIMClient.getBuilder().fileServer;
            int filePort = MIMClient.getBuilder().filePort;
            JSONObject object = new JSONObject(body);
            // Writes host and port joined by a colon, e.g. "files.host" and 8080 give
            // "files.host:8080", the form isVaild looks up in fileServers.
            object.put("server", fileServer + ":" + filePort);
            message.setBody(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearFileServerStore() {
        fileServers.clear();
    }

    public static MucServerClient getMucServerClient(Context context) {
        // Builds a new client on every call, adding the map and language interceptors as network
        // interceptors; the lenient Gson accepts loosely formed responses.
        OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();
        builder.addNetworkInterceptor(new MapRestInterceptor()).
                addNetworkInterceptor(new McLanguageInterceptor(context));
        Gson gson = new GsonBuilder()
                .setLenient().create();

        return new HttpClientFactory.Builder()
                .okHttpClientBuilder(builder)
                .url(com.drarezo.util.BuildConfigHelper.string("sys_config_api", "http://127.0.0.1/sysconfig/v5/"))
                .gson(gson)
                .build(MucServerClient.class);
    }

    public static String getServiceInfo() {
        Gson gson = new Gson();
        return gson.toJson(serverCache);
    }

    /**
     * Keeps "value" as the JSON text of the element, so an object or array arrives as a string
     * that onSuccess can parse again, while a JSON string keeps its quotes. A missing "value"
     * makes get return null; the exception is caught and the value stays null.
     */
    public static class FileServerResultJsonDeserializer implements JsonDeserializer<MucServerResult>, Serializable {

        @Override
        public MucServerResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            String code = jsonObject.get("code").getAsString();
            String value = null;
            try {
                value = jsonObject.get("value").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MucServerResult fileServerResult = new MucServerResult();
            fileServerResult.setCode(code);
            fileServerResult.setValue(value);
            return fileServerResult;
        }
    }

    /**
     * Treats the stored value as JSON object text and returns its "url", or "" when that key is
     * absent; a value that is not an object is logged and gives null. {"url":"h"} returns "h".
     */
    public static  String getValueUrl(String key){
        if(serverCache!=null&&serverCache.get(key)!=null){
            try {
                String value=serverCache.get(key);
                JSONObject jsonObject=new JSONObject(value);
                return jsonObject.optString("url");
            } catch (Exception e) {
                MLog.e(e);
                return null;
            }
        }
        return null;
    }
}
