/*
 * Shows a full-screen, swipeable preview of device media and lets the user pick up to nine items,
 * optionally edit an image, and return the picks to the caller. A loader supplies a cursor that
 * the inner pager adapter reads directly: each page is a PhotoView bound to the Item at the cursor
 * row, and selections live in the adapter's set. The starting page comes from the EXTRA_CURRENT_ID
 * extra, which is read when a cursor arrives and then reset to 0, so later reloads stay on the
 * page being viewed. Send returns the selection with RESULT_OK and back returns it with
 * RESULT_CANCELED, each with the original-quality flag.
 */
package com.drarezo.session.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.signature.MediaStoreSignature;
import com.github.chrisbanes.photoview.PhotoView;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.matisse.internal.entity.Item;
import com.drarezo.matisse.internal.utils.PathUtils;
import com.drarezo.mobile.sdk.R;
import com.drarezo.pictureprocess.IMGEditActivity;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.branoro.activity.McBaseActivity;
import com.branoro.glide.GlideApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own cursor loader callback; the loader is started in onCreate and torn down in
 * onDestroy, both with id 0.
 */
public class GalleryPreviewActivity extends McBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String EXTRA_MODE = "mode";
    public static final String MODE_ONLY_IMAGE = "onlyImage";
    public static final String MODE_ALL = "all";
    public static final String EXTRA_CURRENT_ID = "currentId";
    /**
     * Key used both for the incoming preselection and for the list returned by the send button.
     */
    public static final String EXTRA_SELECTED_LIST = "state_selection";
    public static final String EXTRA_EDIT_SEND = "editSend";
    public static final String EXTRA_ORIGINAL = "extra_result_original_enable";
    /**
     * Key used only for the list returned on back, so callers must read a different key for cancel
     * than for send.
     */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    TextView cancelBtn;
    TextView pageCount;
    McCheckBox checkbox;
    ViewPager viewpager;
    McCheckBox sourceCheck;
    TextView sourceCheckTv;
    McButton sendBtn;
    View toolbar;
    View bottomBar;
    TextView editBtn;
    View videoPlayButton;
    private GalleryPreviewAdapter mAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public static void start(Activity activity, int requestCode, long id, boolean original, ArrayList<Item> list) {
        Intent intent = new Intent(activity, GalleryPreviewActivity.class);
        intent.putExtra(GalleryPreviewActivity.EXTRA_CURRENT_ID, id);
        intent.putExtra(EXTRA_SELECTED_LIST, list);
        intent.putExtra(EXTRA_ORIGINAL, original);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, int requestCode, long id, boolean original, ArrayList<Item> list) {
        Intent intent = new Intent(fragment.getContext(), GalleryPreviewActivity.class);
        intent.putExtra(GalleryPreviewActivity.EXTRA_CURRENT_ID, id);
        intent.putExtra(EXTRA_SELECTED_LIST, list);
        intent.putExtra(EXTRA_ORIGINAL, original);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The only entry point that sets EXTRA_MODE; the other two leave it unset, which makes
     * onCreateLoader fall back to images only.
     */
    public static void start(Fragment fragment, int requestCode, long id, boolean original, ArrayList<Item> list, String mode) {
        Intent intent = new Intent(fragment.getContext(), GalleryPreviewActivity.class);
        intent.putExtra(GalleryPreviewActivity.EXTRA_CURRENT_ID, id);
        intent.putExtra(EXTRA_SELECTED_LIST, list);
        intent.putExtra(EXTRA_ORIGINAL, original);
        intent.putExtra(EXTRA_MODE, mode);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initStatusBar() {
        // Whenever the system reports the fullscreen flag cleared, the immersive flags are applied
        // again, so the bars return to hidden after the user reveals them.
        final View.OnSystemUiVisibilityChangeListener listener = new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 当controller没有隐藏的时候就全屏
                //noinspection deprecation
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getWindow().getDecorView()
                            .setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            }
        };
        // Called once with 0 so the immersive flags take effect right away, before any system
        // change fires the listener.
        listener.onSystemUiVisibilityChange(0);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_gallery_preview);
        cancelBtn = findViewById(R.id.cancel_btn);
        pageCount = findViewById(R.id.page_count);
        checkbox = findViewById(R.id.checkbox);
        viewpager = findViewById(R.id.viewpager);
        sourceCheck = findViewById(R.id.source_check);
        sourceCheckTv = findViewById(R.id.source_check_tv);
        sendBtn = findViewById(R.id.send_btn);
        toolbar = findViewById(R.id.toolbar);
        bottomBar = findViewById(R.id.bottom_bar);
        editBtn = findViewById(R.id.edit_btn);
        videoPlayButton = findViewById(R.id.video_play_button);

        // The intent extras become the loader args, which is how EXTRA_MODE reaches
        // onCreateLoader.
        LoaderManager.getInstance(this).initLoader(0, getIntent().getExtras(), this);

        cancelBtn.setOnClickListener(view -> {
            onBackPressed();
        });
        sendBtn.setText(getString(R.string.send));
        sendBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            // With nothing ticked, the page on screen is added, so sending from the preview
            // returns at least the item being viewed.
            if (mAdapter.checkList.isEmpty()) {
                mAdapter.select(viewpager.getCurrentItem());
            }
            // Copied into a new list because the selection is kept in a set that the extra cannot
            // hold directly.
            intent.putExtra(EXTRA_SELECTED_LIST, new ArrayList<>(mAdapter.getSelectedSet()));
            intent.putExtra(EXTRA_ORIGINAL, sourceCheck.isChecked());
            setResult(RESULT_OK, intent);
            finish();
        });
        // Restores the original-quality choice the caller passed in; it is returned unchanged
        // unless the user toggles it.
        sourceCheck.setChecked(getIntent().getBooleanExtra(EXTRA_ORIGINAL, false));
        sourceCheckTv.setOnClickListener(view -> {
            sourceCheck.performClick();
        });
        mAdapter = new GalleryPreviewAdapter(null);
        // Preselected items are merged before the cursor arrives, so pages show as ticked as soon
        // as they are bound.
        ArrayList<Item> list = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_LIST);
        if (list != null) {
            mAdapter.setSelectedSet(list);
        }
        viewpager.setAdapter(mAdapter);
        checkbox.setOnClickListener(view -> {
            Item item = mAdapter.getItem(viewpager.getCurrentItem());
            if (item != null) {
                if (mAdapter.isSelect(item)) {
                    mAdapter.unSelect(viewpager.getCurrentItem());
                } else {
                    // The same limit of 9 is also hard-coded in the send-count text here and in
                    // refreshSendBtn.
                    final int selectLimit = 9;
                    if (mAdapter.checkList.size() >= selectLimit) {
                        ToastUtils.showShort(getContext(), getString(R.string.p_session_selected_count_limit_tip, selectLimit));
                        // The click has already toggled the box, so it is unchecked again to match
                        // the unchanged selection.
                        checkbox.setChecked(false);
                        return;
                    }
                    mAdapter.select(viewpager.getCurrentItem());
                }
                // Example: after ticking a third item the format gets (3, 9); when the last item
                // is unticked the button falls back to the plain label and is disabled.
                if (mAdapter.checkList.size() > 0) {
                    sendBtn.setEnabled(true);
                    sendBtn.setText(String.format(getString(R.string.gallery_send_count), mAdapter.getSelectedSet().size(), 9));
                } else {
                    sendBtn.setEnabled(false);
                    sendBtn.setText(getString(R.string.send));
                }
            }
        });
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Guards against a page index past the current cursor's row count.
                if (i < mAdapter.getCount()) {
                    pageCount.setText(String.format(Locale.getDefault(), "%d/%d", i + 1, mAdapter.getCount()));
                    Item item = mAdapter.getItem(i);
                    checkbox.setChecked(mAdapter.isSelect(item));

                    // Only the label is refreshed here; the enabled state is changed solely by the
                    // checkbox handler.
                    refreshSendBtn();
                    refreshItem(item);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewpager.addOnPageChangeListener(mOnPageChangeListener);
        // throttleFirst drops repeat taps within 500 ms so the editor is not opened twice, and the
        // subscription ends with the activity lifecycle.
        RxView.clicks(editBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(o -> {
                    clickImageEdit();
                });

        videoPlayButton.setOnClickListener(view -> {
            Item item = mAdapter.getItem(viewpager.getCurrentItem());
            if (item != null) {
                // First tries an implicit action named after this package plus ".player", passing
                // a file path rather than a URI.
                try {
                    Intent intent = new Intent(getPackageName() + ".player");
                    intent.putExtra("video_path", PathUtils.getPath(getContext(), item.uri));
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(item.uri, "video/*");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        ToastUtils.showShort(getContext(), R.string.error_no_video_activity);
                    }
                }
            }
        });
    }

    /**
     * Adjusts the toolbar controls to the media type of the page now shown; a null item leaves
     * them as they were.
     */
    private void refreshItem(Item item) {
        if (item == null) {
            return;
        }
        if (item.isVideo()) {
            videoPlayButton.setVisibility(View.VISIBLE);
        } else {
            videoPlayButton.setVisibility(View.GONE);
        }
        if (item.isImage() && !item.isGif()) {
            if (BuildConfigHelper.fEditImage()) {
                editBtn.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the layout space, so the other bottom-bar
                // controls do not shift between pages.
                editBtn.setVisibility(View.INVISIBLE);
            }
            // The original-quality option is shown only for still images; GIFs and videos hide it.
            sourceCheck.setVisibility(View.VISIBLE);
            sourceCheckTv.setVisibility(View.VISIBLE);
        } else {
            editBtn.setVisibility(View.INVISIBLE);
            sourceCheck.setVisibility(View.INVISIBLE);
            sourceCheckTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirrors the label logic of the checkbox handler, using the size of the selection set.
     */
    private void refreshSendBtn() {
        if (mAdapter.checkList.size() > 0) {
            sendBtn.setText(String.format(getString(R.string.gallery_send_count), mAdapter.getSelectedSet().size(), 9));
        } else {
            sendBtn.setText(getString(R.string.send));
        }
    }

    private void clickImageEdit() {
        Item item = mAdapter.getItem(viewpager.getCurrentItem());
        if (item != null) {
            IMGEditActivity.startForResult(getActivity(), item.path, getString(R.string.p_session_done));
        }
    }

    @Override
    protected void onDestroy() {
        LoaderManager.getInstance(this).destroyLoader(0);
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (args != null && TextUtils.equals(args.getString(EXTRA_MODE), MODE_ALL)) {
            return GalleryLoader.showAll(getContext());
        } else {
            return GalleryLoader.onlyShowImages(getContext());
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null) {
            mAdapter.swapCursor(null);
            return;
        }
        if (GalleryLoader.isDirtyCursor(data) && data == mAdapter.getCursor()) {
            return;
        }
        // Marking the cursor means a later callback carrying the same already-marked cursor
        // returns early above, so pages are not rebound and the position is not reset.
        GalleryLoader.setCursorDirty(data);
        // use currentId before exit
        long currentId = getIntent().getLongExtra(EXTRA_CURRENT_ID, 0);
        // A zero id with a cursor already bound means a reload, so the page keeps showing the same
        // item, found by id in the new cursor.
        if (currentId == 0 && mAdapter.getCursor() != null) {
            Item currentItem = mAdapter.getItem(viewpager.getCurrentItem());
            if (currentItem == null) {
                return;
            }
            // The position is read from wherever moveToItemId left the cursor, before the adapter
            // starts moving it.
            GalleryLoader.moveToItemId(data, currentItem.id);
            int position = data.getPosition();
            mAdapter.swapCursor(data);
            viewpager.setCurrentItem(position, false);
        } else {
            GalleryLoader.moveToItemId(data, currentId);
            int position = data.getPosition();
            mAdapter.swapCursor(data);
            viewpager.setCurrentItem(position, false);
            // setCurrentItem gives no page-selected callback when the index does not change from
            // the initial 0, so the counter, checkbox and controls would stay blank without this
            // call.
            if (position == 0) {
                // 如果位置为0不会触发OnPageChangeListener#onPageSelected
                mOnPageChangeListener.onPageSelected(position);
            }
            // Cleared so later reloads take the branch above and stay on the current page instead
            // of jumping back to the first id.
            getIntent().putExtra(EXTRA_CURRENT_ID, 0L);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent data = new Intent();
        // Returns the selection even on cancel, so the caller can keep ticks made during the
        // preview.
        data.putExtra(EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(mAdapter.getSelectedSet()));
        data.putExtra(EXTRA_ORIGINAL, sourceCheck.isChecked());
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }

    /**
     * Pages are built straight from the shared cursor; the selection set is the only state that
     * outlives a cursor swap.
     */
    class GalleryPreviewAdapter extends PagerAdapter {
        private Cursor mCursor;

        /**
         * Membership relies on Item's own equality, since each lookup builds a fresh Item from the
         * cursor.
         */
        private final Set<Item> checkList;

        GalleryPreviewAdapter(Cursor cursor) {
            this.mCursor = cursor;
            this.checkList = new HashSet<>();
        }

        @Override
        public int getCount() {
            return mCursor == null ? 0 : mCursor.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setOnPhotoTapListener((view, x, y) -> {
                toggleBar();
            });
            Item item = getItem(position);
            if (item != null) {
                bindPhotoView(photoView, item);
            }
            container.addView(photoView);
            // The position and item are stored on the view so getItemPosition can later detect
            // that a new cursor put a different item at this position.
            photoView.setTag(R.id.tag1, position);
            photoView.setTag(R.id.tag2, item);
            return photoView;
        }

        public void swapCursor(Cursor newCursor) {
            // Passing the cursor already bound does nothing, avoiding a needless page refresh.
            if (newCursor == mCursor) {
                return;
            }
            mCursor = newCursor;
            notifyDataSetChanged();
        }

        private void bindPhotoView(final PhotoView photoView, final Item item) {
            GlideApp.with(photoView.getContext())
                    .load(new File(item.path))
                    .fitCenter()
                    .signature(new MediaStoreSignature(item.mimeType,
                            item.dateModified,
                            item.orientation))
                    .error(new ColorDrawable(Color.GRAY))
                    .into(photoView);
        }

        /**
         * Pages are never recreated on a data change; instead a page whose position now holds
         * another id is rebound. Example: page 3 showed id 42, the new cursor has id 57 at row 3,
         * so the image for 57 is loaded into the same view.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            View view = (View) object;
            int position = (int) view.getTag(R.id.tag1);
            Item item = (Item) view.getTag(R.id.tag2);
            Item cur = getItem(position);
            if (cur != null && item.id != cur.id) {
                bindPhotoView((PhotoView) object, cur);
            }
            // The default PagerAdapter answer keeps every existing page in place.
            return super.getItemPosition(object);
        }

        /**
         * Moves the shared cursor as a side effect, so any caller relying on the cursor position
         * must read it before calling this; null when there is no cursor or the index is out of
         * range.
         */
        public Item getItem(int position) {
            if (mCursor != null && mCursor.getCount() > position) {
                mCursor.moveToPosition(position);
                return Item.valueOf(mCursor);
            }
            return null;
        }

        public Cursor getCursor() {
            return mCursor;
        }

        public boolean isSelect(Item item) {
            return checkList.contains(item);
        }

        /**
         * Looks the item up from the cursor by position, so it must run while the cursor still
         * holds that page.
         */
        public void select(int position) {
            Item item = getItem(position);
            checkList.add(item);
        }

        public void unSelect(int position) {
            Item item = getItem(position);
            checkList.remove(item);
        }

        public Set<Item> getSelectedSet() {
            return checkList;
        }

        public void setSelectedSet(List<Item> list) {
            checkList.addAll(list);
        }

        public void setSelectedSet(Set<Item> list) {
            checkList.addAll(list);
        }
    }

    private void showBar() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top));
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
    }

    private void hideBar() {
        toolbar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.matisse_slide_out_up));
        toolbar.setVisibility(View.GONE);
        bottomBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom));
        bottomBar.setVisibility(View.GONE);
    }

    public void toggleBar() {
        // Decided from the toolbar alone; the bottom bar is always shown or hidden together with
        // it.
        if (toolbar.getVisibility() == View.VISIBLE) {
            hideBar();
        } else {
            showBar();
        }
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // result of the image editor
            case 1001: {
                if (resultCode == RESULT_OK && data != null) {
                    // Id 0 is the fallback when the editor returns no id.
                    long id = data.getLongExtra(MediaStore.MediaColumns._ID, 0);
                    // Stored so that the next cursor delivered to onLoadFinished moves the pager
                    // to the edited image.
                    getIntent().putExtra(EXTRA_CURRENT_ID, id);
                    Item item = new Item(id
                            , data.getStringExtra(MediaStore.MediaColumns.DATA)
                            , data.getStringExtra(MediaStore.MediaColumns.MIME_TYPE)
                            , data.getLongExtra(MediaStore.MediaColumns.SIZE, 0)
                            , 0
                            , data.getLongExtra(MediaStore.MediaColumns.DATE_MODIFIED, 0)
                            , data.getIntExtra(MediaStore.MediaColumns.ORIENTATION, 0));
                    // The item on screen is swapped for the edited one in the selection, so
                    // sending returns the edited image instead.
                    mAdapter.checkList.remove(mAdapter.getItem(viewpager.getCurrentItem()));
                    mAdapter.checkList.add(item);
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
