/*
 * Shows a document inside a fragment picked by file type, taking the file from one of three
 * sources in the launching intent: a serialized IM message, an http(s) URL, or a local path.
 * onCreate sets the title and builds the fragment on an io thread in initView. The fragment later
 * calls back onDocumentViewCreated, which downloads the file if needed and then calls open on the
 * fragment. The fragment's load, progress and error callbacks drive one loading dialog, and
 * downloads still running when the activity is destroyed are paused or cancelled.
 */
package com.drarezo.session.viewer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.filedownloader.MideaFileDownloader;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.imfile.error.ImFileException;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.FileUtils;
import com.drarezo.viewer.DocumentFragment;
import com.drarezo.viewer.DocumentFragmentFactory;
import com.drarezo.viewer.DocumentLoadListener;
import com.drarezo.viewer.FileNotSupportException;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.dialog.McTipsDialogDelegate;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.UserAppAccess;
import com.branoro.transfer.Transfer;
import com.branoro.transfer.TransferException;
import com.branoro.transfer.TransferListener;
import com.branoro.transfer.TransferQuery;
import com.branoro.transfer.TransferRequest;
import com.branoro.transfer.TransferStateInfo;
import com.branoro.transfer.TransferTask;
import com.branoro.utils.FragmentUtil;
import com.branoro.widget.watermark.WaterContainer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;

/**
 * Registered with the document fragment as its listener, so the callbacks below run in response to
 * the fragment's loading events.
 */
public class DocumentViewerActivity extends McBaseActivity implements DocumentLoadListener {

    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ENABLE_FOREIGN = "enableForeign";

    /**
     * Used as the intent extra key for the serialized IM message, not as a URL scheme prefix.
     */
    public static final String SCHEME_IM_FILE = "message";
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";

    /**
     * Assigned on the io thread inside initView and read later on the main thread; it stays null
     * until that callable has run.
     */
    private DocumentFragment documentFragment;

    private BaseDownloadTask downloadTask;
    private TransferTask imDownloadFileTask;
    /**
     * Built only in onDocumentViewCreated; the retry button set up in onCreate restarts this same
     * request, so a retry works only after that method has run.
     */
    private TransferRequest imDownloadFileRequest;
    private McEmptyLayout emptyLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_document_viewer);
        emptyLayout = findViewById(R.id.empty_layout);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        Serializable message = getIntent().getSerializableExtra(SCHEME_IM_FILE);
        // For a message the file is not on disk yet, so initView gets a null file and must rely on
        // the type extra alone.
        if (message != null) {
            setToolbarTitle(title);

            initView(null, type, title);
            //预览消息文件失败，提供重试按钮
            emptyLayout.setStateAppearance(0, getString(R.string.mc_preview_load_fail));
            emptyLayout.showButton(true);
            emptyLayout.setButtonText(R.string.p_session_click_to_retry);
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    emptyLayout.setVisibility(View.GONE);
                    imDownloadFileTask = Transfer.start(imDownloadFileRequest);
                }
            });
        } else if (!TextUtils.isEmpty(path)) {
            File file = null;
            // Only non-URL paths become a File; for a URL the file stays null, so no extension can
            // be derived and the title falls back to the whole URL.
            if (!path.startsWith(SCHEME_HTTP) && !path.startsWith(SCHEME_HTTPS)) {
                file = new File(path);
            }

            // For example, the path "/sdcard/a/report.pdf" with no title extra gives the title
            // "report.pdf".
            if (TextUtils.isEmpty(title)) {
                if (file == null) {
                    title = path;
                } else {
                    title = file.getName();
                }
            }
            setToolbarTitle(title);

            initView(file, type, title);
        }
        // Runs even when neither a message nor a path was passed, in which case no fragment is
        // built and the container stays empty.
        addBGWaterMark();
    }

    private void initView(File file, String type, String title) {
        // The callable runs on an io thread; the captured parameters must be effectively final, so
        // type is copied into resolvedType before it is changed.
        Observable.fromCallable(() -> {
            String resolvedType = type;

            // The type extra wins; otherwise the file extension is used; otherwise it becomes
            // empty, which skips the factory and leads to the unsupported-file fragment.
            if(TextUtils.isEmpty(resolvedType)){
                if(file!=null) resolvedType = FileUtils.getFileExtension(file);
                else resolvedType = "";
            }
            if (!TextUtils.isEmpty(resolvedType)) {
                documentFragment = DocumentFragmentFactory.newDocumentFragment((Context) getAppContext(), file, resolvedType);
            }
            // The factory may return null for a type it cannot handle; the fallback receives the
            // title, the resolved type and the enableForeign flag, which defaults to false.
            if (documentFragment == null) {
                documentFragment = UnsupportedFileFragment.newInstance(title, resolvedType, getIntent().getBooleanExtra(EXTRA_ENABLE_FOREIGN, false));
            }
            return true;
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> showLoading())
                .compose(bindToLifecycle())
                .doFinally(() -> hideTipsDialog())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (documentFragment != null) {
                        // The listener lets the fragment call onDocumentViewCreated, which is
                        // where the document is actually opened.
                        FragmentUtil.replaceFragment(getSupportFragmentManager(), documentFragment, R.id.container);
                        documentFragment.setDocumentLoadListener(this);
                    } else {
                        showTips(3, getString(R.string.p_session_unsupported_document));
                    }
                }, (e) -> {
                    // Errors are only logged; doFinally has already hidden the loading dialog, so
                    // the screen is left empty with no tip.
                    MLog.e("newDocumentFragment error:" + e.getMessage());
                });
    }

    private void addBGWaterMark(){
        // The watermark is drawn only when document watermarks are enabled for the user and the
        // SDK can log in; setting it as the container's foreground draws it above the fragment's
        // content.
        if(UserAppAccess.hasDOCWaterMark() && MucSdk.canLogin()){
            String waterMarkString = WaterMarkHelperKt.getWaterMarkDocument(getContext(),MucSdk.uid(), MucSdk.curUserInfo().getName());
            if(!TextUtils.isEmpty(waterMarkString)){
                ((FrameLayout) findViewById(R.id.container)).setForeground(WaterContainer.getDefaultDrawable(getContext(),waterMarkString));
            }
        }
    }

    @Override public void onProgressChanged(int progress) {
        // The progress value is ignored; this only makes sure the loading dialog is visible.
        if (!isShowing()) {
            showLoading();
        }
    }

    @Override public void onWrongPassword() {
        showTips(3, "Invalid password");
    }

    @Override public void onError(File file, String message, Throwable e) {
        if (e instanceof FileNotSupportException) {
            showTips(3, getString(R.string.p_session_unsupported_document));
        } else {
            // Errors other than unsupported type are logged and the dialog is closed without a
            // message to the user.
            MLog.e(e);
            hideTipsDialog();
        }
    }

    @Override public void onDocumentLoaded(int pageCount) {
        hideTipsDialog();
    }

    @Override public void onPageChange(int currentPage, int pageCount) {
        // For example, page 3 of 10 shows the subtitle "3/10".
        setToolbarSubtitle(currentPage + "/" + pageCount);
    }

    @Override public void onDocumentViewCreated(View view) {
        String path = getIntent().getStringExtra(EXTRA_PATH);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // Same guard as onCreate: with neither source there is nothing to open.
        if (TextUtils.isEmpty(path)
                && getIntent().getSerializableExtra(SCHEME_IM_FILE) == null) {
            return;
        }
        if (getIntent().getSerializableExtra(SCHEME_IM_FILE) != null) {
            IMMessage message = (IMMessage) getIntent().getSerializableExtra(SCHEME_IM_FILE);
            // onSuccess, onFail and onCancel post their work to the UI thread, while onStart calls
            // showLoading directly.
            imDownloadFileRequest = Transfer.download(message, null)
                    .listener(new TransferListener() {
                        @Override
                        public void onStart(TransferRequest request, TransferStateInfo transferStateInfo) {
                            showLoading();
                        }

                        @Override
                        public void onSuccess(TransferRequest request, TransferStateInfo transferStateInfo) {
                            runOnUiThread(() -> {
                                hideTipsDialog();
                                // Opens the downloaded path with the type extra, which may be
                                // null.
                                documentFragment.open(transferStateInfo.getFilePath(), null, type);
                            });
                        }

                        @Override
                        public void onFail(TransferRequest request, Throwable throwable) {
                            runOnUiThread(() -> {
                                hideTipsDialog();

                                emptyLayout.setVisibility(View.VISIBLE);
                                // 18018 / 18008: the file has expired
                                if (throwable instanceof TransferException
                                        && (((TransferException) throwable).getErrorCode() == 18018
                                        || ((TransferException) throwable).getErrorCode() == 18008)) {
                                    emptyLayout.setStateAppearance(0, getString(R.string.p_session_chat_file_expire));
                                    emptyLayout.showButton(false);
                                } else if (throwable instanceof ImFileException
                                        && (((ImFileException) throwable).getCode() == 18018
                                        || ((ImFileException) throwable).getCode() == 18008)) {
                                    emptyLayout.setStateAppearance(0, getString(R.string.p_session_chat_file_expire));
                                    emptyLayout.showButton(false);
                                } else {
                                    showTips(3, getString(R.string.p_session_download_document_failed));
                                }
                            });
                        }

                        @Override
                        public void onProcess(TransferRequest request, TransferStateInfo transferStateInfo) {

                        }

                        @Override
                        public void onCancel(TransferRequest request) {
                            runOnUiThread(() -> {
                                hideTipsDialog();
                            });
                        }
                    }).build();
            // If TransferQuery.isOk accepts the message, the download starts at once; otherwise
            // the file size decides whether to warn first.
            if (TransferQuery.isOk(message)) {
                imDownloadFileTask = Transfer.start(imDownloadFileRequest);
            } else {
                // The limit is in megabytes and is widened to long before multiplying, so it
                // cannot overflow int; a limit of 20 gives 20971520 bytes, and a larger file shows
                // a non-cancelable dialog whose only button starts the download.
                if (ImMessageFileHelper.elementFile(message).fSize
                        > (long) BuildConfigHelper.onLineEditFileSizeLimit() * 1024L * 1024L) {
                    new AlertDialog.Builder(DocumentViewerActivity.this)
                            .setMessage(R.string.mc_large_file_tips)
                            .setPositiveButton(R.string.p_session_voice_guide_knows, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    imDownloadFileTask = Transfer.start(imDownloadFileRequest);
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    imDownloadFileTask = Transfer.start(imDownloadFileRequest);
                }
            }

        } else {
            if (path.startsWith(SCHEME_HTTP) || path.startsWith(SCHEME_HTTPS)) {
                // The target is named by the current time in milliseconds in the external cache,
                // so each download gets a new file with no extension.
                File file = new File(getExternalCacheDir(), String.valueOf(System.currentTimeMillis()));
                downloadTask = MideaFileDownloader.getInstance().newTask(path, file.getAbsolutePath(),
                        new FileDownloadLargeFileListener() {
                            @Override protected void pending(BaseDownloadTask task, long soFarBytes,
                                                             long totalBytes) {
                                showLoading(getString(R.string.downloading), true);
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                // totalBytes is negative when the server gives no length, so no
                                // percentage can be computed.
                                if (totalBytes < 0) {
                                    //文件长度未知
                                    return;
                                }
                                // For example, 512 of 2048 bytes gives 0.25, shown as "25%".
                                float percent = soFarBytes * 1.0f / totalBytes;
                                showProgress((int) (percent * 100) + "%");
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                            }

                            @Override protected void completed(BaseDownloadTask task) {
                                // The dialog is not closed here; the fragment's onDocumentLoaded
                                // or onError callback closes it after open.
                                runOnUiThread(() -> documentFragment.open(task.getTargetFilePath(), null, type));
                            }

                            @Override public void error(BaseDownloadTask task, Throwable e) {
                                // Shows the failure tip; the downloaded partial file is not
                                // removed here.
                                showTips(3, getString(R.string.p_session_download_document_failed));
                            }

                            @Override protected void warn(BaseDownloadTask task) {

                            }
                        });
                downloadTask.start();
            } else {
                // A local path is opened directly, with no download.
                documentFragment.open(path, null, type);
            }
        }
    }

    /**
     * Download progress may arrive off the main thread, so the update is posted; an open dialog
     * has its text replaced, otherwise a loading dialog is shown with the text.
     */
    private void showProgress(String txt) {
        runOnUiThread(() -> {
            if (isShowing()) {
                // Relies on the dialog delegate being a McTipsDialogDelegate whose dialog has a
                // dialog_tip view; a missing view is skipped.
                TextView tvTip = ((McTipsDialogDelegate)getDialogDelegate()).getDialog().findViewById(R.id.dialog_tip);
                if(tvTip!=null) tvTip.setText(txt);
            } else {
                showLoading(txt, true);
            }
        });

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Each task is null if its kind of download never started; the HTTP task is paused while
        // the IM transfer is cancelled.
        if (downloadTask != null) {
            downloadTask.pause();
        }
        if (imDownloadFileTask != null) {
            imDownloadFileTask.cancel();
        }
    }

    //防止重复调出
    private boolean mIsShowing = false;

    @Override
    public void showLoading() {
        // Only the first call reaches the base class until hideTipsDialog clears the flag; the
        // showLoading overload with text and showTips do not go through this flag.
        if(!mIsShowing){
            mIsShowing = true;
            super.showLoading();
        }
    }

    @Override
    public void hideTipsDialog() {
        mIsShowing = false;
        super.hideTipsDialog();
    }
}
