/*
 * The small listeners and steps of ShortcutHelper's pin flow: the buttons of the "add to desktop"
 * hint dialog and of its snackbar, the step that pins the loaded icon as a launcher shortcut
 * opening McLaunchActivity with the module's identifier, and the mapping of a widget-detail reply
 * to its module.
 */
package com.drarezo.start.bean

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.drarezo.http.error.McHttpException
import com.drarezo.http.result.Result
import com.drarezo.start.activity.McLaunchActivity
import com.drarezo.util.MMKVExtension
import com.branoro.map.sdk.model.ModuleInfo
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** "Permission setting": opens this app's system settings page. */
internal class PermissionSettingClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ShortcutHelper.toSelfSetting(activity)
    }
}

/** "Don't remind again": the hint dialog is not shown on later pins. */
internal object NoLongerRemindClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        MMKVExtension.defaultMMKV().putBoolean("shortcut_setting_not_show_tip", true)
        dialog.dismiss()
    }
}

/** "Back": just closes the dialog. */
internal object BackClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

/** Snackbar action: opens this app's system settings page. */
internal class SnackbarActionClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        ShortcutHelper.toSelfSetting(context)
    }
}

/** Pins [module] with the loaded icon; the shortcut opens McLaunchActivity with its identifier. */
internal class ShortcutAddConsumer(private val context: Context, private val module: ModuleInfo) : Consumer<Bitmap> {
    override fun accept(icon: Bitmap) {
        val intent = Intent(context, McLaunchActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .putExtra(ShortcutHelper.IDENTIFIER, module.identifier)
        val info = ShortcutInfoCompat.Builder(context, module.identifier)
            .setShortLabel(module.name ?: module.identifier)
            .setLongLabel(module.name ?: module.identifier)
            .setIcon(IconCompat.createWithBitmap(icon))
            .setIntent(intent)
            .build()
        ShortcutManagerCompat.requestPinShortcut(context, info, null)
    }
}

/** After the pin request, success or not: the hint that a launcher permission may be needed. */
internal class ShortcutFinallyAction(private val context: Context) : Action {
    override fun run() {
        ShortcutHelper.showSnackbar(context)
    }
}

/** The module of a widget-detail reply; a failed reply or one without module is an error. */
internal class WidgetDetailMapper(private val context: Context, private val identifier: String) :
    Function<Result<ModuleInfo>, ModuleInfo> {
    override fun apply(result: Result<ModuleInfo>): ModuleInfo {
        return result.data?.takeIf { result.isSuccess }
            ?: throw McHttpException(result.code, result.msg ?: "no module for $identifier")
    }
}
