/*
 * Turns an image, given either as a base64 string or as a URL, into a PNG file in the app's
 * external cache and then opens a share flow for it. Each public share method does its decoding or
 * download on a new background thread. It names the cache file from the hash of its source, so a
 * repeated request reuses the file already written. The file path then goes either to
 * ChooseActivity or to a platform ShareAction. getInstance lazily creates the one shared instance.
 */
package com.drarezo.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.log.MLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class McShareDownloadBean {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static McShareDownloadBean INSTANCE;

    public static McShareDownloadBean getInstance() {
        // Locking on the class makes the null check and the creation one step, so concurrent first
        // calls still get a single instance.
        synchronized (McShareDownloadBean.class) {
            if (INSTANCE == null) {
                INSTANCE = new McShareDownloadBean();
            }
            return INSTANCE;
        }
    }


    /**
     * Returns at once; all work runs on the new thread and failures are only logged. A null
     * share_media selects the ChooseActivity path in showShareAction.
     */
    public void shareBase64Image(final Activity activity, final String base64, final SHARE_MEDIA share_media) {
        final Context context = activity.getApplicationContext();
        new Thread(() -> {
            // skip the 22-character data URI prefix
            final String payload = base64.substring(22);
            // The same payload always yields the same hashCode and therefore the same file name,
            // which lets the exists check below act as a cache.
            String fileName = payload.hashCode() + ".png";
            File saveFile = new File(context.getExternalCacheDir(), fileName);

            FileOutputStream fos = null;
            try {
                // A file already present is shared as is, without decoding the payload again.
                if (saveFile.exists()) {
                    showShareAction(activity,saveFile,share_media);
                } else {
                    saveFile.createNewFile();
                    // The whole payload is decoded into memory at once, and the loop then copies
                    // it to the file in 1024-byte chunks.
                    byte[] imageBytes = Base64.decode(payload, Base64.DEFAULT);
                    ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);
                    byte[] buff = new byte[1024];
                    int len = 0;
                    fos = new FileOutputStream(saveFile);
                    while ((len = bais.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }
                    showShareAction(activity,saveFile,share_media);
                }
            } catch (IOException | IllegalArgumentException e) {
                saveFile.delete();
                MLog.e(e);
            } finally {
                // fos stays null when the cached file was reused, so close only runs after a file
                // was written.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        MLog.e(e);
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the caller's worker thread. A null share_media opens ChooseActivity with action type
     * 7, single selection and the file path as qrCodePath. Otherwise the image is decoded and
     * shared to that platform.
     */
    private void showShareAction(final Activity activity, File saveFile, SHARE_MEDIA share_media){
        if (share_media == null){
            //默认跳转分享到美信页面
            ChooseActivity
                    .intent(activity)
                    .actionType(SelectActionType.SHARE_TO_MEIXIN)
                    .supportCustomerTitle(true)
                    .isSingle(true)
                    .qrCodePath(saveFile.getAbsolutePath())
                    .start();
        }else {
            // A sample size of 2 halves each side, so a 1000x800 PNG decodes to 500x400, a quarter
            // of the pixels.
            Bitmap bitmap = BitmapFactory.decodeFile(saveFile.getAbsolutePath(), getBitmapOption(2));
            //指定平台分享
            activity.runOnUiThread(()-> new ShareAction(activity).setPlatform(share_media)
                    .withMedia(new UMImage(activity,bitmap))
                    .share());
        }
    }

    /**
     * Like the base64 flow, except that the source is downloaded and the result always goes to
     * ChooseActivity with action type 7. A null or empty url makes the thread return without doing
     * anything.
     */
    public void shareImageToMeixin(final Activity activity, String url) {
        final Context context = activity.getApplicationContext();
        new Thread(() -> {
            if (TextUtils.isEmpty(url)) return;
            InputStream inputStream = null;
            try {
                URL urlFile = new URL(url);
                // The connection is opened before the cache check, so the network request is made
                // even when the file already exists.
                URLConnection urlConnection = urlFile.openConnection();
                inputStream = urlConnection.getInputStream();
                Log.e("", "文件长度 = " + urlConnection.getContentLength());
                // The cache name comes from the URL's hash, so the same URL reuses the same file.
                String fileName = url.hashCode() + ".png";
                File saveFile = new File(context.getExternalCacheDir(), fileName);
                if (!fileIsExists(saveFile.getAbsolutePath())) {
                    byte[] buff = new byte[1024];
                    int len = 0;
                    OutputStream outputStream = new FileOutputStream(saveFile.getAbsolutePath());
                    try {
                        while ((len = inputStream.read(buff)) != -1) {
                            outputStream.write(buff, 0, len);
                        }
                    } catch (IOException e) {
                        saveFile.delete();
                        throw e;
                    } finally {
                        outputStream.close();
                    }
                    inputStream.close();
                    ChooseActivity.intent(activity).actionType(SelectActionType.SHARE_TO_MEIXIN).supportCustomerTitle(true).isSingle(true).qrCodePath(saveFile.getAbsolutePath()).start();
                } else {
                    ChooseActivity.intent(activity).actionType(SelectActionType.SHARE_TO_MEIXIN).supportCustomerTitle(true).isSingle(true).qrCodePath(saveFile.getAbsolutePath()).start();
                }
            } catch (Exception e) {
                MLog.e(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        MLog.e(e);
                    }
                }
            }

        }).start();

    }

    /**
     * Returns true only when the file exists and checking it raised no exception; a thrown
     * exception counts as missing.
     */
    public boolean fileIsExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {

            return false;
        }

        return true;
    }

    /**
     * Builds decode options that scale each side down by inSampleSize and mark the bitmap
     * purgeable.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

}
