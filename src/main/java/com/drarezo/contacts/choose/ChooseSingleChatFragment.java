/*
 * Lets the user pick one chat partner from a short list of two users: the id that SidManager
 * derives from the intent's "sid", and the current MucSdk uid. Once the view exists, initView
 * wires the search box, the list and the click handling, then initData looks both users up off the
 * main thread and fills the adapter. Typing (debounced 500 ms) or pressing search filters the
 * loaded users by name. Tapping a row turns the user into a SelectedItem and hands it to the
 * environment as the result. The other chooser callbacks do nothing here.
 */
package com.drarezo.contacts.choose;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.drarezo.contacts.adapter.SingleChatChooseAdapter;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.McSearchView;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChooseSingleChatFragment extends McChooseFragment {
    RecyclerView index_list;
    McSearchView search_view;
    SingleChatChooseAdapter mAdapter;
    McEmptyLayout emptyLayout;
    List<OrganizationUser> datas = new ArrayList<>();

    @Override protected View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The view is inflated once and reused, so the views looked up on the first call stay
        // bound on later calls.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_single_chat_choose, group, false);
            index_list = (RecyclerView)fragmentView.findViewById(R.id.index_list);
            search_view = (McSearchView)fragmentView.findViewById(R.id.search_view);
        }
        return fragmentView;
    }

    @Override public void doOnViewCreated(View view, Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
        // initView must run before initData, because the initData subscriber calls
        // mAdapter.setData and mAdapter is only created in initView.
        initView();
        initData();

    }

    private void initData() {
        Bundle extras = env().context().getIntent().getExtras();
        // A missing sid defaults to "", which returns early and leaves the list empty.
        String sid = extras.getString("sid", "");
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        final String uid = MucSdk.uid();
        final String[] names = new String[] {SidManager.get().getToId(sid, "|"), uid};
        // The lookup runs on the io scheduler and the result arrives on the main thread.
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so a late result
        // does not touch a destroyed view.
        Observable.fromCallable(() -> {
            return Organization.getInstance(getActivity()).getUsersByIds(names);
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(userInfos -> {
                    hideTipsDialog();
                    // datas keeps the full, unfiltered result as the source that searchData
                    // filters.
                    datas = userInfos;
                    mAdapter.setData(userInfos);
                }, throwable -> {
                    hideTipsDialog();
                    MLog.e(throwable);
                });
    }

    /**
     * An empty key shows the whole list. Any other key keeps users whose name contains it,
     * case-sensitively: "an" matches "Jane" but not "ANNA". The key is also handed to the adapter
     * along with the filtered list.
     */
    private void searchData(String key) {
        List<OrganizationUser> searchdatas = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            searchdatas = datas;
        } else {
            if (datas != null && datas.size() > 0) {
                for (OrganizationUser user : datas) {
                    if (user.getName().contains(key)) {
                        searchdatas.add(user);
                    }
                }
            }
        }
        mAdapter.setKeyWord(key);
        mAdapter.setData(searchdatas);
    }

    private void initView() {
        search_view.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard. Returning false lets the
                // default editor handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    searchData(search_view.getEditText().getText().toString());
                }
                return false;
            }
        });
        // skipInitialValue stops a search from firing at subscription. debounce waits for a 500 ms
        // pause in typing. The handler reads the current text rather than the emitted value.
        RxTextView.textChanges(search_view.getEditText())
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override public void accept(CharSequence charSequence) throws Exception {
                        searchData(search_view.getEditText().getText().toString());
                    }
                });
        // Both the list and the full contents of datas are shown through mAdapter. Search replaces
        // the adapter's data and never changes datas.
        index_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new SingleChatChooseAdapter(getContext());
        index_list.setAdapter(mAdapter);
        mAdapter.setClickItemListener(new SingleChatChooseAdapter.OnClickItem() {
            @Override public void clickItem(OrganizationUser user) {
                SelectedItem selectedItem = userToItem(user);
                env().setResult(selectedItem);
            }
        });
        // The empty layout watches the list's adapter. Whenever it shows, it switches to state 3
        // with the no-result tip and hides its button, so the refresh text set here is not
        // displayed.
        emptyLayout = McEmptyLayout.bindTarget(index_list).bindAdapter(index_list.getAdapter());
        emptyLayout.setButtonText(R.string.p_search_click_to_refresh);
        emptyLayout.setOnShowListener((layout, state) -> {
            layout.setStateAppearance(3, R.string.p_search_no_result_tip,
                    R.drawable.mc_ic_empty_layout_no_result);
            layout.showButton(false);
        });
    }

    /**
     * Adapts an OrganizationUser to SelectedItem. The uid serves as both the unique key and the
     * avatar key, and empId serves as the sort key. Each getter reads the captured user when it is
     * called.
     */
    private SelectedItem userToItem(OrganizationUser user) {
        return new SelectedItem() {
            @Override public String sortId() {
                return user.getEmpId();
            }

            @Override public String appkey() {
                return user.getAppkey();
            }

            @Override public String uniqueKey() {
                return user.getUid();
            }

            @Override public String name() {
                return user.getName();
            }

            @Override public Object avatarKey() {
                return user.getUid();
            }

            @Override public boolean isUser() {
                return true;
            }

            @Override public int getGroupType() {
                return 0;
            }
        };


    }


    /**
     * Data loads in initData instead, so this hook and the following ones are left empty.
     */
    @Override
    public void fetchData() {

    }

    @Override
    public void notifyDataSetChanged() {

    }

    @Override
    public void notifyItemChange(SelectedItem item) {

    }

    @Override
    public void setMultiMode(boolean multiMode) {

    }
}
