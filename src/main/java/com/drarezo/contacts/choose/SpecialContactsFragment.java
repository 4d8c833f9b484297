/*
 * Shows the user's contact groups as collapsible sections in a RecyclerView for the choose flow,
 * with a search box pinned as a header above them. doOnViewCreated builds the search view, the
 * search adapter and the shared click listener; fetchData then loads the groups and builds one
 * SpecialContactsAdapter per group, wrapped together with the search view in headerAdapter.
 * Submitting a keyword swaps the list to searchHeaderAdapter over the matching users, and clearing
 * the box swaps back. Selection changes go to env(), while notifyItemChange and setMultiMode reach
 * the per-group adapters only once they exist.
 */
package com.drarezo.contacts.choose;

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

import com.drarezo.contacts.adapter.SpecialContactsAdapter;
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

public class SpecialContactsFragment extends McChooseFragment {

    /**
     * Set in createView and used by every later step, including as the parent when the search
     * header is inflated.
     */
    RecyclerView contacts_list;
    /**
     * Empty-state view from the layout, used for an empty group list, groups without contacts and
     * network failure; it is a separate object from emptyLayout.
     */
    McEmptyLayout empty_layout;
    /**
     * Wraps the search view with searchAdapter; the list shows it while search results are
     * displayed.
     */
    private HeaderAdapter searchHeaderAdapter;

    /**
     * Wraps the search view with all group adapters; stays null until a fetch returns at least one
     * contact, which is why the code that swaps back to it checks for null.
     */
    private HeaderAdapter headerAdapter;
    /**
     * One adapter per returned group, in the order the server sent them; null until a fetch
     * succeeds with a non-empty group list.
     */
    private SpecialContactsAdapter[] contactsAdapters;

    private McSearchView searchView;

    private SpecialContactsAdapter searchAdapter;
    /**
     * Empty view bound to contacts_list and searchAdapter, used only for the no-search-result
     * state.
     */
    private McEmptyLayout emptyLayout;

    /**
     * Shared by searchAdapter and every group adapter, so a click behaves the same in search
     * results and in the grouped list.
     */
    SpecialContactsAdapter.OnItemClickListener onItemClickListener;

    public static SpecialContactsFragment newInstance() {
        return new SpecialContactsFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; later calls return the same view, so the view fields keep pointing
        // at it.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_special_contacts, container, false);
            contacts_list = (RecyclerView) fragmentView.findViewById(R.id.contacts_list);
            empty_layout = (McEmptyLayout) fragmentView.findViewById(R.id.empty_layout);
        }
        return fragmentView;
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        StickyHeadersLinearLayoutManager<HeaderAdapter> layoutManager = new StickyHeadersLinearLayoutManager<>(getContext());
        contacts_list.setHasFixedSize(true);
        contacts_list.setLayoutManager(layoutManager);
        // Must come after createView has set contacts_list, because the search view is inflated
        // with the list as its parent.
        searchView = createSearchView();
        searchAdapter = new SpecialContactsAdapter(env());
        searchHeaderAdapter = new HeaderAdapter(searchView, searchAdapter);
        onItemClickListener = new SpecialContactsAdapter.OnItemClickListener() {
            @Override
            public void onTitleClickListener(SpecialContactsAdapter adapter, boolean collapse) {
                adapter.setCollapse(collapse);
            }

            @Override
            public void onItemClick(SpecialContactsAdapter.ItemHolder holder, SelectedItem item) {
                if (env() != null) {
                    env().setResult(item);
                }
            }

            @Override
            public void onCheckChangeListener(SpecialContactsAdapter.ItemHolder holder, SelectedItem obj, boolean isCheck) {
                if (isCheck) {
                    env().addSelected(obj);
                } else {
                    env().removeSelected(obj);
                }
            }
        };
        searchAdapter.setOnItemClickListener(onItemClickListener);

        emptyLayout = McEmptyLayout.bindTarget(contacts_list);
        // state 3: search without result
        emptyLayout.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.p_search_no_result);
        // Binding to searchAdapter ties the no-result state to that adapter's data;
        // requestShowTargetView starts with the list shown.
        emptyLayout.bindAdapter(searchAdapter);
        emptyLayout.requestShowTargetView();
    }

    @Override
    public void fetchData() {
        fetchContactsData();
    }

    @Override
    public void notifyDataSetChanged() {
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChange(SelectedItem item) {
        // Does nothing before the first successful fetch. The loop stops at the first adapter that
        // reports it handled the item, so a user listed in two groups is refreshed only in the
        // first group holding it.
        if (contactsAdapters != null) {
            for (SpecialContactsAdapter adapter : contactsAdapters) {
                if (adapter.notifyItemChange(item)) {
                    break;
                }
            }
        }
    }

    @Override
    public void setMultiMode(boolean multiple) {
        // Before the first successful fetch there are no group adapters, so the mode is not
        // applied here.
        if (contactsAdapters != null) {
            for (SpecialContactsAdapter adapter : contactsAdapters) {
                adapter.setMultiple(multiple);
            }
        }
    }

    private void fetchContactsData() {
        // Requests department and position names in both languages plus contact extras; the
        // loading tip appears on subscribe, and bindToLifecycle ties the request to this
        // fragment's lifecycle.
        Organization.getInstance(getContext())
                .getListContactsGroup(OrgRequestHeaderBuilder
                        .min()
                        .withDepartmentName()
                        .withDepartmentNameEn()
                        .withPositionName()
                        .withPositionNameEn()
                        .withContactExtras()).doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrgObserver<Result<List<ContactGroup>>>(getContext()) {
                    @Override
                    public void onSuccess(Result<List<ContactGroup>> result) throws Exception {
                        // An empty group list leaves contactsAdapters and headerAdapter null, so a
                        // search finds nothing and clearing the box keeps the current adapter.
                        if (result.getData().size() == 0) {
                            empty_layout.setVisibility(View.VISIBLE);
                            return;
                        }
                        contactsAdapters = new SpecialContactsAdapter[result.getData().size()];
                        // 判断有没有好友
                        boolean noContact = true;
                        for (int i = 0; i < result.getData().size(); i++) {
                            // 获取每个组的信息
                            ContactGroup item = result.getData().get(i);
                            List<UserSelectedItem> contactList = new ArrayList<>();
                            // A group with no users still gets an adapter with an empty list, so
                            // it stays as a section.
                            if (item.getContactUserMaps().size() > 0) {
                                noContact = false;
                                for (ContactUserMap contactUserMap : item.getContactUserMaps()) {
                                    contactList.add(new UserSelectedItem(contactUserMap.getUser()));
                                }

                            }
                            // Type 1 groups get the localized focused-contacts title; others use
                            // their own name. Example: groups [type 1 with 0 users, "Team" with 3
                            // users] give two sections, noContact becomes false, and the list
                            // shows both.
                            String title = item.getType() == 1 ? getString(R.string.p_contacts_focused) : item.getName();
                            contactsAdapters[i] = new SpecialContactsAdapter(title, contactList, env());
                            contactsAdapters[i].setOnItemClickListener(onItemClickListener);
                        }
                        // The list adapter is set only when some group has a user; otherwise state
                        // 0 with the star icon is shown and the list keeps whatever adapter it
                        // already had.
                        if (noContact) {
                            empty_layout.setStateAppearance(0, R.string.p_contacts_no_contact, R.drawable.p_contacts_ic_empty_star);
                            empty_layout.setVisibility(View.VISIBLE);
                        } else {
                            empty_layout.setVisibility(View.GONE);
                            headerAdapter = new HeaderAdapter(searchView, contactsAdapters);
                            contacts_list.setAdapter(headerAdapter);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // State 2 shows the network failure tip; the list itself is left
                        // unchanged.
                        empty_layout.setStateAppearance(2, getString(R.string.tips_network_fail));
                        empty_layout.setVisibility(View.VISIBLE);
                        MLog.e(e);
                    }

                    @Override
                    public void onFinal() {
                        hideTipsDialog();
                    }
                });
    }

    private McSearchView createSearchView() {
        // Inflated against contacts_list for its layout params, with attachToRoot false so the
        // view can be handed to the header adapters instead.
        McSearchView searchView = (McSearchView) LayoutInflater.from(getContext()).inflate(R.layout.p_contacts_recycle_header_search, contacts_list, false);
        searchView.setInputEnable(true);
        searchView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text restores the grouped list, but only after a fetch that found
                // contacts; typing alone never filters.
                if (s.length() == 0 && headerAdapter != null) {
                    emptyLayout.setVisibility(View.GONE);
                    contacts_list.setAdapter(headerAdapter);
                }
            }
        });
        searchView.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Filtering runs only on the keyboard search action with non-empty text; returning
            // true consumes the action after the keyboard is hidden.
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
        // Scans every group's users off the main thread; a user who appears in several groups is
        // added once per group.
        Observable.fromCallable(() -> {
            List<UserSelectedItem> result = new ArrayList<>();
            if (contactsAdapters != null) {
                for (SpecialContactsAdapter adapter : contactsAdapters) {
                    if (adapter != null) {
                        for (UserSelectedItem item : adapter.getContactList()) {
                            String name = item.getUser().getName();
                            // A user matches when a non-empty name contains the keyword or the uid
                            // contains it, case-sensitively; e.g. keyword "10" matches uid "1001"
                            // whatever the name is.
                            if (!TextUtils.isEmpty(name) && name.contains(keyword) || item.getUser().getUid().contains(keyword)) {
                                result.add(item);
                            }
                        }
                    }
                }
            }
            return result;
        }).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new McObserver<List<UserSelectedItem>>(getContext()) {
                    @Override
                    public void onSuccess(List<UserSelectedItem> userSelectedItems) throws Exception {
                        // The results replace the search adapter's data and the list switches to
                        // searchHeaderAdapter, which keeps the search box on top; an empty result
                        // lets emptyLayout show state 3.
                        searchAdapter.setData(userSelectedItems);
                        contacts_list.setAdapter(searchHeaderAdapter);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    // Left empty, so a search failure is only logged by onFailed.
                    @Override
                    public void report(Context context, Throwable e) {
                    }
                }
        );
    }
}
