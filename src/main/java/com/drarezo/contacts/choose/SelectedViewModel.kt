/*
 * Shares one selection among every activity that attaches to it. attachViewModelProvider goes
 * through a process-wide factory that always hands out the same SelectedViewModel and counts each
 * creation. When onCleared brings the count back to zero, the factory empties and drops that
 * instance. The view model wraps SelectedLiveData for the current picks and keeps a separate set
 * of items that setSelectedItems marks read-only.
 */
package com.drarezo.contacts.choose

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.drarezo.contacts.choose.item.SelectedItem

import java.util.concurrent.atomic.AtomicInteger

class SelectedViewModel : ViewModel() {
    companion object {
        @JvmStatic
        fun attachViewModelProvider(activity: FragmentActivity): SelectedViewModel {
            // ViewModelProviders calls the factory only when this activity's store lacks the view
            // model, so the counter rises once per attaching activity.
            return ViewModelProviders.of(activity, SelectedViewModelFactory.getInstance())
                .get(SelectedViewModel::class.java)
        }
    }

    /**
     * Written only by setSelectedItems; it stays false until that is first called.
     */
    var canRemove = false
        private set

    private val readOnlyData: MutableSet<SelectedItem> = LinkedHashSet()
    private val liveData = SelectedLiveData()
    fun getSelectedItems(): MutableSet<SelectedItem> {
        return liveData.value
    }

    fun getReadOnlySelectedItems(): MutableSet<SelectedItem> {
        return readOnlyData
    }

    fun addSelectedItem(selectedItem: SelectedItem) {
        liveData.addSelectedItem(selectedItem)
    }


    fun addSelectedItem(selectedItemList: Collection<SelectedItem>) {
        liveData.addSelectedItem(selectedItemList)
    }


    fun replaceSelectedItem(selectedItem: SelectedItem) {
        liveData.replaceSelectedItem(selectedItem)
    }

    fun setSelectedItems(selectedItemList: Collection<SelectedItem>, canRemove: Boolean = true) {
        readOnlyData.clear()
        liveData.clear()
        // With canRemove false, the same items also go into readOnlyData; with true, readOnlyData
        // stays empty. Both are updated before the add, so its notification already reflects them,
        // while the earlier clear has sent its own notification.
        if (!canRemove) {
            readOnlyData.addAll(selectedItemList)
        }
        this.canRemove = canRemove
        liveData.addSelectedItem(selectedItemList)
    }

    fun removeSelectedItem(selectedItem: SelectedItem) {
        liveData.remove(selectedItem)
    }

    fun notifyDataSetChanged() {
        liveData.notifyDataSetChanged()
    }

    override fun onCleared() {
        // Each activity store that clears this shared instance lowers the factory count. For
        // example, two attached activities give a count of 2; the first finishing leaves 1 and
        // keeps the selection, and the second brings it to 0 and empties it.
        SelectedViewModelFactory.getInstance()?.recycle()
    }

    class SelectedViewModelFactory private constructor() : ViewModelProvider.NewInstanceFactory() {
        private var viewModel: SelectedViewModel? = null
        private val counter = AtomicInteger()

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            counter.incrementAndGet()
            if (null == viewModel) {
                viewModel = SelectedViewModel()
            }
            // Unchecked cast: whatever class is requested, the shared SelectedViewModel is
            // returned.
            return viewModel as T
        }

        fun recycle() {
            val i = counter.decrementAndGet()
            if (i <= 0) {
                // Resetting to 0 stops extra recycle calls from driving the count negative.
                counter.set(0)
                viewModel?.readOnlyData?.clear()
                viewModel?.liveData?.value?.clear()
                // Dropping the reference makes the next create build a fresh view model.
                viewModel = null
            }
        }

        companion object {
            private var sInstance: SelectedViewModelFactory? = null

            fun getInstance(): SelectedViewModelFactory? {
                if (null == sInstance) {
                    sInstance = SelectedViewModelFactory()
                }
                return sInstance
            }
        }
    }

    fun observe(owner: LifecycleOwner, observer: Observer<MutableSet<SelectedItem>>) {
        liveData.observe(owner, observer)
    }
}
