/*
 * Base for a lazily loaded search-results tab: it inflates its list once, wraps the subclass's
 * adapter between a loading header and a loading footer, and shows an empty or error layout when
 * there are no results. A search first passes getFilterObservable on the main thread, which runs
 * only when forced or when the keyword differs from the adapter's, clears old results and records
 * limit and offset; getSearchObservable then fetches on the io scheduler. Scrolling to the end
 * calls loadMore while noMoreData is false. The host context must implement SearchEnv, which
 * supplies the keyword, and a search asked for before the fragment is added is deferred through
 * ARG_DELAYED_SEARCH until fetchData.
 */
package com.drarezo.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.util.NetworkUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.adapter.MergeAdapter;
import com.branoro.adapter.FooterAdapter;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.fragment.McLazyFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchResultFragment<T> extends McLazyFragment {
    /**
     * Argument key that checkFragmentSearchState sets when a search arrives before the fragment is
     * added; fetchData reads it, clears it and runs the deferred search.
     */
    public static final String ARG_DELAYED_SEARCH = "delayedSearch";

    protected RecyclerView resultList;
    /**
     * Backing list handed to mAdapter in createAdapter; onAdapterDataChange copies its first four
     * entries into convergeAdapter.
     */
    protected List<T> data = new ArrayList<>();
    protected BaseSearchAdapter<T> mAdapter;
    /**
     * Created with null data by getConvergeAdapter; it receives the same keyword on every search
     * and a copy of the first results on every change to mAdapter.
     */
    protected BaseSearchAdapter<T> convergeAdapter;
    protected HeaderAdapter.HeaderViewAdapter headerViewAdapter;
    protected FooterAdapter.FooterViewAdapter footerViewAdapter;
    /**
     * Latest subscriber, kept so a newer search or load-more can dispose the one still running.
     */
    protected McObserver<List<T>> searchJob;

    protected LinearLayout layoutRoamBottom;
    protected TextView tv_tips;
    protected LinearLayout layoutCusEmpty;

    protected View contentView;
    protected McEmptyLayout emptyLayout;

    /**
     * Page window of the last search; loadMore requests offset mOffset + mLimit and adds mLimit to
     * mOffset once that page arrives, so limit 15 and offset 0 fetch offset 15 next and leave
     * mOffset at 15, while a failed page leaves mOffset as it was and is asked for again.
     */
    protected long mOffset;
    protected long mLimit;

    private int position;
    /**
     * Starts true, so load-more stays off until a subclass reports another page through
     * setNoMoreData(false).
     */
    private boolean noMoreData = true;

    private SearchEnv env;

    protected SearchEnv env() {
        return env;
    }

    public SearchResultFragment() { }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement SearchEnv; any other host fails at attach time.
        if (context instanceof SearchEnv) {
            this.env = (SearchEnv) context;
        } else {
            throw new IllegalArgumentException("Must implements SearchEnv");
        }
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call, so later calls return the same view with the same bound
        // children.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.p_search_fragment_result, container, false);
            resultList = contentView.findViewById(R.id.result_list);
            layoutRoamBottom = contentView.findViewById(R.id.layout_roam_bottom);
            tv_tips = contentView.findViewById(R.id.tv_tips);
            layoutCusEmpty = contentView.findViewById(R.id.layout_cus_empty_view);
        }
        return contentView;
    }

    /**
     * Copies at most four items into the preview adapter; Math.min keeps subList in range, e.g.
     * two results give subList(0, 2).
     */
    public void onAdapterDataChange() {
        if (convergeAdapter != null)
            //防止越界crash
            convergeAdapter.replaceData(data.subList(0, Math.min(4, data.size())));
    }

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        mAdapter = createAdapter(env(), data);
        // Every change notification funnels into onChanged, so the preview follows mAdapter
        // whichever notify method the adapter calls.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onAdapterDataChange();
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
        // Both rows share the loading layout and start hidden; the header is shown during a fresh
        // search and the footer during load-more.
        headerViewAdapter = new HeaderAdapter.HeaderViewAdapter(R.layout.p_search_recycler_item_loading);
        footerViewAdapter = new FooterAdapter.FooterViewAdapter(R.layout.p_search_recycler_item_loading);
        headerViewAdapter.setVisible(false);
        footerViewAdapter.setVisible(false);
        // Header, results, footer in this order puts the footer at the last position, the one
        // OnLoadMoreListener watches.
        MergeAdapter mergeAdapter = new MergeAdapter(headerViewAdapter, mAdapter, footerViewAdapter);

        resultList.setAdapter(mergeAdapter);
        resultList.setLayoutManager(layoutManager);

        // Loads another page only while noMoreData is false, showing the footer spinner until
        // hideLoadMore runs.
        resultList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!noMoreData) {
                    if(footerViewAdapter != null) {
                        footerViewAdapter.setVisible(true);
                    }
                    loadMore();
                }
            }
        });

        // When isCustomEmptyView returns true, the subclass handles its own empty state and no
        // McEmptyLayout is bound.
        if (!isCustomEmptyView()){
            emptyLayout = McEmptyLayout.bindTarget( resultList ).bindAdapter(resultList.getAdapter());
            // Retries with the last recorded limit and offset, forced so the keyword comparison
            // cannot skip it.
            emptyLayout.setOnClickListener(v -> search(mLimit, mOffset, true));
            emptyLayout.setButtonText(R.string.p_search_click_to_refresh);
            // The appearance is chosen each time the layout is shown: network error with a retry
            // button when offline, otherwise a no-result state without one.
            emptyLayout.setOnShowListener((layout, status) -> {
                if (!NetworkUtils.isConnected(getContext())) {
                    // 2: network error state
                    layout.setStateAppearance(2, getString(R.string.p_search_network_error_tip));
                    layout.showButton(true);
                } else {
                    // 3: no result state
                    layout.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.mc_ic_empty_layout_no_result);
                    layout.showButton(false);
                }
            });
        }
    }

    /**
     * 自定义空视图，直接处理相关事件
     */
    protected boolean isCustomEmptyView() {
        return false;
    }

    protected void showEmptyView(boolean show) {
    }

    /**
     * Creates the adapter on the first call only; the context is cast to SearchEnv, so it must
     * implement it.
     */
    public BaseSearchAdapter<T> getConvergeAdapter(Context context) {
        if (this.convergeAdapter == null) {
            this.convergeAdapter = createAdapter((SearchEnv) context, null);
        }
        return convergeAdapter;
    }

    @SuppressWarnings("unchecked")
    protected Observable<Boolean> getFilterObservable(long limit, long offset, boolean forceSearch) {
        // The filter runs on the main thread because it toggles the loading header; when it
        // returns false the chain completes without emitting and no search runs.
        return Observable.just(env() != null && mAdapter != null)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    boolean needSearch = forceSearch || (mAdapter != null && !TextUtils.equals(env().getKeyword(), mAdapter.getKeyword()));
                    showListLoading(needSearch);
                    return needSearch;
                })
                .doOnNext(aboolean -> {
                    if (mAdapter != null) {
                        mAdapter.clear();
                        mAdapter.setKeyword(env().getKeyword());
                    }
                    if (convergeAdapter != null){
                        convergeAdapter.setKeyword(env().getKeyword());
                    }
                    mLimit = limit;
                    mOffset = offset;
                });
    }

    /**
     * Nothing is fetched when the filter drops the emission; otherwise the page is fetched on io
     * and delivered on the main thread.
     */
    public Observable<List<T>> getFilterSearchObservable(long limit, long offset, boolean forceSearch) {
        return getFilterObservable(limit, offset, forceSearch)
                .observeOn(Schedulers.io())
                .concatMap(aBoolean -> getSearchObservable(limit, offset))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        // Disposing the previous job stops an earlier search or load-more from delivering after
        // this one starts.
        if (searchJob != null) searchJob.dispose();
        searchJob = new McObserver<List<T>>(getContext()) {
            @Override
            public void onSuccess(List<T> ts) throws Exception {
                // Advances the window by one page only when the page arrived.
                mOffset += mLimit;
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }

            @Override
            public void report(Context context, Throwable e) { }

            @Override
            public void onFinal() {
                // Hides the footer spinner once the job finishes.
                hideLoadMore();
            }
        };
        // Requests the page after the current window without changing mOffset yet.
        long offset = mOffset + mLimit;
        getSearchObservable(mLimit, offset)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchJob);
    }

    /**
     * When not added, marks a deferred search and returns false so the caller stops; fetchData
     * later runs it.
     */
    protected boolean checkFragmentSearchState() {
        if (!isAdded()) {
            Bundle args = getArguments() == null ? new Bundle() : getArguments();
            args.putBoolean(ARG_DELAYED_SEARCH, true);
            setArguments(args);
            return false;
        }
        return true;
    }

    @Override
    public void fetchData() {
        // Runs the deferred search once, as a forced first page of 15 at offset 0; the flag is
        // cleared first so it does not repeat.
        boolean delayedSearch = getArguments() != null && getArguments().getBoolean(ARG_DELAYED_SEARCH);
        if (delayedSearch) {
            getArguments().putBoolean(ARG_DELAYED_SEARCH, false);
            search(15, 0, true);
        }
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

    protected void hideLoadMore(){
        if(footerViewAdapter != null ) {
            footerViewAdapter.setVisible(false);
        }
    }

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
     * Disposes the running job only under the same condition that lets getFilterObservable proceed
     * (forced or keyword changed); the field is replaced by a fresh job either way.
     */
    public McObserver<List<T>> getSearchJob(boolean forceSearch){
        if (searchJob != null && (forceSearch || (mAdapter != null && !TextUtils.equals(env().getKeyword(), mAdapter.getKeyword())))){
            searchJob.dispose();
        }
        searchJob = createSearchJob();
        return searchJob;
    }

    public void clearData(){
        // Resetting to true disables load-more until a new search reports another page.
        noMoreData = true;
        if (mAdapter!= null)
            mAdapter.clear();
    }

    public void notifyDataSetChange(){
        // Notifies the merged adapter, so header, results and footer all rebind.
        resultList.getAdapter().notifyDataSetChanged();
    }

    protected abstract BaseSearchAdapter<T> createAdapter(SearchEnv env, List<T> data);

    /**
     * loadMore's subscriber ignores the emitted list, so results from a load-more page reach the
     * list only if this observable adds them to the adapter itself.
     */
    public abstract Observable<List<T>> getSearchObservable(long limit, long offset);

    public abstract void search(long limit, long offset, boolean forceSearch);

    public abstract McObserver<List<T>> createSearchJob();

    /********************************************* OnLoadMoreListener ******************************************************/

    public abstract static class OnLoadMoreListener extends RecyclerView.OnScrollListener {
        /**
         * lastItemCount remembers the item count at the last trigger so one end-of-list position
         * fires only once.
         */
        private int lastPosition, itemCount, lastItemCount;
        private LinearLayoutManager layoutManager;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                itemCount     = layoutManager.getItemCount();
                lastPosition  = layoutManager.findLastCompletelyVisibleItemPosition();
                // Fires when the last fully visible position is the final item and the count
                // differs from the last trigger; e.g. with 16 items and position 15 visible it
                // fires and stores 16, and stays silent until the count changes.
                if (lastItemCount != itemCount && lastPosition == itemCount - 1) {
                    lastItemCount = itemCount;
                    onLoadMore();
                }

            } else {
                MLog.e("OnLoadMoreListener", "The " + OnLoadMoreListener.class.getSimpleName() + " only support LinearLayoutManager");
            }

        }

        public abstract void onLoadMore();
    }
}
