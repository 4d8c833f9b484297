/*
 * Keeps sticker data in a local database in step with the remote sticker service, and gives the UI
 * lists as LiveData, StateFlow or suspend results. Custom stickers all live under package id "-1",
 * which the fetch, LiveData and insert paths share. Package lists are read locally when the stored
 * query timestamp matches the package's update time; otherwise they are refetched, stored and then
 * re-read from the database. Reply stickers use their own DAO. The repository is a process-wide
 * singleton built on the application context.
 */
package com.drarezo.sticker.database

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData

import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.http.rx.OnHttpErrorNoReport
import com.drarezo.log.MLog
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.core.StickerRetry
import com.drarezo.sticker.emojicon.Emoticon
import com.drarezo.sticker.emojicon.Normal
import com.drarezo.sticker.model.PackageConfig
import com.drarezo.sticker.model.ReplySticker
import com.drarezo.sticker.model.Sticker
import com.drarezo.sticker.model.StickerChange

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class StickerRepository private constructor(private val context: Application) {

    /**
     * Created on first use, so the database is opened only when reply stickers are touched.
     */
    private val replyStickerDao by lazy { StickerDatabase.getInstance(context).replyStickerDao() }

    private val stickerDao by lazy { StickerDaoFactory.getStickerDao(context) }

    fun getEmojiStickerList(): List<Emoticon> {
        return Normal.DATA
    }

    /**
     * The fetched stickers are written to the DAO in doOnNext on the io scheduler, before the
     * observer is called, so onSuccess has nothing left to do. Failed results are not stored.
     */
    fun fetchCustomSticker() {
        StickerCore.getInstance().stickerClient.listCustomEmoticon().compose(StickerRetry())
            .onErrorResumeNext(OnHttpErrorNoReport(context))
            .doOnNext {
                if (it.isSuccess) {
                    // Each sticker is re-tagged with package "-1" so that
                    // getCustomStickerLiveData, which reads "-1", sees it.
                    stickerDao.insertCustomSticker("-1", it.data.map { sticker ->
                        sticker.apply { packageId = "-1" }
                    })
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(object : McObserver<Result<List<Sticker>>>(context) {
                override fun onSuccess(result: Result<List<Sticker>>) {

                }

                override fun onFailed(e: Throwable) {
                    MLog.e(Sticker.TAG, "getCustomStickerList error:" + e.message)
                }

                // 不上报错误
                override fun report(context: Context, e: Throwable) {
                }

            })
    }

    /**
     * Pushes the result into the flow rather than returning it; any error in the chain sets the
     * flow to an empty list.
     */
    fun getStickerList(packageId: String, flow: MutableStateFlow<List<Sticker>>) {
        Observable.just(packageId)
            .subscribeOn(Schedulers.io())
            .map {
                var pc = StickerDaoFactory.getStickerPackageDao(context).getPackageConfig(packageId)
                val sp = StickerDaoFactory.getStickerPackageDao(context).getPackage(packageId)!!
                // Timestamps are compared as strings. A null config gives "null", so a missing
                // config almost always falls to the remote branch.
                if (pc?.lastQueryTimestamp.toString() == sp.lastUpdateTime) {
                    MLog.i(Sticker.TAG, "getStickerList lastQueryTimestamp:" + sp.lastUpdateTime)
                    pc to stickerDao.queryForPackageId(packageId)
                } else {
                    // The config, new or existing, takes the package's lastUpdateTime, or 0 if
                    // that is not a number.
                    pc = (pc ?: PackageConfig().also {
                        it.id = packageId
                    }).also {
                        it.lastQueryTimestamp = sp.lastUpdateTime.toLongOrNull() ?: 0
                    }
                    MLog.i(Sticker.TAG, "getStickerList lastQueryTimestamp:" + pc.lastQueryTimestamp)
                    pc to emptyList<Sticker>()
                }
            }
            .concatMap {
                // An empty list means either a stale timestamp or a matching timestamp with no
                // local rows; both go to the remote service.
                if (it.second.isEmpty()) {
                    MLog.i(Sticker.TAG, "showEmoticonList from remote")
                    StickerCore.getInstance().stickerClient.showEmoticonList(packageId).compose(
                        StickerRetry()
                    )
                        .onErrorResumeNext(OnHttpErrorNoReport(context))
                        .map { result ->
                            if (result.isSuccess) {
                                MLog.i(Sticker.TAG, "showEmoticonList success")
                                stickerDao.insertCustomSticker(packageId, result.data)
                                // The config is saved only after the stickers, so a matching
                                // timestamp later implies the rows were stored.
                                StickerDaoFactory.getStickerPackageDao(context).updatePackageConfig(it.first!!)
                            }
                            // The list is always re-read from the database, even after a failed
                            // call, so the flow gets whatever is stored.
                            return@map stickerDao.queryForPackageId(packageId)
                        }
                } else {
                    MLog.i(Sticker.TAG, "showEmoticonList from local")
                    return@concatMap Observable.just(it.second)
                }
            }
            .subscribe(
                {
                    flow.value = it
                },
                {
                    flow.value = emptyList()
                    MLog.e(Sticker.TAG, "sticker package($packageId) get list error:" + it.message)
                }
            )
    }

    fun getCustomStickerLiveData(): LiveData<List<Sticker>> {
        return stickerDao.getStickersForLiveData("-1")
    }

    /**
     * 表情包增序排序
     * 如果超出[Integer.MAX_VALUE],简单的增序排序无法继续
     * 先在内存中合并已有表情与新表情,再一并存入
     */
    fun insertAndResort(stickerList: List<Sticker>) {
        if (stickerList.isNotEmpty()) {
            val packageId = stickerList[0].packageId
            val maxSeq = stickerDao.getMaxSeq(packageId)
            if (maxSeq + stickerList.size > Integer.MAX_VALUE) {
                val source = stickerDao.queryForPackageId(packageId)
                // The existing stickers are added in reverse query order, then the new ones after
                // them. Set order is kept, and an equal sticker is added only once.
                val result = LinkedHashSet<Sticker>()
                for (i in source.indices.reversed()) {
                    result.add(source[i])
                }
                result.addAll(stickerList)
                var seq = 0
                for (sticker in result) {
                    sticker.seq = seq++
                }
                stickerDao.insert(result.toMutableList())
            } else {
                // New stickers get seqs counting down from maxSeq plus the list size. For example,
                // with maxSeq 10 and three stickers, they get 13, 12 and 11, so all of them sort
                // above the existing ones in list order.
                var seq = maxSeq + stickerList.size
                for (sticker in stickerList) {
                    sticker.seq = seq--
                }
                stickerDao.insert(stickerList)
            }
        }
    }

    fun getReplyStickerList(mid: String): LiveData<List<ReplySticker>> {
        return replyStickerDao.getReplyStickerList(mid)
    }

    /**
     * Successful responses are stored as a side effect. The caller chooses the schedulers and gets
     * the raw result.
     */
    fun pullRemoteReplyStickerList(mid: String): Observable<Result<List<ReplySticker>>> {
        return StickerCore.getInstance().stickerClient.getReplyStickerList(mid)
            .doOnNext {
                if (it.isSuccess) {
                    replyStickerDao.insertReplySticker(it.data)
                }
            }
    }

    fun insertReplySticker(list: List<ReplySticker>) {
        replyStickerDao.insertReplySticker(list)
    }

    fun deleteReplySticker(vararg id: Long) {
        replyStickerDao.deleteReplySticker(*id)
    }

    suspend fun querySticker(keyword: String): List<Sticker> = withContext(Dispatchers.IO) {
        // The DAO query may match loosely, so rows are kept only when the content or one of the
        // names values equals the keyword exactly.
        stickerDao.queryForName(keyword).filter { it.content == keyword || it.names?.containsValue(keyword) == true }
    }

    companion object {
        @Volatile
        private var sInstance: StickerRepository? = null

        @JvmStatic
        fun getInstance(context: Context): StickerRepository {
            // Double-checked locking: the volatile field is read once without the lock, then
            // checked again inside it, so only one instance is built.
            var instance = sInstance
            if (null == instance) {
                synchronized(this) {
                    instance = sInstance
                    if (null == instance) {
                        // The application context is kept, so no Activity is held by the
                        // singleton.
                        val app = context.applicationContext as Application;
                        instance = StickerRepository(app)
                        sInstance = instance
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun destroy() {
            // After this call the next getInstance builds a fresh repository; callers still
            // holding the old one keep using it.
            sInstance = null
        }
    }

    /**
     * Shared change signal, which starts from a default StickerChange.
     */
    val stickerChange by lazy { MutableStateFlow(StickerChange()) }
}
