/*
 * Aggregate "all results" search tab. It stacks the converge adapter of every search fragment
 * registered in the environment into one HeaderAdapter. On search it merges each fragment's
 * filtered search observable, so all categories load together. Its own category contributes at
 * most two matching sessions, either group chats or single chats with other users, enriched with
 * team or organization-user data and filtered by the environment's selection mode. Adapter clicks
 * and check changes are forwarded to the environment or open chat and card screens. mLimit and
 * mOffset, recorded when a search passes the keyword filter, are replayed by the empty layout's
 * refresh button.
 */
package com.drarezo.sinoocean.newchoose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.choose.item.SelectedItem;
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
import com.drarezo.search.SearchEnv;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.SqlUtils;
import com.drarezo.widget.McEmptyLayout;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllResultFragmentNew extends SearchResultFragmentNew<IMSession> {
    private HeaderAdapter mergeAdapter;
    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        MLog.d("all result fragment create");
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayMap<Integer, SearchResultFragmentNew> fragmentArrayMap = env().getFragmentArrayMap();
        // Fragments are looked up by the integer keys 0 to size-1, so adapter order in the merged
        // list follows those keys.
        BaseSearchAdapterNew[] adapters = new BaseSearchAdapterNew[fragmentArrayMap.size()];
        for (int i = 0; i < fragmentArrayMap.size(); ++i) {
            adapters[i] = fragmentArrayMap.get(i).getConvergeAdapter(env());
        }

        // The HeaderAdapter shows a loading row above the stacked adapters; it starts hidden and
        // is toggled by showListLoading and hideListLoading.
        mergeAdapter = new HeaderAdapter(R.layout.p_search_recycler_item_loading_v5, adapters);
        mergeAdapter.setVisible(false);
        resultList.setAdapter(mergeAdapter);

        emptyLayout = McEmptyLayout.bindTarget(resultList).bindAdapter(mergeAdapter);
        // 配置点击刷新事件
        emptyLayout.setOnClickListener(v -> search(mLimit, mOffset, true));
        emptyLayout.setButtonText(R.string.p_search_click_to_refresh);

        emptyLayout.setOnShowListener((layout, state) -> {
            // Offline shows the network error tip with the refresh button; online means the search
            // simply found nothing, so the button is hidden.
            if (!NetworkUtils.isConnected(getContext())) {
                layout.setStateAppearance(2, getString(R.string.p_search_network_error_tip));
                layout.showButton(true);
            } else {
                layout.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.mc_ic_empty_layout_no_result);
                layout.showButton(false);
            }
        });
    }
    @Override
    protected BaseSearchAdapterNew<IMSession> createAdapter(List<IMSession> data) {
        SessionSearchAdapterNew adapter = new SessionSearchAdapterNew(data, env());
        adapter.setOnItemClickListener(new SessionSearchAdapterNew.OnContactsItemClickListener() {
            @Override
            public void onCallBtnClick(SessionSearchAdapterNew.ItemHolder itemHolder, IMSession imSession) {
                // The call button casts the tag to OrganizationUser, so it relies on the adapter
                // offering it only for user sessions.
                SearchEnv.call(AllResultFragmentNew.this, (OrganizationUser) imSession.getTag());
            }
            @Override
            public void onItemClick(BaseSearchAdapterNew.ItemHolder itemHolder, IMSession imSession) {
                if (imSession.getTag() instanceof TeamInfo) {
                    // Team sessions open the chat directly, using the sid as uid; CLEAR_TOP with
                    // SINGLE_TOP reuses an existing chat instance instead of stacking a new one.
                    V5ChatActivity.intent(getContext()).sid(imSession.getSid()).name(imSession.getName()).uid(imSession.getSid()).rollback(1)
                            .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                } else if (imSession.getTag() instanceof OrganizationUser) {
                    // User sessions open the contact card keyed by org id, app key and department;
                    // sessions with any other tag, such as null, ignore the click.
                    OrganizationUser organizationUser = (OrganizationUser) imSession.getTag();
                    Intent intent = new Intent(mContext, V5VCardActivity.class);
                    intent.putExtra("uid", organizationUser.getOrgId());
                    intent.putExtra("appkey", organizationUser.getAppkey());
                    intent.putExtra("deptId", organizationUser.getDeptId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemSelect(BaseSearchAdapterNew.ItemHolder holder, SelectedItem contacts) {
                env().setResult(contacts);
            }

            @Override
            public void onCheckChange(BaseSearchAdapterNew.ItemHolder holder, SelectedItem contacts, boolean isChecked) {
                // Multi-select changes go straight into the environment's selected set;
                // single-select uses onItemSelect, which sets the environment result.
                if (isChecked) {
                    env().addSelected(contacts);
                } else {
                    env().removeSelected(contacts);
                }
            }

            @Override
            public void onChooseAllClick(BaseSearchAdapterNew.ItemHolder holder, TeamInfo teamInfo) {
                chooseAllMembers(teamInfo);
            }

            @Override
            public void onRemoveAllClick(BaseSearchAdapterNew.ItemHolder holder, TeamInfo teamInfo) {
                removeAllMembers(teamInfo);
            }

            @Override
            public void refreshTeamChooseState() {
                refreshAllTeamChooseState();
            }
        });
        return adapter;
    }

    @Override
    public Observable<List<IMSession>> getSearchObservable(long limit, long offset) {
        // The keyword is SQLite-escaped and wrapped in % wildcards, so it matches anywhere in the
        // session name.
        return Observable.fromCallable(() -> SessionManager.get()
                .queryLikeName("%" + SqlUtils.sqliteEscape(env().getKeyword()) + "%", false))
                // 只保留群聊和非自己的单聊
                .map(sessions -> {
                    SidManager sidManager = SidManager.get();
                    Iterator<IMSession> iterator = sessions.iterator();
                    while (iterator.hasNext()) {
                        IMSession session = iterator.next();
                        // A session is dropped unless it is a group chat, or a contact chat whose
                        // uid is not the current user; this removes system sessions and the chat
                        // with oneself.
                        if (sidManager.getType(session.getSid()) != SidType.GROUPCHAT
                                && (sidManager.getType(session.getSid()) != SidType.CONTACT
                                || session.getUid().equals(MucSdk.uid()))) {
                            iterator.remove();
                        }
                    }
                    return sessions;
                })
                // 补充群信息或用户信息
                .map(sessions -> {
                    SidManager sidManager = SidManager.get();
                    List<IMSession> result = new ArrayList<>(2);
                    for (IMSession session : sessions) {
                        // Group chats whose local team lookup throws are dropped; contact chats
                        // are kept even when the user lookup throws, leaving the tag as it was.
                        session.serial();
                        if (sidManager.getType(session.getSid()) == SidType.GROUPCHAT) {
                            try {
                                session.setTag(GroupManager.get().getTeam(session.getSid(), DataFetchType.LOCAL));
                                result.add(session);
                            } catch (Exception e) {
                            }
                        } else {
                            String appKey = null;
                            try {
                                if (session.getMessage() != null) {
                                    // The user's app key comes from the last message: the
                                    // message's own app key when the current user sent it,
                                    // otherwise the sender's app. MucSdk.appKey() is the fallback
                                    // when there is no message or the value is empty.
                                    if (TextUtils.equals(session.getMessage().getFId(), MucSdk.uid())) {
                                        appKey = session.getMessage().getApp_key();
                                    } else {
                                        appKey = session.getMessage().getfApp();
                                    }
                                }
                                if (TextUtils.isEmpty(appKey)) {
                                    appKey = MucSdk.appKey();
                                }
                                session.setTag(OrgDaoFactory.getUserDao(getContext()).searchUserByUid(session.getUid(), appKey));
                            } catch (Exception e) {
                            }
                            result.add(session);
                        }
                    }
                    return result;
                })
                // 按选择模式过滤，最多取两条
                .map(sessions -> {
                    int size = sessions.size();
                    for (int i = 0; i < size; i++) {
                        IMSession session = sessions.get(i);
                        boolean remove;
                        // In single-select mode without organization selection, only user sessions
                        // survive; otherwise single-select drops team sessions and multi-select
                        // keeps everything.
                        if (!env().isMultiple() && !env().organizationSelection()) {
                            remove = !(session.getTag() instanceof OrganizationUser);
                        } else {
                            remove = !env().isMultiple() && session.getTag() instanceof TeamInfo;
                        }
                        if (remove) {
                            // After removing index i, stepping i and size back re-checks the
                            // element that shifted into slot i. For example, removing index 1 of
                            // [A,B,C] re-examines C at index 1.
                            sessions.remove(i);
                            i--;
                            size--;
                        }
                    }
                    // At most two sessions reach this category; for example, five matches become
                    // the first two. The copy detaches the result from the larger list.
                    return sessions.size() > 2 ? new ArrayList<>(sessions.subList(0, 2)) : sessions;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(sessions -> {
                    // Results are written into the converge adapter here, on the main thread, so
                    // subscribers of the merged search do not need the data.
                    hideListLoading();
                    getConvergeAdapter(env()).replaceData(sessions);
                    return sessions;
                })
                .compose(bindToLifecycle());
    }

    protected Observable<Boolean> getFilterObservable(final long limit, final long offset, final boolean refresh) {
        // The emitted boolean is not read downstream; the filter below decides on its own whether
        // the search proceeds.
        return Observable.just(env() != null && getConvergeAdapter(env()) != null)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    // A search proceeds only on refresh or when the environment keyword differs
                    // from the one the adapter last searched. Repeated searches for the same
                    // keyword therefore emit nothing and keep the current results.
                    boolean filter = refresh || (getConvergeAdapter(env()) != null
                            && !TextUtils.equals(env().getKeyword(), getConvergeAdapter(env()).getKeyword()));
                    if (filter) {
                        showListLoading(true);
                    }
                    return filter;
                })
                .doOnNext(aBoolean -> {
                    if (getConvergeAdapter(env()) != null) {
                        // Storing the keyword before the search runs is what makes the next
                        // identical keyword fail the filter above.
                        getConvergeAdapter(env()).setKeyword(env().getKeyword());
                    }
                    mLimit = limit;
                    mOffset = offset;
                });
    }
    @Override
    public void search(long limit, long offset, boolean refresh) {
        ArrayMap<Integer, SearchResultFragmentNew> fragmentArrayMap = env().getFragmentArrayMap();
        Observable[] observables = new Observable[fragmentArrayMap.size()];
        BaseSearchAdapterNew[] adapters = null;
        // The adapters array is built only while mergeAdapter is still null, so a search arriving
        // before doOnViewCreated still attaches a merged adapter to the list.
        if (mergeAdapter == null) {
            adapters = new BaseSearchAdapterNew[fragmentArrayMap.size()];
        }
        for (int i = 0; i < fragmentArrayMap.size(); ++i) {
            SearchResultFragmentNew searchResultFragmentNew = fragmentArrayMap.get(i);
            if (searchResultFragmentNew != null) {
                if (refresh) {
                    // On refresh every fragment's data is cleared first, so stale rows do not sit
                    // beside new results while the searches run.
                    searchResultFragmentNew.clearData();
                }
                observables[i] = searchResultFragmentNew.getFilterSearchObservable(limit, offset, refresh);
                if (adapters != null) {
                    adapters[i] = searchResultFragmentNew.getConvergeAdapter(env());
                }
            }
        }
        if (mergeAdapter == null && adapters != null) {
            mergeAdapter = new HeaderAdapter(R.layout.p_search_recycler_item_loading_v5, adapters);
            resultList.setAdapter(mergeAdapter);
        }
        //事先清空
        if (refresh) {
            getConvergeAdapter(env()).clearAll();
        }
        // mergeArrayDelayError holds back any error until all sources finish, so one failing
        // category does not cut off the others. Loading is hidden when the merged stream
        // terminates either way.
        Observable.mergeArrayDelayError(observables)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread()).doOnTerminate(this::hideListLoading).subscribe(getSearchJob(refresh));
    }
    public McObserver getSearchJob(boolean refresh){
        return super.getSearchJob(refresh);
    }

    @Override
    public McObserver createSearchJob() {
        // The observer only logs, because each source already pushes its results into its own
        // adapter before reaching this subscriber.
        return new McObserver<List>(getContext()) {
            @Override
            public void onSuccess(List data) {
                MLog.i("test-------");
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }

            @Override
            public void onFinal() {

            }

            @Override
            public void report(Context context, Throwable e) {

            }
        };
    }

    @Override
    protected void showListLoading(boolean show) {
        if (mergeAdapter != null) {
            mergeAdapter.setVisible(show);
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
        getConvergeAdapter(env()).clear();
    }

    @Override
    public void loadMore() {
    }
}
