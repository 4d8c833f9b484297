/*
 * Runs the two network steps of opening a red packet: a rob call that checks whether the packet
 * can be taken, then a split call that opens it. Each step chooses its endpoint per call from
 * LMBean.useNewPay(). The newer endpoints get the flat map from createRobAndSplitMap. The older
 * ones get a map that LMBean builds from a request object. Every call subscribes on the io
 * scheduler, is composed with bindToLifecycle(), and delivers its result on the main thread to
 * Callback. The properties rid and sendRecordId are read by every request builder, so changing
 * them affects the next call.
 */
package com.branoro.luckymoney.presenter

import android.content.Context
import android.provider.Settings

import com.drarezo.base.BaseApplication
import com.drarezo.util.NetworkUtils
import com.drarezo.util.TimeUtil
import com.branoro.luckymoney.RedPacketContext
import com.branoro.luckymoney.base.BasePresenter
import com.branoro.luckymoney.bean.LMBean
import com.branoro.luckymoney.exception.NewRobSpliteExeception
import com.branoro.luckymoney.model.LMBase
import com.branoro.luckymoney.rest.request.RobRedEnvelopeRequest
import com.branoro.luckymoney.rest.request.SplitRedEnvelopeRequest

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class LMUnPackPresenter(
        var rid: Int,
        var sendRecordId: Int,
        context: Context,
        callback: Callback
) : BasePresenter<LMUnPackPresenter.Callback>(context, callback) {

    /**
     * Both paths end in onCheckIfCanRobSuccess or onCheckIfCanRobFailed. Only the older path also
     * calls onCheckIfCanRobStart first.
     */
    fun handleRobRedEnvelope() {
        if (LMBean.getInstance(context).useNewPay()) {
            newRob()
        } else {
            @Suppress("DEPRECATION")
            oldRob()
        }
    }


    /**
     * Starts a timer under this class and the key "newRob". The error handler ends the timer with
     * the same pair, so the elapsed time is measured from here up to the failure.
     */
    fun newRob() {
        TimeUtil.startRecording(this.javaClass, "newRob")
        LMBean.getInstance(context).restClient.redpackRob(createRobAndSplitMap())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    callback.onCheckIfCanRobSuccess(it)
                }, Consumer {
                    callback.onCheckIfCanRobFailed()
                    it.printStackTrace()
                    // The reported cause carries the elapsed time; for example, a 350 ms failure
                    // gives "Luckymoney: redpack/rob 350ms". The exception's own message is the
                    // original error's message.
                    val message = "Luckymoney: redpack/rob ${TimeUtil.endRecording(this.javaClass, "newRob")}ms"
                    BaseApplication.getInstance().reportException(NewRobSpliteExeception(it.message, Throwable(message)))
                })
    }

    @Deprecated("")
    private fun oldRob() {
        callback.onCheckIfCanRobStart()
        val request = RobRedEnvelopeRequest()
        // The cast throws ClassCastException unless the application context implements
        // RedPacketContext. lastUid supplies the user id that is sent as jid.
        request.jid = (applicationContext as RedPacketContext).lastUid
        request.rid = rid.toString()
        request.sendRecordId = sendRecordId.toString()
        val map: Map<String, String> = LMBean.getInstance(context).createTreeMap(request)
        LMBean.getInstance(context).restClient.robRedEnvelope(map)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    callback.onCheckIfCanRobSuccess(it)
                }, Consumer {
                    callback.onCheckIfCanRobFailed()
                })
    }

    /**
     * Builds the parameters shared by the newer rob and split calls. The capacity of 6 matches the
     * six entries put below. The entries are the packet and send-record ids, the current uid, and
     * device fields read at call time.
     */
    private fun createRobAndSplitMap(): MutableMap<String, String> {
        return HashMap<String, String>(6).apply {
            put("rid", rid.toString())
            put("uid", (applicationContext as RedPacketContext).lastUid)
            put("ip", NetworkUtils.getLocalIpAddress())
            // The "imei" entry is filled with the value Settings returns for the ANDROID_ID key.
            put("imei", Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            put("mac", NetworkUtils.getMacAddress())
            put("sendRecordId", sendRecordId.toString())
        }
    }

    /**
     * onOpenStart is called before the branch, so the caller is told an open has begun whichever
     * endpoint is used.
     */
    fun handleSplitRedEnvelope() {
        callback.onOpenStart()
        if (LMBean.getInstance(context).useNewPay()) {
            newSplit()
        } else {
            oldSplit()
        }
    }

    @Suppress("DEPRECATION")
    private fun oldSplit() {
        val request = SplitRedEnvelopeRequest()
        request.jid = (applicationContext as RedPacketContext).lastUid
        request.rid = rid.toString()
        LMBean.getInstance(context).restClient.splitRedEnvelope(LMBean.getInstance(context).createTreeMap(request))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // jid is read null-safely, so the callback gets null when the response has no
                    // data.
                    callback.onOpenSuccess(it, it.data?.jid)
                }, Consumer {
                    callback.onOpenFailed()
                })
    }

    private fun newSplit() {
        val request = SplitRedEnvelopeRequest()
        request.jid = (applicationContext as RedPacketContext).lastUid
        request.rid = rid.toString()
        TimeUtil.startRecording(this.javaClass, "newSplit")
        // Sends the same map as newRob, so the split carries the same rid, uid, device fields and
        // sendRecordId.
        LMBean.getInstance(context).restClient.redpackSplit(createRobAndSplitMap())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    callback.onOpenSuccess(it, it.data?.jid)
                }, Consumer {
                    callback.onOpenFailed()
                    // Same failure reporting as newRob, under the "newSplit" timer key and the
                    // redpack/split label.
                    val message = "Luckymoney: redpack/split ${TimeUtil.endRecording(this.javaClass, "newSplit")}ms"
                    BaseApplication.getInstance().reportException(NewRobSpliteExeception(it.message, Throwable(message)))
                })
    }

    /**
     * All of these methods are invoked on the main thread. Each rob or open request ends in
     * exactly one success or failure call.
     */
    interface Callback {
        fun onCheckIfCanRobSuccess(result: LMBase)
        fun onCheckIfCanRobFailed()
        fun onCheckIfCanRobStart()

        fun onOpenStart()
        fun onOpenFailed()
        fun onOpenSuccess(result: LMBase, jid: String?)
    }
}
