/*
 * Bridges Weex script calls to native features: user info, page and PDF opening, widgets, QR
 * scanning, contact and share choosers, soft keyboard control, Base64 file reading, and opening a
 * URL by its MIME type. Simple calls forward straight to MideaCommon or helper utilities with the
 * Weex instance's context. Several methods cast that context to Activity or FragmentActivity, so
 * it must be one. Calls that launch a chooser or scanner store their callback in the shared
 * jsCallback field and start an activity for result. onActivityResult later picks a branch by
 * request code and answers through that field, so a result reaches whichever callback was stored
 * last.
 */
package com.drarezo.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drarezo.contacts.choose.SelectedViewModel;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.weex.impl.MideaCommon;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.ShareInfo;
import com.branoro.utils.AppUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.apache.commons.io.IOUtils;

public class WXCommonModule extends WXModule {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the literal
     * 0 used by orgMultiSelect equals this value, so its result takes the same branch.
     */
    private static final int FLAG_GET_USER_LIST = 0;
    /**
     * Shares the value 1 with FLAG_SCAN, and the switch only has a FLAG_SCAN case, so any result
     * under code 1 is handled by the scan branch.
     */
    private static final int FLAG_GET_DEPT_LIST = 1;
    private static final int FLAG_DEPART_CHOOSE = 2;
    private static final int FLAG_SHARE = 3;
    /**
     * EXTRA_ACTION_TYPE is the intent extra carrying the chooser mode; EXTRA_RESULT and
     * EXTRA_ARRAY are the keys of the JSON sent back for user choices.
     */
    private static final String EXTRA_ACTION_TYPE = "actionType";
    private static final String EXTRA_RESULT = "result";
    private static final String EXTRA_ARRAY = "array";
    /**
     * Holds the callback until the launched activity returns; it is null until one of those calls
     * runs, which is why some result branches check it first.
     */
    private JSCallback jsCallback;
    //1 扫一扫
    private static final int FLAG_SCAN = 1;

    @JSMethod(uiThread = true)
    public void getUser(JSCallback callback) {
        MideaCommon.getUserInfo(mWXSDKInstance.getContext(), callback);
    }

    @JSMethod(uiThread = true)
    public void openWeexPage(JSONObject jsonObject, JSCallback callback) {
        MideaCommon.openWeexPage(jsonObject, mWXSDKInstance.getContext(), callback);
    }

    @JSMethod
    public void showPDF(JSONObject jsonObject, JSCallback callback) {
        MideaCommon.showPDF(mWXSDKInstance.getContext(), jsonObject, callback);
    }

    @JSMethod
    public void scan(final JSCallback jsCallback) {
        // The callback is stored before the permission request so the scan branch of
        // onActivityResult can answer it.
        this.jsCallback = jsCallback;
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mWXSDKInstance.getContext());
        rxPermissions.request(Manifest.permission.CAMERA)
                .doOnTerminate(() -> {
                    // doOnTerminate runs once the permission request completes, whether granted or
                    // not, so the scanner is launched either way; without the permission a toast
                    // is shown first.
                    if (!AppUtil.hasCameraPermission(mWXSDKInstance.getContext()))
                        Toast.makeText(mWXSDKInstance.getContext(), R.string.permission_camera_failed, Toast.LENGTH_SHORT).show();

                    // Implicit action built from the app's package name plus ".CaptureActivity",
                    // so it targets an activity declaring that action; request code FLAG_SCAN
                    // routes the result to the scan branch.
                    Intent scan = new Intent(mWXSDKInstance.getContext().getPackageName() + ".CaptureActivity");
                    scan.putExtra("from", FLAG_SCAN);
                    scan.putExtra("show_manual_input", true);
                    ((Activity) mWXSDKInstance.getContext()).startActivityForResult(scan, FLAG_SCAN);
                }).subscribe(granted -> {
            if (!granted) {
                ToastUtils.showShort(mWXSDKInstance.getContext(), R.string.permission_camera_failed);
            }
        });

    }

    @JSMethod
    public void showWidget(JSONArray jsonArray, JSCallback callback) {
        MideaCommon.showWidget(mWXSDKInstance.getContext(), jsonArray, callback);
    }

    @JSMethod
    public void orgSingleSelect(final JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        // Single-choice contact chooser under request code FLAG_GET_USER_LIST; its result comes
        // back as JSON with result and array keys.
        Intent orgChooser = buildContactChooser(true, "contactPlugin");
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(orgChooser, FLAG_GET_USER_LIST);
    }

    @JSMethod
    public void orgMultiSelect(JSONObject jsonObject, final JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        // Builds the preselection handed to the activity-scoped SelectedViewModel before the
        // chooser is launched.
        List<UserSelectedItem> list = new ArrayList<>();
        try {
            //{"names":...},多个用，分割
            if (!TextUtils.isEmpty(jsonObject.getString("names"))) {
                String names = jsonObject.getString("names");
                // Splits on ASCII commas only, e.g. "a,b" gives items for "a" and "b"; a missing
                // or empty names value leaves the list empty.
                String[] jids = names.split(",");
                for (int i = 0; i < jids.length; i++) {
                    list.add(UserSelectedItem.compact(jids[i]));
                }
            }
        } catch (Exception e) {
            MLog.e(e);
            jsCallback.invoke("入参不正确");
        }
        SelectedViewModel.attachViewModelProvider((FragmentActivity) mWXSDKInstance.getContext()).setSelectedItems(list, true);
        // Multi-select mode marked with from "contactPluginNotDel"; request code 0 equals
        // FLAG_GET_USER_LIST, so the result is answered the same way as a single choice.
        Intent orgChooser = buildContactChooser(false, "contactPluginNotDel");
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(orgChooser, 0);
    }

    @JSMethod
    public void mcShare(JSONObject json, final JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        // With a null json nothing is launched, so the stored callback gets no reply from this
        // call.
        if (json != null) {
            try {
                String title = json.getString("title");
                String subTitle = json.getString("subTitle");
                String action = json.getString("action");
                String widgetId = json.getString("widgetId");
                String widgetExtra = json.getString("widgetExtra");
                String url = json.getString("url");
                String imageUrl = json.getString("imageUrl");
                // getInteger yields an Integer; unboxing a missing actionType or shareRange
                // throws, which the catch turns into the share-failed reply.
                int actionType = json.getInteger("actionType");
                String sendJid = json.getString("sendJid");
                int shareRange = json.getInteger("shareRange");
                String sharePageTitle = json.getString("sharePageTitle");
                String sid = json.getString("sid");
                ShareInfo shareInfo = new ShareInfo(title, subTitle, action, widgetId, widgetExtra, url, imageUrl, actionType, sendJid, shareRange, sid);
                shareInfo.setSharePageTitle(sharePageTitle);
                // Share chooser launched under FLAG_SHARE; onActivityResult lets this code through
                // even when the result is not OK, so cancel and failure are reported too.
                Intent orgChooser = buildShareChooser();
                orgChooser.putExtra("share", shareInfo);
                ((Activity) mWXSDKInstance.getContext()).startActivityForResult(orgChooser, FLAG_SHARE);
            } catch (Exception e) {
                jsCallback.invoke("分享失败");
            }
        }
    }

    @JSMethod
    public void showSoftKeyBoard(JSCallback jsCallback) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard on the focused view when both it and the input manager exist;
        // otherwise it toggles the keyboard through KeyboardUtils.
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            KeyboardUtils.toggleSoftInput(mWXSDKInstance.getContext());
        }
    }

    @JSMethod
    public void hideSoftKeyBoard(JSCallback jsCallback) {
        KeyboardUtils.hideSoftInput((Activity) mWXSDKInstance.getContext());
    }

    @JSMethod
    public void getBase64(JSONObject jsonObject, JSCallback jsCallback) {
        // The path is read from the "base64" key and may be a file path or a content Uri string.
        String path = jsonObject.getString("base64");

        try {
            JsonObject result = new JsonObject();
            // On success the callback gets a JSON object with a single base64 property; a read
            // failure sends the exception message instead.
            result.addProperty("base64", readFile(mWXSDKInstance.getContext(), path));
            jsCallback.invoke(result.toString());
        } catch (IOException e) {
            jsCallback.invoke(e.getMessage());
        }

    }

    @JSMethod
    public void openByMimeType(JSONObject jsonObject, JSCallback jsCallback) {
        String url = jsonObject.getString("url");

        try {
            // Any exception, such as a failed decode or no activity able to handle the intent,
            // comes back to the script as its message.
            openMimeType(url);
        } catch (Exception e) {
            jsCallback.invoke(e.getMessage());
        }
    }

    private void openMimeType(String paramString) throws UnsupportedEncodingException {
        // A null URL is ignored; any other is trimmed before use.
        if (paramString == null)
            return;
        else
            paramString = paramString.trim();

        // The decoded form is used only to look up the MIME type, while the Uri keeps the encoded
        // text, e.g. "a%20b.pdf" is looked up as "a b.pdf" but opened as given.
        String fileName = URLDecoder.decode(paramString, "utf-8");
        String mimeType = getMimeType(fileName);
        Intent localIntent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(paramString);
        localIntent.addCategory("android.intent.category.DEFAULT");
        // NEW_TASK lets startActivity work even when the context is not an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setDataAndType(uri, mimeType);
        mWXSDKInstance.getContext().startActivity(localIntent);
    }

    /**
     * Guesses the type from the file name's extension through the JDK's file name map; it returns
     * null for an unknown extension, and the view intent is then built with a null type.
     */
    public static String getMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(fileName);
    }

    /**
     * Returns the content as single-line Base64 (NO_WRAP), or null when the resolver yields no
     * stream or the first read reports end of stream.
     */
    private static String readFile(Context context, String path) throws IOException {
        String base64;
        //本地文件路径
        File file = new File(path);

        if (!file.exists()) {
            //不是本地文件时按Uri读取，如content://..
            Uri fileUri = Uri.parse(path);
            try (InputStream is = context.getContentResolver().openInputStream(fileUri)) {
                //读取文件内容
                if (null != is) {
                    //对文件内容进行Base64编码处理
                    base64 = android.util.Base64.encodeToString(IOUtils.toByteArray(is), android.util.Base64.NO_WRAP);
                    return base64;
                }
            }
        } else {
            try (InputStream is = new FileInputStream(file)) {
                // The buffer is sized to the file length cast to int and filled by a single read;
                // e.g. an empty file gives a 0-byte buffer, read returns 0, and an empty Base64
                // string is returned.
                int size = (int) file.length();
                byte[] buffer = new byte[size];

                if (is.read(buffer) > -1) {
                    base64 = android.util.Base64.encodeToString(buffer, android.util.Base64.NO_WRAP);
                    return base64;
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results pass, except share requests, which pass with any code; e.g. code 3 with
        // RESULT_CANCELED still reaches the share branch.
        if (resultCode != Activity.RESULT_OK && requestCode != FLAG_SHARE) return;

        switch (requestCode) {
            case FLAG_GET_USER_LIST:
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    Bundle bundle = data.getExtras();
                    // Defaults to false when the chooser set no EXTRA_CHOOSE_RESULT.
                    boolean result = data.getBooleanExtra("EXTRA_CHOOSE_RESULT", false);
                    // With chosen users the reply's array is parsed from the extra's JSON text;
                    // without them array is an empty string rather than an empty array.
                    if (bundle != null && bundle.containsKey("EXTRA_CHOOSE_USER")) {
                        String users = data.getStringExtra("EXTRA_CHOOSE_USER");
                        jsonObject.put(EXTRA_RESULT, result);
                        org.json.JSONArray array = new org.json.JSONArray(users);
                        jsonObject.put(EXTRA_ARRAY, array);
                    } else {
                        jsonObject.put(EXTRA_RESULT, result);
                        jsonObject.put(EXTRA_ARRAY, "");
                    }
                    if (jsCallback != null) {
                        jsCallback.invoke(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    MLog.e(e.getLocalizedMessage());
                    // Invalid user JSON from the chooser lands here and answers with an error
                    // string.
                    jsCallback.invoke("错误");
                }
                break;
            case FLAG_SHARE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A missing "mips" extra gives null, the loop then throws, and the catch
                        // only logs, so no reply is sent in that case.
                        String[] jids = data.getStringArrayExtra("mips");
                        org.json.JSONArray array = new org.json.JSONArray();

                        for (int i = 0; i < jids.length; i++) {
                            array.put(jids[i]);
                        }
                        // Passes the array object itself, not its string form.
                        this.jsCallback.invoke(array);
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancel and any other non-OK code each answer with a localized message
                    // string.
                    this.jsCallback.invoke(mWXSDKInstance.getContext().getString(com.branoro.wrap.R.string.share_has_canceled));
                } else {
                    this.jsCallback.invoke(mWXSDKInstance.getContext().getString(com.branoro.wrap.R.string.error_to_share));
                }
                break;
            case FLAG_DEPART_CHOOSE:
                try {
                    String journal = data.getStringExtra("choose_depart");
                    Gson gson = new Gson();
                    // Parses the "choose_depart" JSON text into departments; each one is read
                    // through OrganizationNode for its id and name.
                    OrganizationDepart[] organizationDeparts = gson.fromJson(journal, OrganizationDepart[].class);

                    // Null or empty input answers with an empty array and result false; otherwise
                    // each department becomes an entry with orgId and orgName, and result is true.
                    if (organizationDeparts != null && organizationDeparts.length > 0) {
                        org.json.JSONArray departJsonArray = new org.json.JSONArray();
                        for (OrganizationNode depart : organizationDeparts) {
                            org.json.JSONObject jsonObject = new org.json.JSONObject();
                            jsonObject.put("orgId", depart.getId());
                            jsonObject.put("orgName", depart.getName());
                            departJsonArray.put(jsonObject);
                        }
                        org.json.JSONObject result = new org.json.JSONObject();
                        result.put("array", departJsonArray);
                        result.put("result", true);
                        jsCallback.invoke(result.toString());
                        MLog.i("chooseDepart : " + result.toString());
                    } else {
                        org.json.JSONObject result = new org.json.JSONObject();
                        result.put("array", new org.json.JSONArray());
                        result.put("result", false);
                        jsCallback.invoke(result.toString());
                        MLog.i("chooseDepart : empty");
                    }
                } catch (Exception e) {
                    jsCallback.invoke("error occurred:" + e.getMessage());
                    MLog.e(e);
                }
                break;
            case FLAG_SCAN:
                // Scanned text and its format come from the capture activity's extras and go back
                // under text and format, passed as a JSONObject rather than a string.
                String result = data.getStringExtra("SCAN_RESULT");
                String format = data.getStringExtra("SCAN_RESULT_TYPE");
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("text", result);
                    jsonObject.put("format", format);
                    if (jsCallback != null)
                        jsCallback.invoke(jsonObject);
                } catch (Exception e) {
                    MLog.e(e);
                    jsCallback.invoke(e.getMessage());
                }
                break;
        }
    }

    private Intent buildContactChooser(boolean isSingle, String from) {
        // Implicit intent whose action is the package name plus ".ChooseActivity"; actionType is 4
        // here and 5 in buildShareChooser, which is the only difference the chooser receives
        // between the two modes.
        Intent chooser = new Intent(mWXSDKInstance.getContext().getPackageName() + ".ChooseActivity");
        chooser.putExtra("isSingle", isSingle);
        chooser.putExtra(EXTRA_ACTION_TYPE, 4);
        // cancelAble false and canChooseOwn true are fixed for every contact chooser; from is
        // added only when non-null.
        chooser.putExtra("cancelAble", false);
        chooser.putExtra("canChooseOwn", true);
        if (from != null)
            chooser.putExtra("from", from);

        return chooser;
    }

    private Intent buildShareChooser() {
        // The share chooser is always single-choice with actionType 5 and carries none of the
        // contact flags.
        Intent chooser = new Intent(mWXSDKInstance.getContext().getPackageName() + ".ChooseActivity");
        chooser.putExtra("isSingle", true);
        chooser.putExtra(EXTRA_ACTION_TYPE, 5);
        return chooser;
    }

    /**
     * Builds the same ShareInfo as mcShare from the same keys but catches nothing, so a missing
     * actionType or shareRange throws from unboxing to the caller.
     */
    public static ShareInfo parse(JSONObject json) {
        String title = json.getString("title");
        String subTitle = json.getString("subTitle");
        String action = json.getString("action");
        String widgetId = json.getString("widgetId");
        String widgetExtra = json.getString("widgetExtra");
        String url = json.getString("url");
        String imageUrl = json.getString("imageUrl");
        int type = json.getInteger("actionType");
        String sendJid = json.getString("sendJid");
        int shareRange = json.getInteger("shareRange");
        String sharePageTitle = json.getString("sharePageTitle");
        String sid = json.getString("sid");

        ShareInfo shareInfo = new ShareInfo(title, subTitle, action, widgetId, widgetExtra, url, imageUrl, type, sendJid, shareRange, sid);
        shareInfo.setSharePageTitle(sharePageTitle);
        return shareInfo;
    }

}
