/*
 * Shows the choose screen's contacts tab: one grouped adapter per contact group, chained behind a
 * search box in a HeaderAdapter. doOnViewCreated must run first, since it creates the search view,
 * the flat search adapter and the shared listener that fetchData uses when building group
 * adapters. fetchData loads the groups from Organization on the main thread and installs the group
 * list. Submitting a keyword filters names on an io thread and swaps in the search adapter;
 * clearing the text swaps the group list back. Selection lives in the choose activity, and
 * notifyItemChange and setMultiMode forward its changes to the group adapters.
 */
package com.drarezo.sinoocean.newchoose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.core.impl.Organization;
import com.branoro.model.ContactGroup;
import com.branoro.model.ContactUserMap;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 通讯录Tab
 */
public class SpecialContactsFragmentNew extends IChooseFragment {
    RecyclerView contactsList;
    //Adapter
    private HeaderAdapter headerAdapter;
    private HeaderAdapter searchHeaderAdapter;
    /**
     * One adapter per server group, in server order. It stays null until a non-empty result
     * arrives.
     */
    private SpecialContactsAdapterNew[] contactsAdapters;
    private SpecialContactsAdapterNew searchAdapter;
    //UI
    private McSearchView searchView;
    private McEmptyLayout emptyLayout;
    //listener
    SpecialContactsAdapterNew.OnItemClickListener onItemClickListener;

    public static SpecialContactsFragmentNew newInstance() {
        SpecialContactsFragmentNew fragment = new SpecialContactsFragmentNew();
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again, so the list field
        // is looked up only once.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_special_contacts, container, false);
            contactsList = fragmentView.findViewById(R.id.contacts_list);
        }
        return fragmentView;
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        // The sticky layout manager pins each group's title row while its members scroll.
        StickyHeadersLinearLayoutManager layoutManager = new StickyHeadersLinearLayoutManager<SpecialContactsAdapterNew>(getContext());
        contactsList.setHasFixedSize(true);
        contactsList.setLayoutManager(layoutManager);
        searchView = createSearchView();
        // A flat adapter with an empty list until filterByKeyword fills it.
        searchAdapter = new SpecialContactsAdapterNew(chooseActivity());

        // Puts the same search view above the search results, so the box stays visible after
        // switching lists.
        searchHeaderAdapter = new HeaderAdapter(searchView, searchAdapter);
        // One listener is shared by the search adapter and every group adapter. Check changes
        // write selection to the activity, and title clicks apply collapse to the adapter that
        // raised them.
        onItemClickListener = new SpecialContactsAdapterNew.OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(SpecialContactsAdapterNew.ItemHolder holder, SelectedItem selectedItem) {
                if (chooseActivity() != null)
                    chooseActivity().setResult(selectedItem);
            }

            @Override
            public void onCheckChangeListener(SpecialContactsAdapterNew.ItemHolder holder, SelectedItem selectedItem, boolean isChecked) {
                if (isChecked) {
                    chooseActivity().addSelected(selectedItem);
                } else {
                    chooseActivity().removeSelected(selectedItem);
                }
            }

            @Override
            public void onTitleClickListener(SpecialContactsAdapterNew adapter, boolean isCollapse) {
                adapter.setCollapse(isCollapse);
            }
        };
        // The empty layout is bound only to the search adapter, so the no-result state reflects
        // search results alone.
        searchAdapter.setOnItemClickListener(onItemClickListener);

        //将空布局添加到RecyclerView
        emptyLayout = McEmptyLayout.bindTarget(contactsList);

        //空布局里设置状态对应的文字和图片
        emptyLayout.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.mc_ic_empty_layout_no_result);

        //绑定Adapter
        emptyLayout.bindAdapter(searchAdapter);

        //请求显示RecyclerView
        emptyLayout.requestShowTargetView();
    }

    @Override
    public void fetchData() {
        fetchContactsData();
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes the group list only, and only after data has loaded. The search list is not
        // refreshed here.
        if (headerAdapter != null)
            headerAdapter.notifyDataSetChanged();
    }

    public void notifyItemChange(SelectedItem selectedItem) {
        // Asks every adapter to refresh the item. If a contact appears in several groups, each
        // group's row is refreshed.
        if (contactsAdapters != null) {
            for (SpecialContactsAdapterNew contactsAdapter : contactsAdapters) {
                contactsAdapter.notifyItemChange(selectedItem);
            }
        }
    }

    public void setMultiMode(boolean mutilMode) {
        //模式切换
        if (contactsAdapters != null) {
            // Every group gets the new mode. Groups that are collapsed at that moment ignore it.
            for (SpecialContactsAdapterNew contactsAdapter : contactsAdapters) {
                contactsAdapter.setMultiple(mutilMode);
            }
        }
    }

    private void fetchContactsData() {
        // Asks for department and position names in both languages plus extras. The loading tip is
        // shown on subscribe, hidden in onFinal, and the request is bound to the fragment
        // lifecycle.
        Organization.getInstance(getContext())
                .getListContactsGroup(OrgRequestHeaderBuilder.min()
                        .withDepartmentName()
                        .withDepartmentNameEn()
                        .withPositionName()
                        .withPositionNameEn()
                        .withContactExtras())
                .doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrgObserver<Result<List<ContactGroup>>>(getContext()) {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(Result<List<ContactGroup>> result) throws Exception {
                        // An empty result keeps any previous adapters and leaves the list as it
                        // was.
                        if(result.getData().size()== 0){
                            return;
                        }
                        contactsAdapters = new SpecialContactsAdapterNew[result.getData().size()];

                        for (int i = 0; i < result.getData().size(); i++) {
                            ContactGroup data = result.getData().get(i);
                            List<UserSelectedItem> items = new ArrayList<>();

                            // Wraps each group member's user in a UserSelectedItem. A contact in
                            // several groups gets a separate item in each.
                            if(data.getContactUserMaps().size() > 0){
                                for(ContactUserMap userMap : data.getContactUserMaps()){
                                    UserSelectedItem item = new UserSelectedItem(userMap.getUser());
                                    items.add(item);
                                }
                            }

                            contactsAdapters[i] = new SpecialContactsAdapterNew(data.getName(), items, chooseActivity());
                            contactsAdapters[i].setOnItemClickListener(onItemClickListener);
                        }
                        // Shows the search view above all groups in one scrolling list. Each new
                        // result replaces the adapter.
                        headerAdapter = new HeaderAdapter(searchView, contactsAdapters);
                        contactsList.setAdapter(headerAdapter);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Failures are only logged, and the list keeps what it showed before.
                        MLog.e(e);
                    }

                    @Override
                    public void onFinal() {
                        hideTipsDialog();
                    }
                });
    }

    //创建searchview
    private McSearchView createSearchView() {
        // Inflated against contactsList for layout params without attaching it, because
        // HeaderAdapter places it as a header row.
        McSearchView searchView = (McSearchView) LayoutInflater.from(getContext()).inflate(R.layout.p_contacts_recycle_header_search, contactsList, false);
        //设置不可编辑，并在点击searchView的时候，跳转到全局搜索界面
        searchView.setInputEnable(false);

        // The box can't be typed into, so a tap opens V5SearchActivityNew with type 3.
        // throttleFirst drops further taps within 100 ms.
        RxView.clicks(searchView).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(o -> new V5SearchActivityNew.IntentBuilder(getContext()).type(3).start());

        searchView.getEditText().addTextChangedListener(new TextWatcher() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text hides the empty layout and restores the group list. Before
                // groups have loaded, nothing changes.
                if (s.length() == 0) {
                    //隐藏空白页
                    if (headerAdapter != null) {
                        emptyLayout.setVisibility(View.GONE);
                        contactsList.setAdapter(headerAdapter);
                    }
                }
            }
        });
        searchView.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Filters only on the keyboard's search action with non-empty text, then hides the
            // keyboard.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && v.getText().length() > 0) {
                filterByKeyword(v.getText().toString());
                KeyboardUtils.hideSoftInput(v);
                return true;
            }
            return false;
        });
        return searchView;
    }

    private void filterByKeyword(String keyword) {

        // Scans every group's live list on an io thread. The match is a case-sensitive substring
        // test, so "Ann" matches "Anna" but not "anna", and a contact in two groups appears twice.
        Observable.fromCallable(() -> {
            List<UserSelectedItem> selectedItemList = new ArrayList<UserSelectedItem>();
            if(contactsAdapters != null){
                for (SpecialContactsAdapterNew adapter : contactsAdapters){
                    if(adapter != null){
                        List<UserSelectedItem> userSelectedItems = adapter.getContactList();
                        for(UserSelectedItem item : userSelectedItems){
                            String name = item.getUser().getName();
                            if (!TextUtils.isEmpty(name) && name.contains(keyword))
                                selectedItemList.add(item);
                        }
                    }
                }
            }
            return selectedItemList;
        }).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new McObserver<List<UserSelectedItem>>(getContext()) {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(List<UserSelectedItem> userSelectedItems) throws Exception {
                // Loads the matches into the flat adapter and swaps in the search header adapter.
                searchAdapter.setData(userSelectedItems);
                contactsList.setAdapter(searchHeaderAdapter);
            }

            //过滤联系人过程不能弹出tips
            @Override
            public void onFailed(Throwable e) {
            }

            // Overridden as empty so a failed filter is neither reported nor shown as tips.
            @Override
            public void report(Context context, Throwable e) {
            }
        });
    }
}
