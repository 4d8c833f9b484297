/*
 * Headless fragment that opens the H5 wallet page and drives e-card payments for plugin calls.
 * openH5Wallet encodes params, launches the wallet activity and answers its callback in
 * onActivityResult. payEcard stores the callback and the caller's task in companion fields,
 * registers a receiver and starts the charge on an IO thread. payResult later completes that
 * callback; if none is stored and broadcast is true, it sends the result as a package-local
 * broadcast, which the receiver feeds back into payResult with broadcast false. obtain returns the
 * single instance kept under TAG.
 */
package com.drarezo.plugin

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.drarezo.util.AppUtils
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.type.PayChannelType
import com.branoro.web.WebAidlManger

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.util.Locale

import org.json.JSONObject

class WalletPluginImpl : PluginFragment() {
    /**
     * Set lazily by registerReceiver; non-null means registered, and it is cleared on destroy.
     */
    private var mReceiver: BroadcastReceiver? = null
    /**
     * Callback of the latest openH5Wallet call; a newer call replaces it, and onActivityResult
     * reads it without clearing it.
     */
    private var mOpenH5WalletCallback: PluginCallback? = null

    /**
     * 打开H5钱包
     */
    fun openH5Wallet(walletInfo: JSONObject, pluginCallback: PluginCallback) {
        post {
            try {
                // The method is lowercased so values such as "POST" or "Get" match the comparisons
                // below.
                val method: String = walletInfo.optString("method").lowercase(Locale.getDefault())
                val params: String = walletInfo.optString("params")
                if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(params)) {
                    val result = StringBuilder()
                    // Each non-empty key with a non-empty string value becomes key=value&, the value
                    // URL-encoded; for example, {"a":"1 2","b":""} gives "a=1+2&", and the trailing
                    // ampersand is then dropped to leave "a=1+2".
                    JSONObject(params).let {
                        for (key in it.keys()) {
                            val paramValue = it.optString(key)
                            if (key.isNotEmpty() && paramValue.isNotEmpty()) {
                                result.append(key).append("=")
                                    .append(URLEncoder.encode(paramValue, "UTF-8")).append("&")
                            }
                        }
                    }
                    if (result.isNotEmpty()) {
                        result.deleteCharAt(result.length - 1)
                    }
                    val paramsStr = result.toString()
                    // For post, the encoded string replaces params; for get, it is appended to
                    // url, so "pay" becomes "pay?a=1". Any other method leaves walletInfo
                    // unchanged.
                    if ("post" == method) {
                        walletInfo.put("params", paramsStr)
                    } else if ("get" == method) {
                        walletInfo
                            .put("url", walletInfo.optString("url") + "?" + paramsStr)
                    }
                }
                // Stored before launching so onActivityResult can answer it; failures while
                // parsing params go straight to pluginCallback instead.
                mOpenH5WalletCallback = pluginCallback
                WebHelper.intent(context).h5WalletInfo(walletInfo).from(From.WEB_WALLET)
                    .startDirectlyIntent()
                    .let {
                        startActivityForResult(it, REQUEST_OPEN_WALLET)
                    }
            } catch (e: Throwable) {
                pluginCallback.error(e.message)
            }
        }
    }


    fun payEcard(amount: Long, pluginCallback: PluginCallback) {
        post {
            // The charge is bound to the fragment lifecycle, and its completion is ignored because
            // the payment outcome arrives later through payResult.
            Observable.fromCallable<Unit> {
                // Task id of the calling activity, kept so payResult can bring that task back to
                // the front.
                invokeTaskId = activity?.taskId
                payEcardCallback = pluginCallback
                registerReceiver()
                val wallet = WebAidlManger.getInterface().iWallet
                wallet?.setPayChannel(PayChannelType.Ecard);
                WebAidlManger.getInterface().iApplication?.let { applicationService ->
                    if (applicationService.isMapLogin) {
                        val employeeNumber =
                            applicationService.currentUser5.userInfo.employeeNumber
                        wallet?.doWalletCharge(employeeNumber, amount)
                    }
                }
            }.subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe({
                    //ignore
                }, {
                    pluginCallback.error(it.message)
                })
        }
    }

    fun payResult(resultJson: String?, broadcast: Boolean = true) {
        post {
            try {
                // broadcast is false when payResult is called from the receiver, so a result that
                // arrives with no stored callback is not rebroadcast again.
                if (payEcardCallback == null && broadcast) {
                    // No pending payment callback here: forward the result by broadcast
                    val intent = Intent(ACTION_PAY_ECARD_RESULT)
                    intent.putExtra("result", resultJson)
                    context?.let {
                        intent.setPackage(it.packageName)
                        it.sendBroadcast(intent)
                    }

                } else {
                    // Result "0" means success; any other code errors as "[code]retinfo", so
                    // {"result":"2","retinfo":"cancel"} gives "[2]cancel".
                    val resp = JSONObject(resultJson!!)
                    val respCode = resp.optString("result")
                    val msg = resp.optString("retinfo")
                    if ("0" == respCode) {
                        payEcardCallback?.success()
                    } else {
                        payEcardCallback?.error("[$respCode]$msg")
                    }
                    // After answering, the caller's task is moved to the front and both static
                    // fields are cleared, so the next payEcard starts fresh.
                    invokeTaskId?.let { AppUtils.moveTaskFront(context!!, it) }
                    invokeTaskId = null
                    payEcardCallback = null
                }
            } catch (e: Throwable) {
                // Any failure, including a null or malformed result, reports the exception message
                // and resets the pending state.
                payEcardCallback?.error(e.message)
                invokeTaskId = null
                payEcardCallback = null
            }
        }
    }

    /**
     * 注册广播接收
     */
    private fun registerReceiver() {
        // Registers at most once per instance, and only while the fragment is attached and has a
        // context.
        if (isAdded && mReceiver == null) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    when (intent?.action) {
                        ACTION_PAY_ECARD_RESULT -> {
                            payResult(intent?.getStringExtra("result"), false)
                        }
                    }
                }
            }
            mReceiver = receiver
            context?.run {
                val intentFilter = IntentFilter()
                intentFilter.addAction(ACTION_PAY_ECARD_RESULT)
                // Not exported, so only broadcasts from inside the app are delivered; payResult
                // also sets the package on the intent it sends.
                if (android.os.Build.VERSION.SDK_INT >= 33) this.registerReceiver(
                    receiver,
                    intentFilter,
                    Context.RECEIVER_NOT_EXPORTED
                ) else this.registerReceiver(receiver, intentFilter)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver so the receiver does not outlive the fragment.
        if (mReceiver != null) {
            context?.unregisterReceiver(mReceiver)
            mReceiver = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled; other result codes leave the openH5Wallet callback
        // unanswered.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_OPEN_WALLET -> {
                    val result = data?.getStringExtra("result")
                    if (result.isNullOrEmpty()) {
                        mOpenH5WalletCallback?.error("Wallet page post empty result")
                    } else {
                        mOpenH5WalletCallback?.success(result)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "WalletPluginImpl"
        private const val REQUEST_OPEN_WALLET = 100

        /**
         * Static, so a payment started through one instance can be finished by payResult on any
         * instance.
         */
        var payEcardCallback: PluginCallback? = null
        var invokeTaskId: Int? = null

        const val ACTION_PAY_ECARD_RESULT = "payEcardResult"

        /**
         * Reuses the fragment found under TAG or adds a new one with commitAllowingStateLoss,
         * which still commits after the host has saved its state.
         */
        @JvmStatic
        fun obtain(manager: FragmentManager): WalletPluginImpl {
            var f = manager.findFragmentByTag(TAG)
            if (f == null) {
                f = WalletPluginImpl()
                manager.beginTransaction()
                    .add(f, TAG)
                    .commitAllowingStateLoss()
            }
            return f as WalletPluginImpl
        }
    }

}
