/*
 * Drives the combined tab of the search screen. It merges every tab fragment's preview adapter
 * into one HeaderAdapter list and runs all their searches at once. Its own search finds at most
 * two matching recent chat sessions. A data observer on the merged adapter takes the first item of
 * each section as it is inserted, collects these into guessSearchBeans and feeds them to the
 * GuessSearchAdapter as top guesses. Clicks and call buttons branch on the result type: 1 opens a
 * chat, 2 opens a service chat or detail page, and 3 opens a module. Subscription changes refresh
 * the service entries in place.
 */
package com.drarezo.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.GuessSearchResult;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.AppSearchAdapter;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.GuessSearchAdapter;
import com.drarezo.search.adapter.SubscriptionSearchAdapter;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.SqlUtils;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McEmptyLayout;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.ContactBean;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.bean.UserAppAccess;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.model.OrganizationUser;
import com.branoro.serviceno.ServiceChatActivity;
import com.branoro.serviceno.ServiceDetailActivity;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class NewAllResultFragment extends SearchResultFragment<GuessSearchResult> {
    /**
     * Combines the preview adapter of every tab fragment into one list with a loading header;
     * built in doOnViewCreated, or in search() if that runs first.
     */
    private HeaderAdapter mergeAdapter;
    /**
     * The guess section's adapter, assigned only in createAdapter; the insert observer skips its
     * work while it is still null.
     */
    private GuessSearchAdapter adapter;
    /**
     * First items collected from each section for the guess section; cleared at the start of every
     * search() and appended by the insert observer.
     */
    private List<GuessSearchResult> guessSearchBeans = new ArrayList<>();

    @Override
    public void loadMore() {
        //never load more
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        // Builds one section per entry in the env's fragment map, in key order.
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        SparseArray<SearchResultFragment> sparseArray = env().getFragmentArrayMap();
        BaseSearchAdapter[] list = new BaseSearchAdapter[sparseArray.size()];
        for (int i = 0; i < sparseArray.size(); i++) {
            // sparseArray.get(i) assumes the keys are exactly 0..size-1; a gap would return null
            // and fail here.
            list[i] = sparseArray.get(i).getConvergeAdapter(requireContext());
        }
        // The loading header stays hidden until showListLoading makes it visible.
        mergeAdapter = new HeaderAdapter(R.layout.p_search_recycler_item_loading, list);
        mergeAdapter.setVisible(false);
        resultList.setAdapter(mergeAdapter);
        emptyLayout = McEmptyLayout.bindTarget(resultList).bindAdapter(mergeAdapter);
        // Retry repeats the last search with clear = true, using the mLimit and mOffset recorded
        // by getFilterObservable.
        emptyLayout.setOnClickListener((v) -> search(mLimit, mOffset, true));
        emptyLayout.setButtonText(R.string.p_search_click_to_refresh);
        emptyLayout.setOnShowListener((v, s) -> {
            // The empty view picks its look when it is shown: offline gets the network tip with a
            // retry button, and online gets the no-result tip without one.
            if (!NetworkUtils.isConnected(getContext())) {
                v.setStateAppearance(2, getString(R.string.p_search_network_error_tip));
                v.showButton(true);
            } else {
                v.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.p_search_no_result);
                v.showButton(false);
            }
        });

        // Every insert into the merged list is traced back to the section that owns the first
        // inserted position. That section's first item is added as a guess. A section that inserts
        // twice in one search adds a second copy, and guesses follow arrival order rather than
        // section order.
        mergeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (adapter != null) {
                    // positionStart is a position in the merged list, so getAdapter resolves which
                    // section grew.
                    RecyclerView.Adapter sectionAdapter = mergeAdapter.getAdapter(positionStart);
                    if (sectionAdapter instanceof GuessSearchAdapter) {
                        List<GuessSearchResult> sectionData = ((GuessSearchAdapter) sectionAdapter).getData();
                        // get(0) takes that section's top item; the insert implies the section is
                        // non-empty.
                        GuessSearchResult guessSearchBean = sectionData.get(0);
                        guessSearchBeans.add(guessSearchBean);
                        adapter.updateGuessSearchBean(guessSearchBeans);
                    } else if (sectionAdapter instanceof SubscriptionSearchAdapter) {
                        List<ServiceInfo> sectionData = ((SubscriptionSearchAdapter) sectionAdapter).getData();
                        ServiceInfo statusServiceInfo = sectionData.get(0);
                        // Service and module top items are wrapped into GuessSearchResult, so all
                        // guesses share one type.
                        GuessSearchResult guessSearchBean = new GuessSearchResult(statusServiceInfo);
                        guessSearchBeans.add(guessSearchBean);
                        adapter.updateGuessSearchBean(guessSearchBeans);
                    } else if (sectionAdapter instanceof AppSearchAdapter) {
                        List<ModuleInfo> sectionData = ((AppSearchAdapter) sectionAdapter).getData();
                        ModuleInfo moduleInfo = sectionData.get(0);
                        GuessSearchResult guessSearchBean = new GuessSearchResult(moduleInfo);
                        guessSearchBeans.add(guessSearchBean);
                        adapter.updateGuessSearchBean(guessSearchBeans);
                    }
                }
            }
        });
        // When any service's subscription changes, every type-2 (service) guess is passed to
        // update so its row is redrawn; other types are left alone.
        ServiceBean.getInstance().subscriptChangeLiveData.observe(getViewLifecycleOwner(), new Observer<ServiceInfo>() {
            @Override
            public void onChanged(ServiceInfo changeService) {
                List<GuessSearchResult> data = adapter.getData();
                for (GuessSearchResult guessSearchBean : data) {
                    if (guessSearchBean.getType() == 2) {
                        adapter.update(guessSearchBean);
                    }
                }
            }
        });

    }


    @Override
    protected BaseSearchAdapter<GuessSearchResult> createAdapter(SearchEnv env, List<GuessSearchResult> data) {
        // Keeps the adapter in a field, because the insert and live-data observers in
        // doOnViewCreated write to it.
        adapter = new GuessSearchAdapter(data, env);
        adapter.setOnItemClickListener(new GuessSearchAdapter.OnContactsItemClickListener() {
            @Override
            public void onItemClick(BaseSearchAdapter.ItemHolder holder, GuessSearchResult result) {
                // The analytics event is reported before any navigation, with the same fixed keys
                // and values for every result click.
                Bundle bundle = new Bundle();
                bundle.putString("module_name1","基础服务");
                bundle.putString("module_name2","搜索");
                bundle.putString("page_name","搜索");
                bundle.putString("element_id","click_result_search");
                bundle.putString("element_content","搜索结果点击");
                bundle.putString("object_type","tab");
                bundle.putString("ext_info","猜你想找");
                bundle.putString("object_name","全部");
                bundle.putString("unique_id","30000018");
                bundle.putString("page_eng_name","page_search");
                TraceReport.report("user_behavior_event", bundle);
                // For sessions the tag set in getSearchObservable decides the target. If the group
                // lookup returned null, the tag is null, matches neither branch, and the click
                // only reports.
                if (result.getType() == 1){
                    IMSession imSession = result.getImSession();
                    if (imSession.getTag() instanceof TeamInfo){
                        // For a group, the session id is also passed as uid. CLEAR_TOP|SINGLE_TOP
                        // reuses a chat activity already in the back stack instead of stacking
                        // another.
                        V5ChatActivity.intent(getContext())
                            .sid(imSession.getSid())
                            .name(imSession.getName())
                            .uid(imSession.getSid())
                            .appkey(imSession.getAppkey())
                            .rollback(1)
                            .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .start();
                    }else {
                        if (imSession.getTag() instanceof OrganizationUser){
                            OrganizationUser user = (OrganizationUser) imSession.getTag();
                            // For a person, uid and appkey come from the tagged user rather than
                            // the session, matching the appkey chosen when the tag was built.
                            V5ChatActivity.intent(getContext())
                                .sid(imSession.getSid())
                                .name(imSession.getName())
                                .uid(user.getUid())
                                .appkey(user.getAppkey())
                                .rollback(1)
                                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .start();
                        }
                    }
                }else if (result.getType() == 2) {
                    ServiceInfo statusServiceInfo = result.getServiceInfo();
                    // Subscribed services open their chat without a welcome message; others open
                    // the detail page, where the user can subscribe.
                    if (statusServiceInfo.isHasSubed()) {
                        toServiceChat(statusServiceInfo, false);
                    } else {
                        toServiceDetail(statusServiceInfo);
                    }
                }else if (result.getType() == 3) {
                    ModuleInfo moduleInfo = result.getModuleInfo();
                    ModuleUIHelper.handleSearchAppResultClick(getActivity(), moduleInfo);
                }
            }

            @Override
            public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {
                env().setResult(item);
            }

            @Override
            public void onCheckChange(BaseSearchAdapter.ItemHolder holder, SelectedItem item, boolean isChecked) {
                if (isChecked) {
                    env().addSelected(item);
                } else {
                    env().removeSelected(item);
                }
            }

            @Override
            public void onCallBtnClick(GuessSearchAdapter.ItemHolder holder, GuessSearchResult data) {
                // The call button reports its own event and then does a type-specific action: call
                // a person, open or subscribe to a service, or open a module.
                TraceReport.report("contacts_click_call",null);
                if(data.getType() == 1){
                    IMSession imSession = data.getImSession();
                    SearchEnv.call(NewAllResultFragment.this, (OrganizationUser) imSession.getTag());
                }else if (data.getType() == 2) {
                    ServiceInfo statusServiceInfo = data.getServiceInfo();
                    if (statusServiceInfo.isHasSubed()) {
                        toServiceChat(statusServiceInfo, false);
                    } else {
                        // An unsubscribed service is subscribed first; the chat opens with the
                        // welcome message only from the success callback.
                        ServiceBean.getInstance().addSubscribe(NewAllResultFragment.this, statusServiceInfo, ()-> toServiceChat(statusServiceInfo, true));
                    }
                }else if (data.getType() == 3) {
                    ModuleInfo moduleInfo = data.getModuleInfo();
                    ModuleUIHelper.handleSearchAppResultClick(getActivity() , moduleInfo);
                }

            }
        });

        return adapter;
    }

    @Override
    public Observable<List<GuessSearchResult>> getSearchObservable(long limit, long offset) {
        // True when the localized file-transfer label contains the keyword; an empty keyword is
        // contained in any string, so it is then always true.
        boolean searchFileHelper = getString(R.string.p_contacts_file_transfer).contains(env().getKeyword());
        // The escaped keyword is wrapped in % wildcards, so the lookup is a substring match on
        // session names.
        return Observable.fromCallable(() -> SessionManager.get().queryLikeName("%" + SqlUtils.sqliteEscape(env().getKeyword()) + "%",searchFileHelper))
                .map(data -> {
                    SidManager sidManager = SidManager.get();
                    Iterator<IMSession> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        IMSession session = iterator.next();
                        // Given three lookups, a group or file-transfer session is always kept,
                        // and a contact session is kept only when its uid is not the current
                        // user's. A contact session with oneself is therefore dropped.
                        if (sidManager.getType(session.getSid()) != SidType.GROUPCHAT &&
                                (sidManager.getType(session.getSid()) != SidType.CONTACT || session.getUid().equals(MucSdk.uid())) &&
                                        sidManager.getType(session.getSid()) != SidType.FILE_TRANSFER) {
                            //过滤群聊、他人单聊、文件传输以外的会话
                            iterator.remove();
                        }
                    }
                    return data;
                })
                //只取俩条
              .map(data -> {
                    // Looks up a tag for each kept session and stops as soon as two sessions are
                    // collected, so at most two session guesses appear.
                    SidManager sidManager = SidManager.get();
                    List<IMSession> sessionFilter = new ArrayList<>(2);
                    Collection<TeamInfo> followGroup = GroupManager.get().getLocalCategoryGroupList();
                    for (IMSession sess : data) {
                        sess.serial();
                        if (sidManager.getType(sess.getSid()) == SidType.GROUPCHAT) {
                            try {
                                TeamInfo group = GroupManager.get().getTeam(sess.getSid(), DataFetchType.LOCAL);
                                if(group != null){
                                    // A group's tag records whether it is in the locally followed
                                    // group list.
                                    group.setTag(followGroup.contains(group));
                                }
                                // A null group is still added, with a null tag; if the lookup
                                // throws, the session is skipped entirely.
                                sess.setTag(group);
                                sessionFilter.add(sess);
                            } catch (Exception e) {

                            }
                        } else {
                            try {
                                // The appkey for the user lookup comes from the last message. If
                                // the current user sent it, its app_key is used, otherwise the
                                // sender's fApp. With no message or an empty value it falls back
                                // to the SDK appkey. A session whose own appkey equals the
                                // configured assistant key always uses that key.
                                String personalAssistantApp = StringUtils.getStringByName(requireContext(), "person_assistant_app_key");
                                String appkey = null;
                                if (sess.getMessage() != null) {
                                    if (TextUtils.equals(sess.getMessage().getFId(), MucSdk.uid())) {
                                        appkey = sess.getMessage().getApp_key();
                                    }else{
                                        appkey = sess.getMessage().getfApp();
                                    }
                                }
                                if (TextUtils.isEmpty(appkey)) {
                                    appkey = MucSdk.appKey();
                                }
                                // 说明是个人助手，取个人助手的appKey
                                if (TextUtils.equals(personalAssistantApp, sess.getAppkey())) {
                                    appkey = sess.getAppkey();
                                }
                                // A placeholder user is built when the directory has no record, so
                                // the tag is never null once this block succeeds.
                                OrganizationUser uc = OrgDaoFactory.getUserDao(getContext()).searchUserByUid(sess.getUid(), appkey);
                                boolean friend = ContactBean.getInstance(getContext()).isFriend(sess.getUid(), appkey);
                                if (uc == null) {
                                    uc = new OrganizationUser();
                                    uc.setUid(sess.getUid());
                                    uc.setAppkey(appkey);
                                }
                                uc.setTag(friend);
                                sess.setTag(uc);
                            } catch (Exception e) {
                                //do nothing
                            }
                            // Unlike groups, a person session is added even when tagging threw, in
                            // which case its tag stays as it was.
                            sessionFilter.add(sess);
                        }
                        if (sessionFilter.size() == 2) {
                            break;
                        }
                    }
                    return sessionFilter;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    // Back on the main thread, the guess section is replaced rather than appended,
                    // so each search shows only the latest sessions.
                    hideListLoading();
                    List<GuessSearchResult> guessSearchBeans = new ArrayList<>();
                    for (IMSession sess : data) {
                        GuessSearchResult guessSearchBean = new GuessSearchResult(sess);
                        guessSearchBeans.add(guessSearchBean);
                    }
                    getConvergeAdapter(requireContext()).replaceData(guessSearchBeans);
                    // Returns a new local list; the guessSearchBeans field is filled only by the
                    // insert observer.
                    return guessSearchBeans;
                })
                .compose(bindToLifecycle());

        }

    @Override
    protected Observable<Boolean> getFilterObservable(long limit, long offset,boolean clear) {
        // Emits a single value, and the filter decides whether the search runs at all.
        return Observable.just(env() != null && getConvergeAdapter(requireContext()) != null)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(it-> {
                    // A search runs when clear is set or the keyword differs from the one last
                    // stored on the guess section. Repeating "abc" with clear = false is dropped.
                    boolean shouldSearch = clear
                            || (getConvergeAdapter(requireContext()) != null
                            && !TextUtils.equals(env().getKeyword(), getConvergeAdapter(requireContext()).getKeyword()));
                    if (shouldSearch) {
                        showListLoading(true);
                    }

                    Intent intent = env().getIntent();
                    // The intent flag defaults to true, so recent sessions are searched unless the
                    // caller turns it off.
                    if(!intent.getBooleanExtra("supportSearchRecentSession",true)){
                        //不获取最近会话
                        return false;
                    }
                    return shouldSearch;
                })
                .doOnNext(it -> {
                    if(getConvergeAdapter(requireContext()) != null) {
                        // Storing the keyword lets the next call detect an unchanged keyword and
                        // skip the search.
                        getConvergeAdapter(requireContext()).setKeyword(env().getKeyword());
                    }
                    // Saved for the empty-view retry, which reuses these values.
                    mLimit = limit;
                    mOffset = offset;
                });
    }

    @Override
    public void search(long limit, long offset,boolean clear) {
        // Guesses are cleared before the state check, so even an aborted search empties them.
        guessSearchBeans.clear();
        if (!checkFragmentSearchState()) {
            return;
        }
        BaseSearchAdapter[] adapters = null;
        SparseArray<SearchResultFragment> sparseArray = env().getFragmentArrayMap();
        Observable[] observables = new Observable[sparseArray.size()];
        // Section adapters are collected only when the merged adapter does not exist yet;
        // otherwise just the observables are gathered.
        if (mergeAdapter == null){
            adapters = new BaseSearchAdapter[sparseArray.size()];
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            // Each tab fragment supplies its own filtered search, so sections whose filter rejects
            // the call add nothing.
            observables[i] = sparseArray.get(i).getFilterSearchObservable(limit, offset, clear);
            if (adapters != null){
                adapters[i] = sparseArray.get(i).getConvergeAdapter(requireContext());
            }
        }
        if(mergeAdapter == null){
            mergeAdapter = new HeaderAdapter(R.layout.p_search_recycler_item_loading,adapters);
            resultList.setAdapter(mergeAdapter);
        }
        // mergeArrayDelayError lets every section finish even if one fails, then reports the error
        // once. Subscription happens on the single shared scheduler, and loading is hidden on
        // either completion or error.
        Observable.mergeArrayDelayError(observables)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::hideListLoading)
                .subscribe(getSearchJob(clear));

    }

    @Override
    public McObserver getSearchJob(boolean clear) {
        return super.getSearchJob(clear);
    }

    @Override
    public McObserver createSearchJob() {
        // onSuccess is empty because each section fills its own adapter inside its stream.
        return new McObserver<List>(requireContext()) {
            @Override
            public void onSuccess(List data) throws Exception {

            }
            @Override
            public void onFailed(Throwable throwable) {
                MLog.e(throwable);
            }
        };
    }
    @Override
    protected void showListLoading(boolean isUpPull) {
        // isUpPull is used as the visibility of the merged list's loading header, so false also
        // hides it.
        if (mergeAdapter != null) {
            mergeAdapter.setVisible(isUpPull);
        }
    }

    @Override
    protected void hideListLoading() {
        if (mergeAdapter != null) {
            mergeAdapter.setVisible(false);
        }
    }

    @Override
    public void clearData() {
        // Clears only the guess section; the other sections belong to their fragments.
        getConvergeAdapter(requireContext()).clear();
    }
    public void toServiceDetail(ServiceInfo statusServiceInfo) {
        Intent intent = new Intent(getContext(), ServiceDetailActivity.class);
        intent.putExtra("sid",statusServiceInfo.getSid());
        intent.putExtra("serviceNo",statusServiceInfo);
        // Whether the detail page offers subscribing depends on the user's access right at the
        // time of the click.
        intent.putExtra("enableSubscript", UserAppAccess.hasIM_MPM_SUBSCRIBE());
        startActivity(intent);
    }

    public void toServiceChat(ServiceInfo statusServiceInfo,boolean showWlecomeMsg) {
        Intent intent = new Intent(getContext(),ServiceChatActivity.class);
        intent.putExtra("sid",statusServiceInfo.getSid());
        // need_welcome is true only on the path that just subscribed the user.
        intent.putExtra("need_welcome", showWlecomeMsg);
        startActivity(intent);
    }
}
