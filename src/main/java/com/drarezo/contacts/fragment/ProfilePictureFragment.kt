/*
 * Shows a user's avatar full screen in a zoomable PhotoView laid over the activity content, and
 * lets a long press save it to the gallery. The companion show function puts uid, appkey and
 * forceUpdate in the arguments, which a viewer rebuilt after a rotation or a process restore keeps,
 * and sets the placeholder directly, before the transaction. The image loads through Glide, falls
 * back to the tapped view's drawable on error, and is keyed by a uid@appkey signature. Saving
 * first requests WRITE_EXTERNAL_STORAGE, then hands the contact's file to the gallery on an IO
 * thread. A tap, or finishing a save attempt, pops the back stack to close the viewer.
 */
package com.drarezo.contacts.fragment

import android.Manifest
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.github.chrisbanes.photoview.PhotoView
import com.drarezo.base.BaseFragment
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ResUtils
import com.drarezo.util.ToastUtils
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil
import com.branoro.glide.McUri
import com.branoro.glide.signature.AvatarSignature
import com.branoro.utils.GalleryUtil
import com.drarezo.widget.dialog.McActionSheet
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ProfilePictureFragment : BaseFragment() {
    val uid: String get() = requireArguments().getString("uid")!!
    val appkey: String? get() = requireArguments().getString("appkey")
    val forceUpdate: Boolean get() = requireArguments().getBoolean("forceUpdate")

    /**
     * This is the image shown if loading fails. show sets it to the tapped ImageView's drawable,
     * and onViewCreated falls back to the default profile icon when that is null, as it is in a
     * rebuilt viewer.
     */
    var placeHolder: Drawable? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return PhotoView(container!!.context).apply {
            // The ARGB literal has alpha 0x80, giving a half-transparent black. toInt is needed
            // because the literal exceeds Int.MAX_VALUE and is therefore a Long.
            setBackgroundColor(0x80000000.toInt())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap anywhere closes the viewer by popping the back-stack entry that show added.
        view.setOnClickListener {
            fragmentManager?.popBackStack()
        }
        view.setOnLongClickListener {
            val actionSheetAdapter = McActionSheet.ListAdapter(*arrayOf(getString(R.string.p_contacts_save_profile_picture)))
            actionSheetAdapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<String> {
                override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder, s: String) {
                    sheet.dismiss()
                    // The permission result is observed on an IO thread, so storeInLocal runs off
                    // the main thread.
                    RxPermissions(activity!!)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .observeOn(Schedulers.io())
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(b: Boolean) {
                                    if (b) {
                                        storeInLocal()
                                    } else {
                                        ToastUtils.showShort(this@ProfilePictureFragment.context!!, R.string.mc_request_external_storage)
                                    }

                                }
                            })
                }
            })


            McActionSheet.Builder()
                    .setAdapter(actionSheetAdapter)
                    .build()
                    .show(fragmentManager)
            // Returning true consumes the long press, so the tap listener does not also fire.
            true
        }
        // Only when forceUpdate is set does this ask GlideUtil to clear its request for this uid
        // and appkey before the new load.
        if (forceUpdate) {
            GlideUtil.clearRequest(view.context, uid, appkey)
        }
        if (placeHolder == null) {
            placeHolder = ContextCompat.getDrawable(view.context, R.drawable.wrap_default_profile_icon)
        }
        // Loads by the user's McUri, with a large spinning progress drawable in the theme's
        // primary colour as the placeholder. The signature string uid@appkey keys the cached image
        // per contact; for example, uid u1 with a null appkey gives u1@null.
        GlideApp.with(view.context).load(McUri.toUserUri(uid, appkey).build()).placeholder(
                CircularProgressDrawable(view.context).apply {
                    setStyle(CircularProgressDrawable.LARGE)
                    setColorSchemeColors(ResUtils.getAttrColor(view.context, R.attr.colorPrimary))
                    start()
                }
        )
                .error(placeHolder)
                .signature(AvatarSignature(view.context, "$uid@$appkey"))
                .into(view as ImageView)
    }

    /**
     * Saves the file that GlideUtil returns for this contact into the gallery and shows a toast
     * with its path. Any exception gives a failure toast instead. The finally block closes the
     * viewer whether or not saving worked.
     */
    internal fun storeInLocal() {
        try {
            val outputFile = GlideUtil.getContactHeadFile(requireContext(), uid, appkey)
            GalleryUtil.saveImageToGallery(requireContext(), outputFile.path)
            ToastUtils.showShort(requireContext(), getString(R.string.mc_hit_save_success) + outputFile.path)
        } catch (e: Exception) {
            MLog.e(e)
            ToastUtils.showShort(requireContext(), R.string.mc_hit_save_failed)
        } finally {
            fragmentManager?.popBackStack()
        }
    }

    companion object {

        @JvmStatic
        fun show(fragmentActivity: FragmentActivity, view: ImageView, uid: String, appkey: String?, forceUpdate: Boolean = false) {
            fragmentActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(android.R.id.content, ProfilePictureFragment().apply {
                        arguments = bundleOf("uid" to uid, "appkey" to appkey, "forceUpdate" to forceUpdate)
                        this.placeHolder = view.drawable
                    }).addToBackStack(null).commit()
        }
    }
}
