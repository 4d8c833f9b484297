/*
 * Shows which recipients of one message have read it and which have not, as two pages in a tabbed
 * pager. The message id comes from the launching intent. loadMessageState reads the message on an
 * IO thread and fills mReadList and mUnreadList. Back on the main thread it refreshes the tab
 * titles, which show the two counts, and hands the lists to the two adapters. A registered message
 * listener reruns the same load whenever this message's read status changes, so the screen stays
 * current while open. Tapping a row opens that member's card.
 */
package com.drarezo.session.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.drarezo.contacts.activity.V5VCardActivity
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.impl.SidManagerImpl
import com.drarezo.mobile.sdk.R
import com.drarezo.session.adapter.MessageReadAdapterV5
import com.drarezo.util.SizeUtils
import com.drarezo.util.ToastUtils
import com.branoro.activity.McBaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageReadStateActivityV5 : McBaseActivity() {
        override fun isSupportDarkMode(): Boolean {
            return true
        }
    /**
     * Both lists hold member ids joined with their app key. Each load replaces them rather than
     * mutating them, and the tab titles read their sizes.
     */
    var mUnreadList = listOf<String>()
    var mReadList = listOf<String>()
    var msgId: String? = null

    /**
     * Both adapters are assigned in initRecyclerViews, which runs before any load starts, so
     * setData in the load result always finds them initialized.
     */
    lateinit var readAdapter: MessageReadAdapterV5
    lateinit var unreadAdapter: MessageReadAdapterV5
    lateinit var recyclerViews: List<RecyclerView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_state_v5)
        afterView()
        // The listener is tied to the activity lifecycle. Only an event for this same non-empty
        // mid triggers a reload; read changes on other messages are ignored.
        MIMClient.registerListener(lifecycle, object : MessageListener {
            override fun readStatusChange(message: IMMessage?) {
                msgId?.let {
                    if (it == message?.mid && !it.isEmpty()) {
                        loadMessageState(it)
                    }
                }
            }
        })
    }

    private fun afterView() {
        initRecyclerViews()
        val viewPager = findViewById<ViewPager>(R.id.pager)
        viewPager.adapter = object : PagerAdapter() {
            // The pages are the RecyclerViews themselves, so the object returned by
            // instantiateItem is the page view.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
            override fun getPageTitle(position: Int): CharSequence = getReadStateTitle(position)

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(recyclerViews[position])
                return recyclerViews[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(
                recyclerViews[position]
            )

            // There are always two pages: position 0 is unread and position 1 is read, matching
            // the order of recyclerViews and getReadStateTitle.
            override fun getCount(): Int = 2
        }
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.pager))
        /****设置标题缩进值为50dp********/
        findViewById<TabLayout>(R.id.tab_layout).post {
            // This is posted so the tab views already exist when their margins are changed.
            findViewById<TabLayout>(R.id.tab_layout).let { reduceMarginsInTabs(it, SizeUtils.dp2px(this, 50f)) }
        }

        // A missing extra becomes an empty string, so an absent id and an empty id both end in a
        // toast and finish before any load.
        msgId = intent?.extras?.getString("msgId") ?: ""
        if (TextUtils.isEmpty(msgId)) {
            ToastUtils.showShort(this, R.string.msg_exist)
            finish()
            return
        }
        msgId?.let { loadMessageState(it) }
    }

    private fun initRecyclerViews() {
        val context = this
        recyclerViews = listOf(
            RecyclerView(context).apply {
                adapter = MessageReadAdapterV5().also{
                    unreadAdapter = it
                }
                layoutManager = LinearLayoutManager(context)
                // The click payload is read as data[0] for the member id and data[1] for the app
                // key, so it must carry at least two entries.
                unreadAdapter.onItemClick = { pos, data -> toVCard(data[0], data[1]) }
            },
            RecyclerView(context).apply {
                adapter = MessageReadAdapterV5().also{
                    readAdapter = it
                }
                layoutManager = LinearLayoutManager(context)
                readAdapter.onItemClick = { pos, data -> toVCard(data[0], data[1]) }
            }
        )
    }

    /**
     * The titles embed the current list sizes, so they change only when the pager adapter is
     * notified after a load.
     */
    private fun getReadStateTitle(position: Int): String = when (position) {
        0 -> getString(R.string.unread, mUnreadList.size)
        1 -> getString(R.string.readed, mReadList.size)
        else -> ""
    }

    private fun toVCard(jid: String, appkey: String) {
        val intent = Intent(context, V5VCardActivity::class.java)
        intent.putExtra("uid", jid)
        intent.putExtra("appkey", appkey)
        startActivity(intent)
    }

    /**
     * Query and list building run off the main thread, and the UI update runs on the main thread.
     * The chain is bound to the lifecycle, so it is disposed when the activity ends.
     */
    private fun loadMessageState(msgId: String) {
        Observable
            .just(msgId)
            .map { MessageManager.get().queryByMid(msgId)
                    ?.also { mMessage ->
                        val atIds = mMessage.atIds.splitId()
                        val atAppkeys = mMessage.atAppkeys.splitId()
                        val readIds = mMessage.readIds.splitId()
                        val readAppkeys = mMessage.readAppkeys.splitId()
                        val allSids = mutableListOf<String>()
                        // Each at id is paired with the app key at the same index. When the app
                        // key list is shorter, the client's own app key fills in: at ids [a, b]
                        // with app keys [k1] give a+delimiter+k1 and b+delimiter+own key.
                        atIds.forEachIndexed { index, s ->
                            allSids.add(s + SidManagerImpl.getDifferentAppSidDelimiter() + if (index in atAppkeys.indices) atAppkeys[index] else MIMClient.getAppKey())
                        }
                        // This is a set, so a reader listed twice is counted once in the read tab.
                        val readedSids = mutableSetOf<String>()
                        readIds.forEachIndexed { index, s ->
                            readedSids.add(s + SidManagerImpl.getDifferentAppSidDelimiter() + if (index in readAppkeys.indices) readAppkeys[index] else MIMClient.getAppKey())
                        }
                        mReadList = readedSids.toList()
                        // Every at entry present in the read set is removed. Readers missing from
                        // the at list still appear in the read tab: at [a, b, c] with read [b, d]
                        // gives unread [a, c] and read [b, d].
                        mUnreadList = allSids.minus(readedSids)
                    } ?: IMMessage() // Rx emits no null: a message not stored here reads as an empty one
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { it.printStackTrace() }
            .subscribe {
                // Bulletin messages get their own toolbar title; every other subtype shares the
                // generic read-state title.
                if (it?.messageSubType == MessageType.SubType.MESSAGE_CHAT_BULLETIN)
                    setToolbarTitle(R.string.p_session_title_bulletin_read_state)
                else setToolbarTitle(R.string.p_session_title_read_state)

                // Notifying the pager makes the linked TabLayout rebuild its tabs with the new
                // counts. That is why the margin adjustment is posted again below for the new tab
                // views.
                findViewById<ViewPager>(R.id.pager).adapter?.notifyDataSetChanged()

                findViewById<TabLayout>(R.id.tab_layout).post {
                    findViewById<TabLayout>(R.id.tab_layout).let { reduceMarginsInTabs(it, SizeUtils.dp2px(this, 50f)) }
                }
                unreadAdapter.setData(mUnreadList)
                readAdapter.setData(mReadList)
            }
    }

    // 缩小tab与tab之间的间隔
    fun reduceMarginsInTabs(tabLayout: TabLayout, marginOffset: Int) {
        val tabStrip = tabLayout.getChildAt(0)
        // This acts only when the first child is a ViewGroup, the strip holding one view per tab;
        // otherwise nothing changes.
        if (tabStrip is ViewGroup) {
            val count = tabStrip.childCount
            (0 until count).forEach {
                val tabView = tabStrip.getChildAt(it)
                if (tabView.layoutParams is ViewGroup.MarginLayoutParams) {
                    // Padding is cleared so the given offset alone sets the space on each side of
                    // a tab.
                    tabView.setPadding(0, 0, 0, 0)
                    (tabView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = marginOffset
                    (tabView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = marginOffset
                }
            }
            // The margins were edited in place on existing layout params, so a layout pass is
            // requested to apply them.
            tabLayout.requestLayout()
        }
    }
}
