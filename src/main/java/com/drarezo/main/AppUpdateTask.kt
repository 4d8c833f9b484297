/*
 * Decides whether to offer an app update and fetches hot patches. A run either reuses the cached
 * version info from MamSdk or, when forced or when none is cached, asks the server with retries
 * and refreshes MamSdk's copy. Either way the result goes through checkIfShow, which applies the
 * force, always-show and throttle rules before showDownloadDialog picks a fragment or an activity
 * intent, and an optional callback then learns whether a newer version exists. The companion
 * helpers build the argument bundle, run the task synchronously and also find in-progress APK
 * downloads or fetch patches through FileDownloader.
 */
package com.drarezo.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadList
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.drarezo.base.LifecycleActivity
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.log.MLog
import com.drarezo.mam.MamSdk
import com.drarezo.mam.model.PatchResult
import com.drarezo.muc.rx.Retry
import com.drarezo.sdk.MxApplication
import com.drarezo.sdk.MxManager
import com.drarezo.util.AppUtils
import com.drarezo.util.DialogChain
import com.drarezo.util.MainThreadUtils
import com.drarezo.util.McPreferences
import com.drarezo.util.ResUtils
import com.drarezo.util.SDCardUtils
import com.drarezo.util.TimeUtil
import com.drarezo.util.ToastUtils
import com.branoro.bean.BuglyBean
import com.branoro.map.sdk.model.VersionInfo
import com.branoro.map.sdk.rest.result.CheckUpdate
import com.branoro.map.sdk.rest.result.MapObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * Options come from the arguments bundle keys versionInfo, forceRequest, showDialog, alwaysShow
 * and onlyShow, and a missing bundle acts as all defaults.
 */
class AppUpdateTask(context: Context, private val arguments: Bundle?) :
    Runnable {

    /**
     * Called with onSuccess only when a version result is available; the network failure path
     * never calls it.
     */
    private var mAppCheckUpdateCallback: AppCheckUpdateCallback? = null
    /**
     * A LifecycleActivity is kept so the request can be bound to its destruction and its
     * DialogChain reached; any other context is swapped for the application context, which is
     * never an Activity.
     */
    private var mContext: Context = if (context is LifecycleActivity) context else context.applicationContext

    override fun run() {
        val versionInfo: VersionInfo? = arguments?.getParcelable("versionInfo")
        // The cached path is taken only when forceRequest is not true and a versionInfo was
        // supplied; a missing bundle always goes to the network.
        if (arguments?.getBoolean("forceRequest") != true && versionInfo != null) {
            MainThreadUtils.runOnUiThread {
                if (arguments?.getBoolean("showDialog", true) != false) {
                    // Reads the current MamSdk version rather than the bundled copy, so both
                    // should match when the companion helpers built the bundle.
                    checkIfShow(MamSdk.appVersion())
                } else if (mContext is LifecycleActivity) {
                    DialogChain.get(mContext as LifecycleActivity).next()
                }
                mAppCheckUpdateCallback?.onSuccess(MamSdk.appVersion()?.hasNewVersion() ?: false)
            }
        } else {
            // Retry() is composed onto the request before the lifecycle binding, so retries also
            // stop once the activity is destroyed.
            var observable = MamSdk.restClient().checkUpdate()
                    .subscribeOn(Schedulers.io()).compose(Retry())
            if (mContext is LifecycleActivity) {
                observable = observable.compose((mContext as LifecycleActivity).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            }
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MapObserver<Result<CheckUpdate>>() {
                        override fun onSuccess(result: Result<CheckUpdate>) {
                            val checkUpdate = result.data
                            // The version is stored before the callback below reads
                            // MamSdk.appVersion(), so the callback sees this response.
                            MamSdk.refreshAppVersion(checkUpdate.latestVersion)
                            val showDialog = arguments?.getBoolean("showDialog", true) ?: true
                            val vi = result.data?.latestVersion
                            if (showDialog && vi != null) {
                                checkIfShow(vi)
                            } else if (mContext is LifecycleActivity) {
                                // With no dialog to show, the activity's DialogChain is moved on
                                // with next() here, and the failure path below does the same.
                                DialogChain.get(mContext as LifecycleActivity).next()
                            }
                            mAppCheckUpdateCallback?.onSuccess(MamSdk.appVersion()?.hasNewVersion() ?: false)
                        }

                        override fun onFailed(throwable: Throwable) {
                            MLog.e(throwable)
                            if (mContext is LifecycleActivity) {
                                DialogChain.get(mContext as LifecycleActivity).next()
                            }
                        }
                    })
        }
    }

    private fun checkIfShow(versionInfo: VersionInfo) {
        val alwaysShow = arguments?.getBoolean("alwaysShow") ?: false
        // Force updates and alwaysShow skip the throttle completely.
        if (versionInfo.isForceUpdate || alwaysShow) {
            showDownloadDialog(versionInfo)
        } else {
            val timeStamp = TimeUtil.getTimeInMillis()
            val mSharedPreferences = McPreferences.getDefault()
            val lastTimeStamp = mSharedPreferences.getLong("updateDialogTimestamp", 0)
            val updatePeriod = ResUtils.getIntegerByName(mContext, "app_update_period", 86400)
            // The period is in seconds and the timestamps in milliseconds. With the default 86400
            // the last dialog must be more than 86,400,000 ms old, and a stored value of 0 always
            // passes. A zero or negative period turns throttling off.
            if (updatePeriod <= 0 || updatePeriod > 0 && timeStamp - lastTimeStamp - updatePeriod * 1000L > 0) {
                showDownloadDialog(versionInfo)
            }
        }
    }

    private fun showDownloadDialog(versionInfo: VersionInfo) {
        val onlyShow = arguments?.getBoolean("onlyShow") ?: false
        // onlyShow displays the dialog even when hasNewVersion() is false.
        if (versionInfo.hasNewVersion() || onlyShow) {
            if (mContext is FragmentActivity) {
                val fm = (this.mContext as FragmentActivity).supportFragmentManager
                AppUpdateFragment.show(fm, versionInfo, onlyShow)
            } else {
                // The implicit action is the package name plus ".app.update". Android requires
                // FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context.
                val mIntent = Intent(mContext.packageName + ".app.update")
                if (mContext !is Activity) {
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mIntent.putExtra("versionInfo", versionInfo as Parcelable)
                mContext.startActivity(mIntent)
            }
        }
    }

    fun setAppCheckUpdateCallback(appCheckUpdateCallback: AppCheckUpdateCallback?) {
        this.mAppCheckUpdateCallback = appCheckUpdateCallback
    }

    companion object {
        @JvmStatic
        fun checkUpdate(context: Context, forceRequest: Boolean) {
            // Shows a dialog when needed and takes no callback.
            checkUpdate(context, true, forceRequest, null)
        }

        @JvmStatic
        fun checkUpdate(context: Context, showDialog: Boolean, forceRequest: Boolean, callback: AppCheckUpdateCallback?) {
            val bundle = Bundle()
            bundle.putBoolean("showDialog", showDialog)
            bundle.putBoolean("forceRequest", forceRequest)
            // Cached info is bundled, so without forceRequest no request is made whenever MamSdk
            // already holds a version.
            bundle.putParcelable("versionInfo", MamSdk.appVersion() as Parcelable?)
            val task = AppUpdateTask(context, bundle)
            task.setAppCheckUpdateCallback(callback)
            // Runs on the caller's thread rather than being posted, and on the cached path the UI
            // work still goes through MainThreadUtils.
            task.run()
        }

        @JvmStatic
        fun showUpdateDialog(context: Context) {
            val bundle = Bundle()
            bundle.putParcelable("versionInfo", MamSdk.appVersion() as Parcelable?)
            bundle.putBoolean("showDialog", true)
            bundle.putBoolean("alwaysShow", true)
            // alwaysShow skips the throttle but still needs hasNewVersion() for a dialog to
            // appear.
            AppUpdateTask(context, bundle).run()
        }

        @JvmStatic
        fun onlyShowUpdateDialog(context: Context) {
            val bundle = Bundle()
            bundle.putParcelable("versionInfo", MamSdk.appVersion() as Parcelable?)
            bundle.putBoolean("showDialog", true)
            bundle.putBoolean("alwaysShow", true)
            bundle.putBoolean("alwaysShow", true)
            // onlyShow also allows the dialog when no newer version exists.
            bundle.putBoolean("onlyShow", true)
            AppUpdateTask(context, bundle).run()
        }

        @JvmStatic
        fun isTaskRunning(context: Context, versionInfo: VersionInfo): Boolean {
            // Builds the APK name from flavor and version, for example flavor "prod" and version
            // "1.2.0" give "prod_v1.2.0.apk".
            val checkUpdateTempFileName = MxManager.config().flavor + "_v" + versionInfo.version + ".apk"
            // External cache is used when SDCardUtils reports it available, otherwise internal
            // cache, and the id below depends on this exact path.
            val targetFilePath = if (SDCardUtils.isSDCardEnable(context)) File(context.externalCacheDir, checkUpdateTempFileName).path else File(context.cacheDir, checkUpdateTempFileName).path
            // FileDownloader ids come from the URL (versionInfo.bundle) and the target path
            // together, so both must match the download's own values.
            val downloadId = FileDownloadUtils.generateId(versionInfo.bundle, targetFilePath)
            val task = FileDownloadList.getImpl().get(downloadId)
            return task != null && task.origin != null && task.origin.isRunning
        }

        /**
         * 检测 App补丁，如果有就下载
         */
        @JvmStatic
        fun checkAppPatch(context: Context) {
            MamSdk.restClient().checkPatchForApp(MxManager.appKey(), AppUtils.getVersionName(context)
                    ?: "").subscribeOn(Schedulers.io()).subscribe(object : McObserver<Result<PatchResult>>(context.applicationContext) {
                override fun onSuccess(result: Result<PatchResult>) {
                    // With no patch on the server and a Tinker id currently recorded, the applied
                    // patch is cleared.
                    if (!result.data.existencePatch && !TextUtils.isEmpty(BuglyBean.getNewTinkerId())) {
                        if (MxApplication.getInstance().isDebug()) {
                            ToastUtils.showShort(context, "clearPatch")
                        }
                        BuglyBean.clearPatch()
                    } else {
                        val patchInfo = result.data.patchInfo
                        if (patchInfo != null) {
                            if (MxApplication.getInstance().isDebug()) {
                                ToastUtils.showShort(context, Gson().toJson(patchInfo))
                            }
                            MLog.i(patchInfo)
                            // Downloads only when the server's patch version differs from the
                            // recorded Tinker id, so an already-applied patch is not fetched
                            // again.
                            if (!TextUtils.isEmpty(patchInfo.appPatchVersion) && patchInfo.appPatchVersion != BuglyBean.getNewTinkerId()) {
                                // The !! operators rely on the isEmpty checks just above, which
                                // also rule out null.
                                if (!TextUtils.isEmpty(patchInfo.downloadUrl) && !TextUtils.isEmpty(patchInfo.md5ForPatch)) {
                                    downloadPatch(context, patchInfo.downloadUrl!!, patchInfo.md5ForPatch!!)
                                }
                            }
                        }
                    }
                }

                override fun onFailed(e: Throwable) {
                    MLog.e(e)
                }
            })
        }

        private fun downloadPatch(context: Context, url: String, md5: String) {
            // FileDownloader chooses the target path because none is set, and failed attempts are
            // retried up to three times before error() runs.
            FileDownloader.getImpl().create(url)
                    .setAutoRetryTimes(3)
                    .setListener(object : FileDownloadSampleListener() {
                        override fun completed(task: BaseDownloadTask) {
                            if (MxApplication.getInstance().isDebug()) {
                                ToastUtils.showShort(context, "downloadPatch completed")
                            }
                            val patchFile = File(task.targetFilePath)
                        }

                        override fun error(task: BaseDownloadTask, e: Throwable) {
                            if (MxApplication.getInstance().isDebug()) {
                                ToastUtils.showShort(context, "downloadPatch error:" + e.message)
                            }
                            MLog.e(e)
                        }
                    })
                    .start()
        }
    }

}
