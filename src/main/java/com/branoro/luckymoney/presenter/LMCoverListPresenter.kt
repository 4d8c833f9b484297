/*
 * Supplies the paging base class with a stream that fetches red-packet cover pages, twelve per
 * page. Each request is turned into a JSON body, posted through the REST client and reduced to the
 * response's data list.
 */
package com.branoro.luckymoney.presenter

import android.content.Context

import com.google.gson.Gson
import com.branoro.luckymoney.base.BaseListPresenter
import com.branoro.luckymoney.bean.LMCoverBean
import com.branoro.luckymoney.model.CommonListInfo
import com.branoro.luckymoney.model.LMCoverInfo

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

class LMCoverListPresenter(context: Context, callback: Callback)
    : BaseListPresenter<LMCoverInfo, LMCoverListPresenter.Callback>(context, callback) {

    init {
        pageSize = 12
    }

    override fun getObservable(pageIndex: Int, pageSize: Int): Observable<CommonListInfo<LMCoverInfo>> {
        // fromCallable builds the body on each subscription, so pageIndex 2 with pageSize 12 gives
        // {"pageNum":2,"pageSize":12}.
        return Observable.fromCallable {
                    Gson().toJson(mapOf("pageNum" to pageIndex, "pageSize" to pageSize))
                }.concatMap {
                    LMCoverBean.getInstance(applicationContext).restClient
                            .getRedPackCoverList(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                            it))
                }.map {
                    // Only the data payload reaches the base class.
                    it.data
                }
    }


    interface Callback : BaseListPresenter.Callback<LMCoverInfo>

}
