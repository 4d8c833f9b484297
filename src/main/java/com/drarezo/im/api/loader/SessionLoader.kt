/*
 * Gives callers one entry point for session lists. A Builder collects the context, filter, aid
 * type, listener and an optional fragment. build then makes a SessionLoader that uses the
 * cursor-backed loader if useCursorLoader was called, and the direct loader otherwise. When built
 * with a Lifecycle, it reloads on start and releases on destroy. A static prepare can preload and
 * decorate all sessions, so that the next instance hands them to onPrepare before its first load.
 */
package com.drarezo.im.api.loader

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.drarezo.im.api.listener.SessionLoaderListener
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SessionFilterType
import com.drarezo.im.core.ImSessionCore
import com.drarezo.im.database.IUserHelper

class SessionLoader private constructor(var builder: Builder) : LifecycleObserver {

    private var loader: BaseLoader? = null

    init {
        // The preloaded list is used once and then cleared. The cursor loader keeps a separate
        // prepared list of its own.
        if (preparedList != null) {
            builder.loaderListener.onPrepare(preparedList!!.toMutableList())
            preparedList = null
        }
        loader = if (this.builder.cursorLoaderMode) {
            SessionCursorLoader(this.builder)
        } else {
            SessionDirectUpdate(this.builder)
        }
    }

    /**
     * filterType and loaderListener must be set before build because both loaders read them.
     * fragment is read only by the cursor loader, and useCursorLoader sets it.
     */
    class Builder(var context: Context) {
        lateinit var filterType: SessionFilterType
        lateinit var loaderListener: SessionLoaderListener
        var cursorLoaderMode: Boolean = false
        var aidType:Int = 0
        lateinit var fragment: Fragment

        fun filterType(filterType: SessionFilterType): Builder {
            this.filterType = filterType
            return this
        }

        fun listener(loaderListener: SessionLoaderListener): Builder {
            this.loaderListener = loaderListener
            return this
        }

        fun aidType(aidType:Int):Builder{
            this.aidType = aidType
            return this
        }

        fun useCursorLoader(fragment: Fragment): Builder {
            this.cursorLoaderMode = true
            this.fragment = fragment
            return this
        }

        fun build(lifecycle: Lifecycle): SessionLoader {
            val sessionLoader = SessionLoader(this)
            // Registering as an observer is what makes onStart and onDestroy run.
            lifecycle.addObserver(sessionLoader)
            return sessionLoader
        }

        /**
         * Without a lifecycle, nothing triggers loads or release automatically; the caller has to.
         */
        fun build(): SessionLoader = SessionLoader(this)
    }

    companion object {
        private var preparedList: List<IMSession>? = null

        /**
         * Stores the application context, not the context passed in.
         */
        fun builder(context: Context): Builder = Builder(context.applicationContext)

        private fun fetchInitList(): List<IMSession> {
            val prepare = SessionQuery.createQuery(SessionFilterType.ALL, 0)
            val iUserHelper = IUserHelper.get()
            val resultList = iUserHelper.sessionDao.query(prepare)
            resultList.forEach {
                SessionQuery.decorate(it)
            }
            return resultList
        }

        @JvmStatic
        fun prepare() {
            preparedList = fetchInitList()
        }
    }

    fun load(filterType: SessionFilterType) {
        loader?.load(filterType)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // In cursor mode this does nothing because load() is empty there. In direct mode it
        // queries the table again.
        onContentChanged()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        ImSessionCore.getInstance().removeLoader(this)
        // Destroys the cursor loader and its stream, or disposes the pending direct load.
        loader?.release()
    }

    fun onContentChanged() {
        loader?.load()
    }

}
