/*
 * Shows sticker packages in one of three modes taken from the "mode" argument. Mode 0 lists all
 * packages and offers a manage entry, mode 1 lists the user's packages and offers sort, and mode 2
 * lets the user drag rows and then save the order. The fragment wires the RecyclerView to the
 * adapter and to an ItemTouchHelper, then observes one LiveData from PackageListViewModel, picked
 * by the mode at view creation. The add and remove buttons go through managePackage, and removal
 * asks for confirmation first. Each user action is also reported to StickerCore's event listener.
 */
package com.drarezo.sticker.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.base.BaseFragment
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.log.MLog
import com.drarezo.sticker.R
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.databinding.StickerFragmentStickerPackageListBinding
import com.drarezo.sticker.model.Sticker
import com.drarezo.sticker.model.StickerPackage
import com.drarezo.sticker.viewmodels.PackageListViewModel
import com.drarezo.sticker.viewmodels.StickerViewModel
import com.drarezo.widget.dialog.McTipsDialogDelegate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class StickerPackageListFragment : BaseFragment() {

    /**
     * Set in onCreateView; the later !! uses assume the view has already been created.
     */
    private var binding: StickerFragmentStickerPackageListBinding? = null

    private val packageViewModel by viewModels<PackageListViewModel>()

    private val stickerViewModel by viewModels<StickerViewModel>()

    /**
     * Created lazily on first use in onCreate and kept for the fragment's lifetime, so its mode
     * survives view recreation.
     */
    private val mAdapter: StickerPackageListAdapter by lazy { StickerPackageListAdapter() }

    override fun getTipsDialogDelegate(): TipsDialogDelegate {
        // requireActivity throws if the fragment is not attached when the delegate is requested.
        return McTipsDialogDelegate(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true)
        // Falls back to mode 0 both when there are no arguments and when the "mode" key is absent,
        // because getInt returns 0 for a missing key.
        mAdapter.setMode(arguments?.getInt("mode") ?: 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StickerFragmentStickerPackageListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding?.list?.adapter = null
        binding?.emptyLayout?.bindAdapter(null as RecyclerView.Adapter<*>?)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.list.adapter = mAdapter
        binding!!.list.layoutManager = LinearLayoutManager(view.context)
        binding!!.emptyLayout.bindAdapter(mAdapter)

        val itemTouchCallback = ItemTouchCallback(mAdapter)
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        // Drags are not started by long press here; they start from onHandleTouch, which passes
        // the touched row to startDrag.
        itemTouchHelper.attachToRecyclerView(binding!!.list)

        mAdapter.setOnItemClickListener(object : StickerPackageListAdapter.OnItemClickListener {

            override fun onHandleTouch(viewHolder: RecyclerView.ViewHolder) {
                itemTouchHelper.startDrag(viewHolder)
            }

            override fun onAddButtonClick(viewHolder: RecyclerView.ViewHolder, stickerPackage: StickerPackage) {
                managePackage(stickerPackage, true)
                // The add event fires right away, before the request started by managePackage has
                // finished or failed.
                StickerCore.getInstance().eventListener.onStickerPackageAdd(stickerPackage)
            }

            override fun onRemoveButtonClick(viewHolder: RecyclerView.ViewHolder, stickerPackage: StickerPackage) {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.sticker_remove_package_tips)
                    .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            managePackage(stickerPackage, false)
                            StickerCore.getInstance().eventListener.onConfirmStickerPackageRemove(stickerPackage)
                        }
                    })
                    .setNegativeButton(android.R.string.no, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            StickerCore.getInstance().eventListener.onCancelStickerPackageRemove(stickerPackage)
                        }
                    })
                    .show()
                // Fires as soon as the dialog is shown, before the user answers; the confirm and
                // cancel events come later from the dialog buttons.
                StickerCore.getInstance().eventListener.onClickStickerPackageRemove(stickerPackage)
            }
        })

        // The source is chosen only once per view. When the mode later changes from 1 to 2, the
        // myPackageList observer stays active, so the sort screen shows the user's packages.
        if (mAdapter.getMode() == 0) {
            packageViewModel.packageList.observe(viewLifecycleOwner, object : Observer<List<StickerPackage>> {
                override fun onChanged(packageList: List<StickerPackage>) {
                    // Each emission replaces the adapter's whole list.
                    mAdapter.submitList(packageList)
                }
            })
        } else {
            packageViewModel.myPackageList.observe(viewLifecycleOwner, object : Observer<List<StickerPackage>> {
                override fun onChanged(packageList: List<StickerPackage>) {
                    mAdapter.submitList(packageList)
                }
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // invalidateOptionsMenu rebuilds the menu, so old items are cleared before the menu is
        // inflated again.
        menu.clear()
        inflater.inflate(R.menu.sticker_option_menu, menu)
        val manage = menu.findItem(R.id.manage)
        val sort = menu.findItem(R.id.sort)
        val done = menu.findItem(R.id.done)
        // For any mode other than 0, 1 or 2, the items keep the visibility declared in the menu
        // resource.
        when (mAdapter.getMode()) {
            0 -> {
                manage.isVisible = true
                sort.isVisible = false
                done.isVisible = false
            }

            //"我的表情"界面只展示排序入口
            1 -> {
                manage.isVisible = false
                sort.isVisible = true
                done.isVisible = false
            }

            //"排序界面"只展示完成按钮
            2 -> {
                manage.isVisible = false
                sort.isVisible = false
                done.isVisible = true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // The mode stays 2 until the sort request succeeds.
            item.itemId == R.id.done -> {
                requestSort()
            }
            item.itemId == R.id.manage -> {
                startManage()
                StickerCore.getInstance().eventListener.onClickStickerPackageSettings()
            }
            item.itemId == R.id.sort -> {
                mAdapter.setMode(2)
                // Rebuilds the menu through onCreateOptionsMenu, so that only the done item shows
                // in mode 2.
                activity?.invalidateOptionsMenu()
                StickerCore.getInstance().eventListener.onClickStickerPackageSort()
            }
            else -> {
                // Items not handled here go to the superclass; handled items fall through to
                // return true.
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    private fun startManage() {
        val intent = Intent(requireContext(), PackageListActivity::class.java)
        // The title is passed as a string resource id (an Int), not as text.
        intent.putExtra("title", R.string.sticker_my_package)
        intent.putExtra("mode", 1)
        startActivity(intent)
    }

    private fun requestSort() {
        // Copies the adapter's current list, which holds the order the user dragged into, so later
        // list changes do not alter the request.
        StickerCore.getInstance()
            .sortPackage(mAdapter.getCurrentList().toMutableList())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                // doOnSubscribe sits below subscribeOn, so it runs on the subscribing main thread
                // and can show the loading dialog.
                showLoading()
            })
            .compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<Result<Any>>(requireContext().applicationContext) {
                override fun showToast(e: Throwable): Boolean {
                    return true
                }

                override fun onSuccess(result: Result<Any>) {
                    // On success the screen returns to mode 1, and the menu is rebuilt to show
                    // sort again.
                    mAdapter.setMode(1)
                    activity?.invalidateOptionsMenu()
                }

                override fun onFailed(e: Throwable) {
                    // A failure is only logged; the screen stays in mode 2, so the user can press
                    // done again.
                    MLog.e(Sticker.TAG, e)
                }

                override fun onFinal() {
                    // Closes the loading dialog opened in doOnSubscribe.
                    hideTipsDialog()
                }
            })
    }

    /**
     * Adds the package to the user when add is true and removes it otherwise. Both requests share
     * the same threading, loading dialog and logging.
     */
    fun managePackage(stickerPackage: StickerPackage, add: Boolean) {
        val observable: Observable<Result<Any>> = if (add) {
            StickerCore.getInstance().addEmoticonPackageToUser(stickerPackage)
        } else {
            StickerCore.getInstance().removeEmoticonPackageToUser(stickerPackage)
        }

        observable.subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                showLoading()
            })
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<Result<Any>>(requireContext().applicationContext) {
                override fun showToast(e: Throwable): Boolean {
                    return true
                }

                // No local change is made to the adapter when the request succeeds.
                override fun onSuccess(result: Result<Any>) {
                }

                override fun onFailed(e: Throwable) {
                    // Only the exception message is logged, not the stack trace.
                    MLog.e(Sticker.TAG, "add/removeEmoticonPackageToUser error:" + e.message)
                }

                override fun onFinal() {
                    hideTipsDialog()
                }
            })
    }
}
