/*
 * Keeps a session list in step with the session table through an androidx cursor loader whose id
 * is the current filter type's value. The first cursor that arrives is parsed at once. Later
 * cursors pass through an observable that keeps only the last one in each 200 ms window, then get
 * turned into IMSession lists off the main thread and handed to the builder's listener on the main
 * thread. Changing the filter destroys the loader for the old id and registers one for the new id.
 * A stale DAO or an abandoned loader is replaced when loading starts, on content changes and when
 * a load fails.
 */
package com.drarezo.im.api.loader

import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SessionFilterType
import com.drarezo.im.api.utils.ImTextUtils
import com.drarezo.im.core.ImSessionCore
import com.drarezo.im.database.IUserHelper
import com.drarezo.im.database.ImSQLiteOpenHelper
import com.j256.ormlite.android.AndroidCompiledStatement
import com.drarezo.j256.ormlite.android.compat.OrmLiteCipherCursorLoader
import com.j256.ormlite.stmt.StatementBuilder
import android.database.Cursor
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

internal class SessionCursorLoader(var builder: SessionLoader.Builder) : OrmLiteCipherCursorLoader<IMSession>(builder.fragment.context, ImSQLiteOpenHelper.getHelper().sessionDao, null), LoaderManager.LoaderCallbacks<Cursor>, BaseLoader {

    private lateinit var loaderManager: LoaderManager
    private var firstLoad: Boolean = false
    private var hasRegistered: Boolean = false
    /**
     * True while a cursor is being converted. doFinally clears it on the single session thread, so
     * a cursor whose parse is queued there behind the running one is converted next, not dropped.
     */
    private var parsingCursor: Boolean = false
    private lateinit var disposable: CompositeDisposable
    private lateinit var loaderObservable: SessionLoaderObservable

    companion object {
        /**
         * Filled by prepare and used once by the next instance built, which passes a copy to
         * onPrepare and clears it so later instances don't get it.
         */
        private var preparedList: List<IMSession>? = null

        private fun fetchInitList(): List<IMSession> {
            // Always queries every session with aid type 0, whatever filter the loader is later
            // built with.
            val prepare = SessionQuery.createQuery(SessionFilterType.ALL, 0)
            val iUserHelper = IUserHelper.get()
            return iUserHelper.sessionDao.query(prepare)
        }

        fun prepare() {
            preparedList = fetchInitList()
        }
    }

    init {
        loaderManager = builder.fragment.loaderManager
        firstLoad = true
        if (preparedList != null) {
            builder.loaderListener.onPrepare(preparedList!!.toMutableList())
            preparedList = null
        }
        if (!hasRegistered) {
            hasRegistered = true
            // This object is both the loader and its callbacks, so onCreateLoader returns this for
            // the filter's id.
            loaderManager.initLoader(builder.filterType.value, null, this)
        }
        disposable = CompositeDisposable()
        loaderObservable = SessionLoaderObservable()
        // Later load results are throttled before being parsed
        disposable.add(loaderObservable.throttleLast(200, TimeUnit.MILLISECONDS)
                       .doOnNext {
                    parse(it.loader, it.data)
        }.subscribeOn(ImSessionCore.getInstance().sessionScheduler).subscribe())
        // The inherited cursor loader runs this query, which is built from the filter type and aid
        // type.
        query = SessionQuery.createQuery(builder.filterType,builder.aidType)
    }

    override fun load() {
        //no need
    }

    override fun load(filterType: SessionFilterType) {
        // The loader id is the filter value, so the old id must be destroyed before the filter
        // changes, while it is still known.
        loaderManager.destroyLoader(builder.filterType.value)
        builder.filterType = filterType
        loaderManager.initLoader(builder.filterType.value, null, this)
        query = SessionQuery.createQuery(filterType,builder.aidType)
        SessionManager.get().notifyChanged()
    }

    override fun release() {
        loaderManager.destroyLoader(builder.filterType.value)
        disposable.dispose()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> = this

    /**
     * The first result skips the throttle so the list appears at once. For example, if three later
     * cursors arrive within 200 ms, only the third is parsed.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (firstLoad) {
            firstLoad = false
            parse(loader, data)
        } else {
            loaderObservable.notifyChange(loader, data)
        }
    }

    /**
     * The filter drops the cursor if a parse is already running, if the loader id no longer
     * matches the current filter (as after a filter switch), or if the cursor is closed. An empty
     * cursor still delivers an empty list. On error nothing is reported; the DAO and loader are
     * checked again instead.
     */
    private fun parse(loader: Loader<Cursor>, data: Cursor?) {
        Flowable.just<Cursor>(data).filter {
            !parsingCursor && loader.id == builder.filterType.value && !it.isClosed
        }.map {
            // The flag is set on the session scheduler thread and cleared in doFinally on that
            // thread too, whether the parse ends in success or error.
            parsingCursor = true
            val list = ArrayList<IMSession>()
            if (it.count > 0 && it.moveToFirst()) {
                do {
                    list.add(SessionQuery.parseCursor(it))
                } while (it.moveToNext())
            }
            list
        }.subscribeOn(ImSessionCore.getInstance().sessionScheduler).doFinally {
            parsingCursor = false
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it != null) {
                builder.loaderListener.onFinished(loader.id, it)
            }
        }, {
            checkDaoAvailable()
            checkLoaderAvailable()
        })
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        if (loader.id == builder.filterType.value) {
            builder.loaderListener.onReset(loader.id)
        }
    }

    /**
     * If the inherited load throws a RuntimeException, the DAO and loader are checked, the query
     * is rebuilt, and a cursor is read from the compiled SELECT on a read-only connection.
     */
    override fun loadInBackground(): android.database.Cursor? {
        try {
            return super.loadInBackground()
        } catch (exception: RuntimeException) {
            // Rebuild the query on a fresh connection and read the cursor directly
            checkLoaderAvailable()
            checkDaoAvailable()
            query = SessionQuery.createQuery(builder.filterType,builder.aidType)
            val connectionSource = dao.connectionSource
            val connection = connectionSource.getReadOnlyConnection(
                    dao.tableName)
            val statement = query.compile(connection, StatementBuilder.StatementType.SELECT)
            cursor = (statement as AndroidCompiledStatement).cursor
            return cursor
        }
    }

    override fun onStartLoading() {
        checkDaoAvailable()
        super.onStartLoading()
    }

    /**
     * The DAO is fetched again from the helper when it, its connection source or its table name is
     * missing, or when its read-only connection is closed.
     */
    private fun checkDaoAvailable() {
        if (dao == null || dao.connectionSource == null || ImTextUtils.isEmpty(dao.tableName) || dao.connectionSource.getReadOnlyConnection(
                        dao.tableName).isClosed) {
            dao = null
            dao = ImSQLiteOpenHelper.getHelper().getDao(IMSession::class.java)
        }
    }

    /**
     * Restarts under the current filter's id when no loader is registered or the registered one is
     * abandoned.
     */
    private fun checkLoaderAvailable() {
        val loader = loaderManager.getLoader<Cursor>(builder.filterType.value)
        if (loader == null || loader.isAbandoned) {
            loaderManager.restartLoader(builder.filterType.value, null, this)
        }
    }

    override fun onContentChanged() {
        // Both checks run before super so that the reload it triggers uses a working loader and
        // DAO.
        checkLoaderAvailable()
        checkDaoAvailable()
        super.onContentChanged()
    }
}
