/*
 * Previews a cover image by name and lets the user confirm it. The image loads only when show()
 * runs: a loading dialog appears, Glide fetches the cover's full URL into the icon view, and the
 * isLoading flag tells the loading dialog's dismiss handler whether the user aborted. A failed
 * load shows a toast and closes this dialog, and closing this dialog in turn closes any loading
 * dialog that is still open.
 */
package com.branoro.luckymoney.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.branoro.luckymoney.R
import com.branoro.luckymoney.model.LMCoverInfo
import com.branoro.luckymoney.utils.AppUtil
import com.branoro.luckymoney.widget.AlphaTextView

class LMCoverSelectedDialog(activity: Activity, lmCoverInfo: LMCoverInfo, onClickListener: View.OnClickListener) : Dialog(activity, R.style.LM_DialogStyle) {
    lateinit var mActivity: Activity
    lateinit var lmLoadingDialog: LMLoadingDialog
    lateinit var mLMCoverInfo: LMCoverInfo
    /**
     * True only between the start of the Glide request and either of its callbacks.
     */
    private var isLoading = false
    override fun show() {
        super.show()
        lmLoadingDialog = LMLoadingDialog(mActivity)
        // Closing the loading dialog while the cover is still loading closes this dialog too
        lmLoadingDialog.setOnDismissListener { d ->
            if (isLoading) {
                dismiss()
            }
        }
        lmLoadingDialog.show()
        isLoading = true
        Glide.with(mActivity.applicationContext)
                .load(mLMCoverInfo.getCoverFullUrl())
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // Cleared before the loading dialog is dismissed, so its dismiss listener
                        // does not treat this as a user cancel; the explicit dismiss below closes
                        // this dialog instead.
                        isLoading = false
                        lmLoadingDialog.dismiss()
                        AppUtil.showToastInCenterShort(mActivity, mActivity.getString(R.string.lm_load_photo_failed))
                        dismiss()
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        isLoading = false
                        lmLoadingDialog.dismiss()
                        // Returning false lets Glide go on with its normal handling, so the
                        // drawable is still set on the image view.
                        return false
                    }
                })
                .into(findViewById<AppCompatImageView>(R.id.iv_icon))
    }

    init {
        mActivity = activity
        mLMCoverInfo = lmCoverInfo
        setContentView(R.layout.lm_dialog_cover_selected)
        val layoutRoot = findViewById<LinearLayout>(R.id.layout_root)
        // Tapping anywhere on the root layout closes the dialog without confirming.
        layoutRoot.setOnClickListener { dismiss() }
        val tvName = findViewById<AppCompatTextView>(R.id.tv_name)
        tvName.text = lmCoverInfo.name
        val tvSure = findViewById<AlphaTextView>(R.id.tv_sure)
        tvSure.setOnClickListener { view ->
            dismiss()
            onClickListener?.onClick(view)
        }
        setOnDismissListener {
            // The loading dialog is created only in show(), so a dismiss before any show finds it
            // uninitialized, and this check avoids an exception.
            if (this::lmLoadingDialog.isInitialized && lmLoadingDialog.isShowing) {
                lmLoadingDialog.dismiss()
            }
        }
    }
}
