/*
 * Builds the combined search page, which shows a short preview from every search tab in one list
 * and adds up to two matching chat sessions of its own. When the view is created, or later in
 * search if the view never set it up, each tab fragment's converge adapter from the shared
 * SearchEnv is wrapped into one HeaderAdapter. search starts every tab's filtered search
 * observable and merges them, and when all have finished hideListLoading decides whether the whole
 * page is empty. This fragment's own query runs off the main thread, tags sessions with group or
 * user data, and pushes them into its converge adapter on the main thread. mLimit and mOffset are
 * kept so the empty-layout retry can repeat the last search.
 */
package com.drarezo.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.impl.SidManagerImpl;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.RecordSearchAdapter;
import com.drarezo.search.adapter.SessionSearchAdapter;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.SqlUtils;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McEmptyLayout;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.ContactBean;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AllResultFragment extends SearchResultFragment<IMSession> {

    /**
     * Merged adapter over every tab's converge adapter; it stays null until doOnViewCreated or the
     * first search builds it, hence the null checks in the loading helpers.
     */
    private HeaderAdapter mergeAdapter;


    @Override
    public void doOnViewCreated(View v, Bundle savedInstanceState) {
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tabs are fetched with get(i), which looks up SparseArray keys rather than positions, so
        // this relies on the keys running from 0 to size-1; the array order sets the order of
        // sections in the merged list.
        SparseArray<SearchResultFragment> fragmentMap = env().getFragmentArrayMap();
        BaseSearchAdapter<?>[] adapters = new BaseSearchAdapter<?>[fragmentMap.size()];
        for (int i = 0; i < fragmentMap.size(); i++) {
            adapters[i] = fragmentMap.get(i).getConvergeAdapter(v.getContext());
        }
        // The loading layout is the header row; it starts hidden, and showListLoading and
        // hideListLoading toggle it through setVisible.
        mergeAdapter = new HeaderAdapter(R.layout.p_search_recycler_item_loading, adapters);
        mergeAdapter.setVisible(false);
        resultList.setAdapter(mergeAdapter);

        emptyLayout = McEmptyLayout.bindTarget(resultList).bindAdapter(mergeAdapter);
        // Retry reuses the limit and offset stored by the last filter pass and forces a search
        // with isSwipRefresh true, so an unchanged keyword is not filtered out.
        emptyLayout.setOnClickListener(view -> search(mLimit, mOffset, true));
        emptyLayout.setButtonText(R.string.p_search_click_to_refresh);
        // Picks the empty-state look each time it appears: with no network it shows state 2 with
        // the refresh button, otherwise state 3 with the no-result image and no button.
        emptyLayout.setOnShowListener((emptyLayout, type) -> {
            if (!NetworkUtils.isConnected(getContext())) {
                emptyLayout.setStateAppearance(2, getString(R.string.p_search_network_error_tip));
                emptyLayout.showButton(true);
            } else {
                emptyLayout.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.p_search_no_result);
                emptyLayout.showButton(false);
            }
        });

    }

    @Override
    protected BaseSearchAdapter<IMSession> createAdapter(SearchEnv env, List<IMSession> dataList) {

        // Session rows carry a tag set in getSearchObservable: a TeamInfo for group chats or an
        // OrganizationUser for contacts.
        SessionSearchAdapter adapter = new SessionSearchAdapter(dataList, env);
        adapter.setOnItemClickListener(new SessionSearchAdapter.OnContactsItemClickListener() {
            @Override
            public void onCallBtnClick(SessionSearchAdapter.ItemHolder viewHolder, IMSession bean) {
                TraceReport.report("contacts_click_call", null);
                // The cast expects the row's tag to be an OrganizationUser, which
                // getSearchObservable sets only on contact sessions.
                SearchEnv.call(AllResultFragment.this, (OrganizationUser) bean.getTag());
            }

            @Override
            public void onItemClick(BaseSearchAdapter.ItemHolder viewHolder, IMSession imSession) {
                // Group chats open with the session id used as the uid and the session's own
                // appkey, while contact chats take uid and appkey from the tagged user; a row
                // whose tag is neither, such as a group whose local lookup returned null, does
                // nothing.
                if (imSession.getTag() instanceof TeamInfo) {
                    V5ChatActivity.intent(getContext())
                            .sid(imSession.getSid())
                            .name(imSession.getName())
                            .uid(imSession.getSid())
                            .appkey(imSession.getAppkey())
                            .rollback(1)
                            .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .start();
                } else if (imSession.getTag() instanceof OrganizationUser) {
                    OrganizationUser user = (OrganizationUser) imSession.getTag();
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

            @Override
            public void onItemSelect(BaseSearchAdapter.ItemHolder viewHolder, SelectedItem entry) {
                env().setResult(entry);
            }

            @Override
            public void onCheckChange(BaseSearchAdapter.ItemHolder viewHolder, SelectedItem entry, boolean isCheck) {
                if (isCheck) {
                    env().addSelected(entry);
                } else {
                    env().removeSelected(entry);
                }
            }
        });
        return adapter;
    }


    @Override
    public Observable<List<IMSession>> getSearchObservable(long limit, long offset) {

        // The keyword is escaped for SQLite and wrapped in wildcards, so keyword ab becomes the
        // pattern %ab% and matches names containing it anywhere.
        return Observable.fromCallable(() -> SessionManager.get().queryLikeName("%" + SqlUtils.sqliteEscape(env().getKeyword()) + "%", false))
                .map(list -> {
                    // Keeps group chats, and contact sessions with another user whose sid is not a
                    // MiXin sid; every other session, including a contact session with oneself, is
                    // removed from the list in place.
                    SidManager sidManager = SidManager.get();
                    Iterator<IMSession> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        IMSession imSession = iterator.next();
                        if (sidManager.getType(imSession.getSid()) == SidType.GROUPCHAT) {
                            continue;
                        }
                        if (sidManager.getType(imSession.getSid()) == SidType.CONTACT
                                && !(imSession.getUid().equals(MucSdk.uid())) && !SidManagerImpl.isMiXinWithSid(imSession.getSid())) {
                            continue;
                        }
                        iterator.remove();
                    }
                    return list;
                })
                .map(sessions -> {
                    SidManager sidManager = SidManager.get();

                    // At most two sessions are returned, and the loop exits as soon as the second
                    // one is collected.
                    ArrayList<IMSession> list = new ArrayList<>(2);
                    Collection<TeamInfo> categoryGroupList = GroupManager.get().getLocalCategoryGroupList();
                    for (IMSession session : sessions) {
                        session.serial();
                        if (sidManager.getType(session.getSid()) == SidType.GROUPCHAT) {
                            // If the local group lookup throws, the session is skipped rather than
                            // added.
                            try {
                                TeamInfo info = GroupManager.get().getTeam(session.getSid(), DataFetchType.LOCAL);
                                if (info != null) {
                                    // The group's tag records, as a Boolean, whether it is among
                                    // the local category groups; the session's tag becomes this
                                    // TeamInfo, which may be null.
                                    info.setTag(categoryGroupList.contains(info));
                                }
                                session.setTag(info);
                                list.add(session);
                            } catch (Exception e) {
                            }
                        } else {
                            // The appkey for the contact lookup comes from the last message: its
                            // app_key when this user sent it, otherwise its fApp. An empty result
                            // falls back to MucSdk.appKey(), and a session whose appkey equals the
                            // person assistant key always uses that appkey.
                            String appKey = null;
                            try {
                                String personAssistantKey = StringUtils.getStringByName(requireContext(), "person_assistant_app_key");
                                if (session.getMessage() != null) {
                                    if (TextUtils.equals(session.getMessage().getFId(), MucSdk.uid())) {
                                        appKey = session.getMessage().getApp_key();
                                    } else {
                                        appKey = session.getMessage().getfApp();
                                    }
                                }
                                if (TextUtils.isEmpty(appKey)) {
                                    appKey = MucSdk.appKey();
                                }
                                if (TextUtils.equals(personAssistantKey, session.getAppkey())) {
                                    appKey = session.getAppkey();
                                }
                                OrganizationUser user = OrgDaoFactory.getUserDao(getContext()).searchUserByUid(session.getUid(), appKey);
                                boolean isFriend = ContactBean.getInstance(getContext()).isFriend(session.getUid(), appKey);
                                // When no organization user is stored locally, a stub holding only
                                // uid and appkey is made, so the call cast and the chat launch
                                // still find an OrganizationUser; its tag then holds the friend
                                // flag.
                                if (user == null) {
                                    user = new OrganizationUser();
                                    user.setUid(session.getUid());
                                    user.setAppkey(appKey);
                                }
                                user.setTag(isFriend);
                                session.setTag(user);
                            } catch (Exception e) {
                            }
                            // Unlike groups, a contact session is added even when tagging threw,
                            // in which case its tag may be unset.
                            list.add(session);
                        }
                        if (list.size() == 2) {
                            return list;
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(imsessions -> {
                    // Runs on the main thread: this fragment's preview replaces its converge
                    // adapter data outright, and exceptions from hideListLoading are swallowed so
                    // the result still flows on.
                    getConvergeAdapter(requireContext()).replaceData(imsessions);
                    try {
                        hideListLoading();
                    } catch (Exception ignored) {
                    }
                    return imsessions;
                }).compose(bindToLifecycle());
    }

    @Override
    protected Observable<Boolean> getFilterObservable(long limit, long offset, boolean isSwipRefresh) {
        // Emits one flag saying whether the environment and adapter exist, but the filter below
        // does not read it; the decision rests only on isSwipRefresh and the keyword.
        return Observable.just(env() != null && getConvergeAdapter(requireContext()) != null)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    // A search goes ahead on a swipe refresh, or when the environment's keyword
                    // differs from the one the adapter last searched; searching ab twice in a row
                    // drops the second request, and only a search that goes ahead shows loading.
                    boolean toSearch = isSwipRefresh;
                    if (!toSearch) {
                        toSearch = getConvergeAdapter(requireContext()) != null
                                && !TextUtils.equals(env().getKeyword(), getConvergeAdapter(requireContext()).getKeyword());
                    }
                    if (toSearch) {
                        showListLoading(toSearch);
                    }
                    return toSearch;
                })
                .doOnNext(b -> {
                    if (getConvergeAdapter(requireContext()) != null) {
                        // Storing the keyword on the adapter is what filters out the next
                        // identical keyword; limit and offset are kept for the empty-layout retry.
                        getConvergeAdapter(requireContext()).setKeyword(env().getKeyword());
                    }
                    mLimit = limit;
                    mOffset = offset;


                });
    }


    @Override
    public void search(long limit, long offset, boolean isSwipRefresh) {
        if (!checkFragmentSearchState()) return;
        SparseArray<SearchResultFragment> mapFragment = env().getFragmentArrayMap();
        // One filtered search per tab, so the combined page triggers every tab's own query, this
        // fragment's included.
        Observable<Boolean>[] filters = new Observable[mapFragment.size()];
        BaseSearchAdapter<?>[] adapters = null;
        // The merge adapter is built here only if search runs before the view set it up; in that
        // case the adapters are collected in the same loop.
        if (mergeAdapter == null) {
            adapters = new BaseSearchAdapter<?>[mapFragment.size()];
        }
        for (int i = 0; i < mapFragment.size(); i++) {
            filters[i] = mapFragment.get(i).getFilterSearchObservable(limit, offset, isSwipRefresh);
            if (adapters != null) {
                adapters[i] = mapFragment.get(i).getConvergeAdapter(requireContext());
            }
        }
        if (mergeAdapter == null) {
            mergeAdapter = new HeaderAdapter(R.layout.p_search_recycler_item_loading, adapters);
            resultList.setAdapter(mergeAdapter);
        }
        // mergeArrayDelayError runs all tab searches together and holds back any error until the
        // rest finish, so one failing tab does not cut off the others; completion calls
        // hideListLoading to judge whether the whole page is empty.
        Observable.mergeArrayDelayError(filters)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::hideListLoading)
                .subscribe(getSearchJob(isSwipRefresh));
    }


    @Override
    public McObserver getSearchJob(boolean isSwipRefresh) {
        return super.getSearchJob(isSwipRefresh);
    }

    @Override
    public McObserver createSearchJob() {
        // Results already reached the adapters inside each tab's map step, so success needs no
        // work here; failures are only logged.
        return new McObserver<List>(getContext()) {
            @Override
            public void onSuccess(List list) throws Exception {

            }

            @Override
            public void onFailed(Throwable error) {
                MLog.e(error);
            }
        };
    }

    @Override
    public void clearData() {
        // Clears only this fragment's converge adapter, not the other tabs' sections.
        getConvergeAdapter(requireContext()).clear();
    }

    @Override
    public void loadMore() {

    }

    @Override
    protected void showListLoading(boolean showed) {
        if (mergeAdapter != null) {
            mergeAdapter.setVisible(showed);
        }
    }

    @Override
    protected void hideListLoading() {
        if (mergeAdapter != null) {
            mergeAdapter.setVisible(false);
        }
        // Scans every tab's converge adapter to decide whether the whole page found nothing.
        SparseArray<SearchResultFragment> mapFragment = env().getFragmentArrayMap();
        BaseSearchAdapter<?>[] adapters = new BaseSearchAdapter<?>[mapFragment.size()];
        boolean isEmpty = true;
        RecordSearchAdapter recordSearchAdapter = null;
        for (int i = 0; i < mapFragment.size(); i++) {
            BaseSearchAdapter<?> adapter = mapFragment.get(i).getConvergeAdapter(requireContext());
            int itemCount = adapter.getItemCount();
            boolean isRecordTab = adapter instanceof RecordSearchAdapter;
            // The record tab counts as having results only with more than one item, or with a
            // single item whose id is not -999; a lone item with id -999 is not counted as a
            // result.
            if (isRecordTab) {
                recordSearchAdapter = (RecordSearchAdapter) adapter;
                int listSize = recordSearchAdapter.getData() == null ? 0 : recordSearchAdapter.getData().size();
                if (listSize > 1 || (listSize == 1
                        && ((IMMessage) recordSearchAdapter.getData().get(0)).getId() != -999)) {
                    isEmpty = false;
                }
            }
            // 非记录搜索有结果时不为空
            if (!isRecordTab && itemCount > 0) {
                isEmpty = false;
            }
        }
        // When nothing was found in any tab, the record adapter's data is replaced with an empty
        // list, so that lone -999 item is not shown.
        if (isEmpty && recordSearchAdapter != null) {
            recordSearchAdapter.replaceData(new ArrayList<>());
            recordSearchAdapter.notifyDataSetChanged();
        }
    }
}
