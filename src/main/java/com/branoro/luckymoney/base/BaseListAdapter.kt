/*
 * Holds a mutable list of items behind a RecyclerView adapter, with lookups by string id, paging
 * bookkeeping and item click wiring. Subclasses supply getItemId so that the id-based find and
 * delete methods can match items. Only deleteItemById notifies the adapter. The other mutators
 * change the list alone, so callers must notify the adapter afterwards. onBindViewHolder attaches
 * click listeners that look up the bound item's current index when the click happens.
 */
package com.branoro.luckymoney.base

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<M, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Backing list for the data rows. getItemCount reports its size, so header rows counted by
     * mHeaderNum are not part of this count.
     */
    protected var mDatas: MutableList<M> = ArrayList()
    /**
     * Number of pages loaded. refreshAllData sets it to 1 and each non-empty showMoreData adds
     * one.
     */
    protected var mPageIndex = 0

    //item点击事件
    protected var mClickListener: OnItemClickListener<M>? = null
    protected var mLongClickListener: OnItemLongClickListener<M>? = null
    /**
     * Number of rows shown above the data. deleteItemById adds it to a data index to get the row
     * position it passes to notifyItemRemoved.
     */
    protected var mHeaderNum = 0
    open fun getHeaderNum(): Int {
        return mHeaderNum
    }

    open fun setHeaderNum(headerNum: Int) {
        mHeaderNum = headerNum
    }

    open fun getDatas(): List<M> {
        return mDatas
    }

    open fun addDatas(datas: List<M>?) {
        if (datas != null && !datas.isEmpty()) {
            mDatas.addAll(datas)
        }
    }

    open fun addData(data: M?) {
        if(data!=null){
            mDatas.add(data)
        }
    }

    open fun updateData(index: Int,data: M) {
        // Out-of-range indexes are ignored rather than thrown, and so is any index on an empty
        // list.
        if(mDatas.size>0&&index>-1&&index<mDatas.size){
            mDatas!![index]=data
        }
    }

    open fun deleteItemById(id: String){
        val index = deleteDataById(id)
        if(index>=0){
           notifyItemRemoved(index+getHeaderNum())
        }
    }

    /**
     * Returns the index the item had before removal, or -1 if none matched. Only the first match
     * is removed, and returning right after remove keeps the loop from advancing its iterator over
     * the changed list.
     */
    open fun deleteDataById(id: String): Int {
        if(mDatas.size>0){
            for ((index, data) in mDatas.withIndex()) {
                val itemId=getItemId(data)
                if(TextUtils.equals(itemId,id)){
                    mDatas.remove(data)
                    return index
                }
            }
        }
        return -1
    }

    /**
     * With this default, every id lookup fails, because TextUtils.equals of null and a non-null id
     * is false.
     */
    protected open fun getItemId(data: M): String? {
        return null
    }

    open fun getDataById(id: String):M? {
        val index = getIndexById(id)
        if(index>=0){
            return getDataAtIndex(index)
        }
        return null
    }

    open fun getIndexById(id: String): Int{
        if(mDatas.size>0){
            for ((index, data) in mDatas.withIndex()) {
                val itemId=getItemId(data)
                if(TextUtils.equals(itemId,id)){
                    return index
                }
            }
        }
        return -1
    }
    open fun getDataAtIndex(position: Int):M? {
        if(position>=0&&position<mDatas.size){
            return mDatas.get(position)
        }
        return null
    }
    open fun getDataIndex(data: M?):Int{
        if(data!=null){
            return mDatas.indexOf(data)
        }
        return -1
    }

    open fun deleteData(data: M?): Boolean {
        if(data!=null){
          return  mDatas.remove(data)
        }
        return false
    }

    open fun clearDatas() {
        mDatas.clear()
    }

    open override fun getItemCount(): Int {
        return mDatas.size
    }

    open fun getPageIndex(): Int {
        return mPageIndex
    }

    /**
     * 获取下一页的索引
     */
    open fun getNextPageIndex(): Int{
        // Example: after refreshAllData and one showMoreData, mPageIndex is 2 and this returns 3.
        return mPageIndex+1
    }

    open fun refreshAllData(data: List<M>) {
        clearDatas()
        addDatas(data)
        mPageIndex=1
    }

    /**
     * A null or empty page leaves the page count unchanged, so the next-page index stays the same
     * and that page is requested again.
     */
    open fun showMoreData(datas: List<M>?) {
        if(datas!=null&&!datas.isEmpty()){
            addDatas(datas)
            mPageIndex++
        }
    }

    /**
     * 只进行item 点击时间处理
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        bindItemClickListener(holder, position)
    }

    /**
     * Listeners are attached only if they were set before binding. Each bind creates new listeners
     * that look up the bound item's current index when clicked and replace those left on a recycled view.
     */
    protected open fun bindItemClickListener(holder: VH, position: Int) { //设置item事件
        if (mClickListener != null) {
            val l = mClickListener!!
            val item = getDataAtIndex(position)
            holder.itemView.setOnClickListener { v -> ItemOnClickListener(this, l, getDataIndex(item)).onClick(v) }
        }
        if (mLongClickListener != null) {
            val l = mLongClickListener!!
            val item = getDataAtIndex(position)
            holder.itemView.setOnLongClickListener { v -> ItemOnLongClickListener(this, l, getDataIndex(item)).onLongClick(v) }
        }
    }

    open fun setItemClickListener(listener: OnItemClickListener<M>) {
        mClickListener = listener
    }

    open fun setLongClickListener(longClickListener: OnItemLongClickListener<M>) {
        mLongClickListener = longClickListener
    }

    interface OnItemClickListener<M> {
        fun onItemClicked(position: Int, itemInfo: M?)
    }

    interface OnItemLongClickListener<M> {
        fun onItemLongClicked(position: Int, itemInfo: M?): Boolean
    }

    class ItemOnClickListener<M, VH : RecyclerView.ViewHolder>(
        var baseListAdapter: BaseListAdapter<M, VH>,
        var listener: OnItemClickListener<M>,
        var position: Int
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (listener != null) {
                // The item is read at click time, so it is null if the list no longer has that
                // index.
                listener!!.onItemClicked(position, baseListAdapter.getDataAtIndex(position))
            }
        }

    }

    class ItemOnLongClickListener<M, VH : RecyclerView.ViewHolder>(
        var baseListAdapter: BaseListAdapter<M, VH>,
        var listener: OnItemLongClickListener<M>,
        var position: Int
    ) :
        View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
           return if (listener != null) {
                listener!!.onItemLongClicked(position, baseListAdapter.getDataAtIndex(position))
            }else false
        }

    }
}
