/*
 * Shows a list of modules as swipeable pages under a tab strip, with an add button and a title
 * that appears only while there are no pages. CardPagerView owns the layout and the module list;
 * its nested CardPagerAdapter turns each module into a WeexCardView, caches it by identifier, and
 * binds, renders or refreshes a card when it becomes the primary page. onCreateView must run
 * before onViewCreated or onBind have any effect, because both reach the adapter only once it
 * exists. Host ON_RESUME and ON_PAUSE events are passed on as the visibility hint of the current
 * page.
 */
package com.drarezo.app.card

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.tabs.TabLayout
import com.drarezo.base.McLifecycleProvider
import com.drarezo.mobile.sdk.R
import com.branoro.map.sdk.model.ModuleInfo

@Suppress("MemberVisibilityCanBePrivate", "CanBeParameter")
class CardPagerView(
  val provider: McLifecycleProvider,
  var moduleList: ArrayList<ModuleInfo>
) : CardViewGroup, LifecycleObserver {

  /**
   * Stays null until onCreateView; getView returns it, and updateBadge skips tab updates while it
   * is null.
   */
  private var container: LinearLayout? = null
  private var mAdapter: CardPagerAdapter? = null
  private var onAddButtonClickListener: ((View) -> Unit)? = null


  init {
    // Registering here lets the annotated onResume and onPause follow the host lifecycle from
    // construction onward.
    provider.lifecycle.addObserver(this)
  }

  override fun onCreateView(controller: CardController): View {
    val container = LinearLayout(provider.context)
    this.container = container
    container.orientation = LinearLayout.VERTICAL
    View.inflate(provider.context, R.layout.p_app_layout_card_pager, container)
    container.findViewById<ImageView>(R.id.add_btn).setOnClickListener {
      onAddButtonClickListener?.invoke(it)
    }

    val adapter = CardPagerAdapter(provider)
    this.mAdapter = adapter
    // A limit of 1 keeps one neighbouring page on each side attached.
    container.findViewById<WrapContentHeightViewPager>(R.id.viewpager)
        .offscreenPageLimit = 1
    container.findViewById<WrapContentHeightViewPager>(R.id.viewpager)
        .adapter = adapter
    // With autoRefresh true, the tabs are rebuilt from getPageTitle each time the adapter notifies
    // a change.
    container.findViewById<TabLayout>(R.id.tab_layout)
        .setupWithViewPager(
            container.findViewById<WrapContentHeightViewPager>(R.id.viewpager),
            true
        )
    adapter.registerDataSetObserver(object : DataSetObserver() {
      override fun onChanged() {
        // the title is only shown while there are no pages
        val title = this@CardPagerView.container!!.findViewById<TextView>(R.id.title)
        title.visibility = if (mAdapter!!.count > 0) View.GONE else View.VISIBLE
      }

      // Both callbacks route to onChanged, so the title visibility is recomputed either way.
      override fun onInvalidated() {
        onChanged()
      }
    })
    return container
  }

  fun setOnAddButtonClickListener(onAddButtonClickListener: ((View) -> Unit)?) {
    this.onAddButtonClickListener = onAddButtonClickListener
  }

  override fun onViewCreated() {
    // sortWith sorts the list object itself in place, including a list just handed to onBind.
    if (mAdapter != null) {
      moduleList.sortWith(ModuleComparator())
      mAdapter?.moduleList = moduleList
    }
    // This goes through the adapter's override, which destroys cached cards whose module has left
    // the list.
    mAdapter?.notifyDataSetChanged()
  }

  override fun getView(): View? {
    return container

  }

  /**
   * Writes each matching count into its module and renders it into the tab text, then forwards the
   * map to every cached card. For example, with name "Mail" and {id: 3}, the tab reads "Mail(3)".
   */
  override fun updateBadge(map: Map<String, Int>) {
    val moduleList = moduleList
    for (index in 0 until moduleList.size) {
      val moduleInfo = moduleList[index]
      if (map.containsKey(moduleInfo.identifier)) {
        val taskCount = map[this.moduleList[index].identifier]
        moduleInfo.taskCount = taskCount ?: this.moduleList[index].taskCount
        val container = container
        if (container != null) {
          val titleTab = container.findViewById<TabLayout>(R.id.tab_layout)
          titleTab?.getTabAt(index)?.text = mAdapter?.getPageTitle(index)
        }
      }
    }
    mAdapter?.updateBadge(map)
  }

  override fun onBind(data: ArrayList<ModuleInfo>) {
    // Only identifier, buildNo, name and cardSeq are compared, so a change in taskCount alone
    // never rebinds.
    if (!areItemsTheSame(data)) {
      this.moduleList = data
      onViewCreated()
    }
  }

  override fun getData(): ArrayList<ModuleInfo> {
    return moduleList
  }

  /**
   * The comparison goes by position, so the same modules in a different order count as different.
   */
  override fun areItemsTheSame(data: ArrayList<ModuleInfo>): Boolean {
    if (moduleList.size != data.size) return false
    for (i in 0 until moduleList.size) {
      if (moduleList[i].identifier != data[i].identifier) return false
      if (moduleList[i].buildNo != data[i].buildNo) return false
      if (moduleList[i].name != data[i].name) return false
      if (moduleList[i].cardSeq != data[i].cardSeq) return false
    }
    return true
  }

  override fun onRefresh() {
    mAdapter?.refresh()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    mAdapter?.setUserVisibleHint(true)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    mAdapter?.setUserVisibleHint(false)
  }

  class CardPagerAdapter(private var provider: McLifecycleProvider) : PagerAdapter(), CardController {
    /**
     * Keyed by module identifier, so a page destroyed by the pager and later re-instantiated
     * reuses the same WeexCardView.
     */
    private val cardViewCache = hashMapOf<String, WeexCardView>()
    private var mCurrentPrimaryItem: WeexCardView? = null
    /**
     * Set by refresh() and consumed by the next setPrimaryItem call for an already rendered
     * current page.
     */
    private var refresh = false

    internal var moduleList: ArrayList<ModuleInfo> = arrayListOf()

    override fun isViewFromObject(view: View, obj: Any): Boolean {
      return view == (obj as CardView).getView()
    }

    override fun getCount(): Int = moduleList.size
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val moduleInfo = getItem(position)
      var view: WeexCardView? = cardViewCache[moduleInfo.identifier]
      if (view == null) {
        view = WeexCardView(provider, getItem(position))
        cardViewCache[moduleInfo.identifier] = view
      }
      // Records the position the page was created for; getItemPosition compares against it.
      view.setTag(position)
      val cachedView: View? = view.getView()
      // A non-null view means the card was built before; otherwise it is created with this adapter
      // as its controller.
      container.addView(cachedView ?: view.onCreateView(this))
      return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
      container.removeView((obj as CardView).getView())
    }

    /**
     * The pager calls this repeatedly. Hints are swapped and the card bound only when the primary
     * page actually changes.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
      val cView = obj as WeexCardView
      if (mCurrentPrimaryItem != cView) {
        mCurrentPrimaryItem?.setUserVisibleHint(false)
        cView.setUserVisibleHint(true)
        mCurrentPrimaryItem = cView
        // Guards against a position left stale after the list shrank.
        if (moduleList.isNotEmpty() && position < moduleList.size) {
          val moduleInfo = moduleList[position]
          val data = arrayListOf<ModuleInfo>().apply {
            add(moduleInfo)
          }
          cView.onBind(data)
          if (!cView.hasRendered()) {
            cView.onViewCreated()
          } else {
            cView.onRefresh()
          }
        }
      } else if (refresh && cView.hasRendered()) {
        refresh = false
        cView.onRefresh()
      }

    }

    fun getItem(position: Int): ModuleInfo {
      return moduleList[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
      val title = moduleList[position]
      // A name "Mail" with taskCount 3 gives "Mail(3)"; with 0 it gives just "Mail".
      return if (title.taskCount > 0) "${title.name}(${moduleList[position].taskCount})" else title.name
    }

    override fun getItemPosition(obj: Any): Int {
      if (moduleList.isEmpty()) return POSITION_NONE
      // a page keeps its position only if its module is still at the index it was created for
      val any = (obj as WeexCardView).module
      // For example, a card tagged 2 whose module is now at index 1 gets POSITION_NONE, so the
      // pager destroys it and instantiates it again with tag 1.
      val indexOf = moduleList.indexOf(any)
      return if (indexOf == -1) POSITION_NONE
      else {
        val tag = obj.getTag()
        if (tag == indexOf) super.getItemPosition(obj) else POSITION_NONE
      }
    }

    fun updateBadge(map: Map<String, Int>) {
      for (v in cardViewCache.values) {
        v.updateBadge(map)
      }
    }

    fun refresh() {
      refresh = true
      // Calls super directly, so the cache is not pruned on a plain refresh.
      super.notifyDataSetChanged()
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
      mCurrentPrimaryItem?.setUserVisibleHint(isVisibleToUser)
    }

    override fun notifyDataSetChanged() {
      // Entries are removed through the iterator so the map can be pruned while it is being
      // walked.
      val entries = cardViewCache.entries.iterator()
      while (true) {
        if (!entries.hasNext()) break
        val next = entries.next()
        val card = next.value
        if (!moduleList.contains(card?.module)) {
          card?.onDestroy()
          entries.remove()
        }
      }
      super.notifyDataSetChanged()
    }

    override fun notifyCard(card: CardView, payload: Any?) {

    }

    override fun showCard(card: CardView) {

    }

    override fun hideCard(card: CardView) {

    }
  }

  override fun onDestroy() {

  }

  /**
   * Visibility, id, identifier and seq are fixed values that do not depend on moduleList.
   */
  override fun visible(): Boolean = true

  override fun id() = ID

  override fun identifier() = IDENTIFIER

  override fun seq(): Int = -1

  companion object {
    const val ID = Long.MAX_VALUE
    const val IDENTIFIER = "com.meiclound.cardPagerView"
  }

}
