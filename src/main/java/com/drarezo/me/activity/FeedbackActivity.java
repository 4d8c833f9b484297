/*
 * Collects a text message and up to three images and submits them through MamSdk.addFeedback.
 * Picking an image is a round trip: the adapter's add tile calls onItemAdd, which creates a temp
 * file, stores its path in filePathCamera and opens PhotoPickerHelper. onActivityResult then reads
 * that path (or a gallery path), compresses the image off the main thread and hands the result to
 * ImageAdapter.addImage. The adapter's list is the same object later passed to addFeedback, so
 * what is shown is what gets submitted. A text watcher keeps the "n/500" counter in step with the
 * input.
 */
package com.drarezo.me.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.dev.uikit.bean.DevFeedbackHelper;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.matisse.internal.utils.PathUtils;
import com.drarezo.me.bean.PhotoPickerHelper;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.glide.GlideApp;
import com.branoro.utils.BitmapUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FeedbackActivity extends McBaseActivity {

    TextView wordCount;
    EditText inputFeedback;
    RecyclerView recyclerView;

    @Override
    public int getActionBarTitle() {
        return R.string.setting_about_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            filePathCamera = savedInstanceState.getString(KEY_FILE_PATH_CAMERA);
        }
        setContentView(R.layout.activity_feedback);
        wordCount = findViewById(R.id.word_count);
        inputFeedback = findViewById(R.id.input_feedback);
        recyclerView = findViewById(R.id.recycler_view);

        // Seeds the counter as "0/500", because the watcher only fires on changes.
        wordCount.setText(getCountBuilder(""));
        inputFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the whole counter on every edit; for example, typing "hello" gives
                // "5/500".
                wordCount.setText(getCountBuilder(s.toString()));
            }
        });
        DevFeedbackHelper.newInstance().bindListener(this, getToolbar().findViewById(android.R.id.text1));
        // Four columns with at most three tiles, so all tiles fit on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mImageAdapter = new ImageAdapter();
        mImageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String urls) {
            }

            @Override
            public void onItemAdd() {
                // The path is saved before the picker opens so that onActivityResult can find the
                // file. If creating the file fails, the error is logged and no picker is shown.
                try {
                    File tempFile = File.createTempFile("tp_", ".jpg", getExternalCacheDir());
                    filePathCamera = tempFile.getAbsolutePath();
                    PhotoPickerHelper.newInstance(getActivity(), false).showPicker(getActivity(), tempFile);
                } catch (IOException e) {
                    MLog.e(e);
                }
            }
        });
        recyclerView.setAdapter(mImageAdapter);
        findViewById(R.id.commit).setOnClickListener(this::clickSubmit);
    }

    /**
     * Holds one grid tile; the same layout serves both image tiles and the add tile, which differ
     * only in how they are bound.
     */
    private static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View deleteBtn;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            deleteBtn = itemView.findViewById(R.id.delete);

        }
    }

    /**
     * Backs the grid with a list of image paths plus a trailing add tile (the footer). The footer
     * shows while there are fewer than MAX_IMAGE_COUNT images and is dropped once the list is
     * full, so the grid never holds more than three tiles.
     */
    private static class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        /**
         * Paths of compressed images in display order; positions 0 to size-1 are image tiles.
         */
        private ArrayList<String> urls;
        private OnItemClickListener mOnItemClickListener;
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;
        private static final int MAX_IMAGE_COUNT = 3;

        ImageAdapter() {
            this.urls = new ArrayList<>();
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_me_feedback_image_add, parent, false));
        }

        @Override
        public void onBindViewHolder(final ImageHolder holder, int position) {
            // The view type decides both the click action and whether the delete button shows.
            int viewType = getItemViewType(position);

            if (viewType == TYPE_ITEM) {
                String url = urls.get(position);
                GlideApp.with(holder.image).load(url).centerCrop().into(holder.image);
                holder.image.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        // Reads the position at click time instead of capturing position, because
                        // deletions shift items without rebinding them.
                        mOnItemClickListener.onItemClick(urls.get(holder.getAdapterPosition()));
                    }
                });
            } else {
                // The footer tile loads no image; tapping it asks the listener to start a pick.
                holder.image.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemAdd();
                    }
                });
            }
            holder.deleteBtn.setVisibility(viewType == TYPE_ITEM ? View.VISIBLE : View.GONE);
            holder.deleteBtn.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder no longer maps to an item, for example while it is
                // itself being removed, so the tap is ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // When the list was full the footer was hidden; removing an item brings it back
                boolean wasFull = urls.size() == MAX_IMAGE_COUNT;
                urls.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                // Example: with three images and no footer, deleting index 1 leaves two images, so
                // the footer reappears at index 2.
                if (wasFull) {
                    notifyItemInserted(urls.size());
                }
            });
        }


        @Override
        public int getItemCount() {
            // Traced with MAX_IMAGE_COUNT of 3: 0 images gives 1 (footer only), 1 gives 2, 2 gives
            // 3 (two images plus footer), and 3 gives 3 (three images, no footer).
            return Math.min(urls.size() + 1, MAX_IMAGE_COUNT);
        }

        @Override
        public int getItemViewType(int position) {
            // The footer can only sit at index urls.size(). Once the list is full that index is
            // past getItemCount, so no footer is bound.
            if (position == urls.size()) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        void addImage(String url) {
            // Null or empty paths are ignored and the grid is left unchanged.
            if (!TextUtils.isEmpty(url)) {
                int position = urls.size();
                urls.add(url);
                // The last image replaces the footer slot once the limit is reached
                if (urls.size() == MAX_IMAGE_COUNT) {
                    notifyItemChanged(position);
                } else {
                    notifyItemInserted(position);
                }
            }
        }

        /**
         * Returns the live list, not a copy, so the caller sees later additions and deletions.
         */
        ArrayList<String> getUrls() {
            return urls;
        }

        public interface OnItemClickListener {
            void onItemClick(String url);

            void onItemAdd();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * Builds "count/500", with the count coloured A06 and the trailing "500" coloured M08; null or
     * empty input counts as 0. The count covers the raw text, before the trim applied on submit.
     */
    private SpannableStringBuilder getCountBuilder(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        String countStr = String.valueOf(text.length());
        builder.insert(0, countStr);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.A06)), 0, countStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("/500");
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.M08)), countStr.length() + 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private ImageAdapter mImageAdapter;
    /**
     * Written by onItemAdd and by the gallery branch of onActivityResult, and read when the result
     * arrives. Only one pending path is kept, so a new pick overwrites it.
     */
    private String filePathCamera;
    private static final String KEY_FILE_PATH_CAMERA = "filePathCamera";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE_PATH_CAMERA, filePathCamera);
    }

    /**
     * Stops silently when there is no user id, and shows the input hint as a toast when the
     * trimmed text is empty. Otherwise the request runs on the io scheduler behind a loading
     * indicator, which doFinally removes after success, error or disposal. Success shows a toast
     * and closes the screen; failure shows the error message.
     */
    public void clickSubmit(View view) {
        String feedback = inputFeedback.getEditableText().toString().trim();
        if (TextUtils.isEmpty(MucSdk.uid())) {
            return;
        }
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.showShort(getContext(), inputFeedback.getHint());
            return;
        }
        // The lifecycle binding and Retry are composed before the switch to the main thread, so
        // results and errors reach the toasts on the main thread.
        MamSdk.addFeedback(feedback, mImageAdapter.getUrls()).subscribeOn(Schedulers.io())
                .doOnSubscribe(it -> showLoading())
                .doFinally(this::hideTipsDialog)
                .compose(new Retry<>())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtils.showLong(getContext(), R.string.p_me_feedback_success);
                    finish();
                }, e -> {
                    MLog.e(e);
                    ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        // Non-OK results go to the superclass; OK results with any other request code are dropped
        // by the default branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Picked from the gallery: resolve its path, then handle it like a camera shot
                case 4097:
                    filePathCamera = PathUtils.getPath(getContext(), data.getData());
                // The previous case has no break, so request code 4097 falls through into this
                // same file processing.
                case 4098:
                    // The existence check and showLoading run on the main thread. A missing file
                    // shows a tip and ends the chain without touching the adapter.
                    Observable.just(new File(filePathCamera))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .filter(file -> {
                                if (file.exists()) {
                                    showLoading();
                                    return true;
                                } else {
                                    showTips(3, getString(com.branoro.wrap.R.string.can_not_find_file));
                                    return false;
                                }
                            })
                            .observeOn(Schedulers.io())
                            .map(file -> {
                                // Compression and the media-scanner broadcast run on the io
                                // scheduler. The compressed file's path, not the picked one, is
                                // what ends up in the grid and later in the upload.
                                String compressPath = BitmapUtil.compressImage(getActivity(), file.getPath());
                                File compressFile = new File(compressPath);
                                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(compressFile));
                                sendBroadcast(intent);
                                return compressPath;
                            })
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new McObserver<String>(this) {
                                @Override
                                public void onSuccess(String file) throws Exception {
                                    // Delivered on the main thread, where the adapter can safely
                                    // be notified.
                                    mImageAdapter.addImage(file);
                                }

                                @Override
                                public void onFailed(Throwable throwable) {
                                    MLog.e(throwable);
                                }

                                @Override
                                public void onFinal() {
                                    hideTipsDialog();
                                }

                                @Override
                                public void report(Context context, Throwable throwable) {

                                }
                            });
                    break;
                default:
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }
}
