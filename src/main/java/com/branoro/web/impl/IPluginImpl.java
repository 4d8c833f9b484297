/*
 * Serves plugin requests through a Binder stub: downloading and opening files, building a
 * media-picker intent, and holding extras and scan results in PluginBean. openFile downloads with
 * FileDownloader into the app's files directory and then picks a viewer by file extension. Extras
 * and scan results are staged in PluginUtil and moved into PluginBean by initScan or
 * initScanParams, which clear the PluginUtil copies so each staged value is handed over once.
 * Shake detection goes through PluginBean, and tab unread counts go out on the EventBus.
 */
package com.branoro.web.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.drarezo.base.AppManager;
import com.drarezo.log.MLog;
import com.drarezo.matisse.Matisse;
import com.drarezo.matisse.MimeType;
import com.branoro.commonui.CommonApplication;
import com.branoro.events.UpdateTabUnreadEvent;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.utils.PluginUtil;
import com.branoro.web.IPlugin;
import com.branoro.web.cb.IOpenFileCallBack;
import com.branoro.web.cb.IShakeCallBack;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class IPluginImpl extends IPlugin.Stub {
    private final Context mContext;

    public IPluginImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public String getExtra() {
        // Always returns an empty string. Stored extras are read through getExtra1, getExtra2 or
        // getUrlExtras instead.
        return "";
    }

    @Override
    public void openFile(final String url, final IOpenFileCallBack callBack) throws RemoteException {

        // The request carries a fixed User-Agent header. With setPath's true flag the path is a
        // directory and the file name comes from the response. setSyncCallback(true) runs the
        // listener on the download thread rather than the main thread.
        BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(url)
                .addHeader("User-Agent", "Mozilla/5.0 (Linux; U; Android 8.0.0; zh-CN; MI 6 Build/OPR1.170623.027) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.108 UCBrowser/12.1.4.994 Mobile Safari/537.36")
                .setPath(mContext.getFilesDir().getPath(), true)
                .setSyncCallback(true)
                .setListener(new FileDownloadListener() {


                    @Override
                    protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask baseDownloadTask) {
                        // onFinish is sent before the file is opened, and callBack.callBack gets
                        // the file details afterwards. If the caller has died, the error is only
                        // printed or logged and the file is still opened.
                        if (callBack != null) {
                            try {
                                callBack.onFinish();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        String fileName = baseDownloadTask.getFilename();
                        // extName keeps the leading dot and is lower-cased with Locale.US, so
                        // "Report.PDF" gives ".pdf"; the endsWith checks in openDownLoadedFile
                        // rely on this.
                        String extName = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.US);
                        String targetFilePath = baseDownloadTask.getTargetFilePath();
                        openDownLoadedFile(extName, targetFilePath, fileName, url);
                        if (callBack != null) {
                            try {
                                callBack.callBack(extName, targetFilePath, fileName, url);
                            } catch (RemoteException e) {
                                MLog.e(e);
                            }
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                        // On error only onFinish is sent. callBack.callBack is not called and
                        // nothing is opened.
                        if (callBack != null) {
                            try {
                                callBack.onFinish();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask baseDownloadTask) {

                    }
                });
        baseDownloadTask.start();
    }

    private void openDownLoadedFile(String extName, String targetFilePath, String fileName, String url) {
        // Office documents, text and PDF go to the package's DocumentViewerActivity action. Images
        // go to its UrlImageViewer action as a one-item list. Anything else is handed to
        // ACTION_VIEW with the original remote url, not the downloaded file.
        if (extName.endsWith(".doc") || extName.endsWith(".docx")
                || extName.endsWith(".txt") || extName.endsWith(".xls")
                || extName.endsWith(".xlsx") || extName.endsWith(".ppt")
                || extName.endsWith(".pptx") || extName.endsWith(".pdf")) {
            Intent intent = new Intent(mContext.getPackageName() + ".DocumentViewerActivity");
            intent.putExtra("type", extName);
            intent.putExtra("path", targetFilePath);
            intent.putExtra("title", fileName);
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context, not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if(extName.endsWith(".png") || extName.endsWith(".jpg")
                || extName.endsWith(".jpeg") || extName.endsWith(".bmp") || extName.endsWith(".gif")){
            Intent intent = new Intent(mContext.getPackageName() + ".UrlImageViewer");

            // position 0 selects the single path in the list.
            intent.putExtra("urlList", new String[]{targetFilePath});
            intent.putExtra("position", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);

            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }


    @Override
    public Intent getMatisseIntent(@Nonnull Bundle bundle) {
        // Bundle defaults are up to 9 items, the original-quality option off unless originalEnable
        // is 1, and mediaType 2. mediaType 1 chooses videos, 2 images and any other value all
        // types. showSingleMediaType is false only for 0.
        int maxSelectable = bundle.getInt("maxSelectable", 9);
        boolean orginable = bundle.getInt("originalEnable", 0) == 1;
        int mediaType = bundle.getInt("mediaType", 2);

        Set<MimeType> set;
        if(mediaType == 1)set=MimeType.ofVideo();
        else if(mediaType == 2) set = MimeType.ofImage();
        else set = MimeType.ofAll();

        // The picker is bound to AppManager's current Activity, so one must be in the foreground.
        // The Intent is returned for the caller to launch, not started here.
        return Matisse.from(AppManager.getCurrentActivity())
                .choose(set, false)
                .countable(true)
                .maxSelectable(maxSelectable)
                .originalEnable(orginable)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .showSingleMediaType(mediaType != 0)
                .actionText(mContext.getString(android.R.string.ok))
                .getIntent();
    }

    @Override
    public void setScanExtras(String content) {
        PluginBean.getInstance(mContext).setScanExtras(content);
    }

    @Override
    public String getScanExtras() {
        // PluginBean's stored scan result wins. If it is empty, the staged PluginUtil extras are
        // returned as text. Any exception there, for example when those extras are null, is logged
        // and the original value is returned.
        String result = PluginBean.getInstance(mContext).getScanExtras();
        try {
            if (TextUtils.isEmpty(result)) {
                result = PluginUtil.getInstance(mContext).getExtras().toString();
            }

        } catch (Exception e) {
            MLog.e(e);
        }
        return result;
    }

    @Override
    public void joinMeeting(String meetingId, String meetingPassword, String username, String terminatweName, String phoneNumber) throws RemoteException {
    }

    @Override
    public void setExtra(String extra) {
        // Stores the extras string without an identifier; setExtraByIdentifier stores one under a
        // given identifier.
        PluginBean.getInstance(mContext).setExtrasStr(extra);
    }

    @Override
    public void setExtraNull() {
        PluginBean.getInstance(mContext).setExtras(null);
    }

    @Override
    public String getExtra1(String key, Map extra) {
        try {
            // key must be JSON array text. A parse failure or any error from the lookup is logged
            // and null is returned. The extra map is passed to PluginBean unchanged.
            return (PluginBean.getInstance(mContext).getExtra(mContext, new JSONArray(key), extra)).toString();
        } catch (Exception e) {
            MLog.e(e);

        }
        return null;
    }

    @Override
    public String getExtra2(String key) {
        try {
            // Same lookup as getExtra1 without the map; failures likewise give null.
            return (PluginBean.getInstance(mContext).getExtra(mContext, new JSONArray(key))).toString();
        } catch (Exception e) {
            MLog.e(e);

        }
        return null;
    }

    @Override
    public void updateTabUnread(int identifier, String unread) {
        // Posts the identifier and the unread text to the default EventBus for whichever component
        // shows tab badges.
        EventBus.getDefault().post(new UpdateTabUnreadEvent(identifier, unread));
    }


    @Override
    public String getUrlExtras(String key) {
        return PluginBean.getInstance(mContext).getUrlExtras(key).toString();
    }

    @Override
    public void shakeStart(final IShakeCallBack shakeCallBack) {
        // The lambda runs when PluginBean reports that shake detection is finished. A
        // RemoteException from a caller that has gone is logged and not rethrown.
        PluginBean.getInstance(mContext).shakeStart(() -> {
            if (shakeCallBack != null) {
                try {
                    shakeCallBack.OnFinish();
                } catch (RemoteException e) {
                    MLog.e(e);
                }
            }
        });
    }

    @Override
    public void shakeStop() {
        PluginBean.getInstance(mContext).shakeStop();
    }

    @Override
    public String getOpenIdentifier() {
        return PluginBean.getInstance(mContext).getOpenIdentifier();
    }

    @Override
    public void setExtraByIdentifier(String identifier, String extra) throws RemoteException {
        PluginBean.getInstance(mContext).setExtrasStr(identifier, extra);
    }

    @Override
    public void clearExtra(String identifier) throws RemoteException {
        PluginBean.getInstance(mContext).setExtras(identifier, null);
    }

    @Override
    public boolean hasExtra(String identifier) throws RemoteException {
        return PluginBean.getInstance(mContext).hasExtra(identifier);
    }

    @Override
    public void initScan(String identifier) {
        // Records the identifier as the open one. It then moves any staged extras into PluginBean
        // under that identifier and any non-empty staged scan result into PluginBean, clearing
        // each PluginUtil copy. A repeated call with nothing newly staged leaves PluginBean's
        // values untouched.
        PluginBean.getInstance(mContext).setOpenIdentifier(identifier);
        if(PluginUtil.getInstance(mContext).getExtras()!=null){
            PluginBean.getInstance(mContext).setExtras(identifier,PluginUtil.getInstance(mContext).getExtras());
            PluginUtil.getInstance(mContext).setExtras(null);
        }
        if(!TextUtils.isEmpty(PluginUtil.getInstance(mContext).getScanExtras())){
            PluginBean.getInstance(mContext).setScanExtras(PluginUtil.getInstance(mContext).getScanExtras());
            PluginUtil.getInstance(mContext).setScanExtras(null);
        }
    }

    /**
     * Static form for code with no stub instance; it uses CommonApplication as the context. Unlike
     * initScan, it stores the staged extras with setExtras without an identifier.
     */
    public static void initScanParams(String identifier){
        Context mContext = CommonApplication.getInstance();
        PluginBean.getInstance(mContext).setOpenIdentifier(identifier);
        if(PluginUtil.getInstance(mContext).getExtras()!=null){
            PluginBean.getInstance(mContext).setExtras(PluginUtil.getInstance(mContext).getExtras());
            PluginUtil.getInstance(mContext).setExtras(null);
        }
        if(!TextUtils.isEmpty(PluginUtil.getInstance(mContext).getScanExtras())){
            PluginBean.getInstance(mContext).setScanExtras(PluginUtil.getInstance(mContext).getScanExtras());
            PluginUtil.getInstance(mContext).setScanExtras(null);
        }
    }

}
