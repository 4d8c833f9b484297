/*
 * Builds and handles app shortcuts: a long-press popup menu on a workplace module, pinning that
 * module to the home screen, and four fixed dynamic launcher shortcuts. Every launcher shortcut
 * opens McLaunchActivity with an IDENTIFIER extra, and that activity passes its intent to start,
 * which sends the user to search, organization, scan or my-QR-code, or looks the identifier up as
 * a module. Pinning loads the module icon on a background pool, then hands the bitmap to the main
 * thread to add the shortcut. All members live in the companion object, so they are called
 * statically and keep no state between calls.
 */
package com.drarezo.start.bean

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.drarezo.app.activity.ModuleDetailActivity
import com.drarezo.app.activity.V5AppStoreActivity
import com.drarezo.base.AppManager
import com.drarezo.base.StatusBarUtil
import com.drarezo.contacts.activity.OrganizationActivity
import com.drarezo.datatrace.TraceReport
import com.drarezo.log.MLog
import com.drarezo.me.activity.MyQrCodeActivity
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.search.V5SearchActivity
import com.drarezo.session.widget.sessionshortcut.SessionShortcutAdapter
import com.drarezo.session.widget.sessionshortcut.SessionShortcutType
import com.drarezo.session.widget.sessionshortcut.SessionShortcutType.SHORTCUT_ADD_TO_DESKTOP
import com.drarezo.session.widget.sessionshortcut.SessionShortcutType.SHORTCUT_MODULE_DETAIL
import com.drarezo.session.widget.sessionshortcut.SessionShortcutType.SHORTCUT_REMOVE_SORT
import com.drarezo.start.activity.McLaunchActivity
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.MMKVExtension
import com.drarezo.util.ScreenUtils
import com.drarezo.util.SizeUtils
import com.drarezo.util.ToastUtils
import com.branoro.bean.ModuleUIHelper
import com.branoro.brcode.activity.CaptureActivity
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.utils.AppUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlin.math.abs

class ShortcutHelper {

    companion object {
        /**
         * These four values serve both as the ShortcutInfo ids and as the IDENTIFIER extra values
         * that start matches against, so changing one changes both sides at once.
         */
        private const val IDENTIFIER_SCAN = "mc://com.drarezo.shortcut.scan"
        private const val IDENTIFIER_SEARCH = "mc://com.drarezo.shortcut.search"
        private const val IDENTIFIER_ORG = "mc://com.drarezo.shortcut.org"
        private const val IDENTIFIER_MYQRCODE = "mc://com.drarezo.shortcut.myqrcode"

        /**
         * Intent extra key that carries a shortcut identifier from the launcher into start; values
         * not among the fixed four are treated as module identifiers.
         */
        const val IDENTIFIER = "identifier"

        /**
         * Emits exactly one bitmap: the module icon, or the default drawable if loading fails.
         */
        private fun iconObservable(context: Context, icon: String): Observable<Bitmap> {
            return Observable.just(icon)
                    .map {
                        // Glide's submit().get() blocks until the image is ready, which is why the
                        // observable is subscribed on AppUtil.appPool() and not on the caller's
                        // thread.
                        try {
                            return@map GlideApp.with(context)
                                    .asBitmap()
                                    .load(icon)
                                    .transform(GlideUtil.createProfileTransform(context))
                                    .override(100, 100)
                                    .submit()
                                    .get()
                        } catch (e: Exception) {
                            // Any exception while loading, including a bad icon string, falls back
                            // to the bundled default so the pin flow still gets an icon.
                            return@map BitmapFactory.decodeResource(context.resources, R.drawable.p_start_shortcut_default)
                        }
                    }
                    .subscribeOn(AppUtil.appPool())

        }

        /**
         * Inflates a vertical list of actions, dims the anchor's icon while it is open and places
         * the popup above or below the anchor; isMove adds the remove/sort row.
         */
        private fun showOptionDialog(context: Context, anchorView: View, callback: OptionCallback?, isMove: Boolean) {
            val contentView = LayoutInflater.from(context).inflate(com.drarezo.start.R.layout.view_workplace_shortcut_layout, null)
            // The pointer triangle is hidden and the right margin cleared, so the list sits flush
            // against the popup edge.
            contentView.findViewById<ImageView>(com.drarezo.start.R.id.iv_triangle).visibility = View.GONE
            val recyclerView = contentView.findViewById<RecyclerView>(com.drarezo.start.R.id.recyclerView)
            (recyclerView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
            recyclerView.layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }
            // Row order here is the order shown; SHORTCUT_REMOVE_SORT is appended last and only
            // for deletable modules.
            val dataList = arrayListOf<SessionShortcutType>().apply {
                add(SHORTCUT_ADD_TO_DESKTOP)
                add(SHORTCUT_MODULE_DETAIL)
                if (isMove) {
                    add(SHORTCUT_REMOVE_SORT)
                }
            }
            val adapter = object : SessionShortcutAdapter(dataList) {
                override fun getTextColor(context: Context): Int {
                    return context.resources.getColor(com.drarezo.start.R.color.mc_common_t2)
                }
            }
            recyclerView.adapter = adapter
            val popupWindow = PopupWindow(contentView, WRAP_CONTENT, WRAP_CONTENT)
            contentView.isFocusable = true
            contentView.isFocusableInTouchMode = true
            // The anchor may have no icon_iv child, so the lookup is nullable and both the tint
            // and its clearing are skipped when it is missing.
            val iconIV: ImageView? = anchorView.findViewById(com.drarezo.start.R.id.icon_iv)
            // Dim the anchor icon while the popup is shown
            iconIV?.drawable?.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
            // Clears the MULTIPLY gray tint on every dismissal, whether by item click or by an
            // outside touch, so the icon is not left dimmed.
            popupWindow.setOnDismissListener {
                iconIV?.drawable?.clearColorFilter()
            }
            // A background drawable plus focusable and outside-touchable lets a tap outside or the
            // back key close the popup.
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isFocusable = true
            popupWindow.isOutsideTouchable = true
            // Whichever row is tapped, the popup is dismissed after the callback runs; a null item
            // or an unknown type only dismisses.
            adapter.setOnItemClickListener { view, item ->
                item?.let {
                    when (it) {
                        SHORTCUT_ADD_TO_DESKTOP -> {
                            callback?.add()
                        }
                        SHORTCUT_MODULE_DETAIL -> {
                            callback?.detail()
                        }
                        SHORTCUT_REMOVE_SORT -> {
                            callback?.removeSort()
                        }
                        else -> {
                        }
                    }
                }
                popupWindow.dismiss()
            }

            // Width and height are still WRAP_CONTENT at this point, so the content view must be
            // measured here to learn its real size before the offset is worked out.
            val popupWidth = popupWindow.width
            val popupHeight = popupWindow.height
            popupWindow.contentView.measure(makeDropDownMeasureSpec(popupWidth), makeDropDownMeasureSpec(popupHeight))

            val location = IntArray(2)
            // Screen coordinates of the anchor; location[0] decides which side the popup lines up
            // with.
            anchorView.getLocationOnScreen(location)

            val screenWidth = ScreenUtils.getScreenWidth(context)
            val statusHeight = StatusBarUtil.getStatusBarHeight(context)
            val popupMeasuredHeight = popupWindow.contentView.measuredHeight
            val popupMeasuredWidth = popupWindow.contentView.measuredWidth
            val anchorViewHeight = anchorView.height
            val anchorViewWidth = anchorView.width
            val dp44 = SizeUtils.dp2px(context, 44F)
            val dp10 = SizeUtils.dp2px(context, 10F)

            // Align the popup's right edge with the anchor when the anchor is on the right half of the screen
            val xOffset: Int =
                if (location[0] >= screenWidth / 2) -abs(popupMeasuredWidth - anchorViewWidth) else 0
            val yOffset: Int = if (location[1] - statusHeight - dp44 > popupMeasuredHeight) {
                -abs(popupMeasuredHeight + anchorViewHeight + dp10)
            } else {
                abs(dp10)
            }

            // With Gravity.START the popup starts at the anchor's left edge, shifted by xOffset,
            // and sits above the anchor when there is room, otherwise dp10 below its bottom.
            PopupWindowCompat.showAsDropDown(popupWindow, anchorView, xOffset, yOffset, Gravity.START)
        }

        /**
         * Turns a PopupWindow size into a measure spec: WRAP_CONTENT becomes UNSPECIFIED, so the
         * content measures at its natural size and the size bits are ignored; any other value is
         * an exact pixel size.
         */
        private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
            val mode = if (measureSpec == WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
            return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
        }

        /**
         * Entry point for a long press on a workplace module: reports the event, then shows the
         * option popup with the caller's callback or, if none is given, a default one.
         */
        @JvmStatic
        fun pinShortcutCompat(context: Context, module: ModuleInfo, anchorView: View, optionCallback: OptionCallback?) {
            TraceReport.report("workplace_longpress_h5", null)
            // Only deletable modules get the remove/sort option.
            val isMove = module.isDeletable
            if (optionCallback != null) {
                showOptionDialog(context, anchorView, optionCallback, isMove)
            } else {
                // Default actions: detail opens the module page, add runs the pin flow, removeSort
                // opens the app store in its sort mode.
                val callback: OptionCallback = object : OptionCallback {
                    override fun detail() {
                        ModuleDetailActivity.start(context, module)
                    }

                    override fun add() {
                        requestAddShortcut(context, module)
                    }

                    override fun removeSort() {
                        V5AppStoreActivity.start(context, true)
                    }
                }
                showOptionDialog(context, anchorView, callback, isMove)
            }
        }

        /**
         * Pins the module to the home screen when the launcher supports pin requests; otherwise it
         * only shows an "unsupported" toast.
         */
        @JvmStatic
        fun requestAddShortcut(context: Context, module: ModuleInfo) {
            TraceReport.report("workplace_click_h5Menu_addToHomeScreen", null)
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                // The permission hint dialog appears until the user picks "no longer remind",
                // which is expected to set this MMKV flag; the flag defaults to false, so the
                // dialog shows the first time.
                if (!MMKVExtension.defaultMMKV().getBoolean("shortcut_setting_not_show_tip", false)) {
                    val currentActivity = AppManager.getCurrentActivity()!!
                    // The dialog is built on the current foreground activity, not on the passed
                    // context, so it can be shown even when context is not an activity.
                    AlertDialog.Builder(currentActivity)
                        .setTitle(R.string.p_start_try_to_add_to_desktop)
                        .setMessage(R.string.p_start_try_to_add_to_desktop_msg)
                        .setPositiveButton(R.string.p_start_permission_setting, PermissionSettingClickListener(currentActivity))
                        .setNeutralButton(R.string.p_start_no_longer_remind, NoLongerRemindClickListener)
                        .setNegativeButton(R.string.p_start_back, BackClickListener)
                        .show()
                }
                // Runs whether or not the dialog was shown and does not wait for the user's
                // answer.
                addShortcut(context, module)
            } else {
                ToastUtils.showShort(context, com.drarezo.start.R.string.p_start_app_shortcut_unspported)
            }
        }

        /**
         * Loads the icon off the main thread, then adds the shortcut and runs the final action on
         * the main thread; the returned subscription is not kept, so nothing cancels it.
         */
        private fun addShortcut(context: Context, module: ModuleInfo) {
            val icon = module.icon
            iconObservable(context, icon)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ShortcutAddConsumer(context, module))
                .doFinally(ShortcutFinallyAction(context))
                .subscribe()
        }

        /**
         * Shows a hint with a "permission setting" action on the current activity's main view;
         * that view has to exist, because it is force-unwrapped.
         */
        internal fun showSnackbar(context: Context) {
            val currentActivity = AppManager.getCurrentActivity()
            val view: View? = currentActivity?.findViewById(com.drarezo.start.R.id.main)
            // The 2000 ms passed to setDuration later replaces the LENGTH_INDEFINITE given here,
            // so the bar hides itself after two seconds.
            Snackbar.make(
                view!!,
                com.drarezo.start.R.string.p_start_try_to_add_to_desktop,
                Snackbar.LENGTH_INDEFINITE
            )
                .setText(com.drarezo.start.R.string.p_start_try_to_add_to_desktop)
                .setActionTextColor(ContextCompat.getColor(context, com.drarezo.start.R.color.A06))
                .setAction(
                    com.drarezo.start.R.string.p_start_permission_setting,
                    SnackbarActionClickListener(context)
                )
                .setDuration(2000)
                .apply {
                    // The message text is set to white through Material's snackbar_text id,
                    // because Snackbar has no direct setter for the message color.
                    this.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                        .setTextColor(ContextCompat.getColor(context, com.drarezo.start.R.color.white))
                    show()
                }
        }

        /**
         * Opens the system settings page for this app, where the user can grant the
         * launcher-shortcut permission; NEW_TASK is added because context may not be an activity.
         */
        internal fun toSelfSetting(context: Context) {
            val localIntent = Intent()
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // On API 9 and above this is the standard app-details screen, addressed by a package:
            // URI built from this app's package name.
            if (Build.VERSION.SDK_INT >= 9) {
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.data = Uri.fromParts("package", context.packageName, null)
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.action = Intent.ACTION_VIEW
                localIntent.setClassName(
                    "com.android.settings",
                    "com.android.setting.InstalledAppDetails"
                )
                localIntent.putExtra("com.android.settings.ApplicationPkgName", context.packageName)
            }
            context.startActivity(localIntent)
        }

        /**
         * Publishes scan, search, my-QR-code and organization as launcher shortcuts, only when the
         * build flag is on and the device is on API 25 or higher.
         */
        fun dynamicShortcuts(context: Context) {
            if (BuildConfigHelper.fShortCut() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                val shortcutInfos = ArrayList<ShortcutInfo>()
                shortcutInfos.add(createScanShortcut(context))
                shortcutInfos.add(createSearchShortcut(context))
                shortcutInfos.add(createMyQrcodeShortcut(context))
                shortcutInfos.add(createOrgShortcut(context))
                // Assigning the list replaces every existing dynamic shortcut, so calling this
                // again does not create duplicates.
                shortcutManager.dynamicShortcuts = shortcutInfos
            }
        }


        /**
         * Each builder's setRank fixes the order in the launcher menu: scan 0, search 1, my QR
         * code 2, organization 3.
         */
        @RequiresApi(Build.VERSION_CODES.N_MR1)
        private fun createScanShortcut(context: Context): ShortcutInfo {
            val intent = Intent(context, McLaunchActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.putExtra(IDENTIFIER, IDENTIFIER_SCAN)
            return ShortcutInfo.Builder(context, IDENTIFIER_SCAN)
                .setShortLabel(context.getString(R.string.session_shortcut_new_scan))
                .setLongLabel(context.getString(R.string.session_shortcut_new_scan))
                .setIcon(Icon.createWithResource(context, R.drawable.p_start_shortcut_scan))
                .setRank(0)
                .setIntent(intent)
                .build()
        }

        @RequiresApi(Build.VERSION_CODES.N_MR1)
        private fun createSearchShortcut(context: Context): ShortcutInfo {
            val intent = Intent(context, McLaunchActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.putExtra(IDENTIFIER, IDENTIFIER_SEARCH)
            return ShortcutInfo.Builder(context, IDENTIFIER_SEARCH)
                .setShortLabel(context.getString(R.string.message_search))
                .setLongLabel(context.getString(R.string.message_search))
                .setIcon(Icon.createWithResource(context, R.drawable.p_start_shortcut_search))
                .setRank(1)
                .setIntent(intent)
                .build()
        }

        @RequiresApi(Build.VERSION_CODES.N_MR1)
        private fun createMyQrcodeShortcut(context: Context): ShortcutInfo {
            val intent = Intent(context, McLaunchActivity::class.java)
            // The uid is copied into the shortcut intent when the shortcut is built, so it holds
            // whoever was signed in at that moment; start's QR branch reads MucSdk.uid() again
            // when it is tapped.
            intent.putExtra("uid", MucSdk.uid())
            intent.action = Intent.ACTION_VIEW
            intent.putExtra(IDENTIFIER, IDENTIFIER_MYQRCODE)
            return ShortcutInfo.Builder(context, IDENTIFIER_MYQRCODE)
                .setShortLabel(context.getString(R.string.p_start_visiting_card))
                .setLongLabel(context.getString(R.string.p_start_visiting_card))
                .setIcon(Icon.createWithResource(context, R.drawable.p_start_shortcut_visiting_card))
                .setIntent(intent)
                .setRank(2)
                .build()
        }

        @RequiresApi(Build.VERSION_CODES.N_MR1)
        private fun createOrgShortcut(context: Context): ShortcutInfo {
            val intent = Intent(context, McLaunchActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.putExtra(IDENTIFIER, IDENTIFIER_ORG)
            return ShortcutInfo.Builder(context, IDENTIFIER_ORG)
                .setShortLabel(context.getString(R.string.organization))
                .setLongLabel(context.getString(R.string.organization))
                .setIcon(Icon.createWithResource(context, R.drawable.p_start_shortcut_org))
                .setIntent(intent)
                .setRank(3)
                .build()
        }

        /**
         * Called by the launch activity with its incoming intent; a missing extra becomes an empty
         * string, which matches none of the fixed identifiers and so goes on to the module lookup.
         */
        fun start(context: Context, intent: Intent) {
            val identifier = intent.getStringExtra(IDENTIFIER)
            MLog.d("McLaunch: $identifier")
            start(context, identifier ?: "")
        }

        /**
         * Each fixed identifier opens its screen and returns early; any other identifier is
         * resolved as a module. Every branch casts context, so it must be a FragmentActivity, and
         * McLaunchActivity for scan.
         */
        private fun start(context: Context, identifier: String) {
            when (identifier) {
                IDENTIFIER_SEARCH -> {
                    val intent = Intent(context, V5SearchActivity::class.java)
                    // Assigning flags replaces any existing flags with NEW_TASK and CLEAR_TASK;
                    // the launch activity then finishes so it does not stay in the back stack.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(intent)
                    (context as FragmentActivity).finish()
                    return
                }
                IDENTIFIER_ORG -> {
                    val intent = Intent(context, OrganizationActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(intent)
                    (context as FragmentActivity).finish()
                    return
                }
                IDENTIFIER_SCAN -> {
                    val mcLaunchActivity = context as McLaunchActivity
                    // Asks for the camera at runtime; the scanner opens only after the request
                    // ends and the permission is confirmed.
                    RxPermissions(mcLaunchActivity)
                        .request(Manifest.permission.CAMERA)
                        .doOnTerminate {
                            if (!AppUtil.hasCameraPermission(mcLaunchActivity)) {
                                Toast.makeText(
                                    mcLaunchActivity.baseContext,
                                    R.string.permission_camera_failed,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                val intent =
                                    Intent(context, CaptureActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                mcLaunchActivity.startActivity(intent)
                            }
                            mcLaunchActivity.finish()
                        }
                        .subscribe()
                    return
                }
                IDENTIFIER_MYQRCODE -> {
                    val intent = Intent(context, MyQrCodeActivity::class.java)
                    intent.putExtra(
                        "uid",
                        MucSdk.uid()
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(intent)
                    (context as FragmentActivity).finish()
                    return
                }
            }
            // Treats the identifier as a module id: fetches its widget detail, maps it to a
            // ModuleInfo and handles the result on the main thread.
            ModuleBean.getInstance(context.applicationContext)
                .getWidgetDetail(identifier)
                .map(WidgetDetailMapper(context, identifier))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    Consumer { moduleInfo ->
                        if (!moduleInfo.isDeprecated) {
                            ModuleUIHelper.handleShortcutModule(
                                context as FragmentActivity,
                                moduleInfo
                            )
                        } else {
                            ModuleUIHelper.NoPermissionDialog.newInstance(true).apply {
                                isCancelable = false
                            }.show((context as FragmentActivity).supportFragmentManager)
                        }
                    }, Consumer<Throwable> { throwable ->
                        MLog.e(throwable)
                        // On a failed lookup the error is logged, a network-error toast is shown
                        // and the launch activity finishes, so the user is not left on a blank
                        // launch screen.
                        ToastUtils.showShort(
                            context,
                            com.drarezo.start.R.string.p_start_launch_netword_error
                        )
                        (context as FragmentActivity).finish()
                    })
        }

        /**
         * Receives the popup's three actions, one method per menu row; pinShortcutCompat supplies
         * a default implementation when the caller passes none.
         */
        interface OptionCallback {
            fun detail()
            fun add()
            fun removeSort()
        }
    }
}
