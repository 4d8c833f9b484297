/*
 * Shows a search page over group apps, built from two lists passed in the launch intent. The
 * screen merges them, dropping entries that repeat a widgetId, and filters them with
 * GroupAppBean.search on a background pool. Results are shown in a GroupAppAdapter. Past keywords
 * are kept newest-first in per-user preferences as a JSON string array and shown as chips; tapping
 * a chip repeats that search. When the adapter posts an add event, add() puts the app into
 * addedData and saves the whole non-null list, then marks the app as added once the save succeeds.
 */
package com.drarezo.session.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.widget.RxTextView
import com.drarezo.http.rx.McObserver
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxApplication
import com.drarezo.session.adapter.GroupAppAdapter
import com.drarezo.session.bean.GroupAppBean
import com.drarezo.util.KeyboardUtils
import com.drarezo.util.ToastUtils
import com.branoro.activity.McBaseActivity
import com.branoro.bean.PreferencesBean
import com.branoro.map.sdk.model.GroupAppInfo
import com.branoro.utils.AppUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_group_app_search.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupAppSearchActivity : McBaseActivity() {

    private lateinit var searchAdapter: GroupAppAdapter

    /**
     * Newest keyword is at index 0. The list holds no duplicates and at most MAX_HISTORY_COUNT
     * entries, and every change is written back to preferences.
     */
    private val history = mutableListOf<String>()
    private var keyword: String? = null
    /**
     * Elements may be null; add() skips null entries before saving and searchData skips them too.
     */
    private lateinit var addedData: ArrayList<GroupAppInfo?>
    private lateinit var allData: ArrayList<GroupAppInfo>

    private var sid = ""
    private var isEdit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_group_app_search)

        search_view.setInputEnable(true)
        search_view.showCancelButton(true)
        search_view.editText.filters = arrayOf(InputFilter.LengthFilter(MAX_KEYWORD_LENGTH))
        search_view.setOnCancelListener { onBackPressed() }
        // Empty text shows the history area (ext_layout) and hides the empty view. Typing only
        // records keyword; a search runs only from the IME search action or a chip tap.
        RxTextView.afterTextChangeEvents(search_view.editText).subscribe {
            val isEmpty = it.view().length() == 0
            ext_layout.visibility = if (isEmpty) View.VISIBLE else View.GONE
            if (isEmpty) {
                empty_view.visibility = View.GONE
            }
            keyword = it.editable().toString()
        }
        search_view.editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only a search action with non-empty text consumes the event; anything else
                // returns false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.text.isNotEmpty()) {
                        // The keyword is recorded from the edit text before the search starts, so
                        // the chip list updates even if the search later fails.
                        addHistory()
                        KeyboardUtils.hideSoftInput(v)
                        search(v.text.toString())
                        return true
                    }
                }
                return false
            }
        })

        sid = intent.getStringExtra("sid") ?: ""
        isEdit = intent.getBooleanExtra("isEditMode", false)

        // Missing extras fall back to empty lists, so searchData and add() always find both
        // lateinit lists set.
        addedData = intent.getParcelableArrayListExtra("extra_search_add_data") ?: arrayListOf()
        allData = intent.getParcelableArrayListExtra("extra_search_all_data") ?: arrayListOf()

        searchAdapter = GroupAppAdapter(this, 7, sid, isEdit)
        all_list.layoutManager = LinearLayoutManager(this)
        all_list.adapter = searchAdapter
        all_list.isNestedScrollingEnabled = false
        searchAdapter.refresh(null)

        label.text = getString(R.string.p_search_history)
        //clear_history
        icon.setOnClickListener {
            clearHistory()
        }
        icon_description.setOnClickListener {
            clearHistory()
        }
        getSearchHistory()

        GroupAppBean.create(GroupAppBean.From.SEARCH_PAGE)
                .sid(sid)
                .bind(this)
    }

    /**
     * The adapter is released after the base class has finished its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchAdapter.onDestroy()
    }

    private fun search(keyword: String) {
        // Filtering runs on AppUtil.chatPool() and results come back on the main thread;
        // bindToLifecycle drops the result if the activity has gone.
        val data = searchData
        Observable.just(keyword)
                .map {
                    GroupAppBean.search(keyword, data)
                }
                .compose(bindToLifecycle())
                .subscribeOn(AppUtil.chatPool())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    var visibility = View.VISIBLE
                    // A null or empty result hides the list and shows the empty view without
                    // refreshing the adapter, so the previous rows stay in it but are not visible.
                    if (it.isNullOrEmpty()) {
                        visibility = View.GONE
                        empty_view.visibility = View.VISIBLE
                    } else {
                        searchAdapter.refresh(it)
                        empty_view.visibility = View.GONE
                    }
                    all_list.visibility = visibility
                }, {
                    // On error the empty view is hidden and the list visibility is left unchanged.
                    empty_view.visibility = View.GONE
                    MLog.e(it)
                })
    }

    /**
     * Rebuilt on every read. addedData comes first, so when a widgetId repeats, the added entry
     * wins. For example, added [A(w1)] plus all [B(w1), C(w2)] gives [A, C]. Null items and items
     * without a widgetId are dropped.
     */
    private val searchData: List<GroupAppInfo>
        get() {
            val result = mutableListOf<GroupAppInfo>()
            val data = mutableListOf<GroupAppInfo?>()
            data.addAll(addedData)
            data.addAll(allData)

            val widgetSet = HashSet<String>()
            for (item in data) {
                val groupAppInfo = item ?: continue
                val widgetId = groupAppInfo.widgetId ?: continue
                if (widgetSet.contains(widgetId)) {
                    continue
                } else {
                    result.add(groupAppInfo)
                    widgetSet.add(widgetId)
                }
            }
            return result
        }

    /**
     * Handles an app the adapter asked to add. The loading dialog is shown immediately and hidden
     * on every exit path.
     */
    private fun add(info: GroupAppInfo?) {
        showLoading(false)
        val sortData = mutableListOf<GroupAppInfo>()

        var exist: GroupAppInfo? = null
        val iterator = addedData.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Matching here uses id, not widgetId as searchData does. Because both sides are
            // null-safe, a null info matches a null entry or an entry whose id is null.
            if (next?.id == info?.id) {
                exist = next
                break
            }
        }
        if (exist == null) {
            addedData.add(info)
        }

        //整理数据，过滤掉个别手贱的不正常数据。
        for (item in addedData) {
            if (item == null) {
                continue
            }
            sortData.add(item)
        }
        // If every entry is null, nothing is saved and only the dialog is dismissed.
        if (sortData.isNotEmpty()) {
            // The full list of added apps is sent each time, not just the new one.
            GroupAppBean.save(context, sid, sortData)
                    .doOnSubscribe { showLoading(false) }
                    .subscribe({
                        hideTipsDialog()
                        if (it.isSuccess) {
                            // The app is flagged as added only after the server accepts the save,
                            // so the adapter redraw reflects the confirmed state.
                            info?.isAdded = true
                            searchAdapter.notifyDataSetChanged()

                            GroupAppBean.refreshInGroupAppPage(context, sid = sid)
                        } else {
                            // A failed save shows the server's message and leaves the app in
                            // addedData.
                            ToastUtils.showShort(context, it.msg)
                        }
                    }, {
                        hideTipsDialog()
                        ToastUtils.showShort(context, getString(R.string.p_app_card_net_work_error))
                        MLog.e(it)
                    })
        } else {
            hideTipsDialog()
        }
    }

    /** load search history **/
    private fun getSearchHistory() {
        //getting data from local file when the list is empty.
        Observable.just(history.isEmpty())
                .doOnNext {
                    if (it) {
                        val history = PreferencesBean.getInstance().getUserPreferences(MxApplication.getInstance().lastUid).getString("group_app_search_history", null)
                        // Covers both a missing key and the empty string written by clearHistory.
                        if (TextUtils.isEmpty(history)) {
                            return@doOnNext
                        }
                        val result: List<String> = Gson().fromJson<List<String>>(history, object : TypeToken<List<String>>() {}.type)
                        if (result.isNotEmpty()) {
                            this.history.addAll(result)
                        }
                    }
                }

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(object : McObserver<Boolean>(context) {
                    override fun onSuccess(result: Boolean) {
                        // Runs whether or not anything was loaded, so the label and chip group
                        // always match the current list.
                        refreshHistoryUI()
                    }

                    override fun onFailed(e: Throwable) {
                        MLog.e(e)
                    }

                    override fun report(context: Context, e: Throwable) {
                    }
                })
    }

    private fun refreshHistoryUI() {
        fillFlexLayout()
        // history_group visibility is changed through a cloned ConstraintSet, so
        // beginDelayedTransition animates the switch between the history and the no-history
        // states.
        val set = ConstraintSet()
        set.clone(history_layout)
        set.setVisibility(R.id.history_group, View.VISIBLE)
        if (history.isEmpty()) {
            label.setText(R.string.p_search_no_search_history)
            set.setVisibility(R.id.history_group, View.GONE)
        } else {
            label.setText(R.string.p_search_history)
            set.setVisibility(R.id.history_group, View.VISIBLE)
        }
        TransitionManager.beginDelayedTransition(history_layout)
        set.applyTo(history_layout)
    }

    private fun clearHistory() {
        history.clear()
        refreshHistoryUI()
        // Stores an empty string rather than removing the key; getSearchHistory treats that the
        // same as having no history.
        PreferencesBean.getInstance().getUserPreferences(appContext.lastUid).edit().putString("group_app_search_history", "").apply()
    }

    /**
     * Existing chip views are reused by index and only missing ones are created. addHistory never
     * makes the list shorter and clearHistory empties it, so extra children are removed only in
     * the empty case.
     */
    private fun fillFlexLayout() {
        if (history.isNotEmpty()) {
            for (i in history.indices) {
                var chip = history_list.getChildAt(i) as TextView?
                if (chip == null) {
                    chip = TextView(ContextThemeWrapper(context, R.style.SearchChipStyle))
                    history_list.addView(chip)
                }
                chip.text = history[i]
                chip.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        KeyboardUtils.hideSoftInput(activity)
                        val text = (v as TextView).text
                        search_view.editText.setText(text)
                        // The caret is placed at the end of the chip text but never past the
                        // MAX_KEYWORD_LENGTH limit set on the field.
                        search_view.editText.setSelection(Math.min(text.length, MAX_KEYWORD_LENGTH))
                        search(text.toString())
                        // Runs after setText, so it records the chip's text and moves that keyword
                        // to the front.
                        addHistory()
                    }
                })
            }
        } else {
            history_list.removeAllViews()
        }
    }

    private fun addHistory() {
        val text = search_view.editText.text.toString()
        // Removing before inserting moves a repeated keyword to the front. For example, [b, a, c]
        // plus "a" becomes [a, b, c].
        history.remove(text)
        history.add(0, text)
        // At most one entry is added per call, so dropping index MAX_HISTORY_COUNT (20) removes
        // the single oldest one.
        if (history.size > MAX_HISTORY_COUNT) {
            history.removeAt(MAX_HISTORY_COUNT)
        }
        // The whole list is stored as a JSON array, keyed per user through lastUid.
        PreferencesBean.getInstance().getUserPreferences(appContext.lastUid).edit().putString("group_app_search_history", Gson().toJson(history)).apply()
        refreshHistoryUI()
    }

    /**
     * Called on the main thread for add requests coming from the adapter's rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupAppAdapter.Companion.SearchAddEvent) {
        add(event.info)
    }

    override fun hasActionbar(): Boolean {
        return false
    }

    companion object {
        private const val MAX_HISTORY_COUNT = 20
        private const val MAX_KEYWORD_LENGTH = 50
        /**
         * Can be called from any thread, because observeOn moves the launch to the main thread.
         * The launch uses the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
         */
        fun start(sid: String?, isEditMode: Boolean, addedData: ArrayList<GroupAppInfo>, allData: ArrayList<GroupAppInfo>) {
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).doOnNext {
                with(MxApplication.getInstance()) {
                    val intent = Intent(this, GroupAppSearchActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("sid", sid)
                    intent.putExtra("isEditMode", isEditMode)
                    intent.putParcelableArrayListExtra("extra_search_add_data", addedData)
                    intent.putParcelableArrayListExtra("extra_search_all_data", allData)
                    startActivity(intent)
                }
            }.subscribe()
        }
    }
}
