/*
 * Exposes one group member, found by team id and uid, as LiveData that refreshes whenever member
 * data changes. While active, it registers a single observer with two sources: the content
 * resolver for the team's member URI and the group-member ORM dao. Each change runs a query on a
 * private background HandlerThread and posts the result to the main thread. onInactive removes the
 * observer. The thread is stopped when the last observer is removed, or when the owner from the
 * latest observe call has reached DESTROYED.
 */
package com.drarezo.im.model

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.manager.LogManager
import com.drarezo.im.api.model.Member
import com.drarezo.im.api.type.DataFetchType
import com.drarezo.im.database.ImSQLiteOpenHelper
import com.drarezo.im.provider.ImProvider

class GroupMemberLiveData(
    private val context: Context,
    private val teamId: String,
    private val uid: String,
    private val appkey: String?
) : LiveData<Member?>() {
    private val uri: Uri
    private var mObserver: MemberObserver? = null
    private var handlerThread: HandlerThread? = null
    private var mOwner: LifecycleOwner? = null

    /**
     * The worker thread and observer are created lazily, so repeated activations reuse a thread
     * that stays alive across inactive periods.
     */
    override fun onActive() {
        super.onActive()
        if (null == handlerThread) {
            val name = GroupMemberLiveData::class.java.simpleName
            val handlerThread = HandlerThread(name)
            handlerThread.start()
            this.handlerThread = handlerThread
        }
        if (null == mObserver) {
            val looper = handlerThread!!.looper
            val handler = Handler(looper)
            val observer = object : MemberObserver(handler) {
                override fun onChange() {
                    val member = query()
                    // deliver the result on the main thread
                    Handler(Looper.getMainLooper()).post { value = member }
                }
            }
            context.contentResolver.registerContentObserver(uri, true, observer)
            val helper = ImSQLiteOpenHelper.getHelper()
            val memberDao = helper.groupMemberDao
            memberDao.dao.registerObserver(observer)
            // Triggers a first query right away, so the value is filled without waiting for a data
            // change; the call runs onChange on the handler thread.
            observer.dispatchChange(true, uri)
            mObserver = observer
        }
    }

    override fun onInactive() {
        super.onInactive()
        if (null != mObserver) {
            context.contentResolver.unregisterContentObserver(mObserver!!)
            val helper = ImSQLiteOpenHelper.getHelper()
            val memberDao = helper.groupMemberDao
            memberDao.dao.unregisterObserver(mObserver)
            mObserver = null
        }
        // Plain inactivity keeps the thread alive; it is quit once mOwner is DESTROYED or the last
        // observer is removed, and the next onActive then starts a new one.
        if (mOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            handlerThread?.quitSafely()
            handlerThread = null
            mOwner = null
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Member?>) {
        super.observe(owner, observer)
        mOwner = owner
    }

    /**
     * An owner's DESTROYED state removes its observer after it has gone inactive, so onInactive is
     * not called again; the thread is quit here once no observer is left.
     */
    override fun removeObserver(observer: Observer<in Member?>) {
        super.removeObserver(observer)
        if (!hasObservers()) {
            handlerThread?.quitSafely()
            handlerThread = null
        }
    }

    /**
     * Runs on the handler thread and passes the LOCAL_REMOTE fetch type to GroupManager; any
     * exception is logged and becomes null, which is then posted as the value.
     */
    fun query(): Member? {
        try {
            return GroupManager.get().getMember(teamId, uid, appkey, DataFetchType.LOCAL_REMOTE)
        } catch (e: Exception) {
            LogManager.get().e(e)
        }
        return null
    }

    init {
        uri = Uri.parse("content://" + ImProvider.getAuthority(context) + "/member/" + teamId)
    }
}
