/*
 * Screen for editing the remark shown for one contact. It is opened for result with the contact's
 * uid, appkey and private extras, shows the current remark with a remaining-characters counter,
 * and sends the trimmed text to the server on the confirm menu action. After a successful
 * response, the io thread writes the new memo into the contact's private-extras JSON through the
 * contact DAO. The main thread then posts a memo change event and returns RESULT_OK. On failure
 * the screen stays open and shows a toast.
 */
package com.drarezo.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.events.ContactChangeEvent;
import com.branoro.model.OrganizationUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改联系人备注信息
 */

public class McRemarksEditActivity extends McBaseActivity {
    private static final String OLD_REMARKS = "oldRemarks";
    public static final String EXTRA_APPKEY = "appkey";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_PRIVATE_EX = "privateExtra";
    public static final int REQUEST_EDIT = 201;

    EditText input;

    TextView wordNumber;

    private String oldRemarks;


    /**
     * Requires a non-null user. The caller gets the outcome in onActivityResult under
     * REQUEST_EDIT, and the old remark travels under a private key that only this class reads.
     */
    public static void start(Activity activity, String remarks, OrganizationUser user) {
        Intent intent = new Intent(activity,McRemarksEditActivity.class);
        intent.putExtra(OLD_REMARKS,remarks);
        intent.putExtra(EXTRA_UID,user.getUid());
        intent.putExtra(EXTRA_APPKEY,user.getAppkey());
        intent.putExtra(EXTRA_PRIVATE_EX, user.getPrivateExtras());
        activity.startActivityForResult(intent, REQUEST_EDIT);
    }


    @Override
    public int getActionBarTitle() {
        return R.string.mc_order_detail_remark;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_remarks_edit);
        input = findViewById(R.id.input);
        wordNumber = findViewById(R.id.word_number);
        oldRemarks = getIntent().getStringExtra(OLD_REMARKS);
        afterView();
    }


    /**
     * The text is set before the watcher is added, so the counter for the initial text is filled
     * in explicitly at the end rather than by the watcher.
     */
    private void afterView() {
        input.setText(oldRemarks);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 剩余可输入字数，上限20
                wordNumber.setText(String.valueOf(20 - s.length()));
                wordNumber.append("/20");
            }
        });
        // Counter shows 20 minus the length: a 5-character remark shows 15/20, and longer text
        // gives a negative count because nothing here clamps it. The cursor is then placed after
        // the last character.
        int length = input.getText().length();
        wordNumber.setText(String.valueOf(20 - length));
        wordNumber.append("/20");
        input.setSelection(length);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mc_edit_remarks_ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            // Input made only of spaces is sent as an empty memo.
            String text = input.getEditableText().toString().trim();
            updateRemarks(text);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateRemarks(final String memo) {

        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("uid", getAppContext().getLastUid());
        map.put("appKey", getAppContext().getBaseAppKey());
        map.put("fUid", getIntent().getStringExtra(EXTRA_UID));
        map.put("memo", memo);
        McClient.INSTANCE
                .getClient()
                .updateMemo(map)
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> {
                    // Runs on the io thread before the result reaches the main thread, so the
                    // database write completes before the event is posted and the screen closes.
                    if(result.isSuccess()){
                        JSONObject  jsonObject = null;
                        try {
                            String privateExtras = getIntent().getStringExtra(EXTRA_PRIVATE_EX);
                            // Existing private extras are kept and only the memo key is
                            // overwritten; with none stored, a new object holds just the memo.
                            if (!TextUtils.isEmpty(privateExtras)) {
                                jsonObject = new JSONObject(privateExtras);
                            } else {
                                jsonObject =  new JSONObject();
                            }
                            jsonObject.put("memo", memo);
                        } catch (Exception e) {

                        }
                        // When the stored extras aren't valid JSON, the swallowed exception leaves
                        // jsonObject null and null is passed to the DAO.
                        OrgDaoFactory.getContactUserMapDao(getContext()).
                                updatePrivateExtras(getIntent().getStringExtra(EXTRA_UID),
                                        getIntent().getStringExtra(EXTRA_APPKEY),
                                        jsonObject == null ? null : jsonObject.toString());
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The stream is bound to the activity lifecycle, so this handler may not run
                    // if the screen has been destroyed first.
                    hideTipsDialog();
                    if (result.isSuccess()) {
                        EventBus.getDefault().post(new ContactChangeEvent.MemoEvent());

                        Intent data = new Intent();
                        // Copies every launch extra, so the caller can match the result to the uid
                        // and appkey it passed.
                        data.putExtras(getIntent().getExtras());
                        data.putExtra(EXTRA_RESULT, memo);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        ToastUtils.showShort(this, getString(R.string.mc_vcard_remarks_edit_failed) + result.getMsg());
                    }
                }, error -> {
                    // Stream errors end here with a log line and a generic toast, without any
                    // server message.
                    hideTipsDialog();
                    MLog.e("update memo error:"+error.getMessage());
                    ToastUtils.showShort(this, R.string.mc_vcard_remarks_edit_failed);
                });
    }
}
