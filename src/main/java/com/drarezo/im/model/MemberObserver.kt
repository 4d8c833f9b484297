/*
 * Routes both ContentObserver and ORM dao observer callbacks to one no-argument onChange, which
 * subclasses override; the base version does nothing.
 */
package com.drarezo.im.model

import android.database.ContentObserver
import android.os.Handler
import com.j256.ormlite.dao.Dao

open class MemberObserver : ContentObserver, Dao.DaoObserver {
    /**
     * Creates a content observer.
     *
     * @param handler The handler to run [onChange] on.
     */
    constructor(handler: Handler) : super(handler)

    override fun onChange(selfChange: Boolean) {
        onChange()
    }

    override fun onChange() {}
}
