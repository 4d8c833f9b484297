/*
 * Base class for headless fragments that run plugin work once a service bound through
 * WebAidlManger is connected. The fragment binds in onAttach and registers itself as the
 * connection listener. Work handed to post runs at once when the fragment is added and the service
 * is connected. Otherwise it waits in a queue that onServiceConnected drains and onDestroy
 * discards. A permission helper also opens a settings dialog when a permission has been refused
 * for good.
 */
package com.drarezo.plugin

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drarezo.base.LifecycleFragment
import com.branoro.fragment.PermissionSettingDialog
import com.branoro.web.WebAidlManger
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import java.util.LinkedList
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

abstract class PluginFragment : LifecycleFragment(), WebAidlManger.ServiceConnectionListener {
    companion object {

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T : PluginFragment> obtain(manager: FragmentManager, clazz: Class<T>): T {
            // The class name serves as the tag, so each subclass has at most one instance per
            // manager once the add is committed. Creating one needs a public no-argument
            // constructor.
            var fragment: Fragment? = manager.findFragmentByTag(clazz.name)
            if (fragment == null) {
                val created = clazz.getConstructor().newInstance()
                // The add runs at once, so the caller's action finds the fragment attached;
                // AllowingStateLoss avoids the exception a plain commit throws after the host has
                // saved its state.
                manager.beginTransaction().add(created, clazz.name).commitNowAllowingStateLoss()
                fragment = created
            }
            return fragment as T
        }
    }

    /**
     * push and pop both work at the head of the list, so queued callbacks run last-in first-out.
     */
    private val mCallbackQueue = LinkedList<() -> Unit>()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        WebAidlManger.bindService(context, this)
    }

    override fun onServiceConnected() {
        // An already connected service answers inside onAttach, while the add transaction runs, so
        // the queue is drained after it: queued work may commit fragments of its own (permissions).
        Handler(Looper.getMainLooper()).post {
            while (!mCallbackQueue.isEmpty()) {
                mCallbackQueue.pop().invoke()
            }
        }
    }

    override fun onServiceDisconnected() {
    }

    override fun onDestroy() {
        super.onDestroy()
        WebAidlManger.unregisterServiceConnectionListener(this)
        mCallbackQueue.clear()
    }

    protected fun post(callback: () -> Unit) {
        if (isAdded && WebAidlManger.isConnected()) {
            callback.invoke()
        } else {
            mCallbackQueue.push(callback)
        }
    }

    protected open fun requestPermissions(vararg permissions: String): Observable<Boolean>? {
        // Returns null when the fragment is not attached to an activity.
        val activity = activity ?: return null
        val innerPermissions = permissions
        return RxPermissions(activity)
                .request(*permissions)
                .doOnNext { granted ->
                    if (granted) {
                        return@doOnNext
                    }
                    for (permission in innerPermissions) {
                        // Only a permission that is still denied and needs no rationale shown, the
                        // case where the system will not ask again, opens the settings dialog. At
                        // most one dialog is shown per denial.
                        if (!(ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED
                                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))) {
                            continue
                        }
                        val dialog = PermissionSettingDialog()
                        dialog.showDialog(activity.supportFragmentManager, permission)
                        break
                    }
                }
    }
}
