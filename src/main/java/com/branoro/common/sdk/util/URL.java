/*
 * Holds process-wide static storage paths and server URL strings for the app. init picks the app's
 * storage directories, using external storage when requested and mounted and internal storage
 * otherwise. It also creates temp subfolders and empties any existing crop-image folder. initUrl
 * sets the server root and the download URL template. The path helpers build on PACKAGE_PATH and
 * FILES, so init and initUrl must run before them.
 */
package com.branoro.common.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.drarezo.log.MLog;
import com.drarezo.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.Arrays;

@Deprecated
public class URL {

    public static String APP_VERSION;
    public static int APP_BUILD;

    public static String APP_PACKAGE_NAME;
    public static String ROOT_URL;
    public static String FILES;
    public static String PACKAGE_PATH;
    public static String WWW_PATH;
    public static String DOWNLOAD_FILES_PATH;
    public static String CACHE_PATH;
    public static String CORDOVA_PATH;
    public static String CHAT_SEND_TEMP_FILE;
    public static String CROP_IMAGES_PATH;
    public static String EDIT_IMAGES_PATH;
    /**
     * Name of the cache subfolder under which chatTemp, cropImages and editImages are created.
     */
    public static String TEMP_FOLDER = "temp";

    public static void init(Context context) {
        init(context, true);
    }

    /**
     * Passing false for isSd forces internal storage even when external storage is mounted; a null
     * context leaves every field unchanged.
     */
    public static void init(Context context, boolean isSd) {
        if (context == null) return;
        APP_PACKAGE_NAME = context.getPackageName();
        APP_VERSION = AppUtils.getVersionName(context);
        APP_BUILD = (int) AppUtils.getVersionCode(context);

        boolean ExistSDCard = false;
        if (isSd) {
            ExistSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        File appDir = null;
        File tmpDir = null;
        File chatFileDir;
        File fileCropImages;
        File fileEditImages;
        try {
            if (ExistSDCard) {
                // getExternalFilesDir and getExternalCacheDir can return null, so the files dir
                // and the temp dir each fall back to internal storage.
                appDir = context.getExternalFilesDir(null);
                File extCacheDir = context.getExternalCacheDir();
                tmpDir = new File((extCacheDir != null ? extCacheDir : context.getCacheDir())
                        + File.separator + TEMP_FOLDER);
                if (appDir == null) {
                    appDir = context.getFilesDir();
                }
            } else {
                appDir = context.getFilesDir();
                tmpDir = new File(context.getCacheDir() + File.separator + TEMP_FOLDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (appDir != null) {
                PACKAGE_PATH = appDir.getPath();
            } else {
                PACKAGE_PATH = context.getFilesDir().getPath();
            }
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            DOWNLOAD_FILES_PATH = tmpDir.getPath();
            // For example, with internal storage DOWNLOAD_FILES_PATH is cacheDir/temp and this
            // folder is cacheDir/temp/chatTemp.
            chatFileDir = new File(DOWNLOAD_FILES_PATH, "chatTemp");
            if (!chatFileDir.exists()) {
                chatFileDir.mkdirs();
            }
            fileCropImages = new File(DOWNLOAD_FILES_PATH, "cropImages");
            if (!fileCropImages.exists()) {
                fileCropImages.mkdirs();
            } else {
                delCropImage(fileCropImages);
            }
            fileEditImages = new File(DOWNLOAD_FILES_PATH, "editImages");
            if (!fileEditImages.exists()) {
                fileEditImages.mkdirs();
            }
            CHAT_SEND_TEMP_FILE = chatFileDir.getPath();
        }
        File cacheDir = null;
        // CACHE_PATH is the cache root itself, not the temp subfolder, and it uses the external
        // cache when one is available.
        if (ExistSDCard) {
            cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getCacheDir();
            }
        } else {
            cacheDir = context.getCacheDir();
        }
        CACHE_PATH = cacheDir.getPath();
        // For example, a PACKAGE_PATH of .../files gives .../files/www here and .../files/www/www
        // for CORDOVA_PATH.
        WWW_PATH = PACKAGE_PATH + "/www";

        CORDOVA_PATH = PACKAGE_PATH + "/www/www";
        CROP_IMAGES_PATH = fileCropImages.getPath();
        EDIT_IMAGES_PATH = fileEditImages.getPath();
    }

    /**
     * Deletes only the direct children of the folder; the Observable has no scheduler, so deletion
     * runs synchronously on the caller's thread, and failed deletes are ignored.
     */
    private static void delCropImage(File fileCropImages) {
        if (fileCropImages == null || fileCropImages.listFiles() == null) {
            return;
        }
        Observable.fromIterable(Arrays.asList(fileCropImages.listFiles()))
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) throws Exception {
                        if (file != null && file.exists()) {
                            return true;
                        }
                        return false;
                    }
                })
                .doOnNext(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        file.delete();
                    }
                })
                .subscribe();
    }

    public static void initUrl(String url) {
        ROOT_URL = url;
        // The %s placeholder is filled with a file identifier by getDownloadUrl.
        FILES = ROOT_URL + "/mapservice/files/down/%s";
    }

    public static String getDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (url.startsWith("http")) {
            return url;
        }
        return String.format(FILES, url);
    }

    public static String getModulePath(String sourcePath) {
        return PACKAGE_PATH + "/www/" + sourcePath;
    }

    /**
     * For example, sourcePath "m" and version "1.2" give PACKAGE_PATH/m_1.2.zip;
     * getModuleNativePath builds the same form with .apk.
     */
    public static String getModuleZipPath(String sourcePath, String version) {
        return PACKAGE_PATH + "/" + sourcePath + "_" + version + ".zip";
    }

    public static String getModuleNativePath(String sourcePath, String version) {
        return PACKAGE_PATH + "/" + sourcePath + "_" + version + ".apk";
    }

    public static String getSDFile(String sourcePath) {
        // Builds a file URL to the module's index.html under PACKAGE_PATH/www and logs it before
        // returning.
        String url = "file://" + getModulePath(sourcePath) + "/index.html";
        MLog.i("getSDFile", url);
        return url;
    }
}
