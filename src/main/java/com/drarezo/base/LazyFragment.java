package com.drarezo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

/**
 * Fragment that loads its data only once it is first shown: createView builds the view,
 * doOnViewCreated sets it up, and fetchData runs the first time the fragment is resumed and
 * visible (in a pager: when its page is selected).
 */
public abstract class LazyFragment extends BaseFragment {
    private boolean dataFetched;
    private boolean viewCreated;
    private boolean firstLoad = true;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Loads the fragment's data. */
    public abstract void fetchData();

    /** Runs once, the first time the fragment loads its data, before fetchData. */
    protected void lazyLoad() {
    }

    @CallSuper
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        dataFetched = false;
        doOnViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        prepareFetchData(false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) prepareFetchData(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) prepareFetchData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    /** Runs fetchData when the view exists, the fragment is visible and (unless forced) not fetched yet. */
    @SuppressWarnings("deprecation")
    public boolean prepareFetchData(boolean force) {
        if (viewCreated && getUserVisibleHint() && !isHidden() && (force || !dataFetched)) {
            dataFetched = true;
            if (firstLoad) lazyLoad();
            fetchData();
            firstLoad = false;
            return true;
        }
        return false;
    }

    /** True until the fragment has loaded its data for the first time (kept across view re-creation). */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    /** True while the fragment is resumed and shown to the user (its page selected, not hidden). */
    @SuppressWarnings("deprecation")
    public boolean isFragmentVisible() {
        return isResumed() && getUserVisibleHint() && !isHidden();
    }

    public boolean isDataFetched() {
        return dataFetched;
    }
}
