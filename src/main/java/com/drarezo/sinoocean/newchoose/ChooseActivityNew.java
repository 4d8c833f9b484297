/*
 * Hosts a contact picker that reads its options and any preselected users and departments from a
 * JSON intent extra. It swaps picker fragments into one container and mirrors the current
 * selection in a bottom bar. The selection state lives in SelectedViewModelNew, and most interface
 * methods simply hand off to it. A data-change LiveData from that model drives refreshes of the
 * visible fragment and the bottom bar. Startup order matters: options are parsed, the root
 * fragment is added, the selection list is seeded empty and the bottom bar is built; only then are
 * all departments loaded, after which the preselected items are resolved and added.
 */
package com.drarezo.sinoocean.newchoose;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.contacts.newchoose.SelectedViewModelNew;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sinoocean.newchoose.rest.ChooseRestProvider;
import com.drarezo.sinoocean.newchoose.rest.SourceDept;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.KeyboardUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseActivityNew  extends McBaseActivity implements  IChooseActivity{

    /**
     * Intent extra key holding a JSON string whose "NativeMap" object may carry title, maxNumber,
     * multipleSelection, organizationSelection and a currentSelection array.
     */
    public static final String EXTRA_PARAMS = "extraParams";
    /**
     * Default toolbar title, replaced by NativeMap's "title"; it is re-applied whenever the back
     * stack returns to the root fragment.
     */
    private String title="选人";//标题
    private boolean isMultiple;
    private Observer<Unit> dataChangeObserver;
    /**
     * Counter text as selected/max, e.g. 3 selected with a limit of 200 shows "3/200".
     */
    private static final String MAX_SELECTED_COUNT_FORMAT = "%d/%d";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_contacts_activity_choose_new);
        // Runs first so the view-model flags and the preselected id lists are filled before
        // fragments, the bottom bar and loadAllDept use them.
        getExtraParams();
        // Keeps the navigation button in step with stack depth: above the root it shows a back
        // icon without text, and at the root it shows the close text and restores the title. It
        // also re-reads currentFragment by the shared tag, so after a pop the reference points at
        // the fragment now shown.
        FragmentManager.OnBackStackChangedListener onBackStackChangedListener =  ()->{
            KeyboardUtils.hideSoftInput(getActivity());

            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(getNavigationIconDrawable(), null, null, null);
                getNavigationButton().setText(null);
            } else {
                getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                getNavigationButton().setText(R.string.p_contacts_close_btn);
                setToolbarTitle(title);
            }
            supportInvalidateOptionsMenu();
            currentFragment = (IChooseFragment) getSupportFragmentManager().findFragmentByTag(visibleTag);
        };
        getSupportFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);
        // Invoked once by hand so the root state (close button, title) is applied before any real
        // back-stack change occurs.
        onBackStackChangedListener.onBackStackChanged();
        if (savedInstanceState == null) {
            addFragment(new ChooseIndexFragmentNew());
        }
        boolean freshSelection = savedInstanceState == null || getViewModel().getLiveData().getValue() == null;
        // Seeds an empty list so getSelectedItemSet returns a list when initBottomBarView builds
        // the adapter below; swapping these two steps would hand the adapter null.
        if (freshSelection) {
            getViewModel().getLiveData().setValue(new ArrayList<>());
        }
        initBottomBarView();

        // Not bound to a lifecycle owner, so it fires on every data change and refreshes the
        // visible fragment and the bottom bar.
        dataChangeObserver = new Observer<Unit>() {
            @Override
            public void onChanged(Unit unit) {
                currentFragment.notifyDataSetChanged();
                currentFragment.notifyOther1();
                updateBottomBar();
            }
        };
        getViewModel().getDataChangeLiveData().observeForever(dataChangeObserver);
        // Started last, since its result path resolves the preselection and adds items through the
        // view model, which relies on the setup above.
        if (freshSelection) {
            loadAllDept();
        }
    }

    private void getExtraParams() {
        String extraParams = getIntent().getStringExtra(EXTRA_PARAMS);
        MLog.d("ChooseActivityNew jsonStr:"+ extraParams);
        if (!TextUtils.isEmpty(extraParams)) {
            try {
                JSONObject content = new JSONObject(extraParams).optJSONObject("NativeMap");
                // Without NativeMap the defaults apply: up to 200, multiple selection, department
                // selection allowed, no expansion of departments into users, default title and
                // nothing preselected.
                if (content == null) {
                    getViewModel().setMaxSelectedCount(200);
                    getViewModel().setMultipleSelection(true);
                    getViewModel().setOrganizationSelection(true);
                    getViewModel().setParseDeptToUsers(false);
                    return;
                }
                title = content.optString("title", "选人");
                // Missing keys fall back to 200, multiple selection on and department selection
                // off; note this last default differs from the no-NativeMap branch above.
                int maxNumber = content.optInt("maxNumber", 200);
                boolean multipleSelection = content.optBoolean("multipleSelection", true);
                boolean organizationSelection = content.optBoolean("organizationSelection", false);
                MLog.d("ChooseActivityNew multipleSelection:" + multipleSelection + "  organizationSelection:" + organizationSelection+" maxNumber="+maxNumber);

                getViewModel().setMaxSelectedCount(maxNumber);
                getViewModel().setMultipleSelection(multipleSelection);
                getViewModel().setOrganizationSelection(organizationSelection);
                // Departments expand into their users only in multiple mode without department
                // selection, e.g. multiple=true, organization=false gives true, while
                // organization=true gives false.
                boolean parseDeptToUsers = multipleSelection && !organizationSelection;
                getViewModel().setParseDeptToUsers(parseDeptToUsers);

                // Each entry's objectType decides its list: "Organizations" adds its id to
                // selectedDeptIds; "Users" (also the default when the key is missing) adds "id",
                // or "code" when there is no id. Other types, and users with neither key, are
                // skipped.
                JSONArray currentSelection = content.optJSONArray("currentSelection");
                if (currentSelection != null && currentSelection.length() > 0) {
                    for (int i = 0; i < currentSelection.length(); i++) {
                        // A non-object entry throws JSONException here and ends the loop; entries
                        // read before it stay collected.
                        JSONObject memberData = currentSelection.getJSONObject(i);
                        String objectType = memberData.optString("objectType", "Users");
                        if (TextUtils.equals("Organizations", objectType)) {
                            selectedDeptIds.add(memberData.optString("id", ""));
                        } else if (TextUtils.equals("Users", objectType)) {
                            if (memberData.has("id")) {
                                selectedCodeIds.add(memberData.optString("id", ""));
                            } else if (memberData.has("code")) {
                                selectedCodeIds.add(memberData.optString("code", ""));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void setStatusBarColor(int color) {
        StatusBarUtil.setColorForSwipeBack(this, color);
    }

    /**
     * Fragment currently in content_frame; set directly by addFragment and refreshed by the
     * back-stack listener after pops.
     */
    private IChooseFragment currentFragment;
    /**
     * Every fragment is added under this one tag, so findFragmentByTag yields the one now in the
     * container.
     */
    private final String visibleTag = "visible_fragment";

    private int maxSelectedCount = 5;//可选最大数量

    /**
     * Ids from currentSelection, used once by initCurrentSelection after the departments arrive.
     */
    private List<String> selectedDeptIds=new ArrayList<>();
    private List<String> selectedCodeIds=new ArrayList<>();

    FrameLayout scaleButton;
    View multipleBottomBar;
    Button okBtn;
    TextView selectedCount;
    RecyclerView selectedList;
    SelectedAdapterNew selectedAdapter;

    /**
     * Fetches all departments for the app key and appends every SourceDept's list to the view
     * model's dept data, skipping null lists; preselected departments are later matched against
     * this data.
     */
    private void loadAllDept() {
        ChooseRestProvider.getInstance().getClient()
                .getAllDept(MucSdk.appKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideTipsDialog();
                        // An error hides the loading dialog and closes the picker, since the
                        // picker is not shown without department data.
                        finish();
                    }
                })
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Result<List<SourceDept>>>() {
                    @Override
                    public void accept(Result<List<SourceDept>> listResult) throws Exception {
                        hideTipsDialog();
                        // A non-zero code or missing data only logs; the preselection step still
                        // runs, matching departments against whatever dept data exists.
                        if (listResult != null && listResult.getCode()==0 && listResult.getData()!=null) {
                            for (SourceDept sourceDept : listResult.getData()) {
                                List<OrganizationDepart> deptList = sourceDept.getDeptList();
                                if (deptList!=null)
                                getViewModel().getDeptData().addAll(deptList);
                            }
                        }
                        else {
                            MLog.e("loadAllDept failed or data is empty");
                        }
                        initCurrentSelection();
                    }
                });
    }

    /**
     * Resolves the preselected ids into selection items and adds them in one batch through
     * addSelectedList. User codes need a server lookup, so departments are appended only inside
     * its success callback; with no codes, departments are matched at once.
     */
    private void initCurrentSelection() {
        MLog.d("initCurrentSelection "+selectedCodeIds.size());
        if (!selectedCodeIds.isEmpty()) {
            Organization.getInstance(getContext())
                    .getUsersByCode(BuildConfigHelper.Companion.mucApi() + "ext/org/getEmpByCodes",
                    OrgRequestHeaderBuilder.max(),
                    selectedCodeIds.toArray(new String[]{}))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading();
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On lookup failure nothing is added, preselected departments
                            // included, because they are only collected in the success callback.
                            throwable.printStackTrace();
                            hideTipsDialog();
                        }
                    }).compose(bindToLifecycle())
                    .subscribe(new Consumer<List<OrganizationUser>>() {
                        @Override
                        public void accept(List<OrganizationUser> result) throws Exception {
                            hideTipsDialog();
                            List<SelectedItem> selectedItems=new ArrayList<>();
                            // Every returned user becomes an item; codes the server does not
                            // return simply yield no item.
                            for (OrganizationUser organizationUser : result) {
                                selectedItems.add(new UserSelectedItem(organizationUser));
                            }

                            if (selectedDeptIds.size() > 0) {
                                for (OrganizationDepart organizationDepart : getViewModel().getDeptData()) {
                                    // Only departments present in the loaded dept data are
                                    // matched, so ids not found there are dropped silently.
                                    if (selectedDeptIds.contains(organizationDepart.getDeptId())) {
                                        selectedItems.add(new DeptSelectedItem(organizationDepart));
                                    }
                                }
                            }
                            addSelectedList(selectedItems);
                        }
                    });
        }
        else {
            // No user codes to look up, so preselected departments are matched straight away
            // against the loaded data; with no department ids either, nothing is added.
            if (selectedDeptIds.size() > 0) {
                List<SelectedItem> selectedItems=new ArrayList<>();
                for (OrganizationDepart organizationDepart : getViewModel().getDeptData()) {
                    if (selectedDeptIds.contains(organizationDepart.getDeptId())) {
                        selectedItems.add(new DeptSelectedItem(organizationDepart));
                    }
                }
                addSelectedList(selectedItems);
            }
        }

    }

    /**
     * 初始化底部选择bar
     */
    private void initBottomBarView() {
        // Binds the bottom bar: the scale button opens the full selection dialog, the list shows
        // selected items as chips, and OK returns the result.
        multipleBottomBar = findViewById(R.id.multiple_bottom_bar);
        okBtn = findViewById(R.id.ok_btn);
        selectedCount = findViewById(R.id.selected_count);
        scaleButton = findViewById(R.id.scale_button);
        scaleButton.setOnClickListener(view -> showBottomSelected());
            multipleBottomBar.setVisibility(View.VISIBLE);
            selectedList = findViewById(R.id.selected_list);
            // The adapter is given the list instance currently held by the selection LiveData,
            // seeded in onCreate.
            selectedAdapter = new SelectedAdapterNew(this, getSelectedItemSet());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // With a reversed horizontal layout, item 0 sits at the right end and the list grows
            // toward the left.
            linearLayoutManager.setReverseLayout(true);
            selectedList.setLayoutManager(linearLayoutManager);
            selectedList.setAdapter(selectedAdapter);

        // throttleFirst drops further taps within 500 ms of an accepted one, so a double tap
        // returns the data only once.
        RxView.clicks(okBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(
                unit -> finishAndReturnData()
        );
    }

    private void finishAndReturnData() {
        getViewModel().finishAndReturnData(this);
    }

    private void showBottomSelected() {
         SelectedBottomDialogFragmentNew.newInstance(this).show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only observers registered with this activity as owner on the selection LiveData;
        // the observeForever observer on the data-change LiveData is a separate registration.
        getViewModel().getLiveData().removeObservers(this);
        getViewModel().getDataChangeLiveData().removeObserver(dataChangeObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the counter and chips on every resume, e.g. after returning from another
        // screen.
        updateBottomBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseActivityFinishEvent event) {
        finish();
    }


    @Override
    public void addFragment(IChooseFragment fragment) {
        // Replaces the single container's content with the new fragment, using the slide
        // animations for both push and pop.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.content_frame, fragment, visibleTag);
        // The root fragment is not put on the back stack, so Back at the root closes the activity
        // instead of leaving an empty frame; later fragments are pushed so Back pops them.
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(false);
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // Assigned at once because commit runs later and the back-stack listener does not fire for
        // the root fragment.
        currentFragment = fragment;
        currentFragment.setUserVisibleHint(true);
    }
    @Override
    public boolean isMultiple() {
        return getViewModel().getMultipleSelection();
    }

    @Override
    public int getDeptSelectedCount(OrganizationDepart department) {
       return getViewModel().getDeptSelectedCount(department);
    }

    @Override
    public void clearSelected() {
        getViewModel().clearSelected(this);
    }
	
    @Override
    public void addSelectedList(List<SelectedItem> list) {
        getViewModel().addSelectedList(list,this);
    }

    @Override
    public void addSelected(SelectedItem selectedItem) {
        addSelected(selectedItem, true);
    }

    @Override
    public void addSelected(SelectedItem selectedItem, boolean notifyChange) {
       getViewModel().addSelected(selectedItem,notifyChange,this);
    }

    @Override
    public void removeSelected(SelectedItem selectedItem, boolean notifyChange) {
        getViewModel().removeSelected(selectedItem,notifyChange,this);
    }

    @Override
    public void removeSelected(SelectedItem selectedItem) {
         // Unlike addSelected, the single-argument removal defaults to not notifying.
         removeSelected(selectedItem, false);
    }

    /**
     * Appends the item only if the view model does not already report it selected; synchronized on
     * the activity.
     */
    private synchronized void addItemToList(List<SelectedItem> list, SelectedItem item) {
        if (!isItemSelected(item)) {
            list.add(item);
        }
    }

    /**
     * Redraws the chips, enables OK only when at least one item is chosen, and sets the counter,
     * e.g. 2 selected of 200 shows "2/200".
     */
    private void updateBottomBar() {
        selectedAdapter.notifyDataSetChanged();
        okBtn.setEnabled(getSelectedCount() > 0);
        selectedCount.setText(String.format(Locale.getDefault(), MAX_SELECTED_COUNT_FORMAT, getSelectedCount(), getViewModel().getMaxSelectedCount()));
    }

    @Override
    public boolean supportCustomTitle() {
        return true;
    }

    @Override
    public void setResult(Object result) {

    }

    @Override
    public int getSelectedCount() {
        return getViewModel().getSelectedCount();
    }

    @Override
    public List<SelectedItem> getSelectedItemSet() {
        return getViewModel().getLiveData().getValue();
    }

    @Override
    public SelectedViewModelNew getViewModel() {
        // Looked up on every call, so all getters and actions here go through the same provider
        // call.
        return SelectedViewModelNew.Companion.attachViewModelProvider(this);
    }

    @Override
    public void showLimitTips() {
        getViewModel().showLimitTips(this);
    }

    @Override
    public void notifyDataChanged() {
        // Refreshes only the visible fragment; the bottom bar is refreshed separately by
        // notifyBottomDataChanged.
        currentFragment.notifyDataSetChanged();
    }

    @Override
    public void notifyBottomDataChanged() {
        updateBottomBar();
    }
    @Override
    public void notifyOther1() {
        currentFragment.notifyOther1();
    }

    @Override
    public boolean onlySelectUser() {
        // Always false here, so departments are not excluded by this activity.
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
    public boolean checkSelected(SelectedItem selectedItem) {
        // Always true, so this activity places no per-item restriction on selection.
        return true;
    }

    @Override
    public void chooseAndReturnData(SelectedItem selectedItem) {
        // The view model picks the item and returns the result through this activity.
        getViewModel().chooseAndReturnData(selectedItem,this);
    }

    @Override
    public boolean isListSelected(List<SelectedItem> list) {
        return getViewModel().isListSelected(list);
    }


    @Override
    public boolean isItemSelected(SelectedItem item) {
        // Membership test used by addItemToList, which appends only items reported as not yet
        // selected.
        return getViewModel().isItemSelected(item);
    }

    @Override
    public int maxSelectedCount() {
        return getViewModel().getMaxSelectedCount();
    }
}
