/*
 * Bridges React Native JavaScript to Android screens for picking images or videos from a gallery
 * screen, taking a photo or video with the system camera, cropping with UCrop, previewing images
 * and making video thumbnails. Each JS entry method reads its options with defaults, stores the
 * promise in LocalUtil and registers the module as an activity event listener. It then goes
 * through showCameraActivity, which asks for permissions behind an explanatory dialog and starts
 * an activity for result with a request code. onActivityResult switches on that code, builds the
 * result, settles the stored promise and unregisters the listener. The fields picFilePath,
 * videoFile, showChoosePath, resultType, tag, cutWidth and cutHeight are written before launch and
 * read when the result arrives, so only one request can be in flight at a time.
 */
package com.selrero.chooseimage;

import android.Manifest;
import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.selrero.chooseimage.camera.VideoCameraActivity;
import com.selrero.chooseimage.customutil.ImageUtil;
import com.selrero.chooseimage.customutil.LocalUtil;
import com.selrero.chooseimage.customutil.VideoUtil;
import com.selrero.chooseimage.imagechoosemodule.MultiImageSelectorActivity;
import com.selrero.chooseimage.imagechoosemodule.bean.Image;
import com.selrero.chooseimage.imagechoosemodule.utils.FileUtils;
import com.selrero.chooseimage.photo.PreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageChooseModule extends ReactContextBaseJavaModule implements ActivityEventListener
{
    /**
     * Used as the log tag. It is also the key that holds the caller's tag in the showImagePicker
     * object result, so that key is "ImageChooseModule" and not "tag".
     */
    private static String TAG = "ImageChooseModule";
    private final int REQUEST_CAMERA_PERMISSION = 300;
    /**
     * Request codes that onActivityResult switches on, alongside UCrop.REQUEST_CROP. CAMERA_VIDEO
     * is used both for gallery video selection and for system camera recording, so both results go
     * through the same branch.
     */
    private final int REQUEST_IMAGE = 2;
    private final int CAMERA_VIDEO = 200;
    private final int CAMERA_PIC = 100;
    private final int CAMERA_PIC_CUT = 400;

    /**
     * Target file for the system camera photo. showPhoto sets it, and both the CAMERA_PIC and
     * CAMERA_PIC_CUT branches read it afterwards.
     */
    String picFilePath;
    /**
     * Name of the JS entry point that started the gallery flow ("showImagePicker" or
     * "launchImageLibrary"). The REQUEST_IMAGE branch uses it to pick the result shape.
     */
    private String showChoosePath;
    /**
     * "" or "object" gives a WritableMap or WritableArray result. Any other value gives a Gson
     * JSON string.
     */
    private String resultType;
    private String tag;
    /**
     * Created lazily on the first permission request and reused by every later request.
     */
    private FloatNoticeDialog noticeDialog;
    /**
     * Only showPhoto sets these. The crop branch reads them later to size the UCrop output.
     */
    private int cutWidth;
    private int cutHeight;

    public ImageChooseModule(ReactApplicationContext reactContext)
    {
        super(reactContext);
    }

    @Override
    public String getName()
    {
        return "SelreRoImagePickerManager"; // 将该类命名为YuanXinImagePickerManager
    }

    /**
     * 从相册获取图片或视频
     * @param options
     * @param promise
     */
    @ReactMethod
    public void launchImageLibrary(ReadableMap options, Promise promise) {
        // The listener is added on every call. The success branches of onActivityResult remove it
        // after they settle the promise.
        ReactApplicationContext reactContext = getReactApplicationContext();
        reactContext.addActivityEventListener(this);
        // The promise goes into static-style storage in LocalUtil, and onActivityResult settles
        // whichever promise was stored last. A new call made before the previous result arrives
        // replaces it.
        LocalUtil.setPromise(promise);
        // TAG is passed through as the tag, but the launchImageLibrary branch of onActivityResult
        // never puts the tag into its result.
        String tag = TAG;
        // With null options, no activity is launched and this method neither resolves nor rejects
        // the promise.
        if (options != null){
            // Defaults when the keys are absent: maxCount 0, maxSecond 6, no camera tile, object
            // result, and IsChoose 0 (pictures). IsChoose 1 selects videos.
            int maxCount = 0;
            int maxSecond = 6;
            boolean isShowCamera = false;
            String resultType = "object";
            int IsChoose = 0; //0代表图片1代表视频

            if (options.hasKey("maxCount")) {
                maxCount = options.getInt("maxCount");
            }
            if (options.hasKey("maxSecond")) {
                maxSecond = options.getInt("maxSecond");
            }
            if (options.hasKey("isShowCamera")) {
                isShowCamera = options.getBoolean("isShowCamera");
            }
            if (options.hasKey("IsChoose")) {
                IsChoose = options.getInt("IsChoose");
            }
            if (options.hasKey("resultType")) {
                resultType = options.getString("resultType");
            }

            // cameraType 1 is the gallery path. Cropping is off and both crop sizes are 0, because
            // this entry point never crops.
            showCameraActivity(maxCount, false, tag, resultType, isShowCamera, IsChoose, "launchImageLibrary", 1, maxSecond, 0, 0);
        }
    }

    @ReactMethod
    public void getVideoThumbnailImage(ReadableMap options, Promise promise) {  //获取视频缩略图
        // Decodes a frame with VideoUtil, writes it as a JPEG at quality 90 named by the current
        // millisecond, and resolves { thumbnail: absolutePath }.
        LocalUtil.setPromise(promise);
        Log.e(TAG,"getImageFromVideo Map是空的......");

        String videoPath = options.getString("videoPath");
        // A null or empty videoPath rejects with null and does no file work.
        if (TextUtils.isEmpty(videoPath) == false) {
            Log.e(TAG,"getImageFromVideo Map是空的...videoPath..." + videoPath);
            try {
                String sThumbnailPath = "";
                // API 30 and above writes into the app-specific external files directory. Older
                // versions write into the root of shared external storage.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    //android 11适配
                    sThumbnailPath = getCurrentActivity().getExternalFilesDir(null).getAbsolutePath() + "/"+System.currentTimeMillis()+".jpg";
                } else {
                    sThumbnailPath = Environment.getExternalStorageDirectory().getPath()  + "/" +System.currentTimeMillis()+".jpg";
                }
                File oFile = new File(sThumbnailPath);
                Bitmap bitmap = VideoUtil.getVideoThumbnail(videoPath);
                FileOutputStream stream = new FileOutputStream(oFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                stream.flush();
                stream.close();
                String sNewPath = oFile.getAbsolutePath();
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("thumbnail", sNewPath);
                Log.e(TAG,"getImageFromVideo Map是空的... thumbnail..." + sNewPath);
                // Only an IOException is caught here, and it rejects the promise with that
                // exception.
                LocalUtil.PromiseResolve(writableMap);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG,"getImageFromVideo Map是空的... IOException..." + e);
                LocalUtil.PromiseReject(e);
            }
        } else {
            LocalUtil.PromiseReject(null);
        }
    }

    /**
     * 调用系统相机拍照(IsCamera为0)或拍摄视频(IsCamera为1)
     *
     * @param options
     * @param promise
     */
    @ReactMethod
    public void launchCamera(ReadableMap options, Promise promise) {
        ReactApplicationContext reactContext = getReactApplicationContext();
        reactContext.addActivityEventListener(this);
        // A photo or video taken here is returned by the CAMERA_PIC, CAMERA_PIC_CUT or
        // CAMERA_VIDEO branch of onActivityResult.
        LocalUtil.setPromise(promise);
        // IsCamera 0 takes a photo and 1 records a video. Any other value launches nothing and
        // leaves the promise unsettled.
        int isCamera = 0;
        if (options.hasKey("IsCamera")) {
            isCamera = options.getInt("IsCamera");
        }
        // The default duration limit here is 10 seconds, unlike the 6 used by launchImageLibrary.
        int maxSecond = 10;
        if (options.hasKey("maxSecond")) {
            maxSecond = options.getInt("maxSecond");
        }
        if (isCamera == 0) {
            // When "isEdite" is true, the photo goes through the CAMERA_PIC_CUT request code and
            // then UCrop before it is returned. The crop defaults to 150 by 150.
            boolean isEdit = false;
            if (options.hasKey("isEdite")) {
                isEdit = options.getBoolean("isEdite");
            }
            int cutWidth = 150;
            if (options.hasKey("cutWidth")) {
                cutWidth = options.getInt("cutWidth");
            }
            int cutHeight = 150;
            if (options.hasKey("cutHeight")) {
                cutHeight = options.getInt("cutHeight");
            }
            // cameraType 2 is a quick photo. tag, resultType and showChoosePath are empty because
            // the camera result branches never read them.
            showCameraActivity(0, isEdit, "", "", false, 0, "", 2, maxSecond, cutWidth, cutHeight);
        }else if(isCamera == 1){
            // cameraType 3 is a quick video, limited to maxSecond seconds.
            showCameraActivity(0, false, "", "", false, 0, "", 3, maxSecond, 0, 0);
        }

    }


    /**
     * 显示数据来选框或者弹窗
     * @param total 最大几张
     * @param isCut 是否裁剪
     * @param tag 返回的tag
     * @param resultType 返回结果类型
     * @param isShowCamera 是否显示相机
     * @param isPicVideo 是获取图片还是视频0图片1视频
     * @param showChoosePath 调用来源方法名
     * @param cameraType 调用什么相机类型1相册选取 2快速拍照 3快速拍摄
     * @param maxSecond 快速拍摄调用时要的限制律拍时长
     * @param cutWidth 裁剪宽
     * @param cutHeight 裁剪高
     */
    void showCameraActivity(int total, final boolean isCut,final String tag,final String resultType,final boolean isShowCamera,final int isPicVideo,final String showChoosePath,final int cameraType,final int maxSecond,final int cutWidth,final int cutHeight) {
        // These are stored before the asynchronous permission request, so onActivityResult can
        // still read them when the picked result comes back.
        this.showChoosePath = showChoosePath;
        this.resultType = resultType;
        this.tag = tag;
        // The gallery path (cameraType 1) asks only for storage permissions. Photo and video
        // capture also need CAMERA.
        if (cameraType == 1){
            // The explanation dialog appears only when some permission is still missing and an
            // activity exists. Both the granted and denied callbacks dismiss it.
            if (!PermissionUtil.checkPermission(getCurrentActivity(),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}) && getCurrentActivity() != null){
                if (noticeDialog == null) noticeDialog = new FloatNoticeDialog(getCurrentActivity());
                noticeDialog.setContent("权限使用说明：\n存储权限用于读取本地相册，选取照片等功能的实现");
                noticeDialog.show();
            }
            // AndPermission calls exactly one of the callbacks below after the system prompt, or
            // right away if everything is already granted.
            AndPermission.with(getCurrentActivity())
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (noticeDialog != null && noticeDialog.isShowing()) {
                                noticeDialog.dismiss();
                            }
                            try {
                                // An exception while launching the chooser is only printed, so the
                                // promise is not settled here.
                                chooseImage(total, isCut,  isShowCamera, isPicVideo, cutWidth, cutHeight, maxSecond);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (noticeDialog != null && noticeDialog.isShowing()) {
                                noticeDialog.dismiss();
                            }
                            // Denial rejects with code "-100". The listener added by the entry
                            // method stays registered.
                            LocalUtil.PromiseReject("-100", "授权失败");
                            for (int i = 0; i < permissions.size(); i++) {}
                        }
                    })
                    .start();
        }else{
            if (!PermissionUtil.checkPermission(getCurrentActivity(),new String[]{(Manifest.permission.CAMERA), Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}) && getCurrentActivity() != null){
                if (noticeDialog == null) noticeDialog = new FloatNoticeDialog(getCurrentActivity());
                noticeDialog.setContent("权限使用说明：\n相机权限用于拍照和一些拍摄上传功能的实现，存储权限用于读取本地相册，选取照片等功能的实现");
                noticeDialog.show();
            }
            AndPermission.with(getCurrentActivity())
                    .permission(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (noticeDialog != null && noticeDialog.isShowing()) {
                                noticeDialog.dismiss();
                            }
                            try {
                                // Values other than 2 or 3 do nothing on grant.
                                if (cameraType == 2){
                                    showPhoto(isCut, cutWidth, cutHeight);
                                }else if (cameraType == 3){
                                    showVideo( maxSecond);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (noticeDialog != null && noticeDialog.isShowing()) {
                                noticeDialog.dismiss();
                            }
                            LocalUtil.PromiseReject("-100", "授权失败");
                            for (int i = 0; i < permissions.size(); i++) {}
                        }
                    })
                    .start();
        }

    }

    /**
     * 启动系统相机拍照
     * @param isCut 是否裁剪
     * @param cutWidth 裁剪宽
     * @param cutHeight 裁剪高
     */
    void showPhoto(boolean isCut, int cutWidth,int cutHeight){
        // The crop size is kept in fields because cropping starts only once the camera result
        // returns to onActivityResult.
        this.cutHeight = cutHeight;
        this.cutWidth = cutWidth;
        Intent intent = new Intent();
        // 指定开启系统相机的 Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The file is named after the current millisecond inside "yuanxinpic" under the external
        // storage root. If storage is not mounted, getSDCacheDir returns "" and the path becomes
        // "/<millis>.png".
        File file = new File(getSDCacheDir("yuanxinpic") + "/" + System.currentTimeMillis() + ".png");
        picFilePath = file.toString();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getCurrentActivity(), getCurrentActivity().getApplicationContext().getPackageName() + ".provider", file));
        }
        // The request code records whether the photo must be cropped, so the result is routed to
        // CAMERA_PIC_CUT or CAMERA_PIC.
        getCurrentActivity().startActivityForResult(intent, isCut ? CAMERA_PIC_CUT :CAMERA_PIC);
    }

    /**
     * Output file given to the system video camera. The CAMERA_VIDEO branch falls back to it when
     * the result intent has no "filePath" extra.
     */
    File videoFile;
    /**
     * 启动系统相机拍摄视频
     * @param maxSecond
     */
    void showVideo(int maxSecond){
        Intent intent = new Intent();
        // 指定开启系统相机的 Action
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // EXTRA_DURATION_LIMIT is in seconds. EXTRA_VIDEO_QUALITY 1 requests high quality.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSecond);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Uses the same naming and storage rules as the photo file, in the "yuanxinvideo"
        // directory with an .mp4 extension.
        videoFile = new File(getSDCacheDir("yuanxinvideo") + "/" + System.currentTimeMillis() + ".mp4");
        // The Uri choice is the same as in showPhoto: a file Uri below API 24 and a FileProvider
        // Uri from 24 on.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getCurrentActivity(), getCurrentActivity().getApplicationContext().getPackageName() + ".provider", videoFile));
        }
        getCurrentActivity().startActivityForResult(intent, CAMERA_VIDEO);
    }

    /**
     * 选择图片视频界面
     * @param total 多少张
     * @param isCut 是否裁剪
     * @param isPicVideo 选取图片还是视频
     * @param cutWidth 裁剪宽
     * @param cutHeight 裁剪高
     * @param maxSecond 拍摄视频时限制的最大时间
     */
    void chooseImage(int total, boolean isCut, boolean isShowCamera,int isPicVideo,int cutWidth,int cutHeight,int maxSecond) {
        // Opens the in-app multi-selector. Its result comes back through REQUEST_IMAGE as the
        // "select_result" extra, or through CAMERA_VIDEO as a "filePath" extra.
        Intent intent = new Intent(getCurrentActivity(), MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", isShowCamera);
        intent.putExtra("show_pic_video", isPicVideo);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", total);
        // 选择模式
        intent.putExtra("select_count_mode", isCut ? 0 : 1);
        intent.putExtra("is_cut", isCut);
        intent.putExtra("cut_width", cutWidth);
        intent.putExtra("cut_height", cutHeight);
        // The duration limit is passed only when choosing videos (isPicVideo 1).
        if (isPicVideo == 1){
            intent.putExtra("max_second", maxSecond);
        }
        // 请求码区分选取的是图片还是视频
        getCurrentActivity().startActivityForResult(intent, isPicVideo == 0 ? REQUEST_IMAGE : CAMERA_VIDEO, null);
    }

    /**
     * Returns the absolute path of dirName directly under the external storage root, creating that
     * single level if it is missing. Returns "" when storage is not mounted read-write.
     */
    public static String getSDCacheDir(String dirName)
    {
        // Environment.getExternalStorageState获得状态是否存在存储设备
        // Environment.MEDIA_MOUNTED内存卡以读和写的模式挂载在手机上
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            // Environment.getExternalStorageDirectory获得外存根目录
            String dir = Environment.getExternalStorageDirectory()
                    + File.separator + dirName;
            File cacheDir = new File(dir);
            // mkdir creates only the last level, which is enough because the parent is the storage
            // root.
            if (!cacheDir.exists())
                cacheDir.mkdir();
            return cacheDir.getAbsolutePath();
        }
        return "";
    }

    /**
     * 图像选择器
     * @param options
     * @param promise
     */
    @ReactMethod
    public void showImagePicker(ReadableMap options, Promise promise) {
        ReactApplicationContext reactContext = getReactApplicationContext();
        reactContext.addActivityEventListener(this);
        LocalUtil.setPromise(promise);
        // As in launchImageLibrary, null options launch nothing and leave the promise unsettled.
        if (options != null){
            // Defaults: unlimited count 0, no crop, a 150 by 150 crop size, empty tag, object
            // result and no camera tile. The JS option for the tag is "tagString".
            int maxCount = 0;
            int cutWidth = 150;
            boolean isEdit = false;
            boolean isShowCamera = false;
            int cutHeight = 150;
            String tag = "";
            String resultType = "object";
            if (options.hasKey("maxCount")) {
                maxCount = options.getInt("maxCount");
            }
            if (options.hasKey("cutWidth")) {
                cutWidth = options.getInt("cutWidth");
            }
            if (options.hasKey("isEdite")) {
                isEdit = options.getBoolean("isEdite");
            }
            if (options.hasKey("cutHeight")) {
                cutHeight = options.getInt("cutHeight");
            }
            if (options.hasKey("tagString")) {
                tag = options.getString("tagString");
            }
            if (options.hasKey("resultType")) {
                resultType = options.getString("resultType");
            }
            if (options.hasKey("isShowCamera")) {
                isShowCamera = options.getBoolean("isShowCamera");
            }
            // Pictures only (isPicVideo 0) through the gallery path (cameraType 1). The crop size
            // goes to the selector as extras and not into the cutWidth and cutHeight fields.
            showCameraActivity(maxCount, isEdit, tag, resultType, isShowCamera, 0, "showImagePicker", 1, 0, cutWidth, cutHeight);
        }
    }

    /**
     * 预览大图
     * @param options
     * @param promise
     */
    @ReactMethod
    public void showPhotoList(ReadableMap options, Promise promise) {
        // Shows either absolute image paths ("imageList") or base64 images ("imgBase64List") in
        // PreviewActivity. The promise is rejected only on bad input, and this method never
        // resolves it.
        ReadableArray imageListArr = null;
        ReadableArray base64Arr = null;
        ReactApplicationContext reactContext = getReactApplicationContext();
        reactContext.addActivityEventListener(this);
        boolean hasImageList = options.hasKey("imageList");
        //1.1 如果存在"imageList",则获取该key对应的数组
        imageListArr = hasImageList ? options.getArray("imageList") : null;
        //1.2 如果存在"imgBase64List",则获取base64图片数组
        if(options.hasKey("imgBase64List")){
            base64Arr = options.getArray("imgBase64List");
        }
        // && binds tighter than ||, so the preview opens when at least one of the two arrays is
        // non-empty.
        if(imageListArr != null && imageListArr.size() != 0 || base64Arr != null && base64Arr.size() != 0) {
            // showfirst defaults to 0 and is clamped against each non-empty array in turn. With 3
            // paths, 2 base64 images and showfirst 5, it becomes 2 and then 1. Negative values are
            // not clamped.
            int showfirst = options.hasKey("showfirst") ? options.getInt("showfirst") : 0;
            if (imageListArr != null && imageListArr.size() > 0 && showfirst >= imageListArr.size()){
                showfirst = imageListArr.size() - 1;
            }
            if (base64Arr != null && base64Arr.size() > 0 && showfirst >= base64Arr.size()){
                showfirst = base64Arr.size() - 1;
            }
            // The array stays empty when there are no paths, and then the "imgPaths" extra is left
            // out below.
            String[] imgPaths = new String[]{};
            //3. 如果imageList有数据,则数据的格式为图片绝对路径数组数据
            if (imageListArr != null && imageListArr.size() > 0) {
                imgPaths = new String[imageListArr.size()];
                for (int i = 0; imageListArr.size() > i; i++) {
                    imgPaths[i] = imageListArr.getString(i);
                }
            }
            //4. 如果imgBase64List有数据,说明图像链接是base64编码
            if (base64Arr != null && base64Arr.size() > 0) {
                // The base64 strings go into a static field of PreviewActivity and are not put in
                // the Intent. This field is written only when base64 data is supplied.
                PreviewActivity.imgBase64 = new String[base64Arr.size()];
                for (int i = 0; base64Arr.size() > i; i++) {
                    String imgBase64 = base64Arr.getString(i);
                    PreviewActivity.imgBase64[i] = imgBase64;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("showfirst", showfirst);
            if (imgPaths.length > 0) {
                bundle.putStringArray("imgPaths", imgPaths);
            }
            Intent intent = new Intent(getCurrentActivity(), PreviewActivity.class);
            intent.putExtras(bundle);
            // Uses startActivity and not startActivityForResult, so onActivityResult receives
            // nothing from the preview.
            getCurrentActivity().startActivity(intent);
        }
        else{
            promise.reject(new Throwable("请输入正确的参数key:imageList|key:imgBase64List，或者数组为空"));
        }
    }

    /**
     * Emits eventName with params to JS listeners through RCTDeviceEventEmitter on the given
     * context.
     */
    public void sendEvent(ReactContext reactContext,String eventName,WritableMap params)
    {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * 录制视频
     * @param promise
     */
    @ReactMethod
    public void captureVideo(Promise promise) {
        // Records with VideoCameraActivity, which also needs RECORD_AUDIO. This method does not
        // register the module as an activity listener, and it starts the activity without a
        // request code.
        LocalUtil.setPromise(promise);
        if (!PermissionUtil.checkPermission(getCurrentActivity(),new String[]{(Manifest.permission.CAMERA),Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}) && getCurrentActivity() != null){
            if (noticeDialog == null) noticeDialog = new FloatNoticeDialog(getCurrentActivity());
            noticeDialog.setContent("权限使用说明：\n相机权限用于拍摄视频功能的实现，录音权限用于拍摄视频时的声音记录，存储权限用于读取本地相册，视频等功能的实现");
            noticeDialog.show();
        }
        AndPermission.with(getCurrentActivity())
                .permission(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (noticeDialog != null && noticeDialog.isShowing()) {
                            noticeDialog.dismiss();
                        }

                        try {
                            Intent intent = new Intent(getCurrentActivity(), VideoCameraActivity.class);
                            // On grant this class starts the recorder and does not settle the
                            // stored promise itself.
                            getCurrentActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (noticeDialog != null && noticeDialog.isShowing()) {
                            noticeDialog.dismiss();
                        }
                        // Denial rejects the stored promise with code "-100", as the other
                        // permission flows do.
                        LocalUtil.PromiseReject("-100", "授权失败");
                        for (int i = 0; i < permissions.size(); i++) {}
                    }
                })
                .start();
    }




    /**
     * 选择图片或拍摄后返回数据
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // With no stored promise, the user only sees a toast and the listener stays registered.
        if( LocalUtil.isPromiseNull()){
            Toast.makeText(getCurrentActivity(), "无法返回数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any result other than RESULT_OK, such as a cancelled camera, rejects with code "error"
        // and returns before the listener is removed.
        if(Activity.RESULT_OK != resultCode && !LocalUtil.isPromiseNull()){
            LocalUtil.PromiseReject("error", "resultCode not is ok");
            return;
        }
        switch(requestCode){
            case REQUEST_IMAGE:
                // This is the list of Image beans that MultiImageSelectorActivity returned for a
                // picture selection.
                ArrayList<Image> selectedImages = (ArrayList<Image>)data.getSerializableExtra("select_result");
                // showImagePicker resolves { ImageChooseModule: tag, data: [ {filePath, height,
                // width, type} ] }. If showChoosePath matches neither name, nothing is resolved.
                if(showChoosePath.equals("showImagePicker")){
                    if (resultType.equals("") || resultType.equals("object")){
                        WritableMap map = Arguments.createMap();
                        map.putString(TAG, tag);
                        WritableArray writableArray = Arguments.createArray();
                        for (Image image : selectedImages){
                            WritableMap temp = Arguments.createMap();
                            temp.putString("filePath", image.filePath);
                            temp.putInt("height", image.height);
                            temp.putInt("width", image.width);
                            temp.putInt("type", image.type);
                            writableArray.pushMap(temp);
                        }
                        map.putArray("data",writableArray);
                        LocalUtil.PromiseResolve(map);
                    }else{
                        // For non-object result types, Gson serializes ResultData into a JSON
                        // string of the form {"tag":..., "data":[...]}.
                        LocalUtil.PromiseResolve(new Gson().toJson(new ResultData(tag, selectedImages)));
                    }
                }else if(showChoosePath.equals("launchImageLibrary")){
                    if (resultType.equals("") || resultType.equals("object")){
                        WritableArray writableArray = Arguments.createArray();
                        for (Image image : selectedImages){
                            WritableMap temp = Arguments.createMap();
                            temp.putString("filePath", image.filePath);
                            temp.putInt("height", image.height);
                            temp.putInt("width", image.width);
                            temp.putInt("type", image.type);
                            writableArray.pushMap(temp);
                        }
                        LocalUtil.PromiseResolve(writableArray);
                    }else{
                        LocalUtil.PromiseResolve(new Gson().toJson(selectedImages));
                    }
                }
                getReactApplicationContext().removeActivityEventListener(this);
                break;
            case CAMERA_PIC:
                // The angle stays 0 if reading the EXIF degree fails. In that case the promise is
                // rejected but execution continues into the code below.
                int angle = 0;
                try {
                    angle = ImageUtil.readPictureDegree(picFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    LocalUtil.PromiseReject(e);
                }
                // The file is processed by compressBitmap before it is decoded, so the size
                // reported below comes from the processed file.
                ImageUtil.compressBitmap(picFilePath);
                Bitmap bitmap = BitmapFactory.decodeFile(picFilePath);

                // For a rotated photo, the decoded bitmap is rotated and the original recycled.
                // The file is then overwritten as a JPEG at quality 100 under the same .png name.
                if (angle > 0) {
                    Bitmap sourceBitmap = bitmap;
                    bitmap = ImageUtil.rotateBitmap(sourceBitmap, angle);
                    sourceBitmap.recycle();
                    try {
                        FileOutputStream stream = new FileOutputStream(new File(picFilePath));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LocalUtil.PromiseReject(e);
                    }
                }

                WritableMap map = Arguments.createMap();
                map.putString("filePath", picFilePath);
                map.putInt("type", 0);
                // Height and width come from the final bitmap, so they are already swapped for a
                // 90 or 270 degree photo.
                map.putInt("height", bitmap.getHeight());
                map.putInt("width", bitmap.getWidth());
                LocalUtil.PromiseResolve(map);
                // The listener is removed only after the promise has been settled on this path.
                getReactApplicationContext().removeActivityEventListener(this);
                break;
            case CAMERA_PIC_CUT:
                // This Uri follows the same API 24 rule as showPhoto, so UCrop can read the photo
                // the camera just wrote.
                Uri sourceUri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(picFilePath)) : FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", new File(picFilePath));
                int toolbarColor = Color.parseColor("#21282C");

                UCrop.Options options = new UCrop.Options();
                // 设置裁剪界面样式
                options.setCropFrameStrokeWidth(2);
                options.setCropGridStrokeWidth(2);
                options.setActiveWidgetColor(toolbarColor);
                options.setToolbarColor(toolbarColor);
                options.setLogoColor(toolbarColor);
                options.getOptionBundle().putInt("com.yalantis.ucrop.UcropRootViewBackgroundColor", toolbarColor); // ucrop 2.2.0 has no setter for this option
                options.setToolbarWidgetColor(Color.WHITE);
                options.setStatusBarColor(toolbarColor);
                // The crop frame is always square, whatever the ratio of cutWidth to cutHeight.
                options.withAspectRatio(1, 1);
                // The output limit is twice the requested size, or 300 when that size is 0. For
                // example, cutWidth 150 gives 300, and cutHeight 0 gives 300.
                options.withMaxResultSize(cutWidth == 0 ? 300 : cutWidth * 2, cutHeight == 0 ? 300 : cutHeight * 2);
                File outImage = null;
                try {
                    // The crop result is written to a temporary file from FileUtils. If creating
                    // that file fails, the error is only printed.
                    outImage = FileUtils.createTmpFilePic(activity);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // UCrop runs as another activity and returns under UCrop.REQUEST_CROP. The
                // listener is kept registered in this branch so that result still reaches this
                // method.
                UCrop.of(sourceUri, Uri.fromFile(outImage))
                        .withOptions(options)
                        .start(activity);
                break;
            case UCrop.REQUEST_CROP :
                // This is the output Uri that UCrop put in the result intent, which is the
                // temporary file passed above.
                final Uri resultUri = UCrop.getOutput(data);
                if(resultUri != null){
                    // uri2File turns the output Uri into a filesystem path before it is read and
                    // rewritten.
                    File f = uri2File(activity, resultUri);
                    String picPath = f.getAbsolutePath();

                    // Handled like CAMERA_PIC: read the EXIF degree, process the file, decode it,
                    // and rotate and rewrite it as a JPEG when the degree is positive.
                    int degree = 0;
                    try {
                        degree = ImageUtil.readPictureDegree(picPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        LocalUtil.PromiseReject(e);
                    }
                    ImageUtil.compressBitmap(picPath);
                    Bitmap bm = BitmapFactory.decodeFile(picPath);

                    if (degree > 0) {
                        Bitmap sourceBitmap = bm;
                        bm = ImageUtil.rotateBitmap(sourceBitmap, degree);
                        sourceBitmap.recycle();
                        try {
                            FileOutputStream stream = new FileOutputStream(new File(picPath));
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LocalUtil.PromiseReject(e);
                        }
                    }
                    // The resolved map has the same shape as an uncropped camera photo, with type
                    // 0.
                    WritableMap cropResult = Arguments.createMap();
                    cropResult.putString("filePath", picPath);
                    cropResult.putInt("type", 0);
                    cropResult.putInt("height", bm.getHeight());
                    cropResult.putInt("width", bm.getWidth());
                    LocalUtil.PromiseResolve(cropResult);
                }
                // The listener is removed even when no output Uri came back, and in that case the
                // promise is not settled.
                getReactApplicationContext().removeActivityEventListener(this);
                break;

            case CAMERA_VIDEO:
                // Null data rejects and returns before the listener is removed.
                if (data == null)
                {
                    LocalUtil.PromiseReject("error", "data is null");
                    return;
                }
                String videoPath = data.getStringExtra("filePath");
                // A missing or empty "filePath" extra falls back to the file handed to the camera
                // in showVideo. That fallback is only possible after showVideo has run.
                if ((videoPath == null || videoPath.equals("")) && videoFile != null){
                    videoPath = videoFile.getAbsolutePath();
                }
                if (videoPath != null && !videoPath.equals("")){
                    try {
                        int duration = VideoUtil.getVideoDuration(videoPath);
                        // The second argument selects the unit FileSizeUtil uses, and the value is
                        // returned as "fileSize".
                        double fileSize = FileSizeUtil.getFileOrFilesSize(videoPath, 2);
                        String sThumbnailPath = "";
                        // The thumbnail location follows the same API 30 rule as
                        // getVideoThumbnailImage.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            //android 11适配
                            sThumbnailPath = getCurrentActivity().getExternalFilesDir(null).getAbsolutePath() + "/"+System.currentTimeMillis()+".jpg";
                        } else {
                            sThumbnailPath = Environment.getExternalStorageDirectory().getPath()  + "/" +System.currentTimeMillis()+".jpg";
                        }
                        File oFile = new File(sThumbnailPath);
                        Bitmap bitmapimg = VideoUtil.getVideoThumbnail(videoPath);
                        FileOutputStream stream = new FileOutputStream(oFile);
                        bitmapimg.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        stream.flush();
                        stream.close();
                        String sNewPath = oFile.getAbsolutePath();

                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("filePath", videoPath);
                        writableMap.putString("thumbnail", sNewPath);
                        // Height and width are those of the thumbnail frame and not values read
                        // from the video stream.
                        writableMap.putInt("height", bitmapimg.getHeight());
                        writableMap.putInt("width", bitmapimg.getWidth());
                        writableMap.putInt("duration", duration);
                        writableMap.putDouble("fileSize", fileSize);
                        LocalUtil.PromiseResolve(writableMap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        LocalUtil.PromiseReject(e);
                    }
                }
                else
                {
                    // When neither the extra nor the fallback gives a path, the promise is
                    // rejected with code "ERROR".
                    LocalUtil.PromiseReject("ERROR", "没有获取到地址");
                }
                getReactApplicationContext().removeActivityEventListener(this);
                break;
        }
    }

    /**
     * Required by ActivityEventListener. New intents are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Looks up the DATA column for the Uri and returns that file. If no cursor comes back, it uses
     * the Uri's own path.
     */
    private File uri2File (Activity activity, Uri uri) {
        String img_path;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor actualimagecursor;
        // Below API 11 it uses the activity's managedQuery. From 11 on, loadInBackground runs the
        // query synchronously on the calling thread.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            actualimagecursor = activity.managedQuery(uri,proj,null,null,null);
        } else {
            actualimagecursor = new CursorLoader(activity,uri,null,null,null,null).loadInBackground();
        }
        if (null == actualimagecursor) {
            img_path = uri.getPath();
        } else {
            // getColumnIndexOrThrow throws if the cursor has no DATA column. moveToFirst assumes
            // the row that belongs to the Uri.
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            img_path = actualimagecursor.getString(actual_image_column_index);
        }
        return new File(img_path);
    }

    /**
     * 以JSON形式返回的选择结果
     */
    class ResultData {
        /**
         * Gson serializes these field names directly, so the JSON keys are "tag" and "data".
         */
        private String tag;
        private List<Image> data;

        public ResultData(String tag, List<Image> data) {
            this.tag = tag;
            this.data = data;
        }
    }


}
