/*
 * Shows a team's members for selection in one list. GroupMemberAdapter combines a search header,
 * an optional select-all row and the member rows. Arguments decide whether members are grouped by
 * letter (sticky headers plus a sidebar), whether managers are shown, and whether the group
 * assistant is included. fetchData loads the members on the chat pool and records the current
 * user's role, which, with the select handler, controls whether select-all is offered. It keeps
 * the loaded list as mMemberList, the source for keyword filtering and select-all. Check changes
 * go into the environment's selected set. Filtering hides select-all, the sidebar and the headers,
 * and clearing the keyword restores them. The adapters fetchData uses are created in
 * doOnViewCreated, so that must run first.
 */
package com.drarezo.contacts.choose;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.drarezo.contacts.adapter.GroupMemberAdapter;
import com.drarezo.contacts.adapter.GroupMemberItemListener;
import com.drarezo.contacts.adapter.MemberAdapter2;
import com.drarezo.contacts.adapter.OnItemClickListener;
import com.drarezo.contacts.adapter.SearchAdapter;
import com.drarezo.contacts.adapter.SelectAllAdapter;
import com.drarezo.contacts.choose.item.MemberSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.model.Member;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.bean.MemberUserLiveData;
import com.drarezo.session.widget.McSidebar;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.sticky.decoration.StickyRecyclerHeadersDecoration;
import com.branoro.utils.AppUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

public class GroupMemberFragment extends McChooseFragment {
    /**
     * Argument keys. newInstance sets only the team id and the assistant flag, so "groupBy" falls
     * back to true and "showManager" to false.
     */
    public static final String EXTRA_HAS_GROUP_ASSISTANT = "hasGroupAssistant";
    public static final String EXTRA_SHOW_MANAGER = "showManager";
    public static final String EXTRA_SHOW_BY_GROUP = "groupBy";
    public static final String EXTRA_TEAM_ID = "teamId";
    RecyclerView listView;
    McSidebar sidebar;
    TextView indexView;
    private String mTeamId;
    private List<MemberSelectedItem> mMemberList;
    private boolean mShowByGroup;
    private boolean mShowManager;
    /**
     * "3" is neither "1" nor "2". Until fetchData reads the real role, select-all is offered only
     * if the handler ignores manage power.
     */
    private String mRole = "3";
    private SearchAdapter mSearchAdapter;
    private SelectAllAdapter mSelectAllAdapter;
    private MemberAdapter2 mMemberAdapter;
    private GroupMemberAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private StickyRecyclerHeadersDecoration mDecoration;
    private McSearchView mSearchView; // 搜索View
    private McEmptyLayout mEmptyLayout;
    private boolean hasGroupAssistant = false;//是否显示群助手

    public static GroupMemberFragment newInstance(String teamId, boolean hasGroupAssistant) {
        GroupMemberFragment fragment = new GroupMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TEAM_ID, teamId);
        bundle.putBoolean(EXTRA_HAS_GROUP_ASSISTANT, hasGroupAssistant);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.p_contacts_fragement_group_member, group, false);
        listView = (RecyclerView)view.findViewById(R.id.list_view);
        indexView = (TextView)view.findViewById(R.id.index_view);
        sidebar = (McSidebar)view.findViewById(R.id.sidebar);
        return view;
    }

    @Override public void doOnViewCreated(View view, Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mTeamId = args.getString(EXTRA_TEAM_ID);
            // Grouping is on unless an argument turns it off.
            mShowByGroup = args.getBoolean(EXTRA_SHOW_BY_GROUP, true);
            mShowManager = args.getBoolean(EXTRA_SHOW_MANAGER, false);
            hasGroupAssistant = args.getBoolean(EXTRA_HAS_GROUP_ASSISTANT, false);
        }
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(mLinearLayoutManager);
        // The search view is inflated as a list item, not part of the layout. SearchAdapter shows
        // it as the first row, so it scrolls with the members.
        mSearchView = (McSearchView)LayoutInflater.from(listView.getContext()).inflate(R.layout.p_contacts_recycle_header_search, listView, false);
        mSearchView.setInputEnable(true);
        // The cursor is hidden once focus leaves the field, which the touch listener below causes
        // by clearing focus.
        mSearchView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mSearchView.getEditText().setCursorVisible(false);
                }
            }
        });
        RxTextView.textChanges(mSearchView.getEditText())
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // An empty keyword restores the full list and select-all. The decoration
                        // is re-added only when it is not already first, so it is never added
                        // twice. For example, clearing after a filter removed it adds it back,
                        // while clearing an unfiltered search leaves it alone.
                        if (TextUtils.isEmpty(charSequence)) {
                            mMemberAdapter.submitList(mMemberList);
                            if (mShowByGroup) {
                                if (listView.getItemDecorationCount() == 0 || listView.getItemDecorationAt(0) != mDecoration) {
                                    listView.addItemDecoration(mDecoration);
                                }
                                sidebar.setVisibility(View.VISIBLE);
                            }
                            mSelectAllAdapter.setVisible(supportSelectAllGroupMember());
                        } else {

                            // Any non-empty keyword goes to the background filter.
                            filterByKeyword(charSequence.toString());
                        }
                    }
                });
        mSearchAdapter = new SearchAdapter(mSearchView);
        mSelectAllAdapter = new SelectAllAdapter(env());
        mSelectAllAdapter.setVisible(supportSelectAllGroupMember());
        mMemberAdapter = new MemberAdapter2(env()) {
            // Runs after each submitted list is applied, so the sidebar letters always match the
            // rows on screen. Touching a letter scrolls to the first position of that section, and
            // a negative position is clamped to 0, the top.
            @Override public void onCurrentListChanged(
                    @NonNull List<MemberSelectedItem> previousList,
                    @NonNull List<MemberSelectedItem> currentList) {
                if (mShowByGroup) {
                    sidebar.setLetter(mAdapter.getSections());
                    sidebar.setDialog(indexView);
                    // 监听字母表的触摸
                    sidebar.setOnTouchingChangedListener(s -> {
                        int position = mAdapter.getPositionForSection(s.charAt(0));
                        mLinearLayoutManager.scrollToPositionWithOffset(Math.max(0, position), 0);
                    });
                }
            }
        };
        if (getActivity() != null) {
            // Uids already chosen come from the "hasChooseUids" intent extra and may be null when
            // it is absent.
            mMemberAdapter.setHasChooseUids(getActivity().getIntent().getStringArrayExtra("hasChooseUids"));
        }
        // Row order is search header, then the select-all row, then members.
        mAdapter = new GroupMemberAdapter(mSearchAdapter, mSelectAllAdapter, mMemberAdapter);
        if (mShowByGroup) {
            mDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
            // The header view is cast to TextView, and its text picks the sidebar letter to
            // highlight as headers stick while scrolling.
            mDecoration.setOnStickyHeaderChangedListener((headerView, headerPosition,
                    headerId) -> sidebar.setSelected(((TextView)headerView).getText().toString()));
            listView.addItemDecoration(mDecoration);
        }
        sidebar.setVisibility(mShowByGroup ? View.VISIBLE : View.GONE);
        mAdapter.setGroupMemberItemListener(new GroupMemberItemListener() {
            @Override public void onItemCheckChange(MemberAdapter2.MemberHolder holder,
                    MemberSelectedItem item, boolean isChecked) {
                if (env() != null) {
                    if (isChecked) {
                        env().addSelected(item);
                    } else {
                        env().removeSelected(item);
                    }
                }
                // After each single check change the select-all row re-evaluates its own state,
                // but only when select-all is offered.
                if (supportSelectAllGroupMember()) {
                    mSelectAllAdapter.checkSelectAll();
                }
            }

            @Override
            public void onItemSetting(MemberAdapter2.MemberHolder holder, MemberSelectedItem item) {
            }

            // Select-all adds each member that env().checkSelected accepts and that is not yet in
            // the selected set. Deselecting removes only items picked during this session. For
            // example, with original {A} and selected {A, B, C}, the removable set is {B, C}, so A
            // stays. With no original set, every selected member is removable. The removable set
            // is rebuilt for each member.
            @Override public void onSelectAllChanged(boolean isSelectAll) {
                for (MemberSelectedItem item : mMemberList) {
                    if (isSelectAll) {
                        if (env().checkSelected(item)
                            && !env().getSelectedItemSet().contains(item)) {
                            env().addSelected(item);
                        }
                    } else {
                        Set<SelectedItem> originalData;
                        if (env().getOriginalSelectedItemSet() != null) {
                            originalData = new HashSet<>(env().getSelectedItemSet());
                            originalData.removeAll(env().getOriginalSelectedItemSet());
                        }else{
                            originalData = env().getSelectedItemSet();
                        }
                        if (originalData.contains(item)) {
                            env().removeSelected(item);
                        }
                    }
                }
                // The "all" extra records the select-all state on the activity intent.
                // notifySelectAll then redraws the member rows.
                env().context().getIntent().putExtra("all", isSelectAll);
                mMemberAdapter.notifySelectAll();
            }

            @Override public void onItemDelete(MemberAdapter2.MemberHolder holder, MemberSelectedItem item) {
            }

            @Override public void onItemClick(@NonNull RecyclerView.ViewHolder holder,
                    MemberSelectedItem item) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, item);
                }
            }

        });
        if (mShowByGroup) {
            // The sidebar starts with "#" highlighted.
            sidebar.setSelected("#");
        }
        listView.setAdapter(mAdapter);
        mEmptyLayout = McEmptyLayout.bindTarget(listView);
        // When the member rows change, the empty layout shows state 0 if the search text is empty
        // and the no-result appearance otherwise. Its visibility follows the search adapter's item
        // count, not the member count.
        mMemberAdapter.registerAdapterDataObserver(new McEmptyLayout.SimpleAdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mSearchView.getEditText().length() == 0) {
                    mEmptyLayout.setState(0);
                } else {
                    mEmptyLayout.setStateAppearance(3,
                            R.string.p_search_no_result_tip,
                            R.drawable.p_search_no_result);
                }

                if (mSearchAdapter.getItemCount() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }
        });
        mEmptyLayout.requestShowTargetView();
        listView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // A touch anywhere except the search row hides the keyboard and clears focus.
                // Returning false lets the touch still reach the list items.
                if (rv.findChildViewUnder(e.getX(), e.getY()) != mSearchView) {
                    if (mSearchView.getEditText().isFocusable()) {
                        KeyboardUtils.hideSoftInput(rv);
                        mSearchView.getEditText().clearFocus();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Select-all needs an environment, a handler that supports it, and either a handler that
     * ignores manage power or role "1" or "2".
     */
    public boolean supportSelectAllGroupMember() {
        return env() != null && (env().getSelectHandler().ignoreManagePower() || "1".equals(
                mRole) || "2".equals(mRole))&&env().getSelectHandler().supportSelectAllGroupMember();
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * onItemClick forwards member clicks here, and with no listener they are ignored.
     */
    public void setOnMemberItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * When nothing is selected, the "all" flag is reset so a stale select-all state does not
     * survive.
     */
    @Override public void notifyDataSetChanged() {
        if (env() != null) {
            if (env().getSelectedItemSet().size() == 0) {
                env().context().getIntent().putExtra("all", false);
            }
        }
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChange(SelectedItem item) {
        mMemberAdapter.notifyItemChange(item);
    }

    /**
     * The flag is ignored: any call switches the member adapter to multiple mode. The null check
     * covers calls made before the view exists.
     */
    @Override
    public void setMultiMode(boolean multiMode) {
        if (mMemberAdapter != null) {
            mMemberAdapter.setMultiple();
        }
    }

    /**
     * Loading shows on subscribe. doOnNext runs on the main thread before onSuccess, so the role
     * and select-all visibility are set before the list is submitted. On success, "memberCount"
     * goes on the intent and updateUI is called with Bundle.EMPTY. onFailed shows a failure tip.
     * onFinal always hides the dialog and refreshes the options menu.
     */
    @Override public void fetchData() {
        MemberUserLiveData.fetch(requireContext(), mTeamId, false, mShowManager, hasGroupAssistant)
                .subscribeOn(AppUtil.chatPool())
                .doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(memberSelectedItems -> {
                    Member member = MemberUserLiveData.getCurrentMember();
                    if (member != null) {
                        mRole = member.getRole();
                        mSelectAllAdapter.setVisible(supportSelectAllGroupMember());
                        mMemberAdapter.setRole(member.getRole());
                    }
                })
                .subscribe(new McObserver<List<MemberSelectedItem>>(requireContext()) {
                    @Override
                    public void onSuccess(List<MemberSelectedItem> memberSelectedItems)
                            throws Exception {
                        // mMemberList is a read-only view of the loaded list. It stays null until
                        // the first successful load, and the filter and select-all handlers
                        // iterate it.
                        mMemberList = Collections.unmodifiableList(memberSelectedItems);
                        if (mSelectAllAdapter != null) {
                            mSelectAllAdapter.setData(memberSelectedItems);
                        }
                        mMemberAdapter.submitList(memberSelectedItems);
                        if (env() != null) {
                            env().getIntent().putExtra("memberCount", memberSelectedItems.size());
                            env().getSelectHandler().updateUI(Bundle.EMPTY);

                        }
                    }

                    @Override public void onFailed(Throwable e) {
                        showTips(3,
                                getString(R.string.mc_hit_get_team_member_failed));
                    }

                    @Override public void onFinal() {
                        hideTipsDialog();
                        if (getActivity() != null) {
                            requireActivity().invalidateOptionsMenu();
                        }
                    }

                    @Override public void report(Context context, Throwable e) {

                    }
                });
    }

    /**
     * Keeps members whose name or unique key contains the keyword, ignoring case: "li" matches the
     * name "Li Lei" or the key "lilei". The scan runs on the io scheduler. The result is shown on
     * the main thread with select-all, the sidebar and the sticky headers hidden until the keyword
     * is cleared.
     */
    private void filterByKeyword(String keyword) {
        Observable.fromCallable(() -> {
            List<MemberSelectedItem> filter = new ArrayList<>();
            for (MemberSelectedItem item : mMemberList) {
                if (StringsKt.contains(item.name(), keyword, true) || StringsKt.contains(
                        item.uniqueKey(), keyword, true)) {
                    filter.add(item);
                }
            }
            return filter;
        }).subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new McObserver<List<MemberSelectedItem>>(requireContext()) {
                @Override
                public void onSuccess(List<MemberSelectedItem> memberSelectedItems)
                        throws Exception {
                    mSelectAllAdapter.setVisible(false);
                    mMemberAdapter.submitList(memberSelectedItems);
                    if (mShowByGroup) {
                        sidebar.setVisibility(View.GONE);
                        listView.removeItemDecoration(mDecoration);
                    }
                }

                @Override public void onFailed(Throwable e) {
                    MLog.e(e);
                }

                @Override public void report(Context context, Throwable e) {

                }
            });
    }
}
