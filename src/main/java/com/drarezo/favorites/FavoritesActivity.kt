/*
 * Shows the user's saved favorites as tabbed list fragments in a pager, and also runs in two other
 * modes set by intent extras: picking a favorite to forward into a chat, and a search screen. The
 * search screen is a second instance of this activity, started from the normal one. Search text is
 * debounced and passed to the current tab's fragment, and each query is stored at the front of a
 * capped history list. That list lives in the user's preferences as JSON and is drawn as clickable
 * chips.
 */
package com.drarezo.favorites

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.jakewharton.rxbinding2.widget.RxTextView
import com.drarezo.datatrace.TraceReport
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxApplication
import com.drarezo.util.KeyboardUtils
import com.drarezo.util.SizeUtils
import com.drarezo.widget.McSearchView
import com.drarezo.widget.McViewPager
import com.branoro.activity.McBaseActivity
import com.branoro.bean.PreferencesBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Description: 收藏首页
 */
class FavoritesActivity : McBaseActivity(), Selectable {

    companion object {
        const val EXTRA_FOR_CHAT = "useForChat"
        const val EXTRA_SEARCH = "search"
        //共享元素名
        const val TRANSITION_TAB = "tab"
        const val TRANSITION_APPBAR = "appbar"
        const val TRANSITION_SEARCH = "search"
        const val MAX_HISTORY_COUNT = 20

        fun start(context: Context) {
            context.startActivity(Intent(context, FavoritesActivity::class.java))
        }

        /**
         * Copies the caller's intent so that its extras reach this screen, retargets it at this
         * activity and adds the chat flag.
         */
        fun startForChat(context: Context, intent: Intent) {
            TraceReport.report("message_enter_messageMenu_favourites", null)
            val chatIntent =Intent(intent)
            chatIntent.component = ComponentName(context, FavoritesActivity::class.java)
            chatIntent.putExtra(EXTRA_FOR_CHAT, true)
            context.startActivity(chatIntent)
        }

        /**
         * Opens a new search-mode instance over the current one, keeping the current intent's
         * extras and chat flag, and plays a zoom-in enter animation.
         */
        fun search(context: FavoritesActivity) {
            val intent = Intent(context.intent)
            intent.component = ComponentName(context, FavoritesActivity::class.java)
            intent.putExtra(EXTRA_SEARCH, true)
            intent.putExtra(EXTRA_FOR_CHAT, context.intent.getBooleanExtra(EXTRA_FOR_CHAT, false))
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out)
        }
    }

    /**
     * Holds one list fragment per tab; the page listener and the search subscriber cast its items
     * to FavoritesListFragment.
     */
    private lateinit var mAdapter: FavoritesPagerAdapter
    //用于聊天转发
    var forChat = false
    var forSearch = false
    /**
     * Latest debounced search text, or null before any input; it is re-applied to each tab as it
     * is selected.
     */
    private var mKeyword: String? = null
    /**
     * Most recent query first, at most MAX_HISTORY_COUNT entries; it becomes null only if it is
     * loaded from a stored JSON null.
     */
    private var mHistory: MutableList<String>? = mutableListOf()

    override fun getToolbarId(): Int {
        return R.id.toolbar
    }

    /**
     * forChat and forSearch are assigned only here, from the intent extras, and onCreate reads
     * them when it picks the adapter and sets up the views.
     */
    override fun getActionBarTitle(): Int {
        forChat = intent.getBooleanExtra(EXTRA_FOR_CHAT, false)
        forSearch = intent.getBooleanExtra(EXTRA_SEARCH, false)
        return if (forChat) {

            return R.string.p_favorites_select_title
        } else {
            R.string.p_favorites_title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_favorites_activity_category)
        ViewCompat.setTransitionName(findViewById(R.id.searchView), TRANSITION_SEARCH)
        ViewCompat.setTransitionName(findViewById(R.id.tab_layout), TRANSITION_TAB)
        ViewCompat.setTransitionName(findViewById(R.id.appbar), TRANSITION_APPBAR)
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.viewpager))
        findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(ContextCompat.getColor(this, R.color.mc_common_t3), ContextCompat.getColor(this, R.color.p_app_tab_state))
        // In chat-pick mode outside search, the adapter is cut down to the first tab only, so the
        // other categories are never built.
        mAdapter = if (forChat && !forSearch) {
            //聊天选择时只显示第一个tab
            object : FavoritesPagerAdapter(this) {
                override fun getCount(): Int {
                    return 1
                }
            }
        } else {
               if (!forChat && !forSearch) {
                   //我的收藏进入时上报全部tab曝光
                   report("全部")
               }
              FavoritesPagerAdapter(this)
        }
        findViewById<McViewPager>(R.id.viewpager).adapter = mAdapter
        // Uses the tab count as the off-screen limit so that every tab's fragment stays alive
        // while the user switches tabs.
        findViewById<McViewPager>(R.id.viewpager).setOffscreenPageLimit(findViewById<TabLayout>(R.id.tab_layout).tabCount)
        findViewById<McViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The new tab runs the current keyword as well, so switching tabs never shows
                // results for an older query.
                val item = mAdapter.getItem(position)
                (item as FavoritesListFragment).search(mKeyword)
                //我的收藏进入时tab切换时候上报全部/文件/图片/链接/语音tab曝光
                if (!forChat && !forSearch) {
                    // Only the first five positions carry a label; position 0 and any other
                    // position are reported under the first label.
                    when (position) {
                        1 -> report("文件")
                        2 -> report("图片")
                        3 -> report("链接")
                        4 -> report("语音")
                        else -> report("全部")
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Search mode hides the toolbar, turns on typing and a cancel button, and replaces the
        // pager with the history panel while the field is empty.
        if (forSearch) {
            getToolbar()?.visibility = View.GONE
            findViewById<McSearchView>(R.id.searchView).setInputEnable(true)
            findViewById<McSearchView>(R.id.searchView).showCancelButton(true)
            findViewById<McSearchView>(R.id.searchView).setOnCancelListener(object : McSearchView.OnCancelListener {
                override fun onCancel(view: View) {
                    onBackPressed()
                }
            })
            val editText = findViewById<McSearchView>(R.id.searchView).editText
            // Waits 500 ms after the last change before it searches, so typing a five-letter word
            // quickly runs one search and not five.
            RxTextView.textChanges(editText)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle<CharSequence>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<CharSequence> {
                        override fun accept(s: CharSequence) {
                            mKeyword = s.toString()
                            // Empty text brings back the history panel. The pager is made
                            // INVISIBLE rather than GONE, so it keeps its layout.
                            if (s.isEmpty()) {
                                findViewById<ConstraintLayout>(R.id.history_layout).visibility = View.VISIBLE
                                findViewById<McViewPager>(R.id.viewpager).visibility = View.INVISIBLE
                            } else {
                                findViewById<ConstraintLayout>(R.id.history_layout).visibility = View.GONE
                                findViewById<McViewPager>(R.id.viewpager).visibility = View.VISIBLE
                                // Every debounced non-empty query is saved to history, including
                                // partial words typed with a pause.
                                addHistory(mKeyword!!)
                                val item = mAdapter.getItem(findViewById<McViewPager>(R.id.viewpager).currentItem)
                                (item as FavoritesListFragment).search(mKeyword)
                            }
                        }
                    })
            // Waits until the main queue is idle after setup, then clicks the search bar label to
            // open the keyboard; returning false removes the handler after one run.
            Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
                override fun queueIdle(): Boolean {
                    findViewById<McSearchView>(R.id.searchView).findViewById<View>(R.id.search_bar_label).performClick()//搜索时默认打开键盘
                    return false
                }
            })

            // Sets the starting visibility from text that may already be present, since the
            // debounced subscriber only reacts to later changes.
            findViewById<ConstraintLayout>(R.id.history_layout).visibility = if (findViewById<McSearchView>(R.id.searchView).editText.length() == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            findViewById<McViewPager>(R.id.viewpager).visibility = if (findViewById<McSearchView>(R.id.searchView).editText.length() == 0) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            findViewById<TextView>(R.id.icon_description).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clearHistory()
                }
            })
            getSearchHistory()
        } else {
            // Outside search mode, a tap on the search bar opens the search instance and sends a
            // click event.
            findViewById<McSearchView>(R.id.searchView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    search(this@FavoritesActivity)
                    //搜索栏点击上报
                    val params = Bundle()
                    params.putString("module", "我的频道")
                    params.putString("sub_module", "我的收藏")
                    params.putString("page_name", "我的频道_我的收藏")
                    params.putString("page_path", "我的频道_我的收藏")
                    TraceReport.report("search_bar_click", params)
                }
            })
        }
        if (forChat && !forSearch) {
            findViewById<TabLayout>(R.id.tab_layout).visibility=View.GONE
        } else {
            findViewById<TabLayout>(R.id.tab_layout).visibility = View.VISIBLE
        }
        // The pager's swipe is locked whenever the tab strip is hidden, so a single-tab or chat
        // screen cannot be paged sideways.
        findViewById<McViewPager>(R.id.viewpager).setLocked(findViewById<TabLayout>(R.id.tab_layout).visibility == View.GONE)
    }

    /**
     * Removing the term before inserting it at index 0 moves a repeated query to the front without
     * a duplicate. With 20 entries, adding a new one makes 21, and index 20, the oldest, is
     * dropped.
     */
    private fun addHistory(s: String) {
        mHistory?.remove(s)
        mHistory?.add(0, s)
        if ((mHistory?.size ?: 0) > MAX_HISTORY_COUNT) {
            mHistory?.removeAt(MAX_HISTORY_COUNT)
        }

        // The whole list is written back as JSON under the current user's id on every change, so
        // each account keeps its own history.
        PreferencesBean.getInstance().getUserPreferences(appContext.lastUid).edit().putString("user_search_history", Gson().toJson(mHistory)).apply()
        refreshHistoryUI()
    }

    private fun clearHistory() {
        mHistory!!.clear()
        refreshHistoryUI()
        // Clears the stored value too, so the next load finds no list and the empty-history
        // message is shown.
        PreferencesBean.getInstance().getUserPreferences(appContext.lastUid).edit().putString("user_search_history", "").apply()
    }

    private fun getSearchHistory() {
        // The empty check runs at once on the calling thread. The preference read inside doOnNext
        // runs on the IO thread, and only when memory holds no history.
        val historyObservable = Observable.just(mHistory == null || mHistory!!.size == 0)
                .doOnNext(object : Consumer<Boolean> {
                    override fun accept(b: Boolean) {
                        if (b) {
                            val his = PreferencesBean.getInstance().getUserPreferences(MxApplication.getInstance().lastUid).getString("user_search_history", null)
                            if (TextUtils.isEmpty(his)) {
                                return
                            }
                            mHistory = Gson().fromJson(his, SearchHistoryTypeToken().type)
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle<Boolean>())
        // The UI is refreshed on both success and error, so a bad stored value still ends with the
        // panel drawn.
        historyObservable.subscribe(object : Consumer<Boolean> {
            override fun accept(b: Boolean) {
                refreshHistoryUI()
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                refreshHistoryUI()
            }
        })
    }

    /**
     * Rebuilds the chips, then copies the panel's current constraints, makes the history group
     * visible and applies the change with an animated transition.
     */
    private fun refreshHistoryUI() {
        fillFlexLayout()

        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.history_layout))
        set.setVisibility(R.id.history_group, View.VISIBLE)
        findViewById<TextView>(R.id.label).setText(R.string.p_search_history)
        TransitionManager.beginDelayedTransition(findViewById(R.id.history_layout))
        set.applyTo(findViewById(R.id.history_layout))
    }

    private fun fillFlexLayout() {
        findViewById<FlexboxLayout>(R.id.history_list).removeAllViews()
        // An empty or null history shows one full-width text line, 76dp tall, instead of chips.
        if (mHistory == null || mHistory!!.isEmpty()) {
            val textView = TextView(this)
            textView.setText(getString(R.string.p_search_has_not_history))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.p_favorites_search_no_histroy_color))
            val params = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(textView.context, 76f))
            textView.setPadding(0, SizeUtils.dp2px(textView.context, 16f), 0, 0)
            textView.setGravity(Gravity.CENTER_HORIZONTAL)
            (findViewById<FlexboxLayout>(R.id.history_list)).addView(textView, params)
        } else {
            // Each entry gets a chip styled with SearchChipStyle, in list order. Clicking a chip
            // puts its text in the search field with the cursor at the end and moves that term to
            // the front of the history.
            for (i in 0 until mHistory!!.size) {
                var textView = findViewById<FlexboxLayout>(R.id.history_list).getChildAt(i) as TextView?
                if (textView == null) {
                    textView = TextView(ContextThemeWrapper(context, R.style.SearchChipStyle))
                    (findViewById<FlexboxLayout>(R.id.history_list)).addView(textView)
                }
                textView.text = mHistory?.get(i)
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val text = (v as TextView).text
                        findViewById<McSearchView>(R.id.searchView).editText.setText(text)
                        findViewById<McSearchView>(R.id.searchView).editText.setSelection(text.length)
                        addHistory(text.toString())
                    }
                })
            }
        }
    }

    /**
     * Called on entering or leaving selection mode. The tabs hide while selecting or in chat mode,
     * and the search bar follows the tabs except in chat mode when not selecting, where it stays
     * visible.
     */
    override fun enableSelect(enable: Boolean) {
        //选择模式
        findViewById<TabLayout>(R.id.tab_layout).visibility = if ((enable || forChat)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        findViewById<McViewPager>(R.id.viewpager).setLocked(findViewById<TabLayout>(R.id.tab_layout).visibility == View.GONE)
        findViewById<McSearchView>(R.id.searchView).visibility = if (!forChat || enable) {
            findViewById<TabLayout>(R.id.tab_layout).visibility
        } else {
            View.VISIBLE
        }
    }

    /**
     * Clears the search text and hides the keyboard before the default back handling.
     */
    override fun onBackPressed() {
        findViewById<McSearchView>(R.id.searchView).editText.setText(null as? CharSequence)
        KeyboardUtils.hideSoftInput(activity)
        super.onBackPressed()
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun isSupportFontScale(): Boolean {
        return true
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    /**
     * Runs after the default finish, so a search instance closes without the default exit
     * animation.
     */
    override fun finish() {
        super.finish()
        if (intent.getBooleanExtra(EXTRA_SEARCH, false)) {
            //覆写转场动画
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Sends a tab_switch event whose tab_name is the given label, together with fixed module and
     * page values.
     */
    private fun report(content: String) {
        //tap切换时候上报
        val params = Bundle()
        params.putString("module", "我的频道")
        params.putString("sub_module", "我的收藏")
        params.putString("page_name", "我的频道_我的收藏")
        params.putString("tab_name", content)
        TraceReport.report("tab_switch", params)
    }

}
