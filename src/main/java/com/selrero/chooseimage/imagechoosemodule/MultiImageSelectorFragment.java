/*
 * The grid of the picker: the device's pictures (or videos, show_pic_video 1) from MediaStore,
 * newest first, with an optional camera cell first. Taps add or remove items in the selection
 * lists the activity passed in its arguments (the same list objects it returns on done), up to
 * max_select_count (1 in single mode), and tell the activity through the handler: obj the done
 * label, arg1 the count. The camera cell shoots into mTmpFile with request code 100, which the
 * activity's onActivityResult handles.
 */
package com.selrero.chooseimage.imagechoosemodule;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.selrero.chooseimage.imagechoosemodule.bean.Image;
import com.selrero.chooseimage.imagechoosemodule.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorFragment extends Fragment {
    /** The file the camera writes into; the activity reads it when the camera returns. */
    public static File mTmpFile;
    private final List<String> paths = new ArrayList<>();
    private ArrayList<Image> imageResult;
    private ArrayList<String> videoResult;
    private Handler handler;
    private int maxCount;
    private boolean showCamera;
    private int isPicVideo;
    private int maxSecond;
    private GridAdapter adapter;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int mode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        maxCount = mode == MultiImageSelectorActivity.MODE_SINGLE ? 1 : args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
        showCamera = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        isPicVideo = args.getInt(MultiImageSelectorActivity.EXTRA_SHOW_PIC_VIDEO, 0);
        maxSecond = args.getInt(MultiImageSelectorActivity.EXTRA_MAX_SECOND, 0);
        if (isPicVideo == 1) maxCount = 1;
        imageResult = (ArrayList<Image>) args.getSerializable("default_image_result");
        if (imageResult == null) imageResult = new ArrayList<>();
        videoResult = args.getStringArrayList("default_video_result");
        if (videoResult == null) videoResult = new ArrayList<>();
        GridView grid = new GridView(requireContext());
        grid.setNumColumns(3);
        grid.setBackgroundColor(Color.BLACK);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (showCamera && position == 0) openCamera();
            else toggle(paths.get(showCamera ? position - 1 : position));
        });
        loadMedia();
        return grid;
    }

    private void loadMedia() {
        final boolean video = isPicVideo == 1;
        new Thread(() -> {
            Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            List<String> found = new ArrayList<>();
            try (Cursor c = requireContext().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns.SIZE + ">0", null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                while (c != null && c.moveToNext()) {
                    String p = c.getString(0);
                    if (p != null && new File(p).exists()) found.add(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getActivity() != null) getActivity().runOnUiThread(() -> {
                paths.clear();
                paths.addAll(found);
                adapter.notifyDataSetChanged();
            });
        }, "media-query").start();
    }

    private boolean isSelected(String path) {
        if (isPicVideo == 1) return videoResult.contains(path);
        for (Image i : imageResult) if (path.equals(i.filePath)) return true;
        return false;
    }

    private void toggle(String path) {
        int count = isPicVideo == 1 ? videoResult.size() : imageResult.size();
        if (isSelected(path)) {
            if (isPicVideo == 1) videoResult.remove(path);
            else imageResult.remove(new Image(path, 0, 0));
        } else if (maxCount == 1 && count == 1) {
            if (isPicVideo == 1) { videoResult.clear(); videoResult.add(path); }
            else { imageResult.clear(); imageResult.add(new Image(path, 0, 0)); }
        } else if (count >= maxCount) {
            Toast.makeText(getContext(), "最多选择" + maxCount + "项", Toast.LENGTH_SHORT).show();
            return;
        } else if (isPicVideo == 1) {
            videoResult.add(path);
        } else {
            imageResult.add(new Image(path, 0, 0));
        }
        adapter.notifyDataSetChanged();
        notifyCount();
    }

    private void notifyCount() {
        if (handler == null) return;
        int count = isPicVideo == 1 ? videoResult.size() : imageResult.size();
        Message msg = handler.obtainMessage();
        msg.arg1 = count;
        msg.obj = getString(com.selrero.chooseimage.R.string.action_done) + "(" + count + "/" + maxCount + ")";
        handler.sendMessage(msg);
    }

    private void openCamera() {
        boolean video = isPicVideo == 1;
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            mTmpFile = FileUtils.createTmpFilePic(requireContext());
            if (video) {
                File v = new File(mTmpFile.getParentFile(), mTmpFile.getName().replace(".jpg", ".mp4"));
                mTmpFile.delete();
                mTmpFile = v;
                if (maxSecond > 0) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSecond);
            }
        } catch (IOException e) {
            Toast.makeText(getContext(), "无法创建文件", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri out = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(mTmpFile)
                : FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", mTmpFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        requireActivity().startActivityForResult(intent, 100);
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : paths.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 300;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            if (showCamera && position == 0) {
                TextView t = new TextView(parent.getContext());
                t.setText(isPicVideo == 1 ? "拍摄视频" : "拍照");
                t.setTextColor(Color.WHITE);
                t.setGravity(Gravity.CENTER);
                cell.addView(t, new FrameLayout.LayoutParams(size, size));
                return cell;
            }
            String path = (String) getItem(position);
            ImageView iv = new ImageView(parent.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(iv, new FrameLayout.LayoutParams(size, size));
            Glide.with(MultiImageSelectorFragment.this).load(new File(path)).into(iv);
            if (isSelected(path)) {
                View mark = new View(parent.getContext());
                mark.setBackgroundColor(0x6600A0FF);
                cell.addView(mark, new FrameLayout.LayoutParams(size, size));
            }
            return cell;
        }
    }
}
