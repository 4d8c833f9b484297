package com.drarezo.todo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.MMKVExtension
import com.drarezo.util.SizeUtils
import com.branoro.activity.McBaseActivity

class TodoMsgListActivity : McBaseActivity(), MessageListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TodoMsgListActivity::class.java))
        }
    }

    override fun getActionBarTitle(): Int {
        return R.string.p_msg_todo_list_title;
    }

    /**
     * The adapter, page listener and back handling all index this one list, so position n always
     * refers to the same fragment instance.
     */
    private val list = arrayListOf<TodoFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_msg_todo_activity_todo_list)
        // The order fixes page positions: index 0 gets the first title in getPageTitle and index 1
        // the second.
        list.add(TodoFragment.create(0))
        list.add(TodoFragment.create(1))
        val adapter =
            @Suppress("DEPRECATION")
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return list[position]
                }

                override fun getCount(): Int {
                    return list.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return if (position == 0) getString(R.string.p_session_chat_pop_menu_msg_todo) else getString(R.string.p_msg_todo_at_me)
                }

            }
        findViewById<ViewPager>(R.id.pager).adapter = adapter//绑定适配器
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Saving on every selection means the idle handler below reopens the page the user
            // last viewed.
            override fun onPageSelected(position: Int) {
                MMKVExtension.mmkvWithIDcrypt(
                    MucSdk.empId()
                ).putInt("user_todo_shown_tag", position)
                (list[position]).handleHighlight()
            }

        })
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
        // Posting waits until the tabs from setupWithViewPager have been laid out; each tab then
        // loses its padding and gets 50dp margins on both sides.
        findViewById<TabLayout>(R.id.tab_layout).post {//改变两个tab之间的间距
            reduceMarginsInTabs(
                findViewById<TabLayout>(R.id.tab_layout),
                SizeUtils.dp2px(this, 50f)
            )
        }
        // Returning false removes the handler after one run, and passing false to setCurrentItem
        // jumps to the page without a scroll animation.
        Looper.myQueue().addIdleHandler {//加入空闲消息队列

            findViewById<ViewPager>(R.id.pager).setCurrentItem(
                MMKVExtension.mmkvWithIDcrypt(MucSdk.empId()).getInt("user_todo_shown_tag", 0),
                false
            )
            false
        }
    }

    private fun reduceMarginsInTabs(tabLayout: TabLayout, marginOffset: Int) {
        // Only a first child that is a ViewGroup is changed; otherwise the tabs keep their default
        // spacing.
        val tabStrip = tabLayout.getChildAt(0)
        if (tabStrip is ViewGroup) {
            for (i in 0 until tabStrip.childCount) {
                val tabView = tabStrip.getChildAt(i)
                if (tabView.layoutParams is ViewGroup.MarginLayoutParams) {
                    tabView.setPadding(0, 0, 0, 0)
                    (tabView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = marginOffset
                    (tabView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
                        marginOffset
                }
            }
            tabLayout.requestLayout()
        }
    }

    fun showTab(shown: Boolean) {
        // GONE removes the tab bar from layout, so the pager can take its space.
        findViewById<TabLayout>(R.id.tab_layout).visibility =
            if (shown) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        // The selected tab index doubles as the list index. If the fragment's cancelSelected
        // returns false, the activity goes back as usual.
        if (!(list[findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition]).cancelSelected()) {
            super.onBackPressed()
        }
    }
}
