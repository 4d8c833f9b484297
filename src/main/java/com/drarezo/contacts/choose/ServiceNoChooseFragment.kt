/*
 * Shows a paged, pull-to-refresh list of service accounts fetched through the REST client and lets
 * the user pick one or several for the surrounding choose environment returned by env(). fetchData
 * does the first load, fills the adapter with initData and then calls initMcEmptyLayout, which
 * creates the empty layout and attaches the adapter to the list. Pull-to-refresh and load-more
 * both go through handleData, which turns each result into ServiceNoSelectedItem objects and
 * passes them to refreshView to replace or append rows. The page counter, adapter and empty layout
 * are shared by these paths, and emptyLayout exists only after initMcEmptyLayout has run.
 */
package com.drarezo.contacts.choose

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.contacts.adapter.ServiceNoChooseAdapter
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.contacts.choose.item.ServiceNoSelectedItem
import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.search.V5SearchActivity
import com.drarezo.widget.McEmptyLayout
import com.drarezo.widget.McSearchView
import com.drarezo.widget.pullrefresh.header.LottiePullRefreshHeader
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.serviceno.rest.ServicePage
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ServiceNoChooseFragment : McChooseFragment() {
    /**
     * Created in doOnViewCreated and null before it, which is why the loading callbacks check it.
     */
    var serviceNoChooseAdapter: ServiceNoChooseAdapter? = null
    private var emptyLayout: McEmptyLayout? = null
    private var itemListener: ServiceNoChooseAdapter.OnItemClickListener? = null
    /**
     * Holds the page last stored by handleData on success; load-more advances it, and fetchData
     * requests whatever value it holds.
     */
    private var page: Int = 1
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached, so a recreated view reuses the same hierarchy instead of
        // inflating again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_service_no, container, false)
        }
        return fragmentView
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.service_no_list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.service_no_list).setHasFixedSize(true)
        serviceNoChooseAdapter = ServiceNoChooseAdapter(env())
        itemListener = object : ServiceNoChooseAdapter.OnItemClickListener {
            override fun onItemClick(adapter: ServiceNoChooseAdapter, holder: ServiceNoChooseAdapter.ItemHolder, item: ServiceNoSelectedItem) {
                if (env() != null) {
                    // A single tap hands the item straight to the environment as the result.
                    env().setResult(item)
                }
            }

            override fun onItemCheckChange(holder: ServiceNoChooseAdapter.ItemHolder, item: ServiceNoSelectedItem, check: Boolean) {
                if (env() != null) {
                    // The checkbox state decides whether the item joins or leaves the
                    // environment's selection.
                    if (check) {
                        env().addSelected(item)
                    } else {
                        env().removeSelected(item)
                    }
                }
            }

        }
        serviceNoChooseAdapter!!.setOnItemClickListener(itemListener)
        // throttleFirst lets through the first tap and drops further taps for 100 ms, so a quick
        // double tap opens search once; bindToLifecycle ends the subscription with the fragment.
        RxView.clicks(requireView().findViewById<McSearchView>(R.id.search)).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle<Any>())
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        // The search screen gets this chooser's selection limits, action type,
                        // own-choice flag and single/multi mode, so its picks follow the same
                        // rules.
                        val intent: Intent = V5SearchActivity.IntentBuilder(context)
                                .minSelectedCount(env().minSelectedCount())
                                .maxSelectedCount(env().maxSelectedCount())
                                .selectActionType(env().actionType)
                                .canChooseOwn(env().canChooseOwn())
                                .toSelect()
                                .multiSelect(env().isMultiple)
                                .type(128)
                                .get()
                        // The fragment's arguments are forwarded as extras on top of the builder's
                        // values.
                        val bundle = this@ServiceNoChooseFragment.getArguments()
                        if (bundle != null) {
                            intent.putExtras(bundle)
                        }
                        // Started from the host activity with request code 1, so the result
                        // reaches the activity's onActivityResult, not this fragment's.
                        activity!!.startActivityForResult(intent, ChooseEnv.SEARCH_SELECT_RESULT_CODE)
                    }
                })
        val context = context
        // The custom header and footer are installed only when a context is available.
        if (context != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_layout).setRefreshHeader(LottiePullRefreshHeader(context))
            requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_layout).setRefreshFooter(McPullRefreshHeader(context))
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // A refresh always restarts from page 1 with no loading dialog, replacing the
                // list.
                handleData(1, false)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The next page is requested without moving the counter; for example, with page 2
                // a load-more asks for page 3, and handleData stores 3 on success.
                handleData(page + 1, false)
            }
        })
    }

    fun handleData(pageNum: Int, needLoading: Boolean) {
        ServiceBean.getInstance().snRestClient.getServiceAll(pageNum)
                .doOnSubscribe(object : Consumer<Disposable?> {
                    @Throws(Exception::class)
                    override fun accept(disposable: Disposable?) {
                        // Runs in doOnSubscribe, so the loading indicator appears before the
                        // request starts, and only when needLoading is true.
                        if (needLoading) {
                            showLoading()
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle<Result<ServicePage?>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Result<ServicePage?>?> {
                    override fun accept(result: Result<ServicePage?>?) {
                        // Only a successful result that carries data adds rows; any other result
                        // goes through refreshView with an empty list, as an error does.
                        if (result!!.isSuccess && result.data != null) {
                            val list = result.data!!.list
                            val data = ArrayList<ServiceNoSelectedItem>()
                            if (list != null) {
                                val it = list.iterator()
                                while (it.hasNext()) {
                                    data.add(ServiceNoSelectedItem(it.next()))
                                }
                            }
                            if (serviceNoChooseAdapter != null) {
                                // Page 1 replaces the rows through setData, and any later page,
                                // such as 3, appends them through addData.
                                refreshView(data, pageNum != 1)
                                // Load-more stays enabled only while the server reports another
                                // page.
                                requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_layout).setEnableLoadMore(result.data!!.isHasNextPage)
                                page = pageNum
                            }
                        } else {
                            refreshView(ArrayList<ServiceNoSelectedItem>(), pageNum != 1)
                        }
                    }
                }, object : Consumer<Throwable?> {
                    @Throws(java.lang.Exception::class)
                    override fun accept(e: Throwable?) {
                        // An empty list still goes through refreshView so the refresh or load-more
                        // indicator finishes; on page 1 this also clears the rows.
                        refreshView(ArrayList<ServiceNoSelectedItem>(), pageNum != 1)
                        MLog.e(e!!.message)
                    }
                })
    }

    fun refreshView(list: ArrayList<ServiceNoSelectedItem>, isLoadMore: Boolean) {
        // The update is posted to the UI thread, and it does nothing if the adapter has not been
        // created.
        runOnUiThread {
            val adapter = serviceNoChooseAdapter
            adapter?.let {
                if (!isLoadMore) {
                    it.setData(list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_layout).finishRefresh()
                } else {
                    it.addData(list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_layout).finishLoadMore()
                }
                // This only shows the empty layout; hiding it when rows come back is done by the
                // data observer registered in initMcEmptyLayout.
                if (it.isEmpty()) {
                    emptyLayout?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Performs the first load with the current page and then sets up the empty state; the list is
     * not attached to the adapter until this finishes.
     */
    override fun fetchData() {
        ServiceBean.getInstance().snRestClient.getServiceAll(page)
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle<Result<ServicePage?>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Result<ServicePage?>?> {
                    override fun accept(result: Result<ServicePage?>?) {
                        if (result!!.isSuccess && result.data != null) {
                            val list = result.data!!.list
                            val data = ArrayList<ServiceNoSelectedItem>()
                            if (list != null) {
                                val it = list.iterator()
                                while (it.hasNext()) {
                                    data.add(ServiceNoSelectedItem(it.next()))
                                }
                            }
                            if (serviceNoChooseAdapter != null) {
                                serviceNoChooseAdapter!!.initData(data)
                            }
                            // State 0 with the empty-group image is used after a successful load,
                            // whether or not rows came back.
                            initMcEmptyLayout(0, R.drawable.p_contacts_star_group_empty)
                        } else {
                            initMcEmptyLayout(2, 0)
                        }
                    }
                }, object : Consumer<Throwable?> {
                    @Throws(java.lang.Exception::class)
                    override fun accept(e: Throwable?) {
                        MLog.e(e!!.message)
                        val data = ArrayList<ServiceNoSelectedItem>()
                        if (serviceNoChooseAdapter != null) {
                            serviceNoChooseAdapter!!.initData(data)

                        }
                        // On failure the adapter is emptied and state 2 is passed with resId 0,
                        // which selects the network error text.
                        initMcEmptyLayout(2, 0)
                    }
                })
    }

    /**
     * stateType
     * 0 搜索为空
     * 2 加载失败
     *
     */
    private fun initMcEmptyLayout(stateType: Int, resId: Int) {
        // Each call binds a new empty layout to the list and adapter and replaces the previous
        // reference.
        emptyLayout = McEmptyLayout
                .bindTarget(requireView().findViewById<RecyclerView>(R.id.service_no_list))
                .bindAdapter(serviceNoChooseAdapter)
        emptyLayout?.apply {
            // A non-zero resId shows an image for the state; zero falls back to the network error
            // string.
            if (resId != 0) {
                setStateAppearance(stateType, resId)
            } else {
                setStateAppearance(stateType, getString(R.string.p_search_network_error_tip))
            }
            requestShowTargetView()
            // Initial visibility comes from the current item count: visible when the adapter holds
            // no rows.
            visibility = if (serviceNoChooseAdapter?.itemCount!! < 1) View.VISIBLE else View.GONE
        }
        // The adapter is attached here rather than in doOnViewCreated, so the list stays blank
        // until the first load ends.
        requireView().findViewById<RecyclerView>(R.id.service_no_list).adapter = serviceNoChooseAdapter
        serviceNoChooseAdapter?.apply {
            // Every kind of change is routed to onChanged, so the empty layout follows the item
            // count after inserts, removals and moves; each call of this method registers another
            // observer.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    emptyLayout!!.visibility = if (serviceNoChooseAdapter?.itemCount!! < 1) View.VISIBLE else View.GONE
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    onChanged()
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                    onChanged()
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    onChanged()
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    onChanged()
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    onChanged()
                }
            })
        }
    }

    override fun notifyDataSetChanged() {
        // Notifies whatever adapter is attached to the list, so it does nothing before
        // initMcEmptyLayout has run.
        requireView().findViewById<RecyclerView>(R.id.service_no_list).adapter?.notifyDataSetChanged()
    }

    override fun notifyItemChange(item: SelectedItem?) {
        // Lets the adapter update only the row that matches the given item.
        serviceNoChooseAdapter?.notifyItemChange(item!!)
    }

    override fun setMultiMode(multiple: Boolean) {
        // Switches the adapter between single and multiple choice.
        serviceNoChooseAdapter?.setMultiple(multiple)
    }

    /**
     * An instance method, so an existing fragment is needed to obtain a new one.
     */
    fun newInstance(): ServiceNoChooseFragment {
        return ServiceNoChooseFragment()
    }

}
