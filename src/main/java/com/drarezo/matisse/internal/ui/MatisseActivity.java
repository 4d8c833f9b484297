/*
 * The picker screen: a grid of the MediaStore files whose MIME type is in the SelectionSpec, newest
 * first. Tapping toggles selection up to maxSelectable (numbered when countable); the bar offers the
 * "original" check box (originalEnable), the camera (capture) and the done action. The result
 * carries the chosen content Uris, their paths and the original state.
 */
package com.drarezo.matisse.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarezo.matisse.MimeType;
import com.drarezo.matisse.internal.entity.Item;
import com.drarezo.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    public static final String EXTRA_RESULT_CAPTURE = "extra_result_capture";
    public static final String EXTRA_DEFAULT_SELECTION = "extra_default_selection";
    public static final String EXTRA_RESULT_STATE_SELECTION = "state_selection";
    private static final int REQUEST_CODE_CAPTURE = 24;
    private static final String STATE_CAPTURE_FILE = "state_capture_file";

    private final SelectionSpec mSpec = SelectionSpec.getInstance();
    private final List<Item> mItems = new ArrayList<>();
    private final ArrayList<Item> mSelected = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private Button mDone;
    private CheckBox mOriginal;
    private File mCaptureFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(mSpec.orientation);
        ArrayList<Item> selected;
        if (savedInstanceState != null) {
            selected = savedInstanceState.getParcelableArrayList(EXTRA_RESULT_STATE_SELECTION);
            String capturePath = savedInstanceState.getString(STATE_CAPTURE_FILE);
            if (capturePath != null) {
                mCaptureFile = new File(capturePath);
            }
        } else {
            selected = getIntent().getParcelableArrayListExtra(EXTRA_DEFAULT_SELECTION);
        }
        if (selected != null) {
            mSelected.addAll(selected);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (mSpec.capture) {
            Button camera = new Button(this);
            camera.setText("\uD83D\uDCF7");
            camera.setOnClickListener(v -> capture());
            bar.addView(camera);
        }
        mOriginal = new CheckBox(this);
        mOriginal.setText("Original");
        mOriginal.setChecked(mSpec.originalChecked);
        mOriginal.setVisibility(mSpec.originalEnable ? View.VISIBLE : View.GONE);
        mOriginal.setOnCheckedChangeListener((b, checked) -> {
            if (mSpec.onCheckedListener != null) mSpec.onCheckedListener.onCheck(checked);
        });
        bar.addView(mOriginal, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mDone = new Button(this);
        mDone.setOnClickListener(v -> finishWithResult(mSelected, false));
        bar.addView(mDone);
        root.addView(bar);
        setContentView(root);

        final int size = (int) (getResources().getDisplayMetrics().widthPixels / 4 * mSpec.thumbnailScale);
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout cell = new FrameLayout(parent.getContext());
                int side = parent.getResources().getDisplayMetrics().widthPixels / 4;
                cell.setLayoutParams(new RecyclerView.LayoutParams(side, side));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(parent.getContext());
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Item item = mItems.get(position);
                FrameLayout cell = (FrameLayout) holder.itemView;
                Glide.with(cell).load(item.uri).override(size, size).centerCrop().into((ImageView) cell.getChildAt(0));
                int index = mSelected.indexOf(item);
                TextView mark = (TextView) cell.getChildAt(1);
                mark.setText(index < 0 ? "" : mSpec.countable ? String.valueOf(index + 1) : "\u2713");
                mark.setBackgroundColor(index < 0 ? Color.TRANSPARENT : Color.parseColor("#2496FF"));
                cell.setOnClickListener(v -> toggle(item));
            }

            @Override
            public int getItemCount() {
                return mItems.size();
            }
        };
        grid.setAdapter(mAdapter);
        updateDone();
        new Thread(this::load).start();
    }

    private void load() {
        List<Item> items = new ArrayList<>();
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0");
        List<String> args = new ArrayList<>();
        if (mSpec.mimeTypeSet != null && !mSpec.mimeTypeSet.isEmpty()) {
            selection.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append(" IN (");
            for (MimeType type : mSpec.mimeTypeSet) {
                selection.append(args.isEmpty() ? "?" : ",?");
                args.add(type.toString());
            }
            selection.append(")");
        }
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                selection.toString(), args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(Item.valueOf(cursor));
            }
        } catch (SecurityException ignored) {
            // no storage permission: the grid stays empty
        }
        runOnUiThread(() -> {
            mItems.clear();
            mItems.addAll(items);
            mAdapter.notifyDataSetChanged();
        });
    }

    private void toggle(Item item) {
        if (mSelected.remove(item)) {
            // unselected
        } else if (mSelected.size() < mSpec.maxSelectable
                && (!mSpec.mediaTypeExclusive || mSelected.isEmpty() || mSelected.get(0).isVideo() == item.isVideo())) {
            mSelected.add(item);
        } else {
            return;
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
        if (mSpec.onSelectedListener != null) {
            mSpec.onSelectedListener.onSelected(new ArrayList<>(mSelected));
        }
    }

    private void updateDone() {
        String text = mSpec.actionText != null ? mSpec.actionText : getString(android.R.string.ok);
        mDone.setText(mSelected.isEmpty() ? text : text + "(" + mSelected.size() + "/" + mSpec.maxSelectable + ")");
        mDone.setEnabled(!mSelected.isEmpty());
    }

    private void capture() {
        if (mSpec.captureStrategy == null) {
            return;
        }
        File dir = mSpec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        mCaptureFile = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, mSpec.captureStrategy.authority, mCaptureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(EXTRA_RESULT_STATE_SELECTION, mSelected);
        if (mCaptureFile != null) {
            outState.putString(STATE_CAPTURE_FILE, mCaptureFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK && mCaptureFile != null) {
            Intent result = new Intent();
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(Uri.fromFile(mCaptureFile));
            ArrayList<String> paths = new ArrayList<>();
            paths.add(mCaptureFile.getAbsolutePath());
            result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
            result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
            result.putExtra(EXTRA_RESULT_CAPTURE, true);
            result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, mOriginal.isChecked());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private void finishWithResult(List<Item> items, boolean capture) {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : items) {
            uris.add(item.uri);
            paths.add(item.path);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        result.putParcelableArrayListExtra(EXTRA_RESULT_STATE_SELECTION, new ArrayList<>(items));
        result.putExtra(EXTRA_RESULT_CAPTURE, capture);
        result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, mOriginal.isChecked());
        setResult(RESULT_OK, result);
        finish();
    }
}
