/*
 * Shows a video message as a thumbnail with a progress button and a label that holds either the
 * file size or the duration, and follows that video's uploads and downloads. setMessage binds the
 * message, asks Glide for its file state to set the first button state and label, and loads the
 * thumbnail. A transfer listener, added to the global registry by setIsSender or download, gets
 * every transfer callback. It keeps only the ones for the bound message and drives setProcess on
 * the UI thread. When the context is a LifecycleOwner, the listener is removed on ON_DESTROY.
 */
package com.drarezo.session.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.FileState
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.imfile.error.ImFileException
import com.drarezo.mobile.sdk.R
import com.drarezo.util.FileUtils
import com.drarezo.util.MainThreadUtils
import com.drarezo.util.ToastUtils
import com.branoro.bean.ErrorTipBean
import com.branoro.glide.GlideApp
import com.branoro.glide.McUri
import com.branoro.glide.listener.ImImageRequestListener
import com.branoro.glide.model.IMUriLoader
import com.branoro.glide.target.FileStateInfoTarget
import com.branoro.transfer.GlobalTransferListener
import com.branoro.transfer.Transfer
import com.branoro.transfer.TransferListener
import com.branoro.transfer.TransferMethod
import com.branoro.transfer.TransferQuery
import com.branoro.transfer.TransferRequest
import com.branoro.transfer.TransferStateInfo
import com.branoro.widget.VideoProgressButton

class VideoView : FrameLayout, LifecycleObserver {
    /**
     * Message currently bound by setMessage; while it is null, download and pause do nothing and
     * valid has no message to write progress into.
     */
    private var mMsg: IMMessage? = null
    /**
     * One listener instance is kept, so the isRegistered checks can stop it from being registered
     * twice in the global registry.
     */
    private val mListener: TransferListener
    /**
     * Decides in setProcess whether progress dims the thumbnail and hides the button, which
     * happens for the sender, or shows the button, which happens for the receiver.
     */
    private var mIsSender = false
    /**
     * ARGB colour with alpha 0x80 (128 of 255), a roughly half-transparent black laid over the
     * thumbnail as a mask.
     */
    private val mForeground: ColorDrawable = ColorDrawable(Color.parseColor("#80000000"))

    init {
        mListener = object : TransferListener {

            override fun onStart(request: TransferRequest, info: TransferStateInfo?) {
                // A null from valid means the callback is for another message or view, so it is
                // ignored.
                valid(request, info) ?: return
                MainThreadUtils.runOnUiThread { setProcess(VideoProgressButton.State.PROGRESS, info?.process ?: 0.0f) }
            }

            override fun onProcess(request: TransferRequest, info: TransferStateInfo?) {
                valid(request, info) ?: return
                MainThreadUtils.runOnUiThread { setProcess(VideoProgressButton.State.PROGRESS, info?.process ?: 0.0f) }
            }

            override fun onSuccess(request: TransferRequest, info: TransferStateInfo?) {
                val valid = valid(request, info) ?: return
                MainThreadUtils.runOnUiThread {
                    setProcess(VideoProgressButton.State.COMPLETE, info?.process ?: 1.0f)
                    // The duration is in milliseconds: 4500 becomes 4.5 + 1 = 5.5, which truncates
                    // to 5 and is formatted as "00:05".
                    val seconds = ((ImMessageFileHelper.getDuration(valid) / 1000f) + 1).toLong()
                    setSize(DateUtils.formatElapsedTime(seconds))
                }
            }

            override fun onFail(request: TransferRequest, throwable: Throwable?) {
                // valid gets null info here, so the bound message's stored progress is reset to 0
                // before the UI shows the error.
                valid(request, null) ?: return
                MainThreadUtils.runOnUiThread {
                    if (throwable is ImFileException) {
                        // Only ImFileException carries a code, which ErrorTipBean turns into a
                        // user-facing message; other failures just show the error state.
                        ToastUtils.showShort(context, ErrorTipBean.getErrorMsg(context, throwable.code.toString(), throwable.localizedMessage))
                    }
                    setProcess(VideoProgressButton.State.ERROR, 0f)
                }
            }

            override fun onCancel(request: TransferRequest) {
                valid(request, null) ?: return
                // Going back to START shows the size label again and removes the mask, so the
                // transfer can be started again.
                MainThreadUtils.runOnUiThread { setProcess(VideoProgressButton.State.START, 0.0f) }
            }

            // Returns the tagged message if the transfer belongs to the video shown here, otherwise null
            private fun valid(request: TransferRequest, info: TransferStateInfo?): IMMessage? {
                // A null tag is let through the first check, but the subtype check below then
                // rejects it.
                val msg = request.tag as IMMessage?
                if (mMsg != msg && msg != null) return null
                if (msg?.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_VIDEO && msg?.getMessageSubType() != MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO) return null
                val id = request.id
                val filePath = request.filePath
                // Downloads are matched by video id and uploads by local file path, because each
                // transfer method sets only the matching field.
                if (request.transferMethod == TransferMethod.DOWNLOAD && !TextUtils.equals(TransferQuery.videoId(msg), id)) return null
                if (request.transferMethod == TransferMethod.UPLOAD && !TextUtils.equals(TransferQuery.filePath(msg), filePath)) return null
                // The progress is written to the bound message only after the type and id checks
                // have matched this transfer.
                mMsg?.setProcess(info?.process ?: 0.0f)
                // Views that are detached from the window drop callbacks, so that no UI work is
                // done on a view that is not showing.
                return if (isAttachedToWindow) msg else null
            }
        }


    }

    /**
     * Generates the Java constructors (Context) and (Context, AttributeSet), both passing
     * defStyleAttr 0 to the constructor below.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates the child layout into this FrameLayout, so the findViewById calls below can
        // find the size, thumbnail and progress views.
        View.inflate(context, R.layout.p_session_layout_video_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoView, defStyleAttr, 0)
        // Attribute values 1 and 4 align the label to the start or end; the default 2 and any
        // other value centre it.
        val gravity = typedArray.getInt(R.styleable.VideoView_duration_gravity, 2)
        val sizeTv = findViewById<TextView>(R.id.size)

        when (gravity) {
            1 -> sizeTv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            4 -> sizeTv.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            else -> sizeTv.gravity = Gravity.CENTER
        }
        // The TypedArray is recycled only after the gravity has been read.
        typedArray.recycle()
        (findViewById<ImageView>(R.id.thumbnail)).isClickable = false
        // Without a LifecycleOwner context, onDestroy is never called automatically and the
        // listener stays registered.
        if (context is LifecycleOwner) (context as LifecycleOwner).getLifecycle().addObserver(this)
    }

    /**
     * Setting the role also registers the transfer listener, so progress updates reach a view that
     * has never called download.
     */
    fun setIsSender(isSender: Boolean) {
        this.mIsSender = isSender
        if (!GlobalTransferListener.isRegistered(mListener)) {
            GlobalTransferListener.register(mListener)
        }
    }

    fun setMessage(message: IMMessage) {
        mMsg = message

        // The file state is loaded with both caches turned off, so every bind reads the current
        // state and not a cached result.
        GlideApp.with(context)
                .`as`(FileState::class.java)
                .load(McUri.toGetFileStateUri(message))
                .apply(RequestOptions().set(IMUriLoader.MSG, message))
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(object : FileStateInfoTarget<View>(findViewById(R.id.progress_btn)) {
                    override fun onResourceReady(resource: FileState, transition: Transition<in FileState>?) {
                        val element = ImMessageFileHelper.elementFile(message)
                        message.serial()
                        when (resource) {
                            FileState.PROCESS -> {
                                setProcess(VideoProgressButton.State.PROGRESS, message.process)
                            }
                            FileState.DONE -> {
                                setProcess(VideoProgressButton.State.COMPLETE, message.process)
                                // element!! throws if the message has no file element; the states
                                // shown here all expect one.
                                val seconds = (element!!.duration / 1000f + 1).toLong()
                                setSize(DateUtils.formatElapsedTime(seconds))
                                val deliveryStateType = message.deliveryStateType
                                // A finished file whose send or upload failed still gets the dark
                                // mask, even though the button shows COMPLETE.
                                if (deliveryStateType == IMMessage.DeliveryState.MSG_SEND_FAILED || deliveryStateType == IMMessage.DeliveryState.FILE_UPLOAD_FAILED) {
                                    showMask(true)
                                }
                            }
                            FileState.ERROR -> {
                                setProcess(VideoProgressButton.State.ERROR, 0f)
                                setSize(FileUtils.byte2FitMemorySize(element!!.fSize))
                            }
                            // An expired file is shown the same way as an ordinary error: error
                            // state with the byte size.
                            FileState.ERROR_EXPIRE -> {
                                setProcess(VideoProgressButton.State.ERROR, 0f)
                                setSize(FileUtils.byte2FitMemorySize(element!!.fSize))
                            }
                            else -> {
                                // Any other state, such as not yet downloaded, shows the start
                                // button with the formatted file size.
                                setProcess(VideoProgressButton.State.START, message.process)
                                setSize(FileUtils.byte2FitMemorySize(element!!.fSize))
                            }
                        }
                    }
                })
        // The thumbnail request has its own listener, which is given the expiry and bucket-error
        // tip strings.
        GlideApp.with(context)
                .load(McUri.toImUri(message)
                        .build())
                .apply(RequestOptions().set(IMUriLoader.MSG, message))
                .placeholder(R.drawable.wrap_default_image_placeholder)
                .error(R.drawable.wrap_default_image_load_failed)
                .centerCrop()
                .listener(ImImageRequestListener(findViewById(R.id.thumbnail),
                        R.string.p_session_file_expire_tips, R.string.p_session_file_bucket_error_tips))
                .into(findViewById<ImageView>(R.id.thumbnail))
    }

    /**
     * Sets the button state first, then the visibility of the label, the percentage text and the
     * mask for that state; the sender and receiver differ only in the button and the mask.
     */
    fun setProcess(state: VideoProgressButton.State, process: Float) {
        val button = findViewById<VideoProgressButton>(R.id.progress_btn)
        button.state = state
        if (state === VideoProgressButton.State.START) {
            if (mIsSender) button.visibility = VISIBLE
            (findViewById<TextView>(R.id.size)).visibility = VISIBLE
            (findViewById<TextView>(R.id.process_tv)).visibility = GONE
            (findViewById<FrameLayout>(R.id.thumbnail_wrapper)).foreground = null
        } else if (state === VideoProgressButton.State.PROGRESS) {
            (findViewById<TextView>(R.id.process_tv)).text = "${(process * 100).toInt()}%"
            // process runs from 0 to 1: for example 0.42 is shown as "42%" and passed to the
            // button unchanged.
            findViewById<VideoProgressButton>(R.id.progress_btn).process = process
            (findViewById<TextView>(R.id.process_tv)).visibility = VISIBLE
            (findViewById<TextView>(R.id.size)).visibility = GONE
            // While a sender is uploading, the button is hidden and the thumbnail is dimmed, so
            // the percentage text alone shows progress.
            if (mIsSender) {
                (findViewById<FrameLayout>(R.id.thumbnail_wrapper)).foreground = mForeground
                (findViewById<VideoProgressButton>(R.id.progress_btn)).visibility = GONE
            } else {
                (findViewById<VideoProgressButton>(R.id.progress_btn)).visibility = VISIBLE
            }
        } else {
            // The button is shown again here because PROGRESS may have hidden it for the sender.
            if (mIsSender) {
                (findViewById<VideoProgressButton>(R.id.progress_btn)).visibility = VISIBLE
            }
            if (state === VideoProgressButton.State.COMPLETE) {
                if (mIsSender) {
                    (findViewById<FrameLayout>(R.id.thumbnail_wrapper)).foreground = null
                }
            } else if (state === VideoProgressButton.State.ERROR) {
                if (mIsSender) {
                    (findViewById<FrameLayout>(R.id.thumbnail_wrapper)).foreground = mForeground
                }
            }
            (findViewById<TextView>(R.id.process_tv)).visibility = GONE
            (findViewById<TextView>(R.id.size)).visibility = VISIBLE
        }
    }

    /**
     * Sets the mask directly, without changing the button state.
     */
    fun showMask(show: Boolean) {
        (findViewById<FrameLayout>(R.id.thumbnail_wrapper)).foreground = if (show) mForeground else null
    }

    fun setSize(sizeStr: String?) {
        (findViewById<TextView>(R.id.size)).text = sizeStr
    }

    /**
     * True only when the thumbnail's file_expire tag equals true; a missing or non-boolean tag
     * gives false.
     */
    val isFileExpire: Boolean
        get() = true == findViewById<ImageView>(R.id.thumbnail).getTag(R.id.file_expire)

    val isFileBucketError: Boolean
        get() = true == findViewById<ImageView>(R.id.thumbnail).getTag(R.id.file_bucket_error)

    /**
     * Registers the listener before starting, so the download's callbacks are not missed.
     */
    fun download() {
        if (mMsg == null) return
        if (!GlobalTransferListener.isRegistered(mListener)) {
            GlobalTransferListener.register(mListener)
        }
        // The download is keyed by the same video id that valid compares against.
        Transfer.start(Transfer.download(mMsg!!, TransferQuery.videoId(mMsg!!)).build())
    }

    fun pause() {
        // Only downloads are cancelled; the listener then sets the START state through onCancel.
        if (mMsg != null) Transfer.cancelDownload(mMsg!!)
    }

    /**
     * Runs only when the constructor added this view as an observer of a LifecycleOwner context.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        GlobalTransferListener.unregister(mListener)
    }

    /**
     * Unlike the XML attribute, this takes a Gravity value directly.
     */
    fun setDurationGravity(gravity: Int) {
        val size = findViewById<TextView>(R.id.size)
        size.gravity = gravity
    }
}
