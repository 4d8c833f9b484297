/*
 * Shows an action sheet that lets the user take a photo, pick one from the gallery or, when the
 * host adds the entry, save an image, and then carries the chosen image through a crop step whose
 * output path reaches the caller. A host builds it with newInstance, calls a showPicker overload,
 * and forwards its own onActivityResult to the matching overload here. Camera and gallery are
 * launched only after RxPermissions answers the runtime request. Gallery results are copied on a
 * background pool into a fresh crop path before the crop screen opens on the main thread. Activity
 * and fragment hosts get parallel overloads that follow the same steps.
 */
package com.drarezo.me.bean;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarezo.base.BaseActivity;
import com.drarezo.base.BaseFragment;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.FileUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.utils.AppUtil;
import com.branoro.utils.TakePhotoUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像 获取对话框
 */
public class PhotoPickerHelper {
    /**
     * Labels shown in the sheet, loaded once by newInstance; their order must match the position
     * cases in showPicker, where 0 starts the camera, 1 the gallery and 2 the save callback.
     */
    private String[] modes;

    /**
     * Private so modes is always filled through newInstance before a picker can be shown.
     */
    private PhotoPickerHelper() {
    }

    /**
     * withSave only chooses between two string-array resources; the row at position 2 is handled
     * by showPicker only if the chosen array has a third entry.
     */
    public static PhotoPickerHelper newInstance(@NonNull Context context, boolean withSave) {
        PhotoPickerHelper helper = new PhotoPickerHelper();
        helper.modes = context.getResources().getStringArray(
                withSave ? R.array.p_session_photo_pick_mode_with_save : R.array.p_session_photo_pick_mode);
        return helper;
    }

    /**
     * Handles only the three request codes below and only RESULT_OK; a cancelled result or any
     * other code falls through silently. The crop step's output path is read from the
     * image-organizationUser extra.
     */
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, @Nullable Intent data, CropImageCallback callback) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // picked from the gallery
                case 4097:
                    createIconInLocal(activity, data);
                    break;
                // taken with the camera
                case 4098:
                    // The camera output path is read from the host activity's own intent under
                    // MediaStore.EXTRA_OUTPUT, so it must have been put there before the camera
                    // was launched; if it is absent, getStringExtra yields null and that is passed
                    // on.
                    TakePhotoUtil.startCropImage(activity, activity.getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT));
                    break;
                // cropped
                case 4099:
                    // The callback is optional; without it the cropped path is dropped.
                    if (callback != null) {
                        callback.onResult(data.getStringExtra("image-organizationUser"));
                    }
                    break;
            }
        }
    }

    /**
     * Same routing as the activity overload, except that the camera output path comes from the
     * fragment's arguments.
     */
    public void onActivityResult(BaseFragment fragment, int requestCode, int resultCode, @Nullable Intent data, CropImageCallback callback) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // picked from the gallery
                case 4097:
                    createIconInLocal(fragment, data);
                    break;
                // taken with the camera
                case 4098:
                    Bundle bundle = fragment.getArguments();
                    // Missing arguments give a null path instead of a crash, and that null goes to
                    // the crop step.
                    String path = bundle == null ? null : bundle.getString(MediaStore.EXTRA_OUTPUT);
                    TakePhotoUtil.startCropImage(fragment, path);
                    break;
                // cropped
                case 4099:
                    if (callback != null) {
                        callback.onResult(data.getStringExtra("image-organizationUser"));
                    }
                    break;
            }
        }
    }

    /**
     * Copies the picked content URI into a new file on the chat pool, then opens the crop screen
     * on that file from the main thread. bindToLifecycle ties the chain to the fragment so it can
     * be disposed before cropping; any read or write error is only logged and no crop is started.
     */
    private void createIconInLocal(final BaseFragment fragment, @NonNull Intent data) {
        // The path is created up front on the calling thread so the copy and the later crop call
        // refer to the same file.
        final String path = TakePhotoUtil.createCropImagePath();
        Observable.just(data)
                .subscribeOn(AppUtil.chatPool())
                .doOnNext(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) throws Exception {
                        // getActivity is called on the background thread; if it throws here, the
                        // error handler below receives the exception.
                        try (InputStream is = fragment.getActivity().getContentResolver()
                                .openInputStream(intent.getData());
                             FileOutputStream fos = new FileOutputStream(new File(path))) {
                            TakePhotoUtil.copyStream(is, fos);
                        }
                    }
                })
                .compose(fragment.<Intent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent file) throws Exception {
                        TakePhotoUtil.startCropImage(fragment, path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        MLog.e(e);
                    }
                });
    }

    /**
     * Activity version of the copy; a result intent with no data URI skips the copy, and the item
     * still flows on to the crop call.
     */
    private void createIconInLocal(final BaseActivity activity, @NonNull Intent data) {
        final String path = TakePhotoUtil.createCropImagePath();
        Observable.just(data)
                .subscribeOn(AppUtil.chatPool())
                .doOnNext(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) throws Exception {
                        if (intent.getData() != null) {
                            // Makes sure the file exists at path before the stream writes to it.
                            FileUtils.createOrExistsFile(path);
                            try (InputStream is = activity.getContentResolver()
                                    .openInputStream(intent.getData());
                                 FileOutputStream fos = new FileOutputStream(new File(path))) {
                                TakePhotoUtil.copyStream(is, fos);
                            }
                        }
                    }
                })
                .compose(activity.<Intent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent file) throws Exception {
                        TakePhotoUtil.startCropImage(activity, path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        MLog.e(e);
                    }
                });
    }


    /**
     * Shortcut with no file and no callbacks, so the camera is started with a null file.
     */
    public void showPicker(final BaseActivity activity) {
        showPicker(activity, null, null, null);
    }

    public void showPicker(final BaseActivity activity, final File file) {
        showPicker(activity, file, null, null);
    }

    /**
     * Dispatches by row position. The camera and gallery rows each request their runtime
     * permission and launch only when it is granted; a refused camera permission shows a toast,
     * while a refused storage permission does nothing. The save row only forwards to callback.
     * actionCallback receives a fixed label for every choice, including cancel.
     */
    public void showPicker(final BaseActivity activity, final File file, final SaveImageCallback callback, final ActionImageCallback actionCallback) {
        McActionSheet.ListAdapter adapter = new McActionSheet.ListAdapter<>(modes);
        adapter.setOnItemClickListener(new McActionSheet.OnItemClickListener<String>() {
            @Override
            public void onItemClick(McActionSheet sheet, @NonNull McActionSheet.ItemHolder holder, String item) {
                switch (holder.getAdapterPosition()) {
                    case 0:
                        new RxPermissions(activity)
                                .request(Manifest.permission.CAMERA)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        if (aBoolean) {
                                            TakePhotoUtil.takePicture(activity, file);
                                        } else {
                                            ToastUtils.showShort(activity, R.string.permission_camera_failed);
                                        }
                                    }
                                });


                        // Runs right after the permission request is made, not after it is
                        // answered, so the label is reported even if the camera never opens.
                        if (actionCallback != null) {
                            actionCallback.onClick("拍照");
                        }
                        break;
                    case 1:
                        new RxPermissions(activity)
                                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        if (aBoolean) {
                                            TakePhotoUtil.takeGallery(activity);
                                        }
                                    }
                                });

                        if (actionCallback != null) {
                            actionCallback.onClick("从相册选择");
                        }
                        break;
                    case 2:
                        if (callback != null) {
                            callback.onClickSave();
                        }
                        if (actionCallback != null) {
                            actionCallback.onClick("保存图片");
                        }
                        break;
                }
            }
        });

        McActionSheet actionSheet = new McActionSheet.Builder().setAdapter(adapter).build();
        // Cancel is reported only through actionCallback; the fragment overload installs no cancel
        // listener.
        actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (actionCallback != null) {
                    actionCallback.onClick("取消");
                }
            }
        });
        actionSheet.show(activity.getSupportFragmentManager());
    }

    /**
     * Fragment version without action labels. Returns without showing anything when the fragment
     * has no activity, because RxPermissions below is built from that activity.
     */
    public void showPicker(final BaseFragment fragment, final File file, @Nullable final SaveImageCallback callback) {
        if (fragment.getActivity() == null) {
            return;
        }
        McActionSheet.ListAdapter adapter = new McActionSheet.ListAdapter<>(modes);
        adapter.setOnItemClickListener(new McActionSheet.OnItemClickListener<String>() {
            @Override
            public void onItemClick(McActionSheet sheet, @NonNull McActionSheet.ItemHolder holder, String item) {
                switch (holder.getAdapterPosition()) {
                    case 0:
                        new RxPermissions(fragment.getActivity())
                                .request(Manifest.permission.CAMERA)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        if (aBoolean) {
                                            TakePhotoUtil.takePicture(fragment, file);
                                        } else {
                                            ToastUtils.showShort(fragment.getContext(), R.string.permission_camera_failed);
                                        }
                                    }
                                });
                        break;
                    case 1:
                        new RxPermissions(fragment.getActivity())
                                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        if (aBoolean) {
                                            TakePhotoUtil.takeGallery(fragment);
                                        }
                                    }
                                });
                        break;
                    case 2:
                        if (callback != null) {
                            callback.onClickSave();
                        }
                        break;
                }

            }
        });

        McActionSheet actionSheet = new McActionSheet.Builder().setAdapter(adapter).build();
        // Uses getFragmentManager, the manager the fragment itself belongs to, not its child
        // manager.
        actionSheet.show(fragment.getFragmentManager());
    }

    /**
     * Invoked when the save row is picked; the helper saves nothing itself.
     */
    public interface SaveImageCallback {
        void onClickSave();
    }

    /**
     * Receives the fixed label of each sheet action in the activity picker, cancel included.
     */
    public interface ActionImageCallback {
        void onClick(String action);
    }

    /**
     * Receives the string read from the crop result's extra, which is null when that extra is
     * absent.
     */
    public interface CropImageCallback {
        void onResult(String path);
    }
}
