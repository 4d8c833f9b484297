/*
 * Turns refresh and load-more requests into paged queries. Subclasses return an Observable for a
 * page number and page size, and loadDatas runs it on the io scheduler and delivers results on the
 * main thread to the view's Callback. The page index and refresh flag are passed through
 * unchanged, so the view knows which page arrived and whether to clear its list first.
 */
package com.branoro.luckymoney.base

import android.content.Context

import com.branoro.luckymoney.model.CommonListInfo

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

public abstract class BaseListPresenter<M, V : BaseListPresenter.Callback<M>>(context: Context, callback: V) : BasePresenter<V>(context, callback) {
    /**
     * Page number that a refresh starts from.
     */
    public var firstIndex = 1
    public var pageSize = 10;

    open fun refreshList() {
        loadDatas(firstIndex, true)
    }

    open fun loadMore(pageIndex: Int) {
        loadDatas(pageIndex, false)
    }

    open fun loadDatas(pageIndex: Int, refresh: Boolean) {
        val observable=getObservable(pageIndex,pageSize)
        if(observable!=null){
            var source = observable .subscribeOn(Schedulers.io())
            val transformer: ObservableTransformer<CommonListInfo<M>, CommonListInfo<M>>? = bindToLifecycle()
            if (transformer != null) {
                source = source.compose(transformer)
            }
            source
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CommonListInfo<M>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: CommonListInfo<M>) {
                        if(t!=null){
                            if(getCallback()!=null){
                                getCallback()!!.onLoadDataFinish(t,pageIndex,refresh)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if(getCallback()!=null){
                            getCallback()!!.onLoadDataFailed(pageIndex,refresh)
                        }
                    }

                    override fun onComplete() {}
                })
        }
    }

    open fun getObservable(pageIndex: Int, pageSize: Int): Observable<CommonListInfo<M>>? {
        // When this returns null, loadDatas makes no request and calls neither callback method.
        return null;
    }

    public interface Callback<M> {
        fun onLoadDataFinish(datas: CommonListInfo<M>?,pageIndex:Int, isRefrsh: Boolean)
        fun onLoadDataFailed(pageIndex:Int,isRefrsh: Boolean)
    }
}
