/*
 * An image view that, when tapped, opens an action sheet of image operations and runs the chosen
 * one on data supplied by the caller. bind must come first: it stores the host activity and a data
 * fetcher, builds the option list after access checks, and installs the click handler. Each tap
 * rebuilds the sheet around one adapter that shares the mOptions list, and may start a background
 * QR scan of a detect view that appends a QR entry. onItemClick sends each choice to a caller
 * listener when one is set, or else to a built-in RxJava routine that does its work on the io
 * scheduler.
 */
package com.drarezo.session.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.drawToBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.zxing.Result
import com.drarezo.base.BaseActivity
import com.drarezo.base.McLifecycleProvider
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.contacts.choose.SelectActionType
import com.drarezo.favorites.Favorites
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.scan.MideaScanCallback
import com.drarezo.widget.dialog.McActionSheet
import com.branoro.bean.UserAppAccess
import com.branoro.brcode.activity.CodeUtils
import com.branoro.glide.McUri
import com.branoro.glide.model.IMUriLoader
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.utils.GalleryUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ImageOptionButton : AppCompatImageView, McActionSheet.OnItemClickListener<ImageOptionButton.Option> {
    private var mBaseActivity: BaseActivity<*>? = null
    /**
     * Called again for every action, never cached. first is the source: an IMMessage, a URL or
     * path string, or anything else. second is an extra value: an Int thumbnail flag when saving,
     * or a ServiceInfo when adding a favorite.
     */
    private var mDataFetcher: (() -> Pair<Any, Any>)? = null
    private var mWaterDrawable: Drawable? = null
    private var mOnForwardListener: ((Any?) -> Unit)? = null
    private var mOnEditListener: ((Int?, Any?) -> Unit)? = null
    private var mOnClickListener: ((Int?, Any?) -> Unit)? = null
    private var mOnSaveListener: ((Any?) -> Unit)? = null
    private var mOnAddFavoriteListener: ((Any?) -> Unit)? = null
    private var mOnDeleteListener: ((Any?) -> Unit)? = null
    private var mcActionSheet: McActionSheet? = null
    /**
     * The adapter wraps this same list instance, so anything added here or removed from here is
     * what the next sheet shows.
     */
    private val mOptions = ArrayList<Option>()
    /**
     * Used only as an equality key. Option equality is by id, so removing it drops whichever QR
     * entry detectQrCode added on an earlier tap.
     */
    private var mQrCodeOption: Option? = null
    private var mDetectView: View? = null
    /**
     * Written on the io thread in detectQrCode and read on the main thread by analyzeQrCode. It
     * keeps the result of the most recent scan.
     */
    private var mQrResult: Result? = null
    private var mOptionAdapter: McActionSheet.ListAdapter<Option>
    /**
     * Disposed when the sheet is dismissed, so a scan still running cannot insert into the list
     * after the sheet closes.
     */
    private var mQrCodeDisposable: Disposable? = null

    /**
     * 绑定操作
     * @param baseActivity 上下文
     * @param dataFetcher 参数提供者，返回值为键值对
     * @param optionIdArgs 支持的图片操作
     */
    fun bind(baseActivity: BaseActivity<*>, dataFetcher: () -> Pair<Any, Any>, vararg optionIdArgs: Int) {
        // Passes no detect view, so QR detection never runs on this path.
        bind(baseActivity, dataFetcher, optionIdArgs, null, null)
    }

    /**
     * @param detectView 检测二维码视图
     * @param mark 水印
     */
    @JvmOverloads
    fun bind(baseActivity: BaseActivity<*>, dataFetcher: () -> Pair<Any, Any>, optionIdArgs: IntArray, detectView: View?, mark: Drawable? = null) {
        mDataFetcher = dataFetcher
        mWaterDrawable = mark
        mBaseActivity = baseActivity
        mDetectView = detectView
        // Transfer and save are added only when their access checks pass. Star, delete and any
        // other id are always added, in the order given.
        optionIdArgs.forEach {
            if (it == R.string.photo_view_action_more_transfer) {
                if (UserAppAccess.hasImageAccess()) {
                    mOptions.add(Option(context, R.string.photo_view_action_more_transfer))
                }
            } else if (it == R.string.photo_view_action_more_save) {
                if (UserAppAccess.hasImageSaveAccess()) {
                    mOptions.add(Option(context, R.string.photo_view_action_more_save))
                }
            } else if (it == R.string.photo_view_action_more_star) {
                mOptions.add(Option(context, R.string.photo_view_action_more_star))
            } else if (it == R.string.photo_view_action_more_delete) {
                mOptions.add(Option(context, R.string.photo_view_action_more_delete))
            } else {
                mOptions.add(Option(context, it))
            }
        }
        // Each tap builds a new McActionSheet but reuses mOptionAdapter and mOptions.
        setOnClickListener {
            // For example, a first tap that finds a code leaves the list as [transfer, save, qr].
            // The next tap removes qr before scanning again, so the entry never appears twice.
            mQrCodeOption?.let { mOptions.remove(it) }
            if (mDetectView != null) detectQrCode()
            mcActionSheet = McActionSheet.Builder()
                .setAdapter(mOptionAdapter)
                .build()
            mcActionSheet?.setOnDismissListener {
                mQrCodeDisposable?.dispose()
            }
            mcActionSheet?.show(baseActivity.supportFragmentManager)
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The adapter is created here over mOptions, and this view becomes its click listener. Both
     * other constructors chain into this one.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mQrCodeOption = Option(context, R.string.photo_view_action_more_qr)
        mOptionAdapter = McActionSheet.ListAdapter(mOptions)
        mOptionAdapter.setOnItemClickListener(this)
    }


    /**
     * position must already be a valid index, because the element at that index is read before
     * anything is inserted. The new option is inserted only when a different id sits at that
     * index.
     */
    fun addOption(position: Int, id: Int) {
        if (mOptions[position] != Option(context, id)) {
            mOptions.add(position, Option(context, id))
        }
    }

    fun dismissOption() {
        mcActionSheet?.dismiss()
    }

    /**
     * For forward, save and star, a listener that has been set replaces the built-in behaviour.
     * Delete and unknown ids do something only through their listeners, and QR uses the cached
     * scan result. Every branch except QR requires the data fetcher from bind.
     */
    override fun onItemClick(actionSheet: McActionSheet, holder: McActionSheet.ItemHolder, option: Option?) {
        when (option?.id) {
            R.string.photo_view_action_more_transfer -> {
                if (mOnForwardListener == null) {
                    transfer()
                } else {
                    mOnForwardListener?.invoke(mDataFetcher!!.invoke())
                }
            }
            R.string.photo_view_action_more_save -> {
                if (mOnSaveListener == null) {
                    // Before saving, asks for the storage write permission. The save runs only if
                    // it is granted; a denial does nothing, and errors are only logged.
                    RxPermissions(mBaseActivity as Activity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe({
                            if (it) {
                                saveToLocal()
                            }
                        }, {
                            MLog.e(it)
                        })
                } else {
                    mOnSaveListener?.invoke(mDataFetcher!!.invoke())
                }
            }
            R.string.photo_view_action_more_star -> {
                if (mOnAddFavoriteListener == null) {
                    addFav()
                } else {
                    mOnAddFavoriteListener?.invoke(mDataFetcher!!.invoke())
                }
            }
            R.string.photo_view_action_more_qr -> {
                analyzeQrCode()
            }
            R.string.photo_view_action_more_delete -> {
                mOnDeleteListener?.invoke(mDataFetcher!!.invoke())
            }
            else -> {
                // Any id not handled above reaches the else listener together with freshly fetched
                // data.
                mOnClickListener?.invoke(option?.id, mDataFetcher!!.invoke())
            }
        }
    }

    fun setOnForwardListener(listener: ((Any?) -> Unit)?) {
        this.mOnForwardListener = listener
    }

    fun setOnEditListener(listener: ((Int?, Any?) -> Unit)?) {
        this.mOnEditListener = listener
    }

    fun setOnDeleteListener(listener: ((Any?) -> Unit)?) {
        this.mOnDeleteListener = listener
    }

    /**
     * listener param Int is option.id
     */
    fun setOnElseClickListener(listener: ((Int?, Any?) -> Unit)?) {
        this.mOnClickListener = listener
    }

    fun setWaterDrawable(drawable: Drawable?) {
        this.mWaterDrawable = drawable
    }

    private fun transfer() {
        val subscribe = Observable.just(mDataFetcher!!.invoke())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                mBaseActivity!!.showLoading()
            }.map {
                var src = it.first
                if (src is String) {
                    if (src.startsWith("http:") || src.startsWith("https:") || src.startsWith("file://")) {
                        val future = Glide.with(context)
                            .download(src)
                            .submit()
                        // future.get() blocks, which this runs on the io scheduler to allow. A
                        // download failure reaches the error branch, which hides the dialog and
                        // logs.
                        src = future.get().path
                    }
                }
                src
            }
            .compose(mBaseActivity!!.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mBaseActivity!!.hideTipsDialog()
                when (it) {
                    is IMMessage -> {
                        ChooseActivity.intent(mBaseActivity as Activity)
                            .actionType(SelectActionType.FORWARDING)
                            .supportCustomerTitle(true)
                            .messages(listOf(it))
                            .canChooseOwn(false)
                            .start()
                    }
                    is String -> {
                        ChooseActivity.intent(mBaseActivity as Activity)
                            .isSingle(true)
                            .actionType(SelectActionType.SEND_FILE)
                            .canChooseOwn(false)
                            .imageFile(it)
                            .start()
                    }
                }
            }, {
                mBaseActivity!!.hideTipsDialog()
                MLog.e("transfer error:${it ?.message}")
            })
    }

    /**
     * Downloads the image to a file on the io thread and copies it into the gallery, with the
     * watermark if one is set. The outcome is reported as a tip on the main thread.
     */
    private fun saveToLocal() {
        val subscribe = Observable.just(mDataFetcher!!.invoke())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                mBaseActivity?.showLoading()
            }.map {
                val source = it.first
                // An IMMessage is loaded through its IM URI, with the message passed as an
                // IMUriLoader option. The timestamp query parameter makes every request's model
                // string different.
                if (source is IMMessage) {
                    val options = RequestOptions()
                        .set(IMUriLoader.MSG, source)
                    // An Int second value is passed on as the THUM option; any other type is
                    // ignored.
                    if (it.second is Int) {
                        options.set(IMUriLoader.THUM, it.second as Int)
                    }
                    val imUri = McUri.toImUri(source)
                        .appendQueryParameter("timestamp", System.currentTimeMillis().toString()).build()
                    val future = Glide.with(context)
                        .download(imUri.toString())
                        .apply(options)
                        .submit()
                    future.get()
                } else {
                    // A non-message source is handed to Glide as it is, so it must be a model
                    // Glide can download.
                    val future = Glide.with(context)
                        .download(source)
                        .submit()
                    future.get()
                }
            }
            .map {
                // mutate() keeps the drawing of the watermark from changing state shared with
                // other users of the same drawable.
                GalleryUtil.saveImageToGallery(context, it.absolutePath, mWaterDrawable?.mutate())
            }
            .compose(mBaseActivity!!.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mBaseActivity!!.showTips(2, mBaseActivity!!.getString(R.string.p_session_save_to_gallery_success))
            }, {
                MLog.e(it)
                mBaseActivity!!.showTips(3, mBaseActivity!!.getString(R.string.p_session_save_to_gallery_failed))
            })
    }

    private fun addFav() {
        // There is no observeOn, so the Favorites call runs on the io thread. Nothing appears in
        // the UI on success.
        val subscribe = Observable.just(mDataFetcher!!.invoke())
            .subscribeOn(Schedulers.io())
            .compose(mBaseActivity!!.bindToLifecycle())
            .subscribe({
                val source = it.first
                // A message is added with the "name" extra from the activity's intent. Otherwise
                // second must be a ServiceInfo, and source.toString() is passed with it. Any other
                // data is ignored.
                if (source is IMMessage) {
                    Favorites.getInstance(context).addFavorite(mBaseActivity!!, mBaseActivity!!.intent.getStringExtra("name"), null, source)
                } else if (it.second is ServiceInfo) {
                    Favorites.getInstance(context).addFavorite(mBaseActivity!!, source.toString(), it.second as ServiceInfo)
                }
            }, {
                MLog.e("addFav error:${it?.message}")
            })
    }

    /**
     * Scans the detect view for a QR code and adds the QR option when one is found.
     */
    private fun detectQrCode() {
        // drawToBitmap renders the view's current contents on the io thread, and it throws if the
        // view has not been laid out. That error only reaches the log.
        mQrCodeDisposable = Observable.just(mDetectView!!)
            .subscribeOn(Schedulers.io())
            .compose(mBaseActivity!!.bindToLifecycle())
            .map {
                mQrResult = CodeUtils.analyzeBitmap(context, it.drawToBitmap())
                // The map step returns a lambda instead of the Result directly. A null Result is
                // not a valid RxJava item, so the lambda lets the subscriber check for null.
                val result: () -> Result? = {
                    mQrResult
                }
                result
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The count is read before the add, so the new item's index equals the old count.
                // With 3 options, the QR entry is inserted at index 3.
                val itemCount = mOptionAdapter.itemCount
                if (it.invoke() != null) {
                    mOptions.add(Option(context, R.string.photo_view_action_more_qr))
                    mOptionAdapter.notifyItemInserted(itemCount)
                }
            }, {
                MLog.e("detectQrCode error:${it ?.message}")
            })
    }

    private fun analyzeQrCode() {
        // Uses the cached result of the last scan; with no code found, choosing this does nothing.
        val result = mQrResult
        if (result != null) {
            MideaScanCallback(context).onAnalyzeSuccess(null, result)
        }
    }

    /**
     * Equality and hash use only id; context is ignored, so options with the same string resource
     * count as equal. toString resolves that resource to its text.
     */
    class Option(val context: Context, var id: Int) {
        override fun toString(): String {
            return context.getString(id)
        }

        override fun equals(other: Any?): Boolean {
            return other is Option && other.id == this.id
        }

        override fun hashCode(): Int {
            return id
        }
    }
}
