/*
 * Feeds a ViewPager with one web-page fragment for each UserTagInfo in an internal list. getItem
 * builds each page from the entry's widgetIdentifier and showUrl, and getPageTitle reads the
 * entry's name. Every mutating method edits the list and then calls notifyDataSetChanged so the
 * pager reads the count and pages again. The three overrides at the end let the base adapter look
 * up an entry by position, compare two entries and find an entry's current position.
 */
package com.drarezo.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.drarezo.app.fragment.WebViewFragment
import com.branoro.map.sdk.model.UserTagInfo
import java.util.Collections

/**
 * 应用中心
 */
class WorkCenterFragmentItemAdapter(fragmentManager: FragmentManager, val viewPager: ViewPager) :
    OpenFragmentStatePagerAdapter<UserTagInfo>(fragmentManager) {
    /**
     * Backing list in page order; its contents are replaced, but the list itself is never
     * reassigned.
     */
    private var mData: ArrayList<UserTagInfo> = ArrayList()
    private var configId: String? = null
    constructor(
        fragmentManager: FragmentManager,
        viewPager: ViewPager,
        data: List<UserTagInfo>?,
        configId: String?
    ) : this(fragmentManager, viewPager) {
        mData.clear()
        this.configId = configId;
        if (data != null) {

            mData.addAll(data)
        }
    }

    override fun getItem(position: Int): Fragment {
        val info = mData[position]
        return WebViewFragment.newInstance(info.widgetIdentifier,info.showUrl)
    }

    override fun getCount(): Int {
        return mData.size
    }


    /**
     * 获取当前展示的Fragment
     */
    fun getCurrentFragmentItem(): Fragment {
        return getCurrentPrimaryItem()
    }


    fun setNewData(data: List<UserTagInfo>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<UserTagInfo> {
        // Returns the live list, not a copy, so edits made through it skip notifyDataSetChanged.
        return mData
    }

    fun addData(sessionItem: UserTagInfo) {
        mData.add(sessionItem)
        notifyDataSetChanged()
    }

    fun addData(position: Int, sessionItem: UserTagInfo) {
        mData.add(position, sessionItem)
        notifyDataSetChanged()
    }
    fun remove(position: Int) {
        mData.removeAt(position)
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mData[position].name
    }


    /**
     * 调整数组顺序
     * @param from 开始位置
     * @param to 结束位置
     */
    fun moveData(from: Int, to: Int) {
        if (from == to) return
        // Swaps the two entries instead of shifting the ones between them: with [A, B, C],
        // moveData(0, 2) gives [C, B, A].
        Collections.swap(mData, from, to)
        notifyDataSetChanged()
    }

    /**
     * 把某个位置的数据移到第一位置显示
     * @param from 原位置
     */
    fun moveDataToFirst(from: Int) {
        // Removing and then inserting shifts the others right: with [A, B, C], moveDataToFirst(2)
        // gives [C, A, B].
        val info = mData.removeAt(from)
        mData.add(0, info)
        notifyDataSetChanged()
    }


    override fun getItemData(position: Int): UserTagInfo? {
        // Positions at or past the end give null instead of throwing.
        return if (mData.size > position) mData[position] else null
    }

    override fun dataEquals(oldData: UserTagInfo?, newData: UserTagInfo?): Boolean {
        return oldData == newData
    }

    override fun getDataPosition(data: UserTagInfo?): Int {
        // Null or absent entries give -1; otherwise indexOf matches by equals, so the first equal
        // entry wins.
        return if (data == null) -1 else mData.indexOf(data)
    }

}
