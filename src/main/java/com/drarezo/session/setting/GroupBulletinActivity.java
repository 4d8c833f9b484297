/*
 * Shows a group's bulletin and lets the user write, publish or delete it, using one activity class
 * in two modes picked by an intent flag. In view mode it loads the current bulletin off the main
 * thread, shows it read-only with its author and date, or shows an empty layout when there is
 * none. Choosing edit, or the empty layout's button, starts a second instance in edit mode
 * carrying the same extras plus the loaded bulletin. Publishing sends the text to the group
 * manager, posts a bulletin chat message that mentions the other members, and finishes the edit
 * screen, while the view screen picks up the new text through a registered publish listener.
 */
package com.drarezo.session.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamBulletinListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.BulletinInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.bean.MemberUserLiveDataKt;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.util.ResUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McEmptyLayout;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.MessageBuilder;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.utils.AppUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GroupBulletinActivity extends McBaseActivity {
    /**
     * Public extra keys; the edit and bulletin keys stay private because only goToEditBulletin
     * sets them.
     */
    public static final String SID_EXTRA = "sid";
    public static final String MEMBER_EXTRA = "member";
    private static final String EDIT_MODE_EXTRA = "editMode";
    private static final String BULLETIN_EXTRA = "bulletin";
    private static final int DEFAULT_MAX_LENGTH = 150;
    /**
     * Group id from the launching intent, passed to every group, session and message call in this
     * screen.
     */
    private String sid;
    private Member currentMember;
    /**
     * Chooses between view and edit behaviour everywhere below; it is read once from the extras
     * and never changed afterwards.
     */
    private boolean isEditMode = false;
    private BulletinInfo bulletinInfo;
    /**
     * Replaced in afterViews by an integer resource named "bulletin_max_length" when one exists,
     * so every length check and the counter use this field rather than the constant.
     */
    private int mMaxLength = DEFAULT_MAX_LENGTH;

    EditText inputET;
    TextView numTV;
    AppCompatTextView dateTV;
    AppCompatTextView deleteTV;
    private McEmptyLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_bulletin);
        disableToolbarElevation();
        inputET = findViewById(R.id.input);
        numTV = findViewById(R.id.word_number);
        dateTV = findViewById(R.id.date);
        deleteTV = findViewById(R.id.delete);
        // Each extra is read only when its key is present, so missing keys leave the field
        // defaults in place. currentMember has no default, and later calls dereference it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(SID_EXTRA)) {
                sid = extras.getString(SID_EXTRA);
            }
            if (extras.containsKey(MEMBER_EXTRA)) {
                currentMember = (Member) extras.getSerializable(MEMBER_EXTRA);
            }
            if (extras.containsKey(EDIT_MODE_EXTRA)) {
                isEditMode = extras.getBoolean(EDIT_MODE_EXTRA);
            }
            if (extras.containsKey(BULLETIN_EXTRA)) {
                bulletinInfo = (BulletinInfo) extras.getSerializable(BULLETIN_EXTRA);
            }
        }
        // Runs last because it depends on the views and on every field read from the extras above.
        afterViews();
    }

    private void afterViews() {
        if (isEditMode) {
            setToolbarTitle(R.string.p_session_group_edit_bulltin1);
        } else {
            setToolbarTitle(getString(R.string.chat_setting_group_announcements));
        }
        // The filter stops typing past the limit; the watcher below adds a toast and a check of
        // its own.
        mMaxLength = ResUtils.getIntegerByName(getContext(), "bulletin_max_length", DEFAULT_MAX_LENGTH);
        inputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        inputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than the limit is cut to its first mMaxLength characters, with the
                // cursor moved to the end. Calling setText fires this watcher again, but the new
                // text is within the limit, so the second pass does nothing and there is no loop.
                if (s.length() > mMaxLength) {
                    String newStr = s.toString().substring(0, mMaxLength);
                    inputET.setText(newStr);
                    inputET.setSelection(newStr.length());
                    ToastUtils.showShort(getContext(), R.string.p_session_group_edit_bulltin_max);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed only for text within the limit, so it never shows a
                // number above the maximum.
                if (s.length() <= mMaxLength) {
                    numTV.setText(getEditBulletinBuilder(s.toString()));
                }
            }
        });
        // Only the first tap in each one-second window opens the delete dialog, which keeps rapid
        // taps from stacking several confirmation dialogs.
        RxView.clicks(deleteTV).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> clickDelete());
        // The empty layout is attached to the input's grandparent view, so showing it covers the
        // area where the bulletin text would be.
        emptyLayout = McEmptyLayout.bindTarget((View) inputET.getParent().getParent());
        emptyLayout.setStateAppearance(
                0,
                R.string.p_session_group_edit_no_bulltin,
                R.drawable.mc_ic_empty_layout_no_notice
        );
        emptyLayout.setButtonText(R.string.p_session_group_edit_new_bulltin);
        emptyLayout.setOnClickListener(v -> {
            goToEditBulletin();
        });
        // Edit mode makes the input focusable and fills it from the bulletin passed in the intent.
        // View mode keeps the input unfocusable, so it reads as plain text, and fetches the
        // bulletin from the server instead.
        if (isEditMode) {
            inputET.setFocusable(true);
            inputET.setFocusableInTouchMode(true);
            setEditMode();
            refreshBulletin(bulletinInfo);
        } else {
            inputET.setFocusable(false);
            inputET.setFocusableInTouchMode(false);
            getTeamBulletin();
        }
        inputET.setLongClickable(true);
        // The listener is tied to this activity's lifecycle. In a view-mode screen it takes a
        // successful publish, such as one from the edit screen launched above, and redraws the
        // text, author, date and member-dependent controls.
        MIMClient.listener(new TeamBulletinListener() {
            @Override
            public void publishSuccess(final String teamId, BulletinInfo bulletinInfo) {
                if (!isEditMode) {
                    GroupBulletinActivity.this.bulletinInfo = bulletinInfo;
                    refreshBulletin(bulletinInfo);
                    refreshMember();
                }
            }
        }).lifecycle(getLifecycle()).register();
    }

    /**
     * Sets the empty layout's button and the delete control from currentMember.isGroupMember().
     * The delete control is touched only when there is bulletin text. The menu is rebuilt only on
     * the branch where isGroupMember() is false.
     */
    private void refreshMember() {
        if (!currentMember.isGroupMember()) {
            invalidateOptionsMenu();
            emptyLayout.showButton(true);
        } else {
            emptyLayout.showButton(false);
        }
        if (!TextUtils.isEmpty(inputET.getText())) {
            if (!currentMember.isGroupMember()) {
                deleteTV.setVisibility(View.VISIBLE);
            } else {
                deleteTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the "count/max" label: the count is colored with R06 when the text is exactly at the
     * limit and with A06 otherwise, and the "/max" part is colored with M08. For example, 150
     * characters with a limit of 150 gives "150/150": indexes 0 to 2 take R06, and the second span
     * starts at index 4, so the slash at index 3 keeps the default color.
     */
    private SpannableStringBuilder getEditBulletinBuilder(String inputBulletinText) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
        String targetText = String.valueOf(inputBulletinText.length());
        stringBuilder.insert(0, targetText);
        if (inputBulletinText.length() == mMaxLength) {
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.R06)),
                    0, targetText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.A06)),
                    0, targetText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        stringBuilder.append("/" + mMaxLength);
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.M08)),
                targetText.length() + 1, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    private void getTeamBulletin() {
        // The fetch runs on the app pool, and results come back on the main thread. doFinally
        // calls refreshMember after either success or error, so the member-based controls are
        // always set once loading ends.
        Observable.fromCallable(() -> GroupManager.get().getBulletin(sid, MucSdk.uid(), 1, 1))
                .subscribeOn(AppUtil.appPool())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    refreshMember();
                })
                .subscribe(bulletinInfo -> {
                    this.bulletinInfo = bulletinInfo;
                    refreshBulletin(bulletinInfo);
                }, throwable -> {
                    // Any failure is shown as "no bulletin", and the menu is rebuilt so the edit
                    // item hides while the empty layout is visible.
                    showNoBulletinLayout();
                    supportInvalidateOptionsMenu();
                });
    }

    private void showNoBulletinLayout() {
        inputET.setVisibility(View.GONE);
        numTV.setVisibility(View.GONE);
        dateTV.setVisibility(View.GONE);
        deleteTV.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null bulletin, null content or empty content counts as no bulletin: edit mode starts from
     * an empty input, while view mode shows the empty layout. Otherwise the text is shown with the
     * cursor at its end, and the author's display name is looked up on an IO thread for the date
     * line.
     */
    private void refreshBulletin(BulletinInfo bulletinInfo) {
        if (bulletinInfo == null || bulletinInfo.getContent() == null || bulletinInfo.getContent().length() <= 0) {
            if (isEditMode) {
                inputET.setText("");
            } else {
                showNoBulletinLayout();
            }
        } else {
            inputET.setText(bulletinInfo.getContent());
            inputET.setSelection(bulletinInfo.getContent().length());
            if (!isEditMode) {
                setShowMode(bulletinInfo.getContent());
            }
            Observable.fromCallable(() -> OrgDaoFactory.getUserDao(getContext()).searchUserByUid(bulletinInfo.getAccount(), MucSdk.appKey()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(orgUser -> {
                        String templateFormat = "yyyy.MM.dd";
                        SimpleDateFormat dateSdf = new SimpleDateFormat(templateFormat, Locale.getDefault());
                        // The stored update time is multiplied by 1000 to get the milliseconds
                        // Date expects, and the long literal makes that product a long.
                        String dateStr = dateSdf.format(new Date(bulletinInfo.getUpdated_at() * 1000L));
                        // Uses the organisation user's display name when one is found and falls
                        // back to the raw account otherwise.
                        dateTV.setText(getString(R.string.p_session_group_edit_bulltin_date, orgUser != null ? orgUser.getCn() : bulletinInfo.getAccount(), dateStr));
                    }, error -> {
                        MLog.e(error);
                    });
        }
        // Runs on every path so the menu's edit item follows whether the empty layout is now
        // visible.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        // The recoloring is posted to the toolbar so that it runs after the toolbar has built the
        // publish item's view. Until then findViewById could return null, and the null check
        // covers that case.
        if (isEditMode && getToolbar() != null) {
            getToolbar().post(() -> {
                TextView publishTextView = getToolbar().findViewById(R.id.action_publish);
                if (publishTextView != null) {
                    publishTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.A04));
                }
            });
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when isGroupMember() returns false; otherwise the toolbar has
        // no items. Edit mode shows only publish. View mode shows only edit, and only while the
        // empty layout is hidden or not yet created.
        if (!currentMember.isGroupMember()) {
            getMenuInflater().inflate(R.menu.group_bulletin, menu);
            MenuItem editMenuItem = menu.findItem(R.id.action_edit);
            MenuItem publishMenuItem = menu.findItem(R.id.action_publish);
            publishMenuItem.setTitle(getString(R.string.group_announcement_publish));
            if (isEditMode) {
                editMenuItem.setVisible(false);
                publishMenuItem.setVisible(true);
            } else {
                editMenuItem.setVisible(emptyLayout == null || emptyLayout.getVisibility() != View.VISIBLE);
                publishMenuItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_edit) {
            goToEditBulletin();
            return true;
        } else if (i == R.id.action_publish) {
            clickPublish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    //删除群公告
    private void clickDelete() {
        // The dialog cannot be dismissed by tapping outside, so deletion needs an explicit OK or
        // cancel.
        new AlertDialog.Builder(this)
                .setTitle(R.string.p_session_group_edit_bulltin_del_title)
                .setMessage(R.string.p_session_group_edit_bulltin_del_msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    deleteBulletin();
                })
                .setCancelable(false).show();
    }

    private void deleteBulletin() {
        // A bulletin is deleted by publishing empty content. The filter in publish recognises this
        // result and switches to the empty layout rather than closing the screen.
        publish("");
    }

    /**
     * An empty string switches to the empty layout. Non-empty text shows the read-only input and
     * the date line and hides the counter; the delete control is left for refreshMember to set.
     * The keyboard is hidden in both cases.
     */
    public void setShowMode(String bulletinText) {
        if (TextUtils.isEmpty(bulletinText)) {
            inputET.setVisibility(View.GONE);
            numTV.setVisibility(View.GONE);
            dateTV.setVisibility(View.GONE);
            deleteTV.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            inputET.setVisibility(View.VISIBLE);
            numTV.setVisibility(View.GONE);
            dateTV.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        KeyboardUtils.hideSoftInput(inputET);
    }

    /**
     * Shows the input and counter, hides every view-mode control and rebuilds the menu so the
     * publish item appears.
     */
    private void setEditMode() {
        inputET.requestFocus();
        inputET.setSelection(inputET.getText().length());
        dateTV.setVisibility(View.GONE);
        deleteTV.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        inputET.setVisibility(View.VISIBLE);
        numTV.setVisibility(View.VISIBLE);
        numTV.setText(getEditBulletinBuilder(inputET.getText().toString()));
        KeyboardUtils.hideSoftInput(inputET);
        supportInvalidateOptionsMenu();
    }

    private void clickPublish() {
        String content = inputET.getText().toString();
        // Repeats the limit check in case text ever reaches the input without passing the filter.
        if (content.length() > mMaxLength) {
            ToastUtils.showShort(getContext(), R.string.p_session_group_edit_bulltin_max);
            return;
        }
        publish(content);
    }

    /**
     * Builds the bulletin and sends it on the app pool, with a loading dialog shown on subscribe.
     * The chain then branches on the content the server returns.
     */
    private void publish(String content) {
        Observable.fromCallable(() -> {
            BulletinInfo bulletinInfo = new BulletinInfo();
            // nextInt(9000) returns 0 to 8999, so the id falls between 1000 and 9999; for example,
            // 0 gives 1000 and 8999 gives 9999.
            bulletinInfo.setBulletin_id(new Random().nextInt(9000) + 1000);
            bulletinInfo.setTeam_id(sid);
            bulletinInfo.setAccount(MIMClient.getUsername());
            bulletinInfo.setSubject(null);
            bulletinInfo.setContent(content);
            bulletinInfo.setTag(null);
            return bulletinInfo;
        })
                .subscribeOn(AppUtil.appPool())
                .map(bulletinInfo -> GroupManager.get().addBulletin(sid, MucSdk.uid(), bulletinInfo))
                .doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<BulletinInfo>() {
                    @Override
                    public boolean test(BulletinInfo info) throws Exception {
                        // Empty returned content means a deletion. The loading dialog is closed
                        // and the empty layout shown here, and returning false ends the chain, so
                        // no chat message is sent and the screen stays open.
                        if (TextUtils.isEmpty(info.getContent())) {
                            hideTipsDialog();
                            setShowMode("");
                            return false;
                        }
                        return true;
                    }
                })
                .doOnNext(info -> {
                    inputET.setText(info.getContent());
                    inputET.setSelection(info.getContent().length());
                })
                .flatMap(new Function<BulletinInfo, ObservableSource<List<Member>>>() {
                    @Override
                    public ObservableSource<List<Member>> apply(BulletinInfo info) throws Exception {
                        // Fetches the group members, allowing both local and remote data, and
                        // removes the group assistant. The fetch runs on an IO thread.
                        return Observable.fromCallable(() -> MemberUserLiveDataKt.excludeGroupAssistant(GroupManager.get().getMembers(sid, DataFetchType.LOCAL_REMOTE)))
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(members -> {
                    List<String> mems = new ArrayList<>();
                    List<String> mapps = new ArrayList<>();
                    // Every member except the current user, and except any with an empty account,
                    // is added to both lists at the same index, so mems and mapps stay aligned
                    // pair by pair.
                    for (int i = 0; i < members.size(); i++) {
                        if (!MIMClient.getUsername().equals(members.get(i).getAccount()) &&
                                !TextUtils.isEmpty(members.get(i).getAccount())) {
                            mems.add(members.get(i).getAccount());
                            mapps.add(members.get(i).getAccountApp());
                        }
                    }
                    String memsJson = IMMessage.getGson().toJson(mems.toArray());
                    String mappsJson = IMMessage.getGson().toJson(mapps.toArray());
                    // Posts a bulletin-type chat message to the group that mentions every
                    // collected member, and passes the group's cross-domain app key. The send is
                    // fire-and-forget on the chat pool, so its result does not affect the success
                    // branch below.
                    MessageBuilder.builder()
                            .sid(sid)
                            .uid(sid)
                            .subType(MessageType.SubType.MESSAGE_CHAT_BULLETIN)
                            .body(inputET.getText().toString())
                            .atIds(memsJson)
                            .atAppkeys(mappsJson)
                            .toAppkey(SidManager.get().getCrossDomainAppkey(sid))
                            .buildObservable()
                            .subscribeOn(AppUtil.chatPool())
                            .subscribe();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(members -> {
                    // Only the edit screen shows the result toasts. Both outcomes close the
                    // loading dialog, but only success finishes the activity, so after a failure
                    // the user keeps the typed text and can retry.
                    if (isEditMode) {
                        ToastUtils.showShort(getContext(), R.string.mc_post_annotation_success);
                    }
                    hideTipsDialog();
                    finish();
                }, error -> {
                    if (isEditMode) {
                        ToastUtils.showShort(getContext(), R.string.mc_post_annotation_failed);
                    }
                    hideTipsDialog();
                });
    }


    /**
     * Copies every original extra into a new intent. It then adds the current member, the edit
     * flag and the bulletin loaded on this screen, so the edit screen opens already filled without
     * fetching again.
     */
    private void goToEditBulletin() {
        Intent intent = new Intent(getContext(), GroupBulletinActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra(MEMBER_EXTRA, currentMember);
        intent.putExtra(EDIT_MODE_EXTRA, true);
        intent.putExtra(BULLETIN_EXTRA, bulletinInfo);
        startActivity(intent);
    }
}
