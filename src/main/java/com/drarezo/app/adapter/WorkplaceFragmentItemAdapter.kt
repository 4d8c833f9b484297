/*
 * Feeds a ViewPager with one fragment for each UserTagInfo and picks the kind of fragment from
 * each entry's showType. Pages are built lazily in getItem, and getPageTitle reads the entry's
 * name. Each mutating method changes the backing list and then calls notifyDataSetChanged so the
 * pager reads the count and pages again. The final three overrides give the base adapter position
 * lookup, entry comparison and position search over the same list.
 */
package com.drarezo.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.drarezo.app.fragment.AppFragmentCustom
import com.drarezo.app.fragment.WeexFragmentCustom
import com.drarezo.web.CordovaFragment
import com.branoro.map.sdk.model.UserTagInfo
import java.util.Collections

/**
 * 应用中心
 */
class WorkplaceFragmentItemAdapter(fragmentManager: FragmentManager, val viewPager: ViewPager) :
    OpenFragmentStatePagerAdapter<UserTagInfo>(fragmentManager) {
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
        // The position must be below getCount, because the list is indexed directly.
        val info = mData[position]

        // 0: 原生, 1: Weex, 其他: Cordova
        return when(info.showType){
            // A native page gets the entry's configId plus the whole entry, and a Weex page needs
            // only widgetIdentifier. Any other value, such as 2, falls through to a Cordova page
            // that loads showUrl.
            0->AppFragmentCustom.newInstance(info.configId,info)
            1->WeexFragmentCustom().newInstance(info.widgetIdentifier)
            else-> CordovaFragment.newInstance(null,info.showUrl,info.widgetIdentifier,null,true,false)
        }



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

    /**
     * Live list, not a copy, so changes made through it are not announced to the pager.
     */
    fun getData(): ArrayList<UserTagInfo> {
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
        // Swaps instead of shifting: [A, B, C] with moveData(2, 0) becomes [C, B, A].
        Collections.swap(mData, from, to)
        notifyDataSetChanged()
    }

    /**
     * 把某个位置的数据移到第一位置显示
     * @param from 原位置
     */
    fun moveDataToFirst(from: Int) {
        // With [A, B, C], moveDataToFirst(1) removes B and inserts it again at the front, giving
        // [B, A, C].
        val info = mData.removeAt(from)
        mData.add(0, info)
        notifyDataSetChanged()
    }


    override fun getItemData(position: Int): UserTagInfo? {
        // Returns null at or past the end instead of throwing.
        return if (mData.size > position) mData[position] else null
    }

    override fun dataEquals(oldData: UserTagInfo?, newData: UserTagInfo?): Boolean {
        return oldData == newData
    }

    override fun getDataPosition(data: UserTagInfo?): Int {
        // Null or an entry that isn't found gives -1; equal entries resolve to the first match.
        return if (data == null) -1 else mData.indexOf(data)
    }

}
