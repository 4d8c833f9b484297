/*
 * Entry screen for searching a conversation's history: a keyword box plus category buttons for
 * member, date, file, image and video. The type extra is a bitmask that decides which buttons
 * show. Each button passes all intent extras on to its own activity and, in group chats, reports a
 * click event. Typing, after a pause, builds a query bundle for a hidden RecordLoaderFragment,
 * which replaces the category layout while the keyword is not empty. When the screen is created,
 * RoamingSyncDialogFragment is also shown with the same extras.
 */
package com.drarezo.session.roaming;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.biz.GroupShare;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.fragment.RecordLoaderFragment;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.util.SqlUtils;
import com.drarezo.widget.McSearchView;
import com.branoro.activity.McBaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RoamingIndexActivity extends McBaseActivity {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TO_NAME = "extra_to_name";
    public static final String EXTRA_APP_KEYS = "extra_app_keys";
    /**
     * The types are bit flags that can be combined. For example, TYPE_FILE | TYPE_MEDIA = 12 shows
     * the file, image and video buttons and hides member and date; TYPE_MASK (255) turns on every
     * bit.
     */
    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_FILE = 4;
    public static final int TYPE_MEDIA = 8;
    public static final int TYPE_MASK = 255;
    McSearchView searchView;
    TextView searchGroupMemberBtn;
    TextView searchDateBtn;
    TextView searchFileBtn;
    TextView searchImageBtn;
    TextView searchVideoBtn;
    View categoryLayout;
    private RecordLoaderFragment fragment;
    private int type;

    @Override
    public void setStatusBarColor(int color) {
        StatusBarUtil.setColorForSwipeBack(this, color);
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_roaming_index);
        searchView = findViewById(R.id.search_view);
        searchGroupMemberBtn = findViewById(R.id.search_group_member_btn);
        searchDateBtn = findViewById(R.id.search_date_btn);
        searchFileBtn = findViewById(R.id.search_file_btn);
        searchImageBtn = findViewById(R.id.search_image_btn);
        searchVideoBtn = findViewById(R.id.search_video_btn);
        categoryLayout = findViewById(R.id.category_layout);
        // When the extra is missing, the default TYPE_MASK shows every button.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_MASK);

        searchGroupMemberBtn.setVisibility((type & TYPE_MEMBER) == TYPE_MEMBER ? View.VISIBLE : View.GONE);
        searchGroupMemberBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RoamingGroupMemberActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            reportTabSwitch("click_button_groupmember", "群成员", "10000248");
        });

        searchDateBtn.setVisibility((type & TYPE_DATE) == TYPE_DATE ? View.VISIBLE : View.GONE);//搜日期
        searchDateBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RoamingDateActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            reportTabSwitch("click_button_date", "日期", "10000249");
        });

        searchFileBtn.setVisibility((type & TYPE_FILE) == TYPE_FILE ? View.VISIBLE : View.GONE);//搜文件
        searchFileBtn.setOnClickListener(v -> {
            String sid = getIntent().getStringExtra("sid");
            String uid = getIntent().getStringExtra("uid");
            // If the file center is supported, a group (member bit set) opens it with sid as both
            // ids under "group-file", and a single chat passes uid under "single-file". Without
            // file-center support, both fall back to RoamingFileActivity.
            if ((type & TYPE_MEMBER) == TYPE_MEMBER  && GroupShare.supportFileCenter()) {
                GroupShare.openFileCenter(this, sid, sid, getIntent().getStringExtra(EXTRA_TO_NAME), getIntent().getStringExtra(EXTRA_APP_KEYS), "group-file");
            } else if ((type & TYPE_MEMBER) != TYPE_MEMBER  && GroupShare.supportFileCenter()) {
                GroupShare.openFileCenter(this, sid, uid, getIntent().getStringExtra(EXTRA_TO_NAME), getIntent().getStringExtra(EXTRA_APP_KEYS), "single-file");
            } else {
                Intent intent = new Intent(getContext(), RoamingFileActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
            }
            reportTabSwitch("click_button_file", "文件", "10000250");
        });

        searchImageBtn.setVisibility((type & TYPE_MEDIA) == TYPE_MEDIA ? View.VISIBLE : View.GONE);//搜图片
        searchImageBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RoamingMediaActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            reportTabSwitch("click_button_picture", "图片", "10000251");
        });

        searchVideoBtn.setVisibility((type & TYPE_MEDIA) == TYPE_MEDIA ? View.VISIBLE : View.GONE);//搜视频
        searchVideoBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RoamingMediaActivity.class);
            intent.putExtras(getIntent());
            // Videos and images share RoamingMediaActivity; only the video button adds mediaType
            // 2.
            intent.putExtra("mediaType", 2);
            startActivity(intent);
            reportTabSwitch("click_button_video", "视频", "10000252");
        });

        // The result fragment is added hidden, so it exists before the first search and is only
        // shown or hidden after that. A fragment restored with the activity is reused.
        fragment = (RecordLoaderFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment == null) {
            fragment = RecordLoaderFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, fragment)
                    .hide(fragment)
                    .commit();
        } else {
            categoryLayout.setVisibility(fragment.isHidden() ? View.VISIBLE : View.GONE);
        }
        searchView.setOnCancelListener(v -> {
            finish();
        });
        // skipInitialValue keeps the empty text present at start-up from firing a search. The
        // debounce waits until typing stops for 500 ms, and observeOn brings the result back to
        // the main thread because debounce emits on another scheduler. bindToLifecycle ends the
        // subscription with the activity.
        RxTextView.textChanges(searchView.getEditText())
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence keyword) throws Exception {
                        // Clearing the keyword goes back to the category buttons.
                        if (TextUtils.isEmpty(keyword)) {
                            showCategoryLayout(true);
                        } else {
                            // The fragment is shown only when it is hidden, so each later
                            // keystroke does not start another transaction.
                            if (fragment.isHidden()) {
                                showCategoryLayout(false);
                            }
                            // The escaped keyword is wrapped in % for a contains match; the
                            // selection uses '/' as the LIKE escape character.
                            String newKeyword = "%" + SqlUtils.sqliteEscape(keyword.toString()) + "%";
                            // The bundle starts as a copy of the intent extras so the loader also
                            // gets the session data. The path joins each message with
                            // json_each(content), giving one row per element of its content array.
                            Bundle bundle = new Bundle(getIntent().getExtras());
                            bundle.putString("path", "/table/message,json_each(content)");
                            // Turns each body into a JSON array of objects for json_each. Subtypes
                            // 1 and 334 wrap the body as text, 7 and 71 take fName, and 2 takes
                            // title. A valid non-empty JSON array is kept, other valid JSON
                            // is wrapped, and anything else becomes an empty array that yields no
                            // rows.
                            bundle.putStringArray("projection", new String[]{
                                    "CASE WHEN message.subType = 1 THEN json_array(json_object('text',message.body)) " +
                                            "WHEN message.subType = 7 OR message.subType = 71 THEN json_array(json_object('text',json_extract(message.body,'$.fName'))) " +
                                            "WHEN message.subType = 334 THEN json_array(json_object('text',message.body)) " +
                                            "WHEN message.subType = 2 THEN json_array(json_object('text',json_extract(message.body,'$.title'))) " +
                                            "WHEN json_valid(message.body) = 1 AND json_array_length(message.body) > 0 THEN message.body " +
                                            "WHEN json_valid(message.body) = 1 THEN json_array(message.body) " +
                                            "ELSE json_array() END AS content ," +
                                            "message.* "
                            });
                            // Keeps the listed subtypes for type 1 in this session that are
                            // visible, not deleted and with msgDeliveryState other than 3. The
                            // keyword is matched against an element's text or title, against its
                            // body for subtype 26, or against the sender name fName.
                            bundle.putString("selection", "(message.subType = 1 OR message.subType = 2 OR message.subType = 7 OR message.subType = 71 OR message.subType = 334 OR message.subType = 11 OR message.subType = 26 OR message.subType = 40 )"
                                    + "AND message.type = 1 AND message.sid = ? AND message.visible = 1 AND message.msgDeliveryState <> 3 AND message.msgIsDeleted = 0 "
                                    + "AND (message.subType <> 26 AND json_extract(json_each.value,'$.text','$.title') LIKE ? ESCAPE '/' OR message.subType = 26 AND json_extract(json_each.value,'$.body') LIKE ? ESCAPE '/' OR message.fName LIKE ? ESCAPE '/' )");
                            // Arguments follow the order of the ? marks: the session id first,
                            // then the keyword once for each of the three LIKE tests.
                            bundle.putStringArray("selectionArgs", new String[]{getIntent().getStringExtra("sid"), newKeyword, newKeyword, newKeyword});
                            bundle.putString("sortOrder", "message.timestamp desc");
                            fragment.setKeyword(keyword.toString());
                            fragment.search(bundle);
                            // The keyboard is hidden after each search so the results are not
                            // covered.
                            KeyboardUtils.hideSoftInput(getActivity());
                        }
                    }
                });
        RoamingSyncDialogFragment.showDialog(getSupportFragmentManager(), getIntent().getExtras());
    }

    /**
     * Switches between the results fragment and the category buttons so that only one of them is
     * visible.
     */
    private void showCategoryLayout(boolean show) {
        if (show) {
            getSupportFragmentManager().beginTransaction()
                    .hide(fragment)
                    .commit();
            categoryLayout.setVisibility(View.VISIBLE);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .show(fragment)
                    .commit();
            categoryLayout.setVisibility(View.GONE);
        }
    }

    private void reportTabSwitch(String elementId, String elementContent, String uniqueId) {
        // Only sessions with the member bit, meaning group chats, are reported; the module and
        // page fields are fixed labels and only the element fields change per button.
        if ((type & TYPE_MEMBER) == TYPE_MEMBER) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "群聊右上角组件");
            bundle.putString("module_name3", "群设置");
            bundle.putString("module_name4", "查找聊天记录");
            bundle.putString("page_name", "聊天记录");
            bundle.putString("page_eng_name", "page_chatrecord");
            bundle.putString("element_id", elementId);
            bundle.putString("element_content", elementContent);
            bundle.putString("unique_id", uniqueId);
            TraceReport.report("user_behavior_event", bundle);
        }
    }
}
