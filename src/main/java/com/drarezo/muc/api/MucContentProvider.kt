/*
 * Lets code with only a `Context` read the signed-in user and app key from `MucSdk`, even across
 * processes. The companion helpers resolve this provider's URI and invoke `ContentResolver.call`
 * with a method name. The `call` override packs the matching `MucSdk` value into a `Bundle` under
 * a fixed key. The helpers then unpack that value and return null on any failure. Only `call`
 * carries data: the cursor and row operations throw, and `getType` returns null.
 */
package com.drarezo.muc.api

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.drarezo.log.MLog
import com.drarezo.muc.api.model.UserDetail
import com.drarezo.muc.api.model.UserInfo

class MucContentProvider : ContentProvider() {

    private var mUri: Uri? = null

    companion object {
        const val METHOD_GET_USER_DETAIL = "getUserDetail"
        const val METHOD_GET_USER_INFO = "getUserInfo"
        const val METHOD_GET_APPKEY = "getAppkey"

        fun contentUri(context: Context): Uri {
            try {
                val providerComponent = ComponentName(context, MucContentProvider::class.java.name)
                val pm = context.packageManager
                if (pm != null) {
                    val info = pm.getProviderInfo(providerComponent, 0)
                    return Uri.parse("content://" + info.authority)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return Uri.parse("content://" + context.packageName + "." + MucContentProvider::class.java.name)
        }

        fun getUserInfo(context: Context): UserInfo? {
            val bundle = call(context, METHOD_GET_USER_INFO, null, null)

            // The key is the simple class name "UserInfo", which must match the key used by the
            // `call` override below.
            return bundle?.getParcelable(UserInfo::class.java.simpleName)
        }

        fun getAppkey(context: Context): String? {
            val bundle = call(context, METHOD_GET_APPKEY, null, null)

            return bundle?.getString("appkey")
        }

        fun getUserDetail(context: Context): UserDetail? {
            val bundle = call(context, METHOD_GET_USER_DETAIL, null, null)

            return bundle?.getParcelable(UserDetail::class.java.simpleName)
        }

        /**
         * Any throwable, including a missing provider, is logged and turned into null, so every
         * public helper returns null instead of throwing.
         */
        private fun call(context: Context, method: String, arg: String?, extras: Bundle?): Bundle? {
            try {
                val contentResolver = context.contentResolver
                val uri = contentUri(context)
                val bundle = contentResolver.call(uri, method, arg, extras)
                if (bundle != null) {
                    // The bundle gets a class loader that can find the model classes before any
                    // parcelable in it is read back.
                    bundle.classLoader = UserInfo::class.java.classLoader
                    return bundle
                }
            } catch (throwable: Throwable) {
                MLog.e(throwable)
            }
            return null
        }
    }

    /**
     * 获取 authority
     */
    private fun queryAuthority(context: Context): String? {
        try {
            val providerComponent = ComponentName(context, MucContentProvider::class.java.name)
            val pm = context.packageManager
            if (pm != null) {
                val info = pm.getProviderInfo(providerComponent, 0)
                return info.authority
            }
        } catch (e: Exception) {
            MLog.e(e)
        }

        return null
    }

    override fun onCreate(): Boolean {
        // Kotlin's `context` property of the provider is copied into a local, so the null check
        // below also covers its later use.
        val context = context
        MLog.i("AppBrandContentProvider onCreate")
        if (context != null) {
            val authority = this.queryAuthority(context)
            if (authority != null) {
                // The URI is parsed only on the first successful creation and kept afterwards.
                if (mUri == null) {
                    mUri = Uri.parse("content://$authority")
                }
                return true
            }
        }
        // Reports failure when there is no context or the authority cannot be resolved.
        return false
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Gives incoming extras the provider's class loader so any parcelables in them can be
        // unmarshalled.
        extras?.classLoader = this.javaClass.classLoader
        if (METHOD_GET_USER_DETAIL == method) {
            val bundle = Bundle()
            // Stored under the key "UserDetail", which `getUserDetail` reads.
            bundle.putParcelable(UserDetail::class.java.simpleName, MucSdk.getInstance().userInfo)
            return bundle
        } else if (METHOD_GET_USER_INFO == method) {
            val bundle = Bundle()
            bundle.putParcelable(UserInfo::class.java.simpleName, MucSdk.getInstance().loginInfo.userInfo)
            return bundle
        } else if (METHOD_GET_APPKEY == method){
            val bundle = Bundle()
            bundle.putString("appkey",MucSdk.getInstance().option.appKey)
            return bundle
        }

        // Unknown method names fall through to the base `ContentProvider.call`.
        return super.call(method, arg, extras)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // Only `call` is supported, so every table-style operation throws.
        throw UnsupportedOperationException("Not implement in Muc")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Not implement in Muc")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("Not implement in Muc")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("Not implement in Muc")
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
