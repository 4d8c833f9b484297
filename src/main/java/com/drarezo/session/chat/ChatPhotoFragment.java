/*
 * Shows the device's recent photos (and videos, when the user has small-video access) in a
 * horizontal strip inside a chat screen, lets the user tick up to nine of them, and sends them
 * into the current conversation. A cursor loader feeds the adapter; it starts once storage
 * permission is granted while the fragment is visible. Checkbox and adapter callbacks keep the
 * send button label, the original-size toggle and its size total in step with the selection. The
 * full gallery picker, the preview screen and the image editor all report back through
 * onActivityResult, which either sends directly or restores the selection. Sending goes through
 * sendChatImage, which splits images from videos and reads chat identifiers from the host context,
 * so the fragment must be attached to a context that is a ChatEnv.
 */
package com.drarezo.session.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.log.MLog;
import com.drarezo.matisse.Matisse;
import com.drarezo.matisse.MimeType;
import com.drarezo.matisse.internal.entity.CaptureStrategy;
import com.drarezo.matisse.internal.entity.Item;
import com.drarezo.mobile.sdk.R;
import com.drarezo.pictureprocess.IMGEditActivity;
import com.drarezo.session.adapter.ChatHorizontalPhotoAdapter;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.FileIOUtils;
import com.drarezo.util.FileUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.branoro.bean.ChatBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.fragment.McBaseFragment;
import com.branoro.fragment.PermissionSettingDialog;
import com.branoro.glide.GlideApp;
import com.branoro.utils.AppUtil;
import com.branoro.utils.BitmapUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 聊天界面
 * 相册选择
 * 发送图片
 */
public class ChatPhotoFragment extends McBaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, IChatFragment {
    /**
     * Upper bound passed to both the adapter and the gallery picker, so the strip and the picker
     * enforce the same selection limit.
     */
    public static final int MAX_SELECTED_COUNT = 9;
    /**
     * Only caps how many cursor rows the strip shows, through the adapter's getItemCount override;
     * the loader still queries every row.
     */
    public static final int MAX_DISPLAY_COUNT = 20;
    /**
     * Request code shared by the preview screen and the picker, so both results are handled by the
     * same branch of onActivityResult.
     */
    public static final int REQUEST_CODE_ALBUM=10;
    RecyclerView photoListView;
    TextView noPictures;
    TextView openGalleryBtn;
    TextView cancelBtn;
    McButton sendPhotoBtn;
    McCheckBox previewCheckbox;
    ConstraintLayout previewBar;
    public ChatHorizontalPhotoAdapter mAdapter;
    TextView previewNumberTv;
    public CheckBox checkbox;
    TextView imageEdit;
    /**
     * Running byte total of the selected items, shown next to the original-photo label;
     * doOnCheckChange zeros it before recomputing, and unchecking the original box zeros it.
     */
    private long totalSize;

    public static ChatPhotoFragment newInstance() {
        return new ChatPhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photo_scroll, container, false);
        photoListView = root.findViewById(R.id.photo_recycler_view);
        noPictures = root.findViewById(R.id.no_pictures);
        checkbox = root.findViewById(R.id.checkbox);
        sendPhotoBtn = root.findViewById(R.id.send_photo);
        openGalleryBtn = root.findViewById(R.id.open_gallery);
        cancelBtn = root.findViewById(R.id.cancel_btn);
        previewNumberTv = root.findViewById(R.id.preview_number_tv);
        previewCheckbox = root.findViewById(R.id.preview_checkbox);
        previewBar = root.findViewById(R.id.preview_bar);
        imageEdit = root.findViewById(R.id.p_session_image_edit);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // The strip scrolls horizontally, and the divider decoration is added only if the drawable
        // resolves.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoListView.setLayoutManager(linearLayoutManager);
        Drawable divider = ContextCompat.getDrawable(root.getContext(), R.drawable.mc_ui_layout_divider);
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(root.getContext(), linearLayoutManager.getOrientation());
            decoration.setDrawable(divider);
            photoListView.addItemDecoration(decoration);
        }
        // The adapter starts without a cursor and onLoadFinished swaps one in; the getItemCount
        // override clips, for example, 150 rows down to 20 visible cells.
        mAdapter = new ChatHorizontalPhotoAdapter(null) {
            @Override
            public int getItemCount() {
                return Math.min(super.getItemCount(), MAX_DISPLAY_COUNT);
            }
        };
        mAdapter.setMaxSelectedCount(MAX_SELECTED_COUNT);
        mAdapter.setOnItemClickListener(new ChatHorizontalPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ChatHorizontalPhotoAdapter.ViewHolder holder, Item item) {
                // Preview is limited to images when the chat is in non-trace mode or the user
                // lacks small-video access, and shows all media otherwise. It receives the current
                // original flag and selection so it opens in the same state.
                String mediaType = getChatEnv().isNonTraceMode() || !UserAppAccess.hasSmallVideoAccess() ? "onlyImage" : "all";
                GalleryPreviewActivity.start(ChatPhotoFragment.this, REQUEST_CODE_ALBUM, item.id, checkbox.isChecked(), mAdapter.getSelectImageList(), mediaType);
            }

            @Override
            public void onCheckChange(ChatHorizontalPhotoAdapter.ViewHolder holder, Item item, boolean checked) {
                doOnCheckChange();
            }

            @Override
            public void onCheckChange() {
                doOnCheckChange();
            }
        });
        photoListView.setAdapter(mAdapter);
        // ensureEach asks for read-storage permission on every click and emits one result per
        // request. The picker opens only when the permission is granted. The settings dialog
        // appears only when it is denied and no rationale may be shown, meaning the system will no
        // longer prompt.
        RxView.clicks(openGalleryBtn)
                .compose(new RxPermissions(requireActivity()).ensureEach(Manifest.permission.READ_EXTERNAL_STORAGE))
                .subscribe(permission -> {
                    if (permission.granted) {
                        // Videos are added to the allowed MIME set only with small-video access;
                        // in the opposite case showSingleMediaType keeps the picker to a single
                        // media type.
                        Set<MimeType> mimeTypeSet = MimeType.ofImage();
                        if (UserAppAccess.hasSmallVideoAccess()) {
                            mimeTypeSet.addAll(MimeType.ofVideo());
                        }
                        // The picker is seeded with the current selection and original flag, and
                        // its listeners mirror live changes back into the checkbox and adapter.
                        // Its final result arrives in onActivityResult under REQUEST_CODE_ALBUM.
                        Matisse.from(this)
                                .choose(mimeTypeSet, false)
                                .countable(true)
                                .maxSelectable(MAX_SELECTED_COUNT)
                                .thumbnailScale(0.85f)
                                .showSingleMediaType(!UserAppAccess.hasSmallVideoAccess())
                                .originalEnable(true)
                                .originalChecked(checkbox.isChecked())
                                .editEnable(BuildConfigHelper.fEditImage())
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .capture(true)//拍照
                                .captureStrategy(new CaptureStrategy(false, requireContext().getPackageName() + ".fileProvider"))
                                .setOnCheckedListener(aBoolean -> checkbox.setChecked(aBoolean))
                                .setOnSelectedListener(list -> mAdapter.replaceAll(list))
                                .forResult(mAdapter.getSelectImageList(), REQUEST_CODE_ALBUM);
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        new PermissionSettingDialog().showDialog(requireFragmentManager(), permission.name);
                    }
                });
        // The selection list is read by sendChatImage before reset clears it, so that order must
        // stay. Afterwards the button and checkbox return to their idle state and a behaviour
        // event is reported.
        sendPhotoBtn.setOnClickListener(v -> {
            //发送勾选的图片
            sendChatImage(checkbox.isChecked(), mAdapter.getSelectImageList());
            mAdapter.reset();
            sendPhotoBtn.setEnabled(false);
            sendPhotoBtn.setText(getString(R.string.send));
            checkbox.setChecked(false);
            checkbox.setText(R.string.original_photo);
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "发送菜单");
            bundle.putString("page_name", "消息");
            bundle.putString("page_eng_name", "page_message");
            bundle.putString("element_id", "click_button_sendpicture");
            bundle.putString("element_content", "发送图片_发送");
            bundle.putString("ext_info", "没编辑");
            bundle.putString("unique_id", "10000139");
            TraceReport.report("user_behavior_event", bundle);
        });
        // Checking the box with a selection adds the selected sizes to totalSize and shows the sum
        // in the label. Unchecking, or checking with nothing selected, zeros the total and shows
        // the bare label.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && mAdapter.getSelectCount() > 0) {
                calculateSize();
            } else {
                totalSize = 0;
                checkbox.setText(R.string.original_photo);
            }
        });
        // The edit entry is hidden entirely when image editing is disabled in the build
        // configuration.
        imageEdit.setVisibility(BuildConfigHelper.fEditImage() ? View.VISIBLE : View.GONE);
        // throttleFirst drops repeat taps within 500 ms so the editor is not launched twice. It
        // opens only for exactly one selected item, and its result comes back in the 1001 branch
        // of onActivityResult.
        RxView.clicks(imageEdit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    List<Item> selectList = mAdapter.getSelectImageList();
                    if (selectList != null && selectList.size() == 1) {
                        IMGEditActivity.startForResult(ChatPhotoFragment.this, selectList.get(0).path, requireContext().getString(R.string.send));
                    }
                });
    }

    /**
     * Central refresh after any selection change. With 3 items selected, the button is enabled and
     * its text is formatted from 3 and 9. The total is reset and recomputed only if original is
     * checked, and the edit entry is enabled only for a single still image.
     */
    private void doOnCheckChange() {
        if (mAdapter.getSelectCount() > 0) {
            sendPhotoBtn.setEnabled(true);
            sendPhotoBtn.setText(String.format(getString(R.string.gallery_send_count), mAdapter.getSelectCount(), MAX_SELECTED_COUNT));
            totalSize = 0;
            if (checkbox.isChecked()) {
                calculateSize();
            } else {
                checkbox.setText(R.string.original_photo);
            }
        } else {
            sendPhotoBtn.setEnabled(false);
            sendPhotoBtn.setText(getString(R.string.send));
            checkbox.setText(R.string.original_photo);
        }
        imageEdit.setEnabled(selectItemEditable());
    }

    /**
     * Editable only when exactly one item is selected and it is an image that is not a GIF; the
     * count check runs first, so get(0) is never reached on an empty list.
     */
    private boolean selectItemEditable() {
        return mAdapter.getSelectCount() == 1 && mAdapter.getSelectImageList().get(0).isImage() && !mAdapter.getSelectImageList().get(0).isGif();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loader 0 is started lazily the first time the fragment becomes visible while resumed; if
        // it already exists the cursor is already flowing, so permission is not requested again.
        if (isVisibleToUser && isResumed()) {
            Loader<Cursor> loader = LoaderManager.getInstance(this).getLoader(0);
            if (loader != null) {
                return;
            }
            // This request emits a single Boolean that is true only when the permission is
            // granted, and the loader starts only in that case.
            new RxPermissions(requireActivity()).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(permission -> {
                if (Boolean.valueOf(true).equals(permission)) {
                    LoaderManager.getInstance(this).initLoader(0, null, this);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases loader 0 and the cursor it delivered before the base class tears the fragment
        // down.
        LoaderManager.getInstance(this).destroyLoader(0);
        super.onDestroy();
    }

    /**
     * Adds each selected item's size onto totalSize without clearing it. For example, items of
     * 1,048,576 and 524,288 bytes on a zeroed total give 1,572,864 bytes, formatted by
     * byte2FitMemorySize in parentheses after the label.
     */
    private void calculateSize() {
        for (Item item : mAdapter.getSelectImageList()) {
            totalSize += item.size;
        }
        checkbox.setText(String.format("%s(%s)", getString(R.string.original_photo), FileUtils.byte2FitMemorySize(totalSize)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A successful album request has three cases: an edited image sent from the preview, a
        // photo taken with the picker's camera, and a plain selection. A cancel restores whatever
        // the other screen returned.
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // The original flag returned by the other screen, not the local checkbox,
                    // decides how the paths below are sent.
                    boolean originalChecked = data.getBooleanExtra("extra_result_original_enable", false);
                    // Edited-image case: the strip selection is cleared and only the first
                    // returned path is sent, and only if that file exists and is non-empty.
                    if (data.getBooleanExtra("editSend", false)) {
                        mAdapter.reset();
                        ArrayList<String> resultList = data.getStringArrayListExtra("extra_result_selection_path");
                        if (resultList != null && !resultList.isEmpty()) {
                            File file = new File(resultList.get(0));
                            if (file.exists() && file.length() > 0) {
                                sendChatImage(originalChecked, file.getAbsolutePath());
                                sendPhotoBtn.setEnabled(false);
                                sendPhotoBtn.setText(getString(R.string.send));
                                checkbox.setChecked(false);
                                checkbox.setText(R.string.original_photo);
                            }
                        }
                    } else if (data.getBooleanExtra("extra_result_capture", false)) {
                        // Camera case: the first returned path goes to the capture flow, which
                        // casts the hosting activity to V5ChatActivity.
                        mAdapter.reset();
                        ArrayList<String> resultList = data.getStringArrayListExtra("extra_result_selection_path");
                        if (resultList != null && !resultList.isEmpty()) {
                            ChatBean.getInstance().chatCaptureImage((V5ChatActivity) getActivity(), resultList.get(0), getChatEnv().getSid(), getChatEnv().getUid(), getChatEnv().getToAppkey(), getChatEnv().isNonTraceMode(), getChatEnv().isMiXinChat());
                        }
                    } else {
                        // Plain selection: a returned item list replaces the strip selection, and
                        // performClick reuses the send button's handler, so sending, resetting and
                        // event reporting happen exactly as for a manual tap. If only paths are
                        // returned, they are sent directly as images.
                        checkbox.setChecked(originalChecked);
                        if (data.hasExtra("state_selection")) {
                            List<Item> itemList = data.getParcelableArrayListExtra("state_selection");
                            mAdapter.replaceAll(itemList);
                            sendPhotoBtn.performClick();
                        } else if (data.hasExtra("extra_result_selection_path")) {
                            //选中图片直接发送
                            ArrayList<String> resultList = data.getStringArrayListExtra("extra_result_selection_path");
                            if (resultList != null && !resultList.isEmpty()) {
                                sendChatImage(originalChecked, resultList.toArray(new String[0]));
                            }
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    // On cancel, the other screen's last original flag and selection are copied
                    // back so the strip matches what the user left there.
                    boolean originalEnable = data.getBooleanExtra("extra_result_original_enable", false);
                    checkbox.setChecked(originalEnable);
                    List<Item> itemList = data.getParcelableArrayListExtra("extra_result_selection_path");
                    mAdapter.replaceAll(itemList);
                }
                break;

            // result of the image editor
            case 1001:
                // Editor result: the edited file path from the _data extra is always sent as
                // original. The strip resets only if that file exists and is non-empty.
                if (resultCode == Activity.RESULT_OK) {
                    String originImagePath = data.getStringExtra("_data");
                    if (originImagePath != null) {
                        File file = new File(originImagePath);
                        if (file.exists() && file.length() > 0) {
                            sendChatImage(true, originImagePath);
                            mAdapter.reset();
                            sendPhotoBtn.setEnabled(false);
                            sendPhotoBtn.setText(getString(R.string.send));
                            checkbox.setChecked(false);
                            checkbox.setText(R.string.original_photo);
                        }
                    }
                }
                break;

            default:
                // Unhandled request codes are passed on to the base fragment.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader's media set matches the picker's: images and videos with small-video access,
        // images only otherwise.
        if (UserAppAccess.hasSmallVideoAccess()) {
            return GalleryLoader.showAll(requireContext());
        } else {
            return GalleryLoader.onlyShowImages(requireContext());
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor clears the adapter. A cursor that already carries the dirty mark is
        // skipped, so the same cursor is not swapped in twice; a new one is marked first and then
        // handed to the adapter.
        if (data == null) {
            mAdapter.swapCursor(null);
        } else {
            if (GalleryLoader.isDirtyCursor(data)) {
                return;
            }
            GalleryLoader.setCursorDirty(data);
            mAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the adapter keeps no reference once the loader's data is
        // invalidated.
        mAdapter.swapCursor(null);
    }

    ///------------------------------send-------------------------------------------

    /**
     * 发送图片
     */
    public void sendChatImage(boolean original, String... imgFilePath) {
        // Sends raw file paths as images to the current conversation. The app key is looked up
        // from SidManager by the session id taken from ChatEnv.
        ChatBean.getInstance().chatImageList(requireContext().getApplicationContext(), getChatEnv().getSid(),
                getChatEnv().getUid(), SidManager.get().getCrossDomainAppkey(getChatEnv().getSid()), original,
                getChatEnv().isNonTraceMode(),
                getChatEnv().isMiXinChat(), imgFilePath);
    }

    /**
     * Image paths are gathered and sent in one batch call at the end, while each video runs its
     * own asynchronous pipeline. Videos and images therefore go out independently, with no fixed
     * order between them.
     */
    public void sendChatImage(boolean original, Collection<Item> list) {
        List<String> imagePathList = new ArrayList<>();
        for (Item item : list) {
            if (item.isImage()) {
                imagePathList.add(item.path);
            } else if (item.isVideo()) {
                Observable.just(item)
                        .filter(i -> {
                            long videoSize = item.size;
                            // The file limit is multiplied up from megabytes. With a limit of 10,
                            // any video above 10 × 1024 × 1024 = 10,485,760 bytes is dropped with
                            // a toast and never sent.
                            if ((UserAppAccess.getFileLimit() * 1024 * 1024) < videoSize) {
                                ToastUtils.showShort(requireContext().getApplicationContext(), String.format(getString(R.string.p_session_send_video_limit), UserAppAccess.getFileLimit()));
                                return false;
                            }
                            return true;
                        })
                        .subscribeOn(AppUtil.appPool())
                        .map(video -> {
                            // On the app pool thread, Glide decodes a bitmap from the video's
                            // content URI, blocking on get(). It is written to a cache file named
                            // by the current time in milliseconds, and that file's path is passed
                            // along with the video's own path and duration.
                            InputStream inputStream = BitmapUtil.bitmap2InputStream(GlideApp.with(requireContext()).asBitmap().load(video.getContentUri()).submit().get());
                            File temp = new File(requireContext().getCacheDir(), String.valueOf(System.currentTimeMillis()));
                            FileIOUtils.writeFileFromIS(temp, inputStream);
                            return temp;
                        })
                        .concatMap(f -> ChatBean.getInstance().chatVideoObservable(requireContext().getApplicationContext(), getChatEnv().getSid(), getChatEnv().getUid(), f.getPath(), item.path, item.duration, SidManager.get().getCrossDomainAppkey(getChatEnv().getSid()), getChatEnv().isMiXinChat()))
                        .compose(bindToLifecycle())
                        .subscribe(new McObserver<Boolean>(requireContext()) {
                            // Success needs no follow-up, failures are only logged, and report is
                            // overridden to do nothing.
                            @Override
                            public void onSuccess(Boolean aBoolean) throws Exception {
                            }

                            @Override
                            public void onFailed(Throwable e) {
                                MLog.e(e);
                            }

                            @Override
                            public void report(Context context, Throwable e) {
                            }
                        });

            }
        }
        // The image call is made only when at least one image was selected, so a selection of only
        // videos makes no image call.
        if (imagePathList.size() > 0) {
            ChatBean.getInstance().chatImageList(requireContext().getApplicationContext(), getChatEnv().getSid(),
                    getChatEnv().getUid(), SidManager.get().getCrossDomainAppkey(getChatEnv().getSid()), original,
                    getChatEnv().isNonTraceMode(),
                    getChatEnv().isMiXinChat(), imagePathList.toArray(new String[]{}));
        }
    }

    @Override
    public ChatEnv getChatEnv() {
        // Casts the context, so a host that does not implement ChatEnv makes every caller throw
        // ClassCastException.
        return (ChatEnv) getContext();
    }

    /**
     * Clears the selection and unchecks original. The null checks let this run before onCreateView
     * and onViewCreated have bound the views and built the adapter.
     */
    public void reset() {
        if (mAdapter != null && mAdapter.getSelectCount() > 0) {
            mAdapter.reset();
        }
        if (checkbox != null) {
            checkbox.setChecked(false);
        }
    }
}
