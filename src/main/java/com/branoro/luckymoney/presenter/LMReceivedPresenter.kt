/*
 * Fetches the red envelopes the current user received in a chosen year, as a statistics summary
 * plus a paged list, and reports both through a Callback. Both requests copy currYearStr and
 * redPacketContext.lastUid, so the year set through setCurrYearStr must be in place before
 * refreshing. refreshList first fetches statistics with getRedEnvelopeStatisticalByReceivedId and
 * starts the base list refresh only once that response succeeds at transport level. loadDatas
 * fetches each page with getRedEnvelopeByReceivedId. Map building runs on the io scheduler and
 * results arrive on the main thread.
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
import com.branoro.luckymoney.model.LMGetRedEnvelopeByReceivedIdInfo
import com.branoro.luckymoney.model.LMGetStatisticalByReceivedIdInfo
import com.branoro.luckymoney.rest.request.GetRedEnvelopeByReceivedIdRequest
import com.branoro.luckymoney.rest.request.StatisticalByReceivedIdRequest

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LMReceivedPresenter(context: Context, callback: LMReceivedPresenter.Callback) : BaseListPresenter<LMData, LMReceivedPresenter.Callback>(context, callback) {

    /**
     * The application context is cast once at construction; if it is not a RedPacketContext,
     * construction throws ClassCastException.
     */
    var redPacketContext: RedPacketContext = applicationContext as RedPacketContext

    /**
     * Null until setCurrYearStr is called; it is read when each request is built, so a new year
     * takes effect from the next refresh or page.
     */
    private var currYearStr: String? = null

    fun setCurrYearStr(currYearStr: String) {
        this.currYearStr = currYearStr
    }

    /**
     * Inside the anonymous observer, super would mean McObserver, so this wrapper is how the
     * success handler reaches BaseListPresenter.refreshList instead of this override.
     */
    private fun superRefreshList() {
        super.refreshList()
    }

    /**
     * Statistics come first; the list refresh is started only from onSuccess below, so a failed
     * statistics call leaves the list as it was.
     */
    override fun refreshList() {

        val request = StatisticalByReceivedIdRequest()
        request.jid = redPacketContext.lastUid
        request.year = currYearStr
        Observable.fromCallable {
            LMBean.getInstance(applicationContext).createTreeMap(request) as Map<String, String>
        }.subscribeOn(Schedulers.io())
                .doOnSubscribe { }
                .concatMap { stringStringMap ->
                    LMBean.getInstance(applicationContext)
                            .restClient
                            .getRedEnvelopeStatisticalByReceivedId(stringStringMap)
                }
                .compose(bindToLifecycle<LMGetStatisticalByReceivedIdInfo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<LMGetStatisticalByReceivedIdInfo>(applicationContext) {
                    override fun onSuccess(result: LMGetStatisticalByReceivedIdInfo) {
                        // The list refresh runs even when isSuccess is false; only loadDataSuccess
                        // depends on it.
                        superRefreshList()
                        if (result.isSuccess) {
                            callback!!.loadDataSuccess(result.data)
                        }
                    }

                    // A failure is logged and the list refresh still starts; no callback method
                    // is called.
                    override fun onFailed(e: Throwable) {
                        MLog.e("GetStatisticalByReceivedIdInfo error:" + e.message)
                        superRefreshList()
                    }

                    override fun report(context: Context, e: Throwable) {}
                })
    }

    override fun loadDatas(pageIndex: Int, isRefrsh: Boolean) {
        val request = GetRedEnvelopeByReceivedIdRequest()
        request.jid = redPacketContext.lastUid
        request.year = currYearStr
        // Page index and size go out as strings, e.g. page 3 with the base pageSize gives
        // pageIndex "3".
        request.pageIndex = pageIndex.toString()
        request.pageSize = pageSize.toString()
        Observable.fromCallable {
            LMBean.getInstance(applicationContext).createTreeMap(request) as Map<String, String>
        }.subscribeOn(Schedulers.io())
                .concatMap { stringStringMap ->
                    LMBean.getInstance(applicationContext)
                            .restClient
                            .getRedEnvelopeByReceivedId(stringStringMap)
                }
                .compose(bindToLifecycle<LMGetRedEnvelopeByReceivedIdInfo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<LMGetRedEnvelopeByReceivedIdInfo>(applicationContext) {
                    override fun onSuccess(result: LMGetRedEnvelopeByReceivedIdInfo) {
                        // result.data is serialized back to JSON with Gson and parsed as a
                        // CommonListInfo of LMData; pageIndex and isRefrsh are passed through so
                        // the callback knows which page arrived.
                        callback!!.onLoadDataFinish(CommonListInfo.objectFromData(Gson().toJson(result.data),
                                LMData::class.java),
                                pageIndex, isRefrsh)
                    }

                    override fun onFailed(e: Throwable) {
                        MLog.e("GetRedEnvelopeInfo error:" + e.message)
                        // The callback gets the same page index and refresh flag as on success, so
                        // it can tell which load failed.
                        callback!!.onLoadDataFailed(pageIndex, isRefrsh)
                    }

                    override fun onFinal() {

                    }

                    override fun report(context: Context, e: Throwable) {}
                })
    }

    /**
     * Extends the base list callbacks with the year's statistics; loadDataSuccess is reached only
     * when the statistics response reports isSuccess.
     */
    interface Callback : BaseListPresenter.Callback<LMData> {
        fun loadDataSuccess(data: LMGetStatisticalByReceivedIdInfo.Data?)
    }
}
