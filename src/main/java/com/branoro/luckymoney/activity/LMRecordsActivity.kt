/*
 * Hosts two swipeable record pages, received and sent, with a tab strip whose labels follow the
 * page order. onCreate sets the layout and then calls afterViews. afterViews builds the fragments,
 * hands them to the page adapter and links the tabs to the ViewPager2 through TabLayoutMediator.
 */
package com.branoro.luckymoney.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.branoro.luckymoney.R
import com.branoro.luckymoney.adapter.LMRecordsPageAdapter
import com.branoro.luckymoney.fragment.LMReceivedFragment
import com.branoro.luckymoney.fragment.LMSentFragment

class LMRecordsActivity : BaseRpActivity() {
    private lateinit var titleStr: Array<String>
    private lateinit var mAdapter: LMRecordsPageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lm_activity_records)
        afterViews()
    }

    /**
     * Must run after setContentView, since every lookup here targets views in lm_activity_records.
     */
    fun afterViews() {
        setToolbarTitle(R.string.lm_records)
        // Titles are read by page position, so their order must match the fragments list below: 0
        // is received, 1 is sent.
        titleStr = arrayOf(getString(R.string.lm_i_received), getString(R.string.lm_i_sent))
        val fragments: MutableList<Fragment> = mutableListOf()
        fragments.add(LMReceivedFragment.newInstance())
        fragments.add(LMSentFragment.newInstance())
        mAdapter = LMRecordsPageAdapter(this, fragments)
        findViewById<ViewPager2>(R.id.viewpager).adapter = mAdapter
        // Keeps one neighbouring page created, so with only two pages both stay alive while either
        // is shown.
        findViewById<ViewPager2>(R.id.viewpager).offscreenPageLimit = 1
        // attach runs after the adapter is set, so the mediator can create one tab per page
        // straight away and label it from titleStr.
        TabLayoutMediator(findViewById(R.id.tab_layout), findViewById(R.id.viewpager)) { tab, position -> tab.setText(titleStr[position]) }.attach()
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    override fun isSupportSwipeBack(): Boolean {
        // Swipe-back is turned off for this screen.
        return false
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, LMRecordsActivity::class.java)
        }
    }
}
