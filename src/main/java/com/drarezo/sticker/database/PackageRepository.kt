/*
 * A process-wide singleton that serves sticker package lists from the local Room database and
 * refreshes them from the server. The query methods return DAO results directly, and the LiveData
 * ones update as the table changes. fetchPackageList calls the server at most once per instance
 * unless forced, writes any reply into the database in one transaction and then rereads the stored
 * list. It reports the outcome through one shared StateFlow: 0 before any fetch, 1 on success and
 * -1 on failure.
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
import com.drarezo.sticker.model.Sticker
import com.drarezo.sticker.model.StickerPackage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.JvmStatic

class PackageRepository private constructor(private val context: Application) {

    /**
     * The database is opened on first use, not when the singleton is built.
     */
    private val packageDao by lazy { StickerDatabase.getInstance(context).packageDao() }
    /**
     * Every fetchPackageList call returns this same flow. Because a StateFlow drops a value equal
     * to the current one, a second success after a success emits nothing new.
     */
    private val fetchPackageListState by lazy { MutableStateFlow(0) }
    /**
     * Set only after a successful reply that carries data, so a failed fetch leaves it false and
     * the next call goes to the server again.
     */
    private var mRemotePackageListFetched = false

    companion object {

        @JvmStatic
        fun getInstance(context: Context): PackageRepository {
            // Double-checked locking on the @Volatile field, so concurrent first calls build only
            // one instance.
            return sInstance ?: synchronized(this) {
                sInstance ?: PackageRepository(context.applicationContext as Application)
                    .also { sInstance = it }
            }
        }

        @Volatile
        private var sInstance: PackageRepository? = null

        @JvmStatic
        fun destroy() {
            sInstance = null
        }

    }

    fun getPackageList(): LiveData<List<StickerPackage>> {
        return packageDao.queryPackageList()
    }

    fun getMyPackageList(): LiveData<List<StickerPackage>> {
        return packageDao.queryMyPackageList()
    }

    /**
     * Unlike the LiveData queries, this runs on the calling thread and returns null when no
     * package matches.
     */
    fun getPackage(id: String): StickerPackage? {
        return packageDao.getPackage(id)
    }

    fun getMyRecommendPackageList(): LiveData<List<StickerPackage>> {
        return packageDao.queryMyRecommendPackageList()
    }

    fun fetchPackageList(forceUpdate: Boolean): Flow<Int> {
        // For example, the first call with forceUpdate false goes to the server, and after that
        // succeeds, later calls with false skip the network entirely.
        val observable: Observable<Result<List<StickerPackage>>> = if (forceUpdate || !mRemotePackageListFetched) {
            StickerCore.getInstance()
                    .stickerClient
                    .getPackageList(StickerCore.getInstance().appKey)
                    .compose(StickerRetry())
                    .onErrorResumeNext(OnHttpErrorNoReport(context))
        } else {
            // An empty result still runs through the pipeline below, so the stored list is reread
            // and success is reported.
            Observable.just(Result.empty<List<StickerPackage>>().also { it.code = 0 })
        }
        observable.subscribeOn(Schedulers.io())
                .doOnNext {
                    if (it.isSuccess && it.data != null) {
                        mRemotePackageListFetched = true
                        // Both DAO calls share one transaction, so readers never see the table
                        // between the first step and the second.
                        StickerDatabase.getInstance(context).runInTransaction {
                            StickerDaoFactory.getStickerPackageDao(context).deprecatedAll()
                            StickerDaoFactory.getStickerPackageDao(context).insertOrUpdateList(it.data!!)
                        }
                    }
                    // always deliver the locally stored list
                    if (it.isSuccess) it.code = 0
                    it.data = StickerDaoFactory.getStickerPackageDao(context).queryForAll()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<Result<List<StickerPackage>>>(context) {
                    override fun onSuccess(result: Result<List<StickerPackage>>) {
                        MLog.i(Sticker.TAG, "fetchPackageList success")
                        // The flow is updated on the main thread because of observeOn above.
                        fetchPackageListState.value = if (result.isSuccess) 1 else -1
                    }

                    override fun onFailed(throwable: Throwable) {
                        MLog.e(Sticker.TAG, "get sticker package list error:%s", throwable.message)
                        fetchPackageListState.value = -1
                    }
                })
        // Returns at once, before the request finishes, so the caller sees 0 or the previous
        // outcome until the subscriber updates it.
        return fetchPackageListState
    }
}
