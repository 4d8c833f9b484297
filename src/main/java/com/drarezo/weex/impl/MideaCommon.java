/*
 * Static helpers that carry out Weex bridge calls: opening a Weex page or a widget, reading the
 * logged-in user's profile, showing a PDF, Base64-encoding files, viewing a link by MIME type and
 * launching a share screen. Arguments arrive as fastjson or org.json values, and activities are
 * started by class name or action string. Results go back through the JSCallback, as plain strings
 * in most methods and as WXSuccessResult or WXErrorResult objects in getUserInfo. getBase64s,
 * showShare and base64ImageSize report bad input by throwing instead.
 */
package com.drarezo.weex.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.drarezo.decorate.WebLinkHelper;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.util.ToastUtils;
import com.drarezo.weex.WXErrorResult;
import com.drarezo.weex.WXSuccessResult;
import com.branoro.IApplication;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.utils.AppUtil;
import com.branoro.web.WebAidlManger;
import com.branoro.web.impl.IModuleImpl;
import com.branoro.wrap.R;
import com.taobao.weex.bridge.JSCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.apache.commons.io.IOUtils;

public class MideaCommon {


    /**
     * Reads weexUrl, title and an optional param object. It copies param's entries into a HashMap
     * so they can travel as a Serializable extra, then opens the page activity with the URL as
     * intent data. jsCallback must be non-null, because it is called without a check when weexUrl
     * is empty.
     */
    public static void openWeexPage(com.alibaba.fastjson.JSONObject json, Context context, JSCallback jsCallback) {

        String url = json.getString("weexUrl");
        String titleBar = json.getString("title");

        Map<String, Object> param = new HashMap<>(0);
        if (json.containsKey("param")) {
            com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("param");
            Set<String> set = jsonObject.keySet();
            for (String key : set) {
                param.put(key, jsonObject.get(key));
            }
        }

        if (TextUtils.isEmpty(url)) {
            jsCallback.invoke("目标weex页面不能为空");
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        // 非 http/https/file 协议时默认补上 http:
        StringBuilder builder = new StringBuilder();
        if (TextUtils.equals("http", scheme) ||
                TextUtils.equals("https", scheme) ||
                TextUtils.equals("file", scheme)) {
            builder.append(url);
        } else {
            builder.append("http:");
            builder.append(url);
        }

        Uri uri = Uri.parse(builder.toString());
        ComponentName componentName = new ComponentName(context, "com.drarezo.weex.WXPageActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setData(uri);
        intent.putExtra("param", (Serializable) param);
        // A missing or empty title falls back to weex page.
        intent.putExtra("title", TextUtils.isEmpty(titleBar) ? "weex page" : titleBar);
        context.startActivity(intent);
        MLog.d("targetClz: " + url);
    }

    /**
     * Fetches the current login and builds a JSON profile off the main thread, then delivers it on
     * the main thread as a WXSuccessResult; every failure path ends in the same WXErrorResult
     * message.
     */
    public static void getUserInfo(Context context, JSCallback jsCallback) {
        try {
            IApplication IApplication = WebAidlManger.getInterface().getIApplication();
            LoginInfo loginInfo = IApplication.getCurrentUser5();
            // getInterface, getCurrentUser5 and isMapLogin are called on the calling thread before
            // subscribing; the filter and map steps run on the app pool.
            Observable.just(IApplication.isMapLogin())
                    .filter(mapLoggedIn -> {
                        boolean userNotLogin = (loginInfo == null || loginInfo.getUserInfo() == null);
                        return mapLoggedIn && !userNotLogin;
                    })
                    .switchIfEmpty(Observable.error(new IllegalStateException("user not login")))
                    .map(mapLoggedIn -> {
                        org.json.JSONObject userinfo = new org.json.JSONObject();
                        userinfo.put("uid", loginInfo.getUserInfo().getUid());
                        String extra = IApplication.getOrgUserExtras5(loginInfo.getUserInfo().getEmpId());
                        if (!TextUtils.isEmpty(extra)) {
                            MLog.d("extra " + extra);
                            try {
                                org.json.JSONObject extraJson = new org.json.JSONObject(extra);
                                // A malformed extras string is only logged; the raw string is
                                // still added as extra below.
                                userinfo.put("vendorId", extraJson.optString("vendorId"));
                            } catch (Exception e) {
                                MLog.e(e);
                            }
                            userinfo.put("extra", extra);
                        }
                        userinfo.put("mail", loginInfo.getUserInfo().getEmail());
                        String avatar = IApplication.getAvatar(loginInfo.getUserInfo().getUid(), IApplication.getAppkey());
                        userinfo.put("avatar", avatar);
                        userinfo.put("cn", loginInfo.getUserInfo().getName());
                        userinfo.put("gender", loginInfo.getUserInfo().getGender());
                        userinfo.put("mobile", loginInfo.getUserInfo().getMobile());
                        userinfo.put("empId", loginInfo.getUserInfo().getEmpId());
                        // Department fields come from the first entry only and are left out when
                        // the list is null or empty.
                        if (loginInfo.getUserInfo().getUserDeptInfoList() != null && loginInfo.getUserInfo().getUserDeptInfoList().size() > 0) {
                            userinfo.put("fullDeptName", loginInfo.getUserInfo().getUserDeptInfoList().get(0).getDeptNamePath());
                            userinfo.put("departmentName", loginInfo.getUserInfo().getUserDeptInfoList().get(0).getDeptName());
                            userinfo.put("dept", loginInfo.getUserInfo().getUserDeptInfoList().get(0).getDeptName());
                            userinfo.put("deptId", loginInfo.getUserInfo().getUserDeptInfoList().get(0).getDeptId());
                            userinfo.put("positionName", loginInfo.getUserInfo().getUserDeptInfoList().get(0).getPositionName());
                        }
                        userinfo.put("address", loginInfo.getUserInfo().getAddress());
                        userinfo.put("employeenumber", loginInfo.getUserInfo().getEmployeeNumber());
                        // ssoToken is added only when a last uid is recorded, and extraToken only
                        // when it is non-empty.
                        if (!TextUtils.isEmpty(IApplication.getLastUid())) {
                            userinfo.put("ssoToken", IApplication.getAccessToken());
                        }
                        final String extraToken = IApplication.getExtraToken();
                        if (!TextUtils.isEmpty(extraToken)) {
                            userinfo.put("extraToken", extraToken);
                        }
                        // A JSONException from any put also reaches the error callback.
                        return userinfo;
                    })
                    .subscribeOn(AppUtil.appPool())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jsonObject -> {
                        if (jsCallback != null) {
                            jsCallback.invoke(new WXSuccessResult(jsonObject.toString()));
                        }
                    }, throwable -> {
                        MLog.e(throwable);
                        if (jsCallback != null) {
                            jsCallback.invoke(new WXErrorResult(context.getString(R.string.tips_plugin_userinfo_fail)));
                        }
                    });
        } catch (Exception e) {
            if (jsCallback != null) {
                jsCallback.invoke(new WXErrorResult(context.getString(R.string.tips_plugin_userinfo_fail)));
            }
        }
    }

    /**
     * Checks that title and url are present, then hands the whole JSON text to the PDF activity as
     * pdfs_json, not just those two fields. A null json does nothing, and success invokes no
     * callback.
     */
    public static void showPDF(Context context, com.alibaba.fastjson.JSONObject json, JSCallback callback) {
        if (json != null) {
            String pdf = json.toString();
            String title = json.getString("title");
            String url = json.getString("url");
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                callback.invoke("参数不正确");
            } else {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(context, "com.branoro.activity.PdfDisplayActivity");
                intent.setComponent(componentName);
                intent.putExtra("pdfs_json", pdf);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens the widget named by param[0], with an optional param[1] passed as extras. An empty id
     * and an id that queryForIdentifier cannot find both return the same message, and a null param
     * does nothing.
     */
    public static void showWidget(Context context, com.alibaba.fastjson.JSONArray param, JSCallback jsCallback) {
        if (param != null) {
            try {
                String widgetId = param.getString(0);
                if (TextUtils.isEmpty(widgetId)) {
                    if (jsCallback != null) {
                        jsCallback.invoke("widgetId参数不能为空");
                    }
                    return;
                }
                IModuleImpl iModule = new IModuleImpl(context);
                if (iModule.queryForIdentifier(widgetId) == null) {
                    if (jsCallback != null) {
                        jsCallback.invoke("widgetId参数不能为空");
                    }
                    return;
                }
                org.json.JSONObject json = null;
                // Extras are used only when the array has exactly two elements: [w1, x] gives
                // {showWidgetKey: x}, [w1] gives null, and with a third element the extras are
                // ignored.
                if (param.size() == 2) {
                    String extras = param.getString(1);
                    json = new org.json.JSONObject();
                    json.put("showWidgetKey", extras);
                }
                WebHelper.intent(context).identifier(widgetId, json).from(From.MAIN).start();
                if (jsCallback != null) {
                    jsCallback.invoke("成功");
                }
            } catch (Exception e) {
                if (jsCallback != null) {
                    jsCallback.invoke("失败");
                }
            }
        }
    }

    /**
     * Returns one Base64 string per input path in the same order, with null where readFile finds
     * nothing; an IOException from any path aborts the whole batch.
     */
    public static JSONArray getBase64s(Activity context, JSONArray param) throws IOException {
        int size = param.size();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < size; i++) {
            String value = param.getString(i);
            String base64 = readFile(context, value);
            jsonArray.add(base64);
        }
        return jsonArray;
    }


    /**
     * A path that is not an existing file is treated as a URI and read through the content
     * resolver; otherwise the file is read directly. Both branches encode with NO_WRAP, so the
     * result has no line breaks.
     */
    private static String readFile(Context context, String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            String content;
            Uri sourceUri = Uri.parse(path);
            // openInputStream throws FileNotFoundException for a URI it cannot open, which
            // propagates as the IOException; a null stream leads to the null return.
            try (InputStream inputStream = context.getContentResolver().openInputStream(sourceUri)) {
                if (inputStream != null) {
                    content = Base64.encodeToString(IOUtils.toByteArray(inputStream), Base64.NO_WRAP);
                    return content;
                }
            }
        } else {
            String content;
            try (InputStream is = new FileInputStream(file)) {
                // The buffer is sized from file.length() and filled by a single read call.
                byte[] bytes = new byte[(int) file.length()];
                int length = is.read(bytes);
                // An empty file reads 0 bytes into a zero-length buffer, so it encodes to an empty
                // string rather than null.
                if (length > -1) {
                    content = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * The decoded URL is used only to look up the MIME type; the intent data is the trimmed,
     * still-encoded URL. A null URL returns silently.
     */
    public static void openMimeType(Activity context, String url) {
        if (url == null) {
            return;
        }
        url = url.trim();
        try {
            String mimeType = WebLinkHelper.getMimeTypeByUrl(URLDecoder.decode(url, "utf-8"));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(url), mimeType);
            context.startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            MLog.e(e);
        }
    }

    /**
     * 分享
     */
    public static void showShare(org.json.JSONArray jsonArray, FragmentActivity activity) {
        // Only the first object of the array is read; optString and optInt turn absent strings
        // into empty ones and absent ints into 0.
        try {
            Bundle bundle = new Bundle();
            org.json.JSONObject jsonObject = jsonArray.getJSONObject(0);
            bundle.putString("title", jsonObject.optString("title"));
            bundle.putString("content", jsonObject.optString("subTitle"));
            bundle.putString("action", jsonObject.optString("action"));
            bundle.putString("widgetId", jsonObject.optString("widgetId"));
            bundle.putString("widgetExtra", jsonObject.optString("widgetExtra"));
            bundle.putString("url", jsonObject.optString("url"));
            String imageUrl = jsonObject.optString("imageUrl");
            bundle.putString("imageUrl", imageUrl);
            bundle.putInt("actionType", jsonObject.optInt("actionType"));
            bundle.putInt("shareRange", jsonObject.optInt("shareRange"));
            bundle.putString("sharePageTitle", jsonObject.optString("sharePageTitle"));
            bundle.putString("sid", jsonObject.optString("sid"));
            // 校验数据
            if (jsonObject.optInt("actionType") == 5) {
                // actionType 5 requires an imageUrl, and the IllegalArgumentException thrown here
                // reaches the caller.
                if (TextUtils.isEmpty(imageUrl)) {
                    throw new IllegalArgumentException("图片地址不对");
                } else {
                    // base64图片限制图片大小不超过300k
                    if (!imageUrl.contains("http")) {
                        // An imageUrl without http is measured as Base64 text and rejected above
                        // 307200 bytes, which is 300 × 1024.
                        int size = base64ImageSize(imageUrl);
                        if (size > 307200) {
                            throw new IllegalArgumentException("图片大小不能超过300KB");
                        }
                    }
                }
            }
            // The share screen is found by the implicit action packageName.share, and its result
            // returns under request code 2020.
            Intent intent = new Intent(activity.getPackageName() + ".share");
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 2020);
        } catch (JSONException e) {
            MLog.e(e);
            ToastUtils.showShort(activity, "参数格式有误");
            // Malformed JSON shows a toast and is rethrown as IllegalArgumentException, so callers
            // see one exception type for both bad format and bad values.
            throw new IllegalArgumentException("参数格式有误");
        }
    }

    /**
     * 计算 Base64 图片大小
     */
    public static int base64ImageSize(String imageStr) {
        // Skips the first 22 characters, cuts at the first '=', and estimates the decoded byte
        // count as about three quarters of the remaining length. A string shorter than 22
        // characters throws StringIndexOutOfBoundsException.
        int strLen;
        String substring = imageStr.substring(22);
        int i = substring.indexOf('=');
        // Padding and anything after it are dropped; with no '=' the whole remainder is kept.
        if (substring.indexOf('=') > -1) {
            substring = substring.substring(0, i);
        }
        strLen = substring.length();

        // 按去掉 = 号后的 Base64 长度估算字节数
        int fileSize = strLen
                - ((strLen / 8) * 2);
        // Integer division rounds down: 400 characters give 400 - 50 × 2 = 300 bytes, and 10 give
        // 10 - 1 × 2 = 8.
        return fileSize;
    }
}
