/*
 * Loads the messages that mention the current user on an IO thread and posts the result to
 * observers through a lazily created LiveData. The lookback window comes from system config,
 * falling back to 72 hours. Call getLiveData before refreshData, because refreshData writes to the
 * lateinit field directly.
 */
package com.drarezo.session.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.drarezo.sysconfig.SysConfigClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 主要用于获取@我信息
 */
class AtMeListModel : ViewModel() {
    /**
     * Holds the last load result: a success with the message list, or a failure with no data.
     */
    private lateinit var liveData: MutableLiveData<ModelReturnInfo<MutableList<IMMessage>?>>

    private val disposables = CompositeDisposable()

    fun getLiveData(): LiveData<ModelReturnInfo<MutableList<IMMessage>?>> {
        if (!::liveData.isInitialized) {
            liveData = MutableLiveData()
        }
        return liveData
    }

    fun refreshData() {
        disposables.add(Observable.fromCallable {
            var interval: Long
            try {
                // The config value is in seconds and is converted to milliseconds, so "3600"
                // becomes 3,600,000. A missing value (the !! throws) or a non-numeric value drops
                // into the catch.
                interval = SysConfigClient.configs.getSysConfigValue("clearAtMsgInterval", "interval")!!.toLong() * 1000
            } catch (e: Exception) {
                interval = 72 * 60 * 60 * 1000L//时间间隔
                MLog.d(e)
            }
            // Turns the window into a cutoff timestamp, kept at 0 or above. With now=1,000,000 and
            // a 259,200,000 ms window, the cutoff becomes 0, not a negative number.
            interval = Math.max(0, System.currentTimeMillis() - interval)
            MessageManager.get().queryAtMsgList(false, interval)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ messages: MutableList<IMMessage> ->
                liveData.value = ModelReturnInfo(ModelReturnInfo.LOAD_DATA_SUCCESS, messages)
            }, {
                // Any error from the query is reported as a failure with null data.
                liveData.value = ModelReturnInfo(ModelReturnInfo.LOAD_DATA_FAILED)
            }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
