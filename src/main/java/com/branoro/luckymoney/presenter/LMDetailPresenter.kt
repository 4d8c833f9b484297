/*
 * Loads the detail rows of one red envelope, picked by rid, and passes them to a Callback.
 * loadDatas builds a request from rid, the page index, the fixed page size and the activity's
 * lastUid. It turns that request into a parameter map on the io scheduler, calls getRedEnvelope,
 * and delivers the outcome on the main thread. On success the callback first gets the whole
 * LMRedEnvelopeInfo and then the page of detail rows; on failure it gets only the page index and
 * refresh flag.
 */
package com.branoro.luckymoney.presenter

import android.content.Context

import com.google.gson.Gson
import com.drarezo.http.rx.McObserver
import com.drarezo.log.MLog
import com.branoro.luckymoney.activity.BaseRpActivity
import com.branoro.luckymoney.base.BaseListPresenter
import com.branoro.luckymoney.bean.LMBean
import com.branoro.luckymoney.model.CommonListInfo
import com.branoro.luckymoney.model.LMRedEnvelopeInfo
import com.branoro.luckymoney.model.RedEnvelopeDtlsList
import com.branoro.luckymoney.rest.request.GetRedEnvelopeRequest

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LMDetailPresenter(val rid: Int, var baseRpActivity: BaseRpActivity, context: Context, callback: Callback) : BaseListPresenter<RedEnvelopeDtlsList, LMDetailPresenter.Callback>(context, callback) {

    init {
        // Every page asks for up to 500 rows, so loadDatas(2, false) sends dtlPageIndex "2" and
        // dtlPageSize "500".
        pageSize = 500
    }

    override fun loadDatas(pageIndex: Int, isRefrsh: Boolean) {
        val request = GetRedEnvelopeRequest()
        request.rid = rid.toString()
        request.dtlPageIndex = pageIndex.toString()
        request.dtlPageSize = pageSize.toString()
        // lastUid is read from the activity on every call, so a change there applies to the next
        // page request.
        request.jid = baseRpActivity.lastUid
        // The map is built inside fromCallable, so it runs on the io thread only once subscribed;
        // concatMap then issues the network call with that map.
        Observable.fromCallable {
            LMBean.getInstance(applicationContext).createTreeMap(request) as Map<String, String>
        }.subscribeOn(Schedulers.io())
                .concatMap { stringStringMap ->
                    LMBean.getInstance(applicationContext)
                            .restClient
                            .getRedEnvelope(stringStringMap)
                }
                .compose(bindToLifecycle<LMRedEnvelopeInfo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<LMRedEnvelopeInfo>(applicationContext) {
                    override fun onSuccess(result: LMRedEnvelopeInfo) {
                        val _callback = callback
                        val gson = Gson()
                        // The whole response reaches the callback before the list page, even when
                        // data is null.
                        _callback.loadDataSuccess(result)
                        val data = result.data
                        // Only redEnvelopeDtls is passed on: Gson serializes it to JSON, which is
                        // parsed back as a CommonListInfo of RedEnvelopeDtlsList; when data is
                        // null the JSON handed over is the text null.
                        _callback.onLoadDataFinish(CommonListInfo.objectFromData(gson.toJson(data?.redEnvelopeDtls),
                                RedEnvelopeDtlsList::class.java),
                                pageIndex, isRefrsh)
                    }

                    override fun onFailed(e: Throwable) {
                        MLog.e("GetRedEnvelopeInfo error:" + e.message)
                        callback.onLoadDataFailed(pageIndex, isRefrsh)
                    }

                    override fun onFinal() {

                    }

                    override fun report(context: Context, e: Throwable) {}
                })
    }

    interface Callback : BaseListPresenter.Callback<RedEnvelopeDtlsList> {
        fun loadDataSuccess(lmRedEnvelopeInfo: LMRedEnvelopeInfo)
    }
}
