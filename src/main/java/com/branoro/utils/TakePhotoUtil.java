package com.branoro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.branoro.commonui.CommonApplication;
import com.branoro.crop.CropImageActivity;
import com.drarezo.util.FileProvider7;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Takes a picture (camera or gallery) and crops it; results come back with the request codes below. */
public final class TakePhotoUtil {
    public static final int REQUEST_GALLERY = 4097;
    public static final int REQUEST_CAMERA = 4098;
    public static final int REQUEST_CROP = 4099;

    private TakePhotoUtil() {
    }

    private static Intent camera(Context context, File file) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(context, file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private static Intent gallery() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /** Starts the camera writing to file; the path is also kept in the activity's intent for the crop. */
    public static void takePicture(Activity activity, File file) {
        activity.getIntent().putExtra(MediaStore.EXTRA_OUTPUT, file.getPath());
        activity.startActivityForResult(camera(activity, file), REQUEST_CAMERA);
    }

    public static void takePicture(Fragment fragment, File file) {
        fragment.requireActivity().getIntent().putExtra(MediaStore.EXTRA_OUTPUT, file.getPath());
        fragment.startActivityForResult(camera(fragment.requireContext(), file), REQUEST_CAMERA);
    }

    public static void takeGallery(Activity activity) {
        activity.startActivityForResult(gallery(), REQUEST_GALLERY);
    }

    public static void takeGallery(Fragment fragment) {
        fragment.startActivityForResult(gallery(), REQUEST_GALLERY);
    }

    public static void startCropImage(Activity activity, String path) {
        activity.startActivityForResult(new Intent(activity, CropImageActivity.class).putExtra(CropImageActivity.EXTRA_PATH, path), REQUEST_CROP);
    }

    public static void startCropImage(Fragment fragment, String path) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), CropImageActivity.class).putExtra(CropImageActivity.EXTRA_PATH, path), REQUEST_CROP);
    }

    /** A new file path in the cache for a picture to crop. */
    public static String createCropImagePath() {
        File dir = new File(CommonApplication.getApp().getCacheDir(), "crop");
        dir.mkdirs();
        return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        out.flush();
    }
}
