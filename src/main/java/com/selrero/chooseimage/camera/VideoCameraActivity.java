/*
 * Records one video for captureVideo: hands the recording to the device's camera app into a file
 * of its own, then settles the picker promise (LocalUtil) with the file, a JPEG thumbnail, the
 * frame size, the duration (ms) and the size (KB); cancelling rejects it.
 */
package com.selrero.chooseimage.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.selrero.chooseimage.FileSizeUtil;
import com.selrero.chooseimage.customutil.LocalUtil;
import com.selrero.chooseimage.customutil.VideoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoCameraActivity extends Activity {
    private static final int REQUEST_VIDEO = 101;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String p = savedInstanceState.getString("videoFile");
            if (p != null) videoFile = new File(p);
            return;
        }
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        videoFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        Uri out = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile)
                : FileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (Exception e) {
            LocalUtil.PromiseReject(e);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoFile != null) outState.putString("videoFile", videoFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO) return;
        if (resultCode != RESULT_OK || videoFile == null || !videoFile.exists()) {
            LocalUtil.PromiseReject("error", "resultCode not is ok");
            finish();
            return;
        }
        String videoPath = videoFile.getAbsolutePath();
        try {
            Bitmap frame = VideoUtil.getVideoThumbnail(videoPath);
            WritableMap map = Arguments.createMap();
            map.putString("filePath", videoPath);
            if (frame != null) {
                File thumb = new File(videoFile.getParentFile(), System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(thumb)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                map.putString("thumbnail", thumb.getAbsolutePath());
                map.putInt("height", frame.getHeight());
                map.putInt("width", frame.getWidth());
            }
            map.putInt("duration", VideoUtil.getVideoDuration(videoPath));
            map.putDouble("fileSize", FileSizeUtil.getFileOrFilesSize(videoPath, FileSizeUtil.SIZETYPE_KB));
            LocalUtil.PromiseResolve(map);
        } catch (IOException e) {
            LocalUtil.PromiseReject(e);
        }
        finish();
    }
}
