/*
 * Handles upload, query and cancel of file transfers for a web page, passing the work to an
 * IFileTransfer obtained over AIDL in pluginInitialize, which must run before any action. An
 * upload either sends the given paths at once or, with isChoiceLocalFile, asks for storage
 * permission, opens FilePickerActivity under request code 1 and uploads the picked paths in
 * onActivityResult. The URL and callback are kept in fields between those two steps. Upload
 * replies use keepCallback so one page callback can receive several results, while query and
 * cancel answer once.
 */
package com.branoro.web.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import com.drarezo.log.MLog;
import com.drarezo.plugin.IPluginCallback;
import com.drarezo.util.ToastUtils;
import com.branoro.filepicker.activity.FilePickerActivity;
import com.branoro.web.IFileTransfer;
import com.branoro.web.WebAidlManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCFileTransferPlugin extends PermissionPlugin {
    /**
     * Set once in pluginInitialize and shared by every action.
     */
    private IFileTransfer mIFileTransfer;
    /**
     * Kept across the picker round trip; each new upload call replaces it, so later replies go to
     * the newest caller.
     */
    private CallbackContext uploadCallback;
    /**
     * Only replaced when the options contain "url", so an upload without one reuses the previous
     * value.
     */
    private String upLoadUrl;
    private boolean isChoiceLocalFile = false;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        mIFileTransfer = WebAidlManger.getInterface().getFileTransfer();
    }


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "upload":
                try {
                    this.uploadCallback = callbackContext;
                    // getJSONObject throws when the first argument is missing or not an object,
                    // which the catch below turns into an error reply.
                    JSONObject options = args.getJSONObject(0);
                    // Reset on every call so a true value from a previous upload does not carry
                    // over.
                    isChoiceLocalFile = false;
                    if (options.has("isChoiceLocalFile")) {
                        isChoiceLocalFile = options.getBoolean("isChoiceLocalFile");
                    }

                    if (options.has("url")) {
                        upLoadUrl = options.optString("url");
                    }


                    // Each path is a key with the value "file", so repeated paths collapse to one
                    // entry; with no "files" key the empty map is still uploaded.
                    Map<String, String> fileMap = new HashMap<>();
                    if (options.has("files")) {
                        JSONArray filesArray = options.optJSONArray("files");
                        for (int i = 0; i < filesArray.length(); i++) {
                            fileMap.put(filesArray.optString(i), "file");
                        }
                    }

                    if (!isChoiceLocalFile) {
                        uploadMultipart(upLoadUrl, fileMap);
                    } else {
                        // The permission result arrives as a boolean; on grant the picker starts
                        // with request code 1, which onActivityResult checks. A failure of the
                        // request itself is only logged.
                        this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).subscribe(
                                aBoolean -> {
                                    if (aBoolean) {
                                        cordova.startActivityForResult(this, new Intent(cordova.getActivity(), FilePickerActivity.class), 1);
                                    } else {
                                        ToastUtils.showShort(cordova.getActivity(), "Access to media permission denied");
                                        callbackContext.error("Access to media permission denied");
                                    }
                                },
                                throwable -> {
                                    MLog.e("request external storage error:" + throwable.getMessage());
                                }
                        );
                    }
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
                return true;
            case "query":
                try {
                    // The reply text is parsed as a JSON array; a parse failure is passed to
                    // onError, so the page gets the parse message as the error.
                    mIFileTransfer.query(new IPluginCallback.Stub() {
                        @Override
                        public void onSuccess(String response) throws RemoteException {
                            try {
                                callbackContext.success(new JSONArray(response));
                            } catch (JSONException e) {
                                onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(String message) throws RemoteException {
                            callbackContext.error(message);
                        }
                    });
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
                return true;
            case "cancel":
                try {
                    // Ids come from options.files; with no argument or no "files" array an empty
                    // array is passed to cancel.
                    ArrayList<String> downloadIdList = new ArrayList<>();
                    if (args.length() > 0) {
                        JSONObject options = args.getJSONObject(0);
                        JSONArray files = options.optJSONArray("files");
                        if (files != null) {
                            for (int i = 0; i < files.length(); i++) {
                                downloadIdList.add(files.optString(i));
                            }
                        }
                    }
                    mIFileTransfer.cancel(downloadIdList.toArray(new String[]{}), new IPluginCallback.Stub() {
                        @Override
                        public void onSuccess(String response) throws RemoteException {
                            callbackContext.success();
                        }

                        @Override
                        public void onError(String message) throws RemoteException {
                            callbackContext.error(message);
                        }
                    });
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
                return true;
        }
        return false;
    }

    /**
     * Success text is parsed as a JSON object and sent as OK with the callback kept open; text
     * that does not parse is passed on as an error.
     */
    public void uploadMultipart(String upLoadUrl, Map<String, String> fileMap) {
        try {
            mIFileTransfer.upload(upLoadUrl, fileMap, new IPluginCallback.Stub() {
                @Override
                public void onSuccess(String response) throws RemoteException {
                    if (uploadCallback != null) {
                        try {
                            PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject(response));
                            result.setKeepCallback(true);
                            uploadCallback.sendPluginResult(result);
                        } catch (JSONException e) {
                            onError(e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String response) throws RemoteException {
                    // The error text is sent as a JSON object when it parses, otherwise as the raw
                    // string, in both cases keeping the callback open.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PluginResult result;
                    if (jsonObject == null) {
                        result = new PluginResult(PluginResult.Status.ERROR, response);
                    } else {

                        result = new PluginResult(PluginResult.Status.ERROR, jsonObject);
                    }
                    result.setKeepCallback(true);
                    uploadCallback.sendPluginResult(result);
                }

            });
        } catch (Exception e) {
            // A failure to start the remote upload is sent as a normal one-shot error, which
            // closes the callback.
            if (uploadCallback != null) {
                uploadCallback.error(e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picker returns the chosen paths under "data"; if that list is null, nothing is
        // uploaded and no reply is sent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList<String> list = intent.getStringArrayListExtra("data");
            if (list != null) {
                Map<String, String> fileMap = new HashMap<>();
                for (String path : list) {
                    fileMap.put(path, "file");
                }
                uploadMultipart(upLoadUrl, fileMap);
            }
        } else if (requestCode == 1 && uploadCallback != null) {
            uploadCallback.error("File selection cancelled");
        }
    }
}
