/*
 * Runs a search screen for picking people, groups and departments, with a tabbed pager of result
 * fragments, a chip list of recent queries and a bottom bar showing the current selection.
 * onCreate copies selection limits from the launch intent into the shared view model, wires the
 * search box to show history or results, and builds the pager from an inflated menu. Typing, the
 * keyboard's search key or tapping a history chip leads to clickSearch, which saves the query and
 * asks one or all result fragments to load their first page. The fragments and dialogs reach
 * selection state back through the SearchEnvNew methods, which all forward to the view model.
 * Those callbacks then refresh the bottom bar.
 */
package com.drarezo.sinoocean.newchoose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.newchoose.SelectedViewModelNew;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McSearchView;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.PreferencesBean;
import com.branoro.model.OrganizationDepart;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class V5SearchActivityNew extends McBaseActivity implements SearchEnvNew {

    public static final String SELECT_EXTRA = "select";
    public static final String CAN_CHOOSE_OWN_EXTRA = "canChooseOwn";
    public static final String SELECTED_ITEMS_EXTRA = "selectedItems";
    public static final String FINAL_SELECTED_ITEMS_EXTRA = "finalSelectedItems";
    public static final String MIN_SELECTED_COUNT_EXTRA = "mimSelectedCount";
    public static final String MAX_SELECTED_COUNT_EXTRA = "maxSelectedCount";
    public static final String SELECT_ACTION_TYPE = "selectActionType";
    public static final String MULTI_SELECT_EXTRA = "isMulti";
    public static final String TAB_POSITION_EXTRA = "tabPosition";
    private static final String TYPE_EXTRA = "type_extra";
    private static final String MENU_EXTRA = "menu_extra";
    public static final String ORGANIZATION_SELECTION = "organizationSelection";

    /**
     * The type flags are single bits inside the low byte covered by this mask, so they can be OR'd
     * together; for example TYPE_CONTACTS | TYPE_GROUP gives 0x05, and TYPE_ALL (0) has no bit
     * set.
     */
    public static final int TYPE_MASK = 255;
    public static final int TYPE_ALL = 0x00;
    public static final int TYPE_CONTACTS = 0x01;
    public static final int TYPE_DEPT = 0x02;
    public static final int TYPE_GROUP = 0x04;
    public static final int TYPE_CHAT_RECORD = 0x08;
    public static final int TYPE_APP = 0x10;
    public static final int TYPE_SUBSCRIPTION =0x20;


    /**
     * Filled with the selected count and the maximum, so 3 chosen items out of 200 read "3/200".
     */
    private static final String MAX_SELECTED_COUNT_FORMAT = "%d/%d";
    private int maxSelectedCount = 5;
    private TabPagerAdapterNew pagerAdapter;
    private SelectedAdapterNew selectedAdapter;
    private Set<SelectedItem> originalSelectedItemSet;
    private Set<SelectedItem> finalSelectedItemSet;

    /**
     * Number of results asked for per page; every search in this class starts at offset 0 with
     * this size.
     */
    public static final int PAGE_SIZE = 15;
    /**
     * Most recent query first, capped at MAX_HISTORY_COUNT entries and saved as a JSON string
     * array in the user's preferences.
     */
    private List<String> mHistory = new ArrayList<>();


    McSearchView searchView;
    TabLayout tabLayout;
    ViewPager pager;

    TextView label;
    TextView iconDescription;
    FlexboxLayout historyList;
    Group historyGroup;
    ConstraintLayout historyLayout;


    View multipleBottomBar;
    McButton okBtn;
    TextView selectedCount;
    FrameLayout scaleButton;
    RecyclerView selectedList;

    public static final int MAX_HISTORY_COUNT = 20;

    /**
     * Launches the screen with no extras, so every intent-driven setting falls back to its
     * default.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, V5SearchActivityNew.class);
        context.startActivity(intent);
    }

    /**
     * Puts a group search menu resource in the intent under MENU_EXTRA before launching.
     */
    public static void searchGroup(Context context) {
        Intent intent = new Intent(context, V5SearchActivityNew.class);
        intent.putExtra(MENU_EXTRA, R.menu.p_search_menu_group);
        context.startActivity(intent);
    }


    public static void searchRemoteGroup(Context context) {
        Intent intent = new Intent(context, V5SearchActivityNew.class);
        intent.putExtra(MENU_EXTRA, R.menu.p_search_menu_remote_group);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_search_activity_index_v5);


        // These limits must be in the view model before the pager and bottom bar are built below,
        // since both read selection state from it. Defaults are a maximum of 200, multi-selection
        // on and organization selection on.
        getViewModel().setMaxSelectedCount(getIntent().getIntExtra(MAX_SELECTED_COUNT_EXTRA, 200));
        getViewModel().setMultipleSelection(getIntent().getBooleanExtra(MULTI_SELECT_EXTRA, true));
        getViewModel().setOrganizationSelection(getIntent().getBooleanExtra(ORGANIZATION_SELECTION, true));
        // Departments are expanded into their users only when multi-selection is on and
        // organization selection is off. For example, multi true with org false gives true, and
        // the defaults (true, true) give false.
        getViewModel().setParseDeptToUsers(getViewModel().getMultipleSelection() && !getViewModel().getOrganizationSelection());


        searchView = findViewById(R.id.search_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);


        label = findViewById(R.id.label);
        iconDescription = findViewById(R.id.icon_description);
        historyList = findViewById(R.id.history_list);
        historyGroup = findViewById(R.id.history_group);
        historyLayout = findViewById(R.id.history_layout);

        //底部选中人的列表
        selectedCount = findViewById(R.id.selected_count);
        scaleButton = findViewById(R.id.scale_button);
        selectedList = findViewById(R.id.selected_list);
        okBtn = findViewById(R.id.ok_btn);
        multipleBottomBar = findViewById(R.id.multiple_bottom_bar);
        searchView.setInputEnable(true);
        searchView.showCancelButton(true);
        searchView.setOnCancelListener(v -> onBackPressed());

        //搜索输入框的输入事件
        RxTextView.afterTextChangeEvents(searchView.getEditText()).subscribe(textViewAfterTextChangeEvent -> {
            // An empty box shows the history panel and hides the results. The pager is made
            // INVISIBLE rather than GONE, so it keeps its place in the layout.
            historyLayout.setVisibility(textViewAfterTextChangeEvent.view().length() == 0 ? View.VISIBLE : View.GONE);
            if (textViewAfterTextChangeEvent.view().length() == 0) {
                if (pagerAdapter != null) {
                    // The map is keyed by page position, so get(i) looks up position i; pages
                    // whose fragment has not been created yet return null and are skipped.
                    for (int i = 0; i < pagerAdapter.getFragmentArrayMap().size(); i++) {
                        SearchResultFragmentNew searchResultFragment = pagerAdapter.getFragmentArrayMap().get(i);
                        if (searchResultFragment != null) {
                            searchResultFragment.clearData();
                        }
                    }
                }
                pager.setVisibility(View.INVISIBLE);
            } else {
                pager.setVisibility(View.VISIBLE);
            }
        });
        //软键盘搜索按钮监听
        searchView.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action with non-empty text is consumed; returning false for
            // anything else leaves the default editor handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && v.getText().length() > 0) {
                clickSearch(v);
                return true;
            }
            return false;
        });


        Menu tabMenu = createTabMenu();
        pagerAdapter = new TabPagerAdapterNew(this.getActivity(), tabMenu);
        // The tab strip is hidden when the menu yields a single page, and tabs become fixed-width
        // when there are four or fewer.
        tabLayout.setVisibility(tabMenu.size() > 1 ? View.VISIBLE : View.GONE);
        pager.setAdapter(pagerAdapter);
        if (tabMenu.size() <= 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // Setting the offscreen limit to the page count keeps every page's fragment alive while
        // the user swipes, instead of destroying and recreating it.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(pager);

        iconDescription.setOnClickListener(v -> {
            clearHistory();
        });

        // The starting tab is set before the page listener is added, so choosing this initial page
        // does not start a search.
        pager.setCurrentItem(getIntent().getIntExtra(TAB_POSITION_EXTRA, 0));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs with a query present reloads the new page from offset 0 with
                // false as the last search argument, unlike the explicit search in clickSearch,
                // which passes true.
                if (searchView.getEditText().length() > 0) {
                    getSelectedFragment().search(PAGE_SIZE, 0, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        getSearchHistory();

        initBottomBarView();
    }


    /**
     * 初始化底部bar，包含已选中人员的头像列表和确定按钮
     */
    private void initBottomBarView() {
        // Looks up the bottom bar views again, which onCreate has already bound; the adapter below
        // shows the view model's current selection list.
        multipleBottomBar = findViewById(R.id.multiple_bottom_bar);
        okBtn = findViewById(R.id.ok_btn);
        selectedCount = findViewById(R.id.selected_count);
        scaleButton = findViewById(R.id.scale_button);
        scaleButton.setOnClickListener(v -> showBottomSelected());

        multipleBottomBar.setVisibility(View.VISIBLE);
        //展示选中人员列表 RecycleView


        selectedList = findViewById(R.id.selected_list);
        selectedAdapter = new SelectedAdapterNew(this, getSelectedItemSet());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // With a horizontal reversed layout, the first item of the selected list is drawn at the
        // right-hand end of the strip.
        layoutManager.setReverseLayout(true);
        selectedList.setLayoutManager(layoutManager);
        selectedList.setAdapter(selectedAdapter);

        // throttleFirst drops any further taps on OK within 500 ms of the first, so a double tap
        // leaves the screen only once. Confirming goes through onBackPressed, which builds the
        // result.
        RxView.clicks(okBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    onBackPressed();
                });

        updateBottomBar();
    }

    /**
     * 点击已选定人员，弹窗所有人员列表
     */
    private void showBottomSelected() {
        // Opens a bottom dialog given this activity as its environment, so it can read and change
        // the same selection.
        SelectedBottomDialogFragmentNew newInstance = SelectedBottomDialogFragmentNew.newInstance(this);
        newInstance.show(getSupportFragmentManager());
    }

    private void clickSearch(View v) {
        // The query is saved to history and the keyboard hidden before the search starts.
        addHistory();
        KeyboardUtils.hideSoftInput(v);
        // From a specific tab, every page is searched so all tabs match the query. When the
        // current page is the all-results fragment, only that page is searched.
        if (!(getSelectedFragment() instanceof AllResultFragmentNew)) {
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    pagerAdapter.getItem(i).search(PAGE_SIZE, 0, true);
                }
            }
        } else {
            getSelectedFragment().search(PAGE_SIZE, 0, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere on the screen closes the soft keyboard before the event is dispatched
        // as usual.
        KeyboardUtils.hideSoftInput(this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // In multi-select mode, the current selection is copied into an ArrayList and returned
        // with RESULT_CANCELED, but only when the caller passed SELECTED_ITEMS_EXTRA.
        // Single-select mode sets no result here.
        if (isMultiple()) {
            Intent intent = new Intent();
            if (getIntent().hasExtra(SELECTED_ITEMS_EXTRA)) {
                intent.putExtra(SELECTED_ITEMS_EXTRA, new ArrayList<>(getSelectedItemSet()));
            }
            setResult(Activity.RESULT_CANCELED, intent);
        }

        // The static selection map in BaseSearchAdapterNew is cleared before the activity
        // finishes, so its entries do not carry over into the next search screen.
        BaseSearchAdapterNew.cleanSelectMap();

        super.onBackPressed();
    }

    private void updateBottomBar() {
        selectedAdapter.notifyDataSetChanged();
        // 修改确定按钮状态
        okBtn.setEnabled(getSelectedCount() > 0);
        // 更新选中人数信息
        selectedCount.setText(String.format(Locale.getDefault(), MAX_SELECTED_COUNT_FORMAT, getSelectedCount(), getViewModel().getMaxSelectedCount()));
    }

    private void getSearchHistory() {
        // History is loaded from preferences only when the in-memory list is empty. Reading runs
        // on the io scheduler and the UI refresh runs on the main thread, and the subscription is
        // bound to the activity lifecycle.
        Observable.just((mHistory == null || mHistory.isEmpty()))
                .doOnNext((historyEmpty) -> {
                    if (historyEmpty) {
                        String jsonStr = PreferencesBean.getInstance().getUserPreferences(MxApplication.getInstance().getLastUid()).getString("user_search_history", null);
                        // A missing or empty stored string, which clearHistory writes, leaves the
                        // list as it is, so the screen shows the "no history" state.
                        if (TextUtils.isEmpty(jsonStr)) {
                            return;
                        }

                        mHistory = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<String>>() {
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
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                    }

                    @Override
                    public void report(Context context, Throwable throwable) {

                    }
                });
    }

    private void refreshHistoryUI() {
        fillFlexLayout();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(historyLayout);
        constraintSet.setVisibility(R.id.history_group, View.VISIBLE);
        // The history group is shown or hidden through the constraint set rather than on the view,
        // so the change can be animated.
        if (mHistory.isEmpty()) {
            label.setText(R.string.p_search_no_search_history);
            constraintSet.setVisibility(R.id.history_group, View.GONE);
        } else {
            label.setText(R.string.p_search_history);
            constraintSet.setVisibility(R.id.history_group, View.VISIBLE);
        }
        // beginDelayedTransition must run before applyTo so the transition records the starting
        // layout and animates into the new one.
        TransitionManager.beginDelayedTransition(historyLayout);
        constraintSet.applyTo(historyLayout);
    }


    private SearchResultFragmentNew getSelectedFragment() {
        // Tab position is used directly as the pager index, which holds because setupWithViewPager
        // builds one tab per page.
        return pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
    }

    public void addHistory() {
        String currentQuery = searchView.getEditText().getText().toString();

        // Removing the query first moves a repeat to the front without duplicating it. For a new
        // query, a full list reaches 21 entries, and index 20, the oldest, is dropped.
        mHistory.remove(currentQuery);
        mHistory.add(0, currentQuery);
        if (mHistory.size() > MAX_HISTORY_COUNT) {
            mHistory.remove(MAX_HISTORY_COUNT);
        }
        // The list is saved only when a user id is known; otherwise the change lives only in
        // memory for this screen.
        if (!TextUtils.isEmpty(getAppContext().getLastUid())) {
            PreferencesBean.getInstance().getUserPreferences(getAppContext().getLastUid())
                    .edit().putString("user_search_history", new Gson().toJson(mHistory)).apply();
        }

        refreshHistoryUI();
    }

    private void clearHistory() {
        // The list is cleared and redrawn first, then an empty string is written, which
        // getSearchHistory treats as no saved history.
        mHistory.clear();
        refreshHistoryUI();
        PreferencesBean.getInstance().getUserPreferences(getAppContext().getLastUid())
                .edit().putString("user_search_history", "").apply();
    }

    private void fillFlexLayout() {
        if (mHistory != null && mHistory.size() > 0) {
            TextView textView;
            // Existing chips are reused by index, and a new chip with SearchChipStyle is created
            // only when no child exists at that position.
            for (int i = 0; i < mHistory.size(); i++) {
                textView = (TextView) historyList.getChildAt(i);
                if (textView == null) {
                    textView = new TextView(new ContextThemeWrapper(getContext(), R.style.SearchChipStyle));
                    historyList.addView(textView);
                }
                textView.setText(mHistory.get(i));
                // Tapping a chip puts its text in the box, moves the cursor to the end and runs a
                // full search, which also moves the query to the front of the history.
                textView.setOnClickListener(v -> {
                    CharSequence text = ((TextView) v).getText();
                    searchView.getEditText().setText(text);
                    searchView.getEditText().setSelection(text.length());
                    clickSearch(searchView);
                    addHistory();
                });
            }
        } else {
            historyList.removeAllViews();
        }
    }

    @Override
    public String getKeyword() {
        return searchView.getEditText().getText().toString();
    }

    @Override
    public ArrayMap<Integer, SearchResultFragmentNew> getFragmentArrayMap() {
        return pagerAdapter.getFragmentArrayMap();
    }

    @Override
    public void setCurrentTab(int tab) {
        pager.setCurrentItem(tab);
    }

    @Override
    public boolean supportCustomTitle() {
        return false;
    }

    /**
     * Read from the launch intent on every call, defaulting to true when the extra is absent.
     */
    @Override
    public boolean selectable() {
        return getIntent().getBooleanExtra(SELECT_EXTRA, true);
    }

    @Override
    public boolean isMultiple() {
        // Reads the same intent extra that onCreate copied into the view model, so it agrees with
        // multipleSelection() unless the view model is changed later.
        return getIntent().getBooleanExtra(MULTI_SELECT_EXTRA, true);
    }

    /**
     * 添加选中项
     *
     * @param selectedItem 选中的人和群聊
     */
    @Override
    public void addSelected(SelectedItem selectedItem) {
        // Forwards with notify set to true, so adding through this overload always triggers the
        // notification path.
        addSelected(selectedItem, true);
    }

    @Override
    public void removeSelected(SelectedItem selectedItem) {
        removeSelected(selectedItem, true);
    }


    @Override
    public void clearSelected() {
        getViewModel().clearSelected(this);
    }

    @Override
    public int maxSelectedCount() {
        return getViewModel().getMaxSelectedCount();
    }


    private Menu createTabMenu() {
        int menuId = R.menu.p_search_menu_contacts_and_group_dept;

        // The menu is inflated into a standalone MenuBuilder that is not attached to any action
        // bar; onCreate passes it to the pager adapter and uses its size to set up the tab strip.
        Menu menu = new MenuBuilder(this);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(menuId, menu);


        return menu;
    }


    /**
     * Synchronized on the activity. An item is added only when the view model does not already
     * count it as selected; the target list itself is not checked for duplicates.
     */
    private synchronized void addItemToList(List<SelectedItem> targetList, SelectedItem selectedItem) {
        if (!isItemSelected(selectedItem)) {
            targetList.add(selectedItem);
        }
    }

    @Override
    public void addSelected(SelectedItem selectedItem, boolean notify) {
        getViewModel().addSelected(selectedItem, notify, this);
    }

    @Override
    public void addSelectedList(List<SelectedItem> needAdded) {
        getViewModel().addSelectedList(needAdded, this);
    }


    @Override
    public void removeSelected(SelectedItem selectedItem, boolean manual) {
        getViewModel().removeSelected(selectedItem, manual, this);
    }


    @Override
    public List<SelectedItem> getSelectedItemSet() {
        // Returns the live data's current value, which is the list the bottom bar adapter was
        // built over.
        return getViewModel().getLiveData().getValue();
    }

    @Override
    public SelectedViewModelNew getViewModel() {
        // Every selection query and change in this class goes through the view model returned
        // here.
        return SelectedViewModelNew.Companion.attachViewModelProvider(this);
    }


    /**
     * 判断是否已选中
     */
    @Override
    public boolean isItemSelected(SelectedItem selectedItem) {
        return getViewModel().isItemSelected(selectedItem);
    }

    @Override
    public int getSelectedCount() {
        return getViewModel().getSelectedCount();
    }

    @Override
    public int getDeptSelectedCount(OrganizationDepart organizationDepart) {
        return getViewModel().getDeptSelectedCount(organizationDepart);
    }

    @Override
    public boolean isListSelected(List<SelectedItem> needAdded) {
        return getViewModel().isListSelected(needAdded);
    }

    @Override
    public void showLimitTips() {
        getViewModel().showLimitTips(this);
    }

    @Override
    public void notifyDataChanged() {
        // Asks every fragment that has been created to redraw, so selection marks stay in step
        // across all tabs.
        ArrayMap<Integer, SearchResultFragmentNew> fragmentArrayMap = getFragmentArrayMap();
        for (Map.Entry<Integer, SearchResultFragmentNew> entry : fragmentArrayMap.entrySet()) {
            entry.getValue().notifyDataSetChange();
        }
    }

    @Override
    public void notifyBottomDataChanged() {
        // Called after selection changes to refresh the count text, the OK button state and the
        // selected strip.
        updateBottomBar();
    }

    @Override
    public void notifyOther1() {

    }

    @Override
    public boolean onlySelectUser() {
        return false;
    }

    @Override
    public boolean multipleSelection() {
        return getViewModel().getMultipleSelection();
    }

    @Override
    public boolean organizationSelection() {
        return getViewModel().getOrganizationSelection();
    }

    @Override
    public void chooseAndReturnData(SelectedItem selectedItem) {
        getViewModel().chooseAndReturnData(selectedItem, this);
    }


    @Override
    public boolean checkSelected(SelectedItem selectedItem) {
        return true;
    }


    @Override
    public void addFragment(IChooseFragment fragment) {

    }

    /**
     * Collects extras on one Intent for this activity. get() returns it for the caller to launch,
     * and start() launches it directly with the builder's context.
     */
    public static class IntentBuilder {
        private Intent intent;
        private Context context;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, V5SearchActivityNew.class);
        }

        /**
         * Stores the list under FINAL_SELECTED_ITEMS_EXTRA.
         */
        public IntentBuilder finalSelectedItems(ArrayList<SelectedItem> selectedItems) {
            intent.putExtra(FINAL_SELECTED_ITEMS_EXTRA, selectedItems);
            return this;
        }

        /**
         * The presence of this extra, not only its contents, decides whether onBackPressed puts
         * the selection into the result.
         */
        public IntentBuilder selectedItems(ArrayList<SelectedItem> selectedItems) {
            intent.putExtra(SELECTED_ITEMS_EXTRA, selectedItems);
            return this;
        }

        public IntentBuilder toSelect() {
            intent.putExtra(SELECT_EXTRA, true);
            return this;
        }

        public IntentBuilder type(int type) {
            intent.putExtra(TYPE_EXTRA, type);
            return this;
        }

        public IntentBuilder canChooseOwn(boolean value) {
            intent.putExtra(CAN_CHOOSE_OWN_EXTRA, value);
            return this;
        }

        public IntentBuilder minSelectedCount(int count) {
            intent.putExtra(MIN_SELECTED_COUNT_EXTRA, count);
            return this;
        }

        public IntentBuilder maxSelectedCount(int count) {
            // Read in onCreate as the view model's limit; without it the limit is 200.
            intent.putExtra(MAX_SELECTED_COUNT_EXTRA, count);
            return this;
        }

        public IntentBuilder selectActionType(int type) {
            intent.putExtra(SELECT_ACTION_TYPE, type);
            return this;
        }

        public IntentBuilder tabPosition(int tabIndex) {
            // Used as the pager's starting page in onCreate, defaulting to the first tab.
            intent.putExtra(TAB_POSITION_EXTRA, tabIndex);
            return this;
        }

        public IntentBuilder multiSelect(boolean multiSelect) {
            intent.putExtra(MULTI_SELECT_EXTRA, multiSelect);
            return this;
        }

        public IntentBuilder organizationSelection(boolean isOrgSelection) {
            intent.putExtra(ORGANIZATION_SELECTION, isOrgSelection);
            return this;
        }

        public Intent get() {
            return intent;
        }

        public void start() {
            context.startActivity(intent);
        }
    }


    @Override
    public void setResult(Object ret) {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }


}
