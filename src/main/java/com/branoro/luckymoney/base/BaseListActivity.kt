/*
 * Generic paged list screen that subclasses complete by supplying an adapter and a presenter of
 * matching item type. onCreate sets the layout, obtains the presenter and then wires the
 * pull-to-refresh layout so refresh calls presenter.refreshList and load-more calls
 * presenter.loadMore. The presenter reports back through onLoadDataFinish or onLoadDataFailed,
 * which update the adapter, the paging flags and stop the animations. currPageIndex is the shared
 * state between these: set on each successful load and read by load-more. The presenter must exist
 * before initListView runs because its listeners and the auto refresh reach it.
 */
package com.branoro.luckymoney.base

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarezo.widget.McEmptyLayout
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader
import com.branoro.luckymoney.R
import com.branoro.luckymoney.activity.BaseRpActivity
import com.branoro.luckymoney.model.CommonListInfo
import com.branoro.luckymoney.widget.recyclerview.WrapAdapter
import kotlinx.android.synthetic.main.lm_activity_common_list.*

/**
 * 通用列表页父类
 */
abstract class BaseListActivity<M : Any, V : BaseListPresenter.Callback<M>,
        VH : RecyclerView.ViewHolder, A : BaseListAdapter<M, VH>,
        P : BaseListPresenter<M, V>> : BaseRpActivity(),
    BaseListPresenter.Callback<M>, BaseListAdapter.OnItemClickListener<M> {

    lateinit var listAdapter: A
    lateinit var wrapAdapter:WrapAdapter<VH>
    // Holds the last page index delivered by the presenter; after page 2 loads, load-more requests
    // page 3.
    var currPageIndex: Int = 0
    lateinit var presenter:P

    abstract fun getRecyclerViewAdapter(): A

    abstract fun getListPresenter(): P



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentView())
        // Assigned before initListView so the refresh listeners and the posted auto refresh never
        // touch an uninitialised lateinit presenter.
        presenter=getListPresenter()
        initListView()
    }

    /**
     * 返回列表头部 View，默认没有
     *
     * @return
     */
    open fun getHeaderView(): View? {
        return null
    }

    /**
     * 返回无数据时显示的 View
     */
    open fun getEmptyView(): View {
        val emptyLayout = McEmptyLayout(this@BaseListActivity)
        emptyLayout.setStateAppearance(0, R.drawable.lm_no_content)
        return emptyLayout
    }


    protected open fun getContentView():Int{
        return R.layout.lm_activity_common_list
    }


    /**
     * 返回用于 RecyclerView 显示的 ItemDecoration 如果为空，则不添加
     *
     * @return
     */
    open fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * 返回用于 RecyclerView 显示的 LayoutManager,如果有特殊需求，可覆写此方法
     * 默认是使用 LinearLayoutManager
     *
     * @return
     */
    open fun getLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        return layoutManager
    }


    /**
     * 返回 Footer View
     *
     * @return
     */
    open fun getFooterView(): View? {
        return null
    }


    /**
     * 是否默认加载时进行下拉刷新数据加载，默认是 true
     *
     * @return
     */
    open fun isAutoLoad(): Boolean {
        return true
    }

    /**
     * 初始化列表
     */
    protected open fun initListView() {
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableOverScrollBounce(false)
        //禁止越界拖动
        refresh_layout.setEnableOverScrollDrag(false)
        refresh_layout.setRefreshHeader(McPullRefreshHeader(this))
        refresh_layout.setRefreshFooter(McPullRefreshHeader(this))
        //默认关闭加载更多
        refresh_layout.setEnableLoadMore(false)
        // Only reachable after onLoadDataFinish enables load-more for a result that reports a next
        // page.
        refresh_layout.setOnLoadMoreListener {
            presenter.loadMore(currPageIndex + 1)
        }
        refresh_layout.setOnRefreshListener {
            presenter.refreshList()
        }

        lm_recycler_view.layoutManager = getLayoutManager()
        listAdapter = getRecyclerViewAdapter()
        // The RecyclerView gets the wrapper, which adds empty, header and footer views, while rows
        // are added to and cleared from listAdapter.
        wrapAdapter =WrapAdapter(listAdapter)
        wrapAdapter.setEmptyView(getEmptyView())
        wrapAdapter.setHeaderView(getHeaderView())
        wrapAdapter.setFooterView(getFooterView())
        lm_recycler_view.adapter =wrapAdapter
        listAdapter.setItemClickListener(this)
        val itemDecoration = getItemDecoration()
        if (itemDecoration != null) {
            lm_recycler_view!!.addItemDecoration(itemDecoration)
        }
        if (isAutoLoad()) {
            // Posting delays the automatic refresh until the current onCreate work has finished,
            // rather than starting it mid-setup.
            lm_recycler_view!!.post(Runnable { refresh_layout!!.autoRefresh() })
        }
    }

    override fun onLoadDataFinish(commonListInfo: CommonListInfo<M>?, pageIndex: Int, isRefrsh: Boolean) {
        // A refresh drops existing rows before adding the new page, while load-more results are
        // appended.
        if (isRefrsh){
            listAdapter.clearDatas()
        }
        currPageIndex = pageIndex
        // With a null result the page index is still updated but rows and load-more state stay as
        // they were.
        commonListInfo?.let {
            // On the last page the footer is shown, no-more-data is set and load-more is switched
            // off; a next page reverses all three.
            wrapAdapter.setIfShowFooterView(!commonListInfo.isHasNextPage)
            listAdapter.addDatas(commonListInfo.list)
            refresh_layout!!.setNoMoreData(!commonListInfo.isHasNextPage)
            refresh_layout!!.setEnableLoadMore(commonListInfo.isHasNextPage)
        }
        listAdapter.notifyDataSetChanged()
        // Both finish calls run whichever action started the load, so either animation stops.
        refresh_layout!!.finishRefresh()
        refresh_layout!!.finishLoadMore()

    }

    // Failure leaves rows and currPageIndex unchanged, so the next load-more asks for the same
    // page again.
    override fun onLoadDataFailed(pageIndex: Int, isRefrsh: Boolean) {
        refresh_layout!!.finishRefresh()
        refresh_layout!!.finishLoadMore()
    }

    // Default ignores clicks; subclasses override to react to a tapped item.
    override fun onItemClicked(position: Int, itemInfo: M?) {

    }

}
