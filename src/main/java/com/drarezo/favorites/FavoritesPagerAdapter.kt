/*
 * Supplies a view pager with one favorites list page for each entry of a category string array.
 * Each page is created lazily and cached by position, so repeated requests return the same
 * fragment. The hosting activity's intent extras are merged into each new page's arguments.
 */
package com.drarezo.favorites

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import com.drarezo.mobile.sdk.R

open class FavoritesPagerAdapter(var activity: FragmentActivity) : FragmentPagerAdapter(activity.supportFragmentManager) {
    private val category = activity.resources.getStringArray(R.array.p_favorites_category)
    /**
     * Indexed by page position; a null slot means that page has not been built yet. The array is
     * sized once, so it assumes the category array never changes.
     */
    private val fragmentArray = arrayOfNulls<Fragment?>(category.size)

    override fun getItem(position: Int): Fragment {
        if (fragmentArray[position] == null) {
            val fragment = FavoritesListFragment.newInstance(position)
            if (activity.intent.extras != null) {
                // The extras are copied only when newInstance has already set an arguments bundle;
                // otherwise the safe call skips the copy.
                fragment.arguments?.apply {
                    putAll(activity.intent.extras!!)
                }
            }
            fragmentArray[position] = fragment
        }
        return fragmentArray[position]!!
    }

    override fun getCount(): Int {
        return category.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return category[position]
    }

}
