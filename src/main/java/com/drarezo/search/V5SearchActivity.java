/*
 * Runs a tabbed search screen. Text typed into the search view is debounced and sent to the result
 * fragment of the selected tab, and each keyword is saved in a per-user history that appears as
 * tappable chips. Launch extras choose which menu resource defines the tabs. The same extras can
 * turn the screen into a picker: picked items live in a SelectedAdapter shown in a bottom bar, and
 * they go back to the caller either through the view model or through the result intent. Fragments
 * reach the screen through the SearchEnv methods it implements, and user actions are sent to
 * TraceReport as behavior events.
 */
package com.drarezo.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.drarezo.base.BaseActivity;
import com.drarezo.contacts.adapter.SelectedAdapter;
import com.drarezo.contacts.choose.SelectedBottomDialogFragment;
import com.drarezo.contacts.choose.handler.SelectHandler;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.search.adapter.TabPagerAdapter;
import com.drarezo.search.fragment.SearchResultFragment;
import com.drarezo.session.activity.GroupNoticeActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.session.V5AidActivity;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McSearchView;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.PreferencesBean;
import com.branoro.bean.UserAppAccess;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class V5SearchActivity extends McBaseActivity implements SearchEnv {
    /**
     * Keys for launch extras. Only createTabMenu reads EXTRA_TYPE and EXTRA_MENU; onCreate and the
     * SearchEnv getters below read the rest.
     */
    private static final String EXTRA_TYPE = "type_extra";
    private static final String EXTRA_MENU = "menu_extra";
    public static final String EXTRA_SELECT = "select";
    public static final String EXTRA_TAB_POSITION = "tabPosition";
    public static final String EXTRA_HIDE_TAB_BAR = "hideTabBar";
    public static final String EXTRA_MULTI_SELECT = "isMulti";

    /**
     * 是否包含自己，默认不包含 {@code false}
     */
    public static final String EXTRA_CAN_CHOOSE_OWN = "canChooseOwn";
    public static final String EXTRA_MIN_SELECTED_COUNT = "mimSelectedCount";
    public static final String EXTRA_MAX_SELECTED_COUNT = "maxSelectedCount";
    public static final String EXTRA_SUPPORT_SEARCH_RECENT_SESSION = "supportSearchRecentSession";
    public static final String EXTRA_SHOW_SHORTCUT = "showShortcut";
    public static final String EXTRA_COME_FROM_TYPE = "comeFromType";
    public static final String EXTRA_MAX_VISIBLE_ITEM = "maxVisibleItem";
    public static final String EXTRA_SELECTED_ITEMS = "selectedItems";
    public static final String EXTRA_FINAL_SELECTED_ITEMS = "finalSelectedItems";
    public static final String SELECT_ACTION_TYPE = "selectActionType";


    /**
     * 全部
     */
    public static final int TYPE_ALL = 0;
    /**
     * 联系人
     */
    public static final int TYPE_CONTACTS = 1;
    /**
     * 部门
     */
    public static final int TYPE_DEPT = 1 << 1;
    /**
     * 群组
     */
    public static final int TYPE_GROUP = 1 << 2;

    /**
     * Search types are bit flags that callers may OR together in EXTRA_TYPE. createTabMenu masks
     * the value with TYPE_MASK and matches the whole combination, so CONTACTS | DEPT (1 | 2 = 3)
     * picks its own menu rather than the menu for either flag alone.
     */
    public static final int TYPE_APP_MISSION_CARD = 1 << 2;
    /**
     * 聊天记录
     */
    public static final int TYPE_CHAT_RECORD = 1 << 3;
    public static final int TYPE_APP = 1 << 4;


    public static final int TYPE_SUBSCRIPTION = 1 << 5;

    public static final int TYPE_MISSION_CARD = 1 << 6;

    public static final int TYPE_SUBSCRIPTIONS_MISSION_CARD = 1 << 7;

    /**
     * Every search call passes this as its page size and 0 as its start offset, so a new keyword
     * or tab always starts from the first page.
     */
    public static final int PAGE_SIZE = 15;

    /**
     * Cap on stored keywords. When a new keyword brings the list to 21 entries, addHistory drops
     * the last one, which is the oldest.
     */
    private static final int MAX_HISTORY_COUNT = 20;

    /**
     * Used twice: by the edit text's length filter, and as the clamp for the cursor position when
     * a history chip is tapped.
     */
    private static final int MAX_KEYWORD_LENGTH = 50;
    /**
     * 有掩码，如果 {@code type} 有扩展，改为 {@code type & TYPE_MASK} 即可
     */
    public static final int TYPE_MASK = 0xff;
    /**
     * Values for EXTRA_COME_FROM_TYPE. This screen checks only whether that extra is present,
     * which decides whether a search-bar click is reported.
     */
    public static final int TYPE_COME_FROM_MESSAGE = 1;
    public static final int TYPE_COME_FROM_CONTACTS = 1 << 1;
    public static final int TYPE_COME_FROM_ORGANIZATION = 1 << 2;
    public static final int TYPE_COME_FROM_WORKPLACE = 1 << 3;
    public static final int TYPE_COME_FROM_WORKPLACE_ALL_APP = 1 << 4;
    public static final int TYPE_COME_FROM_WORK_CENTER = 1 << 6;

    /**
     * View references bound once in onCreate. The bottom bar, count text, scale button, OK button
     * and selected list are wired up only when the screen is launched as a picker.
     */
    McSearchView searchView;
    TabLayout tabLayout;
    ViewPager pager;
    TextView label;
    TextView iconDescription;
    FlexboxLayout historyList;
    Group historyGroup;
    ConstraintLayout historyLayout;
    View shortcutLayout;
    View extLayout;
    TextView selectedCount;
    FrameLayout scaleButton;
    RecyclerView selectedList;
    McButton okBtn;
    View multipleBottomBar;

    /**
     * Shortcut entries that open fixed chat sessions or helper screens. Their container is visible
     * only when the launch intent sets EXTRA_SHOW_SHORTCUT.
     */
    View fileTransferBtn;
    View subscriptionBtn;
    View noticeBtn;
    View groupBtn;


    /**
     * Backs the horizontal list of picked items. It stays null unless selectable() is true, which
     * is why several SearchEnv methods check it before use.
     */
    private SelectedAdapter mSelectedAdapter;
    /**
     * Recent keywords, newest first. The list is mirrored as JSON in the last user's preferences
     * under user_search_history.
     */
    private List<String> mHistory = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Set through getSearchSelectHandler in picker mode; otherwise it stays null.
     */
    private SelectHandler mSelectHandler;

    /**
     * 初始选中
     */
    private Set<SelectedItem> originalSelectedItemSet;
    /**
     * A copy of the view model's read-only items taken at start. originalSelectedItemSet, by
     * contrast, is the view model's live set handed to the adapter. checkSelected rejects items
     * found in this copy, and getOriginalSelectedItemSet returns this copy.
     */
    private Set<SelectedItem> finalSelectedItemSet;
    /**
     * True only on a first launch. It is the negation of the stored show_first_search_guide flag,
     * which showGuideView then sets.
     */
    private boolean showGuide = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, V5SearchActivity.class));
    }

    /**
     * Same as start, but the shortcut entries are shown while the keyword is empty.
     */
    public static void startWithShortcut(Context context) {
        Intent intent = new Intent(context, V5SearchActivity.class);
        intent.putExtra(EXTRA_SHOW_SHORTCUT, true);
        context.startActivity(intent);
    }

    /**
     * Sets the tab menu directly. In createTabMenu, EXTRA_MENU takes priority over EXTRA_TYPE.
     */
    public static void searchGroup(Context context) {
        Intent intent = new Intent(context, V5SearchActivity.class);
        intent.putExtra(EXTRA_MENU, R.menu.p_search_menu_group);
        context.startActivity(intent);
    }

    public static void searchRemoteGroup(Context context) {
        Intent intent = new Intent(context, V5SearchActivity.class);
        intent.putExtra(EXTRA_MENU, R.menu.p_search_menu_remote_group);
        context.startActivity(intent);
    }

    @Override
    public void recreate() {
        // Before the activity is rebuilt, the pager's adapter is detached and the fragment back
        // stack is popped. A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and the
        // Immediate variant does it at once, before super.recreate() runs.
        if (pager != null) {
            pager.setAdapter(null);
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        super.recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_search_activity_index);
        searchView = (McSearchView) findViewById(R.id.search_view);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);
        label = (TextView) findViewById(R.id.label);
        iconDescription = (TextView) findViewById(R.id.icon_description);
        historyList = (FlexboxLayout) findViewById(R.id.history_list);
        historyGroup = (Group) findViewById(R.id.history_group);
        historyLayout = (ConstraintLayout) findViewById(R.id.history_layout);
        shortcutLayout = findViewById(R.id.shortcut_layout);
        extLayout = findViewById(R.id.ext_layout);
        selectedCount = (TextView) findViewById(R.id.selected_count);
        scaleButton = (FrameLayout) findViewById(R.id.scale_button);
        selectedList = (RecyclerView) findViewById(R.id.selected_list);
        okBtn = (McButton) findViewById(R.id.ok_btn);
        multipleBottomBar = findViewById(R.id.multiple_bottom_bar);
        fileTransferBtn = findViewById(R.id.file_transfer_btn);
        subscriptionBtn = findViewById(R.id.subscription_btn);
        noticeBtn = findViewById(R.id.notice_btn);
        groupBtn = findViewById(R.id.group_btn);

        // Read before showGuideView writes the flag, so this instance still sees a first launch as
        // true.
        showGuide = !ConfigBean.getInstance().getBoolean("show_first_search_guide");
        // Picker mode. The adapter works directly on the view model's live selection set, while
        // finalSelectedItemSet is a separate LinkedHashSet copy of the read-only items, so later
        // edits to the live set do not change it.
        if (selectable()) {
            mSelectHandler = getSearchSelectHandler();
            multipleBottomBar.setVisibility(isMultiple() ? View.VISIBLE : View.GONE);
            originalSelectedItemSet = getViewModel().getSelectedItems();
            finalSelectedItemSet = new LinkedHashSet<>(getViewModel().getReadOnlySelectedItems());
            mSelectedAdapter = new SelectedAdapter(this, originalSelectedItemSet);
            mSelectedAdapter.showFileTransfer(supportFileTransfer());
            selectedList.setAdapter(mSelectedAdapter);
            // A horizontal list with reverse layout and stack-from-end, so the items fill from the
            // end edge of the bar.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);
            selectedList.setLayoutManager(linearLayoutManager);
            selectedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Image loading is paused while a fling is settling and resumed in any other
                    // scroll state, so images are not fetched mid-fling.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        Glide.with(recyclerView.getContext()).pauseRequests();
                    } else {
                        Glide.with(recyclerView.getContext()).resumeRequests();
                    }
                }
            });
            // Insertions and removals are routed to onChanged, so any adapter change refreshes the
            // count text and the enabled state of the OK button.
            mSelectedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateBottomBar();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            });

            okBtn.setOnClickListener(v -> {
                Intent intent = new Intent();
                // The chosen items go into the result only if the caller passed
                // EXTRA_SELECTED_ITEMS. Otherwise the caller gets RESULT_OK with an empty intent.
                if (getIntent().hasExtra(EXTRA_SELECTED_ITEMS)) {
                    intent.putExtra(EXTRA_SELECTED_ITEMS, new ArrayList<>(getSelectedItemSet()));
                }
                setResult(RESULT_OK, intent);
                finish();
            });
            scaleButton.setOnClickListener(v -> showSelected());
            // The first count uses the adapter's item count. Later refreshes in updateBottomBar
            // use totalCount() instead, which lets the select handler decide how the set is
            // counted.
            selectedCount.setText(String.format(Locale.getDefault(), getString(R.string.p_contacts_choose_count), mSelectedAdapter.getItemCount(), maxSelectedCount()));
        }

        searchView.setInputEnable(true);
        searchView.showCancelButton(true);
        // The length filter truncates anything beyond MAX_KEYWORD_LENGTH characters, including
        // pasted text.
        searchView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_KEYWORD_LENGTH)});
        searchView.setOnCancelListener(v -> onBackPressed());
        searchView.getEditText().setOnClickListener(v -> searchBarClickReport());
        searchView.setOnClearListener(new McSearchView.OnClearListener() {
            @Override
            public void onClear(View v) {
            }
        });
        // Reacts at once, before any debounce. An empty field shows the ext layout, clears every
        // fragment's results and hides the pager; any text does the opposite. RxBinding emits the
        // current text on subscribe, so the empty start state is also set here.
        RxTextView.afterTextChangeEvents(searchView.getEditText()).subscribe(event -> {
            shortcutLayout.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_SHORTCUT, false) ? View.VISIBLE : View.GONE);
            extLayout.setVisibility(event.view().length() == 0 ? View.VISIBLE : View.GONE);
            if (event.view().length() == 0) {
                if (pagerAdapter != null) {
                    // Reads keys 0 to size-1 from the sparse array and skips any that are missing,
                    // which assumes the fragments are keyed by page position.
                    for (int i = 0; i < pagerAdapter.getFragmentArrayMap().size(); i++) {
                        SearchResultFragment fragment = pagerAdapter.getFragmentArrayMap().get(i);
                        if (fragment != null)
                            fragment.clearData();
                    }
                }
                // INVISIBLE rather than GONE, so the pager keeps its space in the layout while
                // hidden.
                pager.setVisibility(View.INVISIBLE);
            } else {
                pager.setVisibility(View.VISIBLE);
            }
        });


        // A search runs only after 500 ms without typing; typing "abc" quickly gives one search
        // for "abc". debounce emits on a background scheduler, so the result is moved back to the
        // main thread. There the keyword is added to history and the selected tab searches from
        // offset 0. Empty text is skipped.
        RxTextView.textChanges(searchView.getEditText()).debounce(500, TimeUnit.MILLISECONDS)
                .compose(this.<CharSequence>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((CharSequence s) -> {
                    if (!TextUtils.isEmpty(s)) {
                        addHistory();
                        getSelectedFragment().search(PAGE_SIZE, 0, true);
                    }
                });
        // A slower stream fires 2 s after typing stops. On the main thread it checks every tab's
        // converge adapter and reports "success" as soon as one has rows, or "none" if none do.
        RxTextView.textChanges(searchView.getEditText()).debounce(2000, TimeUnit.MILLISECONDS)
                .compose(this.<CharSequence>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((CharSequence s) -> {
                    if (!TextUtils.isEmpty(s)) {
                        boolean hasSearchResult = false;

                        for (int i = 0; i < pagerAdapter.getCount(); i++) {
                            SearchResultFragment<?> fragment = pagerAdapter.getItem(i);
                            if (fragment.getConvergeAdapter(this) != null && fragment.getConvergeAdapter(this).getItemCount() > 0) {
                                hasSearchResult = true;
                                break;
                            }
                        }
                        if (hasSearchResult) {
                            reportSearchResult("success");
                        } else {
                            reportSearchResult("none");
                        }
                    }
                });
        Menu menu = createTabMenu();
        // The tab bar's parent is hidden when the menu has only one item. With three or fewer
        // items the tabs use fixed mode; otherwise the layout's own mode is kept.
        pagerAdapter = new TabPagerAdapter(getActivity(), menu);
        ((View) tabLayout.getParent()).setVisibility(menu.size() > 1 ? View.VISIBLE : View.GONE);
        pager.setAdapter(pagerAdapter);
        if (menu.size() <= 3)
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // An offscreen limit equal to the page count keeps every tab's fragment alive, so each tab
        // keeps its results while the user switches tabs.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(pager);
        iconDescription.setOnClickListener(v -> clearHistory());

        // Starting tab comes from EXTRA_TAB_POSITION and defaults to the first. It is set after
        // setupWithViewPager so the tab strip follows the pager.
        int index = getIntent().getIntExtra(EXTRA_TAB_POSITION, 0);
        pager.setCurrentItem(index);

        // Hides only the tab strip; the pager still opens on the requested page.
        if (getIntent().getBooleanExtra(EXTRA_HIDE_TAB_BAR, false)) {
            tabLayout.setVisibility(View.GONE);
        }

        // The listener is added after the starting page is set, so opening on a given tab neither
        // triggers a search nor sends a tab-switch report.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs with a keyword present reruns the search in the new tab from
                // offset 0. It passes false where a typed search passes true.
                if (searchView.getEditText().length() > 0) {
                    getSelectedFragment().search(PAGE_SIZE, 0, false);
                }
                tabSwitchReport(getCurrentTab());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        getSearchHistory();
        showGuideView();

        // Each shortcut opens its target first, then sends a click event whose content, element id
        // and unique id identify that button.
        fileTransferBtn.setOnClickListener(v -> {
            clickFileTransfer();
            buttonClickReport("文件传输助手", "click_button_filetransfer", "30000012");
        });
        subscriptionBtn.setOnClickListener(v -> {
            clickSubscriptAid();
            buttonClickReport("服务号助手", "click_button_subscription", "30000013");
        });
        noticeBtn.setOnClickListener(v -> {
            clickGroupNotice();
            buttonClickReport("群通知", "click_button_group_notice", "30000014");
        });
        groupBtn.setOnClickListener(v -> {
            clickGroupAid();
            buttonClickReport("群助手", "click_button_groupaide", "30000015");
        });
    }

    private void clickFileTransfer() {
        // Does nothing unless the IM SDK can log in. The session id pairs the user's uid with
        // itself, joined by the configured delimiter; for uid u1 it is "u1" + delimiter + "u1".
        if (!MucSdk.canLogin()) {
            return;
        }
        String sid = MucSdk.uid() + BuildConfigHelper.sidDelimiter() + MucSdk.uid();
        V5ChatActivity.intent(getActivity())
                .sid(sid)
                .name(getString(R.string.p_contacts_file_transfer))
                .appkey(MucSdk.appKey())
                .rollback(1)
                .uid(MucSdk.uid())
                .start();
    }

    private void clickSubscriptAid() {
        // Opens the same V5AidActivity as clickGroupAid, but with type 2 instead of 1.
        Intent intent = new Intent(getActivity(), V5AidActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    private void clickGroupNotice() {
        // The notice session is looked up on an I/O thread by "team|" plus the user's uid. If none
        // is stored, a session holding only that sid is built so the notice screen can still be
        // opened with it. Errors are only logged.
        Observable.fromCallable(() -> {
            String sid = "team|" + MucSdk.uid();
            IMSession session = SessionManager.get().query(sid);
            if (session == null) {
                session = IMSession.builder().sid(sid).build();
            }
            return session;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<IMSession>() {
                    @Override
                    public void accept(IMSession session) throws Exception {
                        GroupNoticeActivity.intent(getActivity())
                                .sid(session.getSid())
                                .start();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e("Click group notice error:" + throwable.getMessage());
                    }
                });
    }


    private void clickGroupAid() {
        Intent intent = new Intent(getActivity(), V5AidActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }


    @Override
    public void setResultForMulti() {
        // Routes the SearchEnv request through the OK button, so it returns exactly the result a
        // tap would.
        okBtn.performClick();
    }

    private void showGuideView() {
        // Continues only on a first launch. The flag is saved right away so later launches return
        // here, and the layout listener removes itself on its first pass.
        if (!showGuide) return;
        ConfigBean.getInstance().config("show_first_search_guide", true, true);
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on; older releases need the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                }
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the window hides the soft keyboard before it is dispatched as usual.
        KeyboardUtils.hideSoftInput(this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Leaving multi-select by going back reports RESULT_CANCELED to the caller.
        if (isMultiple())
            setResult(RESULT_CANCELED);

        super.onBackPressed();
    }

    private void updateBottomBar() {
        // Fills the two numbers in p_contacts_choose_count with totalCount() and
        // maxSelectedCount(), for example 3 and 50. OK is enabled according to isEnableConfirm.
        selectedCount.setText(String.format(Locale.getDefault(), getString(R.string.p_contacts_choose_count), totalCount(), maxSelectedCount()));
        okBtn.setEnabled(isEnableConfirm());
    }

    private void getSearchHistory() {
        // Checks now whether the in-memory list is empty; only then is the stored JSON read, on an
        // I/O thread, before the UI refresh on the main thread. A missing or empty string, such as
        // the "" written by clearHistory, leaves the list as it is. A parse error reaches onFailed
        // and is only logged.
        Observable.just(mHistory == null || mHistory.isEmpty())
                .doOnNext(input -> {
                    if (input) {
                        String json = PreferencesBean.getInstance().getUserPreferences(MxApplication.getInstance().getLastUid())
                                .getString("user_search_history", null);
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        // The TypeToken keeps the generic element type, so Gson builds an
                        // ArrayList of String rather than a raw list.
                        mHistory = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                        }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new McObserver<Boolean>(getContext()) {
                    @Override
                    public void onSuccess(Boolean aBoolean) throws Exception {
                        refreshHistoryUI();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }
                });
    }

    private void refreshHistoryUI() {
        fillFlexLayout();
        // The constraints are cloned from the current layout so only the history group's
        // visibility changes. beginDelayedTransition must run before applyTo so the change
        // animates from the old state.
        ConstraintSet set = new ConstraintSet();
        set.clone(historyLayout);
        set.setVisibility(R.id.history_group, View.VISIBLE);
        label.setText(R.string.p_search_history);
        TransitionManager.beginDelayedTransition(historyLayout);
        set.applyTo(historyLayout);
    }

    private SearchResultFragment getSelectedFragment() {
        // Uses the tab strip's selected position, which setupWithViewPager keeps in step with the
        // pager.
        return pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
    }

    public void addHistory() {
        // Moves the current keyword to the front. An equal entry is removed first so no keyword
        // appears twice; if the list then reaches 21 entries, the one at index 20 is dropped. The
        // list is saved as JSON for the last uid and the chips are rebuilt. Callers pass only
        // non-empty text.
        String text = searchView.getEditText().getText().toString();
        mHistory.remove(text);
        mHistory.add(0, text);
        if (mHistory.size() > MAX_HISTORY_COUNT)
            mHistory.remove(MAX_HISTORY_COUNT);
        PreferencesBean.getInstance().getUserPreferences(getAppContext().getLastUid()).edit()
                .putString("user_search_history", new Gson().toJson(mHistory)).apply();
        refreshHistoryUI();
    }

    private void clearHistory() {
        mHistory.clear();
        refreshHistoryUI();
        // Stores an empty string rather than removing the key; getSearchHistory reads that as "no
        // history".
        PreferencesBean.getInstance().getUserPreferences(getAppContext().getLastUid()).edit()
                .putString("user_search_history", "").apply();
    }

    private void fillFlexLayout() {
        // Rebuilds the chips from scratch. With no history it shows a single centred line, 76 dp
        // tall with 16 dp top padding, instead of chips.
        historyList.removeAllViews();
        if (mHistory == null || mHistory.isEmpty()) {
            TextView textView = new TextView(this);
            textView.setText(getString(com.drarezo.mobile.sdk.R.string.p_search_has_not_history));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(getResources().getColor(com.drarezo.mobile.sdk.R.color.mc_common_t6));
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(this, 76));
            textView.setPadding(0, SizeUtils.dp2px(this, 16), 0, 0);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            historyList.addView(textView, layoutParams);
        }else {
            int size = mHistory.size();
            for (int i = 0; i < size; i++) {
                // All children were removed above, so getChildAt finds nothing at each index and a
                // new chip in SearchChipStyle is added for every entry.
                TextView child = (TextView) historyList.getChildAt(i);
                if (child == null) {
                    child = new TextView(new ContextThemeWrapper(getContext(), com.drarezo.mobile.sdk.R.style.SearchChipStyle));
                    historyList.addView(child);
                }
                child.setText(mHistory.get(i));
                // Tapping a chip puts its text back in the field, which starts the debounced
                // search. It also moves the keyword to the front of history and reports the tap
                // with the keyword as ext_info.
                child.setOnClickListener(v -> {
                    CharSequence text = ((TextView) v).getText();
                    searchView.getEditText().setText(text);
                    // Places the cursor at the end of the text, clamped to the same cap the length
                    // filter enforces.
                    searchView.getEditText().setSelection(Math.min(text.length(), MAX_KEYWORD_LENGTH));
                    addHistory();

                    Bundle bundle = new Bundle();
                    bundle.putString("module_name1","基础服务");
                    bundle.putString("module_name2","搜索");
                    bundle.putString("page_name","搜索");
                    bundle.putString("element_content","搜索历史");
                    bundle.putString("unique_id","30000016");
                    bundle.putString("page_eng_name","page_search");
                    bundle.putString("object_type","tab");
                    bundle.putString("object_name",getCurrentTab());
                    bundle.putString("ext_info", text.toString());
                    bundle.putString("element_id","click_label_hist_words");
                    TraceReport.report("user_behavior_event", bundle);
                });
            }
        }

    }

    @Override
    public String getKeyword() {
        // Returns the raw field text, untrimmed.
        return searchView.getEditText().getText().toString();
    }

    @Override
    public SparseArray<SearchResultFragment> getFragmentArrayMap() {
        return pagerAdapter.getFragmentArrayMap();
    }

    @Override
    public void setCurrentTab(int position) {
        pager.setCurrentItem(position);
    }

    public String getCurrentTab() {
        // Picks the label by pager position, not by what the inflated menu holds, using a fixed
        // order of seven tabs. Any other position gives an empty string.
        int currentType = pager.getCurrentItem();
        String tab = "";
        switch (currentType) {
            case 0:
                tab = "全部";
                break;
            case 1:
                tab = "联系人";
                break;
            case 2:
                tab = "部门";
                break;
            case 3:
                tab = "群组";
                break;
            case 4:
                tab = "聊天记录";
                break;
            case 5:
                tab = "服务号";
                break;
            case 6:
                tab = "应用";
                break;
            default:

                break;
        }
        return tab;
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    public BaseActivity context() {
        return this;
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    @Override
    public boolean isSupportFontScale() {
        return true;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public String from() {
        return null;
    }

    @Override
    public boolean selectable() {
        // Picker mode is on only when the launch intent sets EXTRA_SELECT to true.
        return getIntent().getBooleanExtra(EXTRA_SELECT, false);
    }

    @Override
    public boolean isMultiple() {
        return getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, false);
    }

    @Override
    public void addSelected(SelectedItem item) {
        // The interface default records the item first. Then the adapter, if it exists, gets the
        // item, and every page refreshes so its selection marks match.
        SearchEnv.super.addSelected(item);
        if (mSelectedAdapter != null)
            mSelectedAdapter.addSelectedItem(item);
        SparseArray<SearchResultFragment> array = getFragmentArrayMap();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                array.valueAt(i).notifyDataSetChange();
            }
        }
    }

    @Override
    public void removeSelected(SelectedItem item) {
        // Unlike addSelected, removal also refreshes the bottom bar directly before every page is
        // refreshed.
        SearchEnv.super.removeSelected(item);
        if (mSelectedAdapter != null)
            mSelectedAdapter.removeSelectedItem(item);
        updateBottomBar();

        SparseArray<SearchResultFragment> array = getFragmentArrayMap();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                array.valueAt(i).notifyDataSetChange();
            }
        }
    }

    @Override
    public int getSelectedItemTotalCount(boolean countSelectedOrigin) {
        // Returns 0 outside picker mode, where there is no adapter.
        if (mSelectedAdapter != null) {
            return mSelectedAdapter.getSelectedItemTotalCount(countSelectedOrigin);
        }
        return 0;
    }

    @Override
    public Set<SelectedItem> getSelectedItemSet() {
        return mSelectedAdapter.getSelectedItemSet();
    }

    @Override
    public Set<SelectedItem> getOriginalSelectedItemSet() {
        // Returns the read-only copy taken at start, not the live originalSelectedItemSet.
        return finalSelectedItemSet;
    }

    @Override
    public boolean checkSelected(SelectedItem item) {
        // An item passes only if the select handler accepts it and, unless origin items are
        // removable, it is not in the read-only copy. In picker mode canRemoveOrigin is false, so
        // an item given as read-only at launch always fails.
        return mSelectHandler.checkSelect(item) && (canRemoveOrigin() || !finalSelectedItemSet.contains(item));
    }

    @Override
    public boolean canRemoveOrigin() {
        // True only when no read-only copy exists, which is the case outside picker mode.
        return finalSelectedItemSet == null;
    }

    @Override
    public void showSelected() {
        SelectedBottomDialogFragment.newInstance(this)
                .show(getSupportFragmentManager());
    }

    @Override
    public void clearSelected() {
        // Empties the adapter's selection if there is one, then refreshes every page.
        if (mSelectedAdapter != null)
            mSelectedAdapter.clear();
        SparseArray<SearchResultFragment> array = getFragmentArrayMap();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                array.valueAt(i).notifyDataSetChange();
            }
        }
    }

    @Override
    public boolean canChooseOwn() {
        return getIntent().getBooleanExtra(EXTRA_CAN_CHOOSE_OWN, false);
    }

    @Override
    public int minSelectedCount() {
        return getIntent().getIntExtra(EXTRA_MIN_SELECTED_COUNT, 0);
    }

    @Override
    public int maxSelectedCount() {
        // Without the extra, the limit falls back to UserAppAccess.getGroupLimit().
        return getIntent().getIntExtra(EXTRA_MAX_SELECTED_COUNT, UserAppAccess.getGroupLimit());
    }

    @Override
    public int totalCount() {
        // Returns 0 without an adapter. Otherwise it passes the handler's useSelectedSetCount flag
        // to the adapter's count.
        if (mSelectedAdapter == null) {
            return 0;
        }
        return mSelectedAdapter.getSelectedItemTotalCount(mSelectHandler.useSelectedSetCount());
    }

    @Override
    public boolean onlySelectUser() {
        // False whenever no handler exists, which includes every launch outside picker mode.
        return mSelectHandler != null && mSelectHandler.onlySelectUser();
    }

    @Override
    public void notifyItemChange(SelectedItem item) {
        // Refreshes only the visible tab, unlike addSelected, which refreshes every page.
        getSelectedFragment().notifyDataSetChange();
    }

    @Override
    public void setResult(SelectedItem item) {
        Intent intent = new Intent();
        // Multi-select adds the item to the view model and single-select replaces the selection
        // there. Either way the caller gets RESULT_OK with an empty intent and reads the choice
        // from the view model.
        if (isMultiple()) {
            getViewModel().addSelectedItem(item);
        } else {
            getViewModel().replaceSelectedItem(item);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private Menu createTabMenu() {
        int resMenu = R.menu.p_search_menu_tab;

        // EXTRA_MENU wins. Otherwise EXTRA_TYPE is masked with TYPE_MASK; for example 0x103 & 0xff
        // = 3 = CONTACTS | DEPT gives the contacts-and-department menu. 0, any combination not
        // listed, and the absence of both extras all keep the full tab menu.
        if (getIntent().hasExtra(EXTRA_MENU)) {
            resMenu = getIntent().getIntExtra(EXTRA_MENU, R.menu.p_search_menu_tab);
        } else if (getIntent().hasExtra(EXTRA_TYPE)) {
            int type = getIntent().getIntExtra(EXTRA_TYPE, -1) & TYPE_MASK;
            switch (type) {
                case TYPE_ALL:
                default:
                    ;
                    break;
                case TYPE_CONTACTS:
                    resMenu = R.menu.p_search_menu_contacts;
                    break;
                case TYPE_DEPT:
                    resMenu = R.menu.p_search_menu_dept;
                    break;
                case TYPE_CONTACTS | TYPE_DEPT:
                    resMenu = R.menu.p_search_menu_contacts_and_dept;
                    break;
                case TYPE_APP_MISSION_CARD:
                    resMenu = R.menu.p_search_app_menu_mission_card;
                    break;
                case TYPE_CONTACTS | TYPE_GROUP:
                    resMenu = R.menu.p_search_menu_contacts_and_group;
                    break;
                case TYPE_APP:
                    resMenu = R.menu.p_search_menu_app;
                    break;
                case TYPE_SUBSCRIPTION:
                    resMenu = R.menu.p_search_menu_suscriptions;
                    break;
                case TYPE_MISSION_CARD:
                    resMenu = R.menu.p_search_menu_mission_card;
                    break;
                case TYPE_SUBSCRIPTIONS_MISSION_CARD:
                    resMenu = R.menu.p_search_sub_menu_mission_card;
                    break;
            }
        }
        MenuBuilder menuBuilder = new MenuBuilder(this);
        // Inflated into a standalone MenuBuilder because this screen has no action bar. Its items
        // feed TabPagerAdapter, and its size decides whether the tab bar is shown.
        getMenuInflater().inflate(resMenu, menuBuilder);
        return menuBuilder;
    }

    public SelectHandler getSearchSelectHandler() {
        // Created on first use from getSelectHandler and cached, so onCreate and later calls share
        // one handler.
        if (mSelectHandler == null) {
            mSelectHandler = getSelectHandler();
        }
        return mSelectHandler;
    }

    @Override
    public int getActionType() {
        return getIntent().getIntExtra(SELECT_ACTION_TYPE, 0);
    }

    /**
     * Builds the launch intent through chained setters. Call get() for the intent itself, or
     * start() to launch it from the constructor's context.
     */
    public static class IntentBuilder {

        private final Intent intent;
        private final Context context;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, V5SearchActivity.class);
            // When built from an activity, all of that activity's extras are copied first. Options
            // the caller was launched with, such as EXTRA_SELECT, therefore carry over unless a
            // builder call overwrites the same key.
            if (context instanceof Activity) {
                Bundle extras = ((Activity) context).getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
            }
        }

        public IntentBuilder finalSelectedItems(ArrayList<SelectedItem> selectedItems) {
            intent.putExtra(EXTRA_FINAL_SELECTED_ITEMS, selectedItems);
            return this;
        }

        /**
         * 初始选中
         *
         * @param selectedItems 初始选中
         */
        public IntentBuilder selectedItems(ArrayList<SelectedItem> selectedItems) {
            // The OK button checks this same key: only when it is present does the result carry
            // the chosen items back.
            intent.putExtra(EXTRA_SELECTED_ITEMS, selectedItems);
            return this;
        }

        public IntentBuilder toSelect() {
            // Turns on picker mode, which enables the bottom bar, the selection sets and the
            // select handler in onCreate.
            intent.putExtra(EXTRA_SELECT, true);
            return this;
        }

        public IntentBuilder type(int type) {
            intent.putExtra(EXTRA_TYPE, type);
            return this;
        }

        public IntentBuilder canChooseOwn(boolean canChooseOwn) {
            intent.putExtra(EXTRA_CAN_CHOOSE_OWN, canChooseOwn);
            return this;
        }

        public IntentBuilder minSelectedCount(int minSelectedCount) {
            intent.putExtra(EXTRA_MIN_SELECTED_COUNT, minSelectedCount);
            return this;
        }

        public IntentBuilder maxSelectedCount(int maxSelectedCount) {
            intent.putExtra(EXTRA_MAX_SELECTED_COUNT, maxSelectedCount);
            return this;
        }

        public IntentBuilder selectActionType(int selectActionType) {
            intent.putExtra(SELECT_ACTION_TYPE, selectActionType);
            return this;
        }

        public IntentBuilder tabPosition(int position) {
            intent.putExtra(EXTRA_TAB_POSITION, position);
            return this;
        }

        public IntentBuilder hideTabBar(boolean hide) {
            intent.putExtra(EXTRA_HIDE_TAB_BAR, hide);
            return this;
        }

        public IntentBuilder multiSelect(boolean isMulti) {
            intent.putExtra(EXTRA_MULTI_SELECT, isMulti);
            return this;
        }

        public IntentBuilder showShortcut(boolean show) {
            intent.putExtra(EXTRA_SHOW_SHORTCUT, show);
            return this;
        }

        /**
         * 入口
         */
        public IntentBuilder comeFromType(int comeFromType) {
            intent.putExtra(EXTRA_COME_FROM_TYPE, comeFromType);
            return this;
        }

        public IntentBuilder maxVisibleCount(int count) {
            intent.putExtra(EXTRA_MAX_VISIBLE_ITEM, count);
            return this;
        }

        public IntentBuilder supportSearchRecentSession(boolean supportSearchRecentSession) {
            intent.putExtra(EXTRA_SUPPORT_SEARCH_RECENT_SESSION, supportSearchRecentSession);
            return this;
        }

        public Intent get() {
            return intent;
        }

        public void start() {
            context.startActivity(intent);
        }
    }

    /**
     * Sends one behavior event for a shortcut tap. The fixed keys place it on the search page, and
     * the arguments name the button.
     */
    private void buttonClickReport(String elementContent,String elementId,String uniqueId) {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "基础服务");
        bundle.putString("module_name2", "搜索");
        bundle.putString("page_name", "搜索");
        bundle.putString("element_content", elementContent);
        bundle.putString("element_id", elementId);
        bundle.putString("unique_id", uniqueId);
        bundle.putString("page_eng_name", "page_search");
        bundle.putString("object_type", "tab");
        TraceReport.report("user_behavior_event", bundle);
    }


    private void searchBarClickReport() {
        // Reported only when a launch source was passed. The object name comes from the pager
        // position, in the same fixed order getCurrentTab uses.
        if (getIntent().hasExtra(EXTRA_COME_FROM_TYPE)) {
            int from = getIntent().getIntExtra(EXTRA_COME_FROM_TYPE, -1);

            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "基础服务");
            bundle.putString("module_name2", "搜索");
            bundle.putString("page_name", "搜索");
            bundle.putString("element_id", "click_input_search");
            bundle.putString("element_content", "点击搜索框");
            bundle.putString("unique_id", "30000010");
            bundle.putString("object_type", "tab");
            bundle.putString("page_eng_name", "page_search");
            switch (pager.getCurrentItem()) {
                case 0:
                    bundle.putString("object_name", "全部");
                    break;
                case 1:
                    bundle.putString("object_name", "联系人");
                    break;
                case 2:
                    bundle.putString("object_name", "部门");
                    break;
                case 3:
                    bundle.putString("object_name", "群组");
                    break;
                case 4:
                    bundle.putString("object_name", "聊天记录");
                    break;
                case 5:
                    bundle.putString("object_name", "服务号");
                    break;
                case 6:
                    bundle.putString("object_name", "应用");
                    break;
                default:

                    break;
            }
            TraceReport.report("user_behavior_event", bundle);
        }
    }

    /**
     * Sent on every page change, with the label of the newly selected tab as object_name.
     */
    private void tabSwitchReport(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "基础服务");
        bundle.putString("module_name2", "搜索");
        bundle.putString("element_id", "click_input_search");
        bundle.putString("element_content", "点击搜索框");

        bundle.putString("object_name", text);
        bundle.putString("page_name", "搜索");
        bundle.putString("object_type", "tab");
        bundle.putString("unique_id", "30000010");
        bundle.putString("page_eng_name", "page_search");

        TraceReport.report("user_behavior_event", bundle);
    }

    /**
     * Called by the slow debounce stream with "success" or "none" as ext_info, and tagged with
     * whatever tab is current when it runs.
     */
    private void reportSearchResult(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "基础服务");
        bundle.putString("module_name2", "搜索");
        bundle.putString("element_id", "display_result_search");
        bundle.putString("element_content", "搜索结果返回");
        switch (pager.getCurrentItem()) {
            case 0:
                bundle.putString("object_name", "全部");
                break;
            case 1:
                bundle.putString("object_name", "联系人");
                break;
            case 2:
                bundle.putString("object_name", "部门");
                break;
            case 3:
                bundle.putString("object_name", "群组");
                break;
            case 4:
                bundle.putString("object_name", "聊天记录");
                break;
            case 5:
                bundle.putString("object_name", "服务号");
                break;
            case 6:
                bundle.putString("object_name", "应用");
                break;
            default:
                break;
        }
        bundle.putString("object_type", "tab");
        bundle.putString("ext_info", tag);
        bundle.putString("unique_id", "30000017");
        bundle.putString("page_eng_name", "page_search");
        bundle.putString("page_name", "搜索");
        TraceReport.report("user_behavior_event", bundle);
    }


}
