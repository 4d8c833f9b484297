/*
 * Drives the red-envelope creation screen: it builds and sends the pack request, then starts
 * payment. Payment goes either through a server call that prepares a pay url and param, or by
 * posting locally built payment fields on the EventBus as a WalletPayLuckyMoneyEvent. The envelope
 * from a successful pack is kept in newValue, which uploadPaySuccess and uploadPayResult later
 * read, so those must run only after createRedPack has succeeded. Cover checking, cover counting,
 * default cover and greeting list calls are separate requests whose results go to the Callback.
 * Most requests run on the io scheduler, deliver on the main thread and are bound to the
 * presenter's lifecycle.
 */
package com.branoro.luckymoney.presenter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.drarezo.log.MLog
import com.drarezo.util.DeviceUtils
import com.drarezo.util.NetworkUtils
import com.drarezo.util.ToastUtils
import com.branoro.commonui.event.WalletPayLuckyMoneyEvent
import com.branoro.luckymoney.R
import com.branoro.luckymoney.RedPacketContext
import com.branoro.luckymoney.base.BasePresenter
import com.branoro.luckymoney.bean.LMBean
import com.branoro.luckymoney.bean.LMCoverBean
import com.branoro.luckymoney.helper.SharePreferHelper
import com.branoro.luckymoney.model.LMBase
import com.branoro.luckymoney.model.LMCoverInfo
import com.branoro.luckymoney.model.LMGreetInfo
import com.branoro.luckymoney.model.LMObjectInfo
import com.branoro.luckymoney.model.LMPayResult
import com.branoro.luckymoney.model.LMRedEnvelopeInfo
import com.branoro.luckymoney.rest.request.PackRedEnvelopeRequest
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.HashMap
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus

class LMCreatePresenter(context: Context, callback: Callback) : BasePresenter<LMCreatePresenter.Callback>(context, callback) {
    /**
     * The cast fails with ClassCastException at construction if the application is not a
     * RedPacketContext; it supplies the lastUid and accessToken used by the requests below.
     */
    val redPacketContext = applicationContext as RedPacketContext

    /**
     * Last envelope created successfully; null until the first successful createRedPack, and
     * overwritten by each later one.
     */
    private var newValue:LMRedEnvelopeInfo? = null

    /**
     * Reports start, saves the chosen cover, sends the pack request, and on success stores the
     * envelope and starts payment. On a refused response the callback gets onCreateRedPackFailed
     * plus a toast looked up by status code; on a transport error it gets the same failure call
     * and a log line.
     */
    fun createRedPack(currLmCoverInfo: LMCoverInfo?, uid: String?, jids: String?, greet: String?, quantity: String?, sum: String?, type: String?, unit_amount: String?, isLeader: Boolean) {
        getCallback().onCreateRedPackStart()
        // Saves the chosen cover as JSON under the current user, or an empty string when none is
        // given, before the request is sent, so it is stored even if packing fails.
        SharePreferHelper.getInstance(applicationContext).setLMLateestUsedCover(redPacketContext.lastUid, currLmCoverInfo?.let { Gson().toJson(it) } ?: "")
        val request = getPackRedEnvelopeRequest(currLmCoverInfo, uid, jids, greet, quantity, sum, type, unit_amount, isLeader)
        // LMBean turns the request object into the parameter map that packRedEnvelope sends.
        val params = LMBean.getInstance(applicationContext).createTreeMap(request)
        LMBean.getInstance(applicationContext).restClient.packRedEnvelope(params).subscribeOn(Schedulers.io())
            .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it != null && it.isSuccess) {
                    // Stored before payment starts so the later report methods can read its rid.
                    newValue = it
                    getCallback().onCreateRedPackSuccess(it)
                    newHandlePay(it)

                } else {
                    getCallback().onCreateRedPackFailed()

                    ToastUtils.showShort(applicationContext, LMBean.getInstance(applicationContext).getStatusCodeMap()[it?.code]!!)
                }
            }, Consumer {
                getCallback().onCreateRedPackFailed()
                MLog.e("packRedEnvelope error:${it.message}")
            })
    }
    
    /**
     * Chooses the payment flow by LMBean.useNewPay(). The new flow sends rid, user id, IP, Android
     * ID and MAC to redpackPay and forwards the returned url and param. The old flow builds the
     * payment fields locally from the envelope and posts them at once, with no server call and no
     * NewPay callbacks.
     */
    private fun newHandlePay(value: LMRedEnvelopeInfo) {

        if (LMBean.getInstance(applicationContext).useNewPay()) {
            getCallback().onNewPayPrepareStart()
            val params = HashMap<String, String>(5)
            params["rid"] = value.data.rid.toString()
            params["uid"] = redPacketContext.lastUid
            params["ip"] = NetworkUtils.getLocalIpAddress()
            params["imei"] = DeviceUtils.getAndroidID(applicationContext)
            params["mac"] = NetworkUtils.getMacAddress()
            // Subscribed on a new thread and delivered on the main thread with no lifecycle
            // binding, so the callbacks and toasts below still fire after the view is gone.
            LMBean.getInstance(applicationContext).restClient.redpackPay(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {

                    // Both url and param must be non-empty; a missing data object or either blank
                    // value counts as a failed preparation.
                    if (it.data != null && !TextUtils.isEmpty(it.data.url) && !TextUtils.isEmpty(it.data.param)) {
                        val newPayValues = TreeMap<String, String>()
                        newPayValues["url"] = it.data.url
                        newPayValues["param"] = it.data.param
                        getCallback().onNewPayPrepareSuccess()
                        EventBus.getDefault().post(WalletPayLuckyMoneyEvent(newPayValues))
                    } else {
                        getCallback().onNewPayPrepareFailed()
                        ToastUtils.showShort(applicationContext, "支付红包返回参数异常，返回的URL和param参数不能为空")
                    }
                }, Consumer {
                    getCallback().onNewPayPrepareFailed()
                    ToastUtils.showShort(applicationContext, "支付红包失败，接口redpackPay返回值为空")
                })
        } else {
            //老接口
            val oldValues = TreeMap<String, String>()
            oldValues["packId"] = value.data.rid.toString()
            oldValues["subject"] = "测试，暂时固定"
            oldValues["type"] = value.data.type.toString()
            oldValues["message"] = value.data.message
            // Amount in hundredths, truncated rather than rounded: 12.345 becomes 12.34 and then
            // "1234"; 5 becomes 5.00 and then "500".
            oldValues["amount"] = value.data.totalAmount.setScale(2, BigDecimal.ROUND_DOWN).movePointRight(2).toString()
            // Payment timeout in seconds; 86400 seconds is 24 hours.
            oldValues["timeoutSec"] = "86400"
            EventBus.getDefault().post(WalletPayLuckyMoneyEvent(oldValues))
        }

    }

    /**
     * Maps the screen inputs onto a PackRedEnvelopeRequest. The sender jid is always lastUid and
     * the access token comes from the context. The cover url is set only when a cover is given.
     */
    private fun getPackRedEnvelopeRequest(currLmCoverInfo: LMCoverInfo?, uid: String?, jids: String?, greet: String?, quantity: String?, sum: String?, type: String?, unit_amount: String?, isLeader: Boolean): PackRedEnvelopeRequest {
        val request = PackRedEnvelopeRequest()
        request.jid = redPacketContext.lastUid
        currLmCoverInfo?.let {
            request.redCoverUrl = currLmCoverInfo.topUrl
        }
        // A blank single receiver is sent as an empty string, while received_ids is left unset
        // when jids is blank.
        if (!TextUtils.isEmpty(uid)) {
            request.received_id = uid
        } else {
            request.received_id = ""
        }
        if (!TextUtils.isEmpty(jids)) {
            request.received_ids = jids
        }
        request.message = greet
        request.quantity = quantity
        request.total_amount = sum
        request.type = type
        request.unit_amount = unit_amount
        // src is "mxp" for a leader and empty otherwise.
        if (isLeader){
            request.src = "mxp"
        }else{
            request.src = ""
        }
        request.accessToken = redPacketContext.accessToken

        return request
    }

    /**
     * Reports use of the cover by its code. The response and any error are only logged, and no
     * callback is made.
     */
    fun setCoverCount(currLmCoverInfo: LMCoverInfo) {
        LMCoverBean.getInstance(applicationContext).restClient.setCoverCount(currLmCoverInfo.code)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<LMBase>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<LMBase> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(lmBase: LMBase) {
                        Log.d(javaClass.simpleName, Gson().toJson(lmBase))
                    }

                    override fun onError(e: Throwable) {
                        Log.d(javaClass.simpleName, e.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }


    /**
     * Fetches the recommended cover. Success needs code 0 and non-null data; any other response,
     * or an error, calls getDefaultCoverFailed.
     */
    fun getDefaultCover() {
        LMCoverBean.getInstance(applicationContext).restClient.getRecommend()
            .compose(bindToLifecycle())
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<LMObjectInfo<LMCoverInfo>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(lmObjectInfo: LMObjectInfo<LMCoverInfo>) {
                    if (lmObjectInfo.code == 0 && lmObjectInfo.data != null) {
                        callback.getDefaultCoverSuccess(lmObjectInfo.data)
                    } else {
                        callback.getDefaultCoverFailed()
                    }
                    onComplete()
                }

                override fun onError(e: Throwable) {
                    callback.getDefaultCoverFailed()
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Checks the chosen cover by its code. Code 0 passes the returned data to onCheckCoverSuccess.
     * Any other code toasts the server's msg, and a transport error toasts the network error
     * string.
     */
    fun checkCover(currLmCoverInfo: LMCoverInfo) {
        getCallback().onCheckCoverStart()
        LMCoverBean.getInstance(context).restClient.getCoverByCode(currLmCoverInfo.code)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<LMObjectInfo<LMCoverInfo>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<LMObjectInfo<LMCoverInfo>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(lmObjectInfo: LMObjectInfo<LMCoverInfo>) {
                        if (lmObjectInfo.code == 0) {
                            getCallback().onCheckCoverSuccess(lmObjectInfo.data)
                        } else {
                            getCallback().onCheckCoverFailed()
                            ToastUtils.showShort(context, lmObjectInfo.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        getCallback().onCheckCoverFailed()
                        ToastUtils.showShort(context, context.getString(R.string.lm_network_error))
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Reports the payment result and its info text for the last created envelope. A successful
     * createRedPack must have set newValue first, otherwise the !! throws NullPointerException.
     * The server's answer is only logged.
     */
    fun uploadPaySuccess( payResult: String, retinfo: String) {
        val params = HashMap<String, String>(4)
        params["rid"] = (newValue!!.data.rid.toString())
        params["payResult"] = payResult
        params["payResultInfo"] = retinfo
        params["uid"] = redPacketContext.lastUid
        LMBean.getInstance(context).restClient.redpackPayResult(params)
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(
                {
                    MLog.i("redpackPayResult: ${it.toJson()}")
                }, {
                    MLog.e("redpackPayResult error:${it.message}")
                }
            )
    }

    /**
     * Sends "0" for success or "1" for failure to notifyPayResult. It has the same newValue
     * precondition as uploadPaySuccess. The request is not lifecycle-bound and its result is only
     * logged.
     */
    fun uploadPayResult(
        isSuccess: Boolean
    ) {
        val params = HashMap<String, String>(4)

        params["rid"] = (newValue!!.data.rid.toString())
        params["payResult"] = if (isSuccess) "0" else "1"
        params["uid"] = redPacketContext.lastUid
        LMBean.getInstance(context).restClient.notifyPayResult(params)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    MLog.i("redpackPayResult: ${it.toJson()}")
                }, {
                    MLog.e("redpackPayResult error:${it.message}")
                }
            )
    }


    /**
     * Loads greeting texts. Only a non-null successful response reaches the callback; failed
     * responses and errors produce no callback, so the view gets no failure signal.
     */
    fun getGreetList() {
        val lmBean = LMBean.getInstance(applicationContext)
        lmBean.createTreeMap(Any())
        lmBean.restClient.getGreetList()
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<LMGreetInfo?> { greetData ->
                if (greetData != null && greetData.isSuccess) {
                    getCallback().onGetGreetListSuccess(greetData)
                }
            }, Consumer {
                // errors are ignored
            })
    }

    /**
     * Implemented by the view. Each Start method is called before its request begins. The NewPay
     * methods are called only on the useNewPay path, and greeting loading has only a success
     * method.
     */
    interface Callback {
        fun onCreateRedPackStart()
        fun onCreateRedPackSuccess(redPackResultInfo: LMRedEnvelopeInfo)
        fun onCreateRedPackFailed()
        fun onNewPayPrepareStart()
        fun onNewPayPrepareSuccess()
        fun onNewPayPrepareFailed()
        fun onCheckCoverStart()
        fun onCheckCoverSuccess(coverInfo: LMCoverInfo)
        fun onCheckCoverFailed()
        fun getDefaultCoverSuccess(coverInfo: LMCoverInfo)
        fun getDefaultCoverFailed()

        fun onGetGreetListSuccess(greetData: LMGreetInfo)
    }
}
