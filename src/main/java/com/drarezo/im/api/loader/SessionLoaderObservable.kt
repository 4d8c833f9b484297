package com.drarezo.im.api.loader

import android.database.Cursor
import androidx.loader.content.Loader
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/**
 * Stream of the cursors a session loader finished with; notifyChange pushes one.
 */
internal class SessionLoaderObservable : Observable<SessionLoaderObservable.LoadResult>() {

    class LoadResult(val loader: Loader<Cursor>, val data: Cursor?)

    private val subject = PublishSubject.create<LoadResult>()

    fun notifyChange(loader: Loader<Cursor>, data: Cursor?) {
        subject.onNext(LoadResult(loader, data))
    }

    override fun subscribeActual(observer: Observer<in LoadResult>) {
        subject.subscribe(observer)
    }
}
