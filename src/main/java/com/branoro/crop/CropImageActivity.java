package com.branoro.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branoro.activity.McBaseActivity;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.databinding.ActivityCropImageActivityBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at EXTRA_PATH to a square (rotate buttons, "OK" in the menu); the crop is
 * written back to that path and returned in the result extra "image-organizationUser".
 */
public class CropImageActivity extends McBaseActivity {
    public static final String EXTRA_PATH = "image-path";
    public static final String EXTRA_RESULT = "image-organizationUser";
    private ActivityCropImageActivityBinding binding;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCropImageActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        path = getIntent().getStringExtra(EXTRA_PATH);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            finish();
            return;
        }
        binding.cropImageView.setImageBitmap(bitmap);
        binding.rotateLeftBtn.setOnClickListener(v -> binding.cropImageView.rotate(-90));
        binding.rotateRightBtn.setOnClickListener(v -> binding.cropImageView.rotate(90));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, android.R.id.button1, 0, android.R.string.ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.button1) {
            File tmp = new File(path + ".tmp");
            try {
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    if (!binding.cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        throw new IOException("compress failed");
                    }
                }
                if (!tmp.renameTo(new File(path))) {
                    throw new IOException("rename failed");
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, path));
            } catch (Exception e) {
                MLog.e(e);
                tmp.delete();
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
