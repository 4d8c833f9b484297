/*
 * Shows a window of roaming chat history, fetched from the IM server, around one selected message,
 * and lets the user page outward from it. startRoamDetailActivity puts the message and a title
 * into the intent; onCreate reads them, initView builds the list, pull-to-refresh and click
 * handling, and initData then loads one page above and one page below the target before scrolling
 * to it. Later, pulling down prepends an older page and pulling up appends a newer one through
 * loadData, with RoamDetailViewModel holding the paging anchors and can-load flags shared by both
 * paths. Taps on bubbles, avatars, files and cards are routed to the matching screens, and the
 * target bubble is flashed once after it becomes visible.
 */
package com.drarezo.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.drarezo.app.activity.ModuleDetailActivity;
import com.drarezo.coco.CocoHelperKt;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.favorites.MergeMsgListActivity;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.ElementLocation;
import com.drarezo.im.api.model.ElementMissionCard;
import com.drarezo.im.api.model.ElementShareInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.ImBizMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.biz.GroupShare;
import com.drarezo.im.biz.model.ElementMsgCard;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mrm.api.MrmSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.search.adapter.RoamDetailChatAdapter;
import com.drarezo.search.rest.SearchNetManager;
import com.drarezo.search.searchUtils.RoamDataUtils;
import com.drarezo.search.searchUtils.RoamPopMenuHelper;
import com.drarezo.session.activity.GroupAssistantDetailActivity;
import com.drarezo.session.activity.GroupJoinActivity;
import com.drarezo.session.activity.ImageViewerActivity;
import com.drarezo.session.activity.MapActivity;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.chat.V5ChatCellHolder;
import com.drarezo.session.utils.ChatHelper;
import com.drarezo.session.widget.RichQuoteTextLayout;
import com.drarezo.util.StringUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.pullrefresh.OnRefreshListener;
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ChatBean;
import com.branoro.bean.MessageBuilder;
import com.branoro.bean.MucServerListBean;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.glide.McUri;
import com.branoro.luckymoney.dialog.LMMessageDialog;
import com.branoro.serviceno.ServiceDetailActivity;
import com.branoro.utils.AppUtil;
import com.branoro.utils.NetDiskUtil;
import com.branoro.utils.NetWorkUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

/**
 * Relies on targetMessage being present in the launching intent; every fetch and several click
 * handlers read its sid without a null check.
 */
public class RoamDetailActivity extends McBaseActivity {
    /**
     * Intent keys written by startRoamDetailActivity and read back in onCreate; the two must stay
     * in step.
     */
    private static final String EXTRA_ITEM = "item_msg";
    private static final String EXTRA_NAME = "item_name";
    /**
     * Passed to startActivityForResult when a contact-type mission card is opened.
     */
    public static final int MISSION_CARD_REQUEST_CODE = 2;
    SmartRefreshLayout refresh_layout;
    RecyclerView detail_list;
    /**
     * Holds the top and bottom message ids used as paging anchors and the canloadUpmore and
     * canloadDownmore flags, written by both initData and loadData.
     */
    private RoamDetailViewModel viewModel;
    IMMessage targetMessage;
    String title;
    private RoamDetailChatAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Becomes true the first time flashMsg runs, so the highlight plays at most once per activity
     * instance even though both scroll callbacks keep firing.
     */
    private boolean hasFlash = false;
    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * The message is cast to Serializable, so the IMMessage instance passed in must be
     * serializable at runtime or the cast throws before the activity starts.
     */
    public static void startRoamDetailActivity(Context mContext, IMMessage item, String name) {
        Intent intent = new Intent(mContext, RoamDetailActivity.class);
        intent.putExtra(EXTRA_ITEM, (Serializable) item);
        intent.putExtra(EXTRA_NAME, name);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_search_activity_roam_detail);
        refresh_layout = findViewById(R.id.refresh_layout);
        detail_list = findViewById(R.id.detail_list);
        // create() on the factory builds a fresh view model each time onCreate runs rather than
        // fetching a retained one, so paging state starts over whenever the activity is recreated.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(RoamDetailViewModel.class);
        targetMessage = (IMMessage) getIntent().getSerializableExtra(EXTRA_ITEM);
        title = getIntent().getStringExtra(EXTRA_NAME);
        // initView must run before initData, because the completion callback in initData uses
        // mAdapter and detail_list's layout manager.
        initView();
        initData();
    }

    private void initData() {
        // The appkey for the roaming query is derived from the session id rather than from the
        // message's own app fields.
        String roamSessionAppkey = SidManager.get().getRoamSessionAppkey(targetMessage.getSId());
        // Collects both pages in order: upper page first, then lower page. It is only handed to
        // the adapter in the completion callback, once both requests have finished.
        List<IMMessage> roamMsgList = new ArrayList<>();
        showLoading();
        // The upward query runs first, anchored on the view model's top id. flatMap chains the
        // downward query onto its result, so the second request starts only after the first
        // returns and the two lists keep a stable order.
        SearchNetManager.getInstance().getIMMClient(this).queryRoamingUpChatMessages(roamSessionAppkey,targetMessage.getSId(),viewModel.getTopId(targetMessage)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> {
                    List<ImBizMessage> data = result.getData();
                    List<IMMessage> filterList = RoamDataUtils.INSTANCE.filterTheRoamData(data);
                    // The anchor is taken from the raw server list, not the filtered one, so
                    // paging still moves forward even if filtering drops every item of a page. An
                    // empty page marks the upper end as reached.
                    if (data.size() > 0) {
                        // Index 0 is the outermost message of the upper page, so the next upward
                        // request continues from it.
                        viewModel.filterTopId=data.get(0).getMid();
                        viewModel.canloadUpmore=true;
                    }else{
                        viewModel.canloadUpmore=false;
                    }
                    roamMsgList.addAll(filterList);
                    // Runs inside the upward callback so both results build on the same
                    // roamMsgList; the downward anchor comes from getBottomId.
                    return SearchNetManager.getInstance().getIMMClient(RoamDetailActivity.this).queryRoamingDownChatMessages(roamSessionAppkey,targetMessage.getSId(),viewModel.getBottomId(targetMessage)).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                })
                .subscribe(result -> {
                    List<ImBizMessage> data = result.getData();
                    List<IMMessage> filterList = RoamDataUtils.INSTANCE.filterTheRoamData(data);
                    if (data.size() > 0) {
                        // The last element is the outermost message of the lower page, so the next
                        // downward request continues from it.
                        viewModel.filterBottomId=data.get(data.size()-1).getMid();
                        viewModel.canloadDownmore=true;
                        refresh_layout.setEnableLoadMore(true);
                    }else{
                        viewModel.canloadDownmore=false;
                    }
                    roamMsgList.addAll(filterList);
                }, throwable -> {
                    ToastUtils.showShort(RoamDetailActivity.this,throwable.getMessage());
                    hideTipsDialog();
                }, () -> {
                        mAdapter.clear();
                        mAdapter.addAll(roamMsgList);
                    int positionIndex= RoamDataUtils.INSTANCE.getItemPosition(targetMessage,roamMsgList);
                    detail_list.scrollToPosition(positionIndex);
                    hideTipsDialog();
                });
    }


    /**
     * isFirst true means a pull-down refresh that prepends the next upper page; false means
     * load-more that appends the next lower page. Each branch updates its own anchor and flag and
     * also switches the matching gesture on or off, so an empty page stops further pulls in that
     * direction.
     */
    private void loadData(boolean isFirst) {
        String roamSessionAppkey = SidManager.get().getRoamSessionAppkey(targetMessage.getSId());
        if (isFirst) {
            // Uses the same upward query as initData, so the anchor written there or in an earlier
            // refresh decides which page comes next.
            SearchNetManager.getInstance().getIMMClient(this).queryRoamingUpChatMessages(roamSessionAppkey,targetMessage.getSId(),viewModel.getTopId(targetMessage)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        List<ImBizMessage> data = result.getData();
                        List<IMMessage> filterList = RoamDataUtils.INSTANCE.filterTheRoamData(data);
                        if(data.size()>0){
                            viewModel.filterTopId=data.get(0).getMid();
                            viewModel.canloadUpmore=true;
                            // A non-empty page keeps pull-down enabled; an empty one disables it,
                            // so the header stops offering more history.
                            refresh_layout.setEnableRefresh(true);
                        }else{
                            viewModel.canloadUpmore=false;
                            refresh_layout.setEnableRefresh(false);
                        }
                        // The new page goes in front of the messages already shown: with the list
                        // holding [m5..m9] and a page of [m1..m5] (the page ends with its anchor),
                        // the adapter ends up with [m1..m9].
                        filterList.addAll(mAdapter.getMsgList());
                        mAdapter.clear();
                        mAdapter.addAll(RoamDataUtils.INSTANCE.dealTheMergeMessage(filterList));
                    }, throwable -> {
                        ToastUtils.showShort(this,throwable.getMessage());
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                    }, () -> {
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                    });
        } else {
            // Mirror of the refresh branch for the lower end, anchored on getBottomId.
            SearchNetManager.getInstance().getIMMClient(this).queryRoamingDownChatMessages(roamSessionAppkey,targetMessage.getSId(),viewModel.getBottomId(targetMessage)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        List<ImBizMessage> data = result.getData();
                        List<IMMessage> filterList = RoamDataUtils.INSTANCE.filterTheRoamData(data);
                        if(data.size()>0){
                            viewModel.filterBottomId=data.get(data.size()-1).getMid();
                            viewModel.canloadDownmore=true;
                            refresh_layout.setEnableLoadMore(true);
                        }else{
                            viewModel.canloadDownmore=false;
                            refresh_layout.setEnableLoadMore(false);
                        }
                        // Existing messages come first and the new page is appended after them,
                        // keeping the list in display order.
                        List<IMMessage> localList = new ArrayList<>(mAdapter.getMsgList());
                        localList.addAll(filterList);
                        mAdapter.clear();
                        mAdapter.addAll(localList);
                    }, throwable -> {
                        ToastUtils.showShort(this,throwable.getMessage());
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                    }, () -> {
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                    });
        }
    }

    /**
     * Sets up the toolbar title, the refresh layout, the list and its adapter, every click
     * callback and the scroll listener that triggers the one-time flash.
     */
    private void initView() {
        // A null or empty name leaves the default toolbar title in place.
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title);
        }
        // The same header class serves as both the top header and the bottom footer.
        refresh_layout.setRefreshHeader(new McPullRefreshHeader(this));
        refresh_layout.setRefreshFooter(new McPullRefreshHeader(this));
        // Load-more begins disabled; only the refresh listener path is active at first.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        // Vertical and not reversed, so index 0 is at the top and prepended pages appear above the
        // current content.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        detail_list.setLayoutManager(linearLayoutManager);
        mAdapter =new RoamDetailChatAdapter(this,this);
        mAdapter.setOnChatItemClickListener(new RoamDetailChatAdapter.OnChatItemClickListener() {

            @Override
            public boolean onBubbleLongClick(V5ChatCellHolder holder, @NonNull IMMessage msg, int position) {
                RoamPopMenuHelper.getInstance().showRoamChatMenu(RoamDetailActivity.this,title,msg,holder.bubbleLayout);
                return true;
            }

            @Override
            public void onAvatarClick(View view, IMMessage msg, int position) {
                String groupAssistantAppKey = StringUtils.getStringByName(view.getContext(), "group_assistant_app_key");
                if (groupAssistantAppKey.equals(msg.getfApp())) {
                    // Retry is composed before observeOn, so retries happen on the io thread and
                    // only the final result reaches the main thread.
                    MrmSdk.Companion.getInstance().provideMapRestClient(view.getContext()).checkAssistantStatus(msg.getSId(), msg.getFId(), MucSdk.appKey())
                            .subscribeOn(Schedulers.io())
                            .compose(new Retry<>())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                if (result.isSuccess() && !result.getData()) {
                                    // Inflated with no parent because the view is handed to the
                                    // AlertDialog builder.
                                    View convertView = LayoutInflater.from(getContext()).inflate(R.layout.group_assistant_remove_role_dialog, null);
                                    TextView confirmBtn = convertView.findViewById(R.id.dialog_confirm);
                                    TextView tv = convertView.findViewById(R.id.dialog_tv);
                                    tv.setText(getResources().getString(R.string.p_session_group_assistant_removed));
                                    final AlertDialog dialog = new AlertDialog.Builder(RoamDetailActivity.this, R.style.InputDialog).setView(convertView).create();
                                    // Touches outside do not close the dialog; the confirm button
                                    // closes it.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    GroupAssistantDetailActivity.Companion.startGroupAssistantDetailActivity(RoamDetailActivity.this, msg.getFId(), msg.getSId(), msg.getFName(), false, "show");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    GroupAssistantDetailActivity.Companion.startGroupAssistantDetailActivity(RoamDetailActivity.this, msg.getFId(), msg.getSId(), msg.getFName(), false, "show");
                                }
                            });
                } else {
                    Intent intent = new Intent(getContext(), V5VCardActivity.class);
                    intent.putExtra("uid", msg.getFId());
                    intent.putExtra("appkey", msg.getfApp());
                    startActivity(intent);
                }
            }

            @Override
            public void onMineAvatarClick() {
                Intent intent = new Intent(getContext(), V5VCardActivity.class);
                intent.putExtra("uid", MucSdk.uid());
                intent.putExtra("appkey", MucSdk.appKey());
                startActivity(intent);
            }

            @Override
            public void onOppositeAvatarClick() {
                String appkey = SidManager.get().getRoamSessionAppkey(targetMessage.getSId());
                SidType type = SidManager.get().getType(targetMessage.getSId());
                String uid="";
                if (type == SidType.CONTACT) {
                    uid=SidManager.get().getToId(targetMessage.getSId(), "|");
                } else if (type == SidType.FILE_TRANSFER) {
                    uid=MucSdk.uid();
                } else if (type == SidType.GROUPCHAT) {
                    uid=targetMessage.getSId();
                }
                Intent intent = new Intent(getContext(), V5VCardActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("appkey", appkey);
                startActivity(intent);
            }

            @Override
            public void onBubbleClick(V5ChatCellHolder holder, @NonNull IMMessage msg, int position) {
                switch (msg.getMessageSubType()) {
                    case MESSAGE_CHAT_IMAGE:
                        // Checks run in a fixed order: server validity, then the expiry tag, then
                        // the bucket-error tag that the image holder stored on its view. The first
                        // failure shows a toast and returns before any preview opens.
                        if (!MucServerListBean.isVaild(msg)) {
                            ToastUtils.showShort(RoamDetailActivity.this, R.string.file_err_server);
                            return;
                        }

                        if (holder.asImageHolder().image.getTag(R.id.file_expire) == Boolean.TRUE) {
                            ToastUtils.showShort(RoamDetailActivity.this, R.string.p_session_file_expire_tips);
                            return;
                        }
                        if (holder.asImageHolder().image.getTag(R.id.file_bucket_error) == Boolean.TRUE) {
                            ToastUtils.showShort(RoamDetailActivity.this, R.string.p_session_file_bucket_error_tips);
                            return;
                        }
                        // The preview URL is the message's IM URI with thum=1 added.
                        previewImage(holder.asImageHolder().image, McUri.toImUri(msg).appendQueryParameter("thum", "1").build().toString());
                        break;
                    case MESSAGE_CHAT_VIDEO:
                    case MESSAGE_MIXIN_CHAT_VIDEO:

                        // Same gatekeeping as images, except that expiry and bucket errors are
                        // read from the video view rather than from view tags.
                        if (!MucServerListBean.isVaild(msg)) {
                            ToastUtils.showShort(RoamDetailActivity.this, R.string.file_err_server);
                            return;
                        }
                        if (holder.asVideoHolder().videoView.isFileExpire()) {
                            ToastUtils.showShort(RoamDetailActivity.this, R.string.p_session_file_expire_tips);
                            return;
                        }
                        if (holder.asVideoHolder().videoView.isFileBucketError()) {
                            ToastUtils.showShort(RoamDetailActivity.this, R.string.p_session_file_bucket_error_tips);
                            return;
                        }
                        // The state stream is bound to the activity lifecycle, so its callback is
                        // dropped once the activity is destroyed.
                        ChatBean.getInstance().getVideoState(msg).compose(bindToLifecycle()).subscribe(state -> {
                            switch (state.getStateType()) {
                                // A video that needs a read receipt is marked read and its at-me
                                // flag cleared instead of being played; otherwise the player
                                // opens.
                                case EXIST:
                                    if (MiXinManagerKt.needRead(msg)) {
                                        ChatManager.get().hasRead(msg, MucSdk.curUserInfo().getName(), msg.getfApp());
                                        msg.setIsAtMe(0);
                                        showLoading();
                                    } else {
                                        // The action is built from this app's package name, so it
                                        // resolves to a player registered under that action.
                                        Intent videoIntent = new Intent(getPackageName() + ".player");
                                        videoIntent.putExtra("video_path", state.getVideoPath());
                                        videoIntent.putExtra("msg", (Serializable) msg);
                                        // findInChat is set to false because this screen is not
                                        // the live chat view.
                                        videoIntent.putExtra("findInChat", false);
                                        videoIntent.putExtra("name", title);
                                        startActivity(videoIntent);
                                    }
                                    break;
                                case NO_EXIST:
                                    // A tap on a video that is not yet local starts the download;
                                    // a tap during a download pauses it.
                                    holder.asVideoHolder().videoView.download();
                                    break;
                                case DOWNLOAD:
                                    holder.asVideoHolder().videoView.pause();
                                    break;
                                case OUT_OF_DATE:
                                    ToastUtils.showShort(RoamDetailActivity.this, R.string.p_session_file_expire_tips);
                                    break;
                                case FILE_NO_PERMISSION:
                                    ToastUtils.showShort(RoamDetailActivity.this, R.string.p_session_file_bucket_error_tips);
                                    break;
                                default:
                                    break;
                            }
                        });
                        break;
                    case MESSAGE_MIXIN_CHAT_VOICE:
                    case MESSAGE_CHAT_AUDIO:
                        // Voice and audio subtypes share one player path on the audio holder.
                        holder.asAudioHolder().audioView.play(msg);
                        break;
                    case MESSAGE_CHAT_COCO_TASK:
                        CocoHelperKt.detail(RoamDetailActivity.this, msg);
                        break;
                    case MESSAGE_CHAT_CARD:
                        // Card taps are delegated to the card view's own click handling.
                        holder.asCardHolder().msgCardView.performCardClick();
                        break;
                    case MESSAGE_CHAT_VIBRATE:
                        holder.asVibrateHolder().play();
                        break;
                    case MESSAGE_CHAT_MERGE:
                        {
                            MergeMsgListActivity.start(RoamDetailActivity.this, title, msg);
                        }
                        break;
                    case MESSAGE_CHAT_RED_PACKET:
                        // The organizer id follows the same sid-type rules as
                        // onOppositeAvatarClick, except that unknown types fall back to the sid
                        // instead of an empty string.
                        String chatName = title;
                        String appKey = SidManager.get().getRoamSessionAppkey(targetMessage.getSId());
                        SidType sidtype = SidManager.get().getType(targetMessage.getSId());
                        String organizerUid = "";
                        if (sidtype == SidType.CONTACT) {
                            organizerUid = SidManager.get().getToId(targetMessage.getSId(), "|");
                        } else if (sidtype == SidType.FILE_TRANSFER) {
                            organizerUid = MucSdk.uid();
                        } else if (sidtype == SidType.GROUPCHAT) {
                            organizerUid = targetMessage.getSId();
                        } else {
                            organizerUid = targetMessage.getSId();
                        }
                        // Red packets are handled only when the network is available; otherwise an
                        // info dialog is shown.
                        if (NetWorkUtil.isNetworkAvailable(getContext())) {
                            ChatMessageHelper.dealWithLuckMoney(RoamDetailActivity.this, msg, chatName, targetMessage.getSId(), organizerUid, appKey);
                        } else {
                            LMMessageDialog lmMessageDialog = new LMMessageDialog(getActivity(), getString(com.branoro.luckymoney.R.string.lm_tip), getString(com.branoro.luckymoney.R.string.lm_network_disabled));
                            // A null cancel text leaves the dialog with only its confirm action.
                            lmMessageDialog.setCancelBtnText(null);
                            lmMessageDialog.show();
                        }
                        break;
                    case MESSAGE_CHAT_LOCATION:
                        // Latitude and longitude are stored as strings and parsed to doubles here;
                        // a missing location element does nothing.
                        ElementLocation location = (ElementLocation) msg.getBodyElement();
                        if (location != null) {
                            MapActivity.navigate(RoamDetailActivity.this, Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
                        }
                        break;
                    case MESSAGE_CHAT_ONLINE_DOCUMENT:
                        // Forwards this activity's own extras, with findInChat set to false, to
                        // the shared file handler.
                        Bundle bundle = RoamDetailActivity.this.getIntent().getExtras();
                        bundle.putBoolean("findInChat", false);
                        ChatMessageHelper.dealWithFile(RoamDetailActivity.this, msg, bundle);
                        break;
                    case MESSAGE_CHAT_SHARE:
                        ElementShareInfo shareInfo = (ElementShareInfo) msg.getBodyElement();
                        ChatMessageHelper.dealWithShare(RoamDetailActivity.this, shareInfo);
                        break;
                    case MESSAGE_CHAT_MISSION_CARD:
                        // Routes by card type to a contact card, group join, service detail or app
                        // detail screen; unknown types are ignored.
                        ElementMissionCard card = (ElementMissionCard) msg.getBodyElement();
                        int type = card.getType();
                        switch (type) {
                            // 联系人名片
                            case 0:
                                Intent intent = new Intent(RoamDetailActivity.this.getActivity(), V5VCardActivity.class);
                                intent.putExtra("uid", card.getId());
                                intent.putExtra("appkey", card.getAppKey());
                                startActivityForResult(intent, MISSION_CARD_REQUEST_CODE);
                                break;
                            // 群组
                            case 1:
                                GroupJoinActivity.start(RoamDetailActivity.this.getActivity(), card.getId(), card.getName());
                                break;
                            // 服务号
                            case 2:
                                Intent msgIntent = new Intent(RoamDetailActivity.this.getActivity(), ServiceDetailActivity.class);
                                msgIntent.putExtra("sid", card.getId());
                                startActivity(msgIntent);
                                break;
                            // 应用
                            case 3:
                                ModuleDetailActivity.startByIdentifier(RoamDetailActivity.this.getActivity(), card.getId());
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }

            @Override
            public void onRichTextClick(View view, @NonNull IMMessage msg, int pos) {
                // Inline images open the viewer with the thumbnail URI plus the image's tag as
                // taskId; quote blocks open a chat view in quote-preview mode.
                if (view instanceof ImageView) {
                    previewImage(view, McUri.toImUri(msg).appendQueryParameter("thum", "1")
                            .appendQueryParameter("taskId", view.getTag().toString())
                            .build().toString());
                } else if (view instanceof RichQuoteTextLayout) {
                    // For a sent message the chat peer is the recipient (toId and app_key); for a
                    // received one it is the sender (fId and fApp).
                    Intent intent = V5ChatActivity.intent(getContext())
                            .sid(targetMessage.getSId())
                            .name(view.getContext().getString(R.string.p_favorites_merge_msg_list_title))
                            .uid(msg.isSender() ? msg.getToId() : msg.getFId())
                            .appkey(msg.isSender() ? msg.getApp_key() : msg.getfApp())
                            .msg(msg)
                            .disableFindInChat(true)
                            .rollback(2)
                            .get();
                    intent.putExtra("previewQuote", true);
                    startActivity(intent);
                }
            }

            @Override
            public void onMsgCardClick(View view, @NonNull IMMessage msg, ElementMsgCard card) {
                // Cards with an empty URL are ignored; otherwise the URL opens in the web
                // container using the card's title.
                if (!TextUtils.isEmpty(card.getUrl())) {
                    WebHelper.intent(view.getContext()).url(card.getUrl()).from(From.WEB).title(card.getTitle()).start();
                }
            }

            @Override
            public void onNetDiskLeftClick(String sid, String fid, int pos, JsonObject object) {
                // Both net-disk callbacks hand their arguments straight to NetDiskUtil, with this
                // activity as context.
                NetDiskUtil.clickAdapterLeft(RoamDetailActivity.this, pos, sid, object, fid);
            }

            @Override
            public void onNetDiskRightClick(IMMessage msg, String sid, String fid) {
                NetDiskUtil.clickAdapterRight(RoamDetailActivity.this, msg, sid, fid);
            }

            @Override
            public void onFileLeftClick(IMMessage msg) {
                // The left file action opens the file as an online document.
                ChatHelper.clickOnlineDoc(RoamDetailActivity.this, msg);
            }

            @Override
            public void onFileRightClick(IMMessage msg) {
                // The right file action previews the file, passing this activity's extras with
                // findInChat set to false and the title as chatName.
                Bundle bundle = RoamDetailActivity.this.getIntent().getExtras();
                bundle.putBoolean("findInChat", false);
                bundle.putString("chatName",title);
                ChatHelper.previewFile(msg, RoamDetailActivity.this, bundle);
            }

            @Override
            public void onOnLineWpsLeftClick(IMMessage msg, String info) {
                // The left and right WPS actions differ only in the boolean passed: true on the
                // left, false on the right.
                GroupShare.previewOrEditWps(RoamDetailActivity.this, msg, true, "online-file");
            }

            @Override
            public void onOnLineWpsRightClick(IMMessage msg, String info) {
                GroupShare.previewOrEditWps(RoamDetailActivity.this, msg, false, "online-file");
            }
        });
        detail_list.setAdapter(mAdapter);
        // Two paths can trigger the one-time flash, because the target can become visible either
        // after a user scroll ends or after a programmatic jump.
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // When scrolling stops, the target's index is recomputed against the current
                    // list and its holder looked up; the holder is null if that row is not laid
                    // out, and then nothing happens.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!hasFlash) {
                            int positionIndex= RoamDataUtils.INSTANCE.getItemPosition(targetMessage,mAdapter.getMsgList());
                            RecyclerView.ViewHolder holder = detail_list.findViewHolderForLayoutPosition(positionIndex);
                            if (holder != null) {
                                flashMsg(holder);
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports dx and dy of 0 after a layout pass that changes the visible
                // range, such as the jump made by scrollToPosition in initData; this branch
                // catches that case.
                switch (dy) {
                    case 0:
                        switch (recyclerView.getScrollState()) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                int first = linearLayoutManager.findFirstVisibleItemPosition();
                                int last = linearLayoutManager.findLastVisibleItemPosition();
                                if (!hasFlash) {
                                        int positionIndex= RoamDataUtils.INSTANCE.getItemPosition(targetMessage,mAdapter.getMsgList());
                                        // The flash is attempted only when the target lies between
                                        // the first and last visible positions, for example index
                                        // 18 with rows 12 to 24 on screen.
                                        if (positionIndex >= first && positionIndex <= last) {
                                            RecyclerView.ViewHolder holder = detail_list.findViewHolderForLayoutPosition(positionIndex);
                                            if (holder != null) {
                                                flashMsg(holder);
                                            }
                                        }
                                    }
                                break;
                        }
                        break;
                }
            }
        };
        detail_list.addOnScrollListener(mOnScrollListener);
    }


    @Override
    public boolean hasActionbar() {
        return true;
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }

    /**
     * The viewer gets every non-recalled image and rich-text message currently loaded, so the user
     * can swipe across them starting from the tapped image.
     */
    final void previewImage(View view, String url) {
        List<IMMessage> imageMessageList = CollectionsKt.filter(mAdapter.getMsgList(), msg -> !msg.isRecalled() && (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE || msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT));
        ImageViewerActivity.previewImageForRoam(this, view, url, title, imageMessageList);
    }

    private void requestReadNonTrace(IMMessage msg) {
        Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                MessageBuilder.notifyMsgBuilder().mids(msg).visible(false)
                        .subType(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE)
                        .buildAndSend();
                return new JsonObject();
            }
        }).subscribeOn(AppUtil.appPool()).subscribe();
    }


    /**
     * hasFlash is set before the type check, so even a holder that is not a chat cell uses up the
     * single flash.
     */
    private void flashMsg(RecyclerView.ViewHolder viewHolder){
        hasFlash=true;
        if (!(viewHolder instanceof V5ChatCellHolder)) {
            return;
        }
        View itemView=((V5ChatCellHolder) viewHolder).bubbleLayout;
        // 开始创建动画对象，传入动画的开始值和结束值
        final View flashView = itemView;
        // With repeat count 3 and reverse mode the alpha runs four legs of 300 ms (0.1 to 1, 1 to
        // 0.1, 0.1 to 1, 1 to 0.1), about 1.2 seconds in all. Fill-after is not set, so the bubble
        // returns to full opacity when it ends.
        AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
        // 动画的显示时间，300毫秒
        anim.setDuration(300);
        // 动画循环执行的次数
        anim.setRepeatCount(3);
        // 设置动画模式
        anim.setRepeatMode(Animation.REVERSE);
        // 监听动画执行回调事件，用于在动画结束后将当前动画置为空
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != flashView) {
                    flashView.setAnimation(null);
                }
            }
        });
        flashView.startAnimation(anim);
    }


}
