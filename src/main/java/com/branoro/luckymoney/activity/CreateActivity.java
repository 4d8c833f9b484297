/*
 * Runs the screen where a user composes a red packet: picking the kind (lucky, fixed-amount or
 * directed), the count or recipients, the amount, a greeting and an optional cover. Every edit to
 * the count or amount runs check() (or checkForLeader() for a leader), which validates the input and
 * recomputes the shared fields quantity and sum that drive the submit button and the shown total.
 * A submit goes through clickSummit, then handlePay, and then either straight to generateRed or
 * first through a server cover check whose callback calls generateRed. LMCreatePresenter does the
 * network work and reports back through the Callback methods, and onCreateRedPackSuccess keeps the
 * created packet in newValue. The payment outcome then arrives as an LmPayEvent; on success it is
 * turned into an LmChatEvent and the screen finishes, so packet creation must succeed before that
 * event is handled.
 */
package com.branoro.luckymoney.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.http.error.ErrorHandler;
import com.drarezo.log.MLog;
import com.drarezo.util.ScreenUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.adapter.GreetListAdapter;
import com.branoro.luckymoney.dialog.LMLoadingDialog;
import com.branoro.luckymoney.dialog.LMMessageDialog;
import com.branoro.luckymoney.event.LmChatEvent;
import com.branoro.luckymoney.event.LmPayEvent;
import com.branoro.luckymoney.helper.SharePreferHelper;
import com.branoro.luckymoney.model.LMCoverInfo;
import com.branoro.luckymoney.model.LMGreetInfo;
import com.branoro.luckymoney.model.LMRedEnvelopeInfo;
import com.branoro.luckymoney.presenter.LMCreatePresenter;
import com.branoro.luckymoney.type.LMType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LMCreatePresenter.Callback so that the presenter's results for cover lookup, greeting
 * list, packet creation and cover checking come back through the callback methods at the bottom of
 * the class.
 */
public class CreateActivity extends BaseRpActivity implements LMCreatePresenter.Callback {

    /**
     * Extra key under which the cover list screen returns the chosen LMCoverInfo; onActivityResult
     * reads it for REQUEST_CODE_CHOOSE_COVER.
     */
    public static final String INTENT_KEY_LM_COVER = "lm_cover";

    /**
     * Request code for the cover picker. The member chooser uses the literal 100, so the two must
     * stay distinct.
     */
    private static final int REQUEST_CODE_CHOOSE_COVER = 1;
    private static String TAG = "CreateActivity";
    View layoutRoot;
    View quantityLayout;
    TextView quantityTv;
    TextView quantityTipsTv;
    TextView totalTv;
    TextView sumTv;
    Button summitBtn;
    View layoutError;
    TextView errorTv;
    TextView type1Tv;
    TextView type2Tv;
    TextView type3Tv;
    View viewIndicator;
    ImageView totalIv;
    View changeLayout;
    String[] lmGreetingTypeArr;
    String[] lmGreetingArr;
    ScrollView lmCreateSv;
    View layoutQuantityEdit;
    View layoutChoose;
    TextView tvChooseTip;
    View layoutCover;
    ImageView ivCover;
    TextView tvCoverTip;
    EditText quantityEt;
    EditText totalEt;
    EditText greetingEt;
    TextView totalTipsTv;
    TextView lmCreateYuanTv;
    TextView lmCreateGeTv;
    ImageView ivChoose;

    /**
     * When true, every re-validation goes through checkForLeader() instead of check().
     */
    boolean isLeader;
    LMType type;
    String sid;
    String uid;

    boolean change;
    /**
     * In single chat the quantity row is hidden and fixed to 1, and the Common branch of check()
     * skips its count range test.
     */
    boolean isSingle;
    /**
     * Member count from the "members" extra, defaulting to 0. check() rejects a Lucky or Common
     * quantity above it.
     */
    private int groupNum;
    int limit;


    /**
     * Comma-joined account ids of the chosen members, built in onActivityResult. generateRed
     * passes it on only for LMType.Direct.
     */
    private String selectJids;
    private ArrayList<String> selectedUids = new ArrayList<>();

    /**
     * 发红包总金额
     */
    private BigDecimal sum;

    /**
     * Reset to zero in afterViews and written only by checkForLeader(); check() works on a local of the
     * same name.
     */
    private BigDecimal total;
    /**
     * Number of packets. For Direct it is the number of selected members rather than the typed
     * value.
     */
    private int quantity;


    private LMCreatePresenter lmCreatePresenter;
    private LMCoverInfo currLmCoverInfo;

    private LMLoadingDialog lmLoadingDialog;

    /**
     * Packet data returned by onCreateRedPackSuccess; onEvent reads its data to build the chat
     * message after payment succeeds.
     */
    private LMRedEnvelopeInfo newValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lm_create);
        layoutRoot = findViewById(R.id.layout_root);
        quantityLayout = findViewById(R.id.quantity_layout);
        quantityTv = findViewById(R.id.quantity_tv);
        quantityEt = findViewById(R.id.quantity_et);
        quantityTipsTv = findViewById(R.id.quantity_tips_tv);
        totalTv = findViewById(R.id.total_tv);
        totalEt = findViewById(R.id.total_et);
        totalIv = findViewById(R.id.total_iv);
        totalTipsTv = findViewById(R.id.total_tips_tv);
        greetingEt = findViewById(R.id.greeting_et);
        sumTv = findViewById(R.id.sum_tv);
        summitBtn = findViewById(R.id.summit_btn);
        layoutError = findViewById(R.id.layout_error);
        errorTv = findViewById(R.id.error_tv);
        changeLayout = findViewById(R.id.change_layout);
        type1Tv = findViewById(R.id.type1_tv);
        type2Tv = findViewById(R.id.type2_tv);
        type3Tv = findViewById(R.id.type3_tv);
        viewIndicator = findViewById(R.id.view_indicator);
        lmCreateSv = findViewById(R.id.lm_create_sv);
        lmCreateGeTv = findViewById(R.id.lm_create_ge_tv);
        layoutQuantityEdit = findViewById(R.id.layout_quantity_edit);
        layoutChoose = findViewById(R.id.layout_choose);
        tvChooseTip = findViewById(R.id.tv_choose_tip);
        ivChoose = findViewById(R.id.iv_choose);
        lmCreateYuanTv = findViewById(R.id.lm_create_yuan_tv);
        layoutCover = findViewById(R.id.layout_cover);
        ivCover = findViewById(R.id.iv_cover);
        tvCoverTip = findViewById(R.id.tv_cover_tip);
        lmGreetingTypeArr = getResources().getStringArray(R.array.lm_greeting_type_arr);
        lmGreetingArr = getResources().getStringArray(R.array.lm_greeting_arr);
        // Launch extras: missing booleans default to false, and missing ints default to 0, so
        // without "members" groupNum is 0.
        type = (LMType) getIntent().getSerializableExtra("type");
        change = getIntent().getBooleanExtra("change", false);
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        uid = getIntent().getStringExtra("uid");
        sid = getIntent().getStringExtra("sid");
        limit = getIntent().getIntExtra("limit", 0);
        isLeader = getIntent().getBooleanExtra("isLeader", false);
        groupNum = getIntent().getIntExtra("members", 0);

        // Both requests are asynchronous; their results arrive later through
        // getDefaultCoverSuccess/getDefaultCoverFailed and onGetGreetListSuccess.
        lmCreatePresenter = new LMCreatePresenter(this, this);
        lmCreatePresenter.getDefaultCover();
        lmCreatePresenter.getGreetList();

        // The loading dialog is made non-cancelable so it stays up until a presenter callback
        // dismisses it.
        lmLoadingDialog = new LMLoadingDialog(this);
        lmLoadingDialog.setCancelable(false);

        afterViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Lays out the form for the current type. It runs from onCreate and again from each type tab,
     * and it resets total and sum to zero each time.
     */
    private void afterViews() {
        total = new BigDecimal(0);
        sum = new BigDecimal(0);
        if (isSingle) {
            quantityLayout.setVisibility(View.GONE);
            // Fixes the count at one for single chat; setting the text also fires the quantity
            // watcher once it is attached.
            quantityEt.setText("1");
        }
        // The first greeting serves as the hint, and generateRed sends the hint when the field is
        // left empty.
        greetingEt.setHint(lmGreetingArr[0]);
        setToolbarTitle(R.string.lm_send_luckymoney);
        type1Tv.setSelected(type == LMType.Lucky);
        type2Tv.setSelected(type == LMType.Common);
        type3Tv.setSelected(type == LMType.Direct);
        quantityTv.setText(getString(type == LMType.Direct ? R.string.lm_send_to : R.string.lm_luckymoney_number));
        totalTv.setText(getString(type == LMType.Lucky ? R.string.lm_total_money : R.string.lm_each_amount));
        // Posted so the indicator has been measured before its width is read. It is centred under
        // one third of the screen: with a 1080 px screen and a 60 px indicator, space is 360 and
        // padding is 150, so Common (index 1) gets leftMargin 150 + 360 = 510.
        viewIndicator.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewIndicator.getLayoutParams();

                int space = ScreenUtils.getScreenWidth(getContext()) / 3;
                int padding = (space - viewIndicator.getWidth()) / 2;
                int index = 2;
                if (type == LMType.Lucky) {
                    index = 0;
                } else if (type == LMType.Common) {
                    index = 1;
                }
                layoutParams.leftMargin = padding + space * index;

                viewIndicator.setLayoutParams(layoutParams);
            }
        });

        // A directed packet takes its recipients from the member chooser, so the count input is
        // hidden and the chooser row shown instead.
        layoutQuantityEdit.setVisibility(type == LMType.Direct ? View.GONE : View.VISIBLE);
        layoutChoose.setVisibility(type == LMType.Direct ? View.VISIBLE : View.GONE);

        totalTipsTv.setVisibility(View.GONE);
        if (type == LMType.Lucky) {
            totalIv.setVisibility(View.VISIBLE);
            totalTipsTv.setText(getString(R.string.lm_everyone_get_one_random));
        } else {
            totalIv.setVisibility(View.GONE);
            if (type == LMType.Common) {
                totalTipsTv.setText(getString(R.string.lm_amount_each_max200));
            } else if (type == LMType.Direct) {
                totalTipsTv.setText(getString(R.string.lm_amount_each_max1000));
            }
        }
        if (sum.compareTo(BigDecimal.ZERO) > 0 && quantity > 0) {
            sumTv.setText(sum.setScale(2, BigDecimal.ROUND_DOWN).toString());

            if (type == LMType.Lucky) {
                totalEt.setText(sum.setScale(2, BigDecimal.ROUND_DOWN).toString());
            } else {
                totalEt.setText(sum.divideToIntegralValue(new BigDecimal(quantity)).setScale(2, BigDecimal.ROUND_DOWN).toString());
            }

        }
        changeLayout.setVisibility(change ? View.VISIBLE : View.GONE);
        quantityTipsTv.setVisibility(groupNum > 0 ? View.VISIBLE : View.GONE);
        if (groupNum > 0) {
            quantityTipsTv.setText(String.format(getString(R.string.lm_group_total_people), groupNum));
        }
        // Any change hides the old error at once, then re-validates the whole form once the edit
        // is applied.
        quantityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                layoutError.setVisibility(View.GONE);
                errorTv.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isLeader) {
                    checkForLeader();
                } else {
                    check();
                }
            }
        });
        totalEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals by flooring. For "12.345" the dot is at index 2 and
                // the length is 6, so 6 - 2 = 4 > 3 and the text becomes "12.34". Re-setting the
                // text re-enters this watcher, but then 5 - 2 = 3 stops the loop, and the cursor
                // is moved to the end.
                if (!TextUtils.isEmpty(s) && s.toString().contains(".")) {
                    if (s.length() - s.toString().indexOf(".") > 3) {
                        DecimalFormat df = new DecimalFormat();
                        df.setMaximumFractionDigits(2);
                        // A grouping size of 0 keeps DecimalFormat from adding thousands
                        // separators, which BigDecimal could not parse back.
                        df.setGroupingSize(0);
                        df.setRoundingMode(RoundingMode.FLOOR);
                        String content = df.format(new BigDecimal(s.toString()));
                        totalEt.setText(content);
                        totalEt.setSelection(content.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isLeader) {
                    checkForLeader();
                } else {
                    check();
                }
            }
        });


        // throttleFirst lets through only the first tap in any 500 ms window, so a double tap
        // cannot submit twice.
        RxView.clicks(summitBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        clickSummit();
                    }
                });


        findViewById(R.id.layout_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickChooseMember();
            }
        });
        findViewById(R.id.type1_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType1();
            }
        });
        findViewById(R.id.type2_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType2();
            }
        });
        findViewById(R.id.type3_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType3();
            }
        });
        findViewById(R.id.greeting_choose_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickChoose();
            }
        });


        findViewById(R.id.layout_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCover();
            }
        });
    }

    /**
     * Opens the chooser through an implicit action made of the package name plus
     * ".ChooseActivity". It passes the current selectedUids so earlier picks stay selected, and
     * the result comes back under request code 100.
     */
    void clickChooseMember() {
        String packageName = this.getPackageName();
        Intent intent = new Intent(packageName + ".ChooseActivity");
        intent.putExtra("forceMulti", true);
        intent.putExtra("sid", sid);
        intent.putExtra("actionType", 11);
        intent.putExtra("supportSelectAll", true);
        intent.putExtra("selectedItems", selectedUids);
        intent.putExtra("cancelAble", true);
        startActivityForResult(intent, 100);
    }

    /**
     * Switching type rebuilds the form through afterViews and then validates with the non-leader
     * rules of check().
     */
    void clickType1() {
        type = LMType.Lucky;
        afterViews();
        check();
    }

    void clickType2() {
        type = LMType.Common;
        afterViews();
        check();
    }

    void clickType3() {
        type = LMType.Direct;
        afterViews();
        check();
    }

    /**
     * Shows greeting categories and texts as an action sheet; picking one replaces the greeting
     * text and closes the sheet.
     */
    void clickChoose() {
        final GreetListAdapter adapter = new GreetListAdapter();
        adapter.setData(lmGreetingTypeArr, lmGreetingArr);
        final McActionSheet mcActionSheet = new McActionSheet.Builder()
                .setCancelTextColor(getResources().getColor(R.color.lm_common_theme1))
                .setAdapter(adapter)
                .build();
        adapter.setOnItemClickListener(new GreetListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String category, String content, int position) {
                greetingEt.setText(content);
                mcActionSheet.dismiss();
            }
        });
        mcActionSheet.show(getSupportFragmentManager());
    }

    /**
     * 选择红包封面
     */
    void chooseCover() {
        // The chosen cover comes back in onActivityResult under INTENT_KEY_LM_COVER.
        startActivityForResult(LMCoverListActivity.Companion.createIntent(this), REQUEST_CODE_CHOOSE_COVER);
    }

    /**
     * Rejects a zero or negative sum outright. From 5000 upward (5000 itself included) the user
     * must confirm in a non-cancelable dialog before handlePay runs.
     */
    void clickSummit() {
        if (sum.compareTo(BigDecimal.ZERO) <= 0) {
            ToastUtils.showShort(this, getString(R.string.lm_error_gt_0));
            return;
        }

        if (sum.compareTo(new BigDecimal(5000)) >= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.lm_tips_max5000);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    handlePay();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.setCancelable(false);
            builder.show();
        } else {
            handlePay();
        }
    }

    /**
     * 是否选中封面
     */
    void handlePay() {
        /*
         *  没选中封面，直接创建红包
         */
        if (currLmCoverInfo == null) {
            generateRed();
        } else {
            lmCreatePresenter.checkCover(currLmCoverInfo);
        }
    }

    /**
     * Payment outcome. On success it builds the chat message from newValue and the current cover,
     * records the cover's use, reports success and closes. On failure it re-enables submit, shows
     * the error and reports failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LmPayEvent event) {
        if (event.isSuccess()) {
            LmChatEvent lmChatEvent = new LmChatEvent();
            if (currLmCoverInfo != null) {
                lmChatEvent.setBubbleUrl(currLmCoverInfo.getBubbleUrl());
                lmChatEvent.setCoverUrl(currLmCoverInfo.getCoverUrl());
                lmCreatePresenter.setCoverCount(currLmCoverInfo);
            }
            lmChatEvent.setLmType(newValue.getData().getType());
            lmChatEvent.setRid(newValue.getData().getRid());
            lmChatEvent.setMessage(newValue.getData().getMessage());
            lmChatEvent.setReceiveId(sid);
            lmChatEvent.setReceiveUid(uid);
            lmChatEvent.setReveiveIds(TextUtils.isEmpty(newValue.getData().getSendee()) ? "" : newValue.getData().getSendee());
            lmChatEvent.setSendId(getLastUid());
            lmChatEvent.setSendRecordId(newValue.getData().getSendRecordId());
            EventBus.getDefault().post(lmChatEvent);
            lmCreatePresenter.uploadPayResult(true);
            finish();
        } else {
            summitBtn.setEnabled(true);
            if (event.getThrowable() != null) {
                // ErrorHandler.showError reports whether it handled the throwable itself; only if
                // it did not is the event's own message shown as a toast.
                boolean isHttpError = ErrorHandler.showError(getApplicationContext(), event.getThrowable());
                if (!isHttpError) {
                    ToastUtils.showShort(this, event.getErrMsg());
                }
            } else {
                ToastUtils.showShort(this, event.getErrMsg());
            }
            lmCreatePresenter.uploadPayResult(false);
        }
    }

    void generateRed() {
        // An empty greeting falls back to the hint. Otherwise all line breaks are stripped, and
        // "\r\n" is listed first in the alternation so a CRLF pair is removed as one match.
        String message = greetingEt.getText().length() == 0 ? greetingEt.getHint().toString().trim() : greetingEt.getText().toString().trim().replaceAll("(\r\n|\r|\n|\n\r)", "");
        // The total sent is sum, which already covers every packet, truncated to two decimals.
        // The recipient list is sent only for Direct, and an empty string otherwise.
        String totalStr = sum.setScale(2, BigDecimal.ROUND_DOWN).toString();
        lmCreatePresenter.createRedPack(currLmCoverInfo, uid, type == LMType.Direct ? selectJids : "", message, String.valueOf(quantity), String.valueOf(sum), String.valueOf(type.getType()), totalStr, isLeader);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_COVER:
                    if (data != null) {
                        LMCoverInfo lmCoverInfo = data.getParcelableExtra(INTENT_KEY_LM_COVER);
                        if (lmCoverInfo != null) {
                            currLmCoverInfo = lmCoverInfo;
                            refreshCover();
                        }
                    }
                    break;
                case 100:
                    // The old selection is discarded before parsing, so the chooser's result fully
                    // replaces it.
                    selectedUids.clear();
                    // Expects a JSON array of objects carrying an "account" field. Entries without
                    // one are skipped, and for accounts a and b the builder ends as "a,b" once the
                    // trailing comma is removed.
                    String uidAppkeyMapJson = data.getStringExtra("uidAppkeyMapJson");
                    StringBuilder sb = new StringBuilder();
                    try {
                        JSONArray jsonArray = new JSONArray(uidAppkeyMapJson);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            String uid = jsonObject.optString("account");
                            if (!TextUtils.isEmpty(uid)) {
                                sb.append(uid);
                                sb.append(",");
                                selectedUids.add(uid);
                            }
                        }
                        if (sb.lastIndexOf(",") > -1) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    selectJids = sb.toString();
                    // Shows either the "choose member" prompt or the selected count, each with its
                    // own text colour.
                    if (selectedUids.size() == 0) {
                        tvChooseTip.setText(R.string.lm_choose_member);
                        tvChooseTip.setTextColor(getResources().getColor(R.color.lm_tv3));
                    } else {
                        tvChooseTip.setText(getString(R.string.lm_has_choose, selectedUids.size()));
                        tvChooseTip.setTextColor(getResources().getColor(R.color.mc_common_t2));
                    }
                    // The member count is the Direct quantity, so the form is re-validated at
                    // once.
                    if (isLeader) {
                        checkForLeader();
                    } else {
                        check();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Disables submit and shows the given message string in the error row.
     */
    void showError(int id) {
        summitBtn.setEnabled(false);
        layoutError.setVisibility(View.VISIBLE);
        errorTv.setText(getResources().getText(id));
    }

    /**
     * Resets the field colours and error row. Submit is enabled only when quantity is non-zero and
     * sum is positive, using whatever values those fields hold at the time of the call.
     */
    void hideError() {
        quantityLayoutToBlack();
        totalLayoutToBlack();
        summitBtn.setEnabled(quantity == 0 || sum.compareTo(BigDecimal.ZERO) <= 0 ? false : true);
        layoutError.setVisibility(View.GONE);
        errorTv.setText("");
    }

    /**
     * 普通发红包检查：
     * 1、总人数，不能小于等于0且不能大于群总人数
     * 2、单个红包金额设置
     * 普通红包 ：单个金额不小于0.01，最大限制200
     * 拼手气 ：人均金额不小于0.01，最大限制200
     * 定向红包：单个金额不小于0.01，最大限制1000
     * 3、总金额不超过10000
     */
    private void check() {
        try {
            // Clears earlier error marks first; this call still uses the quantity and sum from the
            // previous pass.
            hideError();
            String quantityStr = quantityEt.getText().toString();
            String totalStr = totalEt.getText().toString();
            boolean quantityStrIsEmpty = TextUtils.isEmpty(quantityStr);
            boolean totalIsEmpty = TextUtils.isEmpty(totalStr);
            // Integer.valueOf throws on text that is not a valid int (for example too many
            // digits); the outer catch logs it and the rest of the check is skipped.
            quantity = type == LMType.Direct ? selectedUids.size() : (quantityStrIsEmpty ? 0 : Integer.valueOf(quantityStr));
            // Empty text gives "0", since isFloat("") is false. Non-empty text is parsed as is, so
            // a lone "." throws and lands in the catch.
            BigDecimal total = new BigDecimal(totalIsEmpty ? (!isFloat(totalStr) ? "0" : totalStr) : totalStr);
            int errorId = 0;
            switch (type) {
                case Lucky:
                    /*
                     * 拼手气
                     */
                    if (!quantityStrIsEmpty && (quantity <= 0 || quantity > groupNum)) {
                        quantityLayoutToRed();
                        if (quantity > groupNum) {
                            errorId = R.string.lm_error_max_group_num;
                        } else {
                            errorId = R.string.lm_error_quantity1;
                        }
                    } else if (!quantityStrIsEmpty && !totalIsEmpty) {
                        // Checks the average per packet at scale 5 with rounding mode 4
                        // (ROUND_HALF_UP). A total of 1.00 over 200 packets averages 0.00500 and
                        // fails the 0.01 minimum; 500 over 2 averages 250 and fails the 200
                        // maximum.
                        if (total.divide(new BigDecimal(quantity), 5, 4).compareTo(new BigDecimal("0.01")) < 0) {
                            errorId = R.string.lm_error_min;
                            totalLayoutToRed();
                        } else if (total.divide(new BigDecimal(quantity), 5, 4).compareTo(new BigDecimal("200")) > 0) {
                            errorId = R.string.lm_error_max200;
                            totalLayoutToRed();
                        }
                    }
                    // For lucky packets the entered amount is already the whole sum.
                    sum = total;
                    break;
                case Common:
                    // In single chat the count test is skipped, since the count is fixed at 1.
                    if (!quantityStrIsEmpty && !isSingle && (quantity <= 0 || quantity > groupNum)) {
                        quantityLayoutToRed();
                        if (quantity > groupNum) {
                            errorId = R.string.lm_error_max_group_num;
                        } else {
                            errorId = R.string.lm_error_quantity1;
                        }
                    } else if (!totalIsEmpty) {
                        if (total.compareTo(new BigDecimal("0.01")) < 0) {
                            errorId = R.string.lm_error_min;
                            totalLayoutToRed();
                        } else if (total.compareTo(new BigDecimal("200")) > 0) {
                            errorId = R.string.lm_error_max200;
                            totalLayoutToRed();
                        }
                    }
                    // The entered amount is per packet, so 2.50 with 4 packets gives a sum of
                    // 10.00.
                    sum = total.multiply(new BigDecimal(quantity));
                    break;
                case Direct:

                    // There is no count test here. With no members selected the quantity is 0, so
                    // the sum is 0 and submit stays disabled.
                    if (!totalIsEmpty) {
                        if (total.compareTo(new BigDecimal("0.01")) < 0) {
                            errorId = R.string.lm_error_min;
                            totalLayoutToRed();
                        } else if (total.compareTo(new BigDecimal("1000")) > 0) {
                            errorId = R.string.lm_error_max1000;
                            totalLayoutToRed();
                        }
                    }
                    sum = total.multiply(new BigDecimal(quantity));
                    break;
                default:
                    break;
            }


            // The displayed sum is truncated, not rounded, to two decimals.
            sumTv.setText(sum.setScale(2, BigDecimal.ROUND_DOWN).toString());


            // An amount or count error skips the greeting and total checks.
            if (errorId > 0) {
                summitBtn.setEnabled(false);
                showError(errorId);
                return;
            }


            // The greeting may hold at most 24 characters once newlines are removed. The grand
            // total may not exceed 10000, so 200 each for 60 packets (12000) is rejected.
            if (greetingEt.getText().toString().replaceAll("\n", "").length() > 24) {
                showError(R.string.lm_greet_more_than_24);
                return;
            } else if (sum.compareTo(new BigDecimal(10000)) > 0) {
                showError(R.string.lm_error_total10000);
                totalLayoutToRed();
                return;
            } else {
                // Called again so the submit state reflects the quantity and sum just computed
                // rather than the previous pass.
                hideError();
            }


        } catch (Exception e) {
            // Any parse or arithmetic failure is logged, the sum is cleared and submit is disabled.
            MLog.e(TAG, e.getMessage());
            sum = BigDecimal.ZERO;
            summitBtn.setEnabled(false);
        }
    }

    /**
     * 负责人，发红包，检查
     * 只处理拼手气红包，这里限制了人均金额不能小于0.01
     */
    private void checkForLeader() {
        // The count must be positive but has no group-size limit. The amount is parsed without an
        // empty-text fallback, so empty text throws and is logged by the catch.
        try {
            hideError();
            String quantityStr = quantityEt.getText().toString();

            if (TextUtils.isEmpty(quantityStr)) {
                showError(R.string.lm_error_quantity1);
                return;
            } else {
                quantity = Integer.valueOf(quantityStr);
                if (quantity <= 0) {
                    quantityLayoutToRed();
                    showError(R.string.lm_error_quantity1);
                    return;
                }
            }

            String totalStr = totalEt.getText().toString();
            total = new BigDecimal(totalStr);
            // Built from a double, so the threshold is the binary value nearest 0.009. An amount
            // of 0.005 fails and 0.01 passes.
            if (total.compareTo(new BigDecimal(0.009)) < 0) {
                showError(R.string.lm_error_min);
                totalLayoutToRed();
                return;
            }

            if (greetingEt.getText().toString().replaceAll("\n", "").length() > 24) {
                showError(R.string.lm_greet_more_than_24);
                return;
            }

            switch (type) {
                case Lucky:
                    // The average is taken at ten decimals, HALF_UP. A total of 1 over 101 packets
                    // gives 0.0099009901, which passes the 0.0099 bound; over 102 it gives
                    // 0.0098039216 and fails.
                    BigDecimal avg = total.divide(new BigDecimal(quantity), 10, BigDecimal.ROUND_HALF_UP);
                    if (avg.compareTo(new BigDecimal(0.0099)) < 0) {
                        totalLayoutToRed();
                        showError(R.string.lm_error_min);
                        return;
                    } else {
                        sum = total;
                        sumTv.setText(sum.setScale(2, BigDecimal.ROUND_DOWN).toString());
                        hideError();
                        return;
                    }
                // For other types sum is left as it was, and the submit state stays as hideError
                // set it at the start.
                default:
                    break;
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
            sum = BigDecimal.ZERO;
            summitBtn.setEnabled(false);
        }
    }


    /**
     * Only checks for a dot, so it says nothing about whether the text is a valid number.
     */
    private boolean isFloat(String totalStr) {
        return totalStr.lastIndexOf(".") > -1;
    }

    /**
     * With no cover it clears the image and shows the default label. Otherwise Glide loads the
     * preview, with a transparent fallback, and a name longer than 10 characters is cut to its
     * first 10 plus "...".
     */
    private void refreshCover() {
        if (ivCover == null) {
            return;
        }
        if (currLmCoverInfo == null) {
            ivCover.setImageResource(0);
            tvCoverTip.setText(getString(R.string.lm_default));
        } else {
            Glide.with(this)
                    .load(currLmCoverInfo.getPreviewUrl()).error(R.color.transparent)
                    .into(ivCover);
            String name = currLmCoverInfo.getName();
            tvCoverTip.setText(name != null && name.length() > 10 ? name.substring(0, 10) + "..." : name);
        }
    }

    /**
     * Marks the count row as invalid; quantityLayoutToBlack undoes it.
     */
    private void quantityLayoutToRed() {
        quantityTv.setTextColor(ContextCompat.getColor(this, R.color.lm_common_theme1));
        quantityEt.setTextColor(ContextCompat.getColor(this, R.color.lm_common_theme1));
        lmCreateGeTv.setTextColor(ContextCompat.getColor(this, R.color.lm_common_theme1));

    }

    private void quantityLayoutToBlack() {
        quantityTv.setTextColor(ContextCompat.getColor(this, R.color.mc_common_t2));
        quantityEt.setTextColor(ContextCompat.getColor(this, R.color.mc_common_t2));
        lmCreateGeTv.setTextColor(ContextCompat.getColor(this, R.color.lm_tv2));
    }

    /**
     * Marks the amount row as invalid; totalLayoutToBlack undoes it.
     */
    private void totalLayoutToRed() {
        totalTv.setTextColor(ContextCompat.getColor(this, R.color.lm_common_theme1));
        totalEt.setTextColor(ContextCompat.getColor(this, R.color.lm_common_theme1));
        lmCreateYuanTv.setTextColor(ContextCompat.getColor(this, R.color.lm_common_theme1));
    }

    private void totalLayoutToBlack() {
        totalTv.setTextColor(ContextCompat.getColor(this, R.color.mc_common_t2));
        totalEt.setTextColor(ContextCompat.getColor(this, R.color.mc_common_t2));
        lmCreateYuanTv.setTextColor(ContextCompat.getColor(this, R.color.lm_tv2));
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /*
     * LMCover Presenter
     */

    @Override
    public void getDefaultCoverSuccess(LMCoverInfo lmCoverInfo) {
        // 如果之前没有选中过红包封面，默认加载推荐封面，如果没有推荐封面，显示最后一次使用封面；
        // 如果之前有选中过，就直接默认已经选中红包封面
        if (currLmCoverInfo == null) {
            // 获取到推荐封面
            if (lmCoverInfo != null && lmCoverInfo.getIsRecommend() == 1) {
                // A recommended default wins. Otherwise the last cover this user used is taken,
                // and only if there is none does the non-recommended default apply.
                currLmCoverInfo = lmCoverInfo;
            } else {
                // 没有推荐封面，读取上次使用的封面
                currLmCoverInfo = getLastestUsedCover();
                if (currLmCoverInfo == null) {
                    if (lmCoverInfo != null) {
                        currLmCoverInfo = lmCoverInfo;
                    }
                }
            }
            refreshCover();
        }
    }

    @Override
    public void getDefaultCoverFailed() {
        // Without the server default, the last used cover is the only fallback; if there is none,
        // refreshCover shows the default label.
        if (currLmCoverInfo == null) {
            currLmCoverInfo = getLastestUsedCover();
            refreshCover();
        }
    }


    /**
     * 获取上一次使用的封面
     */
    private LMCoverInfo getLastestUsedCover() {
        // Stored per user as JSON under getLastUid() and parsed with Gson; nothing stored gives
        // null.
        String info = SharePreferHelper.Companion.getInstance(this).getLmLateestUsedCover(getLastUid());
        if (!TextUtils.isEmpty(info)) {
            return new Gson().fromJson(info, LMCoverInfo.class);
        }
        return null;
    }

    /*
    * CreateRedPack 
    */

    @Override
    public void onCreateRedPackStart() {
        // Submit stays disabled after success as well; it is re-enabled only by
        // onCreateRedPackFailed or a failed payment event.
        summitBtn.setEnabled(false);
        lmLoadingDialog.show();
    }

    @Override
    public void onCreateRedPackSuccess(LMRedEnvelopeInfo lmRedEnvelopeInfo) {
        // Kept for onEvent, which reads its data once payment succeeds.
        newValue = lmRedEnvelopeInfo;
        lmLoadingDialog.dismiss();
    }

    @Override
    public void onCreateRedPackFailed() {
        lmLoadingDialog.dismiss();
        // Re-enables submit so the user can try again.
        summitBtn.setEnabled(true);
        ToastUtils.showShort(this, getString(R.string.lm_generate_fail));
    }

    /*
     * newPayPrepare 
     */

    @Override
    public void onNewPayPrepareStart() {
        lmLoadingDialog.show();
    }

    @Override
    public void onNewPayPrepareSuccess() {
        lmLoadingDialog.dismiss();
    }

    @Override
    public void onNewPayPrepareFailed() {
        lmLoadingDialog.dismiss();
    }

    /*
     * CheckCover 
     */

    @Override
    public void onCheckCoverStart() {
        lmLoadingDialog.show();
    }

    @Override
    public void onCheckCoverSuccess(LMCoverInfo lmCoverInfo) {
        // On no cover, the selection falls back to the default and creation is not started, so the
        // user must submit again.
        lmLoadingDialog.dismiss();


        // 没有返回封面，使用默认封面
        if (lmCoverInfo == null) {
            currLmCoverInfo = null;
            refreshCover();
            ToastUtils.showShort(this, getString(R.string.lm_network_error));
            return;
        }


        // 封面编码不一致，提示用户选择
        if (!TextUtils.equals(currLmCoverInfo.getCode(), lmCoverInfo.getCode())) {
            final LMMessageDialog lmMessageDialog = new LMMessageDialog(getActivity(), getString(R.string.lm_tip), getString(R.string.lm_use_default_cover));
            lmMessageDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lmMessageDialog.dismiss();
                    currLmCoverInfo = null;
                    refreshCover();
                }
            });
            lmMessageDialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lmMessageDialog.dismiss();
                    currLmCoverInfo = lmCoverInfo;
                    refreshCover();
                    generateRed();
                }
            });
            lmMessageDialog.show();
        } else {
            // 封面编码一致，使用当前封面
            generateRed();
        }
    }

    @Override
    public void onCheckCoverFailed() {
        // Only closes the dialog. Nothing is created, and since this path never disabled submit,
        // the user can retry.
        lmLoadingDialog.dismiss();
    }

    @Override
    public void onGetGreetListSuccess(LMGreetInfo info) {
        // A null or empty list keeps the greetings from resources. Otherwise the two arrays are
        // replaced in parallel, index for index, for clickChoose to use; the hint changes only on
        // the next afterViews.
        if (info != null && info.getData() != null && info.getData().size() > 0) {
            List<LMGreetInfo.Data> dataList = info.getData();
            int size = dataList.size();
            String[] categories = new String[size];
            String[] contents = new String[size];
            for (int i = 0; i < size; i++) {
                LMGreetInfo.Data item = dataList.get(i);
                categories[i] = item.getCategory();
                contents[i] = item.getContent();
            }
            lmGreetingTypeArr = categories;
            lmGreetingArr = contents;
        }
    }


}
