/*
 * Searches the locally stored modules for the shared keyword and shows them as a selectable list
 * in one tab of the search screen. search() runs the filtered observable from getSearchObservable
 * with the query on the io scheduler. The query result comes back to the main thread, where it is
 * appended to mAdapter and the end-of-data flag is set. The job from createSearchJob only hides
 * loading and logs failures. Adapter callbacks pass selection and check changes to the shared
 * SearchEnv, and a footer click switches the env to this fragment's tab.
 */
package com.drarezo.search.fragment;

import android.content.Context;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.MissionCardAppSearchAdapter;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MissionCardAppResultFragment extends SearchResultFragment<ModuleInfo> {
    @Override
    protected BaseSearchAdapter<ModuleInfo> createAdapter(SearchEnv env, List<ModuleInfo> data) {
        MissionCardAppSearchAdapter adapter = new MissionCardAppSearchAdapter(data,env);
        adapter.setOnItemClickListener(new MissionCardAppSearchAdapter.OnAppItemClickListener() {
            @Override
            public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {
                // Single-pick mode: the picked item becomes the env's result directly instead of
                // joining the multi-select set.
                env().setResult(item);
            }

            @Override
            public void onItemClick(BaseSearchAdapter.ItemHolder holder, ModuleInfo data) {

            }

            @Override
            public void onCallBtnClick(MissionCardAppSearchAdapter.ItemHolder holder, ModuleInfo data) {

            }

            @Override
            public void onCheckChange(BaseSearchAdapter.ItemHolder holder, SelectedItem item, boolean isChecked) {
                if (isChecked) {
                    // Check changes keep the env's shared selection in step with the checkbox, so
                    // other tabs see the same selected set.
                    env().addSelected(item);
                } else {
                    env().removeSelected(item);
                }

            }
            @Override
            public void onFooterClick() {
                // env() is null-checked here but not in the other callbacks, so a footer click is
                // tolerated after the env is gone.
                if(env() != null) {
                    env().setCurrentTab(getPosition());
                }
            }
        });

        return adapter;
    }


    @Override
    public Observable<List<ModuleInfo>> getSearchObservable(long limit, long offset) {
        // fromCallable defers the keyword query until subscription, so with search() it runs on an
        // io thread rather than the main thread.
        return Observable.fromCallable(() -> ModuleBean.getInstance(getContext()).queryModuleByKeyword(env().getKeyword(), limit, offset))
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    // A page shorter than mLimit ends paging: with mLimit 20, a page of 15 sets
                    // no-more-data, while exactly 20 leaves paging open even if the next page is
                    // empty. The comparison uses the field mLimit, not the limit argument.
                    setNoMoreData(data.size() < mLimit);
                    // Pages are appended with addData, so earlier pages stay in the list.
                    mAdapter.addData(data);
                    hideListLoading();
                    return data;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long limit, long offset,boolean clear) {
        if (!checkFragmentSearchState()) {
            return;
        }
        // subscribeOn(io) moves the query callable off the main thread; the adapter work already
        // switched back in getSearchObservable.
        getFilterSearchObservable(limit,offset,clear)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(clear));
    }
    @Override
    public McObserver<List<ModuleInfo>> createSearchJob() {
        // onSuccess is empty because the list was filled in the map step of getSearchObservable.
        return new McObserver<List<ModuleInfo>>(getContext()) {
            @Override
            public void onSuccess(List<ModuleInfo> data) throws Exception {
            }

            @Override
            public void onFinal() {
                // onFinal hides the loading row whether the search succeeded or failed.
                hideListLoading();
            }

            @Override
            public void report(Context context, Throwable throwable) {
            }

            @Override
            public void onFailed(Throwable throwable) {
                MLog.d(throwable);
            }
        };
    }
}
