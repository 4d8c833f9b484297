/*
 * Backs a ViewPager2 with one StickerPageFragment per sticker package and keeps the package list
 * in an AsyncListDiffer. setPackageList always puts the fixed default packages first, and
 * createFragment turns each package id into a page, giving the "-2" page seven columns. The click
 * listener is copied into each fragment only when it is created, so it must be set before pages
 * are built.
 */
package com.drarezo.sticker.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.drarezo.sticker.model.StickerPackage
import java.util.ArrayList

class StickerPagerFragmentAdapter(
    fragment: Fragment,
    private val defaultPackage:List<StickerPackage>,
    diffCallback: DiffUtil.ItemCallback<StickerPackage>
) :
    FragmentStateAdapter(fragment) {
    /**
     * Computes list diffs in the background and dispatches the changes to this adapter;
     * currentList alone decides item count and order.
     */
    private val mDiffer = AsyncListDiffer(this, diffCallback)
    private var mOnItemClickListener: StickerAdapter.OnItemClickListener? = null


    override fun getItemCount(): Int {
        return mDiffer.currentList.size
    }

    override fun createFragment(position: Int): Fragment {
        val sp = getPackageList()[position]
        val fragment = when (sp.id) {
            "-1" -> {
                StickerPageFragment.newInstance("-1").apply {
                    setOnItemClickListener(mOnItemClickListener)
                }
            }
            "-2" -> {
                StickerPageFragment.newInstance(
                    "-2",
                    StickerPageFragment.DEFAULT_EMOJI_COLUMN
                ).apply {
                    setOnItemClickListener(mOnItemClickListener)
                }
            }
            else -> {
                StickerPageFragment.newInstance(sp.id).apply {
                    setOnItemClickListener(mOnItemClickListener)
                }
            }
        }
        return fragment
    }


    override fun getItemId(position: Int): Long {
        // Stable ids come from parsing the package id, so every id here must be numeric for
        // FragmentStateAdapter to match fragments to positions.
        return getPackageId(position).toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return getPackageList().any { it.id.toLongOrNull() == itemId }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Turns off item animations on ViewPager2's inner RecyclerView.
        recyclerView.itemAnimator = null
    }

    fun setPackageList(packageList: List<StickerPackage>, commitCallback: Runnable? = null) {
        // A fresh list is built on each call, so the differ always receives a new instance;
        // defaults come first, then packageList.
        mDiffer.submitList(ArrayList<StickerPackage>().also {
            it.addAll(defaultPackage)
            it.addAll(packageList)
        }, commitCallback)

    }

    fun getPackageList(): List<StickerPackage> {
        return mDiffer.currentList
    }

    fun setOnItemClickListener(onItemClickListener: StickerAdapter.OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    fun getPackagePosition(id: String): Int {
        getPackageList().forEachIndexed { index, stickerPackage ->
            if (stickerPackage.id == id) {
                return index
            }
        }
        // When no package matches, -2 is returned, so callers must check for it before using the
        // result as a position.
        return "-2".toInt()
    }

    fun getPackageId(position: Int): String {
        // An out-of-range position reports "-2", which getItemId then turns into -2.
        return getPackageList().getOrNull(position)?.id ?: "-2"
    }

    fun getPackage(position: Int): StickerPackage? {
        return getPackageList().getOrNull(position)
    }

    fun getMinItemCount(): Int {
        // The number of default packages, which is the shortest list setPackageList can produce.
        return defaultPackage.size
    }
}
