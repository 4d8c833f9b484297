package com.drarezo.session.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.daimajia.swipe.SwipeLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.drarezo.coco.CocoHelperKt;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.contacts.choose.SelectedViewModel;
import com.drarezo.contacts.choose.item.MemberSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamManagerListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.bean.MemberUserLiveData;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.util.ResUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.activity.McBaseActivity;
import com.branoro.adapter.GroupMemberAdapter;
import com.branoro.utils.AppUtil;
import com.branoro.widget.Sidebar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 群成员
 */
public class GroupMemberActivity extends McBaseActivity {
    /**
     * Entry modes passed through EXTRA_ENTER_MODE; onCreate maps them onto the adapter's edit
     * modes, and after that all behaviour reads the adapter's edit mode rather than this value.
     * MODE_CHAT_AT has no case in that mapping, so it reaches the default branch and the screen
     * finishes.
     */
    public static final int MODE_CHAT_AT = 1;
    //群设置时查看成员
    public static final int MODE_GROUP_SETTING_MEMBER = 2;
    //群设置时管理群成员
    public static final int MODE_GROUP_SETTING_MANAGER = 3;
    //转让群
    public static final int MODE_TRANSFER = 4;
    //管理群
    public static final int MODE_GROUP_MANAGER = 5;
    /**
     * Intent extra keys read once in onCreate; EXTRA_SID identifies the group whose members are
     * listed and whose IM events are handled.
     */
    public static final String EXTRA_SID = "sid";
    public static final String EXTRA_ENTER_MODE = "mode";

    /**
     * When the extra is true, the manage action opens a dialog that routes to enterCoco instead of
     * the local management action sheet.
     */
    public static final String EXTRA_IS_COCO_GROUP = "isCoCoGroup";
    /**
     * When the extra is true, the manage menu item is never inflated in NORMAL mode, so a
     * department group cannot be managed from here.
     */
    public static final String EXTRA_IS_DEPART_GROUP = "isDepartGroup";

    StickyListHeadersListView stickyListHeadersListView;
    Sidebar sidebar;
    View emptyLayout;
    TextView dialogTv;
    /**
     * Reused buffer for search hits; search() clears it before each query and hands it to
     * handleData.
     */
    ArrayList<Member> searchResult;
    EditText searchTv;
    /**
     * Owns the current edit mode, the member items, the selection and the swipe state; menus,
     * clicks and the navigation button all branch on its edit mode.
     */
    GroupMemberAdapter mAdapter;
    /**
     * Group id compared against the sid of every IM callback so that events for other groups are
     * ignored.
     */
    String sid;
    private int enterMode;
    private boolean isCocoGroup;
    boolean isDepartGroup;

    /**
     * Cleared when creatorChange reports that ownership moved to someone other than the current
     * user; the transfer click checks it and refuses a second transfer.
     */
    private boolean transAble = true; // 群主已变更后不可再转让


    @Override
    public int getActionBarTitle() {
        return R.string.group_member_title;
    }

    /**
     * Reads the extras, picks the adapter edit mode and then wires the views.
     * MODE_GROUP_SETTING_MEMBER and MODE_GROUP_SETTING_MANAGER both start in NORMAL, so nothing
     * later tells them apart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        stickyListHeadersListView = findViewById(R.id.group_member_list);
        sidebar = findViewById(R.id.sidebar);
        emptyLayout = findViewById(R.id.empty_layout);
        dialogTv = findViewById(R.id.dialog_tv);
        sid = getIntent().getStringExtra(EXTRA_SID);
        enterMode = getIntent().getIntExtra(EXTRA_ENTER_MODE, 0);
        isDepartGroup = getIntent().getBooleanExtra(EXTRA_IS_DEPART_GROUP, false);
        isCocoGroup = getIntent().getBooleanExtra(EXTRA_IS_COCO_GROUP, false);
        mAdapter = new GroupMemberAdapter();
        switch (enterMode) {
            case MODE_GROUP_SETTING_MEMBER:
            case MODE_GROUP_SETTING_MANAGER:
                mAdapter.setEditMode(GroupMemberAdapter.EditMode.NORMAL);
                break;
            case MODE_TRANSFER:
                mAdapter.setEditMode(GroupMemberAdapter.EditMode.TRANSFER);
                break;
            case MODE_GROUP_MANAGER:
                mAdapter.setEditMode(GroupMemberAdapter.EditMode.MANAGER_SET2);
                break;
            default:
                // finish() only schedules the close; execution continues, so afterViews still runs
                // and starts loading for an unsupported mode.
                finish();
        }
        afterViews();
    }

    /**
     * Hides the soft keyboard on every touch before normal dispatch, so scrolling or tapping the
     * list dismisses the search keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        KeyboardUtils.hideSoftInput(this);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Wires the search header, sidebar, adapter callbacks, IM listeners and the navigation button,
     * then starts the first load; every listener is bound to the lifecycle so none outlives the
     * screen.
     */
    private void afterViews() {
        searchResult = new ArrayList<>();
        TextView emptyTv = emptyLayout.findViewById(R.id.empty_tv);
        emptyTv.setText(R.string.p_search_no_result_tip);
        // Lets the search EditText inside the list header receive focus instead of the list row
        // taking it.
        stickyListHeadersListView.getWrappedList().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with the wrapped list as parent but not attached, so it gets list layout params
        // and is then added as a header that scrolls with the members.
        McSearchView searchView = (McSearchView) inflater.inflate(R.layout.view_mc_gray_common_search, stickyListHeadersListView
                .getWrappedList(), false);
        searchView.setInputEnable(true);
        searchTv = searchView.getEditText();
        stickyListHeadersListView.setDivider(null);
        stickyListHeadersListView.setDividerHeight(0);
        stickyListHeadersListView.addHeaderView(searchView);
        stickyListHeadersListView.setAdapter(mAdapter);
        stickyListHeadersListView.setVerticalScrollBarEnabled(false);
        // Keeps the sidebar highlight in step with the section header currently stuck at the top;
        // headers that are not TextViews are shown as "#".
        stickyListHeadersListView.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, final long headerId) {
                if (header instanceof TextView) {
                    sidebar.setLetter(((TextView) header).getText().toString());
                } else {
                    sidebar.setLetter("#");
                }

            }
        });
        // Sidebar touches give a letter; its first character is mapped to an adapter position, and
        // -1 means the section has no members, so the list does not move.
        sidebar.setOnTouchingChangedListener(l -> {
            int section = mAdapter.getPositionForSection(l.charAt(0));
            if (section != -1) {
                stickyListHeadersListView.setSelection(section);
            }
        });
        // A row click goes to onMemberClickInSetting; a checkbox change rebuilds the menu so the
        // delete item title, which shows the selected count, stays current.
        mAdapter.setOnMemberClickListener(new GroupMemberAdapter.GroupMemberClick() {
            @Override
            public void onMemberClick(View v, int pos, MemberSelectedItem item) {
                onMemberClickInSetting(item);
                report("个人信息", "click_button_personnal", "10000317", "");
            }

            @Override
            public void onCheckChange(View v, int pos, MemberSelectedItem item, boolean isChecked) {
                invalidateOptionsMenu();
            }
        });
        // Restores the full cached member list as soon as the box is empty or only whitespace,
        // without waiting for the debounce, because the Rx search below skips empty text.
        searchTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    handleData(MemberUserLiveData.getCacheMembers(), true);
                }

            }
        });
        // Runs a search 500 ms after typing stops; typing "ab" quickly emits once for "ab" rather
        // than for "a" and "ab". Empty text is skipped here and handled by the TextWatcher above.
        RxTextView.textChanges(searchTv)
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(this.<CharSequence>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (!TextUtils.isEmpty(charSequence)) {
                            search(charSequence);
                        }
                    }
                });
        // The sidebar shows its current letter in dialogTv while being dragged.
        sidebar.setDialog(dialogTv);
        // Initial load; the IM listeners registered next patch the same cached member list in
        // place.
        getData();
        // Manager add and remove events for this group update the cached members and redraw. Only
        // managers[0] is compared, so each event changes the role of members with that one
        // account.
        MIMClient.registerListener(getLifecycle(), new TeamManagerListener() {

            @Override
            public void add(String sid, String account, String[] managers, String[] accountApps, String[] managerApps) {
                List<Member> members = MemberUserLiveData.getCacheMembers();
                if (TextUtils.equals(sid, GroupMemberActivity.this.sid)) {
                    for (int i = 0; i < members.size(); i++) {
                        if (managers[0].equals(members.get(i).getAccount())) {
                            // 设为群管理员
                            members.get(i).becomeManager();
                        }
                    }
                    // Passing true redraws from the cache, so any active search filter is replaced
                    // by the full list.
                    handleData(members, true);
                }

            }

            @Override
            public void remove(String sid, String account, String[] managers, String[] accountApps, String[] managerApps) {
                List<Member> members = MemberUserLiveData.getCacheMembers();
                if (TextUtils.equals(sid, GroupMemberActivity.this.sid)) {
                    for (int i = 0; i < members.size(); i++) {
                        if (managers[0].equals(members.get(i).getAccount())) {
                            // 取消群管理员
                            members.get(i).becomeGroupMember();
                        }
                    }
                    handleData(members, true);
                }

            }
        });

        // Reacts to ownership changes, dismissal, joins and quits for this group, always by
        // mutating MemberUserLiveData's cached list and redrawing.
        MIMClient.registerListener(getLifecycle(), new TeamListener() {
            @Override
            public void creatorChange(String originCID, String currentCID, String sid) {
                if (TextUtils.equals(sid, GroupMemberActivity.this.sid)) {
                    // The current user was the previous owner, so the transfer started from this
                    // screen has completed; show success and close.
                    if (TextUtils.equals(originCID, MIMClient.getUsername())) {// 原群主自己
                        ToastUtils.showShort(getContext(), R.string.p_session_group_member_transfer_success);
                        updateNetDiskInfo(GroupMemberActivity.this.sid, originCID);
                        finish();
                    } else {
                        // Another member handed over ownership: demote the previous owner, promote
                        // the new one, and block further transfers from this screen.
                        List<Member> members = MemberUserLiveData.getCacheMembers();
                        for (int i = 0; i < members.size(); i++) {
                            if (originCID.equals(members.get(i).getAccount())) {
                                // 原群主变为普通成员
                                members.get(i).becomeGroupMember();
                            }
                            if (currentCID.equals(members.get(i).getAccount())) {
                                // 更换群主
                                members.get(i).becomeOwner();
                            }
                        }
                        transAble = false;
                        handleData(members, true);
                    }
                }
            }

            @Override
            public void dismissed(String admin, String adminAppKey, String sid, String teamName) {
                if (TextUtils.equals(sid, GroupMemberActivity.this.sid)) {
                    finish();
                }
            }

            @Override
            public void membersAdded(List<String> account, String sid, String teamName, List<String> accountApps, List<String> nick) {
                if (TextUtils.equals(sid, GroupMemberActivity.this.sid)) {
                    try {
                        for (int i = 0; i < account.size(); i++) {
                            Member addedMember = new Member();
                            addedMember.setAccount(account.get(i));
                            addedMember.setAccountApp(accountApps.get(i));
                            addedMember.setNick_in_team(nick.get(i));
                            MemberUserLiveData.getCacheMembers().add(addedMember);
                        }
                        // Reloads through getData rather than redrawing the cache, so the added
                        // members come back with the fields that the fetch supplies.
                        getData();
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                }
            }

            @Override
            public void quit(String teamId, final String account, String teamName, String nickName) {
                if (TextUtils.equals(teamId, GroupMemberActivity.this.sid)) {
                    if (TextUtils.equals(account, (getAppContext()).getLastUid())) {
                        finish();
                    } else {
                        Observable.just(account)
                                .map(new Function<String, Boolean>() {
                                    @Override
                                    public Boolean apply(String account) throws Exception {
                                        List<Member> members = MemberUserLiveData.getCacheMembers();
                                        // Removes through the iterator to avoid a concurrent
                                        // modification error, and stops at the first matching
                                        // account; the filter below drops false so nothing is
                                        // redrawn when no member matched.
                                        Iterator<Member> iterator = members.iterator();
                                        while (iterator.hasNext()) {
                                            Member member = iterator.next();
                                            if (TextUtils.equals(member.getAccount(), account)) {
                                                iterator.remove();
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                })
                                .filter(new Predicate<Boolean>() {
                                    @Override
                                    public boolean test(Boolean aBoolean) throws Exception {
                                        return aBoolean;
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        handleData(MemberUserLiveData.getCacheMembers(), true);
                                    }
                                })
                                .subscribe();
                    }
                }
            }
        });

        // Navigation clicks are throttled to one per 500 ms. In MEMBER_DEL or MANAGER_SET the
        // button reads "cancel" and returns to NORMAL; in NORMAL, TRANSFER or MANAGER_SET2, which
        // are entry modes, it closes the screen.
        RxView.clicks(getNavigationButton())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (mAdapter.getEditMode()) {
                            case NORMAL:
                                finish();
                                break;
                            case MEMBER_DEL:
                            case MANAGER_SET:
                                resetNormalMode();
                                break;
                            default:
                                finish();
                                break;
                        }
                    }
                });
    }

    /**
     * Fetches the members on the io scheduler with a loading dialog shown from subscription until
     * termination, renders them on the main thread, and rebuilds the menu because NORMAL mode's
     * manage item depends on the current member's role.
     */
    private void getData() {
        MemberUserLiveData.fetch(this, sid, true).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(this::hideTipsDialog)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                    refreshView(list);
                    supportInvalidateOptionsMenu();
                }, e -> MLog.e(e));
    }

    /**
     * Filters the items currently held by the adapter, not the cache, by a case-insensitive
     * substring of name() or uniqueKey(); "li" matches a member named "Li Lei". The hits are
     * rendered with searchEmpty false, so no hits shows the empty layout.
     */
    private void search(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            searchResult.clear();
            List<MemberSelectedItem> data = mAdapter.getDatas();
            // A null adapter list is treated as zero items, so the loop is skipped and an empty
            // result is rendered.
            int count = null == data ? 0 : mAdapter.getDatas().size();
            for (int i = 0; i < count; i++) {
                MemberSelectedItem item = data.get(i);
                if (StringsKt.contains(item.name(), s, true) || StringsKt.contains(item.uniqueKey(), s, true)) {
                    searchResult.add(item.getMember());
                }
            }
            handleData(searchResult, false);
        }
    }

    /**
     * A click first closes any rows left swiped open and is consumed by that; an open-item list
     * containing -1 counts as nothing open. Otherwise TRANSFER mode offers ownership transfer, and
     * every other mode opens the member's card.
     */
    private void onMemberClickInSetting(final MemberSelectedItem item) {
        //如果open状态的list存在元素，先close各个open状态的位置
        List<Integer> openItems = mAdapter.getOpenItems();
        if (openItems != null && !openItems.isEmpty() && !openItems.contains(-1)) {
            List<SwipeLayout> openLayouts = mAdapter.getOpenLayouts();
            for (int i = 0; i < openLayouts.size(); i++) {
                if (openLayouts.get(i) != null) {
                    openLayouts.get(i).close(true);
                }
            }
            return;
        }
        //如果open状态的list不存在或者为空，就执行这里
        if (item != null) {
            // Transfer is refused for the current user's own row and after ownership has already
            // moved; otherwise the user must confirm in a dialog, and both buttons report a trace
            // event.
            if (mAdapter.getEditMode() == GroupMemberAdapter.EditMode.TRANSFER) {
                // 不能选择自己
                if (item.getMember().getAccount().equals(MucSdk.uid())) {
                    ToastUtils.showShort(this, getString(R.string.mc_hit_can_choose_you_self));
                    return;
                }
                if (!transAble) {
                    ToastUtils.showShort(this, getString(R.string.mc_hit_not_master_any_more));
                    return;
                }
                new AlertDialog.Builder(this)
                        .setTitle(R.string.p_session_group_member_transfer_group)
                        .setMessage(getString(R.string.p_session_group_member_transfer_msg, item.name()))
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                                // Transfers from the logged-in user, taken from the application,
                                // to the clicked member; success is seen later through the
                                // creatorChange callback, which closes the screen.
                                transferManager(sid, ((MxApplication) getAppContext()).getLastUid(),
                                        ((MxApplication) getAppContext()).getLastName(), item.getMember().getAccount(), item.getMember().getAccountApp(), false);

                        report("转让群",
                                "click_button_transfergroup",
                                "10000271", "确定");

                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report("转让群",
                                "click_button_transfergroup",
                                "10000271", "取消");
                    }
                })
                        .show();
            } else {
                // Opens the member's card, keyed by account and app key; FLAG_ACTIVITY_NEW_TASK is
                // set on the intent.
                Intent intent = new Intent(getContext(), V5VCardActivity.class);
                intent.putExtra("uid", item.getMember().getAccount());
                intent.putExtra("appkey", item.getMember().getAccountApp());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Calls GroupManager.transferManager on the app pool; the boolean result is dropped by the
     * empty consumer, and on failure ImExceptionConsumer gives onError the message, which is shown
     * as a toast.
     */
    private void transferManager(final String sid, final String fromUid, final String fromName,
                                 final String toUid, final String toAppKey, boolean xmppOnly) {
        Observable.fromCallable(()->{
           return GroupManager.get().transferManager(sid,fromUid,fromName,toUid,toAppKey,xmppOnly);
        })
                .subscribeOn(AppUtil.appPool())
                .compose(this.<com.drarezo.im.network.ImResponse>bindToLifecycle())
                .subscribe(Functions.<com.drarezo.im.network.ImResponse>emptyConsumer(), new ImExceptionConsumer() {
                    @Override
                    public void onError(String errCode, String errorMsg) {
                        ToastUtils.showShort(getContext(), errorMsg);
                    }
                });

    }


    /**
     * Turns raw members into adapter items off the main thread and renders them; searchEmpty true
     * means an empty input is judged against the cached list instead.
     */
    private void handleData(List<Member> members, final boolean searchEmpty) {
        Observable.just(members)
                .subscribeOn(AppUtil.appPool())
                .filter(new Predicate<List<Member>>() {
                    @Override
                    public boolean test(List<Member> ms) throws Exception {
                        if (ms.isEmpty() && searchEmpty) {
                            ms = MemberUserLiveData.getCacheMembers();
                        }
                        // An empty list is handled here rather than downstream: the filter runs on
                        // a pool thread, so refreshView(null) is posted to the main looper to
                        // clear the view, and returning false ends the chain without sorting.
                        if (ms.isEmpty()) {
                            //回主UI线程处理
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView(null);
                                }
                            });
                        }
                        return !ms.isEmpty();
                    }
                })
                .compose(GroupMemberActivity.this.<List<Member>>bindToLifecycle())
                .map(new Function<List<Member>, Collection<MemberSelectedItem>>() {
                    @Override
                    public Collection<MemberSelectedItem> apply(List<Member> mus) throws Exception {
                        // Sorting and conversion into MemberSelectedItem run on the pool thread
                        // before the result moves to the main thread.
                        return MemberUserLiveData.INSTANCE.sortMembers(mus);
                    }
                })
                .doFinally(this::hideTipsDialog)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    refreshView(list);
                    supportInvalidateOptionsMenu();
                }, e -> MLog.e(e));
    }

    /**
     * Must run on the main thread. Replaces the adapter data, toggles the empty layout, and sizes
     * the sidebar to 30 dp wide and 20 dp per section: 5 sections make it 100 dp tall, centered
     * vertically at the end edge.
     */
    private void refreshView(Collection<MemberSelectedItem> members) {
        hideTipsDialog();
        mAdapter.setData(members);
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // The cast requires the adapter's getSections to return a String array.
        String[] sectionArray = (String[]) mAdapter.getSections();
        int width = SizeUtils.dp2px(this, 30);
        int sectionH = SizeUtils.dp2px(this, 20) * (sectionArray.length);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, sectionH);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        sidebar.setLayoutParams(lp);
        sidebar.setLetters(sectionArray);
        // After a redraw the sidebar highlight resets to "#" until the sticky header listener
        // reports a section.
        sidebar.setLetter("#");
    }

    /**
     * Colors the text of the menu action view for the current mode. The work is posted to the
     * toolbar so it runs after this pass, and a lookup that returns null is skipped.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean res = super.onPrepareOptionsMenu(menu);
        if (getToolbar() != null) {
            getToolbar().post(new Runnable() {
                @Override
                public void run() {
                    switch (mAdapter.getEditMode()) {
                        case NORMAL://管理
                            TextView textView = getToolbar().findViewById(R.id.action_manage);
                            if (textView != null) {
                                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.mc_actionbarTitleColor));
                            }
                            break;
                        case MEMBER_DEL://删除群成员
                            TextView deleteMemberTextView = getToolbar().findViewById(R.id.action_manage_del);
                            if (deleteMemberTextView != null) {
                                deleteMemberTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.R06));
                            }
                            break;
                        case MANAGER_SET://设置管理员
                        case MANAGER_SET2://设置管理员
                            TextView saveTextView = getToolbar().findViewById(R.id.action_manage_save);
                            if (saveTextView != null) {
                                saveTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.A06));
                            }
                            break;
                        default:

                            break;
                    }
                }
            });
        }
        return res;
    }

    /**
     * Builds the menu, title and navigation button for the adapter's edit mode. Editing modes swap
     * the back icon for a "cancel" text, and NORMAL restores the icon. Every mode handled here
     * returns true; only other values fall through to super.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        switch (mAdapter.getEditMode()) {
            case NORMAL:
                // The manage item appears only for a current member who is not an ordinary member,
                // i.e. an owner or manager, and never for a department group.
                if (MemberUserLiveData.getCurrentMember() != null
                        && !MemberUserLiveData.getCurrentMember().isGroupMember() && !isDepartGroup) {//管理
                    getMenuInflater().inflate(R.menu.group_member_manage, menu);
                }
                setToolbarTitle(R.string.p_session_group_setting_member);
                getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(ResUtils.getAttrDrawable(this, R.attr.navigationIcon), null, null, null);
                getNavigationButton().setText("");
                return true;
            case MEMBER_DEL://删除群成员
                getMenuInflater().inflate(R.menu.group_member_manage_del, menu);
                // The delete title is formatted with the current selection size, e.g. 3 selected
                // rows give the "delete (3)" style label; checkbox changes call
                // invalidateOptionsMenu to refresh it.
                menu.findItem(R.id.action_manage_del).setTitle(getString(R.string.p_session_group_setting_member_delete, mAdapter.getSelected().size()));
                setToolbarTitle(R.string.p_session_group_setting_delete_member);
                getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                getNavigationButton().setText(R.string.p_session_group_setting_cancel);
                return true;
            case MANAGER_SET://设置管理员
            case MANAGER_SET2:
                getMenuInflater().inflate(R.menu.group_member_set_manager, menu);
                setToolbarTitle(R.string.p_session_group_setting_set_manager);
                getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                getNavigationButton().setText(R.string.p_session_group_setting_cancel);
                return true;
            case TRANSFER://转让群
                setToolbarTitle(R.string.p_session_group_member_transfer);
                getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                getNavigationButton().setText(R.string.p_session_group_setting_cancel);
                return true;
            default:

        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the three custom items: manage opens choices, delete asks for confirmation, and save
     * commits manager changes. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_manage) {
            if (MemberUserLiveData.getCurrentMember() != null) {
                if (isCocoGroup) {
                    new AlertDialog.Builder(this).setMessage(R.string.p_session_group_setting_coco_dialog)
                            .setPositiveButton(R.string.p_session_group_setting_coco, (dialog, which)
                                    -> CocoHelperKt.enterCoco(GroupMemberActivity.this, sid, MemberUserLiveData.getCurrentMember(), "edit"))
                            .setNegativeButton(R.string.back, null)
                            .show();
                } else {
                    report("管理",
                            "click_button_manage",
                            "10000260", "");
                    // The owner sees "set manager", "invite" and "delete" (3 options); a manager
                    // sees only "invite" and "delete".
                    List<Integer> data = new ArrayList<>();
                    if (MemberUserLiveData.getCurrentMember() != null && MemberUserLiveData.getCurrentMember().isOwner()) {
                        data.add(R.string.p_session_group_setting_set_manager);
                    }
                    data.add(R.string.p_session_group_setting_invite_new);
                    data.add(R.string.p_session_group_setting_delete_member);
                    McActionSheet.ListAdapter<Integer> listAdapter = new McActionSheet.ListAdapter<Integer>(data) {
                        @Override
                        public void onBindViewHolder(McActionSheet.ItemHolder itemHolder, int position) {
                            super.onBindViewHolder(itemHolder, position);
                            // The delete option is drawn in color R06 and the others in A06.
                            if (getOption(position) == R.string.p_session_group_setting_delete_member) {
                                itemHolder.option.setTextColor(ContextCompat.getColor(itemHolder.itemView.getContext(), R.color.R06));
                            } else {
                                itemHolder.option.setTextColor(ContextCompat.getColor(itemHolder.itemView.getContext(), R.color.A06));
                            }
                        }

                        @Override
                        public String getTitle(Context context, Integer integer) {
                            return context.getString(integer);
                        }
                    };
                    listAdapter.setOnItemClickListener(new McActionSheet.OnItemClickListener<Integer>() {
                        @Override
                        public void onItemClick(McActionSheet actionSheet, McActionSheet.ItemHolder itemHolder, Integer o) {
                            // Choosing set manager or delete switches the adapter mode, then
                            // resetMode clears any selection and rebuilds the menu for that mode;
                            // invite leaves the mode unchanged.
                            if (o == R.string.p_session_group_setting_set_manager) {
                                mAdapter.setEditMode(GroupMemberAdapter.EditMode.MANAGER_SET);
                                resetMode();
                                report("管理_设置管理员",
                                        "click_button_setupmanager",
                                        "10000261", "");
                            } else if (o == R.string.p_session_group_setting_invite_new) {
                                addMember();
                                report("管理_邀请新成员",
                                        "click_button_addgroupmember",
                                        "10000262", "");
                            } else if (o == R.string.p_session_group_setting_delete_member) {
                                mAdapter.setEditMode(GroupMemberAdapter.EditMode.MEMBER_DEL);
                                resetMode();
                                report("管理_删除群成员",
                                        "click_button_deletemember",
                                        "10000263", "");
                            }
                        }
                    });
                    new McActionSheet.Builder().setAdapter(listAdapter).build().show(getSupportFragmentManager());
                }
            }


            return true;
        } else if (i == R.id.action_manage_del) {
            deleteMembers();
            return true;
        } else if (i == R.id.action_manage_save) {
            // Saves manager changes on the io scheduler behind a loading dialog. On success
            // MANAGER_SET2, entered directly from outside, closes the screen, while MANAGER_SET
            // returns to NORMAL and reloads. Errors are only logged.
            mAdapter.handleManagerChange(sid).subscribeOn(Schedulers.io()).compose(bindToLifecycle())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(this::hideTipsDialog)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe((b) -> {
                ToastUtils.showShort(getContext(), R.string.p_session_group_member_manager_set_success);
                if (mAdapter.getEditMode() == GroupMemberAdapter.EditMode.MANAGER_SET2) {
                    finish();
                } else {
                    resetNormalMode();
                }
            }, e -> {
                MLog.e("handleManagerChange error" + e.getMessage());
            });
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Shows the confirmation dialog only when at least one member is selected; otherwise a toast
     * asks for a selection.
     */
    private void deleteMembers() {
        List<MemberSelectedItem> delList = mAdapter.getSelected();
        if (!delList.isEmpty()) {
            showRemoveMemberDialog();

        } else {
            ToastUtils.showShort(getContext(), R.string.p_session_group_member_select_none);
        }
    }

    /**
     * Leaving MANAGER_SET reloads the member list through getData, which also rebuilds the menu;
     * leaving any other mode clears the selection, redraws and rebuilds the menu without a reload.
     */
    private void resetNormalMode() {
        if (mAdapter.getEditMode() == GroupMemberAdapter.EditMode.MANAGER_SET) {
            mAdapter.setEditMode(GroupMemberAdapter.EditMode.NORMAL);
            getData();
        } else {
            mAdapter.setEditMode(GroupMemberAdapter.EditMode.NORMAL);
            mAdapter.getSelected().clear();
            mAdapter.notifyDataSetChanged();
            supportInvalidateOptionsMenu();
        }

    }

    /**
     * Called right after the adapter's edit mode changes, so the rows redraw with the new mode,
     * the old selection is dropped, and the toolbar is rebuilt.
     */
    private void resetMode() {
        mAdapter.notifyDataSetChanged();
        mAdapter.getSelected().clear();
        supportInvalidateOptionsMenu();
    }

    /**
     * Builds preselected items from every cached member on the io scheduler, then opens the
     * chooser for this group in forced multi-select mode with them already selected.
     */
    private void addMember() {
        Observable.fromCallable(() -> {
            List<Member> members = MemberUserLiveData.getCacheMembers();
            ArrayList<SelectedItem> selectedItems = new ArrayList<>(members.size());
            for (Member member : members) {
                selectedItems.add(UserSelectedItem.compact(member.getAccount(), member.getAccountApp()));
            }
            return selectedItems;
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .compose(GroupMemberActivity.this.<ArrayList<SelectedItem>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new McObserver<ArrayList<SelectedItem>>(getContext()) {
            @Override
            public void onSuccess(ArrayList<SelectedItem> items) {
                // The preselection must be set on the shared view model before the chooser starts,
                // because the chooser reads it from there.
                SelectedViewModel.attachViewModelProvider(GroupMemberActivity.this.getActivity()).setSelectedItems(items, false);
                ChooseActivity.intent(GroupMemberActivity.this.getActivity()).actionType(SelectActionType.ADD_MEMBER).forceMulti(true).supportCustomerTitle(true).sid(GroupMemberActivity.this.sid).start();
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }

            @Override
            public void onFinal() {
                hideTipsDialog();
            }
        });
    }

    /**
     * On confirm, the selected accounts are copied on the main thread, removal runs on the app
     * pool, and on success the removed accounts are dropped from both the cache and the adapter's
     * items. The mode returns to NORMAL whether or not removal succeeded.
     */
    private void showRemoveMemberDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.p_session_group_setting_delete_member)
                .setMessage(R.string.p_session_group_setting_delete_member_msg)
                .setPositiveButton(R.string.p_session_confirm_delete, (dialog, which) -> {
                    List<MemberSelectedItem> delList = mAdapter.getSelected();
                    // 用于从数据源中删除
                    List<String> saveDelList = new ArrayList<>();
                    for (MemberSelectedItem item : delList) {
                        saveDelList.add(item.getMember().getAccount());
                    }
                    // Captured so the anonymous Action in doFinally can call resetNormalMode on
                    // this activity.
                    GroupMemberActivity self = GroupMemberActivity.this;
                    Observable.just(delList)
                            .subscribeOn(AppUtil.appPool())
                            .map(new Function<List<MemberSelectedItem>, Boolean>() {
                                @Override
                                public Boolean apply(List<MemberSelectedItem> items) throws Exception {
                                    String[] accounts = new String[items.size()];
                                    String[] accountAppKeys = new String[items.size()];
                                    for (int i = 0; i < items.size(); i++) {
                                        accounts[i] = items.get(i).getMember().getAccount();
                                        accountAppKeys[i] = items.get(i).getMember().getAccountApp();
                                    }
                                    boolean success = GroupManager.get().removeMembers(sid, MucSdk.uid(),
                                            accounts, accountAppKeys,
                                            MxApplication.getInstance().getLastName());
                                    return success;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean success) throws Exception {
                                    if (success) {
                                        Iterator<Member> memberIterator = MemberUserLiveData.getCacheMembers().iterator();
                                        while (memberIterator.hasNext()) {
                                            Member member = memberIterator.next();
                                            if (saveDelList.contains(member.getAccount())) {
                                                memberIterator.remove();
                                            }
                                        }
                                        Iterator<MemberSelectedItem> msIterator = mAdapter.getDatas().iterator();
                                        while (msIterator.hasNext()) {
                                            MemberSelectedItem memberSelectedItem = msIterator.next();
                                            // Adapter items are matched by avatarKey() against the
                                            // removed account ids collected above.
                                            if (saveDelList.contains(memberSelectedItem.avatarKey())) {
                                                msIterator.remove();
                                            }
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            })
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    self.resetNormalMode();
                                }
                            })
                            .subscribe();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    //数据追踪上报
    private void report(String eleContent, String elementId, String uniqueId, String eleType) {
        // Sends one user behavior trace event with fixed module and page fields plus the element
        // id, content and unique id. ext_info is added only when eleType is non-empty, as with the
        // confirm and cancel labels of the transfer dialog.
        Bundle bundle = new Bundle();
        // 模块名
        bundle.putString("module_name1", "消息");
        bundle.putString("module_name2", "群聊右上角组件");
        bundle.putString("module_name3", "群设置");
        bundle.putString("module_name4", "群成员");
        // 页面名
        bundle.putString("page_name", "群成员");
        bundle.putString("page_eng_name", "page_groupmember");
        // 元素id
        bundle.putString("element_id", elementId);
        // 元素内容
        bundle.putString("element_content", eleContent);
        //点击类型
        if (!TextUtils.isEmpty(eleType)) {
            bundle.putString("ext_info", eleType);
        }
        bundle.putString("unique_id", uniqueId);
        TraceReport.report("user_behavior_event", bundle);
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    private void updateNetDiskInfo(String groupId, String userName) {
    }
}
