/*
 * Shows a sticker picker: a ViewPager2 of sticker package pages kept in step with a TabLayout
 * whose tabs are rebuilt from the pager adapter. Package lists arrive from PackageListViewModel's
 * recommend list and go into the adapter. Every adapter data change then rebuilds the tabs through
 * setupTabLayout, which reselects the package that was showing before the change. Tab and page
 * positions differ by tabOffset, because a leading tab opens PackageListActivity unless only emoji
 * are shown. Loading starts on the first onResume, so setUserVisible can defer it by holding the
 * fragment at STARTED while hidden. The companion helpers insert an emoticon at the cursor or send
 * a delete key to an EditText.
 */
package com.drarezo.sticker.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.drarezo.base.LifecycleFragment
import com.drarezo.sticker.R
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.databinding.StickerFragmentStickerBinding
import com.drarezo.sticker.emojicon.Emoticon
import com.drarezo.sticker.model.StickerPackage
import com.drarezo.sticker.viewmodels.PackageListViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class StickerFragment : LifecycleFragment() {
    /**
     * Set in onCreateView and always accessed with ?. in this class.
     */
    internal var binding: StickerFragmentStickerBinding? = null
    /**
     * Only handed to the pager adapter in onViewCreated, so it must be set before the view is
     * created to take effect.
     */
    private var mOnItemClickListener: StickerAdapter.OnItemClickListener? = null
    private var mOnlyShowEmoji = false
    private lateinit var mPagerAdapter: StickerPagerFragmentAdapter
    private val packageViewModel: PackageListViewModel by viewModels()

    /**
     * Cleared on the first onResume, so the package list is fetched once per fragment instance
     * rather than on every resume.
     */
    private var shouldLoadData = true

    /**
     * Id of the package to reselect after the adapter's data changes. It starts at "-2", which is
     * the first page in either initial list.
     */
    private var mSelectedPackageId = "-2"

    // The "add package" tab precedes the package tabs unless only emoji are shown
    internal val tabOffset: Int
        get() = if (!mOnlyShowEmoji) 1 else 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mOnlyShowEmoji = arguments?.getBoolean(EXTRA_ONLY_EMOJI) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StickerFragmentStickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts with package "-2" (drawn with the emoji icon) and, unless only emoji are shown,
        // "-1" (drawn with the fav icon), before any fetched list arrives.
        mPagerAdapter = StickerPagerFragmentAdapter(
            this,
            if (mOnlyShowEmoji) listOf(StickerPackage("-2")) else listOf(
                StickerPackage("-2"),
                StickerPackage("-1")
            ),
            object : DiffUtil.ItemCallback<StickerPackage>() {
                override fun areItemsTheSame(
                    oldItem: StickerPackage,
                    newItem: StickerPackage
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: StickerPackage,
                    newItem: StickerPackage
                ): Boolean {
                    // Only the user-added and recommend flags count as content here, since those
                    // decide the tab badge.
                    return oldItem.isUserAdd == newItem.isUserAdd
                            && oldItem.recommend == newItem.recommend
                }
            })
        mPagerAdapter.setOnItemClickListener(mOnItemClickListener)
        // Any kind of adapter change rebuilds all tabs, so the tab count and icons follow the
        // adapter's list.
        mPagerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                setupTabLayout(mSelectedPackageId)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                setupTabLayout(mSelectedPackageId)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                setupTabLayout(mSelectedPackageId)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                setupTabLayout(mSelectedPackageId)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                setupTabLayout(mSelectedPackageId)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                setupTabLayout(mSelectedPackageId)
            }
        })
        binding?.pager?.adapter = mPagerAdapter
        binding?.pager?.offscreenPageLimit = 8
        binding?.pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding?.tabLayout?.let {
                    // Page positions map to tab positions shifted by tabOffset, e.g. page 2
                    // selects tab 3 when the add tab is present. The check avoids reselecting a
                    // tab that is already selected.
                    val startPosition = tabOffset + position
                    if (it.selectedTabPosition != startPosition) {
                        it.getTabAt(startPosition)?.select()
                    }
                }
                // Viewing a recommended package the user has not added adds it to the user's
                // packages. The flag is also cleared locally, so this happens only once per
                // package.
                val sp = mPagerAdapter.getPackage(position)
                if (sp != null && !sp.isUserAdd && sp.recommend) {
                    sp.recommend = false
                    StickerCore.getInstance().addRecommendPackageToUser(sp.id)
                }
            }
        })

        if (!mOnlyShowEmoji) {
            packageViewModel.myRecommendPackageList.observe(viewLifecycleOwner, Observer {
                val adapter = mPagerAdapter
                // Remember the showing package's id before replacing the list, so setupTabLayout,
                // run by the adapter observer, can reselect that package at its new position.
                val currentItem = binding?.pager?.currentItem ?: 0
                mSelectedPackageId = adapter.getPackageId(currentItem)
                mPagerAdapter.setPackageList(it)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Emoji-only mode fetches nothing: an empty list goes to the adapter and the loading mask
        // is hidden at once.
        if (shouldLoadData && mOnlyShowEmoji) {
            shouldLoadData = false
            val packages = listOf<StickerPackage>()
            mPagerAdapter.setPackageList(packages)
            binding?.mask?.visibility = View.GONE
        } else if (shouldLoadData) {
            shouldLoadData = false
            viewLifecycleOwner.lifecycleScope.launch {
                // This collector only hides the mask. In this class, fetched packages reach the
                // adapter only through the myRecommendPackageList observer.
                packageViewModel.fetchPackageList(false).collect {
                    binding?.mask?.visibility = View.GONE
                }
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: StickerAdapter.OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Rebuilds every tab from scratch, then selects the tab for selectedPackageId. It is called on
     * each adapter change.
     */
    fun setupTabLayout(selectedPackageId: String) {
        binding?.run {
            val curSelectedPosition = tabLayout.selectedTabPosition
            tabLayout.removeAllTabs()
            // Listeners are cleared along with the tabs, so repeated rebuilds do not stack
            // duplicate listeners.
            tabLayout.clearOnTabSelectedListeners()
            // Creates itemCount + tabOffset tabs, e.g. 3 packages plus the add tab gives indices
            // 0..3.
            for (i in 0..0 + (mPagerAdapter.itemCount - 1) + tabOffset) {
                val tab = tabLayout.newTab()
                tabLayout.addTab(
                    setTabView(
                        tabLayout, tab, i
                    )
                )
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.position >= tabOffset) {
                        val packageIndex = tab.position - tabOffset
                        if (packageIndex != pager.currentItem) {
                            pager.setCurrentItem(packageIndex, false)
                        }
                    } else {
                        // Tabs below tabOffset are the add tab, which opens the package list
                        // instead of changing pages.
                        onClickStickerAddTab()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {
                    // The add tab can already be the selected one, so a reselect of it is handled
                    // the same way as a select.
                    if (tab.position < tabOffset) {
                        onClickStickerAddTab()
                    }
                }

                fun onClickStickerAddTab() {
                    val intent = Intent(context, PackageListActivity::class.java)
                    startActivity(intent)
                    // back selected position
                    tabLayout.getTabAt(pager.currentItem + tabOffset)?.select()
                    StickerCore.getInstance().eventListener.onClickStickerAddTab()
                }
            })
            val packagePosition = mPagerAdapter.getPackagePosition(selectedPackageId)
            if (tabOffset + packagePosition.coerceAtLeast(0) != tabLayout.selectedTabPosition) {
                if (packagePosition > -1) {
                    // Selection is posted so it runs after the freshly added tabs are in place. An
                    // unknown id (position -1) falls back to the first package tab.
                    tabLayout.post {
                        val newSelectedTab = tabLayout.getTabAt(tabOffset + packagePosition)
                        newSelectedTab?.select()
                    }
                } else {
                    tabLayout.post {
                        val newSelectedTab = tabLayout.getTabAt(tabOffset)
                        newSelectedTab?.select()
                    }
                }
            }
        }
    }

    private fun setTabView(
        tabLayout: TabLayout, tab: TabLayout.Tab, position: Int
    ): TabLayout.Tab {
        // Each tab gets a freshly inflated view. The position is a tab index and becomes a package
        // index by subtracting tabOffset.
        tab.customView =
            LayoutInflater.from(tabLayout.context).inflate(R.layout.sticker_layout_sticker_tab, tabLayout, false)
        val icon = tab.customView!!.findViewById<ImageView>(R.id.icon)
        val badge = tab.customView!!.findViewById<View>(R.id.badge)
        val label = tab.customView!!.findViewById<TextView>(R.id.sticker_tab_label)
        if (position >= tabOffset) {
            val packagePosition = position - tabOffset
            val stickerPackage = mPagerAdapter.getPackageList().getOrNull(packagePosition)
            // The two fixed packages use bundled icons and return early, skipping the image load
            // and the badge.
            when (stickerPackage?.id) {
                "-2" -> {
                    icon.setImageResource(R.drawable.sticker_ic_emoji)
                    label.setText(R.string.sticker_tab_emoji)
                    return tab
                }
                "-1" -> {
                    icon.setImageResource(R.drawable.sticker_ic_fav)
                    label.setText(R.string.sticker_custom)
                    return tab
                }
            }
            label.text = stickerPackage?.name
            // Other packages load their small picture as a bitmap, with a placeholder image set on
            // the request.
            Glide.with(tabLayout.context).asBitmap().load(stickerPackage?.smallPicUrl).apply(
                RequestOptions().placeholder(R.drawable.ic_emoji_people_light)
            ).into(icon)
            // The badge marks packages that are recommended but not yet added by the user. Viewing
            // that page clears the recommend flag.
            badge.visibility =
                if (stickerPackage != null && stickerPackage.recommend && !stickerPackage.isUserAdd) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        } else {
            icon.setImageResource(R.drawable.sticker_ic_add)
            label.setText(R.string.add)
        }
        return tab
    }

    /**
     * Caps the lifecycle rather than removing the fragment. A hidden fragment stays at STARTED, so
     * onResume, and with it the first data load, runs only once the fragment is shown.
     */
    fun setUserVisible(fm: FragmentManager, visible: Boolean) {
        fm.beginTransaction()
            .setMaxLifecycle(this, if (visible) {
                Lifecycle.State.RESUMED
            } else {
                Lifecycle.State.STARTED
            }).commit()
    }

    companion object {
        private const val EXTRA_ONLY_EMOJI = "onlyEmoji"

        @JvmStatic
        @JvmOverloads
        fun newInstance(onlyShowEmoji: Boolean = false): StickerFragment {
            val fragment = StickerFragment()
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_ONLY_EMOJI, onlyShowEmoji)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun backspace(editText: EditText) {
            // Only an ACTION_DOWN DEL event is sent, flagged as coming from the soft keyboard, so
            // the EditText deletes as though the delete key were pressed.
            editText.dispatchKeyEvent(
                KeyEvent(
                    0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            )
        }

        @JvmStatic
        fun input(editText: EditText, emoticon: Emoticon) {
            val index = editText.selectionStart
            val end = editText.selectionEnd
            // A negative selectionStart means there is no cursor, so the emoticon is appended at
            // the end.
            if (index < 0) {
                editText.append(emoticon.value())
            } else {
                emoticon.value()?.let {
                    // Replacing from the smaller to the larger selection bound overwrites any
                    // selected text, whichever end the selection started from. A null emoticon
                    // value inserts nothing.
                    editText.text.replace(index.coerceAtMost(end), index.coerceAtLeast(end), it)
                }
            }
        }
    }
}
