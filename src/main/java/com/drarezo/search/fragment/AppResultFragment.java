/*
 * Runs the application search tab: it queries local modules matching the keyword page by page and
 * appends each page to its adapter, hiding the loading state when a page arrives and again when
 * the job ends. search runs the base class's filter observable on an io thread, and the job's
 * callbacks only hide loading and log.
 */
package com.drarezo.search.fragment;

import android.content.Context;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.AppSearchAdapter;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AppResultFragment extends SearchResultFragment<ModuleInfo> {


    @Override
    protected BaseSearchAdapter<ModuleInfo> createAdapter(SearchEnv env, List<ModuleInfo> dataList) {
        AppSearchAdapter appSearchAdapter = new AppSearchAdapter(dataList, env);
        appSearchAdapter.setOnItemClickListener(new BaseSearchAdapter.OnItemClickListener<ModuleInfo>() {
            @Override
            public void onItemClick(BaseSearchAdapter.ItemHolder viewHolder, ModuleInfo info) {
                // After the helper handles the click, the row's button text switches to open app
                // and the module is marked favourite, which updates the row without a reload.
                ModuleUIHelper.handleSearchAppResultClick(getActivity(), info);
                ((AppSearchAdapter.ItemHolder)viewHolder).btnAdd.setText(R.string.open_app);
                info.setFavorite(true);
            }

            @Override
            public void onItemSelect(BaseSearchAdapter.ItemHolder viewHolder, SelectedItem entry) {
            }

            @Override
            public void onFooterClick() {
                // The footer of this tab's preview switches to this fragment's own tab.
                env().setCurrentTab(getPosition());
            }
        });
        return appSearchAdapter;
    }

    @Override
    public Observable<List<ModuleInfo>> getSearchObservable(long limit, long offset) {
        return Observable.fromCallable(() -> ModuleBean.getInstance(getContext()).queryModuleByKeyword(env().getKeyword(), limit, offset))
                .observeOn(AndroidSchedulers.mainThread())
                .map(moduleInfos -> {
                    // Compares against the stored mLimit, not the limit argument: with mLimit 20,
                    // a page of 7 modules marks the end of the data.
                    setNoMoreData(moduleInfos.size() < mLimit);
                    mAdapter.addData(moduleInfos);
                    hideListLoading();
                    return moduleInfos;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long limit, long offset, boolean isSwipRefresh) {
        if (!checkFragmentSearchState()) return;
        getFilterSearchObservable(limit, offset, isSwipRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(isSwipRefresh));
    }

    @Override
    public McObserver<List<ModuleInfo>> createSearchJob() {
        return new McObserver<List<ModuleInfo>>(getContext()) {
            @Override
            public void onSuccess(List<ModuleInfo> moduleInfos) throws Exception {

            }

            @Override
            public void onFailed(Throwable error) {
                MLog.d(error);
            }

            @Override
            public void onFinal() {
                // Loading is hidden here as well as in the map step.
                hideListLoading();
            }

            @Override
            public void report(Context context, Throwable error) {
            }
        };
    }


}
