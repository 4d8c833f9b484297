/*
 * Loads the session list on demand without a cursor loader. Each load queries the table for the
 * current filter and aid type on the session scheduler, decorates each row, and delivers the list
 * on the main thread to the listener under id 0. Along the way, each session that has a message
 * and whose stored locale differs from the current language is passed to the last registered
 * SessionUpdateListener. Errors are only printed.
 */
package com.drarezo.im.api.loader

import com.drarezo.im.api.listener.SessionUpdateListener
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SessionFilterType
import com.drarezo.im.core.ImListeners
import com.drarezo.im.core.ImSessionCore
import com.drarezo.im.database.ImSQLiteOpenHelper
import com.drarezo.util.LocaleHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale

internal open class SessionDirectUpdate(var builder: SessionLoader.Builder) : BaseLoader {
    /**
     * Holds the subscription of the most recent load only, which release disposes.
     */
    var disposable: Disposable? = null

    private fun loadList(): MutableList<IMSession> {
        val query = SessionQuery.createQuery(builder.filterType, builder.aidType)
        val list = ImSQLiteOpenHelper.getHelper().sessionDao.query(query)
        list.forEach {
            SessionQuery.decorate(it)
        }
        return list
    }

    override fun load() {
        disposable = Observable.fromCallable { loadList() }.subscribeOn(ImSessionCore.getInstance().sessionScheduler).doOnNext { list ->
            val listeners = ImListeners.getInstance().getList(SessionUpdateListener::class.java).lastOrNull()

            // Compared against each session's extraMap entry keyed by the simple name of Locale,
            // that is "Locale".
            val currentLocale = LocaleHelper.getLanguage(builder.context)
            list.forEach {
                val oldLocale = it.extraMap[Locale::class.java.simpleName]
                if (currentLocale != oldLocale && it.message != null) {
                    listeners?.updateOnLocaleChange(it, it.message!!)
                }
            }

        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            builder.loaderListener.onFinished(0, it)
        }, {
            it.printStackTrace()
        })
    }

    override fun load(filterType: SessionFilterType) {
        // The filter is stored on the shared builder, so later plain load calls keep using it.
        builder.filterType = filterType
        load()
    }

    override fun release() {
        disposable?.dispose()
    }

}
