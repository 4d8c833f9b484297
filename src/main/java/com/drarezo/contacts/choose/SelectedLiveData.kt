/*
 * Holds the chooser's current selection as a single insertion-ordered mutable set inside a
 * LiveData. Every mutator edits that set in place and then calls notifyDataSetChanged, which sets
 * the same set again so that observers hear about it.
 */
package com.drarezo.contacts.choose

import androidx.lifecycle.LiveData

import com.drarezo.contacts.choose.item.SelectedItem

/**
 * 选中哪些节点。
 */
class SelectedLiveData : LiveData<MutableSet<SelectedItem>>() {
    init {
        // Starting with an empty set is what lets getValue assert non-null.
        value = LinkedHashSet()
    }

    fun addSelectedItem(selectedItem: SelectedItem) {
        value.add(selectedItem)
        notifyDataSetChanged()
    }

    fun addSelectedItem(selectedItemList: Collection<SelectedItem>) {
        value.addAll(selectedItemList)
        notifyDataSetChanged()
    }

    fun replaceSelectedItem(selectedItem: SelectedItem) {
        value.clear()
        addSelectedItem(selectedItem)
    }

    fun remove(selectedItem: SelectedItem) {
        value.remove(selectedItem)
        notifyDataSetChanged()
    }

    fun clear() {
        value.clear()
        notifyDataSetChanged()
    }

    override fun getValue(): MutableSet<SelectedItem> {
        return super.getValue()!!
    }

    fun notifyDataSetChanged() {
        // Setting the same instance still dispatches to active observers; like any setValue, it
        // must run on the main thread.
        this.value = value
    }
}
