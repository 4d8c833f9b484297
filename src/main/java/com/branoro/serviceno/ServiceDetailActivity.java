/*
 * Shows the details of one service account and lets the user subscribe, open its chat, view its
 * message history, change how its messages are received, clear its messages or unsubscribe. The
 * sid from the launching Intent is required. A ServiceInfo passed in the Intent is drawn at once
 * as unsubscribed. handleData then starts a local database lookup and a network fetch in parallel,
 * and both overwrite curSubscribeInfo and isSubscribe before calling refreshView. EventBus events
 * for subscription or receive-mode changes either leave the screen, reload the data or redraw the
 * receive-mode label.
 */
package com.branoro.serviceno;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.muc.rx.Retry;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.map.sdk.util.pinyin.PinyinFormat;
import com.branoro.map.sdk.util.pinyin.PinyinHelper;
import com.branoro.serviceno.bean.SNToastBean;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.event.ServiceRecModeChangeEvent;
import com.branoro.serviceno.event.ServiceRecModeChangeRequestEvent;
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.rest.SNRestObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务号详情页
 */
public class ServiceDetailActivity extends SnBaseActivity {
    ImageView iconIv;
    TextView nameTv;
    TextView summaryTv;
    Button subscribeBtn;
    TextView tvRecMode;
    //常量
    public static final String SID_EXTRA = "sid";
    public static final String SERVICE_NO_EXTRA = "serviceNo";
    public static final String FROM_SCAN = "from_scan";
    public static final String ENABLE_SUBSCRIPT = "enableSubscript";
    //数据
    private String sid;
    private ServiceInfo serviceNo;
    private boolean fromScan = false;
    private ServiceBean serviceBean;
    /**
     * Shared state written by refreshFirst, the database query, the network result and read by
     * every click handler; the query writes it on an io thread, and the button, menu and events
     * all ignore clicks while it is null.
     */
    public ServiceInfo curSubscribeInfo;
    public boolean isSubscribe;
    /**
     * Message suffix for the clear-messages confirmation dialog, resolved once in onCreate.
     */
    String serviceClear;

    View llOption;

    String messageUnsubscribe;
    private McEmptyLayout emptyLayout;
    private ScrollView mainLayout;

    @Override
    public int getActionBarTitle() {
        return R.string.service_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        iconIv = findViewById(R.id.icon_iv);
        nameTv = findViewById(R.id.name_tv);
        summaryTv = findViewById(R.id.summary_tv);
        subscribeBtn = findViewById(R.id.subscribe_btn);
        tvRecMode = findViewById(R.id.tv_rec_mode);
        llOption = findViewById(R.id.ll_option);

        emptyLayout = findViewById(R.id.empty_layout);
        mainLayout = findViewById(R.id.main_layout);
        serviceClear = getString(R.string.service_clear);
        messageUnsubscribe = getString(R.string.sn_unsubscribe);
        // init must run first: it reads the Intent extras that afterViews checks, so reversing
        // these calls would see a null sid and finish at once.
        init();
        afterViews();
        EventBus.getDefault().register(this);
    }

    /**
     * 创建View之后
     */
    @Override
    protected void afterCreateView(View rootView) {
        Emojix.wrapView(rootView);
    }

    private void init() {

        // Process-wide singleton that performs subscribe, unsubscribe and clear-message actions.
        serviceBean = ServiceBean.getInstance();

        injectExtras();

        // Each click resolves at click time, so it acts on whatever curSubscribeInfo and
        // isSubscribe hold by then.
        subscribeBtn.setOnClickListener(v -> clickSubscribe());
        //判断是否支持订阅or进入聊天页，默认支持
        subscribeBtn.setVisibility(getIntent().getBooleanExtra(ENABLE_SUBSCRIPT, true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.history_lyout).setOnClickListener(v -> clickHistoryMsg());
        // Opens the receive-mode sheet, whose choice is applied through
        // ServiceRecModeChangeRequestEvent rather than here.
        findViewById(R.id.rec_mode).setOnClickListener(v -> selectRecMode());
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads sid, serviceNo and fromScan so that code running after a new Intent is set sees
        // its values instead of the old ones.
        super.setIntent(newIntent);
        injectExtras();
    }

    private void setEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        // Replaces the whole detail view with an error state; tapping it hides the error again and
        // restarts both loads in handleData.
        emptyLayout.setStateAppearance(2, getString(R.string.sn_network_error_tip));
        emptyLayout.showButton(true);
        emptyLayout.setButtonText(R.string.sn_click_to_refresh);
        emptyLayout.setOnClickListener(v -> {
            handleData();
            emptyLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        });
    }

    private void injectExtras() {
        // sid is mandatory (afterViews finishes without it); serviceNo is optional and only seeds
        // the first draw.
        sid = getIntent().getStringExtra(SID_EXTRA);
        serviceNo = getIntent().getParcelableExtra(SERVICE_NO_EXTRA);
        // Only the presence of the extra counts, not its value, so any from_scan value marks a
        // scan launch.
        fromScan = getIntent().hasExtra(FROM_SCAN);
    }

    private void afterViews() {
        disableToolbarElevation();
        // Without a sid there is nothing to query or fetch, so the screen closes before starting
        // any loads.
        if (sid == null) {
            finish();
            return;
        }
        // Draws the Intent's ServiceInfo first so the page is not blank while the database and
        // network loads are running; refreshRecMode then uses whichever info is set so far.
        refreshFirst();
        handleData();
        refreshRecMode();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    void clickSubscribe() {
        // Nothing happens until some source has supplied the service info; the same button
        // subscribes when not subscribed and opens the chat when subscribed, matching the text
        // refreshView gives it.
        if (curSubscribeInfo != null) {
            if (!isSubscribe) {
                //订阅
                handleAdd();
            } else {
                //进入聊天页
                toServiceChat();
            }
        }
    }

    public void toServiceChat() {
        Intent intent = new Intent(this, ServiceChatActivity.class);
        intent.putExtra(SID_EXTRA, curSubscribeInfo.getSid());
        startActivity(intent);
        // Detail page closes so Back from the chat does not return here.
        finish();
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    private void handleAdd() {
        // The outcome comes back through a ServiceSubscribeChangeEvent, handled in onEvent.
        serviceBean.addSubscribe(getActivity(), curSubscribeInfo);
    }

    /**
     * 跳转服务号消息历史
     */
    void clickHistoryMsg() {
        report("查看历史消息");
        // Guards the case where a new Intent replaced the sid with null after start-up.
        if (sid != null) {
            Intent intent = new Intent(this, ServiceHistoryActivity.class);
            intent.putExtra(SID_EXTRA, sid);
            startActivity(intent);
        }
    }


    void selectRecMode() {
        report("消息设置");
        // Rows come from the sn_rec_mode string array; position 0 maps to receive mode 0 and every
        // other position to mode 2, the same two values refreshRecMode draws.
        McActionSheet.ListAdapter adapter = new McActionSheet.ListAdapter<String>(getResources().getStringArray(R.array.sn_rec_mode));
        adapter.setOnItemClickListener((sheet, holder, item) -> {
            // The position is read here, before the sheet is dismissed, and captured by the
            // runnable, which may run later after a network call.
            int position = holder.getAdapterPosition();
            Runnable runnable = () -> {
                if (position == 0) {
                    EventBus.getDefault().post(new ServiceRecModeChangeRequestEvent(sid, 0));
                } else {
                    EventBus.getDefault().post(new ServiceRecModeChangeRequestEvent(sid, 2));
                }
            };
            if (enableAssistantReport()) {
                // The report flag is the inverse of the row position: row 1 sends 0 and row 0
                // sends 1; the mode change request is posted only after the report succeeds.
                assistantReport(sid, position == 1 ? 0 : 1, runnable);
            } else {
                runnable.run();
            }
            // The sheet closes right away, even when the report request is still pending.
            sheet.dismiss();
        });
        new McActionSheet.Builder().setAdapter(adapter).build().show(getSupportFragmentManager());
    }

    private void assistantReport(String sid, int flag, Runnable runnable) {
        // Runs the report on an io thread, shows the loading dialog on subscribe, and is bound to
        // the activity lifecycle so that destruction disposes it.
        ServiceBean.getInstance().getSnRestClient().assistantReport(sid, flag)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .subscribe(new McObserver<Result>(getApplicationContext()) {
                    @Override
                    public void onSuccess(Result result) throws Exception {
                        // The mode change is posted only on success; a failure is just logged, so
                        // the mode stays as it was.
                        runnable.run();

                    }

                    @Override
                    public void report(Context context, Throwable throwable) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                    }

                    @Override
                    public void onFinal() {
                        // Hides the loading dialog whether the call succeeded or failed.
                        hideTipsDialog();
                    }

                });
    }

    private void refreshFirst() {
        // Values passed in the Intent are treated as not subscribed until the database or the
        // server says otherwise.
        if (serviceNo != null) {
            curSubscribeInfo = serviceNo;
            isSubscribe = false;
            refreshView();
        }
    }


    @SuppressWarnings("unchecked")//强制转换提示去掉
    private void handleData() {
        // Database lookup: shows the loading dialog, queries the local row for sid on an io
        // thread, then redraws on the main thread; its errors are dropped on purpose, since the
        // network fetch below still runs.
        Observable.just(sid)
                .doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(Schedulers.io())
                .map(s -> {
                    curSubscribeInfo = new ServiceDao(this).queryForSid(sid);
                    // isSubscribed reads the stored row's subscribed flag; subclasses may
                    // redefine this.
                    isSubscribe = isSubscribed(curSubscribeInfo);
                    return curSubscribeInfo;
                })
                .doOnTerminate(this::hideTipsDialog)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serviceInfo -> refreshView(), throwable -> {

                });
        // Network fetch, retried through Retry, running at the same time as the database lookup;
        // whichever finishes last decides what is shown.
        ServiceBean.getInstance().getSnRestClient().getServiceById(sid)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .compose(new Retry<>())
                .doOnTerminate(this::hideTipsDialog)
                .map(restResult -> {
                    // A response with no data skips the database write and the subscription flag,
                    // and onSuccess then sets curSubscribeInfo to null.
                    if (restResult.getData() != null) {
                        ServiceInfo serviceInfo = restResult.getData();
                        //更新pinyin
                        serviceInfo.setLetter(PinyinHelper.convertToPinyinString(serviceInfo.getTitle(), "", PinyinFormat.WITHOUT_TONE).toUpperCase());
                        try {
                            // Only existing rows are updated; a failed write is logged and the
                            // fresh data is still shown.
                            new ServiceDao((Context) getAppContext()).getDao().update(serviceInfo);
                        } catch (SQLException throwable) {
                            MLog.e(throwable);
                        }
                        // Computed on the io thread before the switch to the main thread, so
                        // onSuccess sees the matching flag.
                        isSubscribe = isSubscribed(serviceInfo);
                    }
                    return restResult;

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SNRestObserver<Result<ServiceInfo>>() {
                    @Override
                    public void onSuccess(Result<ServiceInfo> serviceInfoResult) {
                        // Replaces whatever the Intent or the database supplied with the server
                        // copy.
                        curSubscribeInfo = serviceInfoResult.getData();
                        refreshView();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // An HTTP-level error shows the server message and closes the page; any
                        // other error is only logged; either way the error view is set up with its
                        // refresh action.
                        if (throwable instanceof McHttpException) {
                            SNToastBean.getInstance(ServiceDetailActivity.this).showToast(throwable.getMessage());
                            finish();
                        } else {
                            MLog.e(throwable);
                        }
                        setEmptyView();
                    }
                });

    }

    private void refreshView() {
        // With no service info at all the subscribe button is hidden, since it cannot act.
        if (curSubscribeInfo != null) {
            curSubscribeInfo.setUid(getLastUid());
            // Title and subtitle are chosen by the current app locale string, for example "zh_CN".
            nameTv.setText(curSubscribeInfo.getServiceTitle(LocaleHelper.getLocale(getContext()).toString()));
            summaryTv.setLinkTextColor(Color.parseColor("#3DA5FE"));
            summaryTv.setText(curSubscribeInfo.getServiceSubTitle(LocaleHelper.getLocale(getContext()).toString()));
            // Button text and the option rows follow isSubscribe: subscribed shows the enter-chat
            // text and the rows, otherwise the subscribe text with the rows hidden.
            subscribeBtn.setText(getString(isSubscribe ? R.string.service_entry : R.string.sn_subscribe));
            llOption.setVisibility(isSubscribe ? View.VISIBLE : View.GONE);
            // Rebuilds the options menu so the more item reflects the new state.
            supportInvalidateOptionsMenu();

            //判断是否支持订阅or进入聊天页，默认支持
            subscribeBtn.setVisibility(getIntent().getBooleanExtra(ENABLE_SUBSCRIPT, true) ? View.VISIBLE : View.GONE);

            // Gray placeholder while loading, then the icon is center-cropped and given rounded
            // corners of the profile corner radius.
            Glide.with(this).load(curSubscribeInfo.getIcon()).apply(new RequestOptions().placeholder(new ColorDrawable(Color.GRAY)).transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.wrap_profile_rounded_corner_radius))))).into(iconIv);
            // A blocked or deleted service cannot be subscribed or entered; when both flags are 1
            // the deleted text is set last and wins.
            if (curSubscribeInfo.isBlockedOrDeleted()) {
                subscribeBtn.setEnabled(false);
                if (curSubscribeInfo.getIsBlock() == 1) {
                    subscribeBtn.setText(R.string.service_is_disable);
                }
                if (curSubscribeInfo.getIsDeleted() == 1) {
                    subscribeBtn.setText(R.string.service_is_delete);
                }
            }

            // A scan launch goes straight into the chat once the service is known to be
            // subscribed; this check runs on every redraw, including the later database or network
            // results.
            if (isSubscribe && fromScan) {
                Intent intent = new Intent(this, ServiceChatActivity.class);
                intent.putExtra(SID_EXTRA, curSubscribeInfo.getSid());
                startActivity(intent);
                finish();
            }
        } else {
            // Hides the button, but the earlier visibility choice from the Intent is restored on
            // the next refresh that has data.
            subscribeBtn.setVisibility(View.GONE);
        }

    }

    private void clickMore() {
        // Row 0 always clears messages; row 1 reads unsubscribe or subscribe according to
        // isSubscribe at the moment the sheet opens.
        McActionSheet.ListAdapter adpater = new McActionSheet.ListAdapter<String>(new String[]{getString(R.string.service_clear), getString(isSubscribe ? R.string.sn_unsubscribe : R.string.sn_subscribe)});

        adpater.setOnItemClickListener((sheet, holder, item) -> {
            int pos = holder.getAdapterPosition();
            switch (pos) {

                case 0: {//清空内容
                    if (curSubscribeInfo != null) {
                        AlertDialog alertDialog = new AlertDialog.Builder(ServiceDetailActivity.this)
                                .setMessage(curSubscribeInfo.getTitle() + "" + serviceClear)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    // Clears only after the user confirms; the success toast is
                                    // shown without waiting for any result.
                                    serviceBean.clearMessage(curSubscribeInfo);
                                    ToastUtils.showShort(ServiceDetailActivity.this, R.string.sn_clear_content_success);

                                })
                                .setNegativeButton(R.string.cancel, null)
                                .create();
                        Window window = alertDialog.getWindow();
                        Display d = getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
                        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
                        lp.height = (int) (d.getHeight() * 2);

                        window.setAttributes(lp);
                        alertDialog.show();
                    }

                    break;
                }
                case 1: {
                    // Unsubscribes after confirmation, or subscribes again when not subscribed.
                    clickCancelSubscribe();
                    break;
                }
            }
        });

        new McActionSheet.Builder().setAdapter(adpater).build().show(getSupportFragmentManager());
    }

    private void clickCancelSubscribe() {
        // Ignored until service info has loaded.
        if (curSubscribeInfo != null) {
            if (isSubscribe) {
                //取消订阅
                new AlertDialog.Builder(ServiceDetailActivity.this).setMessage(R.string.sn_cancel_unfollow_msg).setPositiveButton(R.string.ok, (dialog, which) -> serviceBean.delSubscribe(getActivity(), curSubscribeInfo)).setNegativeButton(android.R.string.cancel, null).show();
            } else {
                //重新订阅
                handleAdd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceSubscribeChangeEvent event) {
        // ADD opens the chat with need_welcome set; DELETE leaves the page; REFRESH reloads from
        // both the database and the server.
        switch (event.getAction()) {
            case ADD:
                Intent intent = new Intent(this, ServiceChatActivity.class);
                intent.putExtra(SID_EXTRA, curSubscribeInfo.getSid());
                intent.putExtra("need_welcome", true);
                startActivity(intent);
                finish();
                break;
            case DELETE:
                finish();
                break;
            case REFRESH:
                handleData();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated invalidations from adding duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.service_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the more item is handled here; other items fall through to the base class.
        if (item.getItemId() == R.id.action_more) {
            clickMore();
            report("更多");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceRecModeChangeEvent event) {
        // The stored mode may have changed after the sheet's request, so the label is read again.
        refreshRecMode();
    }

    private void refreshRecMode() {
        // The client flag falls back to 0 while no service info is loaded.
        int recMode = SNSDK.getServiceRecMode(sid, curSubscribeInfo == null ? 0 : curSubscribeInfo.getClientFlag());
        // Only modes 2 and 0 have labels; any other value leaves the current text unchanged.
        switch (recMode) {
            case 2: {
                tvRecMode.setText(R.string.sn_rec_mode_aid);
                break;
            }
            case 0: {
                tvRecMode.setText(R.string.sn_rec_mode_normal);
                break;
            }
        }
    }


    private void report(String content) {
        // Packs the page and module names with the tapped item's description into a Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "通讯录");
        bundle.putString("module_name2", "服务号");
        bundle.putString("page_name", "服务号详情");
        bundle.putString("card_content", content);
    }

    @Override
    public Context applicationContext() {
        // Returns the activity's base context rather than the application object.
        return getBaseContext();
    }

    private boolean enableAssistantReport() {
        return false;
    }

    /**
     * 子类重写
     */
    public boolean isSubscribed(ServiceInfo serviceInfo) {
        // A row counts as subscribed when it carries the subscribed flag; both handleData loads
        // derive isSubscribe through this method.
        return serviceInfo != null && serviceInfo.isHasSubed();
    }
}
