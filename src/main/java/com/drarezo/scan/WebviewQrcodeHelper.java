/*
 * Adds image saving and QR-code scanning to long presses on WebViews, woven in by AspectJ after
 * every BaseActivity.afterCreateView. When the created root view is itself a WebView, it gets one
 * long-press listener per view. A long press on an image stores the image URL and shows an action
 * sheet that starts with a save option. The image is then decoded for a QR code in the background,
 * and a QR option is appended to the same sheet only if decoding succeeds. Both the save and
 * decode paths load the URL directly for common schemes, or else through the WebView's own client.
 */
package com.drarezo.scan;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;
import com.google.zxing.Result;
import com.drarezo.base.BaseActivity;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.WebViewCompat;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.brcode.activity.CodeUtils;
import com.branoro.glide.GlideApp;
import com.branoro.utils.GalleryUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class WebviewQrcodeHelper {

    /**
     * After advice runs once afterCreateView completes, whether it returns or throws; it takes the
     * first argument as the created root view, so that method must have at least one argument.
     */
    @After("execution(* com.drarezo.base.BaseActivity.afterCreateView(..))")
    public void afterCreateView(JoinPoint point) {
        View rootView = (View) point.getArgs()[0];
        attachWebView(rootView);

    }

    private void attachWebView(View view) {
        // Only the root view itself is checked; WebViews nested inside it are not searched.
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            // The tag marks a view that already has the listener, so repeated advice calls on the
            // same WebView keep the first listener instead of stacking new ones.
            if (webView.getTag(R.id.tag1) == null) {
                webView.setTag(R.id.tag1, true);
                webView.setOnLongClickListener(new OnWebViewLongClickListener(webView));
            }
        }
    }

    /**
     * One instance lives per WebView and keeps state across long presses: the last image URL, the
     * last decoded QR result, and the option list backing the sheet adapter.
     */
    private static class OnWebViewLongClickListener implements View.OnLongClickListener {
        private WebView webView;
        private BaseActivity<?> activity;
        /**
         * Held as a single instance, but Option equality is by id, so remove and add behave the
         * same for any Option with this id.
         */
        private final Option qrCodeOption = new Option(R.string.photo_view_action_more_qr);
        private ArrayList<Option> options;
        private McActionSheet.ListAdapter<Option> mAdapter;
        private String mUrl;
        private Result qrResult;

        OnWebViewLongClickListener(WebView webView) {
            this.webView = webView;
            // The WebView's context must be a BaseActivity, otherwise this cast throws when the
            // listener is built.
            this.activity = (BaseActivity<?>) webView.getContext();
            options = new ArrayList<>();
            // Save is always present; the QR option is added and removed at run time.
            options.add(new Option(R.string.photo_view_action_more_save));

            mAdapter = new McActionSheet.ListAdapter<>(options);

            mAdapter.setOnItemClickListener((sheet, holder, data) -> {
                if (data.id == R.string.photo_view_action_more_save) {
                    new RxPermissions(activity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    saveToLocal();
                                }
                            }, MLog::e);
                } else if (data.id == R.string.photo_view_action_more_qr && qrResult != null) {
                    // The flag is set only for this one callback and removed straight after, so
                    // the scan handling sees it without it leaking into later uses of the activity
                    // intent.
                    activity.getIntent().putExtra("finish_after_scan", false);
                    new MideaScanCallback(activity).onAnalyzeSuccess(null, qrResult);
                    activity.getIntent().removeExtra("finish_after_scan");
                }
            });
        }

        @Override
        public boolean onLongClick(View v) {
            final WebView.HitTestResult result = webView.getHitTestResult();
            if (result == null) return false;

            // Only image hits are handled; returning false for anything else leaves the WebView's
            // default long-press behaviour in place.
            if (result.getType() != WebView.HitTestResult.IMAGE_TYPE) {
                return false;
            }

            mUrl = result.getExtra();
            // Drops the QR option left over from a previous image before the sheet is shown; it
            // comes back only if the new image decodes.
            options.remove(qrCodeOption);

            new McActionSheet.Builder().setAdapter(mAdapter).build()
                    .show(activity.getSupportFragmentManager());
            // Decoding starts after the sheet is visible, so the QR option can appear in an
            // already open sheet.
            detectQrCode(mUrl);

            return true;
        }

        private void saveToLocal() {
            WebViewClient webViewClient;
            // WebView.getWebViewClient is public only from API 26; on older versions the client
            // can be read only through WebViewCompat, and otherwise interception is not possible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webViewClient = webView.getWebViewClient();
            } else if (webView instanceof WebViewCompat) {
                webViewClient = ((WebViewCompat) webView).getWebViewClient();
            } else {
                webViewClient = null;
            }
            final WebViewClient finalWebViewClient = webViewClient;

            Observable.just(mUrl)
                    .subscribeOn(Schedulers.io())
                    .map((Function<String, File>) url -> {
                        // URLs Glide can fetch itself go straight to it ("http" also matches
                        // "https"); any other scheme is passed to the page's client, so images
                        // that client serves through shouldInterceptRequest can still be saved.
                        if (url.startsWith("http") ||
                                url.startsWith("data:") ||
                                url.startsWith("file") ||
                                url.startsWith("content") ||
                                url.startsWith("android.resource")) {
                            // The blocking get is acceptable because this map runs on the io
                            // scheduler.
                            return Glide.with(activity).download(Uri.parse(url)).submit().get();
                        }
                        if (finalWebViewClient != null) {
                            final WebResourceResponse response = finalWebViewClient.shouldInterceptRequest(webView, url);
                            if (response != null && response.getData() != null) {
                                return Glide.with(activity).download(response.getData()).submit().get();
                            }
                        }
                        // Throwing here sends the chain to the error handler, which logs it and
                        // shows the failure tip.
                        throw new IllegalArgumentException("Url not support to download :" + url);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .map((Function<File, String>) file -> GalleryUtil.saveImageToGallery(activity, file.getAbsolutePath()))
                    .compose(activity.bindToLifecycle())
                    .subscribe(path -> {
                        activity.showTips(2, activity.getString(R.string.p_session_save_to_gallery_success));
                    }, throwable -> {
                        MLog.e(throwable);
                        activity.showTips(3, activity.getString(R.string.p_session_save_to_gallery_failed));
                    });
        }

        private void detectQrCode(String url) {
            WebViewClient webViewClient;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webViewClient = webView.getWebViewClient();
            } else if (webView instanceof WebViewCompat) {
                webViewClient = ((WebViewCompat) webView).getWebViewClient();
            } else {
                webViewClient = null;
            }
            final WebViewClient finalWebViewClient = webViewClient;

            Observable.fromCallable(() -> {
                Drawable bitmap;
                if (url.startsWith("http") ||
                        url.startsWith("data:") ||
                        url.startsWith("file") ||
                        url.startsWith("content") ||
                        url.startsWith("android.resource")) {
                    // The decode size is capped at 1000 by 1000 to bound memory while keeping
                    // enough pixels for QR detection.
                    bitmap = GlideApp.with(activity).load(url).submit(1000, 1000).get();
                } else {
                    bitmap = null;
                    if (finalWebViewClient != null) {
                        final WebResourceResponse response = finalWebViewClient.shouldInterceptRequest(webView, url);
                        if (response != null && response.getData() != null) {
                            bitmap = GlideApp.with(activity).load(response.getData()).submit(1000, 1000).get();
                        }
                    }
                }
                return ((BitmapDrawable) bitmap).getBitmap();
            })
                    .subscribeOn(Schedulers.io())
                    .compose(activity.bindToLifecycle())
                    .map((Function<Bitmap, Result>) bitmap -> CodeUtils.analyzeBitmap(activity, bitmap))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (!url.equals(mUrl) || options.contains(qrCodeOption)) return;
                        qrResult = result;
                        options.add(qrCodeOption);
                        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                    }, MLog::e);
        }

        /**
         * Inner, non-static class so toString can resolve the string-resource id into a label
         * through the activity.
         */
        private class Option {
            int id;

            Option(int id) {
                this.id = id;
            }

            @Override
            public String toString() {
                return activity.getString(id);
            }

            @Override
            public boolean equals(Object obj) {
                // Equality and hashCode both use only the resource id, which is what lets
                // options.remove find the QR option.
                return obj instanceof Option && ((Option) obj).id == id;
            }

            @Override
            public int hashCode() {
                return id;
            }
        }
    }


}
