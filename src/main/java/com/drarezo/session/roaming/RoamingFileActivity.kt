/*
 * Lists the file messages of one chat session (the "sid" intent extra) in a pager of
 * RoamingFileFragment pages. When the activity is relaunched with the "search" extra, it filters
 * those messages by a typed keyword. The browse instance starts the search instance through the
 * companion search(). The search instance feeds text changes into Adapter.search, which stores the
 * escaped keyword and calls notifyDataSetChanged. The pager then calls getItemPosition for every
 * page, and that hook rebuilds each page's path/selection/selectionArgs/sortOrder bundle through
 * getExtras and hands it to the fragment.
 */
package com.drarezo.session.roaming

import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.drarezo.im.api.type.MessageType
import com.drarezo.mobile.sdk.R
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.KeyboardUtils
import com.drarezo.util.SqlUtils
import com.drarezo.widget.McSearchView
import com.drarezo.widget.McViewPager
import com.branoro.activity.McBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class RoamingFileActivity : McBaseActivity() {

    companion object {
        /**
         * Transition name for the app bar. onCreate sets it on the app bar and search() pairs the
         * same view with it, so both instances must use this one constant.
         */
        const val TRANSITION_APPBAR = "appbar"

        @JvmStatic
        fun search(context: RoamingFileActivity) {
            val intent = Intent(context.intent)
            intent.component = ComponentName(context, RoamingFileActivity::class.java)
            intent.putExtra("search", true)

            // On API 21 and above, the app bar plus the search view's own view/name pairs become
            // shared elements of a scene transition; older devices get a plain start.
            if (Build.VERSION.SDK_INT >= 21) {
                val view = context.findViewById<McSearchView>(R.id.search_view)
                val array = view.pairs.toTypedArray()

                val options = ActivityOptions.makeSceneTransitionAnimation(context,
                        Pair.create<View, String>(context.findViewById(R.id.appbar), TRANSITION_APPBAR),
                        *array)
                context.startActivity(intent, options.toBundle())
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Assigned in onCreate before the text listener subscribes, so mAdapter.search never sees it
     * uninitialised.
     */
    private lateinit var mAdapter: Adapter

    override fun getActionBarTitle(): Int = R.string.p_session_roaming_title_search_by_file
    override fun getToolbarId(): Int = R.id.toolbar
    /**
     * Swipe-back is off in the search instance; the next line inverts this, so it is true exactly
     * when "search" is set.
     */
    override fun isSupportSwipeBack(): Boolean = !intent.getBooleanExtra("search", false)
    override fun disableConvertActivityFromTranslucent(): Boolean = !isSupportSwipeBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // This flag decides the toolbar visibility, whether the search field takes input, and
        // which query getExtras builds.
        val forSearch = intent.getBooleanExtra("search", false)
        setContentView(R.layout.p_session_activity_roaming_file)

        ViewCompat.setTransitionName(findViewById(R.id.appbar), TRANSITION_APPBAR)
        toolbar?.visibility = if (forSearch) View.GONE else View.VISIBLE

        // Category tabs exist only in search mode and only when fSearchFileByCategory() is true.
        // Otherwise the tab layout is hidden and the pager has a single page.
        val category = forSearch && BuildConfigHelper.fSearchFileByCategory()
        findViewById<TabLayout>(R.id.tab_layout).visibility = if (category) View.VISIBLE else View.GONE

        // The adapter reads forSearch and category once here. Changing mode therefore means
        // starting a new activity, which is what search() does.
        mAdapter = Adapter(supportFragmentManager, forSearch, category)
        findViewById<McViewPager>(R.id.viewpager).adapter = mAdapter
        findViewById<McViewPager>(R.id.viewpager).setLocked(true)
        // Tab labels come from Adapter.getPageTitle, indexed the same way as the fragment cache.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<McViewPager>(R.id.viewpager))


        if (forSearch) {
            findViewById<McSearchView>(R.id.search_view).setInputEnable(forSearch)
            findViewById<McSearchView>(R.id.search_view).showCancelButton(true)
            // Cancel clears the text, hides the cancel button, then leaves through onBackPressed,
            // which also hides the keyboard.
            findViewById<McSearchView>(R.id.search_view).setOnCancelListener {
                findViewById<McSearchView>(R.id.search_view).editText.text.clear()
                findViewById<McSearchView>(R.id.search_view).showCancelButton(false)
                onBackPressed()
            }

            // Returning false removes the idle handler after its first run, so performLabelClick
            // fires once, when the main queue first goes idle after onCreate.
            Looper.myQueue().addIdleHandler {
                findViewById<McSearchView>(R.id.search_view).performLabelClick()
                false
            }

            // skipInitialValue drops the event emitted on subscription, so no search runs until
            // the text changes. Later values are debounced, observed on the main thread and passed
            // to mAdapter.search; a null editable arrives as null and becomes "".
            RxTextView.afterTextChangeEvents(findViewById<McSearchView>(R.id.search_view).editText)
                    .skipInitialValue()
                    .debounce(500, TimeUnit.MICROSECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { mAdapter.search(it.editable()?.toString()) }

        } else {
            // In browse mode, tapping the search view opens the search instance instead of
            // accepting input.
            findViewById<McSearchView>(R.id.search_view).setOnClickListener {
                search(this)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideSoftInput(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hides the soft keyboard on every touch event, including taps inside the search field,
        // before normal dispatch.
        KeyboardUtils.hideSoftInput(this)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Owns the keyword and builds one query bundle per page. The bundle is rebuilt both when a
     * page is created (getItem) and on every notifyDataSetChanged (getItemPosition).
     */
    inner class Adapter(fm: FragmentManager, private val forSearch: Boolean, private val category: Boolean) : FragmentPagerAdapter(fm) {

        private val ARG_POSITION = "position"
        /**
         * The order of these titles fixes the tab positions 0 to 5 that
         * prepareCategorySearchExtras switches on. The array size also sets the cache size and the
         * page count in category mode.
         */
        private val titleArray = arrayOf(
                R.string.p_session_roaming_file_tab_word,
                R.string.p_session_roaming_file_tab_excel,
                R.string.p_session_roaming_file_tab_ppt,
                R.string.p_session_roaming_file_tab_pdf,
                R.string.p_session_roaming_file_tab_zip,
                R.string.p_session_roaming_file_tab_other)
        /**
         * Null until the first search; after that it holds the escaped text or "". Both null and
         * "" make the search builders return null.
         */
        private var mKeyword: String? = null

        /**
         * Position-indexed cache, so getItem returns the same fragment instance each time it is
         * asked for a position.
         */
        private val fragments = arrayOfNulls<RoamingFileFragment>(titleArray.size)

        override fun getItem(position: Int): Fragment {
            var fragment = fragments[position]
            if (fragment == null) {
                fragment = RoamingFileFragment()
                fragments[position] = fragment
            }

            // Starts from the intent extras so "sid" and the other launch extras reach the
            // fragment, then adds the page position that the category query depends on.
            val originArgs = intent.extras ?: Bundle()
            originArgs.putInt(ARG_POSITION, position)
            // In search mode with no keyword yet, getExtras returns null, so the fragment gets
            // only the intent extras plus position and no selection.
            fragment.arguments = getExtras(originArgs) ?: originArgs
            return fragment
        }

        override fun getCount(): Int {
            // Without categories there is one page, so only titleArray[0] is ever used as a title,
            // and the tab layout is hidden anyway.
            return if (category) titleArray.size else 1
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getString(titleArray[position])
        }

        /**
         * The super call keeps every page in place. This override is used as a per-page hook that
         * notifyDataSetChanged triggers, pushing the current query into each existing fragment.
         */
        override fun getItemPosition(obj: Any): Int {
            val fragment = obj as RoamingFileFragment
            val ret = super.getItemPosition(obj)

            val bundle = fragment.arguments ?: Bundle()
            // The fragment's arguments still hold ARG_POSITION from getItem, so each category page
            // rebuilds its own filter. The fragment receives null while the keyword is empty.
            fragment.search(getExtras(bundle))

            return ret
        }

        /**
         * Mutates and returns the given bundle. In browse mode it always returns a bundle; in
         * search mode it returns null for an empty keyword.
         */
        fun getExtras(bundle: Bundle): Bundle? {
            if (forSearch) {
                return if (category) prepareCategorySearchExtras(bundle) else prepareSearchExtras(bundle)
            }

            bundle.putString("path", "/message")
            // Browse query: file, online-document and WPS-document messages of this session that
            // are visible, not deleted and have msgDeliveryState 0.
            bundle.putString("selection", "sid = ? AND visible = 1 AND msgDeliveryState = 0 AND type = ? AND (subtype = ? OR subtype = ? OR subtype = ?) AND msgIsDeleted = 0 AND visible = 1 ")
            bundle.putStringArray("selectionArgs", arrayOf(
                    intent.getStringExtra("sid"),
                    MessageType.MESSAGE_CHAT.typeValue.toString(),
                    MessageType.SubType.MESSAGE_CHAT_FILE.value.toString(),
                    MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT.value.toString(),
                    MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value.toString()))
            bundle.putString("sortOrder", "timestamp DESC")

            return bundle
        }

        /**
         * Matches the keyword against the fName column or the fName field in the JSON body. For
         * keyword plan, both LIKE args are %plan%, so report_plan_v2 matches.
         */
        private fun prepareSearchExtras(bundle: Bundle): Bundle? {
            if (mKeyword.isNullOrEmpty()) return null
            bundle.putString("path", "/message")

            // Seven placeholders in total: sid, type, three subtypes, then the two LIKE patterns.
            // They must line up with the args array below.
            val selection = StringBuilder()
                    .append("sid = ? AND visible = 1 AND msgDeliveryState = 0 AND type = ? AND (subtype = ? OR subtype = ? OR subtype = ?) AND (")
                    .append("fName LIKE ? ESCAPE '/' ")
                    .append("OR json_extract(body,'$.fName') LIKE ? ESCAPE '/' ")
                    .append(") ")
                    .append("AND msgIsDeleted = 0 ")
                    .append("AND visible = 1 ")
                    .toString()
            bundle.putString("selection", selection)
            bundle.putStringArray("selectionArgs", arrayOf(
                    intent.getStringExtra("sid"),
                    MessageType.MESSAGE_CHAT.typeValue.toString(),
                    MessageType.SubType.MESSAGE_CHAT_FILE.value.toString(),
                    MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT.value.toString(),
                    MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value.toString(),
                    "%$mKeyword%", "%$mKeyword%"))
            bundle.putString("sortOrder", "timestamp DESC")

            return bundle
        }

        // Tab position: 0 word, 1 excel, 2 ppt, 3 pdf, 4 zip, otherwise other files
        private fun prepareCategorySearchExtras(bundle: Bundle): Bundle? {
            // An empty keyword returns null, so no query is set until text is entered.
            if (mKeyword.isNullOrEmpty()) return null
            bundle.putString("path", "/message")

            val selection: String
            val selectionArgs: Array<String>
            val orSelection: String
            // Each use of this adds one OR term and one placeholder, which takes the last args of
            // each branch.
            val constSql = "OR json_extract(body,'$.fName') LIKE ? ESCAPE '/' "
            // Page position was stored by getItem. Tabs 0 to 4 match one format; any other
            // position is the "other files" tab.
            when (bundle.getInt(ARG_POSITION)) {
                // SQL AND binds tighter than OR, so this reads as: (fName contains the keyword AND
                // the body fName ends in none of six extensions) OR body fName is keyword.doc or
                // keyword.docx. %.xls does not match .xlsx, which is why both forms are listed.
                0 -> {
                    selection = StringBuilder()
                            .append("fName LIKE ? ESCAPE '/' ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .toString()

                    // Nine args for the seven selection placeholders plus two OR placeholders. For
                    // keyword q the last two are %q%.doc and %q%.docx.
                    selectionArgs = arrayOf("%$mKeyword%", "%.xls", "%.xlsx",
                            "%.ppt", "%.pptx", "%.pdf",
                            "%.zip", "%$mKeyword%.doc", "%$mKeyword%.docx")
                    orSelection = StringBuilder()
                            .append(constSql)
                            .append(constSql)
                            .toString()
                }
                // Same shape as tab 0: it excludes word, ppt, pdf and zip, and accepts
                // keyword.xls/.xlsx through the OR terms.
                1 -> {
                    selection = StringBuilder()
                            .append("fName LIKE ? ESCAPE '/' ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .toString()

                    selectionArgs = arrayOf("%$mKeyword%", "%.doc", "%.docx",
                            "%.ppt", "%.pptx", "%.pdf",
                            "%.zip", "%$mKeyword%.xls", "%$mKeyword%.xlsx")
                    orSelection = StringBuilder()
                            .append(constSql)
                            .append(constSql)
                            .toString()
                }
                // Same shape again: it excludes word, excel, pdf and zip, and accepts
                // keyword.ppt/.pptx.
                2 -> {
                    selection = StringBuilder()
                            .append("fName LIKE ? ESCAPE '/' ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .toString()

                    selectionArgs = arrayOf("%$mKeyword%", "%.doc", "%.docx",
                            "%.xls", "%.xlsx", "%.pdf",
                            "%.zip", "%$mKeyword%.ppt", "%$mKeyword%.pptx")
                    orSelection = StringBuilder()
                            .append(constSql)
                            .append(constSql)
                            .toString()
                }
                // pdf has one extension, so there are seven exclusions and a single OR term: 1 + 7
                // + 1 = 9 args.
                3 -> {
                    selection = StringBuilder()
                            .append("fName LIKE ? ESCAPE '/' ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .toString()

                    selectionArgs = arrayOf("%$mKeyword%", "%.doc", "%.docx",
                            "%.xls", "%.xlsx", "%.ppt",
                            "%.pptx", "%.zip", "%$mKeyword%.pdf")
                    orSelection = constSql
                }
                // Mirrors the pdf tab: it excludes the other seven extensions and accepts
                // keyword.zip through one OR term.
                4 -> {
                    selection = StringBuilder()
                            .append("fName LIKE ? ESCAPE '/' ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .toString()
                    selectionArgs = arrayOf("%$mKeyword%", "%.doc", "%.docx",
                            "%.xls", "%.xlsx", "%.ppt",
                            "%.pptx", "%.pdf", "%$mKeyword%.zip")
                    orSelection = constSql
                }
                else -> {
                    // The other-files tab brackets the two keyword tests, so the exclusions apply
                    // to both. Here the body fName must avoid all eight known extensions: 2 + 8 =
                    // 10 placeholders.
                    selection = "(fName LIKE ? ESCAPE '/' "
                    orSelection = StringBuilder()
                            .append(constSql)
                            .append(") ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .append("AND json_extract(body,'$.fName') NOT LIKE ? ")
                            .toString()

                    selectionArgs = arrayOf("%$mKeyword%", "%$mKeyword%", "%.doc", "%.docx",
                            "%.xls", "%.xlsx", "%.ppt",
                            "%.pptx", "%.pdf", "%.zip")
                }
            }

            // The branch fragments are joined and wrapped in parentheses, so their OR terms stay
            // inside the session/type checks. Unlike the other queries, only the MESSAGE_CHAT_FILE
            // subtype is matched here.
            bundle.putString("selection", "sid = ? AND visible = 1 AND msgDeliveryState = 0 AND type = ? AND subtype = ? AND ($selection$orSelection) AND msgIsDeleted = 0 AND visible = 1 ")
            // The three fixed args come first and the branch args are spread after them. The order
            // must follow the placeholder order in the selection string.
            bundle.putStringArray("selectionArgs", arrayOf(
                    intent.getStringExtra("sid"),
                    MessageType.MESSAGE_CHAT.typeValue.toString(),
                    MessageType.SubType.MESSAGE_CHAT_FILE.value.toString(),
                    *selectionArgs))
            bundle.putString("sortOrder", "timestamp DESC")

            return bundle
        }

        fun search(keyword: String?) {
            // The keyword goes through SqlUtils.sqliteEscape before being placed into the LIKE
            // patterns that declare '/' as the escape character.
            mKeyword = if (keyword == null) "" else SqlUtils.sqliteEscape(keyword)
            // This triggers getItemPosition for every attached page, which is how the new keyword
            // reaches each fragment.
            notifyDataSetChanged()
        }
    }

}
