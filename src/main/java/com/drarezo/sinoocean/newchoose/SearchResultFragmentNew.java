/*
 * Runs a paged, keyword-driven search inside a chooser screen and shows the results in a list with
 * a loading row above and below. The host activity, as SearchEnvNew, supplies the keyword, the
 * selection state and the map of all result fragments. A search passes a main-thread filter that
 * clears the list and records the page, then the subclass's query runs on an io thread, and
 * results return to the main thread. A second "converge" adapter mirrors the first four results.
 * Team rows can select or deselect every member, which then refreshes the team check state in
 * every fragment.
 */
package com.drarezo.sinoocean.newchoose;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.NetworkUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.adapter.MergeAdapter;
import com.branoro.adapter.FooterAdapter;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.core.impl.Organization;
import com.branoro.fragment.McLazyFragment;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the query, the adapter and the search observer; this class owns paging state,
 * loading rows, the empty view and team selection.
 */
public abstract class SearchResultFragmentNew<T> extends McLazyFragment {

    protected McEmptyLayout emptyLayout;
    protected RecyclerView resultList;
    protected HeaderAdapter.HeaderViewAdapter headerViewAdapter;
    protected FooterAdapter.FooterViewAdapter footerViewAdapter;

    /**
     * Main result adapter built over the shared data list; it also holds the keyword of the last
     * accepted search.
     */
    protected BaseSearchAdapterNew<T> mAdapter;
    /**
     * Preview adapter that mirrors at most the first four entries of data; it is created lazily by
     * getConvergeAdapter, possibly before this fragment has a view.
     */
    private BaseSearchAdapterNew<T> convergeAdapter;
    /**
     * Shared list handed to createAdapter, so the main adapter and the converge preview read the
     * same items.
     */
    protected List<T> data = new ArrayList<>();
    /**
     * Page size and offset of the last accepted search, written in getFilterObservable and
     * advanced by loadMore.
     */
    protected long mLimit;
    protected long mOffset;
    protected McObserver<List<T>> searchJob;
    protected View contentView;
    /**
     * Starts true, so scrolling to the end loads nothing until a subclass calls
     * setNoMoreData(false); clearData sets it back to true.
     */
    private boolean noMoreData = true;

    private SearchEnvNew env;
    private int position;
    private OnLoadMoreListener loadMoreListener;


    public SearchResultFragmentNew() {
    }

    protected SearchEnvNew env() {
        return env;
    }


    @Override
    public void fetchData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement SearchEnvNew, because keyword, selection and fragment map all
        // come from env().
        if (!(context instanceof SearchEnvNew)) {
            throw new IllegalArgumentException("Must implements SearchEnv");
        }
        this.env = (SearchEnvNew) context;
        MLog.d("search fragment attach env=" + env);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses it and resultList is looked up
        // only on the first inflate.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.p_search_fragment_result_v5, container, false);
            resultList = contentView.findViewById(R.id.result_list);
        }
        return contentView;
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);

        MLog.d("search fragment create,env=" + env);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // The subclass adapter gets the shared data list, which is what the observer below slices
        // for the converge preview.
        mAdapter = createAdapter(data);

        // Every kind of change to the main adapter is routed to onChanged, which pushes a fresh
        // preview into the converge adapter.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {

                if (convergeAdapter != null) {
                    // Copies at most four items: with 10 results the preview gets items 0 to 3,
                    // with 2 results it gets both, with none it gets an empty list.
                    convergeAdapter.replaceData(data.subList(0, Math.min(4, data.size())));
                }

            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });

        // Both loading rows use the same layout and start hidden; the header marks a new search
        // and the footer marks loading more.
        headerViewAdapter = new HeaderAdapter.HeaderViewAdapter(R.layout.p_search_recycler_item_loading);
        footerViewAdapter = new FooterAdapter.FooterViewAdapter(R.layout.p_search_recycler_item_loading);
        headerViewAdapter.setVisible(false);
        footerViewAdapter.setVisible(false);
        // Header, results and footer are shown as one list, so positions and item count include
        // the two loading rows.
        MergeAdapter mergeAdapter = new MergeAdapter(headerViewAdapter, mAdapter, footerViewAdapter);
        resultList.setAdapter(mergeAdapter);
        resultList.setLayoutManager(linearLayoutManager);
        // Fires once each time the last row becomes completely visible at a new item count.
        if (loadMoreListener != null) {
            resultList.removeOnScrollListener(loadMoreListener);
        }
        loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While noMoreData is true the footer stays hidden and no next page is requested.
                if (!noMoreData) {
                    if (footerViewAdapter != null) {
                        footerViewAdapter.setVisible(true);
                    }
                    loadMore();
                }
            }
        };
        resultList.addOnScrollListener(loadMoreListener);
        emptyLayout = McEmptyLayout.bindTarget(resultList).bindAdapter(resultList.getAdapter());
        // Tapping the empty view reruns the last page with force true, so the keyword check cannot
        // skip it.
        emptyLayout.setOnClickListener(v -> {
            search(mLimit, mOffset, true);
        });
        emptyLayout.setButtonText(R.string.p_search_click_to_refresh);
        // Picks the network-error look with a refresh button when offline, otherwise the no-result
        // look without a button.
        emptyLayout.setOnShowListener((msgView, state) -> {
            if (!NetworkUtils.isConnected(getContext())) {
                msgView.setStateAppearance(2, getString(R.string.p_search_network_error_tip));
                msgView.showButton(true);
            } else {
                msgView.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.mc_ic_empty_layout_no_result);
                msgView.showButton(false);
            }
        });
    }

    /**
     * Can be called before onAttach, so it adopts the passed env only when none is set yet; the
     * adapter is created once with null data and reused.
     */
    public BaseSearchAdapterNew<T> getConvergeAdapter(SearchEnvNew env) {

        if (this.env == null) {
            this.env = env;
        }
        if (convergeAdapter == null) {
           convergeAdapter = createAdapter(null);
        }
        return convergeAdapter;
    }

    /**
     * The emitted boolean is not used; whether the search goes ahead is decided only in the
     * filter.
     */
    protected Observable<Boolean> getFilterObservable(long limit, long offset, boolean force) {
        return Observable
                .just(!(env() == null || mAdapter == null))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(pass -> {
                    // Proceeds when forced or when the env keyword differs from the adapter's last
                    // keyword, and the header loading row is shown or hidden to match.
                    boolean showListLoading = force || (mAdapter != null && !TextUtils.equals(env().getKeyword(), mAdapter.getKeyword()));
                    showListLoading(showListLoading);
                    // 若不满足条件，则不执行查询
                    return showListLoading;
                })
                .doOnNext(filterPass -> {
                    // Clearing and storing the new keyword before the query runs makes a repeat
                    // call with the same keyword fail the filter until the keyword changes.
                    if (mAdapter != null) {
                        mAdapter.clear();
                        mAdapter.setKeyword(env().getKeyword());
                    }
                    if (convergeAdapter != null) {
                        convergeAdapter.setKeyword(env().getKeyword());
                    }
                    // Recorded so that loadMore and the empty-view refresh continue from this
                    // page.
                    mLimit = limit;
                    mOffset = offset;
                });
    }

    /**
     * The filter runs on the main thread, the query on an io thread and the results come back on
     * the main thread; when the filter fails nothing is emitted.
     */
    public Observable<List<T>> getFilterSearchObservable(long limit, long offset, boolean force) {
        return getFilterObservable(limit, offset, force)
                .observeOn(Schedulers.io())
                .concatMap(filterPass -> getSearchObservable(limit, offset))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public abstract Observable<List<T>> getSearchObservable(long limit, long offset);

    protected abstract BaseSearchAdapterNew<T> createAdapter(List<T> data);

    /**
     * Requests the page after the current one, for example limit 20 and offset 0 asks for offset
     * 20, and onSuccess then stores 20 as the offset.
     */
    protected void loadMore() {
        if (searchJob != null) {
            searchJob.dispose();
        }
        // Replaces any running search or load-more job, so only the latest request reaches its
        // observer.
        searchJob = new McObserver<List<T>>(getContext()) {
            @Override
            public void onSuccess(List<T> ts) throws Exception {
                mOffset += mLimit;
            }

            @Override
            public void onFailed(Throwable throwable) {
                MLog.e(throwable);
            }

            // Hides the footer loading row.
            @Override
            public void onFinal() {
                hideLoadMore();
            }

            @Override
            public void report(Context context, Throwable throwable) {

            }
        };
        // Bound to the fragment lifecycle, so the request is disposed together with the fragment.
        getSearchObservable(mLimit, mOffset + mLimit)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(searchJob);
    }

    public abstract void search(long limit, long offset, boolean force);

    protected void showEmptyView(boolean show) {

    }

    protected void showListLoading(boolean show) {
        if (headerViewAdapter != null) {
            headerViewAdapter.setVisible(show);
        }
    }

    protected void hideListLoading() {
        if (headerViewAdapter != null) {
            headerViewAdapter.setVisible(false);
        }
    }

    protected void hideLoadMore() {
        if (footerViewAdapter != null) {
            footerViewAdapter.setVisible(false);
        }
    }

    /**
     * Subclasses call this after a page arrives to enable or disable loading the next page.
     */
    protected void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * A forced search, or one whose keyword differs from the adapter's, disposes the running job;
     * otherwise that job is left running and stays in the field.
     */
    public McObserver<List<T>> getSearchJob(boolean force) {
        boolean keepOld = searchJob != null && !force;
        if (searchJob != null) {
            if (force) {
                searchJob.dispose();
            } else if (mAdapter != null) {
                // 若关键字不同，则取消之前的请求
                if (!TextUtils.equals(env().getKeyword(), mAdapter.getKeyword())) {
                    searchJob.dispose();
                    keepOld = false;
                }
            }

        }
        // A fresh observer is always returned, whether or not the old one was disposed.
        McObserver<List<T>> job = createSearchJob();
        if (!keepOld) {
            searchJob = job;
        }
        return job;
    }

    public abstract McObserver<List<T>> createSearchJob();

    /**
     * Works only with a LinearLayoutManager; any other layout manager is logged and ignored.
     */
    public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

        private LinearLayoutManager layoutManager;
        private int lastPosition;
        private int lastItemCount;
        private int itemCount;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (!(manager instanceof LinearLayoutManager)) {
                MLog.e("OnLoadMoreListener", "The OnLoadMoreListener only support LinearLayoutManager");
                return;
            }
            layoutManager = (LinearLayoutManager) manager;
            itemCount = layoutManager.getItemCount();
            lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // Remembering the item count stops repeat calls while the user stays at the bottom:
            // with 21 rows and the last one (position 20) fully visible it fires once, then waits
            // until the count changes.
            if (lastItemCount != itemCount && lastPosition == itemCount - 1) {
                lastItemCount = itemCount;
                onLoadMore();
            }
        }

        public abstract void onLoadMore();
    }

    /**
     * Disables loading more and empties the main adapter; the converge preview follows through the
     * data observer.
     */
    public void clearData() {
        noMoreData = true;
        if (mAdapter != null) {
            mAdapter.clearAll();
        }

    }
    /**
     * Needs the view to exist, because resultList is assigned only in createView.
     */
    public void notifyDataSetChange() {
        resultList.getAdapter().notifyDataSetChanged();
    }




    /**
     * Adds every member of the team to the selection as one step, or none when the limit would be
     * exceeded.
     */
    void chooseAllMembers(TeamInfo teamInfo) {
        String teamId = teamInfo.getTeam_id();
        Observable.fromCallable(() -> GroupManager.get().getMembers(teamId, DataFetchType.LOCAL_REMOTE))
                .firstElement()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .map(members -> {
                    List<String> accounts = new ArrayList<>();
                    for (Member member : members) {
                        accounts.add(member.getAccount());
                    }
                    return accounts;
                })
                .toObservable()
                .concatMap(accounts -> {
                    if (accounts.isEmpty()) {
                        return Observable.error(new IllegalArgumentException("No members"));
                    }
                    // An empty member list fails here with "No members" and ends in onFailed
                    // instead of looking up users.
                    return Organization.getInstance(getContext()).getUsers(OrgRequestHeaderBuilder.max(), accounts.toArray(new String[0]));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<OrganizationUser>>(getContext()) {

                    @Override
                    public void onSuccess(List<OrganizationUser> users) throws Exception {
                        hideTipsDialog();
                        List<SelectedItem> list = new ArrayList<>();
                        for (OrganizationUser user : users) {
                            list.add(new UserSelectedItem(user));
                        }

                        // Counts only members not yet selected, so those already chosen do not use
                        // up the limit.
                        int extraCount = 0; // 本次增加的数量
                        for (SelectedItem item : list) {
                            if (!env().isItemSelected(item)) {
                                extraCount++;
                            }
                        }

                        int maxSelectCount = (env()).maxSelectedCount();
                        // Example: limit 100, 95 selected, team of 10 with 4 already selected
                        // gives 6 extra and 101 over 100, so the tip shows and nothing is added.
                        if (extraCount + env().getSelectedCount() > maxSelectCount) {
                            (env()).showLimitTips();
                            return;
                        }

                        (env()).addSelectedList(list);
                        // The selection changed, so the check state of every team shown in any
                        // fragment is recomputed.
                        refreshAllTeamChooseState();

                    }

                    @Override
                    public void report(Context context, Throwable throwable) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                        showTips(3, getString(R.string.mc_hit_get_team_member_failed));
                    }
                });
    }

    /**
     * Fetches the team's members in the same way as chooseAllMembers.
     */
    void removeAllMembers(TeamInfo teamInfo) {
        String teamId = teamInfo.getTeam_id();
        Observable.fromCallable(() -> GroupManager.get().getMembers(teamId, DataFetchType.LOCAL_REMOTE))
                .firstElement()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .map(members -> {
                    List<String> accounts = new ArrayList<>();
                    for (Member member : members) {
                        accounts.add(member.getAccount());
                    }
                    return accounts;
                })
                .toObservable()
                .concatMap(accounts -> {
                    if (accounts.isEmpty()) {
                        return Observable.error(new IllegalArgumentException("No members"));
                    }
                    return Organization.getInstance(getContext()).getUsers(OrgRequestHeaderBuilder.max(), accounts.toArray(new String[0]));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<OrganizationUser>>(getContext()) {

                    @Override
                    public void onSuccess(List<OrganizationUser> users) throws Exception {
                        hideTipsDialog();
                        List<SelectedItem> list = new ArrayList<>();
                        for (OrganizationUser user : users) {
                            list.add(new UserSelectedItem(user));
                        }
                        // Each member is removed on its own; a member who was not selected is
                        // passed to removeSelected as well.
                        for (SelectedItem o : list) {
                            env().removeSelected(o);
                        }
                        refreshAllTeamChooseState();
                    }

                    @Override
                    public void report(Context context, Throwable throwable) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                        showTips(3, getString(R.string.mc_hit_get_team_member_failed));
                    }
                });
    }


    /**
     * 刷新所有群的选中状态
     */
    void refreshAllTeamChooseState() {
        // Keys are read as 0 to size minus 1, so fragments must be registered under consecutive
        // indices starting at 0.
        ArrayMap<Integer, SearchResultFragmentNew> fragmentArrayMap = env().getFragmentArrayMap();
        for (int i = 0; i < fragmentArrayMap.size(); i++) {
            // Raw types are used because the fragments in the map have different item types.
            SearchResultFragmentNew searchResultFragmentNew = fragmentArrayMap.get(i);
            // Only the converge preview is scanned, so only teams among a fragment's first four
            // results are refreshed, each with its own member lookup.
            BaseSearchAdapterNew adapter = searchResultFragmentNew.getConvergeAdapter(env);
            List dataList = adapter.getData();
            for (Object o : dataList) {
                if (o instanceof TeamInfo) {
                    refreshTeamChooseState((TeamInfo) o);
                }
            }
        }
    }

    /**
     * 刷新某个群的选中状态
     */
    private void refreshTeamChooseState(TeamInfo teamInfo) {
        // Looks up members and organization users in the same way as chooseAllMembers, to decide
        // whether the whole team is selected.
        String teamId = teamInfo.getTeam_id();
        Observable.fromCallable(() -> GroupManager.get().getMembers(teamId, DataFetchType.LOCAL_REMOTE))
                .firstElement()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .map(members -> {
                    List<String> accounts = new ArrayList<>();
                    for (Member member : members) {
                        accounts.add(member.getAccount());
                    }
                    return accounts;
                })
                .toObservable()
                .concatMap(accounts -> {
                    if (accounts.isEmpty()) {
                        return Observable.error(new IllegalArgumentException("No members"));
                    }
                    return Organization.getInstance(getContext()).getUsers(OrgRequestHeaderBuilder.max(), accounts.toArray(new String[0]));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<OrganizationUser>>(getContext()) {

                    @Override
                    public void onSuccess(List<OrganizationUser> users) throws Exception {
                        hideTipsDialog();
                        List<SelectedItem> list = new ArrayList<>();
                        for (OrganizationUser user : users) {
                            list.add(new UserSelectedItem(user));
                        }

                        // The team counts as checked only when every member is selected; an empty
                        // user list leaves it checked.
                        boolean isCheck = true;
                        for (SelectedItem selectedItem : list) {
                            if (!env().isItemSelected(selectedItem)) {
                                isCheck = false;
                                break;
                            }
                        }

                        // The same team may appear in several fragments, so every converge preview
                        // receives the new check state.
                        ArrayMap<Integer, SearchResultFragmentNew> fragmentArrayMap = env().getFragmentArrayMap();
                        for (int i = 0; i < fragmentArrayMap.size(); i++) {
                            SearchResultFragmentNew searchResultFragmentNew = fragmentArrayMap.get(i);
                            searchResultFragmentNew.getConvergeAdapter(env).setTeamCheck(teamInfo, isCheck);
                        }

                    }

                    @Override
                    public void report(Context context, Throwable throwable) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                        showTips(3, getString(R.string.mc_hit_get_team_member_failed));
                    }
                });
    }

}
