/*
 * Shows a text document whose location comes from the txt_url extra, either a local file path or
 * an http/ftp address. For a remote address it first checks the network, then downloads the file
 * into the txt cache folder under the txt_identifier name. Local paths go straight to display.
 * Display reads the file through ChatUtil.displayText, and any download or read failure hides the
 * content and shows the reload view. The download task is kept in mTask so onDestroy can pause it.
 */
package com.branoro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.drarezo.filedownloader.MideaFileDownloadListener;
import com.drarezo.filedownloader.MideaFileDownloader;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.ToastUtils;
import com.branoro.common.sdk.util.URL;
import com.branoro.utils.ChatUtil;
import com.branoro.utils.NetWorkUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class TxtDisplayActivity extends McBaseActivity {

    public static final String TXT_URL = "txt_url";

    public static final String TXT_IDENTIFIER = "txt_identifier";
    public static final String TXT_TITLE = "txt_title";
    private String url;
    private String identifier;
    private String title;

    private BaseDownloadTask mTask;
    TextView content;
    TextView tvReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt_display);
        content = findViewById(R.id.content);
        tvReload = findViewById(R.id.tv_reload);
        url = getIntent().getStringExtra(TXT_URL);
        identifier = getIntent().getStringExtra(TXT_IDENTIFIER);
        title = getIntent().getStringExtra(TXT_TITLE);
        afterViews();
    }

    private void afterViews() {
        setToolbarTitle(title);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // With no URL only the title is set and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isDownloadUrl(url.toLowerCase())) {
            downloadTxt(url);
        } else {
            display(new File(url));
        }
    }

    private boolean isDownloadUrl(String url) {
        // Plain prefix match: https also passes, and anything else, including file paths, is
        // treated as local.
        return url.startsWith("http") || url.startsWith("ftp");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses a download that is still running when the screen is destroyed.
        if (mTask != null) {
            mTask.pause();
        }
    }

    private void downloadTxt(final String url) {
        Flowable
                .create((FlowableOnSubscribe<Boolean>) e -> {
                    e.onNext(NetWorkUtil.isNetworkAvailable(getContext()));
                    e.onComplete();
                }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> showLoading(false))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    // Offline: a toast is shown and the value is filtered out, so no path is
                    // produced and no download starts.
                    if (!aBoolean) {
                        ToastUtils.showShort(this, R.string.tips_network_fail);
                    }
                    return aBoolean;
                })
                .observeOn(Schedulers.io())
                .map(aBoolean -> {
                    // Builds the target file. For example, identifier "abc" gives
                    // CACHE_PATH/txt/abc.txt, and the folder is created first if it is missing.
                    File file = new File(URL.CACHE_PATH + "/txt");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File temp = new File(file.getAbsolutePath(), identifier + ".txt");
                    return temp.getAbsolutePath();
                })
                .compose(this.<String>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(TxtDisplayActivity.this::hideTipsDialog)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String filepath) {
                        // Callbacks run synchronously with progress reports ignored. The task is
                        // kept in mTask for onDestroy.
                        mTask = MideaFileDownloader.getInstance().newTask(url, filepath, new MideaFileDownloadListener() {
                            @Override
                            protected void completed(BaseDownloadTask task) {
                                super.completed(task);
                                // A completed task with no file on disk is treated as a failure.
                                File file = new File(task.getTargetFilePath());
                                if (file.exists()) {
                                    display(file);
                                } else {
                                    showReload();
                                }
                            }

                            @Override
                            public void error(BaseDownloadTask task, Throwable e) {
                                MLog.e(e);
                                ToastUtils.showShort(TxtDisplayActivity.this, R.string.pdf_connect_timeout);
                                showReload();
                            }
                        }).setSyncCallback(true).setCallbackProgressIgnored();
                        mTask.start();
                    }
                }, e -> {
                    // Any error while preparing the path ends the screen with RESULT_CANCELED.
                    MLog.e(e);
                    showReload();
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    private void display(File f) {
        // On success the reload view is hidden and the text is shown; on a read error the reload
        // view appears instead.
        ChatUtil.displayText(f.getPath(), new ChatUtil.TxtCallback() {
                    @Override
                    public void onResult(String result) {
                        tvReload.setVisibility(View.GONE);
                        content.setText(result);
                    }

                    @Override
                    public void onError() {
                        showReload();
                    }
                }, false);
    }

    private void showReload() {
        // Posted to the UI thread because the download callbacks may arrive on another thread.
        runOnUiThread(() -> {
            hideTipsDialog();
            tvReload.setVisibility(View.VISIBLE);
            content.setVisibility(View.INVISIBLE);
        });
    }

}
