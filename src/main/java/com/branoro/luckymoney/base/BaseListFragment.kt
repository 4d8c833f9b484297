/*
 * Builds a pull-to-refresh paged list screen: it inflates the layout, wires SmartRefreshLayout to
 * the presenter, and wraps the subclass adapter in a WrapAdapter that adds header and empty views.
 * Control runs from pull gestures to presenter.refreshList or loadMore, then back through the
 * Callback methods, which fill the adapter and stop the refresh animations. currPageIndex is the
 * shared state: it takes the page number each result reports and is the base for the next
 * load-more request. The presenter is created in onCreateView, before initListView registers
 * listeners that call it.
 */
package com.branoro.luckymoney.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarezo.base.BaseFragment
import com.drarezo.widget.McEmptyLayout
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader
import com.branoro.luckymoney.R
import com.branoro.luckymoney.model.CommonListInfo
import com.branoro.luckymoney.widget.recyclerview.WrapAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

public abstract class BaseListFragment<M,V : BaseListPresenter.Callback<M>, VH : RecyclerView.ViewHolder, A : BaseListAdapter<M, VH>, P : BaseListPresenter<M, V>> : BaseFragment(),  BaseListPresenter.Callback<M>, BaseListAdapter.OnItemClickListener<M> {

    @get:JvmName("presenterField") @set:JvmName("presenterField") lateinit  var presenter: P
    fun getPresenter(): P = presenter

    lateinit  var listAdapter: A
    lateinit  var wrapAdapter: WrapAdapter<VH>
    /**
     * Last page number received. It is 0 until the first result arrives.
     */
    var currPageIndex = 0

    abstract fun getListPresenter(): P
    abstract  fun getRecyclerViewAdapter(): A


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter = getListPresenter();
        return inflater.inflate(getContentView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListView();

    }

    protected open fun getContentView(): Int {
        return R.layout.lm_activity_common_list
    }


    protected open fun initListView() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true);
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableOverScrollBounce(false);
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableOverScrollDrag(false);
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshHeader(McPullRefreshHeader(context));
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshFooter(McPullRefreshHeader(context));
        // Load-more stays off until a result reports that a next page exists.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false);
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Example: after page 1 arrives, currPageIndex is 1, so this asks for page 2.
                presenter.loadMore(currPageIndex+1);
            }
        });
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter.refreshList();
            }
        });
        view!!.findViewById<RecyclerView>(R.id.lm_recycler_view).setLayoutManager(getLayoutManager());
        listAdapter=getRecyclerViewAdapter();
        if(listAdapter!=null){
            wrapAdapter = WrapAdapter<VH>(listAdapter);
            wrapAdapter.setEmptyView(getEmptyView());
            wrapAdapter.setHeaderView(getHeaderView());
            view!!.findViewById<RecyclerView>(R.id.lm_recycler_view).setAdapter(wrapAdapter);
            // The fragment itself receives item clicks. onItemClicked does nothing unless a
            // subclass overrides it.
            listAdapter.setItemClickListener(this);
        }
        val decoration = getItemDecoration();
        if (decoration != null) {
            view!!.findViewById<RecyclerView>(R.id.lm_recycler_view).addItemDecoration(decoration);
        }
        if (isAutoLoad()) {
            // Posting defers the automatic refresh until the RecyclerView's queued work runs,
            // which is after this setup returns.
            view!!.findViewById<RecyclerView>(R.id.lm_recycler_view).post(object :Runnable{
                override fun run() {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh();
                }
            });
        }
    }

    open fun isAutoLoad(): Boolean {
        return true;
    }
    open fun getHeaderView(): View? {
        return null
    }

    open fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    open fun getLayoutManager(): RecyclerView.LayoutManager? {
        val linearLayoutManager=LinearLayoutManager(context)
        linearLayoutManager.orientation= RecyclerView.VERTICAL;
        return linearLayoutManager;
    }

    open fun getEmptyView(): View {
        val emptyLayout: McEmptyLayout = McEmptyLayout(this.context)
        emptyLayout.setStateAppearance(0, R.drawable.lm_no_content)
        return emptyLayout
    }

    /**
     * A refresh clears the old rows before the new page is added, so pulling down replaces the
     * list instead of appending to it.
     */
    override fun onLoadDataFinish(commonListInfo: CommonListInfo<M>?, pageIndex: Int,isRefrsh: Boolean) {
        if(isRefrsh){
            listAdapter.clearDatas()
        }
        currPageIndex=pageIndex;
        if(commonListInfo!=null){
            listAdapter.addDatas(commonListInfo.list)
            // Both flags follow hasNextPage. On the last page the footer shows no more data and
            // load-more is disabled.
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(!commonListInfo.isHasNextPage());
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(commonListInfo.isHasNextPage());
        }
        listAdapter.notifyDataSetChanged();
        // Both animations are finished because the same callback serves refresh and load-more.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh();
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore();

    }

    override fun onItemClicked(position: Int, itemInfo: M?) {

    }


    /**
     * Only the animations are stopped. Rows and currPageIndex are kept, so the next load-more asks
     * for the same page again.
     */
    override fun onLoadDataFailed(pageIndex: Int,isRefrsh: Boolean) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh();
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore();
    }
}
