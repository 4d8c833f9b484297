/*
 * Static helpers for screens and hosts: the status-bar height, translucent status bars, the screen
 * size, centered toasts, network availability, and checks for whether an Activity, Fragment or
 * View host can still be refreshed. Everything sits in the companion with @JvmStatic, so Java
 * calls it as AppUtil.method(). ifNeedRefreshViews routes each kind of object to the Activity or
 * Fragment check. The Fragment check in turn relies on the Activity check for its host.
 */
package com.branoro.luckymoney.utils

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.Fragment

class AppUtil {
    companion object {

        @JvmStatic
        fun getStatusHeight(context: Context): Int {
            // Looks up the platform's status_bar_height dimension by name in the "android"
            // package. getIdentifier returns 0 when the name is not found, and the method then
            // returns -1.
            val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else -1
        }

        /**
         * 设置状态栏透明效果，仅支持API>=19进行设置
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @JvmStatic
        fun setTranslucentStatus(on: Boolean, activity: Activity) {
            val version = Build.VERSION.SDK_INT
            // FLAG_TRANSLUCENT_STATUS exists only from API 19, so on older devices the call does
            // nothing.
            if (version >= 19) {
                val win = activity.window
                val winParams = win.attributes
                val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                if (on) {
                    // OR-ing sets only the translucent bit. AND-ing with its inverse below clears
                    // only that bit, so the window's other flags stay as they were.
                    winParams.flags = winParams.flags or  bits;
                } else {
                    winParams.flags = winParams.flags and (bits.inv())
                }
                // The attributes must be assigned back to the window for the changed flags to take
                // effect.
                win.attributes = winParams
            }
        }

        @JvmStatic
        fun getScreenSize(context: Context): IntArray {

            val outMetrics = DisplayMetrics()
            // Reads the metrics from the application context's resources. It returns [widthPixels,
            // heightPixels], for example [1080, 1920].
            val display = context.applicationContext.resources
            val metrics = display.displayMetrics
            val phoneWidth = metrics.widthPixels
            val phoneHeight = metrics.heightPixels
            return intArrayOf(phoneWidth, phoneHeight)
        }

        /**
         * 判断Activity使用需要重新刷新界面
         *
         * @param activity 需要判断的Activity
         * @return boolean 如果可以刷新界面则返回true否则返回false
         */
        @JvmStatic
        fun ifActivityNeedRefrshViews(activity: Activity?): Boolean {
            // && binds tighter than ||, so isDestroyed is only called when SDK_INT > 16, because
            // that method does not exist before API 17. Null, finishing or destroyed activities
            // give false.
            return if (activity == null || activity.isFinishing || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed) {
                false
            } else true
        }

        /**
         * 判断Fragment使用需要重新刷新界面
         *
         * @param fragment 需要判断的Fragment
         * @return boolean 如果可以刷新界面则返回true否则返回false
         */
        @JvmStatic
        fun ifFragmentNeedRefrshViews(fragment: Fragment?): Boolean {
            // A fragment can be refreshed only if it is non-null, not detached, and its host
            // activity passes the Activity check. A fragment with no activity fails because that
            // check rejects null.
            return if (fragment == null || !ifActivityNeedRefrshViews(fragment.activity) || fragment.isDetached) {
                false
            } else true
        }

        /**
         * 根据不同的对象判断是否需要刷新UI
         *
         * @param objest Activity、Fragment或View
         */
        @JvmStatic
        fun ifNeedRefreshViews(objest: Any?): Boolean {
            if (objest == null) {
                return false
            }
            if (objest is Activity) {
                return ifActivityNeedRefrshViews(objest)
            } else if (objest is Fragment) {
                return ifFragmentNeedRefrshViews(objest)
            } else if (objest is View) {
                val context = objest.context
                if (context != null && context is Activity) {
                    return ifActivityNeedRefrshViews(context)
                }
            }
            return false
        }

        @JvmStatic
        fun showToastInCenterShort(context: Context, txt: String) {
            val toast = Toast.makeText(context, txt, Toast.LENGTH_SHORT)
            // Centers the toast with zero x and y offsets.
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        @JvmStatic
        fun showToastInCenterLong(context: Context, txt: String) {
            val toast = Toast.makeText(context, txt, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        /**
         * 判断当前网络是否可用
         */
        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean {
            if (context != null) {
                //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
                val connectivity = context
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                //获取网络连接管理的对象
                val info = connectivity.activeNetworkInfo
                return if (info != null) {
                    info.isAvailable
                } else {
                    false
                }
            }
            return false
        }
    }
}
