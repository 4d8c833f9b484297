/*
 * Shows one chat session's messages in a RecyclerView and turns taps, long presses and IM events
 * into navigation, resends, read receipts and list updates. onViewCreated wires everything: it
 * builds the adapter, registers IM listeners tied to the fragment lifecycle and starts the first
 * load. getIMMessageList then pulls pages through getDataSource and hands them to
 * refreshMessageListUI. The host context must be a ChatEnv, and its mode decides the behaviour:
 * roaming (browsing history around a date), quote preview, or a live chat with listeners and read
 * marking. Loading is guarded by the bitmask fields loadingMsgData and noMoreData, and changes
 * that arrive while paused wait in the adapter's batch until onResume flushes them.
 */
package com.drarezo.session.chat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.activity.ModuleDetailActivity;
import com.drarezo.base.BaseActivity;
import com.drarezo.coco.CocoHelperKt;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.favorites.Favorites;
import com.drarezo.favorites.MergeMsgListActivity;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.listener.MiXinMessageListener;
import com.drarezo.im.api.listener.NonTraceMessageListener;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.UserListener;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.manager.UserManager;
import com.drarezo.im.api.model.ElementGroupBulletin;
import com.drarezo.im.api.model.ElementLocation;
import com.drarezo.im.api.model.ElementMissionCard;
import com.drarezo.im.api.model.ElementShareInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.biz.GroupBulletin;
import com.drarezo.im.biz.GroupShare;
import com.drarezo.im.biz.OnlineDocProxy;
import com.drarezo.im.biz.model.ElementMsgCard;
import com.drarezo.im.core.ImMiXin;
import com.drarezo.im.core.MiXinHelper;
import com.drarezo.imfile.RxFileBus;
import com.drarezo.imfile.api.IMFileEvent;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mrm.api.MrmSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.sdk.MxManager;
import com.drarezo.session.activity.ChatFileActivity;
import com.drarezo.session.activity.GroupAssistantDetailActivity;
import com.drarezo.session.activity.GroupJoinActivity;
import com.drarezo.session.activity.ImageViewerActivity;
import com.drarezo.session.activity.MapActivity;
import com.drarezo.session.activity.MessageReadStateActivityV5;
import com.drarezo.session.events.GroupAVChatStatusEvent;
import com.drarezo.session.fragment.AVChatTipFragment;
import com.drarezo.session.roaming.Roaming;
import com.drarezo.session.roaming.RoamingSyncTipFragment;
import com.drarezo.session.setting.GroupSettingActivity;
import com.drarezo.session.utils.ChatPopupMenuHelper;
import com.drarezo.session.utils.SessionChatTipFragment;
import com.drarezo.session.widget.QuoteTextKt;
import com.drarezo.session.widget.RichQuoteTextLayout;
import com.drarezo.start.bean.LanguageItemBean;
import com.drarezo.start.fragment.MultiLanguageFragment;
import com.drarezo.tanslate.TranslateHelper;
import com.drarezo.util.MMKVExtension;
import com.drarezo.util.StringUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.bean.ChatBean;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.MessageBuilder;
import com.branoro.bean.MucServerListBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.fragment.McBaseFragment;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.McUri;
import com.branoro.glide.listener.ImUriRequestListener;
import com.branoro.glide.model.IMUriLoader;
import com.branoro.glide.target.FileTarget;
import com.branoro.luckymoney.dialog.LMMessageDialog;
import com.branoro.model.EmpExtInfo;
import com.branoro.model.VideoState;
import com.branoro.serviceno.ServiceDetailActivity;
import com.branoro.serviceno.event.MessageToRnEvent;
import com.branoro.type.VideoStateType;
import com.branoro.utils.AppUtil;
import com.branoro.utils.AvChatUtil;
import com.branoro.utils.NetDiskUtil;
import com.branoro.utils.NetWorkUtil;
import com.branoro.widget.watermark.WaterContainer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides showing the list, the class answers two outside callbacks: refreshAccess from
 * UserAppAccess, which redraws the watermark, and onJoinGroupAVChat from the AV chat tip fragment.
 */
public class V5ChatFragment extends McBaseFragment implements IChatFragment, UserAppAccess.Observer, AVChatTipFragment.AVChatTipClickListener {
    /**
     * Load modes are single bits (1, 2, 4), so loadingMsgData and noMoreData can hold several at
     * once. getIMMessageList tests a mode with (flags & mode) == mode.
     */
    private static final int IDLE = 1;
    private static final int UP_LOAD_MORE = 2;
    private static final int DOWN_LOAD_MORE = 4;

    /**
     * Set by an avatar long press so that the following finger lift does not hide the panel and
     * keyboard. The touch listener clears it on every ACTION_UP.
     */
    private boolean skipTouch = false;
    /**
     * Bits of the modes whose load is in flight. The query code sets a bit when it starts, onFinal
     * flips it back with XOR, and roamingSyncDone zeroes the whole mask.
     */
    private int loadingMsgData = 0;
    /**
     * Bits of the modes whose last page came back shorter than PAGE_SIZE. Once the IDLE bit is
     * set, every later getIMMessageList call returns at once until roamingSyncDone resets the
     * mask.
     */
    private int noMoreData = 0;
    /**
     * Set by scrollUpTo so the scroll it starts does not load an older page. onScrolled consumes
     * it the first time it sees an upward scroll with fewer than five rows above.
     */
    private boolean skipUpLoadMore = false;
    private V5ChatAdapter mChatAdapter;
    TextView mAVChatTip;

    /**
     * The row at the start of the unread block, recorded by showUnreadTip. The idle scroll handler
     * hides the unread tip once the first visible row is at or before this message's timestamp.
     */
    private IMMessage firstUnReadMsg;
    /**
     * Message to scroll to and flash, read from the "msg" argument during the IDLE load. While it
     * is set, refreshMessageListUI does not jump to the bottom. It is cleared once flashMsg has
     * been started on its holder.
     */
    private IMMessage locationMsg;
    /**
     * Argument flag. When it is true, the end of the flash animation starts fetchAtMsg if that has
     * not run yet.
     */
    private boolean ifContinueFetchAtMeAfterLocationMsg;

    /**
     * Unseen messages that mention the user. It stays null until fetchAtMsg runs, which is what
     * lets onScrolled start that fetch only once. Entries leave it when they scroll into view or
     * when the tip is tapped.
     */
    private List<IMMessage> atMeMsgList;
    private boolean hasFetchedUnreadAtMe;
    /**
     * Extras returned by the image viewer. The shared element callback in previewImage uses them
     * once and then drops them.
     */
    private Bundle mReenterState;
    private LinearLayoutManager linearLayoutManager;

    RecyclerView chatListView;
    TextView chatUnreadTv;
    TextView chatNewMsgTv;
    View chatNewMsgLayout;
    //消息上的tips弹窗，可以隐藏
    View chatTipsLayout;
    View chatUnreadLayout;
    FrameLayout chatLayout;
    private AVChatTipFragment mAVChatTipFragment;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private RoamingSyncTipFragment mSyncTipFragment;


    public static V5ChatFragment newInstance() {
        return new V5ChatFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_session_fragment_chat, container, false);
        chatListView = view.findViewById(R.id.chat_list_view);
        chatUnreadTv = view.findViewById(R.id.chat_unread_tv);
        chatUnreadLayout = view.findViewById(R.id.chat_unread_layout);
        chatTipsLayout = view.findViewById(R.id.chat_tips_layout);
        chatNewMsgTv = view.findViewById(R.id.chat_new_msg_tv);
        chatNewMsgLayout = view.findViewById(R.id.chat_new_msg_layout);
        chatLayout = view.findViewById(R.id.chat_layout);
        // Registered here and unregistered in onDestroyView, so the @Subscribe method only
        // receives events while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @SuppressWarnings("Convert2MethodRef")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Live chats stack from the end, so a short list sits next to the input area. Roaming
        // history pages in both directions from a date, so it lays out from the top.
        linearLayoutManager.setStackFromEnd(!getChatEnv().isRoaming());
        chatListView.setLayoutManager(linearLayoutManager);
        chatListView.setHasFixedSize(false);
        // With no item animator and no layout animation, batched inserts and partial rebinds with
        // payloads show up without animation.
        chatListView.setItemAnimator(null);
        chatListView.setLayoutAnimation(null);
        // An anonymous adapter subclass that adds reply stickers to chat cells. Its
        // ReplyStickerViewModel comes from the activity's ViewModelProvider, so every holder
        // shares the activity's instance.
        mChatAdapter = new V5ChatAdapter(this, getChatEnv()) {
            private final ReplyStickerViewModel replyStickerViewModel = new ViewModelProvider(requireActivity()).get(ReplyStickerViewModel.class);

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                // Stickers are attached only in live chats. File transfer, quote preview and
                // roaming cells keep the plain holder.
                if (holder instanceof V5ChatCellHolder && !V5ChatFragment.this.getChatEnv().isFileTransfer() && !V5ChatFragment.this.getChatEnv().isQuotePreview() && !V5ChatFragment.this.getChatEnv().isRoaming()) {
                    holder = ReplyStickerLayout.attach((V5ChatCellHolder) holder);
                }
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
                super.onBindViewHolder(holder, position, payloads);
                // Payload 1024 is the value onReceiveReplyStickerNotice passes to update. A
                // sticker notice therefore rebinds the sticker layout on top of the base partial
                // bind.
                if (payloads.contains(1024)) {
                    onBindReplyStickerLayout(holder, position);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // A full bind always rebinds the stickers too, so recycled holders never keep
                // another message's stickers.
                onBindReplyStickerLayout(holder, position);
            }

            private void onBindReplyStickerLayout(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof V5ChatCellHolder) {
                    ReplyStickerLayout.bind(V5ChatFragment.this
                            , requireFragmentManager()
                            , replyStickerViewModel
                            , (V5ChatCellHolder) holder
                            , getItem(position)
                    );
                }
            }
        };

        // Following new messages to the bottom is only wanted in live chats, so the observer is
        // not registered for roaming.
        if (!getChatEnv().isRoaming()) {
            mChatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    // If the last visible row sits right before the inserted range, the user was
                    // at the bottom, so the list follows the new messages. For example, with rows
                    // visible through 49, an insert at 50 scrolls down. Otherwise an append at the
                    // end (positionStart equals the new count minus itemCount) shows the
                    // new-message tip without animation. Prepends from paging do neither.
                    if (lastVisiblePosition == positionStart - 1 && lastVisiblePosition != RecyclerView.NO_POSITION) {
                        scrollToBottom();
                    } else if (
                            positionStart == mChatAdapter.getItemCount() - itemCount
                                    && !getChatEnv().isRoaming()
                                    && !getChatEnv().isQuotePreview()) {
                        showNewMsgTip(false);
                    }
                }
            });
        }

        // Ties this observer to the fragment lifecycle, so refreshAccess is called on access
        // changes while the lifecycle allows.
        UserAppAccess.addObserver(getLifecycle(), this);
        // The same listener is set on the list and on its parent. A finger lift hides the input
        // panel and keyboard unless skipTouch was set. Returning false leaves scrolling and item
        // clicks to run as usual.
        View.OnTouchListener onTouchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!skipTouch) {
                    getChatEnv().hidePanelAndKeyboard();
                }
                skipTouch = false;
            }
            return false;
        };
        chatListView.setOnTouchListener(onTouchListener);
        View p = (View) chatListView.getParent();
        p.setOnTouchListener(onTouchListener);
        // One popup helper, bound to the adapter, serves both the bubble long press and the
        // extension bubble long press.
        ChatPopupMenuHelper chatPopupMenuHelper = new ChatPopupMenuHelper(getChatEnv());
        chatPopupMenuHelper.setChatAdapter(mChatAdapter);
        mChatAdapter.setOnChatItemClickListener(new V5ChatAdapter.OnChatItemClickListener() {
            @Override
            public void onAvatarClick(View view, IMMessage msg, int position) {
                // Messages sent from the group assistant app key open the assistant detail page
                // after a status check. Every other avatar opens the sender's card by uid and app
                // key.
                if (StringUtils.getStringByName(view.getContext(), "group_assistant_app_key").equals(msg.getfApp())) {
                    MrmSdk.Companion.getInstance().provideMapRestClient(view.getContext())
                            .checkAssistantStatus(msg.getSId(), msg.getFId(), MucSdk.appKey())
                            .subscribeOn(Schedulers.io())
                            .compose(new Retry<>())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                // Only a successful result whose data is false shows the
                                // "assistant removed" dialog. A true result, an unsuccessful
                                // result or a network error all go to the detail page. The dialog
                                // can only be closed with its confirm button.
                                if (result.isSuccess() && !result.getData()) {
                                    View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.group_assistant_remove_role_dialog, null);
                                    TextView dialogConfirm = dialogView.findViewById(R.id.dialog_confirm);
                                    TextView dialogTv = dialogView.findViewById(R.id.dialog_tv);
                                    dialogTv.setText(getResources().getString(R.string.p_session_group_assistant_removed));
                                    AlertDialog dialog = new AlertDialog.Builder(requireContext(), R.style.InputDialog)
                                            .setView(dialogView).create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    dialogConfirm.setOnClickListener(v -> dialog.dismiss());
                                    return;
                                }
                                GroupAssistantDetailActivity.Companion.startGroupAssistantDetailActivity(requireContext(), msg.getFId(), msg.getSId(), msg.getFName(), false, "show");
                            }, throwable -> GroupAssistantDetailActivity.Companion.startGroupAssistantDetailActivity(requireContext(), msg.getFId(), msg.getSId(), msg.getFName(), false, "show"));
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
                Intent intent = new Intent(getContext(), V5VCardActivity.class);
                intent.putExtra("uid", getChatEnv().getUid());
                intent.putExtra("appkey", getChatEnv().getToAppkey());
                startActivity(intent);
            }

            @Override
            public boolean onAvatarLongClick(View view, IMMessage msg, int position) {
                // Long pressing another member's avatar in a group adds a remind for that member.
                // This applies to senders with no app key, the user's own app key or the assistant
                // key. Returning true consumes the press, and skipTouch keeps the keyboard up
                // through the finger lift that follows.
                if (getChatEnv().isRoaming() || getChatEnv().isQuotePreview()) {
                    return false;
                }
                String groupAssistantAppkey = StringUtils.getStringByName(view.getContext(), "group_assistant_app_key");
                if (getChatEnv().isGroupChat()
                        && !TextUtils.equals(MucSdk.uid(), msg.getFId())
                        && (TextUtils.isEmpty(msg.getfApp())
                        || TextUtils.equals(MucSdk.appKey(), msg.getfApp()) || groupAssistantAppkey.equals(msg.getfApp()))) {
                    skipTouch = true;
                    getChatEnv().addRemind(msg.getFId(), msg.getfApp(), msg.getFName());
                    return true;
                }
                return false;
            }

            @Override
            public void onBubbleClick(V5ChatCellHolder holder, IMMessage msg, int position) {
                // Each case handles the tap and returns. Only the AV chat and mission card cases
                // break out to the code after the switch. Subtypes not listed do nothing.
                switch (msg.getMessageSubType()) {
                    case MESSAGE_CHAT_NON_TRACE_TEXT:
                    case MESSAGE_CHAT_NON_TRACE_STICKER: {
                        // The tap sends the read notice only while needHide reports the content as
                        // still hidden. Once the content is shown, further taps are ignored.
                        if (!NonTraceManagerKt.needHide(msg)) {
                            return;
                        }
                        requestReadNonTrace(msg);
                        return;
                    }
                    case MESSAGE_CHAT_IMAGE: {
                        // The checks run in order: an invalid server, then the expire tag, then
                        // the bucket-error tag. The image view carries these tags as Boolean.TRUE
                        // after a failed load. The viewer is then given the thumbnail URI with
                        // thum=1.
                        if (!MucServerListBean.isVaild(msg)) {
                            ToastUtils.showShort(requireContext(), R.string.file_err_server);
                            return;
                        }
                        if (holder.asImageHolder().image.getTag(R.id.file_expire) == Boolean.TRUE) {
                            ToastUtils.showShort(requireContext(), R.string.p_session_file_expire_tips);
                            return;
                        }
                        if (holder.asImageHolder().image.getTag(R.id.file_bucket_error) == Boolean.TRUE) {
                            ToastUtils.showShort(requireContext(), R.string.p_session_file_bucket_error_tips);
                            return;
                        }
                        previewImage(holder.asImageHolder().image, McUri.toImUri(msg).appendQueryParameter("thum", "1").build().toString());
                        return;
                    }
                    case MESSAGE_CHAT_NON_TRACE_IMAGE: {
                        if (!MucServerListBean.isVaild(msg)) {
                            ToastUtils.showShort(requireContext(), R.string.file_err_server);
                            return;
                        }
                        if (holder.asImageHolder().image.getTag(R.id.file_expire) == Boolean.TRUE) {
                            ToastUtils.showShort(requireContext(), R.string.p_session_file_expire_tips);
                            return;
                        }
                        if (holder.asImageHolder().image.getTag(R.id.file_bucket_error) == Boolean.TRUE) {
                            ToastUtils.showShort(requireContext(), R.string.p_session_file_bucket_error_tips);
                            return;
                        }
                        // A hidden image is downloaded first, behind the loading dialog from
                        // showLoading, which the listener closes with hideTipsDialog. The expire,
                        // bucket and file error hooks return true so their toasts replace the
                        // default failure handling. When the file arrives, the target sends the
                        // read notice. The viewer for this image opens in
                        // NonTraceMessageListener.read, not here.
                        if (NonTraceManagerKt.needHide(msg)) {
                            GlideApp.with(holder.bubbleLayout)
                                    .asFile()
                                    .load(McUri.toImUri(msg).appendQueryParameter("thum", "1").build())
                                    .apply(new RequestOptions().set(IMUriLoader.MSG, msg))
                                    .listener(new ImUriRequestListener<File>() {
                                        @Override
                                        public boolean onExpire(Object model, Target<File> target, boolean isFirstResource) {
                                            ToastUtils.showShort(requireContext(), R.string.file_expire);
                                            return true;
                                        }

                                        @Override
                                        public boolean onBucketIdError(Object model, Target<File> target, boolean isFirstResource) {
                                            ToastUtils.showShort(requireContext(), R.string.p_session_file_bucket_error_tips);
                                            return true;
                                        }

                                        @Override
                                        public boolean onFileError(int errorCode, Object model, Target<File> target, boolean isFirstResource) {
                                            ToastUtils.showShort(requireContext(), R.string.mc_file_download_error);
                                            return true;
                                        }

                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                            hideTipsDialog();
                                            return super.onLoadFailed(e, model, target, isFirstResource);
                                        }

                                        @Override
                                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                            hideTipsDialog();
                                            return false;
                                        }
                                    })
                                    .into(new FileTarget<View>(holder.bubbleLayout) {
                                        @Override
                                        public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                                            super.onResourceReady(resource, transition);
                                            requestReadNonTrace(msg);
                                        }
                                    });
                            showLoading();
                            return;
                        }
                        // An image that is already shown opens in the viewer at once, with the
                        // row's image view as the transition source.
                        ImageViewerActivity.previewImage(V5ChatFragment.this, holder.itemView.findViewById(R.id.image), msg, true);
                        return;
                    }
                    case MESSAGE_MIXIN_CHAT_IMAGE: {
                        openMiXinImg(holder, msg);
                        return;
                    }
                    case MESSAGE_CHAT_AUDIO:
                    case MESSAGE_MIXIN_CHAT_VOICE: {
                        // Playing also hides the unread dot on incoming audio. It then marks the
                        // message read with allReadMsg set to false, so setMsgHasRead clears it
                        // even when it mentions the user.
                        holder.asAudioHolder().audioView.play(msg);
                        if (!msg.isSender()) {
                            holder.tipsIcon.setVisibility(View.GONE);
                        }
                        setMsgHasRead(Collections.singletonList(msg), false);
                        return;
                    }
                    case MESSAGE_CHAT_VIDEO:
                    case MESSAGE_MIXIN_CHAT_VIDEO: {
                        if (!MucServerListBean.isVaild(msg)) {
                            ToastUtils.showShort(requireContext(), R.string.file_err_server);
                            return;
                        }
                        if (holder.asVideoHolder().videoView.isFileExpire()) {
                            ToastUtils.showShort(requireContext(), R.string.p_session_file_expire_tips);
                            return;
                        }
                        if (holder.asVideoHolder().videoView.isFileBucketError()) {
                            ToastUtils.showShort(requireContext(), R.string.p_session_file_bucket_error_tips);
                            return;
                        }
                        // The video's state decides the action. EXIST plays it in this package's
                        // ".player" activity, NO_EXIST starts the download, DOWNLOAD pauses it,
                        // and expired or forbidden files only show a toast.
                        ChatBean.getInstance().getVideoState(msg)
                                .compose(V5ChatFragment.this.<VideoState>bindToLifecycle())
                                .subscribe(videoState -> {
                                    switch (videoState.getStateType()) {
                                        case EXIST: {
                                            // A MiXin video that still needs a read receipt is not
                                            // played here. hasRead is sent, the @ flag is cleared
                                            // and the loading dialog shows.
                                            // MiXinMessageListener.read plays the video later,
                                            // once its state is EXIST.
                                            if (MiXinManagerKt.needRead(msg)){
                                                ChatManager.get().hasRead(msg, MucSdk.curUserInfo().getName(),msg.getfApp());
                                                msg.setIsAtMe(0);
                                                showLoading();
                                                return;
                                            }
                                            Intent intent = new Intent(V5ChatFragment.this.requireContext().getPackageName() + ".player");
                                            intent.putExtra("video_path", videoState.getVideoPath());
                                            intent.putExtra("msg", (Serializable) msg);
                                            intent.putExtra("findInChat", false);
                                            intent.putExtra("name", getChatEnv().getName());
                                            startActivity(intent);
                                            break;
                                        }
                                        case NO_EXIST:
                                            holder.asVideoHolder().videoView.download();
                                            break;
                                        case DOWNLOAD:
                                            holder.asVideoHolder().videoView.pause();
                                            break;
                                        case OUT_OF_DATE:
                                            ToastUtils.showShort(V5ChatFragment.this.requireContext(), R.string.p_session_file_expire_tips);
                                            break;
                                        case FILE_NO_PERMISSION:
                                            ToastUtils.showShort(V5ChatFragment.this.requireContext(), R.string.p_session_file_bucket_error_tips);
                                            break;
                                    }
                                });
                        return;
                    }
                    case MESSAGE_CHAT_RED_PACKET:
                        // The chat name is taken from the "name" argument when there is one.
                        // Without a network only an information dialog opens, with its cancel
                        // button text cleared.
                        String name = null;
                        if (V5ChatFragment.this.getArguments() != null && V5ChatFragment.this.getArguments().containsKey("name")) {
                            name = V5ChatFragment.this.getArguments().getString("name");
                        }
                        if (NetWorkUtil.isNetworkAvailable(V5ChatFragment.this.getContext())) {
                            ChatMessageHelper.dealWithLuckMoney(V5ChatFragment.this.requireContext(), msg, name, getChatEnv().getSid(), getChatEnv().getUid(), getChatEnv().getToAppkey());
                        } else {
                            LMMessageDialog dialog = new LMMessageDialog(V5ChatFragment.this.getActivity(), V5ChatFragment.this.getString(com.branoro.luckymoney.R.string.lm_tip), V5ChatFragment.this.getString(com.branoro.luckymoney.R.string.lm_network_disabled));
                            dialog.setCancelBtnText(null);
                            dialog.show();
                        }
                        return;
                    case MESSAGE_CHAT_AV_CHAT: {
                        break;
                    }
                    case MESSAGE_CHAT_SHARE: {
                        ChatMessageHelper.dealWithShare(requireContext(), (ElementShareInfo) msg.getBodyElement());
                        return;
                    }
                    case MESSAGE_CHAT_ONLINE_DOCUMENT: {
                        // Intent.getExtras returns a copy of the activity's extras. The findInChat
                        // flag therefore goes only into the bundle passed on, not into the
                        // activity intent.
                        Bundle bundle = V5ChatFragment.this.requireActivity().getIntent().getExtras();
                        bundle.putBoolean("findInChat", getChatEnv().enableFindInChat());
                        ChatMessageHelper.dealWithFile(V5ChatFragment.this.requireActivity(), msg, bundle);
                        return;
                    }
                    case MESSAGE_CHAT_LOCATION: {
                        // Latitude and longitude are stored as strings and parsed here. A null
                        // body element does nothing.
                        ElementLocation location = msg.getBodyElement();
                        if (location != null) {
                            MapActivity.navigate(requireContext(), Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
                        }
                        return;
                    }
                    case MESSAGE_CHAT_CARD:
                    case MESSAGE_CHAT_GROUP_CARD: {
                        holder.asCardHolder().msgCardView.performCardClick();
                        return;
                    }

                    case MESSAGE_CHAT_MERGE: {
                        MergeMsgListActivity.start(V5ChatFragment.this.requireContext(), getChatEnv().getName(), msg);
                        return;
                    }
                    case MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED: {
                        // When no member is known, the bulletin page gets the role "3". An empty
                        // bulletin id opens nothing.
                        Member member = getChatEnv().getMemberLiveData() == null ? null : getChatEnv().getMemberLiveData().getValue();
                        ElementGroupBulletin elementGroupBulletin = (ElementGroupBulletin) msg.getBodyElement();
                        if (elementGroupBulletin != null) {
                            if (!TextUtils.isEmpty(elementGroupBulletin.getBulletin_id())) {
                                GroupBulletin.detail(requireContext(),
                                        getChatEnv().getSid(),
                                        elementGroupBulletin.getBulletin_id(),
                                        member == null ? "3" : member.getRole());

                            }
                        }
                        return;
                    }
                    case MESSAGE_CHAT_COCO_TASK:
                        CocoHelperKt.detail(requireActivity(), msg);
                        return;
                    case MESSAGE_CHAT_VIBRATE:
                        holder.asVibrateHolder().play();
                        return;
                    case MESSAGE_CHAT_MISSION_CARD:
                        ElementMissionCard elementMissionCard = (ElementMissionCard) msg.getBodyElement();
                        // Type 0 opens a person card with request code 2, which equals
                        // MISSION_CARD_REQUEST_CODE, so onActivityResult redraws every row. Type 1
                        // opens the group join page, 2 a service detail page and 3 a module looked
                        // up by identifier. Other types do nothing.
                        switch (elementMissionCard.getType()) {
                            case 0://人员的昵称卡片
                                Intent intent = new Intent(getActivity(), V5VCardActivity.class);
                                intent.putExtra("uid", elementMissionCard.getId());
                                intent.putExtra("appkey", elementMissionCard.getAppKey());
                                startActivityForResult(intent, 2);
                                break;
                            case 1:
                                GroupJoinActivity.start(getActivity(), elementMissionCard.getId(), elementMissionCard.getName());
                                break;
                            case 2:
                                Intent serviceDetailIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                                serviceDetailIntent.putExtra("sid", elementMissionCard.getId());
                                startActivity(serviceDetailIntent);
                                break;
                            case 3://小程序详情打开
                                ModuleDetailActivity.startByIdentifier(getActivity(), elementMissionCard.getId());
                                break;
                        }
                        break;
                    case MESSAGE_CHAT_ZOOM_CONFERENCE:
                        clickZoomVideoItem(getActivity(), holder, msg);
                        return;
                    default:
                        return;
                }

                if (!SidManager.get().isGroupChat(msg.getSId())) {
                    //单聊音视频呼叫
                    MLog.d("message body:" + msg.getBody());
                    try {
                        if (!canCreateAVChat()) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(msg.getBody());
                        AvChatUtil.create(getChatEnv().getSid(), new String[]{getChatEnv().getUid()}
                                , 2
                                , jsonObject.optInt("roomType", 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onBubbleDoubleClick(V5ChatCellHolder holder, IMMessage msg, int position) {
                // A double tap shows the message text, built by getCommonText, in a spread-out
                // view tied to this session.
                String text = ChatMessageHelper.getCommonText(holder.itemView.getContext(), msg);
                ChatTextSpreadActivity.chatTextSpread(V5ChatFragment.this, getChatEnv().getSid(), text);
            }

            @Override
            public boolean onBubbleLongClick(V5ChatCellHolder holder, IMMessage msg, int position) {
                // The long press is always consumed, but the popup menu is not shown in quote
                // preview.
                if (!getChatEnv().isQuotePreview()) {
                    chatPopupMenuHelper.showMenu((BaseActivity) requireActivity(), holder, msg, position);
                }
                return true;
            }

            @Override
            public void onCheckChange(Set<IMMessage> selectedMessages, boolean isEditMode) {
                if (getActivity() instanceof V5ChatActivity) {
                    // The three bottom actions are enabled together, and only while at least one
                    // message is checked.
                    boolean isEnable = !selectedMessages.isEmpty();
                    ((V5ChatActivity) getActivity()).setMessageMoreLayoutEnable(isEnable, isEnable, isEnable);
                }
            }

            @Override
            public void onRichTextClick(View view, IMMessage msg, int position) {
                // An image inside rich text is previewed with the thumbnail URI plus the view's
                // tag as taskId. A tapped quote opens a new V5ChatActivity in quote preview for
                // that message. The peer is taken from the receiver for sent messages and from the
                // sender otherwise.
                if (view instanceof ImageView) {
                    previewImage(view, McUri.toImUri(msg).appendQueryParameter("thum", "1").appendQueryParameter("taskId", view.getTag().toString()).build().toString());
                } else if (view instanceof RichQuoteTextLayout) {
                    Intent intent = V5ChatActivity.intent(getContext())
                            .sid(getChatEnv().getSid())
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
            public void onTipsBtnClick(V5ChatCellHolder holder, IMMessage msg, int position) {
                // While audio plays after a play-mode change, the tip button switches the play
                // mode instead of resending.
                if (holder.innerHolder instanceof V5ChatCellHolder.AudioHolder && holder.asAudioHolder().audioView.isShowModeChanged() && holder.asAudioHolder().audioView.isPlaying()) {
                    holder.asAudioHolder().audioView.switchPlayMode();
                    return;
                }
                IMMessage.DeliveryState deliveryState = msg.getDeliveryStateType();
                if (deliveryState == IMMessage.DeliveryState.MSG_SEND_FAILED || deliveryState == IMMessage.DeliveryState.FILE_UPLOAD_FAILED) {
                    // The row is first redrawn with the in-progress state. The failed state is
                    // then put back on the message at once, so only the indicator changes before
                    // the resend runs. Online documents rerun their document task; everything else
                    // goes through reSend. A reSend error sets MSG_SEND_FAILED and redraws the
                    // row.
                    if (deliveryState == IMMessage.DeliveryState.MSG_SEND_FAILED) {
                        msg.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    }
                    if (deliveryState == IMMessage.DeliveryState.FILE_UPLOAD_FAILED) {
                        msg.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOADING.getState());
                    }
                    mChatAdapter.refreshSendStatus(holder, msg);
                    msg.setMsgDeliveryState(deliveryState.getState());
                    if(msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT) {
                        OnlineDocProxy.INSTANCE.executeOnlineDocTask(
                                requireContext(),
                                getChatEnv().getSid(),
                                getChatEnv().getUid(),
                                getChatEnv().getToAppkey(),
                                getChatEnv().isGroupChat(),
                                getChatEnv().getName(),
                                msg
                        );
                    }else {
                        ChatBean.getInstance().reSend(requireContext(), msg)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Functions.emptyConsumer(), throwable -> {
                                    msg.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SEND_FAILED.getState());
                                    mChatAdapter.refreshSendStatus(holder, msg);
                                });
                    }
                } else if (!msg.isSender()) {
                    if (holder.innerHolder instanceof V5ChatCellHolder.ImageHolder) {
                        holder.asImageHolder().reload();
                    }
                }
            }

            @Override
            public void onReadStateClick(int position, int deliveryState, IMMessage msg) {
                Intent intent = new Intent(getContext(), MessageReadStateActivityV5.class);
                intent.putExtra("msgId", msg.getMid());
                startActivity(intent);
            }

            @Override
            public void onNoticeClick(View view, IMMessage msg) {
                // A recalled message reopens its content for editing. Otherwise, member-added
                // notices sync history and p2p-joined notices open the group settings. Sync
                // notices report a click trace and sync only when the sync tip is not already
                // showing, so repeated taps do not start a second sync.
                if (msg.isRecalled()) {
                    onRecallReEditClick(msg);
                } else {
                    switch (msg.getMessageSubType()) {
                        case MESSAGE_NOTIFICATION_GROUP_MEMBER_ADDED:
                            syncMsg(msg);
                            break;
                        case MESSAGE_NOTIFICATION_GROUP_P2P_JOINED:
                            toGroupSetting();
                            break;
                        case MESSAGE_NOTIFICATION_NORMAL_SYNC_MSG: {
                            Bundle bundle = new Bundle();
                            bundle.putString("module", "消息频道");
                            bundle.putString("sub_module", "会话列表");
                            bundle.putString("page_name", "消息频道_会话窗口");
                            bundle.putString("element_content", "30天同步");
                            TraceReport.report("button_click", bundle);
                            if (mSyncTipFragment != null && !mSyncTipFragment.isUserVisible()) {
                                syncMsg(msg);
                            }
                        }
                        break;
                    }
                }
            }

            private void onRecallReEditClick(IMMessage msg) {
                // A recalled bulletin notice reopens the bulletin editor, with role "3" when no
                // member is known. Any other recalled message goes back to the input through
                // reEdit.
                if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED) {
                    Member member = getChatEnv().getMemberLiveData() == null ? null : getChatEnv().getMemberLiveData().getValue();
                    ElementGroupBulletin bodyElement = (ElementGroupBulletin) msg.getBodyElement();
                    GroupBulletin.edit(requireContext(), getChatEnv().getSid(), bodyElement != null ? bodyElement.getBulletin_id() : null, member == null ? "3" : member.getRole());
                } else {
                    getChatEnv().reEdit(msg);
                }
            }

            private void toGroupSetting() {
                GroupSettingActivity.intent(getContext())
                        .sid(getChatEnv().getSid())
                        .uid(getChatEnv().getUid())
                        .name(getChatEnv().getName())
                        .start();
            }

            // Shows the sync tip, then calls Roaming.syncRecent30 for this message. Both callbacks
            // switch to the UI thread. Success marks the tip done and, in MiXin chats, hides the
            // notice. Failure turns the tip into a warning whose retry calls syncMsg again with
            // the same message.
            private void syncMsg(@NonNull final IMMessage msg) {
                if (mSyncTipFragment != null) {
                    mSyncTipFragment.setUserVisible(true);
                }
                Roaming.syncRecent30(getChatEnv().getLifecycleProvider(), msg, result -> runOnUiThread(() -> {
                    if (mSyncTipFragment != null) {
                        mSyncTipFragment.setSuccess();
                    }
                    if (getChatEnv().isMiXinChat()) {
                        MiXinHelper.Companion.setMessageGone(msg);
                    }
                }), throwable -> runOnUiThread(() -> {
                    if (mSyncTipFragment != null) {
                        mSyncTipFragment.setWarning(() -> syncMsg(msg));
                    }
                }));
            }

            @Override
            public boolean onExtBubbleLongClick(V5ChatCellHolder holder, IMMessage msg, int position) {
                // The extension bubble under the main bubble has its own menu, and the long press
                // is always consumed.
                chatPopupMenuHelper.showExtMenu((BaseActivity) getActivity(), holder, msg, position);
                return true;
            }

            @Override
            public void onExtBubbleClick(V5ChatCellHolder holder, final IMMessage msg, int position) {
                //专门处理语音转文字的点击事件
                if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO) {
                    // For audio, a tap only retries speech-to-text after a failure. For
                    // translatable messages, a failure retries the translation. Otherwise the
                    // language picker opens, the chosen type is saved under
                    // sys_translate_language, and the message is translated again.
                    if (getChatEnv().getExtBubbleStateHelper().isFailed(msg)) {
                        ChatPopupMenuHelper.SpeechToTextAction.convert((BaseActivity) requireActivity(), msg, getChatEnv());
                    }
                } else if (mActivity != null && TranslateHelper.Companion.suit(mActivity, msg)) {
                    if (getChatEnv().getExtBubbleStateHelper().isFailed(msg)) {
                        //重新翻译
                        ChatPopupMenuHelper.TranslateAction.translate((BaseActivity) getActivity(), msg, getChatEnv());
                    } else
                        MultiLanguageFragment.Companion.get().setMultiType(1).setOnItemClickListener(new MultiLanguageFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position1, LanguageItemBean bean) {
                                ConfigBean.getInstance().config("sys_translate_language", bean.getType());
                                ChatPopupMenuHelper.TranslateAction.translate((BaseActivity) getActivity(), msg, getChatEnv());
                            }
                        }).show(getFragmentManager());
                }
            }

            @Override
            public void onMsgCardClick(View view, IMMessage msg, ElementMsgCard bodyElement) {
                // If the extra is not valid JSON, an empty object is used, so the event still
                // carries "{}". An empty extra posts nothing.
                if (!TextUtils.isEmpty(bodyElement.getExtra())) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(bodyElement.getExtra());
                    } catch (JSONException jsonExce) {
                        jsonExce.printStackTrace();
                        jsonObject = new JSONObject();
                    }
                    EventBus.getDefault().post(new MessageToRnEvent("imMsgToRn", jsonObject.toString(), getContext()));
                }
            }

            @Override
            public void onNetDiskLeftClick(String fileId, String fileName, int fileSize, JsonObject item) {
                NetDiskUtil.clickAdapterLeft((BaseActivity) getActivity(), fileSize, fileId, item, fileName);
            }

            @Override
            public void onNetDiskRightClick(IMMessage message, String outerFileId, String outerFileName) {
                NetDiskUtil.clickAdapterRight((BaseActivity) getActivity(), message, outerFileId, outerFileName);
            }

            @Override
            public void onFileLeftClick(IMMessage message) {
                // Both sides open the file page with a copy of the activity's intent, so its
                // extras carry over. The copy is retargeted to ChatFileActivity and carries the
                // message.
                Intent intent = new Intent(getActivity().getIntent());
                intent.setComponent(new ComponentName(getContext(), ChatFileActivity.class));
                intent.putExtra("message", (Serializable) message);
                startActivity(intent);
            }

            @Override
            public void onFileRightClick(IMMessage message) {
                Intent intent = new Intent(getActivity().getIntent());
                intent.setComponent(new ComponentName(getContext(), ChatFileActivity.class));
                intent.putExtra("message", (Serializable) message);
                startActivity(intent);
            }

            @Override
            public void onHasRead(IMMessage message, int deliveryState) {
            }

            @Override
            public void onOnLineWpsLeftClick(@NonNull IMMessage message, String sessionType) {
                GroupShare.previewOrEditWps((BaseActivity) requireActivity(), message, true, "online-file");
            }

            @Override
            public void onOnLineWpsRightClick(@NonNull IMMessage message, String sessionType) {
                GroupShare.previewOrEditWps((BaseActivity) requireActivity(), message, false, "online-file");
            }
        });
        mChatAdapter.setOnCallBackListener(new V5ChatAdapter.OnCallBackListener() {
            @Override
            public void removeMiXinMsg(IMMessage message, int position) {
                // When the list is empty, or holds one message that is not the MiXin tips row, the
                // unread tip hides. The syncRemote flag is then cleared and the list is reloaded
                // through a remote sync.
                if (mChatAdapter.getMsgList().size() == 0
                        || (mChatAdapter.getMsgList().size() == 1 && mChatAdapter.getMsgList().get(0).getMessageSubType() != MessageType.SubType.MESSAGE_MI_XIN_TIPS)) {
                    hideUnreadTip();
                    getActivity().getIntent().putExtra("syncRemote", false);
                    syncRemoteMsg();
                }
            }
        });
        chatListView.setAdapter(mChatAdapter);
        // Drives read marking, tips and paging from scroll events. onResume also calls
        // onScrollStateChanged with IDLE, so this logic runs without a scroll.
        mOnScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mChatAdapter.getItemCount() > 0) {
                        int first = linearLayoutManager.findFirstVisibleItemPosition();
                        int last = linearLayoutManager.findLastVisibleItemPosition();
                        setHasRead(first, last);

                        // The unread tip hides once the user has scrolled up to or past the first
                        // unread message, compared by timestamp.
                        if (chatUnreadLayout.getVisibility() == View.VISIBLE && firstUnReadMsg != null && first > -1) {
                            if (mChatAdapter.getItem(first).getTimestamp() <= firstUnReadMsg.getTimestamp()) {
                                hideUnreadTip();
                            }
                        }
                        // Only while resumed: if rows remain below the last visible one, the
                        // new-message tip appears, animated only in live chats. At the bottom it
                        // hides.
                        if (isResumed()) {
                            int itemCount = mChatAdapter.getItemCount();
                            if (last < itemCount - 1) {
                                //显示最新消息
                                boolean allowShow = !(getChatEnv().isRoaming() || getChatEnv().isQuotePreview());
                                showNewMsgTip(allowShow);
                            } else if (chatNewMsgLayout.getVisibility() == View.VISIBLE) {
                                hideNewMsgTip();
                            }
                        }
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A locate target is flashed only once its holder is laid out. Otherwise
                    // locationMsg stays set and is tried again at the next idle or layout pass.
                    if (locationMsg != null) {
                        int pos = mChatAdapter.findItemPosition(locationMsg);
                        RecyclerView.ViewHolder viewHolder = chatListView.findViewHolderForLayoutPosition(pos);
                        if (viewHolder != null) {
                            flashMsg(viewHolder);
                            locationMsg = null;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                if (dy < 0) {
                    // Scrolling up with fewer than five rows above the window loads an older page,
                    // unless this scroll came from scrollUpTo. Roaming also pages forward when
                    // fewer than five rows remain below the last visible one.
                    if (first < 5) {
                        if (skipUpLoadMore) {
                            skipUpLoadMore = false;
                        } else {
                            getIMMessageList(UP_LOAD_MORE);
                        }
                    }
                }
                int itemCount = mChatAdapter.getItemCount();
                if (getChatEnv().isRoaming() && dy > 0) {
                    if (itemCount - last < 5) {
                        getIMMessageList(DOWN_LOAD_MORE);
                    }
                }
                if (itemCount <= 0) {
                    return;
                }
                // RecyclerView reports dy 0 after a layout pass, so this runs once new data is
                // laid out. Visible rows are marked read. The locate target is then scrolled to,
                // on the next idle moment, when it is above the window, or flashed when it is on
                // screen. With no target, the @ messages are fetched the first time atMeMsgList is
                // still null.
                if (dy == 0 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    setHasRead(first, last);

                    if (locationMsg != null) {
                        int pos = mChatAdapter.findItemPosition(locationMsg);

                        if (pos < first) {
                            Looper.myQueue().addIdleHandler(() -> {
                                scrollUpTo(pos);
                                return false;
                            });
                        } else {

                            RecyclerView.ViewHolder viewHolder = chatListView.findViewHolderForLayoutPosition(pos);
                            if (viewHolder != null) {
                                flashMsg(viewHolder);
                                locationMsg = null;
                            }
                        }
                    } else if (atMeMsgList == null) {
                        fetchAtMsg();
                    }
                }

                if (chatNewMsgLayout.getVisibility() == View.VISIBLE) {
                    // Keeps the badge count in step while scrolling: the rows after the last bound
                    // position. For example, 120 items with 100 last bound gives 19. Above 99 the
                    // count is shown followed by a plus sign.
                    int position = mChatAdapter.getItemCount() - 1 - mChatAdapter.getLastBindPosition();
                    if (position > 0) {
                        chatNewMsgTv.setText(position > 99 ? position + "+" : String.valueOf(position));
                    }
                }
            }

            private void setHasRead(int first, int last) {
                if (first >= 0 && last >= 0 && last >= first) {
                    // Marks the inclusive visible range read. The end is capped at the list size,
                    // and nothing happens while either position is -1.
                    List<IMMessage> messages = mChatAdapter.getMsgList().subList(first, Math.min(mChatAdapter.getMsgList().size(), last + 1));
                    setMsgHasRead(messages, true);
                }
            }
        };
        chatListView.addOnScrollListener(mOnScrollListener);

        // Each tap jumps to the last remaining @ message and drops it from the list. The first tap
        // of this listener scrolls up and later taps scroll down. The tip slides out once the list
        // is empty.
        chatTipsLayout.setOnClickListener(new View.OnClickListener() {
            boolean first = true;

            @Override
            public void onClick(View v) {
                if (atMeMsgList != null && !atMeMsgList.isEmpty()) {
                    IMMessage msg = atMeMsgList.remove(atMeMsgList.size() - 1);
                    if (first) {
                        first = false;
                        scrollUpTo(mChatAdapter.findItemPosition(msg));
                    } else {
                        scrollDownTo(mChatAdapter.findItemPosition(msg));
                    }
                }
                if (atMeMsgList != null && atMeMsgList.isEmpty()) {
                    v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
                    v.setVisibility(View.GONE);
                }
            }
        });
        chatUnreadLayout.setOnClickListener(v -> {
            // Jumps to the first unread message. With 80 items and 30 unread the target is
            // position 50; the target never goes below 0.
            int position = Math.max(0, mChatAdapter.getItemCount() - getChatEnv().getUnReadCount());
            scrollUpTo(position);
            hideUnreadTip();
        });
        chatNewMsgLayout.setOnClickListener(v -> {
            scrollToBottom();
            hideNewMsgTip();
        });

        if (getChatEnv().isMiXinChat()) {
            // The MiXin tips row is written to storage before the first load below runs.
            insertMiXinTipsMsg();
        }
        // Live listeners, the sync tip and the avatar listener exist only in live chats. Roaming
        // and quote preview show fixed lists.
        if (!getChatEnv().isRoaming() && !getChatEnv().isQuotePreview()) {

            MIMClient.registerListener(getLifecycle(), new NonTraceMessageListener() {
                @Override
                public void read(IMMessage msg) {
                    // The message is looked up from the end of the list and its row redrawn. A
                    // NonTrace image then opens in the viewer, using the bound image view for the
                    // transition when the holder is on screen. This is the second half of the tap
                    // on a hidden image.
                    int position = mChatAdapter.findItemPositionFromEnd(msg);
                    mChatAdapter.notifyItemChanged(position);
                    ImageView image = null;
                    RecyclerView.ViewHolder viewHolder = chatListView.findViewHolderForAdapterPosition(position);
                    if (viewHolder != null) {
                        image = viewHolder.itemView.findViewById(R.id.image);
                    }
                    if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE) {
                        ImageViewerActivity.previewImage(V5ChatFragment.this, image, msg, true);
                    }
                }
            });
            MIMClient.registerListener(getLifecycle(), new MiXinMessageListener() {
                @Override
                public void notifyScreenShot(IMMessage msg) {
                    switch (msg.getMessageSubType()) {
                        case MESSAGE_NOTIFICATION_NORMAL_P2P_MIXIN_SCREENSHOT:
                            // Shows the screenshot tip and clears the per-session flag that
                            // isShowMiXinScreenShotTips reads, so the tip is not shown again when
                            // the chat is reopened.
                            requireFragmentManager().beginTransaction()
                                    .add(R.id.chat_tooltips_layout, SessionChatTipFragment.Companion.newInstance(getString(R.string.p_session_mixin_screenshot)))
                                    .commit();
                            MMKVExtension.defaultMMKV().putBoolean("mixin_screenshot_tips_" + getChatEnv().getSid(), false);
                            break;
                    }
                }

                @Override
                public void read(IMMessage msg) {
                    int position = mChatAdapter.findItemPositionFromEnd(msg);
                    mChatAdapter.notifyItemChanged(position);
                    ImageView image = null;
                    RecyclerView.ViewHolder viewHolder = chatListView.findViewHolderForAdapterPosition(position);
                    if (viewHolder != null) {
                        image = viewHolder.itemView.findViewById(R.id.image);
                    }
                    switch (msg.getMessageSubType()) {
                        case MESSAGE_MIXIN_CHAT_IMAGE:
                            ImageViewerActivity.previewImage(V5ChatFragment.this, image, msg, true);
                            break;
                        case MESSAGE_MIXIN_CHAT_VIDEO:
                            // The second half of the MiXin video tap: closes the loading dialog
                            // and plays the video once its state is EXIST. Other states are
                            // ignored.
                            hideTipsDialog();
                            ChatBean.getInstance().getVideoState(msg).compose(V5ChatFragment.this.bindToLifecycle()).subscribe(videoState -> {
                                if (videoState.getStateType() == VideoStateType.EXIST) {
                                    Intent intent = new Intent(V5ChatFragment.this.requireContext().getPackageName() + ".player");
                                    intent.putExtra("video_path", videoState.getVideoPath());
                                    intent.putExtra("msg", (Serializable) msg);
                                    intent.putExtra("findInChat", false);
                                    intent.putExtra("name", getChatEnv().getName());
                                    startActivity(intent);
                                }
                            });

                            break;
                    }
                }
            });
            MIMClient.registerListener(getLifecycle(), new MessageListener() {
                @Override
                public void received(List<IMMessage> msgList) {
                    // Only messages of this session are handled. Known messages are updated and
                    // new ones added, each only if visible. Both go through the adapter's batch,
                    // which is flushed right away only when resumed; otherwise onResume flushes
                    // it.
                    for (IMMessage msg : msgList) {
                        if (msg != null
                                && !TextUtils.isEmpty(msg.getSId())
                                && TextUtils.equals(msg.getSId(), getChatEnv().getSid())) {
                            ImMessageFileHelper.serial(msg);
                            if (mChatAdapter.contains(msg)) {
                                if (msg.getVisible() > 0)
                                    mChatAdapter.batchUpdate(msg);
                            } else {
                                if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_INFO_CHANGED) {
                                    // A member info change also reloads that member, locally then
                                    // remotely, on the io scheduler and renames the member's
                                    // loaded rows with their group nickname. Errors are only
                                    // logged.
                                    Observable.fromCallable(() -> GroupManager.get().getMember(getChatEnv().getSid(), msg.getFId(), msg.getfApp(), DataFetchType.LOCAL_REMOTE))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .compose(V5ChatFragment.this.<Member>bindToLifecycle()).doOnError(MLog::e)
                                            .subscribe(member -> mChatAdapter.updateNickName(member.getAccount(), member.getNick_in_team()), MLog::e);
                                }
                                if (msg.getVisible() > 0)
                                    mChatAdapter.batchAdd(msg);
                            }
                            if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_START
                                    || msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_END) {
                                //刷新zoom会议界面
                                refreshZoomStatus();
                            }
                        }

                    }
                    if (isResumed()) {
                        runOnUiThread(() -> {
                            mChatAdapter.doBatchAdd();
                            mChatAdapter.doBatchUpdate();
                        });
                    }
                }

                @Override
                public void beforeSend(IMMessage msg) {
                    sending(msg);
                }

                @Override
                public void sending(IMMessage msg) {
                    // Invisible messages are skipped, and messages of other sessions are ignored
                    // on the UI thread. The row is updated or added through the batch and flushed
                    // only when resumed. beforeSend and notify reuse this path.
                    if (msg == null || msg.getVisible() == 0) {
                        return;
                    }
                    ImMessageFileHelper.serial(msg);
                    runOnUiThread(() -> {
                        if (TextUtils.equals(msg.getSId(),
                                getChatEnv().getSid())) {
                            if (mChatAdapter.contains(msg)) {
                                mChatAdapter.batchUpdate(msg);
                                if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_START
                                        || msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_END) {
                                    //刷新zoom会议界面
                                    refreshZoomStatus();
                                }
                                MLog.d(msg);
                            } else {
                                mChatAdapter.batchAdd(msg);
                            }
                            if (isResumed()) {
                                mChatAdapter.doBatchAdd();
                                mChatAdapter.doBatchUpdate();
                            }
                        }
                    });
                }

                @Override
                public void sendFailed(IMMessage msg, String code, String message) {
                    if (msg == null || msg.getVisible() == 0) {
                        return;
                    }
                    // A failed send redraws only its status, and only for this session. No batch
                    // is used.
                    if (TextUtils.equals(msg.getSId(), getChatEnv().getSid())) {
                        ImMessageFileHelper.serial(msg);
                        runOnUiThread(() -> mChatAdapter.updateSendStatus(msg));
                    }
                }

                @Override
                public void sendSuccess(IMMessage msg) {
                    // When resumed, the row changes at once (update with payload 3, or add).
                    // Otherwise the change waits in the batch for onResume. getChatEnv returns
                    // null once the fragment has no context, so the null check covers a runnable
                    // that runs after detach.
                    if (msg == null || msg.getVisible() == 0) {
                        return;
                    }
                    ImMessageFileHelper.serial(msg);
                    runOnUiThread(() -> {
                        if (getChatEnv() != null && TextUtils.equals(msg.getSId(), getChatEnv().getSid())) {
                            if (mChatAdapter.contains(msg)) {
                                if (isResumed()) {
                                    mChatAdapter.update(msg, 3);
                                } else {
                                    mChatAdapter.batchUpdate(msg);
                                }
                            } else {
                                if (isResumed()) {
                                    mChatAdapter.add(msg);
                                } else {
                                    mChatAdapter.batchAdd(msg);
                                }
                            }
                        }
                    });
                }

                @Override
                public void hasRead(String... mids) {
                    // Looks up the read messages by mid. MiXin messages among them are recorded
                    // and answered through ImMiXin after their timestamp is reset below.
                    List<IMMessage> msgList = MessageManager.get().queryByMid(mids);
                    for (IMMessage message : msgList) {
                        if (MiXinManagerKt.isMiXinMsg(message)) {
                            //重置当前时间，面向密信
                            message.setTimestamp(IMTime.currentTimeMillis());
                            ImMiXin.Companion.record(message);
                            ImMiXin.Companion.handleRecMiXInResponse(message);
                        }
                    }
                }

                @Override
                public void mineRead(String[] mids, String[] sids) {
                    // With no session ids, only loaded messages whose mid is listed become locally
                    // read. With ids that include this session, every loaded message does. Rows
                    // are not redrawn here.
                    if ((sids == null || sids.length == 0)) {
                        if (mids != null && mids.length > 0) {
                            for (IMMessage msg : mChatAdapter.getMsgList()) {
                                if (Arrays.asList(mids).contains(msg.getMid())) {
                                    msg.setIsLocalRead(1);
                                }

                            }
                        }
                    } else if (sids != null && Arrays.asList(sids).contains(getChatEnv().getSid())) {
                        for (IMMessage msg : mChatAdapter.getMsgList()) {
                            msg.setIsLocalRead(1);
                        }
                    }
                }

                @Override
                public void readStatusChange(IMMessage msg) {
                    // Follows the same pattern as sendSuccess: an immediate read-state update when
                    // resumed, otherwise a batched update.
                    if (msg == null || msg.getVisible() == 0) {
                        return;
                    }
                    ImMessageFileHelper.serial(msg);
                    if (TextUtils.equals(msg.getSId(), getChatEnv().getSid())) {
                        runOnUiThread(() -> {
                            if (isResumed()) {
                                mChatAdapter.updateReadStatus(msg);
                            } else {
                                mChatAdapter.batchUpdate(msg);
                            }
                        });
                    }
                }

                @Override
                public void onC2CReadStatusChange(String uid, String appKey, long maxTime) {
                    // A C2C read receipt applies only when both the peer uid and app key match.
                    // The adapter then updates read state up to maxTime.
                    if (uid.equals(getChatEnv().getUid()) && appKey.equals(getChatEnv().getAppkey())) {
                        runOnUiThread(() -> mChatAdapter.updateReadStatus(uid, appKey, maxTime));
                    }
                }

                @Override
                public void clear(String sid) {
                    // Clearing this session empties the loaded list and hides all three tips.
                    if (TextUtils.equals(sid, getChatEnv().getSid())) {
                        mChatAdapter.getMsgList().clear();
                        mChatAdapter.notifyDataSetChanged();
                        hideNewMsgTip();
                        hideUnreadTip();
                        hideAtMsgTip();
                    }
                }

                @Override
                public void notify(IMMessage msg) {
                    sending(msg);
                }

                @Override
                public void roamingSyncDone() {
                    V5ChatFragment.this.roamingSyncDone();
                }

                @Override
                public void onReceiveReplyStickerNotice(IMMessage message) {
                    if (message.getVisible() == 0) {
                        return;
                    }
                    ImMessageFileHelper.serial(message);
                    runOnUiThread(() -> {
                        if (TextUtils.equals(message.getSId(), getChatEnv().getSid())) {
                            if (mChatAdapter.contains(message)) {
                                mChatAdapter.update(message, 1024);
                                if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_START
                                        || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_END) {
                                    //刷新zoom会议界面
                                    refreshZoomStatus();
                                }
                                MLog.d(message);
                            }
                        }
                    });
                }
            });
            MIMClient.registerListener(getLifecycle(), new TeamListener() {
                @Override
                public void p2pJoined(TeamInfo teamInfo, IMMessage msg) {
                    // Handled only when the current user owns the team. The notice is updated or
                    // added right away, without batching.
                    if (!TextUtils.equals(teamInfo.getOwner(), MucSdk.uid())
                            || (msg == null || msg.getVisible() == 0)) {
                        return;
                    }
                    ImMessageFileHelper.serial(msg);
                    runOnUiThread(() -> {
                        if (TextUtils.equals(msg.getSId(),
                                getChatEnv().getSid())) {
                            if (mChatAdapter.contains(msg)) {
                                mChatAdapter.update(msg);
                            } else {
                                MLog.e("V5ChatFragment p2pJoined");
                                mChatAdapter.add(msg);
                            }
                        }
                    });
                }
            });
            MIMClient.listener(new UserListener() {
                @Override
                public void avatarChange(String uid) {
                    // Redraws the rows around the visible window, reaching two rows past each
                    // side, with payload 128, whichever uid changed.
                    int start = Math.max(0, linearLayoutManager.findFirstVisibleItemPosition() - 2);
                    int end = Math.min(linearLayoutManager.findLastVisibleItemPosition() + 2, mChatAdapter.getItemCount() - 1);
                    mChatAdapter.notifyItemRangeChanged(start, end - start + 1, 128);
                }
            })
                    .lifecycle(getLifecycle())
                    .register();

            // The sync tip fragment is capped at STARTED, so it is never resumed. syncMsg and the
            // notice click drive its state.
            mSyncTipFragment = RoamingSyncTipFragment.newInstance(getChatEnv().getSid());
            requireFragmentManager()
                    .beginTransaction()
                    .add(R.id.chat_tooltips_layout, mSyncTipFragment)
                    .setMaxLifecycle(mSyncTipFragment, Lifecycle.State.STARTED)
                    .commit();
        }

        // Registered in every mode. Recalled messages are batched, and before the flush every
        // visible row is redrawn, so rows that quote a recalled message redraw as well.
        MIMClient.registerListener(getLifecycle(), new MessageListener() {
            @Override
            public void recall(List<IMMessage> msgList) {
                for (IMMessage msg : msgList) {
                    mChatAdapter.batchUpdate(msg);
                }
                checkQuoteRecall();
                mChatAdapter.doBatchUpdate();
            }

            private void checkQuoteRecall() {
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                if (first > -1) {
                    mChatAdapter.notifyItemRangeChanged(first, last - first + 1);
                }
            }
        });
        // syncRemote is consumed by writing false back into the activity intent, so a recreated
        // fragment loads locally instead of syncing again.
        if (getActivity().getIntent().getBooleanExtra("syncRemote", false)) {
            getActivity().getIntent().putExtra("syncRemote", false);
            syncRemoteMsg();
        } else {
            getIMMessageList(IDLE);
        }
        // Transfer progress for messages in the list. ERROR resets progress to 0, DONE sets it to
        // 1, PROCESS copies the task's progress and CANCEL only redraws. Image subtypes are
        // skipped unless their file is a local chat file. The subscription ends with the
        // lifecycle.
        RxFileBus.getDefault()
                .toObservable(IMFileEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(V5ChatFragment.this.bindToLifecycle())
                .subscribe(event -> {
                    if (event.getRequest().getTag() instanceof IMMessage) {
                        IMMessage msg = (IMMessage) event.getRequest().getTag();
                        if (!ImMessageFileHelper.isLocalChatFile(msg)
                                && (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE
                                || msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE
                                || msg.getMessageSubType() == MessageType.SubType.MESSAGE_MIXIN_CHAT_IMAGE)) {

                            return;
                        }
                        if (mChatAdapter.contains(msg)) {
                            switch (event.getState()) {
                                case ERROR:
                                    msg.setProcess(0);
                                    mChatAdapter.updateProgress(msg);
                                    break;
                                case DONE:
                                    msg.setProcess(1f);
                                    mChatAdapter.updateProgress(msg);
                                    break;
                                case CANCEL:
                                    mChatAdapter.updateProgress(msg);
                                    break;
                                case PROCESS:
                                    msg.setProcess(event.getImFileTask().getProcess());
                                    mChatAdapter.updateProgress(msg);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                }, MLog::e);
        // MiXin chats start the 500 ms refresh timer, check whether the MiXin tip should show, and
        // show the one-shot screenshot tip.
        if (getChatEnv().isMiXinChat()) {
            startTimer();
            getUserMiXInAuth();
            isShowMiXinScreenShotTips();
        }
        getUserAvatar();
    }

    /**
     * Ticks every 500 ms from time 0 until the lifecycle ends. Each tick redraws visible NonTrace
     * and MiXin rows, and recalled text rows whose re-edit limit has passed. Both handlers return
     * early when the fragment is not resumed.
     */
    private void startTimer() {
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    updateMiXinMessage();
                    checkReEditExpire();
                }, MLog::e);
    }

    /**
     * Sends an invisible notify message of the NON_TRACE subtype naming this message, on the app
     * pool. The result is ignored.
     */
    private void requestReadNonTrace(final IMMessage msg) {
        Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                MessageBuilder
                        .notifyMsgBuilder()
                        .mids(msg)
                        .visible(false)
                        .subType(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE)
                        .buildAndSend();
                return new JsonObject();
            }
        }).subscribeOn(AppUtil.appPool())
                .subscribe();
    }

    /**
     * Recalled text rows that have passed isInRecallTimeLimit are redrawn, and this repeats on
     * every tick while they stay visible. Each notify is posted and looks up the row's current
     * position when it runs.
     */
    private void checkReEditExpire() {
        if (!isResumed() || getChatEnv().isRoaming() || getChatEnv().isQuotePreview()) {
            return;
        }
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        if (first < 0) {
            return;
        }
        for (int i = first; i <= last; i++) {
            IMMessage msg = mChatAdapter.getItem(i);
            if (msg == null) {
                continue;
            }
            if (msg.isRecalled() && MessageType.isTextType(msg.getMessageSubType()) && !ChatMessageHelper.isInRecallTimeLimit(msg)) {
                chatListView.post(() -> mChatAdapter.notifyItemChanged(mChatAdapter.findItemPosition(msg)));
            }
        }
    }

    /**
     * Posts one notify per visible NonTrace or MiXin row. Posting defers the redraw until after
     * the current pass, using the index captured at that moment.
     */
    private void updateMiXinMessage() {
        if (!isResumed()) {
            return;
        }
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        if (first < 0) {
            return;
        }
        for (int i = first; i <= last; i++) {
            IMMessage msg = mChatAdapter.getItem(i);
            if (msg == null) {
                continue;
            }
            // Rows of other types are left alone, so the timer costs nothing in chats without
            // these messages on screen.
            if (NonTraceManagerKt.isNonTrackMsg(msg) || MiXinManagerKt.isMiXinMsg(msg)) {
                int finalI = i;
                chatListView.post(() -> mChatAdapter.notifyItemChanged(finalI));
            }
        }
    }

    /** A tap on the tips' switch text (V5ChatFragmentAudioPlayConsumer): toggles speaker/receiver and updates both texts. */
    static void switchAudioPlayMode(AudioManager audioManager, TextView tipModeTv, String tipModeStr, String tipReceiver, String tipSpeaker, TextView tipModeSwitchTv, String tipSwitchStr, Object o) {
        if (audioManager.getPlayMode() == 3) {
            audioManager.changeToSpeaker();
        } else {
            audioManager.changeToReceiver();
        }
        int mode = audioManager.getPlayMode();
        tipModeTv.setText(String.format(tipModeStr, mode == 3 ? tipReceiver : tipSpeaker));
        tipModeSwitchTv.setText(String.format(tipSwitchStr, mode == 3 ? tipSpeaker : tipReceiver));
    }

    private void handleAudioPlay() {
        final String tipModeStr = getString(R.string.p_session_chat_audio_tips_mode);
        final String tipSwitchStr = getString(R.string.p_session_chat_audio_tips_switch);
        final String tipSpeaker = getString(R.string.p_session_chat_audio_tips_speaker);
        final String tipReceiver = getString(R.string.p_session_chat_audio_tips_receiver);
        AudioManager audioManager = AudioManager.get();
        int playMode = audioManager.getPlayMode();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.p_session_chat_audio_tips, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        TextView tipModeTv = view.findViewById(R.id.p_session_audio_tip_mode);
        TextView tipModeSwitchTv = view.findViewById(R.id.p_session_audio_tip_switch);
        ImageView closeIv = view.findViewById(R.id.p_session_audio_tip_close);
        tipModeTv.setText(String.format(tipModeStr, playMode == 3 ? tipReceiver : tipSpeaker));
        tipModeSwitchTv.setText(String.format(tipSwitchStr, playMode == 3 ? tipSpeaker : tipReceiver));
        RxView.clicks(closeIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> view.setVisibility(View.GONE));

        Observable observable = RxView.clicks(tipModeSwitchTv).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new V5ChatFragmentAudioPlayConsumer(audioManager, tipModeTv, tipModeStr, tipReceiver, tipSpeaker, tipModeSwitchTv, tipSwitchStr));

        chatLayout.addView(view);
        view.setVisibility(View.GONE);
        AudioManager.OnAudioListener audioListener = new AudioManager.OnAudioListener() {
            @Override
            public void onPlay() {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onChangeMode() {
                int mode = audioManager.getPlayMode();
                tipModeTv.setText(String.format(tipModeStr, mode == 3 ? tipReceiver : tipSpeaker));
                tipModeSwitchTv.setText(String.format(tipSwitchStr, mode == 3 ? tipSpeaker : tipReceiver));
            }

            @Override
            public void onDestroy() {
                getChatEnv().getAudioManager().removeOnAudioModeChangeListener(this);
            }
        };
        getLifecycle().addObserver(audioListener);
        getChatEnv().getAudioManager().addOnAudioModeChangeListener(audioListener);
    }

    /**
     * The watermark is drawn as the chat layout's foreground. It is removed without background
     * watermark access, when login is not possible, or in MiXin chats. An empty watermark text
     * leaves the current foreground in place.
     */
    private void addWaterMarkDrawable(FrameLayout mMainLayout, String sid, String sName) {
        if (!UserAppAccess.hasBGWaterMark() || !MucSdk.canLogin() || getChatEnv().isMiXinChat()) {
            mMainLayout.setForeground(null);
            return;
        }
        String mCoverNickName = WaterMarkHelperKt.getChatWaterMarkBySid(requireContext(), sid, MucSdk.uid(), MucSdk.curUserInfo().getName(), sName);
        if (!TextUtils.isEmpty(mCoverNickName)) {
            mMainLayout.setForeground(WaterContainer.getDefaultDrawable(requireContext(), mCoverNickName));
        }
    }

    /**
     * Flushes changes batched while paused, then replays an idle scroll so visible rows are marked
     * read and the tips catch up. Finally it redraws the MiXin rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        mChatAdapter.doBatchAdd();
        mChatAdapter.doBatchUpdate();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(chatListView, RecyclerView.SCROLL_STATE_IDLE);
        }
        updateMiXinMessage();
        getAvChatState();
    }

    /**
     * Builds the query for one mode without running it. getIMMessageList subscribes to it on the
     * chat pool.
     */
    private Observable<List<IMMessage>> getDataSource(final int mode) {
        // Roaming reads local history around the "date" argument, skipping Roaming's excluded
        // subtypes. UP pages before the first row's mid and DOWN after the last row's, PAGE_SIZE
        // messages each. The result is copied into an ArrayList.
        if (getChatEnv().isRoaming()) {
            if (getArguments() == null) {
                return Observable.empty();
            }
            loadingMsgData = loadingMsgData | mode;
            return Observable.just((Date) getArguments().getSerializable("date"))
                    .map(date -> {
                        if (mode == UP_LOAD_MORE) {
                            return MessageManager.get().getLocalMessageByEndId(getChatEnv().getSid(), mChatAdapter.getItem(0).getMid(), PAGE_SIZE, Roaming.getExcludeSubType());
                        } else if (mode == DOWN_LOAD_MORE) {
                            return MessageManager.get().getLocalMessageByBeginId(getChatEnv().getSid(), mChatAdapter.getItem(mChatAdapter.getItemCount() - 1).getMid(), PAGE_SIZE, Roaming.getExcludeSubType());
                        } else {
                            // IDLE takes 30 messages starting from the date, given in seconds.
                            return MessageManager.get().getLocalMessage(getChatEnv().getSid(), date.getTime() / 1000, 30, Roaming.getExcludeSubType());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .map(ArrayList::new);
        } else if (getChatEnv().isQuotePreview()) {
            // Quote preview builds a fixed list from the quoted message in the arguments. It sets
            // no loading bit, so it loads once.
            if (getArguments() == null) {
                return Observable.empty();
            }
            return Observable.fromCallable(new Callable<List<IMMessage>>() {
                @Override
                public List<IMMessage> call() throws Exception {
                    return QuoteTextKt.toQuoteMsgList((IMMessage) requireArguments().getSerializable("msg"));
                }
            });
        } else {
            loadingMsgData = loadingMsgData | mode;
            return Observable.fromCallable(() -> {
                // Loads the next block after the messages already shown, using the current list
                // size as the offset. IDLE widens the block to cover every unread message and the
                // locate target. For example, PAGE_SIZE 15, 40 unread and a target 60 messages
                // back give max 60 and size 75.
                long size = PAGE_SIZE;
                if (mode == IDLE) {
                    long max = Math.max(PAGE_SIZE, getChatEnv().getUnReadCount());
                    if (getArguments() != null) {
                        locationMsg = (IMMessage) getArguments().getSerializable("msg");
                        ifContinueFetchAtMeAfterLocationMsg = getArguments().getBoolean("ifContinueFetchAtMeAfterLocationMsg");
                        if (locationMsg != null) {
                            long loadSize = getChatEnv().getMessageManager().getMsgOffset(getChatEnv().getSid(), locationMsg.getTimestamp());
                            max = Math.max(max, loadSize);
                        }
                    }
                    size = PAGE_SIZE + max;
                }
                return getChatEnv().getMessageManager().queryChatList(getChatEnv().getSid(), size, mChatAdapter.getMsgList().size(), true);
            });
        }
    }

    /**
     * Loads the unread @ messages of a group chat, at most once per fragment. If the one at index
     * 0 lies beyond the loaded rows, the gap is pulled in: with 30 loaded and an offset of 80, it
     * queries 15 + 50 = 65 messages from offset 30. The part from the current first row onward is
     * cut off so no row appears twice. The block is prepended.
     */
    private void fetchAtMsg() {
        if (getChatEnv().isGroupChat() && !getChatEnv().isRoaming() && !getChatEnv().isQuotePreview()) {
            hasFetchedUnreadAtMe = true;
            Observable.fromCallable(() -> {
                // Marks an upward load in flight so onScrolled does not page at the same time.
                // onFinal flips the bit back.
                loadingMsgData = loadingMsgData | UP_LOAD_MORE;

                atMeMsgList = getChatEnv().getMessageManager().queryAtMsgList(getChatEnv().getSid(), true);
                if (!atMeMsgList.isEmpty()) {
                    IMMessage atMsg = atMeMsgList.get(0);
                    long size = getChatEnv().getMessageManager().queryMsgOffset(atMsg);
                    List<IMMessage> msgList = mChatAdapter.getMsgList();
                    //离atme消息有一段距离 加载更多消息
                    if (size > msgList.size() && !msgList.isEmpty()) {
                        List<IMMessage> newMsgList = getChatEnv().getMessageManager().queryChatList(getChatEnv().getSid(), PAGE_SIZE + (size - msgList.size()), msgList.size(), true);
                        int index;
                        IMMessage minMsg = msgList.get(0);
                        for (index = newMsgList.size() - 1; index >= 0; index--) {
                            IMMessage msg = newMsgList.get(index);
                            if (msg.equals(minMsg)) {
                                break;
                            }
                        }
                        if (index > -1) {
                            return newMsgList.subList(0, index);
                        }
                        return newMsgList;
                    }
                }
                return Collections.<IMMessage>emptyList();
            }).doOnNext(list -> {
                for (IMMessage msg : list) {
                    ImMessageFileHelper.serial(msg);
                }
            }).subscribeOn(AppUtil.chatPool()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new McObserver<List<IMMessage>>(requireContext()) {
                        @Override
                        public void onSuccess(List<IMMessage> list) {
                            if (!list.isEmpty()) {
                                refreshMessageListUI(list, UP_LOAD_MORE);
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            MLog.e(e);
                        }

                        @Override
                        public void onFinal() {
                            // Drops @ messages that are already in the visible range, then shows
                            // the tip for the rest.
                            if (atMeMsgList != null && !atMeMsgList.isEmpty()) {
                                int first = linearLayoutManager.findFirstVisibleItemPosition();
                                int last = linearLayoutManager.findLastVisibleItemPosition();
                                for (IMMessage msg : mChatAdapter.getMsgList().subList(first, Math.min(mChatAdapter.getMsgList().size(), last + 1))) {
                                    for (Iterator<IMMessage> itr = atMeMsgList.iterator(); itr.hasNext(); ) {
                                        if (msg.equals(itr.next())) {
                                            itr.remove();
                                            break;
                                        }
                                    }
                                }
                                showAtMsgTip();
                            }
                            loadingMsgData = loadingMsgData ^ UP_LOAD_MORE;
                        }
                    });
        }
    }

    /**
     * Skips a mode that is already loading or exhausted, and skips everything once the initial
     * IDLE load came back short. Messages are serialized in doOnNext on the chat pool before the
     * UI sees them. The loading bit is flipped back in onFinal.
     */
    private void getIMMessageList(final int mode) {
        if ((loadingMsgData & mode) == mode) {
            return;
        }
        if ((noMoreData & mode) == mode) {
            return;
        }
        if ((noMoreData & IDLE) == IDLE) {
            return;
        }
        getDataSource(mode)
                .doOnNext(list -> {
                    for (IMMessage msg : list) {
                        ImMessageFileHelper.serial(msg);
                    }
                })
                .subscribeOn(AppUtil.chatPool()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<IMMessage>>(requireContext()) {
                    @Override
                    public void onSuccess(List<IMMessage> list) {
                        refreshMessageListUI(list, mode);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void onFinal() {
                        super.onFinal();
                        loadingMsgData = loadingMsgData ^ mode;
                    }
                });
    }

    /**
     * Syncs the latest 100 messages of this session, then runs the IDLE load.
     */
    private void syncRemoteMsg() {
        Roaming.syncRecentByCount(100, V5ChatFragment.this, getChatEnv().getSid(), new Action() {
            @Override
            public void run() throws Exception {
                V5ChatFragment.this.getIMMessageList(IDLE);
            }
        });
    }

    /**
     * Starts over after a sync: both masks are cleared, the adapter is emptied and the IDLE load
     * runs again, all on the UI thread.
     */
    private void roamingSyncDone() {
        runOnUiThread(() -> {
            loadingMsgData = 0;
            noMoreData = 0;
            mChatAdapter.clear();
            getIMMessageList(IDLE);
        });
    }

    /**
     * A short page marks its mode exhausted: 12 messages against a PAGE_SIZE of 15 sets that bit
     * in noMoreData. UP pages are prepended. Other modes append, and a live chat without a locate
     * target then jumps to the bottom and offers the unread tip. A null list changes nothing.
     */
    private void refreshMessageListUI(List<IMMessage> msgList, int mode) {
        if (msgList != null) {
            if (msgList.size() < PAGE_SIZE) {
                noMoreData = noMoreData | mode;
            }
            if (mode == UP_LOAD_MORE) {
                mChatAdapter.addAll(0, msgList);
            } else {
                mChatAdapter.addAll(msgList);
                if (!getChatEnv().isRoaming() && !getChatEnv().isQuotePreview() && locationMsg == null) {
                    scrollToBottom();
                    showUnreadTip();
                }
            }

        }
    }

    /**
     * Deferred to the main looper's next idle moment. The list is checked again then, because
     * scrolling may have emptied it in the meantime.
     */
    private void showAtMsgTip() {
        if (atMeMsgList != null && !atMeMsgList.isEmpty() && chatTipsLayout.getVisibility() != View.VISIBLE) {
            Looper.myQueue().addIdleHandler(() -> {
                if (atMeMsgList != null && !atMeMsgList.isEmpty()) {
                    chatTipsLayout.setVisibility(View.VISIBLE);
                    IMMessage msg = atMeMsgList.get(atMeMsgList.size() - 1);
                    chatTipsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
                }
                return false;
            });
        }
    }

    private void hideAtMsgTip() {
        chatTipsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        chatTipsLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only when there are more unread messages than PAGE_SIZE, and the text caps at 99+. The
     * first unread is counted back from the end: 80 items with 30 unread give position 50.
     */
    private void showUnreadTip() {
        Looper.myQueue().addIdleHandler(() -> {
            if (getChatEnv().getUnReadCount() > PAGE_SIZE) {
                int position = Math.max(0, mChatAdapter.getItemCount() - getChatEnv().getUnReadCount());
                firstUnReadMsg = mChatAdapter.getItem(position);
                chatUnreadLayout.setVisibility(View.VISIBLE);
                chatUnreadTv.setText(getChatEnv().getUnReadCount() > 99 ? "99+" : String.valueOf(getChatEnv().getUnReadCount()));
                chatUnreadLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
            }
            return false;
        });
    }

    private void hideUnreadTip() {
        chatUnreadLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        chatUnreadLayout.setVisibility(View.GONE);
    }

    /**
     * On idle, counts the rows after the last bound one: 120 items with 100 last bound gives 19,
     * above 99 shows "99+", and none gives empty text. The tip shows when such rows exist, or when
     * enableAnim is set and the list can still scroll down. Selected becomes false only when
     * enableAnim is set and the tip was not already selected.
     */
    private void showNewMsgTip(boolean enableAnim) {
        Looper.myQueue().addIdleHandler(() -> {
            int lastPosition = mChatAdapter.getItemCount() - 1;
            int position = lastPosition - mChatAdapter.getLastBindPosition();
            if (position > 0) {
                chatNewMsgTv.setText(position > 99 ? "99+" : String.valueOf(position));
            } else {
                chatNewMsgTv.setText(null);
            }
            boolean canScrollTop = chatListView.canScrollVertically(1);
            if (enableAnim && canScrollTop || position > 0) {
                chatNewMsgLayout.setSelected(!(!chatNewMsgLayout.isSelected() && enableAnim));
                if (chatNewMsgLayout.getVisibility() != View.VISIBLE) {
                    chatNewMsgLayout.setVisibility(View.VISIBLE);
                    chatNewMsgLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
                }
            }
            return false;
        });
    }

    private void hideNewMsgTip() {
        chatNewMsgLayout.setSelected(false);
        chatNewMsgLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        chatNewMsgLayout.setVisibility(View.GONE);
    }

    /**
     * Removes each @ message in msgList from atMeMsgList by equals, skipping rows without the @
     * flag, and hides the tip when none remain.
     */
    private void removeAtMsgTip(List<IMMessage> msgList) {
        if (atMeMsgList != null && !atMeMsgList.isEmpty()) {
            for (IMMessage msg : msgList) {
                if (msg.getIsAtMe() == 0) {
                    continue;
                }
                for (Iterator<IMMessage> itr = atMeMsgList.iterator(); itr.hasNext(); ) {
                    if (msg.equals(itr.next())) {
                        itr.remove();
                        break;
                    }
                }
            }
            if (atMeMsgList.isEmpty()) {
                hideAtMsgTip();
            }
        }
    }

    @SuppressWarnings("Convert2Diamond")
    private void markAudioMsgRead(final IMMessage msg) {
        Observable.just(msg).subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<IMMessage>() {
                    @Override
                    public void accept(IMMessage message) throws Exception {
                        message.setLocalExtValue(new Pair<String, String>("extra_audio_played", "1"));
                        message.update();
                    }
                })
                .concatMap(new Function<IMMessage, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(IMMessage message) throws Exception {
                        if (message.getIsAtMe() == 0) {
                            return Observable.just(true);
                        } else {
                            message.setIsAtMe(0);
                            return Observable.fromFuture(ChatManager.get().markMessageAsRead(message));
                        }
                    }
                })
                .compose(V5ChatFragment.this.<Boolean>bindToLifecycle())
                .subscribe(Functions.<Boolean>emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    /**
     * Does nothing in roaming, in quote preview, or when not resumed. It first drops the rows from
     * the @ tip. If any row is locally unread, it then asks hasMineRead about the session; the
     * Callable that call returns runs on the chat pool.
     */
    private void setMsgHasRead(List<IMMessage> msgList, boolean allReadMsg) {
        if (getChatEnv().isRoaming() || getChatEnv().isQuotePreview() || !isResumed()) {
            return;
        }
        removeAtMsgTip(msgList);
        boolean hasUnreadAuido = false;
        for (IMMessage msg : msgList) {
            if (msg.getIsLocalRead() == 0) {
                hasUnreadAuido = true;
                break;
            }
        }
        if (hasUnreadAuido) {
            Observable.fromCallable(ChatManager.get().hasMineRead(Collections.singleton(getChatEnv().getSid()), MucSdk.curUserInfo().getName()))
                    .subscribeOn(AppUtil.chatPool()).subscribe();
        }
        ArrayList<IMMessage> readMsgList = new ArrayList<>();
        // With allReadMsg, as when scrolling, @ messages of the subtypes below stay unread until
        // they are opened. Every other row of the peer still at-me (a receipt is due) has its @
        // flag cleared and is collected, so a message is marked read once.
        for (IMMessage msg : msgList) {
            if (msg.isSender() || msg.getIsAtMe() == 0) {
                continue;
            }
            if (msg.getIsAtMe() != 0 && allReadMsg) {
                switch (msg.getMessageSubType()) {
                    //密信类型单条消息已读
                    case MESSAGE_CHAT_NON_TRACE_IMAGE:
                    case MESSAGE_MIXIN_CHAT_IMAGE:
                    case MESSAGE_CHAT_AUDIO:
                    case MESSAGE_MIXIN_CHAT_VOICE:
                    case MESSAGE_MIXIN_CHAT_VIDEO:
                    case MESSAGE_MIXIN_CHAT_IMG_FILE:
                        continue;
                    default:
                        break;
                }
            }
            msg.setIsAtMe(0);
            readMsgList.add(msg);
        }
        if (!readMsgList.isEmpty()) {
            //密信已读
            if (getChatEnv().isMiXinChat()) {
                for (IMMessage msg : readMsgList) {
                    if (MiXinManagerKt.needRead(msg)) {
                        ChatManager.get().markMessageAsRead(msg);
                    }
                }
            } else if (getChatEnv().isGroupChat()) {
                for (IMMessage msg : readMsgList) {
                    ChatManager.get().markMessageAsRead(msg);
                    try {
                        if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO || msg.getMessageSubType() == MessageType.SubType.MESSAGE_MIXIN_CHAT_VOICE) {
                            msg.setLocalExtValue("extra_audio_played", "1");
                            msg.update();
                        }
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                }
            } else {
                long maxTime = readMsgList.get(readMsgList.size() - 1).getMillisTimestamp();
                ChatManager.get().markC2CMessageAsRead(getChatEnv().getUid(), getChatEnv().getToAppkey(), maxTime);
                for (IMMessage msg : readMsgList) {
                    ChatManager.get().markMessageAsRead(msg);
                    try {
                        if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO || msg.getMessageSubType() == MessageType.SubType.MESSAGE_MIXIN_CHAT_VOICE) {
                            msg.setLocalExtValue("extra_audio_played", "1");
                            msg.update();
                        }
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                }
            }
        }
    }

    /**
     * Pulses the bubble from 0.1 to full alpha: three repeats in reverse mode give four 300 ms
     * passes. When the animation ends, the pending @ fetch runs if the locate arguments asked for
     * it.
     */
    private void flashMsg(final RecyclerView.ViewHolder holder) {
        if (holder instanceof V5ChatCellHolder) {
            final View flashView = ((V5ChatCellHolder) holder).bubbleLayout;
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(300);
            animation.setRepeatCount(3);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (flashView != null) {
                        flashView.setAnimation(null);
                    }
                    if (ifContinueFetchAtMeAfterLocationMsg && !hasFetchedUnreadAtMe) {
                        fetchAtMsg();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            flashView.startAnimation(animation);
        }
    }

    /**
     * When far from the bottom, it jumps first and animates only the last ten rows. For example,
     * 200 items with the last visible at 150 jump to 190, then smooth-scroll to 200.
     */
    public void scrollToBottom() {
        if (chatListView != null && mChatAdapter != null) {
            runOnUiThread(() -> {
                if (mChatAdapter.getItemCount() - linearLayoutManager.findLastVisibleItemPosition() > 10) {
                    chatListView.scrollToPosition(mChatAdapter.getItemCount() - 10);
                    chatListView.smoothScrollToPosition(mChatAdapter.getItemCount());
                } else {
                    chatListView.smoothScrollToPosition(mChatAdapter.getItemCount());
                }
            });
        }
    }

    /**
     * Sets skipUpLoadMore so this scroll does not load an older page. More than 30 rows away, it
     * jumps to 30 rows below the target and animates the rest on the next frame: first visible 100
     * and target 20 jump to 50. A target of -1 is ignored.
     */
    public void scrollUpTo(final int position) {
        if (chatListView != null && mChatAdapter != null) {
            if (position > -1) {
                runOnUiThread(() -> {
                    skipUpLoadMore = true;
                    if (linearLayoutManager.findFirstVisibleItemPosition() - position > 30) {
                        chatListView.scrollToPosition(position + 30);
                        chatListView.post(() -> chatListView.smoothScrollToPosition(position));
                    } else {
                        chatListView.smoothScrollToPosition(position);
                    }
                });
            }
        }
    }

    /**
     * The downward mirror of scrollUpTo, without the paging guard. For example, last visible 10
     * and target 90 jump to 60, then animate to 90.
     */
    public void scrollDownTo(final int position) {
        if (chatListView != null && mChatAdapter != null) {
            if (position > -1) {
                runOnUiThread(() -> {
                    if (position - linearLayoutManager.findLastVisibleItemPosition() > 30) {
                        chatListView.scrollToPosition(position - 30);
                        chatListView.post(() -> chatListView.smoothScrollToPosition(position));
                    } else {
                        chatListView.smoothScrollToPosition(position);
                    }
                });
            }

        }
    }

    /**
     * These pass-throughs do nothing before onViewCreated creates the adapter, and
     * getSelectedMessage returns null until then.
     */
    public void setEditMode(boolean editMode) {
        if (mChatAdapter != null) {
            mChatAdapter.setEditMode(editMode);
        }
    }

    public Set<IMMessage> getSelectedMessage() {
        if (mChatAdapter != null) {
            return mChatAdapter.getSelectedSet();
        }
        return null;
    }

    public V5ChatAdapter getChatAdapter() {
        return mChatAdapter;
    }

    public boolean isEditMode() {
        return mChatAdapter != null && mChatAdapter.isEditMode();
    }

    public void setShowLeftPlaceholder(boolean show) {
        if (mChatAdapter != null) {
            mChatAdapter.setShowLeftPlaceholder(show);
        }
    }

    public void setShowRightPlaceholder(boolean show) {
        if (mChatAdapter != null) {
            mChatAdapter.setShowRightPlaceholder(show);
        }
    }

    /**
     * Quote preview and roaming hand the viewer the non-recalled image and rich-text messages
     * already loaded. Live chats pass the session id and a shared element callback instead. When
     * the viewer returns on a different image, the callback maps the return transition to the row
     * view tagged with end_share_element_id. mReenterState is used once.
     */
    private void previewImage(View view, String url) {
        if (getChatEnv().isQuotePreview() || getChatEnv().isRoaming()) {
            ImageViewerActivity.previewImage(V5ChatFragment.this, view, url,
                    CollectionsKt.filter(mChatAdapter.getMsgList(), message -> !message.isRecalled()
                            && (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE
                            || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT))
            );
        } else {
            ImageViewerActivity.previewImage(V5ChatFragment.this, view, getChatEnv().getSid(), url,
                    new SharedElementCallback() {
                        @Override
                        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                            if (mReenterState != null) {
                                String start = mReenterState.getString("start_share_element_id");
                                String end = mReenterState.getString("end_share_element_id");
                                if (!TextUtils.equals(start, end)) {
                                    View v = chatListView.findViewWithTag(end);
                                    if (v != null) {
                                        names.clear();
                                        sharedElements.clear();
                                        String name = ViewCompat.getTransitionName(v);
                                        names.add(name);
                                        sharedElements.put(ViewCompat.getTransitionName(v), v);
                                    }
                                }
                                mReenterState = null;
                            }
                        }
                    });
        }
    }

    /**
     * A successful return from the image viewer stores its extras for the callback above. The
     * mission card page triggers a full redraw whatever its result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == V5ChatFragment.IMAGE_VIEWER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mReenterState = data.getExtras();
        } else if (requestCode == V5ChatFragment.MISSION_CARD_REQUEST_CODE) {
            getChatAdapter().notifyDataSetChanged();
        }
    }

    public static final int LAST_UNREAD_RECORD = 15;

    public static final int IMAGE_VIEWER_REQUEST_CODE = 1;
    public static final int PAGE_SIZE = 15;
    public static final int MISSION_CARD_REQUEST_CODE = 2;

    @Override
    public void onDestroyView() {
        // Undoes the EventBus registration made in onCreateView.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mAVChatTip != null) {
            ((ViewGroup) (chatLayout.getParent().getParent())).removeView(mAVChatTip);
        }
    }

    /**
     * First removes messages that fail canForward, and recalled ones, from the selection. If
     * nothing was removed, it forwards at once; otherwise a dialog explains, then either only
     * closes (nothing left) or forwards the rest. One message is forwarded directly. Several open
     * a sheet whose first option passes false and the others true. Dismissing the dialog redraws
     * every check box.
     */
    public void showTransferMsgPopup() {
        if (getSelectedMessage() == null) {
            return;
        }
        final int selectedCount = getSelectedMessage().size();
        for (Iterator<IMMessage> iterator = getSelectedMessage().iterator(); iterator.hasNext(); ) {
            IMMessage msg = iterator.next();
            if (!ChatMessageHelper.canForward(msg) || msg.isRecalled()) {
                iterator.remove();
            }
        }
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            if (getSelectedMessage().size() == 1) {
                ChatMessageHelper.forwardMessages((BaseActivity) requireActivity(), getSelectedMessage(), false, getChatEnv().getName());
            } else {
                String[] items = getResources().getStringArray(R.array.p_session_forward_option);
                McActionSheet.ListAdapter mcListAdapter = new McActionSheet.ListAdapter<>(items);
                mcListAdapter.setOnItemClickListener((McActionSheet.OnItemClickListener<String>) (actionSheet, holder, model) -> {
                    if (getActivity() != null && getSelectedMessage() != null) {
                        ChatMessageHelper.forwardMessages((BaseActivity) requireActivity(), getSelectedMessage(), holder.getAdapterPosition() != 0, getChatEnv().getName());
                    }
                });
                new McActionSheet.Builder().setAdapter(mcListAdapter).build().show(getFragmentManager());
            }
        };
        int totalSelectedCount = getSelectedMessage() == null ? 0 : getSelectedMessage().size();
        if (selectedCount == totalSelectedCount) {
            onClickListener.onClick(null, 0);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

            if (totalSelectedCount == 0) {
                builder.setMessage(R.string.p_session_cannot_forward_unsupported_msg)
                        .setPositiveButton(android.R.string.ok, null);
            } else {
                builder.setMessage(R.string.p_session_forward_contain_unsupported_msg_tip)
                        .setPositiveButton(R.string.p_session_forward_remaining_msg, onClickListener)
                        .setNegativeButton(android.R.string.cancel, null);
            }
            builder.setOnDismissListener(dialog -> mChatAdapter.notifyAllCheckState());
            builder.setCancelable(false);

            builder.show();
        }
    }

    /**
     * Follows the same flow as forwarding but filters with Favorites.canFav and saves directly,
     * with no sheet. When all selected messages qualify, no dialog is shown.
     */
    public void favMsg() {
        if (getSelectedMessage() == null) {
            return;
        }
        final int selectedCount = getSelectedMessage().size();
        for (Iterator<IMMessage> iterator = getSelectedMessage().iterator(); iterator.hasNext(); ) {
            IMMessage msg = iterator.next();
            if (!Favorites.canFav(msg.getMessageSubType()) || msg.isRecalled()) {
                iterator.remove();
            }
        }
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> ChatMessageHelper.favMessages((BaseActivity) getActivity(), getSelectedMessage());
        int totalSelectedCount = getSelectedMessage() == null ? 0 : getSelectedMessage().size();
        if (selectedCount == totalSelectedCount) {
            onClickListener.onClick(null, 0);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            if (totalSelectedCount == 0) {
                builder.setMessage(R.string.p_session_cannot_fav_unsupported_msg)
                        .setPositiveButton(android.R.string.ok, null);
            } else {
                builder.setMessage(R.string.p_session_fav_contain_unsupported_msg_tip)
                        .setPositiveButton(R.string.p_session_fav_remaining_msg, onClickListener)
                        .setNegativeButton(android.R.string.cancel, null);
            }
            builder.setOnDismissListener(dialog -> mChatAdapter.notifyAllCheckState());
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * The host context is cast to ChatEnv, so the fragment must sit in an activity that implements
     * it. Before attach, getContext is null and so is the result.
     */
    @Override
    public ChatEnv getChatEnv() {
        return (ChatEnv) getContext();
    }

    /**
     * Posted to the list so the update runs on the UI thread after the current layout pass.
     */
    public void notifyMsg(IMMessage msg) {
        chatListView.post(() -> mChatAdapter.update(msg));
    }

    /**
     * Called on app access changes and redraws the watermark with the session id and name.
     */
    @Override
    public void refreshAccess() {
        addWaterMarkDrawable(chatLayout, getChatEnv().getSid(), getChatEnv().getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupAVChatStatusEvent event) {

    }

    public void clickZoomVideoItem(Activity activity, V5ChatCellHolder holder, IMMessage msg) {
    }

    public void refreshZoomStatus() {
    }

    private void showAVChatTopTip(String title, String content, String button, int type) {
        if (mAVChatTipFragment != null && mAVChatTipFragment.getView() != null) {
            mAVChatTipFragment.setTipVisible(true);
        } else {
            mAVChatTipFragment = AVChatTipFragment.newInstance(title, content, button, type);
            mAVChatTipFragment.setClickListener(this);
            getParentFragmentManager()
                    .beginTransaction()
                    .add(R.id.chat_tooltips_layout, mAVChatTipFragment)
                    .setMaxLifecycle(mAVChatTipFragment, Lifecycle.State.STARTED)
                    .commit();
        }
    }

    private void hideAVChatTopTip() {
        if (mAVChatTipFragment != null) {
            mAVChatTipFragment.setTipVisible(false);
        }
        mAVChatTipFragment = null;
    }

    /**
     * Click callback of the AV chat tip. It joins this session's group call with the tip's channel
     * and view type.
     */
    @Override
    public void onJoinGroupAVChat(String channelName, String ownerId, int viewType) {
        AvChatUtil.joinByGroupTop(getActivity(), getChatEnv().getSid(), channelName, viewType);
    }

    private boolean canCreateAVChat() {
        return false;
    }

    private void getAvChatState() {
    }

    /**
     * Runs the same checks as the plain image tap. A MiXin image that still needs a read receipt
     * is downloaded behind the loading dialog. When the file lands, hasRead is sent and the @ flag
     * cleared, and MiXinMessageListener.read opens the viewer. Otherwise the viewer opens at once.
     */
    private void openMiXinImg(V5ChatCellHolder holder, IMMessage msg) {
        if (!MucServerListBean.isVaild(msg)) {
            ToastUtils.showShort(requireContext(), R.string.file_err_server);
            return;
        }
        if (holder.asImageHolder().image.getTag(R.id.file_expire) == Boolean.TRUE) {
            ToastUtils.showShort(requireContext(), R.string.p_session_file_expire_tips);
            return;
        }
        if (holder.asImageHolder().image.getTag(R.id.file_bucket_error) == Boolean.TRUE) {
            ToastUtils.showShort(requireContext(), R.string.p_session_file_bucket_error_tips);
            return;
        }
        if (MiXinManagerKt.needRead(msg)) {
            GlideApp.with(holder.bubbleLayout)
                    .asFile()
                    .load(McUri.toImUri(msg).appendQueryParameter("thum", "1").build())
                    .apply(new RequestOptions().set(IMUriLoader.MSG, msg))
                    .listener(new ImUriRequestListener<File>() {
                        @Override
                        public boolean onExpire(Object model, Target<File> target, boolean isFirstResource) {
                            ToastUtils.showShort(requireContext(), R.string.file_expire);
                            return true;
                        }

                        @Override
                        public boolean onBucketIdError(Object model, Target<File> target, boolean isFirstResource) {
                            ToastUtils.showShort(requireContext(), R.string.p_session_file_bucket_error_tips);
                            return true;
                        }

                        @Override
                        public boolean onFileError(int err, Object model, Target<File> target, boolean isFirstResource) {
                            ToastUtils.showShort(requireContext(), R.string.mc_file_download_error);
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            hideTipsDialog();
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            hideTipsDialog();
                            return false;
                        }

                    })
                    .into(new FileTarget<View>(holder.bubbleLayout) {
                        @Override
                        public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                            super.onResourceReady(resource, transition);
                            ChatManager.get().hasRead(msg, MucSdk.curUserInfo().getName(),msg.getfApp());
                            msg.setIsAtMe(0);

                        }
                    });
            showLoading();
        } else {
            ImageViewerActivity.previewImage(V5ChatFragment.this, holder.itemView.findViewById(R.id.image), msg, true);
        }
    }

    /**
     * Shows the MiXin tip unless the peer's access info has IM_MIXIN set to "1". A missing key
     * counts as "0". Errors are only logged.
     */
    private void getUserMiXInAuth() {
        UserManager.get().getUserAppAccessByUid(getChatEnv().getAppkey(), getChatEnv().getUid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(userAccessInfo -> {
                    LogManager.get().i("UserAccessInfo: " + userAccessInfo.toString());
                    JSONObject jsonObject = new JSONObject(userAccessInfo.toString());
                    String isShowTips = "0";
                    if (jsonObject.toString().contains("IM_MIXIN")) {
                        isShowTips = jsonObject.getString("IM_MIXIN");
                    }
                    if (!isShowTips.equals("1")) {
                        requireFragmentManager().beginTransaction()
                                .add(R.id.chat_tooltips_layout, SessionChatTipFragment.Companion.newInstance(getString(R.string.p_session_mixin_tip)))
                                .commit();
                    }
                }, e -> LogManager.get().e(e));
    }


    /**
     * A one-shot per-session flag in the default MMKV store. The tip is shown and the flag
     * cleared, so it appears once.
     */
    private void isShowMiXinScreenShotTips() {
        boolean isNeedTips = MMKVExtension.defaultMMKV().getBoolean("mixin_screenshot_tips_" + getChatEnv().getSid(), false);
        if (isNeedTips) {
            requireFragmentManager().beginTransaction()
                    .add(R.id.chat_tooltips_layout, SessionChatTipFragment.Companion.newInstance(getString(R.string.p_session_mixin_screenshot)))
                    .commit();
            MMKVExtension.defaultMMKV().putBoolean("mixin_screenshot_tips_" + getChatEnv().getSid(), false);
        }

    }

    /**
     * Writes the MiXin tips row for this session with timestamp 0, marked visible, with a fixed id
     * and mid. removeMiXinMsg treats this subtype specially. A database error is printed and the
     * chat opens without the row.
     */
    private void insertMiXinTipsMsg() {
        try {
            final IMMessage message = MessageBuilder.builder()
                    .sid(getChatEnv().getSid())
                    .uid(getChatEnv().getUid())
                    .subType(MessageType.SubType.MESSAGE_MI_XIN_TIPS)
                    .body("这是密信常驻提示")
                    .atIds("")
                    .atAppkeys("")
                    .toAppkey(getChatEnv().getToAppkey())
                    .build();
            message.setTimestamp(0);
            message.setId(123456789);
            message.setVisible(1);
            message.setMid("123456789");
            MessageManager.get().createOrUpdate(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes stored photos and signatures. Group chats refresh only the user's own. Single
     * chats refresh the peer first and then the user, chained with flatMap on the io thread. Each
     * result is written through updateProfile, and the avatar cache for that uid is refreshed.
     */
    private void getUserAvatar() {
        if (getChatEnv().isGroupChat()) {
            Organization.getInstance(requireActivity())
                    .getOrgClient()
                    .getPersonalExtInfoObservable(MucSdk.appKey(), MucSdk.uid())
                    .map(Result::getData)
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        updateProfile(MucSdk.uid(), data);
                        GlideUtil.updateHeaderCache(requireActivity(), MucSdk.uid(), MxManager.appKey());
                    });
        } else {
            Organization.getInstance(requireActivity())
                    .getOrgClient()
                    .getPersonalExtInfoObservable(MucSdk.appKey(), getChatEnv().getUid())
                    .flatMap(result -> {
                        updateProfile(getChatEnv().getUid(), result.getData());
                        GlideUtil.updateHeaderCache(requireActivity(), getChatEnv().getUid(), MxManager.appKey());
                        return Organization.getInstance(requireActivity())
                                .getOrgClient()
                                .getPersonalExtInfoObservable(MucSdk.appKey(), MucSdk.uid());
                    })
                    .map(Result::getData)
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        updateProfile(MucSdk.uid(), data);
                        GlideUtil.updateHeaderCache(requireActivity(), MucSdk.uid(), MxManager.appKey());
                    });
        }
    }

    /**
     * Writes the head photo and signature for uid under the user's app key on the io scheduler,
     * stopping with the lifecycle.
     */
    private void updateProfile(String uid, EmpExtInfo data) {
        Observable.fromCallable(() -> {
            OrgDaoFactory.getUserDao(requireActivity()).updateUserPhoto(uid, MucSdk.appKey(), data.getHeadPhoto());
            OrgDaoFactory.getUserDao(requireActivity()).updateUserSignature(uid, MucSdk.appKey(), data.getSign());
            return true;
        }).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).subscribe();
    }
}
