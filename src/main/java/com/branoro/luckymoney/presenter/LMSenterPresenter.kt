/*
 * Fetches the red envelopes the current user sent in a chosen year: a statistics summary and a
 * paged list, both reported through a Callback. refreshList requests statistics with
 * getRedEnvelopeStatisticalByJid and only in its success handler starts the base list refresh.
 * loadDatas requests each page with getRedEnvelopeByJid. Both read currYearStr, set through
 * setCurrYearStr, and redPacketContext.lastUid at the moment the request is built. Map building
 * runs on the io scheduler and results are handled on the main thread.
 */
package com.branoro.luckymoney.presenter

import android.content.Context

import com.google.gson.Gson
import com.drarezo.http.rx.McObserver
import com.drarezo.log.MLog
import com.branoro.luckymoney.RedPacketContext
import com.branoro.luckymoney.base.BaseListPresenter
import com.branoro.luckymoney.bean.LMBean
import com.branoro.luckymoney.model.CommonListInfo
import com.branoro.luckymoney.model.LMData
import com.branoro.luckymoney.model.LMGetRedEnvelopeByJidInfo
import com.branoro.luckymoney.model.LMGetStatisticalByReceivedIdInfo
import com.branoro.luckymoney.rest.request.GetRedEnvelopeByJidRequest
import com.branoro.luckymoney.rest.request.GetRedEnvelopeStatisticalRequest

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LMSenterPresenter(context: Context, callback: Callback) : BaseListPresenter<LMData, LMSenterPresenter.Callback>(context, callback) {

    /**
     * Cast once at construction; an application context that is not a RedPacketContext throws
     * ClassCastException here.
     */
    var redPacketContext: RedPacketContext = applicationContext as RedPacketContext

    /**
     * Stays null until setCurrYearStr runs; a later call changes only requests built afterwards.
     */
    private var currYearStr: String? = null

    fun setCurrYearStr(currYearStr: String) {
        this.currYearStr = currYearStr
    }

    /**
     * Needed because super inside the anonymous observer below would resolve to McObserver, not to
     * BaseListPresenter.
     */
    private fun superRefreshList() {
        super.refreshList()
    }

    /**
     * The sent-side statistics response is parsed into the same LMGetStatisticalByReceivedIdInfo
     * type that the received side uses.
     */
    override fun refreshList() {
        val request = GetRedEnvelopeStatisticalRequest()
        request.jid = redPacketContext.lastUid
        request.year = currYearStr
        Observable.fromCallable {
            LMBean.getInstance(applicationContext).createTreeMap(request) as Map<String, String>
        }.subscribeOn(Schedulers.io())
                .doOnSubscribe { }
                .concatMap { stringStringMap ->
                    LMBean.getInstance(applicationContext)
                            .restClient
                            .getRedEnvelopeStatisticalByJid(stringStringMap)
                }
                .compose(bindToLifecycle<LMGetStatisticalByReceivedIdInfo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<LMGetStatisticalByReceivedIdInfo>(applicationContext) {
                    override fun onSuccess(result: LMGetStatisticalByReceivedIdInfo) {
                        // The base refresh starts whether or not isSuccess is true, while the
                        // statistics reach the callback only when it is.
                        superRefreshList()
                        if (result.isSuccess) {
                            callback!!.loadDataSuccess(result.data)
                        }
                    }

                    // A statistics failure is logged and the list refresh still starts; the
                    // summary callback is not triggered.
                    override fun onFailed(e: Throwable) {
                        MLog.e("GetStatisticalBySentIdInfo error:" + e.message)
                        superRefreshList()
                    }

                    override fun report(context: Context, e: Throwable) {}
                })
    }

    override fun loadDatas(pageIndex: Int, isRefrsh: Boolean) {
        val request = GetRedEnvelopeByJidRequest()
        request.jid = redPacketContext.lastUid
        request.year = currYearStr
        request.pageIndex = pageIndex.toString()
        // Paging values travel as strings; page 1 sends pageIndex "1" and pageSize as the base
        // class's current value.
        request.pageSize = pageSize.toString()
        Observable.fromCallable {
            LMBean.getInstance(applicationContext).createTreeMap(request) as Map<String, String>
        }.subscribeOn(Schedulers.io())
                .concatMap { stringStringMap ->
                    LMBean.getInstance(applicationContext)
                            .restClient
                            .getRedEnvelopeByJid(stringStringMap)
                }
                .compose(bindToLifecycle<LMGetRedEnvelopeByJidInfo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<LMGetRedEnvelopeByJidInfo>(applicationContext) {
                    override fun onSuccess(result: LMGetRedEnvelopeByJidInfo) {
                        // result.data goes through Gson to JSON and back into a CommonListInfo of
                        // LMData; the safe call skips delivery when callback is null.
                        callback?.onLoadDataFinish(CommonListInfo.objectFromData(Gson().toJson(result.data),
                                LMData::class.java),
                                pageIndex, isRefrsh)
                    }

                    override fun onFailed(e: Throwable) {
                        MLog.e("GetRedEnvelopeInfo error:" + e.message)
                        // pageIndex and isRefrsh are passed back unchanged so the callback can
                        // match the failure to the page it asked for.
                        callback?.onLoadDataFailed(pageIndex, isRefrsh)
                    }

                    override fun onFinal() {

                    }

                    override fun report(context: Context, e: Throwable) {}
                })
    }

    /**
     * Adds a summary hook to the base list callbacks, fed from the statistics request in
     * refreshList.
     */
    interface Callback : BaseListPresenter.Callback<LMData> {
        fun loadDataSuccess(data: LMGetStatisticalByReceivedIdInfo.Data?)
    }
}
