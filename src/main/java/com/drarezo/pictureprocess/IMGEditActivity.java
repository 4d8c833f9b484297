/*
 * Image editor screen: shows the image at "path", lets the user rotate it in quarter turns and, on
 * the done button (labelled with the text passed in), saves the result as a new JPEG in the
 * pictures folder and registers it in MediaStore. startForResult answers (request 1001) with the
 * new file's MediaStore columns (_id, _data, mime_type, _size, date_modified, orientation);
 * startForResultOptions answers RESULT_OK without data (the caller only learns it was saved).
 */
package com.drarezo.pictureprocess;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class IMGEditActivity extends AppCompatActivity {
    public static final int REQUEST_CODE_EDIT = 1001;
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_DONE_TEXT = "done_text";
    private static final String EXTRA_OPTIONS = "options";

    private Bitmap mBitmap;
    private ImageView mImage;

    private static Intent intent(Activity activity, String path, String doneText, boolean options) {
        return new Intent(activity, IMGEditActivity.class).putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_DONE_TEXT, doneText).putExtra(EXTRA_OPTIONS, options);
    }

    public static void startForResult(Activity activity, String path, String doneText) {
        activity.startActivityForResult(intent(activity, path, doneText, false), REQUEST_CODE_EDIT);
    }

    public static void startForResult(Fragment fragment, String path, String doneText) {
        fragment.startActivityForResult(intent(fragment.requireActivity(), path, doneText, false), REQUEST_CODE_EDIT);
    }

    public static void startForResultOptions(Activity activity, String path, String doneText) {
        activity.startActivityForResult(intent(activity, path, doneText, true), REQUEST_CODE_EDIT);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        mImage = new ImageView(this);
        mImage.setImageBitmap(mBitmap);
        root.addView(mImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        Button rotate = new Button(this);
        rotate.setText("\u21BB");
        rotate.setOnClickListener(v -> rotate());
        bar.addView(rotate);
        Button done = new Button(this);
        String doneText = getIntent().getStringExtra(EXTRA_DONE_TEXT);
        done.setText(doneText != null ? doneText : getString(android.R.string.ok));
        done.setOnClickListener(v -> save());
        bar.addView(done);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
    }

    private void rotate() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        mImage.setImageBitmap(mBitmap);
    }

    private void save() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_EDIT_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        long dateModified = file.lastModified() / 1000;
        long id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateModified);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                id = Long.parseLong(uri.getLastPathSegment());
            }
        } catch (Exception ignored) {
            // not registered in MediaStore: the file path is still returned
        }
        if (getIntent().getBooleanExtra(EXTRA_OPTIONS, false)) {
            setResult(RESULT_OK);
        } else {
            Intent data = new Intent();
            data.putExtra(MediaStore.MediaColumns._ID, id);
            data.putExtra(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            data.putExtra(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            data.putExtra(MediaStore.MediaColumns.SIZE, file.length());
            data.putExtra(MediaStore.MediaColumns.DATE_MODIFIED, dateModified);
            data.putExtra(MediaStore.MediaColumns.ORIENTATION, 0);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
