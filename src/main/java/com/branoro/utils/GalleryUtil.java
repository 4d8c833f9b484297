/*
 * Copies an image file into the shared Pictures collection through MediaStore and returns the new
 * content Uri as a string, or null on any failure. saveImageToGallery names the entry and has
 * insert create the MediaStore row. It then writes either the raw file bytes or a watermarked JPEG
 * into that row. If writing fails, the row is deleted again.
 */
package com.branoro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.drarezo.log.MLog;
import com.drarezo.util.BitmapUtils;
import com.drarezo.util.FileUtils;
import com.branoro.glide.transformations.WaterMarkTransformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class GalleryUtil {

    public static String saveImageToGallery(Context context, String path) {
        return saveImageToGallery(context, path, null);
    }

    public static String saveImageToGallery(Context context, String path ,Drawable waterMark) {
        if (TextUtils.isEmpty(path)){
            return null;
        }
        File file = new File(path);
        if (!file.exists()){
            return null;
        }
        boolean isGif;
        Uri uri;
        try {
            //根据图片为gif格式生成文件名
            isGif = FileUtils.isGif(file.getPath());
            StringBuilder builder = new StringBuilder();
            // The name is "IMG_" plus the current milliseconds. The extension comes only from the
            // gif check, not from the source file's name.
            builder.append("IMG_").append(System.currentTimeMillis());
            if (isGif) {
                builder.append(".gif");
            } else {
                builder.append(".jpeg");
            }
            String fileName = builder.toString();

            uri = insert(context, fileName);
        } catch (Exception e) {
            MLog.e("saveImageToGallery error:" + e.getMessage());
            return null;
        }
        // try-with-resources closes the stream before the Uri is returned, which completes the
        // write.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)){

            // GIFs never get the watermark, so the raw copy below keeps all their frames.
            boolean hasWaterMark = waterMark != null && !isGif;
            if (hasWaterMark){
                Bitmap source = BitmapUtils.decodeFile(file, 5000);
                // target.get() blocks the calling thread until Glide finishes.
                // DiskCacheStrategy.NONE keeps this one-off bitmap out of Glide's disk cache.
                FutureTarget<Bitmap> target = Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .load(source)
                        .transform(new WaterMarkTransformation(waterMark))
                        .submit();
                try {
                    Bitmap result = target.get();
                    // The watermarked result is always written as a quality-100 JPEG.
                    result.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    Glide.with(context.getApplicationContext()).clear(target);
                    if (source != null) {
                        source.recycle();
                    }
                }
            }else {
                // Without a watermark, the file's bytes are copied unchanged.
                try (FileInputStream inputStream = new FileInputStream(file)){
                    IOUtils.copy(inputStream, out);
                }
            }
            return uri.toString();
        }catch (Exception e){
            // Deleting the half-written row keeps an empty entry out of the gallery. If the delete
            // also fails, its message is logged in place of the original error.
            Exception error = e;
            try {
                context.getContentResolver().delete(uri, null, null);
            } catch (Exception deleteError) {
                error = deleteError;
            }
            MLog.e("saveImageToGallery error:" + error.getMessage());
            return null;
        }
    }

    private static Uri insert(Context context, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName);
        // From Android Q on, the location is given as RELATIVE_PATH under Pictures. Earlier
        // versions need an absolute DATA path built from the external storage root, the Pictures
        // folder and the file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            values.put(MediaStore.Audio.Media.DATA,
                    Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName);
        }
        // Returns the new row's Uri, which saveImageToGallery then opens for writing.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
