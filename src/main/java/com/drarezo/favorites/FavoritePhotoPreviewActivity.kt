/*
 * Shows one favorited image full screen, opened with a shared-element transition, and offers
 * forwarding, saving, deleting and editing it. onCreate reads the Favorite from the intent, wires
 * the more menu, the watermark, the edit action and the gestures, then calls loadImage, which runs
 * again on every configuration change. For an IM message, loadImage checks off the main thread
 * whether the original file has been transferred; if not, it shows the thumbnail and a button that
 * loads the original, and subscribeFileState turns file-bus events into progress text on that
 * button. transfer and delete run Rx chains bound to the activity lifecycle, and a successful
 * delete hands the favorite back to the caller as the result.
 */
package com.drarezo.favorites

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.TransitionInflater
import android.util.Pair
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.drarezo.base.StatusBarUtil
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.contacts.choose.SelectActionType
import com.drarezo.decorate.getImageWaterMark
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.imfile.RxFileBus
import com.drarezo.imfile.api.IMFileEvent
import com.drarezo.log.MLog
import com.drarezo.muc.api.MucSdk
import com.drarezo.pictureprocess.IMGEditActivity
import com.drarezo.session.widget.biv.BigImageViewer
import com.drarezo.session.widget.biv.loader.ImageLoader
import com.drarezo.session.widget.biv.loader.ImageOptions
import com.drarezo.session.widget.biv.loader.glide.GlideImageLoader
import com.drarezo.session.widget.biv.loader.glide.GlideImageViewFactory
import com.drarezo.util.FileUtils
import com.drarezo.util.ToastUtils
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.mobile.sdk.R
import com.branoro.activity.McBaseActivity
import com.branoro.bean.UserAppAccess
import com.branoro.glide.McUri
import com.branoro.glide.model.IMUriLoader
import com.branoro.transfer.TransferQuery
import com.branoro.widget.watermark.WaterContainer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.p_favorites_activity_photo_preview.*
import java.io.File

class FavoritePhotoPreviewActivity : McBaseActivity() {
    /**
     * Assigned once in onCreate from EXTRA_FAVORITE; every listener and loadImage read it, so it
     * must be set before any of them can run.
     */
    private lateinit var favorite: Favorite

    override fun hasActionbar(): Boolean {
        return false
    }

    /**
     * Both bars are made transparent so the image can draw edge to edge behind them.
     */
    override fun initStatusBar() {
        StatusBarUtil.transparentFullscreenStatusBar(this)
        StatusBarUtil.transparentNavigationBar(this)
    }

    override fun disableConvertActivityFromTranslucent(): Boolean {
        return false
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared-element transitions exist only from API 21; on older devices the screen opens
        // without the animated image.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.sharedElementEnterTransition = TransitionInflater.from(this).inflateTransition(R.transition.subsampling_scale_image_transition)
            window.sharedElementEnterTransition.addListener(object : android.transition.Transition.TransitionListener {

                override fun onTransitionStart(transition: android.transition.Transition) {
                }

                // When the enter transition ends, a GIF drawable is made visible with restart so
                // its animation plays from the start once the image has settled. The listener then
                // removes itself, so this runs only once per launch.
                override fun onTransitionEnd(transition: android.transition.Transition) {
                    if (image_view.innerImageView is ImageView) {
                        val innerImageView = (image_view.innerImageView as ImageView)
                        if (innerImageView.drawable is GifDrawable) {
                            val drawable = (image_view.innerImageView as ImageView).drawable as GifDrawable
                            drawable.setVisible(true, true)
                        }
                    }
                    window.sharedElementEnterTransition.removeListener(this)
                }

                override fun onTransitionCancel(transition: android.transition.Transition) {
                }

                override fun onTransitionPause(transition: android.transition.Transition) {
                }

                override fun onTransitionResume(transition: android.transition.Transition) {
                }
            })
        }

        // The image loader is initialized before the layout containing image_view is inflated and
        // before any showImage call uses it.
        BigImageViewer.initialize(GlideImageLoader.with(applicationContext))
        setContentView(R.layout.p_favorites_activity_photo_preview)
        // This name must match TRANSITION_IMAGE, which start and startForResult pair with the
        // source view for the scene transition.
        ViewCompat.setTransitionName(image_view, TRANSITION_IMAGE)
        // The !! throws if the extra is missing, so this screen can only be opened with a
        // Favorite.
        favorite = intent.getParcelableExtra<Favorite>(EXTRA_FAVORITE)!!
        // Delete is offered unless the caller passed false; startForResult never puts this extra,
        // so it defaults to true there.
        val actions = if (intent.getBooleanExtra(EXTRA_CAN_DELETE, true)) {
            intArrayOf(R.string.photo_view_action_more_transfer,
                    R.string.photo_view_action_more_save,
                    R.string.photo_view_action_more_delete)
        } else {
            intArrayOf(R.string.photo_view_action_more_transfer,
                    R.string.photo_view_action_more_save)
        }
        // more_btn calls this lambda, so the flag is read at that moment: 1 while download_btn is
        // visible (only the thumbnail is loaded), 0 once the original is shown.
        more_btn.bind(this, {
            Pair<Any, Any>(favorite.serial()!!, if (download_btn.visibility == View.VISIBLE) 1 else 0)
        }, actions, image_view)
        // Runs on each access refresh; the watermark is applied only when image watermarking is
        // enabled and a user can log in, and the same drawable is handed to more_btn.
        UserAppAccess.addObserver(lifecycle, object : UserAppAccess.Observer{
            override fun refreshAccess() {
                if (UserAppAccess.hasImageWaterMark() && MucSdk.canLogin()) {
                    WaterContainer.wrap(image_view, getImageWaterMark(context, MucSdk.uid(), MucSdk.curUserInfo().name))
                    more_btn.setWaterDrawable(WaterContainer.getWaterDrawable(image_view))
                }
            }
        })
        // Editing is possible only for favorites whose serial() is an IMMessage; for other
        // favorites the tap does nothing.
        action_edit.setOnClickListener {
            if (favorite.serial() is IMMessage) {
                val message = favorite.serial() as IMMessage
                val requestOptions = RequestOptions()
                        .set(IMUriLoader.MSG, message)
                // download_btn being visible means the original has not been loaded, so the THUM
                // option is set to request the thumbnail file.
                val isOrigin: Int? = if (download_btn.visibility == View.VISIBLE) 1 else 0
                if (isOrigin == 1) {
                    requestOptions.set(IMUriLoader.THUM, isOrigin)
                }
                // The timestamp parameter makes each tap's URI distinct from earlier requests for
                // the same message.
                val uri = McUri.toImUri(message)
                        .appendQueryParameter("timestamp", System.currentTimeMillis().toString()).build()
                // submit().get() blocks until Glide has the file, so it runs on the IO scheduler;
                // the resulting path opens the editor on the main thread.
                Observable.fromCallable {
                    Glide.with(this)
                            .asFile()
                            .load(uri)
                            .apply(requestOptions)
                            .submit()
                            .get().path
                }.subscribeOn(Schedulers.io())
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { s: String ->
                            IMGEditActivity.startForResultOptions(
                                activity, s,
                                getString(R.string.p_session_done))
                        }
            }
        }

        more_btn.setOnForwardListener {
            transfer()
        }
        more_btn.setOnDeleteListener {
            delete()
        }
        // A tap closes the screen like Back, and a long press opens the same menu as the more
        // button.
        image_view.setOnClickListener { v: View? -> onBackPressed() }
        image_view.setOnLongClickListener {
            more_btn.performClick()
        }
        // A failed load shows the reload drawable, and tapping it retries the load.
        image_view.failureImage = ContextCompat.getDrawable(context, R.drawable.wrap_default_image_reload)
        image_view.setTapToRetry(true)
        image_view.setImageViewFactory(GlideImageViewFactory())
        // The progress bar covers each load, and the edit action appears only after a successful
        // load, so it stays hidden while every load fails.
        image_view.setImageLoaderCallback(object : ImageLoader.Callback {
            override fun onCacheHit(imageType: Int, image: File) {}
            override fun onCacheMiss(imageType: Int, image: File) {}
            override fun onStart() {
                progress_bar.visibility = View.VISIBLE
            }

            override fun onFinish() {
                progress_bar.visibility = View.GONE
            }

            override fun onSuccess(image: File) {
                action_edit.visibility = View.VISIBLE
            }

            override fun onFail(error: Exception) {}
            override fun onProgress(progress: Int) {}
        })
        image_view.setInitScaleType(9)
        loadImage()
    }

    /**
     * The open menu is dismissed and the image is reloaded so it is laid out for the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        more_btn.dismissOption()
        loadImage()
    }

    /**
     * Non-IM favorites are shown straight from their string form; IM messages first need the
     * transfer check below.
     */
    private fun loadImage() {
        if (favorite.serial() is IMMessage) {
            val message = favorite.serial() as IMMessage
            Observable.fromCallable {
                // TransferQuery.isOk is called on the IO scheduler and its answer is delivered on
                // the main thread.
                TransferQuery.isOk(message)
            }.subscribeOn(Schedulers.io()).compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ isOk: Boolean ->
                        if (isOk) {
                            // The original is available, so the full image is shown and the "view
                            // original" button is hidden.
                            image_view.showImage(McUri.toImUri(message).build(),
                                    ImageOptions().set(IMUriLoader.MSG, message))
                            download_btn.visibility = View.GONE
                        } else {
                            // The original is not available yet, so the thumbnail is requested
                            // with thum=1.
                            image_view.showImage(McUri.toImUri(message)
                                    .appendQueryParameter("thum", "1").build(),
                                    ImageOptions().set(IMUriLoader.MSG, message))
                            // The button text is the check-original tip filled with the element
                            // file's size made readable by byte2FitMemorySize.
                            download_btn.text = String.format(getString(R.string.check_origin_photo_tip), FileUtils.byte2FitMemorySize(ImMessageFileHelper.elementFile(message).fSize))
                            download_btn.setOnClickListener {
                                // Setting tag to true marks this message so subscribeFileState's
                                // filter accepts its file events; the timestamp makes this a new
                                // request for the original image.
                                message.tag = true
                                image_view.showImage(McUri.toImUri(message)
                                        .appendQueryParameter("timestamp", System.currentTimeMillis().toString())
                                        .build(),
                                        ImageOptions().set(IMUriLoader.MSG, message))
                            }
                            subscribeFileState(message)
                            download_btn.visibility = View.VISIBLE
                        }
                    }, { throwable: Throwable -> MLog.e(throwable) })
        } else {
            // The favorite's string form is parsed as the image URI and shown without loader
            // options.
            image_view.showImage(Uri.parse(favorite.serial().toString()), null)
        }
    }


    //当前的是原图，在加载中要显示进度
    fun subscribeFileState(msg: IMMessage) {
        // Listens to every IMFileEvent on the main thread until the activity lifecycle ends the
        // subscription.
        RxFileBus.getDefault()
                .toObservable(IMFileEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<IMFileEvent>())
                .subscribe({ imFileEvent: IMFileEvent ->
                    val imMessage = imFileEvent.request.tag as IMMessage?
                    if (imMessage?.tag == true && TextUtils.equals(msg.mid, imMessage?.mid)) {
                        // Only events whose request tag is an IMMessage marked by the download
                        // button and having the same mid as msg reach here.
                        when (imFileEvent.state) {
                            IMFileEvent.STATE.PRE -> {
                                download_btn!!.text = "0%"
                            }
                            IMFileEvent.STATE.PROCESS -> {
                                // process is a fraction: for example 0.456 becomes 45.6, truncated
                                // by toInt to 45, shown as "45%".
                                download_btn!!.text = (imFileEvent.imFileTask.process * 100).toInt().toString() + "%"
                            }
                            IMFileEvent.STATE.DONE -> {
                                download_btn!!.visibility = View.GONE
                            }
                            IMFileEvent.STATE.ERROR -> {
                                // An error restores the size tip so the user can tap the button
                                // again.
                                download_btn!!.text = String.format(getString(R.string.check_origin_photo_tip), FileUtils.byte2FitMemorySize(ImMessageFileHelper.elementFile(msg).fSize))
                            }
                            else -> {
                            }
                        }
                    }
                }
                ) { throwable: Throwable? -> MLog.e(throwable) }
    }

    private fun transfer() {
        // toMessage may return null; then nothing is sent and a send-failed toast is shown.
        val observable = favorite.toMessage(context)
        if (observable != null) {
            // The loading dialog appears on subscribe; on success the chooser opens with this
            // single message and without the user's own chat.
            observable
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ imMessage ->
                    hideTipsDialog()
                    ChooseActivity.intent(activity)
                        .actionType(SelectActionType.FORWARDING)
                        .supportCustomerTitle(true)
                        .messages(listOf(imMessage))
                        .canChooseOwn(false)
                        .start()
                }) { throwable: Throwable ->
                    MLog.e(throwable)
                    hideTipsDialog()
                    // Only an ImageDownloadError gets a toast; other errors are just logged after
                    // the dialog closes.
                    if (throwable is ImageDownloadError) {
                        ToastUtils.showShort(context, getString(R.string.p_favorites_download_failed))
                    }
                }
        } else {
            ToastUtils.showShort(context, getString(R.string.p_favorites_send_failed))
        }
    }

    private fun delete() {
        // The favorite is deleted by its id alone, through a one-element array.
        Favorites.getInstance(context)
                .delFavorite(*arrayOf(favorite.id))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<Result<*>>(context) {
                    override fun onSuccess(result: Result<*>) {
                        showTips(2, getString(R.string.p_favorites_delete_success))
                        // The 500 ms delay lets the success tip be seen before finishing; the
                        // result carries the favorite so the caller can drop it from its list.
                        postDelayed({
                            val intent = Intent()
                            intent.putExtra(EXTRA_FAVORITE, favorite)
                            setResult(RESULT_OK, intent)
                            finish()
                        }, 500L)
                    }

                    // On failure only the loading dialog is closed and the screen stays open.
                    override fun onFailed(e: Throwable) {
                        hideTipsDialog()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the outstanding loads of the loader set up in onCreate, so none finish against a
        // destroyed view.
        BigImageViewer.imageLoader().cancelAll()
    }

    companion object {
        /**
         * These keys are shared by the starters, onCreate and the result intent from delete.
         */
        const val EXTRA_FAVORITE = "favorite"
        const val EXTRA_CAN_DELETE = "canDelete"
        const val TRANSITION_IMAGE = "image"

        /**
         * canDelete is written into the intent and defaults to true; the scene animation is used
         * only on API 21 and above.
         */
        fun start(context: Activity, view: View, favorite: Favorite, canDelete: Boolean = true) {
            val intent = Intent(context, FavoritePhotoPreviewActivity::class.java)
            intent.putExtra(EXTRA_FAVORITE, favorite)
            intent.putExtra(EXTRA_CAN_DELETE, canDelete)
            if (Build.VERSION.SDK_INT >= 21) {
                val options = ActivityOptions.makeSceneTransitionAnimation(context, Pair.create<View, String>(view, TRANSITION_IMAGE)).toBundle()
                context.startActivity(intent, options)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Launched through the Fragment so the result from delete is delivered to that fragment;
         * no canDelete extra is put, so onCreate falls back to offering delete.
         */
        fun startForResult(context: Fragment, view: View, favorite: Favorite, requestCode: Int) {
            val intent = Intent(context.activity, FavoritePhotoPreviewActivity::class.java)
            intent.putExtra(EXTRA_FAVORITE, favorite)
            if (Build.VERSION.SDK_INT >= 21) {
                val options = ActivityOptions.makeSceneTransitionAnimation(context.activity, Pair.create<View, String>(view, TRANSITION_IMAGE)).toBundle()
                context.startActivityForResult(intent, requestCode, options)
            } else {
                context.startActivityForResult(intent, requestCode)
            }
        }
    }
}
