/*
 * Exposes barcode functions to a Cordova web page. execute dispatches on the action name to one of
 * several tasks: start a camera scan after a permission request, build a 480x480 QR code PNG with
 * an optional logo, or decode a base64 image to test for or read a QR code. Scan results arrive
 * later through onActivityResult, which answers the callback stored by the latest scan call.
 * Generated images are written to the cache directory and shared as a FileProvider7 URI. parseUri
 * and file2Base64 then return that URI together with the file's base64 content as JSON.
 */
package com.branoro.web.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.google.zxing.Result;
import com.drarezo.log.MLog;
import com.drarezo.scan.MideaScanCallback;
import com.drarezo.util.AppUtils;
import com.drarezo.util.ConvertUtils;
import com.drarezo.util.FileProvider7;
import com.drarezo.util.ToastUtils;
import com.branoro.brcode.activity.CodeUtils;
import com.branoro.brcode.activity.ScanFragment;
import com.branoro.brcode.result.AnalyzeCallback;
import com.branoro.utils.BitmapUtil;
import com.branoro.utils.QRCodeUtil;
import com.branoro.web.IPlugin;
import com.branoro.web.WebAidlManger;
import com.branoro.wrap.R;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MideaBarcodePlugin extends PermissionPlugin {

    /**
     * Used both as the request code and as the "from" extra; onActivityResult only treats a result
     * as a scan when the request code matches it.
     */
    private static final int FLAG_SCAN = 1;
    /**
     * Overwritten on every scan call, so a scan result goes to the callback of the latest scan
     * request; other actions leave it untouched.
     */
    CallbackContext mCallbackContext;

    /**
     * Returns true for each action it handles; most replies are sent later from the permission or
     * image-analysis callbacks rather than before returning.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals("scan")) {
            mCallbackContext = callbackContext;
        }
        // The base context supplies the package name, toast, cache directory and bitmap analysis
        // for every branch.
        final Context context = cordova.getActivity().getBaseContext();
        if (action.equals("scan")) {
            // The Consumer runs once the permission result is known; the scan activity is only
            // started if the camera was granted, otherwise the callback gets an error.
            requestPermissions(new String[]{Manifest.permission.CAMERA}).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean success) throws Exception {
                    if (success) {
                        args.optInt(0, 1);
                        args.optInt(1, 1);
                        args.optInt(2, 1);
                        // The fourth argument defaults to 1, and only 1 shows manual input; for
                        // example 0 or 2 hide it.
                        int manual = args.optInt(3, 1);
                        // The activity is resolved by an implicit action built from the package
                        // name, so the app must declare an intent filter for
                        // "<package>.CaptureActivity".
                        Intent intent = new Intent(context.getPackageName() + ".CaptureActivity");
                        intent.putExtra("from", FLAG_SCAN);
                        intent.putExtra("show_manual_input", manual == 1);
                        // Passing this plugin makes Cordova route the activity result to
                        // onActivityResult below.
                        cordova.startActivityForResult(MideaBarcodePlugin.this, intent, FLAG_SCAN);
                    } else {
                        ToastUtils.showShort(context, R.string.permission_camera_failed);
                        callbackContext.error("permission denied");
                    }
                }
            });
            return true;
        } else if (action.equals("getScanExtra")) {
            try {
                IPlugin plugin = WebAidlManger.getInterface().getIPlugin();
                String extras = plugin.getScanExtras();
                // The extras are sent before being cleared, so each stored value is handed to the
                // page once.
                callbackContext.success(extras);
                plugin.setScanExtras(null);
            } catch (NullPointerException | RemoteException e) {
                MLog.e(e);
                callbackContext.error(String.valueOf(e.getMessage()));
            }
            return true;
        } else if("buildQRcodeImage".equals(action)){
            try {
                String content = "";
                String logo = null;
                boolean useAppLogo = true;
                // If parsing fails, the defaults stay in place: empty content, null logo and app
                // logo on.
                try {
                    JSONObject parms = args.getJSONObject(0);
                    content = parms.optString("content");
                    logo = parms.optString("logo");
                    // optBoolean gives false when "applogo" is absent. So {"content":"abc"} yields
                    // logo "" and useAppLogo false, which produces a plain QR code without a logo.
                    useAppLogo = parms.optBoolean("applogo");//是否使用app的图标做logo
                }catch (Exception e){
                    MLog.e(e);
                }
                // Each call gets its own unique file in the cache directory, and its path is where
                // createQRImage writes the PNG.
                File file = File.createTempFile("tmp_",".png",context.getCacheDir());
                String out = file.getPath();
                if(!TextUtils.isEmpty(logo)){
                    // Any logo starting with "http", https included, is downloaded; every other
                    // non-empty value is decoded as base64.
                    if(logo.startsWith("http")){//是否为网络图片
                        // get() blocks the calling thread until Glide has the 100x100 request
                        // saved to a file; a failed download throws into the outer catch.
                        File logoFile = Glide.with(cordova.getActivity()).asFile().load(logo).submit(100, 100).get();//加载网络图片
                        Bitmap logoBitmap = BitmapUtil.loadBitmap(new FileInputStream(logoFile));
                        if(QRCodeUtil.createQRImage(content, 480, 480, logoBitmap, out)){
                            callbackContext.success(parseUri(FileProvider7.getUriForFile(cordova.getActivity(), new File(out)).toString()));
                        }else{
                            callbackContext.error("生成失败");
                        }
                    }else{//base64图片
                        Bitmap logoBitmap = ConvertUtils.base64ToBitmap(logo);
                        if(QRCodeUtil.createQRImage(content, 480, 480, logoBitmap, out)){
                            callbackContext.success(parseUri(FileProvider7.getUriForFile(cordova.getActivity(), new File(out)).toString()));
                        }else{
                            callbackContext.error("生成失败");
                        }
                    }
                }else{
                    if(useAppLogo){//检查app logo
                        // Uses the app's own launcher icon resource as the logo.
                        Bitmap logoBitmap = BitmapFactory.decodeResource(cordova.getActivity().getResources(), AppUtils.getAppIconRes(cordova.getActivity()));
                        if(QRCodeUtil.createQRImage(content, 480, 480, logoBitmap, out)){
                            callbackContext.success(parseUri(FileProvider7.getUriForFile(cordova.getActivity(), new File(out)).toString()));
                        }else{
                            callbackContext.error("生成失败");
                        }
                    }else{
                        if(QRCodeUtil.createQRImage(content, 480, 480, null, out)){
                            callbackContext.success(parseUri(FileProvider7.getUriForFile(cordova.getActivity(), new File(out)).toString()));
                        }else{
                            callbackContext.error("生成失败");
                        }
                    }
                }
            }catch (Exception e){
                MLog.e(e);
                callbackContext.error("生成失败");
            }
            return true;
        }else if(TextUtils.equals(action,"containsQRCodeInImage")){
            String base64 = args.optString(0);
            // The argument must be plain base64 image bytes; DEFAULT decoding accepts line breaks.
            byte[] imageBytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            // Presence is reported as 1 or 0 through success; this branch never calls error.
            CodeUtils.analyzeBitmap(context, bitmap, new AnalyzeCallback() {

                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, Result result) {
                    callbackContext.success(1);
                }

                @Override
                public void onAnalyzeFailed(Bitmap bitmap) {
                    callbackContext.success(0);
                }

                @Override
                public boolean onActivityResult(ScanFragment fragment, int requestCode, int resultCode, Intent data) {
                    return false;
                }
            });
            return true;
        }else if(TextUtils.equals(action,"recognizeQRCodeImage")){
            String base64 = args.optString(0);
            byte[] imageBytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            CodeUtils.analyzeBitmap(context, bitmap, new AnalyzeCallback() {

                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, Result result) {
                    callbackContext.success(result.getText());
                }

                @Override
                public void onAnalyzeFailed(Bitmap bitmap) {
                    // A failed decode is also a success, with an empty string, so the page must
                    // test for empty text.
                    callbackContext.success("");
                }

                @Override
                public boolean onActivityResult(ScanFragment fragment, int requestCode, int resultCode, Intent data) {
                    return false;
                }
            });
            return true;
        }else if(TextUtils.equals(action,"handleQrScanResult")){
            String text = args.optString(0);
            // Treats the given text as if it had been scanned; nothing is sent back on
            // callbackContext.
            MideaScanCallback mideaScan = new MideaScanCallback(cordova.getActivity());
            mideaScan.onAnalyzeText(text);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled scans and results for any other request code reach the else branch and reply
        // with the localized failure tip.
        if (requestCode == FLAG_SCAN && resultCode == Activity.RESULT_OK) {
            String text = intent.getStringExtra("SCAN_RESULT");
            String format = intent.getStringExtra("SCAN_RESULT_TYPE");
            try {
                // The reply has the form {"text": ..., "format": ...}, taken from the SCAN_RESULT
                // and SCAN_RESULT_TYPE extras.
                JSONObject result = new JSONObject();
                result.put("text", text);
                result.put("format", format);
                if (mCallbackContext != null) {
                    mCallbackContext.success(result);
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        } else {
            if (mCallbackContext != null) {
                mCallbackContext.error(cordova.getActivity().getString(com.branoro.wrap.R.string.tips_plugin_barcode_fail));
            }
        }
    }

    /**
     * "uri" is stored before the file is read, so on failure the result holds "uri" and "error"
     * instead of "base64".
     */
    private JSONObject parseUri(String uriString){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uri",uriString);
            jsonObject.put("base64",file2Base64(cordova.getActivity(),uriString));
        } catch (Exception e) {
            try {
                jsonObject.put("error",e.getMessage());
            } catch (JSONException ex) {
            }
        }
        return jsonObject;
    }

    /**
     * A content URI string is not an existing file path, so it is read through the content
     * resolver; a plain existing path is read directly.
     */
    private static String file2Base64(Context context,String url) throws IOException {
        String base64 = "";
        File imgFile = new File(url);
        if (!imgFile.exists()) {
            Uri uri = Uri.parse(url);
            // try-with-resources closes the stream even if conversion throws; an IOException
            // propagates up to parseUri.
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                base64 = ConvertUtils.inputStream2Base64(inputStream);
            }
        } else {
            base64 = ConvertUtils.file2Base64(imgFile);
        }
        return base64;
    }

}
