/*
 * Supplies a view pager with one tab per entry of a string-array resource, titled with that entry
 * and backed by an FVListFragment that is built on first request and then reused from a
 * per-position cache.
 */
package com.drarezo.search.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import com.drarezo.mobile.sdk.R
import com.drarezo.search.fragment.FVListFragment

open class FileVideoPagerAdapter(var activity: FragmentActivity) : FragmentPagerAdapter(activity.supportFragmentManager) {

    private val category: Array<String> = activity.resources.getStringArray(R.array.p_search_file_video_category)

    private val fragmentArray: Array<Fragment?> = arrayOfNulls(category.size)

    override fun getItem(position: Int): Fragment {
        if (fragmentArray[position] == null) {

            val intent = activity.intent
            // Each page gets its own index plus the hosting activity's intent extras, so every tab
            // shares the same launch arguments.
            fragmentArray[position] = FVListFragment.newInstance(position, intent.extras)
        }
        return fragmentArray[position]!!
    }

    override fun getCount(): Int {
        return category.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return category[position]
    }


}
