/*
 * Serves ViewPager2 pages from a list of fragments prebuilt by the caller, one page per entry in
 * list order.
 */
package com.branoro.luckymoney.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class LMRecordsPageAdapter(activity: FragmentActivity, fragments: List<Fragment>) : FragmentStateAdapter(activity) {
    var activity: FragmentActivity = activity
    var fragments: List<Fragment> = fragments

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the prebuilt instance for each position; an empty list yields a blank Fragment.
        return if (fragments.size > 0) fragments[position] else Fragment()
    }
}
