/*
 * Binds a chat conversation's messages to RecyclerView rows and keeps the backing list in step
 * with the adapter notifications. Messages live in msgList in display order. midSet holds one key
 * per message (the mid, or the local id for local messages) so duplicates can be detected. Full
 * binds pick a binder from the holder class and then from the inner content holder; partial binds
 * read bit-flag payloads and refresh only the parts that changed. Every list mutation synchronizes
 * on updateLock and sends the matching notify call. Staged adds and updates wait in newMsgList and
 * existMsgList until doBatchAdd or doBatchUpdate runs. Clicks go to OnChatItemClickListener, and
 * expired MiXin rows are reported through OnCallBackListener.
 */
package com.drarezo.session.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.McLifecycleProvider;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.result.Result;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MiXinManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.NonTraceManager;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.ElementGroupBulletin;
import com.drarezo.im.api.model.ElementLocation;
import com.drarezo.im.api.model.ElementLuckyMoney;
import com.drarezo.im.api.model.ElementMergeMsg;
import com.drarezo.im.api.model.ElementMissionCard;
import com.drarezo.im.api.model.ElementShareInfo;
import com.drarezo.im.api.model.ElementSplitLucyMoney;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.FileState;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.biz.model.ElementMsgCard;
import com.drarezo.im.biz.model.ElementOnlineDoc;
import com.drarezo.im.biz.model.ElementOnlineWps;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.im.utils.GsonHelper;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.onlinewps.OnLineWpsHelper;
import com.drarezo.session.roaming.Roaming;
import com.drarezo.session.utils.ChatHelper;
import com.drarezo.session.widget.QuoteTextKt;
import com.drarezo.sticker.core.StickerAnimation;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.sticker.ui.StickerSignature;
import com.drarezo.tanslate.TranslateHelper;
import com.drarezo.util.FileUtils;
import com.drarezo.util.ResUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.StringUtils;
import com.drarezo.util.TimeUtil;
import com.drarezo.util.ToastUtils;
import com.branoro.core.impl.Organization;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.McUri;
import com.branoro.glide.listener.ImImageRequestListener;
import com.branoro.glide.listener.ImUriRequestListener;
import com.branoro.glide.model.IMUriLoader;
import com.branoro.glide.target.FileTarget;
import com.branoro.luckymoney.type.LMState;
import com.branoro.luckymoney.type.LMType;
import com.branoro.model.EmpExtInfo;
import com.branoro.model.ImageSizeInfo;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;
import com.branoro.transfer.TransferQuery;
import com.branoro.utils.BitmapUtil;
import com.branoro.utils.BuildConfigHelper;
import com.branoro.utils.FileUtil;
import com.branoro.utils.GroupUtil;
import com.branoro.utils.NetDiskUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import org.json.JSONObject;

public class V5ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The payload values are single bits, so one notifyItemChanged call can carry several of them
     * OR-ed together, and the partial bind tests each one with a mask. For example,
     * UPDATE_SEND_STATUS | UPDATE_PROGRESS is 17, which makes the partial bind refresh both the
     * send status and the progress of that row.
     */
    public static final int UPDATE_SEND_STATUS = 1;
    public static final int UPDATE_READ_STATUS = 1 << 1;
    public static final int UPDATE_FNAME = 1 << 2;
    public static final int UPDATE_CHECK = 1 << 3;
    public static final int UPDATE_PROGRESS = 1 << 4;
    public static final int UPDATE_CHECK_STATE = 1 << 5;
    public static final int UPDATE_UN_TRACE = 1 << 6;
    public static final int UPDATE_AVATAR = 1 << 7;
    //用于通知更新选中状态
    public static final int NOTIFY_CHECK_CHANGE = 1 << 8;
    public static final int NOTIFY_QUOTE_RECALL = 1 << 9;
    public static final int NOTIFY_REPLY_STICKER = 1 << 10;


    /**
     * Supplies the Context used to read the assistant app key in the constructor and the Lifecycle
     * passed to the rich-text quote-recall checks.
     */
    private final McLifecycleProvider provider;
    /**
     * The backing list for the adapter. An index into it is an adapter position. Rows past its end
     * are placeholder rows, for which getItem returns null. getMsgList hands out this same
     * instance, so outside edits bypass both updateLock and the notify calls.
     */
    private final List<IMMessage> msgList;
    /**
     * Staging area for batchAdd. Messages wait here until doBatchAdd moves them into msgList with
     * a single range insert.
     */
    private final List<IMMessage> newMsgList;
    /**
     * Staging area for batchUpdate. doBatchUpdate drains it and then clears it in every case.
     */
    private final List<IMMessage> existMsgList;
    /**
     * Guards msgList, midSet and the staging lists against mutation from several threads. Every
     * public add, update, delete and clear method enters it.
     */
    private final Object updateLock = new Object();
    private final ChatEnv env;
    /**
     * Holds one key per message: String.valueOf(id) for local messages and the mid for all others.
     * add and batchAdd use it to reject duplicates, and contains moves a message's key from its id
     * to its mid once the message is no longer local.
     */
    private final Set<String> midSet;


    private OnChatItemClickListener mOnChatItemClickListener;
    private OnCallBackListener mOnCallBackListener;

    private boolean editMode = false;
    /**
     * The messages checked in edit mode. A row's checkbox is restored from this set each time the
     * row is bound. The set is emptied when edit mode is switched on, not when it is switched off.
     */
    private final Set<IMMessage> selectedSet;
    /**
     * Compared with each incoming group message's fApp to decide whether the group-assistant badge
     * is shown next to the sender's name.
     */
    final private String mAssistantAppkey;

    /**
     * Each flag adds one extra row after the last message. getItemCount adds both flags, and
     * getItemViewType reports a placeholder type for every position past msgList.
     */
    private boolean showLeftPlaceholder = false;
    private boolean showRightPlaceholder = false;

    public V5ChatAdapter(McLifecycleProvider provider, ChatEnv env) {
        this.provider = provider;
        this.msgList = new ArrayList<>();
        this.newMsgList = new ArrayList<>(8);
        this.existMsgList = new ArrayList<>(8);
        this.env = env;
        this.midSet = new HashSet<>();
        this.selectedSet = new HashSet<>();
        mAssistantAppkey = StringUtils.getStringByName(provider.getContext(), "group_assistant_app_key");
    }

    //是 滚动 停止资源的请求
    private boolean pauseComplexRequest = false;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Pauses Glide image requests while a fling is settling and resumes them on the next
        // scroll-state change, so image decoding does not compete with the fling for frames.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Trace: DRAGGING then SETTLING pauses the requests. The following IDLE, or a new
                // DRAGGING if the user touches the list mid-fling, falls into the else branch and
                // resumes them. The flag stops pauseRequests or resumeRequests from being called
                // twice in a row.
                if (!pauseComplexRequest && newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    pauseComplexRequest = true;
                    Glide.with(recyclerView).pauseRequests();
                } else if (pauseComplexRequest) {
                    pauseComplexRequest = false;
                    Glide.with(recyclerView).resumeRequests();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Plays a scale-down pop (1.5x to 1.0x around the view's centre, 500 ms, decelerating) on the
     * view. The animation object is cached in the view's svga tag, so later calls reuse it instead
     * of allocating a new one. When the animation ends, the listener switches child and padding
     * clipping back on for the view's parent.
     */
    private void startEmojiAnimation(View view) {
        ScaleAnimation scaleAnimation = (ScaleAnimation) view.getTag(com.drarezo.mobile.sdk.R.id.svga);
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setInterpolator(new DecelerateInterpolator());
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (view.getParent() != null) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        parent.setClipChildren(true);
                        parent.setClipToPadding(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.setTag(com.drarezo.mobile.sdk.R.id.svga, scaleAnimation);
        } else {
            // The cached animation may still be running from an earlier call, so it is cancelled
            // before it starts again.
            scaleAnimation.cancel();
        }
        view.startAnimation(scaleAnimation);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolderBuilder()
                .parent(parent)
                .viewType(viewType)
                .build();
    }

    /**
     * The highest adapter position attached to the window so far. addAll at an index and both
     * delete methods shift it so it keeps pointing at the same message, and clear sets it to -1.
     */
    private int lastBindPosition;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition can return -1 for a holder whose data is pending removal. Taking the
        // maximum keeps such a value from lowering the stored position.
        lastBindPosition = Math.max(holder.getAdapterPosition(), lastBindPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a plain notifyItemChanged, so the whole row is rebound.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (holder instanceof V5ChatCellHolder) {
            IMMessage message = msgList.get(position);
            final V5ChatCellHolder viewHolder = (V5ChatCellHolder) holder;
            // The ext label is hidden on every partial bind, whatever the flags are.
            viewHolder.extLabel.setVisibility(View.GONE);
            // RecyclerView can merge several notifyItemChanged calls into one payload list, so the
            // same flag value may appear more than once. Copying into a set runs each distinct
            // value once.
            Set<Object> payloadSet = new HashSet<>(payloads);
            for (Object payload : payloadSet) {
                // Zoom-video rows ignore every payload and are only refreshed by full binds.
                if (viewHolder.innerHolder instanceof V5ChatCellHolder.ZoomVideoHolder) {
                    continue;
                }
                // Each payload is cast to int and masked. A payload of 3 (SEND_STATUS |
                // READ_STATUS) passes both this test and the next one.
                if (((int) payload & UPDATE_SEND_STATUS) == UPDATE_SEND_STATUS) {
                    refreshSendStatus(viewHolder, message);
                }
                if (((int) payload & UPDATE_READ_STATUS) == UPDATE_READ_STATUS) {
                    // The same gate as the full bind: the message is outgoing, the chat is not a
                    // roaming view, and either it is a one-to-one chat or the group message has at
                    // ids.
                    if (message.isSender() && !env.isRoaming()
                            && (!env.isGroupChat() || !(TextUtils.isEmpty(message.getAtIds())))) {
                        refreshReadStatus(message, viewHolder.readState);
                    }
                }
                if (((int) payload & UPDATE_FNAME) == UPDATE_FNAME) {
                    viewHolder.name.setText(message.getFName());
                }
                // setEditMode sends this flag to every message row so checkboxes appear or
                // disappear without a full rebind.
                if (((int) payload & UPDATE_CHECK) == UPDATE_CHECK) {
                    viewHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
                    // 更新文件的文件名格式
                    rebindTextForEllipsize(viewHolder, message);
                    bindCheckChangeListener(viewHolder, message);
                }
                // The MiXin and non-trace countdowns are refreshed together. Either refresh may
                // remove the row from msgList when its timer has run out.
                if (((int) payload & UPDATE_UN_TRACE) == UPDATE_UN_TRACE) {
                    refreshMiXinStatus(viewHolder, message, position);
                    refreshNonTraceStatus(viewHolder, message, position);
                }
                // For images, a progress strictly between 0 and 1 shows the progress overlay and
                // anything else hides the loading view. For files, the label is chosen only once
                // progress reaches 1, based on whether TransferQuery reports the transfer as done.
                if (((int) payload & UPDATE_PROGRESS) == UPDATE_PROGRESS) {
                    if (viewHolder.innerHolder instanceof V5ChatCellHolder.ImageHolder) {
                        if (message.getProcess() > 0f && message.getProcess() < 1f) {
                            viewHolder.asImageHolder().showProgress(message.getProcess());
                        } else {
                            viewHolder.asImageHolder().hideLoading();
                        }
                    } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.FileHolder && message.getProcess() >= 1f) {
                        if (TransferQuery.isOk(message)) {
                            viewHolder.asFileHolder().state.setText(com.drarezo.mobile.sdk.R.string.p_session_action_view);
                        } else {
                            viewHolder.asFileHolder().state.setText(com.drarezo.mobile.sdk.R.string.no_download);
                        }
                    }
                }
                if (((int) payload & UPDATE_CHECK_STATE) == UPDATE_CHECK_STATE) {
                    // Restores the checkbox from selectedSet, after notifyAllCheckState or a bulk
                    // change to the selection.
                    viewHolder.checkBox.setChecked(selectedSet.contains(message));
                }
                if (((int) payload & NOTIFY_CHECK_CHANGE) == NOTIFY_CHECK_CHANGE) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onCheckChange(selectedSet, viewHolder.checkBox.isChecked());
                    }
                }
                // Only rich-text rows that contain quoted text re-check whether the quoted message
                // was recalled. notifyQuoteMsg is the method that sends this flag.
                if (((int) payload & NOTIFY_QUOTE_RECALL) == NOTIFY_QUOTE_RECALL) {
                    if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
                        if (QuoteTextKt.hasQuoteText((List) message.getBodyElement())) {
                            viewHolder.asRichTextHolder().richText.checkQuoteRecall(provider.getLifecycle(), false);
                        }
                    }
                }
            }
        } else if (holder instanceof V5ChatGroupBulletinHolder) {
            // Bulletin rows read only the first payload and compare it for exact equality, so a
            // combined value such as 3 does not refresh the read state.
            int payload = (int) payloads.get(0);
            IMMessage message = msgList.get(position);
            final V5ChatGroupBulletinHolder bulletinHolder = (V5ChatGroupBulletinHolder) holder;
            if (payload == UPDATE_READ_STATUS) {
                refreshReadStatus(message, bulletinHolder.messageReadState);
            }
        } else if (holder instanceof V5ChatNoticeHolder) {
            // Notice rows have no partial path and are fully rebound for any payload.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // getItem returns null for placeholder positions. The placeholder branch below returns
        // before message is used.
        final IMMessage message = getItem(position);
        if (holder instanceof V5ChatNoticeHolder) {
            onBindNoticeHolder((V5ChatNoticeHolder) holder, message, position);
        } else if (holder instanceof V5ChatGroupBulletinHolder) {
            onBindGroupBulletinHolder((V5ChatGroupBulletinHolder) holder, message, position);
        } else if (holder instanceof V5ChatMiXinTipsHolder) {
            onBindMiXinTipsHolder((V5ChatMiXinTipsHolder) holder, message, position);
        } else if (holder instanceof V5ChatCellHolder) {
            final V5ChatCellHolder viewHolder = (V5ChatCellHolder) holder;
            viewHolder.extLabel.setVisibility(View.GONE);
            //处理占位条目
            if (viewHolder.innerHolder instanceof V5ChatCellHolder.PlaceHolder) {
                GlideUtil.createContactHead(viewHolder.avatar, MucSdk.uid(), MucSdk.appKey());
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.readState.setVisibility(View.GONE);
                viewHolder.bubbleLayout.setAlpha(0.5f);
                ViewGroup.LayoutParams layoutParams = viewHolder.asPlaceHolder().text.getLayoutParams();
                layoutParams.width= SizeUtils.dp2px(viewHolder.itemView.getContext(),100);
                viewHolder.asPlaceHolder().text.setLayoutParams(layoutParams);
                return;
            }

            //处理头像部分相关
            createContactHeader(viewHolder.avatar, message);

            viewHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // Sets the checkbox visibility and state before the click listeners, because in edit
            // mode the avatar and bubble clicks are forwarded to itemView, whose listener
            // bindCheckChangeListener installs.
            bindCheckChangeListener(viewHolder, message);
            // The click listeners look up the holder's current adapter position when the click
            // happens instead of using the position captured at bind time. Later inserts or
            // deletes may have moved the row without rebinding it.
            viewHolder.avatar.setOnClickListener(view -> {
                if (MiXinManagerKt.isMiXinMsg(message)) {
                    return;
                }
                if (editMode) {
                    viewHolder.itemView.performClick();
                } else if (mOnChatItemClickListener != null) {
                    final int pos = viewHolder.getAdapterPosition();
                    final IMMessage pMsg = getItem(pos);
                    mOnChatItemClickListener.onAvatarClick(view, pMsg, pos);
                }
            });
            // Avatar long-press is turned off in edit mode and in roaming views. Returning false
            // lets the event continue as an unconsumed long click.
            viewHolder.avatar.setOnLongClickListener(view -> {
                if (editMode || env.isRoaming()) {
                    return false;
                }
                if (mOnChatItemClickListener != null) {
                    final int pos = viewHolder.getAdapterPosition();
                    final IMMessage pMsg = getItem(pos);
                    return mOnChatItemClickListener.onAvatarLongClick(view, pMsg, pos);
                }
                return false;
            });
            viewHolder.bubbleLayout.setOnClickListener(view -> {
                if (editMode) {
                    viewHolder.itemView.performClick();
                } else if (mOnChatItemClickListener != null) {
                    final int pos = viewHolder.getAdapterPosition();
                    final IMMessage pMsg = getItem(pos);
                    mOnChatItemClickListener.onBubbleClick(viewHolder, pMsg, pos);
                }
            });
            // Zoom-video bubbles and rows in edit mode return false, so no menu is offered for
            // them.
            viewHolder.bubbleLayout.setOnLongClickListener(view -> {
                if (viewHolder.innerHolder instanceof V5ChatCellHolder.ZoomVideoHolder) {
                    return false;
                }
                if (editMode) {
                    return false;
                }
                if (mOnChatItemClickListener != null) {
                    final int pos = viewHolder.getAdapterPosition();
                    final IMMessage pMsg = getItem(pos);
                    return mOnChatItemClickListener.onBubbleLongClick(viewHolder, pMsg, pos);
                }
                return false;
            });
            viewHolder.tipsIcon.setOnClickListener(view -> {
                if (editMode) {
                    viewHolder.itemView.performClick();
                } else if (mOnChatItemClickListener != null) {
                    final int pos = viewHolder.getAdapterPosition();
                    final IMMessage pMsg = getItem(pos);
                    mOnChatItemClickListener.onTipsBtnClick(viewHolder, pMsg, pos);
                }
            });

            // Sender names are shown only for incoming group messages. The assistant badge appears
            // when the sender's fApp equals mAssistantAppkey, and both views are hidden for every
            // other row so recycled rows do not keep them.
            if (env.isGroupChat() && !message.isSender()) {
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.name.setText(message.getFName());
                // 判断是否是群助手appkey
                if (TextUtils.equals(mAssistantAppkey, message.getfApp())) {
                    viewHolder.groupAssistantNickName.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.groupAssistantNickName.setVisibility(View.GONE);
                }
            } else {
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.groupAssistantNickName.setVisibility(View.GONE);
            }

            showDateView(viewHolder.datetime, message, position);
            refreshSendStatus(viewHolder, message);
            refreshNonTraceStatus(viewHolder, message, position);
            refreshMiXinStatus(viewHolder, message, position);
            // Read state is shown for outgoing, non-roaming messages that are either in a
            // one-to-one chat or carry at ids. Every other case hides it, because the view may
            // still hold a recycled row's state.
            if (message.isSender() && !env.isRoaming() && (!TextUtils.isEmpty(message.getAtIds()) || !env.isGroupChat())) {
                refreshReadStatus(message, viewHolder.readState);
            } else {
                viewHolder.readState.setVisibility(View.GONE);
            }

            // Unlike the main bubble, the extension bubble's listeners pass the message and
            // position captured at bind time.
            if (viewHolder.extendBubbleLayout != null) {
                viewHolder.extendBubbleLayout.refresh(message, env);
                //扩展布局, 需要响应事件就调用这些方法
                viewHolder.extendBubbleLayout.setOnLongClickListener(v -> {
                    if (mOnChatItemClickListener != null) {
                        return mOnChatItemClickListener.onExtBubbleLongClick(viewHolder, message, position);
                    }
                    return false;
                });
                viewHolder.extendBubbleLayout.setOnClickListener(v -> {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onExtBubbleClick(viewHolder, message, position);
                    }
                });
            }

            //处理内容部分
            if (viewHolder.innerHolder instanceof V5ChatCellHolder.TextHolder) {
                onBindTextHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.RichTextHolder) {
                onBindRichTextHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.ImageHolder) {
                onBindImageHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.AudioHolder) {
                onBindAudioHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.StickerHolder) {
                onBindStickerHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.RedPackHolder) {
                onBindRedPackHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.LocationHolder) {
                onBindLocationHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.FileHolder) {
                onBindFileHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.OnLineWpsHolder) {
                onBindOnLineWpsHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.ShareHolder) {
                onBindShareHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.AudioCallHolder) {
                onBindAudioCallHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.VideoHolder) {
                onBindVideoHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.MergeHolder) {
                onBindMergeHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.CocoTaskHolder) {
                onBindCocoTaskHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.NetDiskHolder) {
                onBindNetDiskHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.ZoomVideoHolder) {
                onBindZoomVideoHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.ZoomCardHolder) {
                onBindZoomCardHolder(viewHolder, message, position);
                // The zoom card binder runs first and the ext label is hidden afterwards, so it
                // stays hidden even if render shows it.
                viewHolder.extLabel.setVisibility(View.GONE);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.OnlineFileHolder) {
                onBindOnlineFileHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.CardHolder) {
                onBindCardHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.OnlineDocHolder) {
                onBindOnlineDocHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.GroupBulletinHolder) {
                onBindNewGroupBulletinHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.VibrateHolder) {
                onBindVibrateHolder(viewHolder, message, position);
            } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.MissionCardHolder) {
                onBindMissionCardHolder(viewHolder, message, position);
            } else {
                onBindUnknownHolder(viewHolder, message, position);
            }
        }
    }

    /**
     * Resets both non-trace views, then reads the state that NonTraceManagerKt.getReadState
     * derives from the remaining time. State 1 shows the countdown as remainingTime + 1 seconds,
     * so 4 displays "5s". State 2 removes the message from msgList and sets its visible value to 0
     * in storage. Any other state on a non-trace message shows the non-trace logo. Holders without
     * the tips view return early.
     */
    private void refreshNonTraceStatus(V5ChatCellHolder viewHolder, final IMMessage message, final int position) {
        if (viewHolder.nonTrackTips == null) {
            return;
        }

        viewHolder.nonTrackTips.setVisibility(View.GONE);
        viewHolder.nonTrackLogo.setVisibility(View.GONE);
        if (NonTraceManagerKt.isNonTrackMsg(message)) {
            int remainingTime = NonTraceManager.Companion.get().remainingTime(message.getMid());
            switch (NonTraceManagerKt.getReadState(remainingTime)) {
                case 1: {
                    viewHolder.nonTrackTips.setText((remainingTime + 1) + "s");
                    viewHolder.nonTrackTips.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    msgList.remove(message);
                    // The list has already been changed during bind, but RecyclerView rejects
                    // structural notifications while it is laying out, so the removal notice is
                    // posted to run after the current pass.
                    viewHolder.itemView.post(() -> notifyItemRemoved(position));
                    // The storage write runs on the io scheduler so the bind does not block the
                    // main thread. Errors are only logged.
                    Observable.just(message)
                            .subscribeOn(Schedulers.io())
                            .subscribe(imMessage -> {
                                MessageManager.get().updateVisible(message.getMid(), 0);
                            }, MLog::e);
                    break;
                }
                default: {
                    viewHolder.nonTrackLogo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the MiXin countdown for messages whose sid is a MiXin session. State 1 formats
     * remainingTime + 1 with generateMinutesTime and adds a "˝" mark. State 2 hides the message in
     * storage, notifies the session, and 500 ms later removes the row if the holder is still
     * bound, telling OnCallBackListener about it. This path requires setOnCallBackListener to have
     * been called.
     */
    private void refreshMiXinStatus(V5ChatCellHolder viewHolder, final IMMessage message, final int position) {
        if (viewHolder.miXinTips == null) {
            return;
        }
        if (MiXinManagerKt.isMiXinWithSid(message.getSId())) {
            int remainingTime = MiXinManager.Companion.get().remainingTime(message);
            switch (MiXinManagerKt.getMiXInReadState(remainingTime)) {
                case 1: {
                    viewHolder.miXinTips.setText(com.branoro.videorecord.util.StringUtils.generateMinutesTime(remainingTime + 1) + "˝");
                    viewHolder.miXinTips.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    Observable.just(message)
                            .subscribeOn(Schedulers.io())
                            .subscribe(imMessage -> {
                                MessageManager.get().updateVisible(message.getMid(), 0);
                                SessionManager.get().notifyChanged(message);
                                viewHolder.itemView.postDelayed(() -> {
                                    // A holder recycled, removed or rebound to another row during
                                    // the delay no longer sits at the message's index. In that
                                    // case the list is left untouched, so an unrelated row cannot
                                    // be removed.
                                    int pos = msgList.indexOf(message);
                                    if (pos != -1 && viewHolder.getAdapterPosition() == pos) {
                                        msgList.remove(pos);
                                        notifyItemRemoved(pos);
                                        mOnCallBackListener.removeMiXinMsg(message, pos);
                                    }
                                }, 500);
                            }, MLog::e);
                    break;
                }
                default: {
                    viewHolder.miXinTips.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * MiXin messages show a fixed avatar drawable in place of the sender's contact head.
     */
    private void createContactHeader(ImageView imageView, IMMessage message) {
        if (MiXinManagerKt.isMiXinMsg(message)) {
            imageView.setImageResource(com.drarezo.mobile.sdk.R.drawable.p_session_mi_xin_user_avatar);
        } else {
            GlideUtil.createContactHead(imageView, message);
        }
    }

    @Override
    public long getItemId(int position) {
        // Reads msgList directly, so it is valid only for message positions. Placeholder positions
        // lie past the end of the list.
        return msgList.get(position).getId();
    }

    public IMMessage getItem(int position) {
        // Positions at or past msgList.size() are the placeholder rows counted by getItemCount.
        if (position >= msgList.size()) {
            //占位的item
            return null;
        }
        return msgList.get(position);
    }

    /**
     * A linear scan by equals from the front, returning the first match or -1. Unlike
     * findItemPosition, it does not depend on the list's order.
     */
    public int findItemPositionFromStart(IMMessage item) {
        for (int i = 0; i < msgList.size(); i++) {
            if (item.equals(msgList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * ⚠️ message list must order by msg_time ✅ asc
     */
    public int findItemPosition(IMMessage msg) {
        // Binary search that compares only getMillisTimestamp. When several messages share that
        // timestamp, it may return any one of them. When no message has it, the result is
        // negative: with times [10, 20, 30], searching for 25 returns -(2) - 1 = -3.
        return Collections.binarySearch(msgList, msg, (o1, o2) -> Long.compare(o1.getMillisTimestamp(), o2.getMillisTimestamp()));
    }


    /**
     * The same scan as findItemPositionFromStart but from the end. It is faster for recent
     * messages and returns the last equal element.
     */
    public int findItemPositionFromEnd(IMMessage item) {
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (item.equals(msgList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lets callers see how far down the list has been attached, for example to judge whether a new
     * message is already on screen.
     */
    public int getLastBindPosition() {
        return lastBindPosition;
    }

    private void onBindNoticeHolder(V5ChatNoticeHolder viewHolder, final IMMessage message, int position) {
        Context context = viewHolder.itemView.getContext();
        showDateView(viewHolder.datetime, message, position);
        //撤回消息
        if (message.isRecalled()) {
            if (message.isSender()) {
                //非漫游、非引用预览时, 撤回时限内的文本消息或群公告可以重新编辑
                if (!env.isRoaming() && !env.isQuotePreview()
                        && (MessageType.isTextType(message.getMessageSubType()) && ChatMessageHelper.isInRecallTimeLimit(message)
                        || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED)) {
                    final SpannableStringBuilder textSpanBuilder = new SpannableStringBuilder(context.getString(com.drarezo.mobile.sdk.R.string.mc_u_withdrawed_message));
                    // The span starts where the withdrawn text ends, so only the appended "
                    // re-edit" part is clickable.
                    int start = textSpanBuilder.length();
                    //重新编辑
                    String reEdit = " " + viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.mc_u_message_re_edit);
                    textSpanBuilder.append(reEdit);
                    ClickableSpan clickableSpan = new NotificationClickableSpan(message);
                    textSpanBuilder.setSpan(clickableSpan, start, textSpanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.text.setText(textSpanBuilder);
                } else {
                    viewHolder.text.setText(com.drarezo.mobile.sdk.R.string.mc_u_withdrawed_message);
                }
            } else {
                if (env.isGroupChat()) {
                    // In a group, the local ext values name who recalled the message. When the
                    // recaller's uid matches MucSdk.uid() the own-withdrawal text is used.
                    // Otherwise the recaller's name is shown, or the uid when the name is empty.
                    // Without a recaller uid, the sender's name is used.
                    String recallUid = message.getLocalExtValue("extra_manager_recall_uid");
                    String recallName = message.getLocalExtValue("extra_manager_recall_name");
                    if (!TextUtils.isEmpty(recallUid)) {
                        if (TextUtils.equals(MucSdk.uid(), recallUid)) {
                            viewHolder.text.setText(context.getString(com.drarezo.mobile.sdk.R.string.mc_u_withdrawed_message));
                        } else {
                            if (!TextUtils.isEmpty(recallName)) {
                                viewHolder.text.setText(context.getString(com.drarezo.mobile.sdk.R.string.msg_recall, recallName));
                            } else {
                                viewHolder.text.setText(context.getString(com.drarezo.mobile.sdk.R.string.msg_recall, recallUid));
                            }
                        }
                    } else {
                        viewHolder.text.setText(context.getString(com.drarezo.mobile.sdk.R.string.msg_recall, message.getFName()));
                    }
                } else {
                    viewHolder.text.setText(com.drarezo.mobile.sdk.R.string.mc_h_withdrawed_message);
                }
            }
            return;
        }

        // 远端文件已删除
        if (message.getMsgDeliveryState() == IMMessage.DeliveryState.FILE_REMOTE_DELETE.getState()) {
            viewHolder.text.setText(com.drarezo.mobile.sdk.R.string.mc_share_file_deleted);
            return;
        }
        switch (message.getMessageSubType()) {
            case MESSAGE_NOTIFICATION_GROUP_P2P_JOINED:
                // A business_type of 10 shows the department-chat text filled with the body's
                // name. Otherwise, when owner equals MucSdk.uid(), a settings hint is shown with
                // its setting word clickable. For anyone else, a way of 100 shows either the
                // synced text (when status is present) or a click-to-sync link, and every other
                // way shows the plain joined text.
                final JsonObject jsonObject = (JsonObject) message.getBodyElement();
                if (jsonObject != null) {
                    if (GsonHelper.getInt(jsonObject, "business_type") == 10) {
                        viewHolder.text.setText(String.format(StringUtils.getStringByName(context, "message_you_have_create_department_chat"), GsonHelper.getString(jsonObject, "name")));
                    } else {
                        // Assumes the body has an owner field. get would return null if the field
                        // were missing, and getAsString would then throw.
                        final String owner = jsonObject.get("owner").getAsString();
                        if (owner.equals(MucSdk.uid())) { //群主是自己时, 显示群设置tips引导
                            String tipSetting = context.getString(com.drarezo.mobile.sdk.R.string.mc_chat_tip_setting);
                            String fullTips = context.getString(com.drarezo.mobile.sdk.R.string.mc_chat_to_setting, tipSetting);
                            SpannableStringBuilder builder = new SpannableStringBuilder(fullTips);
                            // The span covers the first occurrence of tipSetting inside the
                            // formatted text. This relies on the format string embedding its
                            // argument.
                            int offset = fullTips.indexOf(tipSetting);
                            ClickableSpan clickableSpan = new NotificationClickableSpan(message);
                            builder.setSpan(clickableSpan, offset, offset + tipSetting.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.text.setText(builder);
                        } else {
                            if (jsonObject.get("way") != null
                                    && jsonObject.get("way").getAsInt() == 100) {
                                if (jsonObject.get("status") != null) {
                                    viewHolder.text.setText(
                                            context.getString(com.drarezo.mobile.sdk.R.string.mc_chat_add_had_sync,
                                                    context.getString(com.drarezo.mobile.sdk.R.string.p_session_sync_recent24_done_tip))
                                    );
                                } else {
                                    String tipSetting = context.getString(com.drarezo.mobile.sdk.R.string.mc_chat_click);
                                    String fullTips = context.getString(com.drarezo.mobile.sdk.R.string.mc_chat_add_sync,
                                            tipSetting);
                                    SpannableStringBuilder builder = new SpannableStringBuilder(fullTips);
                                    int offset = fullTips.indexOf(tipSetting);
                                    ClickableSpan clickableSpan = new NotificationClickableSpan(message);
                                    builder.setSpan(clickableSpan, offset, offset + tipSetting.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    viewHolder.text.setText(builder);
                                }
                            } else {
                                viewHolder.text.setText(com.drarezo.mobile.sdk.R.string.message_you_have_join_in_group);
                            }
                        }
                    }
                }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_TIP: {
                JsonObject jObj = (JsonObject) message.getBodyElement();
                // The file name defaults to an empty string when the body lacks fName. The wording
                // then depends on whether the sid is a file-transfer session.
                String name = "";
                if (jObj != null && jObj.has("fName")) {
                    name = jObj.get("fName").getAsString();
                }
                if (SidManager.get().isFileTransfer(message.getSId())) {
                    viewHolder.text.setText(context.getString(com.drarezo.mobile.sdk.R.string.message_session_type_downloaded_file_mine, name));
                } else {
                    viewHolder.text.setText(context.getString(com.drarezo.mobile.sdk.R.string.message_session_type_downloaded_file, name));
                }
            }
            break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP:
            case MESSAGE_CHAT_RED_PACKET_TIP: {
                // When the body element has not been parsed yet, ImMessageFileHelper.serial is
                // called and the element is read again. Nothing is shown if it is still null.
                ElementSplitLucyMoney jObj = (ElementSplitLucyMoney) message.getBodyElement();
                if (jObj == null) {
                    ImMessageFileHelper.serial(message);
                    jObj = (ElementSplitLucyMoney) message.getBodyElement();
                }
                if (jObj != null) {
                    String you = context.getString(com.drarezo.mobile.sdk.R.string.you);
                    String desc = context.getString(com.drarezo.mobile.sdk.R.string.message_session_type_split_redpack);
                    // The template takes two names. For an outgoing message the first is "you" and
                    // the second is "yourself" when the recipient id equals MucSdk.uid(), or the
                    // recipient's name otherwise. For an incoming message they are the split name
                    // and "you".
                    if (message.isSender()) {
                        if (TextUtils.equals(jObj.getSendToId(), MucSdk.uid())) {
                            desc = String.format(desc, you, context.getString(com.drarezo.mobile.sdk.R.string.yourself));
                        } else {
                            desc = String.format(desc, you, jObj.getSendToName());
                        }
                    } else {
                        desc = String.format(desc, jObj.getSplitName(), context.getString(com.drarezo.mobile.sdk.R.string.you_object));
                    }
                    viewHolder.text.setText(desc);
                }
            }
            break;
            case MESSAGE_CHAT_VIBRATE:
                viewHolder.text.setVisibility(View.VISIBLE);
                if (!message.isSender()) {
                    viewHolder.text.setText(com.drarezo.mobile.sdk.R.string.mc_h_vibration);
                } else {
                    viewHolder.text.setText(com.drarezo.mobile.sdk.R.string.mc_u_vibration);
                }
                break;
            case MESSAGE_CHAT_FILE:
                // body 中标记为在线的文件按在线文件显示
                if (!TextUtils.isEmpty(message.getBody())) {
                    if (message.getBody().contains("\"online\":1")) {
                        viewHolder.text.setText(context.getString(com.drarezo.mobile.sdk.R.string.p_session_online_file_type));
                    }
                }
                break;
            case MESSAGE_CHAT_ONLINE_FILE:
                //在线文件
                viewHolder.text.setText(context.getString(com.drarezo.mobile.sdk.R.string.p_session_online_file_type));
                break;
            case MESSAGE_NOTIFICATION_NORMAL_SYNC_MSG:
                //本地换设备同步消息的notice
                CharSequence localSync = Roaming.getLocalSyncNotificationSpan(viewHolder.itemView.getContext(), message, new NotificationClickableSpan(message));
                viewHolder.text.setText(localSync);
                break;
            default:
                // GroupUtil builds the notice text. When the "click" word appears after index 0 it
                // becomes a link. Empty text hides the whole row. Visibility is set back to
                // VISIBLE in the other branches because a reused row may have been hidden before.
                CharSequence text = GroupUtil.getNotice(context, message);
                String click = context.getString(com.drarezo.mobile.sdk.R.string.mc_chat_click);
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                int offset = text.toString().indexOf(click);
                if (offset > 0) {
                    ClickableSpan clickableSpan = new NotificationClickableSpan(message);
                    builder.setSpan(clickableSpan, offset, offset + click.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                    viewHolder.text.setText(builder);
                } else if (TextUtils.isEmpty(text)) {
                    viewHolder.itemView.setVisibility(View.GONE);
                } else {
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                    viewHolder.text.setText(text);
                }
        }
    }

    private void onBindNewGroupBulletinHolder(V5ChatCellHolder viewHolder, IMMessage message, int position) {
        final ElementGroupBulletin bodyElement = (ElementGroupBulletin) message.getBodyElement();
        if (bodyElement != null) {
            String bodyContent = bodyElement.getContent();
            // Content longer than 300 characters is cut to its first 300 and "..." is added, so a
            // 450-character bulletin shows 303 characters. Null content stays null.
            String text = bodyContent != null
                    && bodyContent.length() > 300 ? bodyElement.getContent().substring(0, 300) + "..." : bodyContent;
            viewHolder.asGroupBulletinHolder().text.setText(text);
        } else {
            viewHolder.asGroupBulletinHolder().text.setText(message.getBody());
        }
    }

    private void onBindGroupBulletinHolder(V5ChatGroupBulletinHolder viewHolder, IMMessage message, int position) {
        showDateView(viewHolder.datetime, message, position);
        // A chat or MiXin-chat message with the bulletin subtype is drawn as an admin bulletin.
        // Every other message reaching this holder is drawn as a console bulletin.
        if ((message.getMessageType() == MessageType.MESSAGE_CHAT || message.getMessageType() == MessageType.MESSAGE_MIXIN_CHAT)
                && message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_BULLETIN) {
            //来自群管理员APP发布
            renderAdminBulletin(viewHolder, message);
        } else {
            renderConsoleBulletin(viewHolder, message);
        }
    }

    private void renderAdminBulletin(V5ChatGroupBulletinHolder viewHolder, final IMMessage message) {
        viewHolder.text.setText(message.getBody());
        viewHolder.from.setText(String.format(viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.mc_chat_bulletin_from), message.getFName()));
        // The roaming check runs first, and the line after it hides the read state for bulletins
        // not sent by this user.
        if (!env.isRoaming()) {
            refreshReadStatus(message, viewHolder.messageReadState);
        } else {
            viewHolder.messageReadState.setVisibility(View.GONE);
        }
        //只有自己发送的群公告才带已阅读未阅读的状态
        if (!message.isSender()) {
            viewHolder.messageReadState.setVisibility(View.GONE);
        }
    }

    private void renderConsoleBulletin(V5ChatGroupBulletinHolder viewHolder, final IMMessage message) {
        // The element is parsed on demand like the red-packet path. The lines below assume parsing
        // succeeded.
        ElementGroupBulletin element = (ElementGroupBulletin) message.getBodyElement();
        if (element == null) {
            ImMessageFileHelper.serial(message);
            element = (ElementGroupBulletin) message.getBodyElement();
        }
        viewHolder.text.setText(element.getContent());
        // When isFromImConsole accepts the element's account, the "from" line shows the console
        // label instead of the sender's name.
        if (message.isFromImConsole(element.getAccount())) {
            viewHolder.from.setText(String.format(viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.mc_chat_bulletin_from), viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.mc_chat_bulletin_from_console)));
        } else {
            viewHolder.from.setText(String.format(viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.mc_chat_bulletin_from), message.getFName()));
        }
    }

    private void onBindTextHolder(final V5ChatCellHolder viewHolder, final IMMessage message, final int position) {
        TextView textView = viewHolder.asTextHolder().text;
        textView.setClickable(true);
        // Hidden non-trace text shows a placeholder string and returns before any listener or
        // preview is attached.
        if (NonTraceManagerKt.needHide(message)) {
            textView.setText(com.drarezo.mobile.sdk.R.string.p_session_non_trace_txt_placeholder);
            return;
        }
        String content = ChatMessageHelper.getCommonText(viewHolder.itemView.getContext(), message);
        textView.setText(content);
        // Long-pressing the text is forwarded to the bubble so both go through the same menu path.
        textView.setOnLongClickListener(v -> viewHolder.bubbleLayout.performLongClick());
        // A double tap calls onBubbleDoubleClick, which requires the click listener to be set. The
        // same listener is attached to the bubble and to the text so a double tap on either one is
        // caught.
        GestureListener gestureListener = new GestureListener(viewHolder.bubbleLayout.getContext()) {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mOnChatItemClickListener.onBubbleDoubleClick(viewHolder, message, position);
                return true;
            }
        };
        viewHolder.bubbleLayout.setOnTouchListener(gestureListener);
        textView.setOnTouchListener(gestureListener);

        viewHolder.asTextHolder().urlInfoView.bind(message);

        //最后一条可播放动画的文本表情消息, 仅首次记录标记
        if (position == getItemCount() - 1 && StickerAnimation.animatable(content)) {
            if (message.getLocalExtValue("isNeedToShowSvgaWhenSend") == null) {
                message.setLocalExtValue(new Pair<>("isNeedToShowSvgaWhenSend", "0"));
                Observable.fromCallable(() -> {
                            // The updated local ext is written on the io scheduler, and the result
                            // is not observed.
                            MessageManager.get().updateMsgLocalExt(message.getMid(), message.getMsgLocalExt());
                            return true;
                        }
                ).subscribeOn(Schedulers.io())
                        .subscribe();
            }
        }
        // The lazy group matches from "@" up to the first span_str, so each mention is coloured
        // separately instead of one run from the first "@" to the last terminator.
        String regex = "@(.*?)" + viewHolder.bubbleLayout.getContext().getString(com.drarezo.mobile.sdk.R.string.span_str);
        // Replaces the text set earlier with a version whose matching mentions are coloured. MiXin
        // messages use the raw body, and all others use the common text again.
        viewHolder.asTextHolder().text.setText(
                TranslateHelper.Companion.setRegexKeywordColor(viewHolder.bubbleLayout.getContext(), MiXinManagerKt.isMiXinMsg(message) ? message.getBody() : ChatMessageHelper.getCommonText(viewHolder.itemView.getContext(), message), regex, com.drarezo.mobile.sdk.R.color.p_app_tab_state)
        );
        viewHolder.asTextHolder().text.setOnLongClickListener(v -> viewHolder.bubbleLayout.performLongClick());
    }

    private void onBindRichTextHolder(final V5ChatCellHolder viewHolder, final IMMessage message, final int position) {
        // Renders first and then checks quoted recalls against the provider's lifecycle. The
        // partial NOTIFY_QUOTE_RECALL path repeats only the check.
        viewHolder.asRichTextHolder().richText.render(message);
        viewHolder.asRichTextHolder().richText.checkQuoteRecall(provider.getLifecycle(), false);
        viewHolder.asRichTextHolder().richText.setLongClickable(false);
        // Rich-item clicks are turned into selection toggles in edit mode. Otherwise they report
        // the index of the item inside the rich text, not the adapter position.
        viewHolder.asRichTextHolder().richText.setOnRichItemClickListener((view, richItemIndex) -> {
            if (editMode) {
                viewHolder.itemView.performClick();
            } else if (mOnChatItemClickListener != null) {
                mOnChatItemClickListener.onRichTextClick(view, message, richItemIndex);
            }
        });
        viewHolder.asRichTextHolder().richText.setOnLongClickListener(v -> {
            if (editMode) {
                return false;
            }
            if (mOnChatItemClickListener != null) {
                final int pos = viewHolder.getAdapterPosition();
                final IMMessage pMsg = getItem(pos);
                return mOnChatItemClickListener.onBubbleLongClick(viewHolder, pMsg, pos);
            }
            return false;
        });
    }

    private void onBindImageHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        // The size is cached on the message by getImageSizeInfo. The image and its loading overlay
        // are resized to it so the row height is set before the image arrives.
        final ImageSizeInfo imageSizeInfo = getImageSizeInfo(viewHolder.itemView.getContext(), message);
        resizeImageView(viewHolder.asImageHolder().image, imageSizeInfo);
        resizeImageView(viewHolder.asImageHolder().loading, imageSizeInfo);
        setImageTransitionName(viewHolder, message);
        viewHolder.asImageHolder().image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Hidden non-trace images and unread MiXin images show a fixed background. The countdown
        // layer appears only when both computed sides are over 120 px, and the method returns
        // before any load starts.
        if (NonTraceManagerKt.needHide(message) || MiXinManagerKt.needRead(message)) {
            viewHolder.asImageHolder().image.setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), com.drarezo.mobile.sdk.R.drawable.p_session_mixin_image_background));
            //只有当图片的高度和宽度大于120像素的时候才显示倒计时背景
            if (imageSizeInfo.width > 120 && imageSizeInfo.height > 120) {
                viewHolder.asImageHolder().miXinLay.setVisibility(View.VISIBLE);
            }
            return;
        }
        viewHolder.asImageHolder().miXinLay.setVisibility(View.GONE);
        // For outgoing images, a progress strictly between 0 and 1 shows the overlay. Incoming
        // images show the loading state until the Glide listener hides it.
        if (message.isSender()) {
            if (message.getProcess() > 0f && message.getProcess() < 1f) {
                viewHolder.asImageHolder().showProgress(message.getProcess());
            } else {
                viewHolder.asImageHolder().hideLoading();
            }
        } else {
            viewHolder.tipsIcon.setVisibility(View.GONE);
            viewHolder.asImageHolder().showLoading();
        }
        // The IM URI for the message carries a thum query parameter, and IMUriLoader.MSG passes
        // the message itself to the loader. override makes Glide decode at the size computed
        // above.
        GlideApp.with(viewHolder.itemView.getContext())
                .load(McUri.toImUri(message).appendQueryParameter("thum", "5").build())
                .apply(new RequestOptions().set(IMUriLoader.MSG, message))
                .placeholder(GlideUtil.getImagePlaceholderDrawable(viewHolder.itemView.getContext()))
                .error(GlideUtil.getImageErrorDrawable(viewHolder.itemView.getContext()))
                .override(imageSizeInfo.width, imageSizeInfo.height)
                .centerCrop()
                .listener(new ImImageRequestListener<Drawable>(viewHolder.asImageHolder().image, com.drarezo.mobile.sdk.R.string.p_session_file_expire_tips, com.drarezo.mobile.sdk.R.string.p_session_file_bucket_error_tips) {
                    // File errors show the failed icon only for messages already marked as sent
                    // successfully. The parent listener then handles the error tips.
                    @Override
                    public boolean onFileError(int errorCode, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (message.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS) {
                            viewHolder.tipsIcon.setImageResource(com.drarezo.mobile.sdk.R.drawable.p_session_ic_send_failed);
                            viewHolder.tipsIcon.setVisibility(View.VISIBLE);
                        }
                        return super.onFileError(errorCode, model, target, isFirstResource);
                    }

                    // The loading overlay is cleared only for successfully sent messages. For
                    // incoming messages a failed load shows the failed icon in the tips slot.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (message.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS) {
                            viewHolder.asImageHolder().hideLoading();
                        }
                        if (!message.isSender()) {
                            viewHolder.tipsIcon.setImageResource(com.drarezo.mobile.sdk.R.drawable.p_session_ic_send_failed);
                            viewHolder.tipsIcon.setVisibility(View.VISIBLE);
                        }
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }

                    // A successful load clears the overlay and the tips icon, again only for
                    // successfully sent messages.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (message.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS) {
                            viewHolder.asImageHolder().hideLoading();
                            viewHolder.tipsIcon.setVisibility(View.GONE);
                        }
                        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                })
                .into(viewHolder.asImageHolder().image);
    }

    private void setImageTransitionName(V5ChatCellHolder viewHolder, IMMessage message) {
        // The transition name joins the mid with the file id. It is also stored as the image's
        // default tag, and the file id is stored under task_id, so a shared-element transition can
        // find this view from either value.
        String messageId = ImMessageFileHelper.id(message);
        String transitionName = viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_recycler_image_transition_name, message.getMid(), messageId);
        ViewCompat.setTransitionName(viewHolder.asImageHolder().image, transitionName);
        viewHolder.asImageHolder().image.setTag(transitionName);
        viewHolder.asImageHolder().image.setTag(com.drarezo.mobile.sdk.R.id.task_id, messageId);
    }

    private void onBindAudioHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        final IMElementFile fileElement = ImMessageFileHelper.elementFile(message);
        // Duration and transcript come from the file element. The view stays disabled until a file
        // is available, and the listener below sets the file path once the file is ready.
        viewHolder.asAudioHolder().audioView.setDuration(fileElement.getDuration());
        viewHolder.asAudioHolder().audioView.setEnabled(false);
        viewHolder.asAudioHolder().audioView.setAudioText(fileElement.text);
        GlideApp.with(viewHolder.itemView)
                .asFile()
                .load(McUri.toImUri(message).build())
                .apply(new RequestOptions().set(IMUriLoader.MSG, message))
                .listener(new ImUriRequestListener<File>() {
                    // Every callback returns true, which in Glide stops the result from reaching
                    // FileTarget. The listener updates the audio view directly.
                    @Override
                    public boolean onExpire(Object model, Target<File> target, boolean isFirstResource) {
                        viewHolder.asAudioHolder().audioView.setDescriptionTextColor(Color.BLACK);
                        viewHolder.asAudioHolder().audioView.setErrorState(FileState.ERROR_EXPIRE);
                        return true;
                    }

                    @Override
                    public boolean onBucketIdError(Object model, Target<File> target, boolean isFirstResource) {
                        viewHolder.asAudioHolder().audioView.setDescriptionTextColor(Color.BLACK);
                        viewHolder.asAudioHolder().audioView.setErrorState(FileState.ERROR_BUCKET);
                        return true;
                    }

                    @Override
                    public boolean onFileError(int errorCode, Object model, Target<File> target, boolean isFirstResource) {
                        viewHolder.asAudioHolder().audioView.setErrorState(FileState.ERROR);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File audioFile, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        viewHolder.asAudioHolder().audioView.setErrorState(FileState.DONE);
                        viewHolder.asAudioHolder().audioView.setFilePath(audioFile.getAbsolutePath());
                        // If this file is already playing, the audio listener is attached again so
                        // the recycled row shows the playback.
                        if (viewHolder.asAudioHolder().audioView.isAudioPlaying(audioFile.getAbsolutePath())) {
                            viewHolder.asAudioHolder().audioView.bindAudioListener();
                        }
                        return true;
                    }
                })
                .into(new FileTarget(viewHolder.asAudioHolder().audioView));
    }

    private void onBindStickerHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        // Stickers are drawn without the bubble shape.
        viewHolder.bubbleLayout.setDisableShape(true);
        final Sticker sticker = Sticker.parseFromJson(message.getBody());
        DisplayMetrics dm = viewHolder.asStickerHolder().image.getContext().getApplicationContext().getResources().getDisplayMetrics();
        int padding = 40;
        // Padding 40 and max 136 are passed without dp conversion. The result is scaled by
        // widthPixels / 360, so on a 1080-pixel-wide screen both sides are multiplied by 3.
        ImageSizeInfo maxSizeInfo = getImageSizeInfo(viewHolder.itemView.getContext(), message, padding, 136, dm.widthPixels * 1f / 360);
        resizeImageView(viewHolder.asStickerHolder().image, maxSizeInfo);
        // The load is skipped only when a sticker is already tagged on the message and the message
        // is a MiXin message. Every other bind loads again with disk and memory caching turned
        // off. The signature from id and update time separates versions of the same sticker.
        if ((message.getTag(com.drarezo.mobile.sdk.R.id.sticker_image) == null || !MiXinManagerKt.isMiXinMsg(message))) {
            Glide.with(viewHolder.asStickerHolder().image.getContext())
                    .load(sticker)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .signature(new StickerSignature(viewHolder.asStickerHolder().image.getContext(), sticker.getId(), sticker.getUpdateTime()))
                    .apply(new RequestOptions()
                            .placeholder(com.drarezo.mobile.sdk.R.drawable.sticker_ic_loading)
                            .error(com.drarezo.mobile.sdk.R.drawable.sticker_ic_loading_failed))
                    .into(viewHolder.asStickerHolder().image);
        }
        // Tagged after the load so the check above sees it on the next bind.
        message.setTag(com.drarezo.mobile.sdk.R.id.sticker_image, sticker);
    }

    private void onBindRedPackHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        ElementLuckyMoney elementLuckyMoney = (ElementLuckyMoney) message.getBodyElement();
        if (elementLuckyMoney == null) {
            ImMessageFileHelper.serial(message);
            elementLuckyMoney = (ElementLuckyMoney) message.getBodyElement();
        }
        boolean isDirect = elementLuckyMoney.getLmType() == LMType.Direct.getType();
        int state = elementLuckyMoney.getState();
        // Expired, received and nothing-left packets count as done and are drawn at 60 % alpha.
        boolean done = (state == LMState.Expired.getState() || state == LMState.Received.getState() || state == LMState.Nothing.getState());
        viewHolder.asRedPackHolder().layout.setAlpha(done ? .6f : 1.0f);
        String packetMessage = elementLuckyMoney.getMessage();
        // Messages longer than 10 characters are cut to their first 10 and "..." is added.
        viewHolder.asRedPackHolder().title.setText(packetMessage != null && packetMessage.length() > 10 ? packetMessage.substring(0, 10) + "..." : packetMessage);
        // Directional and done packets show the type label with different text. A packet that is
        // neither hides it. A directional packet that is done shows "directional | state".
        viewHolder.asRedPackHolder().type.setVisibility(isDirect || done ? View.VISIBLE : View.GONE);
        Context context = viewHolder.asRedPackHolder().type.getContext();
        if (isDirect && !done) {
            viewHolder.asRedPackHolder().type.setText(context.getString(com.drarezo.mobile.sdk.R.string.lm_directional));
        }
        if (!isDirect && done) {
            // getLmStateName returns a string resource id here, the same value the next branch
            // passes to getString.
            viewHolder.asRedPackHolder().type.setText(LMState.getLmStateName(state));
        }
        if (isDirect && done) {
            String type = context.getString(com.drarezo.mobile.sdk.R.string.lm_directional);
            String stateName = context.getString(LMState.getLmStateName(state));
            viewHolder.asRedPackHolder().type.setText(type + " | " + stateName);
        }
        Glide.with(viewHolder.asRedPackHolder().image)
                .load(elementLuckyMoney.getBubbleUrl())
                .placeholder(com.drarezo.mobile.sdk.R.drawable.p_session_bg_chat_red_pack)
                .error(com.drarezo.mobile.sdk.R.drawable.p_session_bg_chat_red_pack)
                .into(viewHolder.asRedPackHolder().image);
    }

    private void onBindLocationHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        ElementLocation location = (ElementLocation) message.getBodyElement();
        if (location != null) {
            // The coordinates are joined as "longitude,latitude" and used both as the map centre
            // and as the marker position in a static map image URL. The key comes from
            // BuildConfigHelper with a fallback value.
            String locationArgs = location.getLongitude() + "," + location.getLatitude();
            String gaoDeKey = BuildConfigHelper.string("gaode_key_web", "YOUR_GAODE_WEB_KEY");
            String url = String.format("http://restapi.amap.com/v3/staticmap?key=%s&location=%s&zoom=15&markers=small,0xFF0000,A:%s", gaoDeKey, locationArgs, locationArgs);
            StringUtils.setTextViewSpannableEllipsizeEnd(viewHolder.asLocationHolder().address);
            viewHolder.asLocationHolder().address.setText(location.getDesc());
            viewHolder.asLocationHolder().tipsGroup.setVisibility(View.VISIBLE);
            viewHolder.asLocationHolder().tip.setText(com.drarezo.mobile.sdk.R.string.p_session_location_loading);
            GlideApp.with(viewHolder.itemView)
                    .load(url)
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide apply its normal failure handling to the
                            // map view, while the tip text switches to the failure message.
                            viewHolder.asLocationHolder().tip.setText(com.drarezo.mobile.sdk.R.string.p_session_location_load_failed);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            //非浅色主题时加深遮罩颜色, 可以让文字颜色更清晰
                            if (!ResUtils.getAttrBoolValue(viewHolder.itemView.getContext(), com.drarezo.mobile.sdk.R.attr.isLightTheme)) {
                                resource.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_ATOP));
                                viewHolder.asLocationHolder().map.setImageDrawable(resource);
                            }
                            viewHolder.asLocationHolder().tipsGroup.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(viewHolder.asLocationHolder().map);
        }
    }


    private void onBindFileHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
        viewHolder.asFileHolder().name.setText(elementFile.fName);
        // The ellipsize setup is applied after the text is set. rebindTextForEllipsize repeats
        // both steps when edit mode changes the row width.
        StringUtils.setTextViewSpannableEllipsizeEnd(viewHolder.asFileHolder().name);
        String fileSuffix = FileUtils.getFileExtension(elementFile.fName);
        viewHolder.asFileHolder().icon.setImageResource(FileUtil.getFileIcon(fileSuffix));
        viewHolder.asFileHolder().size.setText(FileUtils.byte2FitMemorySize(elementFile.fSize));
        // The label shows the view action when TransferQuery reports the file as ready, and the
        // not-downloaded text otherwise.
        if (TransferQuery.isOk(message)) {
            viewHolder.asFileHolder().state.setText(com.drarezo.mobile.sdk.R.string.p_session_action_view);
        } else {
            viewHolder.asFileHolder().state.setText(com.drarezo.mobile.sdk.R.string.no_download);
        }
        viewHolder.asFileHolder().mcRightButton.setVisibility(View.GONE);
        viewHolder.asFileHolder().state.setVisibility(View.VISIBLE);
        // Tapping the file body calls onFileRightClick, which requires the click listener to be
        // set.
        viewHolder.asFileHolder().getView().setOnClickListener(v -> mOnChatItemClickListener.onFileRightClick(message));
    }

    private void onBindOnLineWpsHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        ElementOnlineWps elementOnlineWps = (ElementOnlineWps) message.getBodyElement();
        String fName = elementOnlineWps.getFileName();
        viewHolder.asOnLineWpsHolder().name.setText(fName);
        StringUtils.setTextViewSpannableEllipsizeEnd(viewHolder.asOnLineWpsHolder().name);
        String fileSuffix = FileUtils.getFileExtension(elementOnlineWps.getFileName());
        viewHolder.asOnLineWpsHolder().icon.setImageResource(FileUtil.getFileIcon(fileSuffix));
        // getFileSize and getCreateTime are unboxed with longValue, so the element must carry both
        // values.
        viewHolder.asOnLineWpsHolder().size.setText(FileUtils.byte2FitMemorySize(elementOnlineWps.getFileSize().longValue()));
        viewHolder.asOnLineWpsHolder().initiatorName.setText(elementOnlineWps.fName);
        viewHolder.asOnLineWpsHolder().initiatorTime.setText(TimeUtil.formatDateYMD(elementOnlineWps.getCreateTime().longValue()));
        // Both buttons first check OnLineWpsHelper.suit(). If it fails they show the unsupported
        // toast instead of calling the listener.
        viewHolder.asOnLineWpsHolder().mcLeftButton.setOnClickListener(v -> {
            if (OnLineWpsHelper.Companion.suit()) {
                mOnChatItemClickListener.onOnLineWpsLeftClick(message, elementOnlineWps.fileWpsId);
            } else {
                ToastUtils.showShort(viewHolder.itemView.getContext(), viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.no_support_online_wps));
            }
        });
        viewHolder.asOnLineWpsHolder().mcRightButton.setOnClickListener(v -> {
            if (OnLineWpsHelper.Companion.suit()) {
                mOnChatItemClickListener.onOnLineWpsRightClick(message, elementOnlineWps.fileWpsId);
            } else {
                ToastUtils.showShort(viewHolder.itemView.getContext(), viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.no_support_online_wps));
            }
        });
    }

    private void onBindShareHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        ElementShareInfo shareInfo = (ElementShareInfo) message.getBodyElement();
        if (shareInfo != null) {
            // The share thumbnail goes through the profile transform with a link icon as
            // placeholder. Nothing is set when the body does not parse as share info.
            GlideApp.with(viewHolder.itemView)
                    .load(shareInfo.getImageUrl())
                    .placeholder(com.drarezo.mobile.sdk.R.drawable.mc_ic_link)
                    .transform(GlideUtil.createProfileTransform(viewHolder.itemView.getContext()))
                    .into(viewHolder.asShareHolder().icon);
            viewHolder.asShareHolder().title.setText(shareInfo.getTitle());
            viewHolder.asShareHolder().description.setText(shareInfo.getSubTitle());
        }
    }

    private void onBindAudioCallHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        try {
            // The body is parsed as JSON. operation picks the text and roomType picks the icon: 1
            // gives the video icon and any other value the audio icon. Any parse or view error is
            // caught and logged.
            JSONObject jsonObject = new JSONObject(message.getBody());
            String content = jsonObject.optString("operation");
            int avType = jsonObject.optInt("roomType");
            if (TextUtils.equals(content, "REFUSE") || TextUtils.equals(content, "HANGUP") || TextUtils.equals(content, "BUSY")) {
                String result;
                switch (content) {
                    case "REFUSE":
                        String left = viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_av_refuse_left);
                        String right = viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_av_refuse_right);
                        // REFUSE picks the right-side wording for outgoing messages and the
                        // left-side wording for incoming ones.
                        result = message.isSender() ? right : left;
                        viewHolder.asAudioCallHolder().text.setText(result);
                        break;
                    case "HANGUP": {
                        // HANGUP puts the callDuration string from the body into the end-of-call
                        // template.
                        String duration = jsonObject.optString("callDuration");
                        result = viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_av_end);
                        result = String.format(result, duration);
                        viewHolder.asAudioCallHolder().text.setText(result);
                        break;
                    }
                    case "BUSY":
                        result = viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_av_busy);
                        viewHolder.asAudioCallHolder().text.setText(result);
                        break;
                }
                // View type -113 puts the icon on the right and uses MucSdk's own uid and app key
                // for the avatar, with a click going to onMineAvatarClick. View type 113 puts it
                // on the left and uses env's uid and target app key, with a click going to
                // onOppositeAvatarClick. Edit mode turns both clicks into selection toggles.
                switch (viewHolder.getItemViewType()) {
                    case -113:
                        viewHolder.asAudioCallHolder().text.setCompoundDrawablesWithIntrinsicBounds(0, 0, avType == 1 ? com.drarezo.mobile.sdk.R.drawable.ic_av_chat_message_video : com.drarezo.mobile.sdk.R.drawable.ic_av_chat_message_audio, 0);
                        GlideUtil.createContactHead(viewHolder.avatar, MucSdk.uid(), MucSdk.appKey());
                        viewHolder.avatar.setOnClickListener(v -> {
                            if (editMode) {
                                viewHolder.itemView.performClick();
                            } else if (mOnChatItemClickListener != null) {
                                mOnChatItemClickListener.onMineAvatarClick();
                            }
                        });
                        break;
                    case 113:
                        viewHolder.asAudioCallHolder().text.setCompoundDrawablesWithIntrinsicBounds(avType == 1 ? com.drarezo.mobile.sdk.R.drawable.ic_av_chat_message_video : com.drarezo.mobile.sdk.R.drawable.ic_av_chat_message_audio, 0, 0, 0);
                        GlideUtil.createContactHead(viewHolder.avatar, env.getUid(), env.getToAppkey());
                        viewHolder.avatar.setOnClickListener(v -> {
                            if (editMode) {
                                viewHolder.itemView.performClick();
                            } else if (mOnChatItemClickListener != null) {
                                mOnChatItemClickListener.onOppositeAvatarClick();
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else if (TextUtils.equals(content, "CANCEL") || TextUtils.equals(content, "NOTACCEPT")) {
                switch (viewHolder.getItemViewType()) {
                    case -113:
                        viewHolder.asAudioCallHolder().text.setCompoundDrawablesWithIntrinsicBounds(0, 0, avType == 1 ? com.drarezo.mobile.sdk.R.drawable.ic_av_chat_message_video : com.drarezo.mobile.sdk.R.drawable.ic_av_chat_message_audio, 0);
                        GlideUtil.createContactHead(viewHolder.avatar, MucSdk.uid(), MucSdk.appKey());
                        viewHolder.avatar.setOnClickListener(v -> {
                            if (editMode) {
                                viewHolder.itemView.performClick();
                            } else if (mOnChatItemClickListener != null) {
                                mOnChatItemClickListener.onMineAvatarClick();
                            }
                        });
                        break;
                    case 113:
                        viewHolder.asAudioCallHolder().text.setCompoundDrawablesWithIntrinsicBounds(avType == 1 ? com.drarezo.mobile.sdk.R.drawable.ic_av_chat_message_video : com.drarezo.mobile.sdk.R.drawable.ic_av_chat_message_audio, 0, 0, 0);
                        GlideUtil.createContactHead(viewHolder.avatar, env.getUid(), env.getToAppkey());
                        viewHolder.avatar.setOnClickListener(v -> {
                            if (editMode) {
                                viewHolder.itemView.performClick();
                            } else if (mOnChatItemClickListener != null) {
                                mOnChatItemClickListener.onOppositeAvatarClick();
                            }
                        });
                        break;
                    default:
                        break;
                }

                if (TextUtils.equals(content, "START")) {
                    MLog.d("av chat start");
                } else if (TextUtils.equals(content, "ACCEPT")) {
                    MLog.d("av chat accept");
                } else if (TextUtils.equals(content, "TRANSFORM")) {
                    MLog.d("av chat transform");
                } else if (TextUtils.equals(content, "CANCEL")) {
                    String left = viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_av_cancel_left);
                    String right = viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_av_cancel_right);
                    String str = message.isSender() ? right : left;
                    viewHolder.asAudioCallHolder().text.setText(str);
                } else if (TextUtils.equals(content, "NOTACCEPT")) {
                    String result = viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_av_not_pick_up);
                    viewHolder.asAudioCallHolder().text.setText(result);
                }
            }
            // Taps on the call text are passed on to the bubble's click handling.
            viewHolder.asAudioCallHolder().text.setOnClickListener(v -> viewHolder.bubbleLayout.performClick());
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    private void onBindVideoHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        Context context = viewHolder.itemView.getContext();
        // Videos use an 80 dp padding with the same 136 dp cap, but the size cached on the message
        // by an earlier call wins over these arguments.
        ImageSizeInfo sizeInfo = getImageSizeInfo(viewHolder.itemView.getContext(), message, SizeUtils.dp2px(context, 80), SizeUtils.dp2px(context, 136));
        resizeImageView(viewHolder.asVideoHolder().videoView, sizeInfo);
        viewHolder.asVideoHolder().videoView.setMessage(message);
    }


    private void onBindUnknownHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        viewHolder.asUnknownHolder().text.setText(com.drarezo.mobile.sdk.R.string.mc_chat_unknown_type);
        // The text colour follows the side: white for outgoing and black for incoming.
        viewHolder.asUnknownHolder().text.setTextColor(message.isSender() ? Color.WHITE : Color.BLACK);
    }

    private void onBindOnlineFileHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        viewHolder.asOnlineFileHolder().text.setText(com.drarezo.mobile.sdk.R.string.p_session_online_file_type);
    }

    private void onBindMergeHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        // The row's tag holds the last bound message. A holder already showing an equal message
        // skips the rebuild.
        boolean isClean = viewHolder.itemView.getTag() == null || !viewHolder.itemView.getTag().equals(message);
        //标记与当前消息不同时才重新绑定数据
        ElementMergeMsg mergeMessage = (ElementMergeMsg) message.getBodyElement();
        if (isClean && mergeMessage != null) {
            int size = mergeMessage.size();
            for (int i = 0; i < 3; i++) {
                if (i >= size) {
                    viewHolder.asMergeHolder().getChild(i).setVisibility(View.GONE);
                } else {
                    TextView view = viewHolder.asMergeHolder().getChild(i);
                    view.setVisibility(View.VISIBLE);
                    view.setTextColor(view.getResources().getColor(com.drarezo.mobile.sdk.R.color.mc_actionbarTitleColor));
                    final IMMessage childMessage = mergeMessage.get(i);
                    view.setText(childMessage.getFName());
                    view.append(":");
                    view.append(ChatMessageHelper.getCommonText(viewHolder.itemView.getContext(), childMessage));
                }
            }
            viewHolder.itemView.setTag(message);//打标
        }
    }

    /**
     * A tap on the online-edit button of a single shared net disk file
     * (V5ChatAdapterNetDiskClickListener).
     */
    void onNetDiskEditClick(JsonArray shareFiles, JsonElement bodyElement, String uType, V5ChatCellHolder viewHolder, View v) {
        JsonObject fileInfo = shareFiles.get(0).getAsJsonObject();
        long fileSize = GsonHelper.getLong(fileInfo, "filesize");
        // The limit is configured in MB and turned into bytes, so a limit of
        // 20 gives 20971520. Files at or above it show the oversize toast
        // instead of calling onNetDiskLeftClick.
        long sizeLimit = com.drarezo.util.BuildConfigHelper.onLineEditFileSizeLimit() * 1024L * 1024L;
        if (fileSize < sizeLimit) {
            mOnChatItemClickListener.onNetDiskLeftClick(GsonHelper.getString(bodyElement.getAsJsonObject(), "sharelink"),
                    GsonHelper.getString(bodyElement.getAsJsonObject(), "code"), Integer.parseInt(uType), fileInfo);
        } else {
            ToastUtils.showShort(viewHolder.itemView.getContext(),
                    env.getContext().getString(com.drarezo.mobile.sdk.R.string.mc_online_file_oversize,
                            "" + com.drarezo.util.BuildConfigHelper.onLineEditFileSizeLimit()));
        }
        // 在线编辑埋点
        String fileType = "";
        // The extension is mapped to the label used in the trace report.
        // Extensions not listed leave fileType empty.
        switch (FileUtils.getFileExtension(GsonHelper.getString(fileInfo, "filename"))) {
            case "doc":
            case "docx":
                fileType = "word";
                break;
            case "pdf":
                fileType = "pdf";
                break;
            case "png":
                fileType = "图片";
                break;
            case "ppt":
            case "pptx":
                fileType = "ppt";
                break;
            case "xlsx":
                fileType = "excel";
                break;
            default:
                break;
        }
        // The trace event is reported for every tap on the edit button,
        // including taps that only show the oversize toast.
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "消息");
        bundle.putString("module_name2", "消息操作菜单");
        bundle.putString("page_name", "消息");
        bundle.putString("page_eng_name", "page_message");
        bundle.putString("element_id", "click_button_onlineedit");
        bundle.putString("element_content", "文件_在线编辑");
        bundle.putString("object_type", "file_type");
        bundle.putString("object_name", fileType);
        bundle.putString("ext_info", env.isGroupChat() ? "群聊" : "单聊");
        bundle.putString("unique_id", "10000170");
        TraceReport.report("user_behavior_event", bundle);
    }

    private void onBindNetDiskHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        V5ChatCellHolder.NetDiskHolder netDiskHolder = viewHolder.asNetDiskHolder();
        final JsonElement bodyElement = (JsonElement) message.getBodyElement();
        // Rows whose body lacks a title are left as they are. The title is split on commas, and up
        // to three names are shown one per line.
        if (bodyElement != null && GsonHelper.getString(bodyElement.getAsJsonObject(), "title") != null) {
            String[] titles = GsonHelper.getString(bodyElement.getAsJsonObject(), "title").split(",");
            final String uType = GsonHelper.getString(bodyElement.getAsJsonObject(), "uType");
            final JsonArray shareFiles = GsonHelper.getJsonArray(bodyElement.getAsJsonObject(), "shareFilesInfo");
            String title = null;
            // With more than three names, the header shows the total count: "a,b,c,d" shows a, b
            // and c on separate lines with a header built from 4.
            if (titles.length > 3) {
                title = titles[0] + "\n" + titles[1] + "\n" + titles[2];
                netDiskHolder.shareTitle.setText(viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.sd_personal_share_title_end, titles.length));
            } else if (titles.length > 2) {
                title = titles[0] + "\n" + titles[1] + "\n" + titles[2];
                netDiskHolder.shareTitle.setText(com.drarezo.mobile.sdk.R.string.chat_activity_disk);
            } else if (titles.length > 1) {
                title = titles[0] + "\n" + titles[1];
                netDiskHolder.shareTitle.setText(com.drarezo.mobile.sdk.R.string.chat_activity_disk);
            } else if (titles.length > 0) {
                title = titles[0];
                netDiskHolder.shareTitle.setText(com.drarezo.mobile.sdk.R.string.chat_activity_disk);
            }
            netDiskHolder.netDiskTitle.setText(title);
            // A uType of "4" switches the icon and the header to the group-share variant. A null
            // uType falls to the last branch, which only offers opening the share list.
            if (uType != null) {
                if (uType.equals("4")) {
                    netDiskHolder.shareIcon.setImageResource(com.drarezo.mobile.sdk.R.drawable.ic_net_disk_group_file);
                    netDiskHolder.shareTitle.setText(com.drarezo.mobile.sdk.R.string.chat_activity_group_share);
                } else {
                    netDiskHolder.shareIcon.setImageResource(com.drarezo.mobile.sdk.R.drawable.ic_net_disk_share_file);
                }
                // With several shared files, only the open button is kept and it reports the share
                // link.
                if (shareFiles.size() > 1) {
                    netDiskHolder.shareLeftButton.setVisibility(View.GONE);
                    netDiskHolder.centerView.setVisibility(View.GONE);
                    netDiskHolder.shareRightButton.setText(com.drarezo.mobile.sdk.R.string.sd_action_open);
                    netDiskHolder.shareRightButton.setOnClickListener(v -> mOnChatItemClickListener.onNetDiskRightClick(message,
                            GsonHelper.getString(bodyElement.getAsJsonObject(), "sharelink"), uType));
                } else {
                    // A single file whose name matches the online-edit pattern gets the edit
                    // button. Others hide both that button and the centre view.
                    if (ChatHelper.getSUPPORT_NET_DISK_ONLINE_PATTERN()
                            .matcher(GsonHelper.getString(shareFiles.get(0).getAsJsonObject(), "filename")).find()) {
                        netDiskHolder.shareLeftButton.setVisibility(View.VISIBLE);
                        netDiskHolder.centerView.setVisibility(View.VISIBLE);
                        netDiskHolder.shareLeftButton.setText(com.drarezo.mobile.sdk.R.string.mc_edit_online_file);
                        netDiskHolder.shareLeftButton.setOnClickListener(new V5ChatAdapterNetDiskClickListener(this, shareFiles, bodyElement, uType, viewHolder));
                    } else {
                        netDiskHolder.centerView.setVisibility(View.GONE);
                        netDiskHolder.shareLeftButton.setVisibility(View.GONE);
                    }
                    // The right button reads "preview" when the file name matches the preview
                    // pattern, and "open" otherwise.
                    if (ChatHelper.getNET_DISK_SUPPORT_PREVIEW()
                            .matcher(GsonHelper.getString(shareFiles.get(0).getAsJsonObject(), "filename")).find()) {
                        netDiskHolder.shareRightButton.setText(com.drarezo.mobile.sdk.R.string.mc_online_preview_file);
                    } else {
                        netDiskHolder.shareRightButton.setText(com.drarezo.mobile.sdk.R.string.sd_action_open);
                    }
                    netDiskHolder.shareRightButton.setOnClickListener(v -> {
                        mOnChatItemClickListener.onNetDiskRightClick(message,
                                GsonHelper.getString(bodyElement.getAsJsonObject(), "sharelink"), uType);
                        if (ChatHelper.getNET_DISK_SUPPORT_PREVIEW()
                                .matcher(GsonHelper.getString(shareFiles.get(0).getAsJsonObject(), "filename")).find()) {
                            FileUtils.getFileExtension(GsonHelper.getString(shareFiles.get(0).getAsJsonObject(),
                                    "filename")).hashCode();
                        }
                    });
                }
            } else {
                netDiskHolder.shareLeftButton.setVisibility(View.GONE);
                netDiskHolder.centerView.setVisibility(View.GONE);
                netDiskHolder.shareRightButton.setText(com.drarezo.mobile.sdk.R.string.sd_action_open);
                netDiskHolder.shareRightButton.setOnClickListener(v -> {
                    // Opening the share list casts env's context to BaseActivity, so this row
                    // works only inside such an activity.
                    NetDiskUtil.toNetDiskShareList((BaseActivity) env.getContext(),
                            GsonHelper.getString(bodyElement.getAsJsonObject(), "sharelink"));
                    if (ChatHelper.getNET_DISK_SUPPORT_PREVIEW()
                            .matcher(GsonHelper.getString(shareFiles.get(0).getAsJsonObject(), "filename")).find()) {
                        FileUtils.getFileExtension(GsonHelper.getString(shareFiles.get(0).getAsJsonObject(), "filename"))
                                .hashCode();
                    }
                });
            }
        }
    }

    private void onBindZoomVideoHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        JsonElement bodyElement = (JsonElement) message.getBodyElement();
        // A body without a mid, or with no body at all, shows the start state. Any mid shows the
        // end state.
        if (TextUtils.isEmpty(bodyElement == null ? null : GsonHelper.getString(bodyElement.getAsJsonObject(), "mid"))) {
            viewHolder.asZoomVideoHolder().setStart();
        } else {
            viewHolder.asZoomVideoHolder().setEnd();
        }
    }

    private void onBindZoomCardHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        viewHolder.asZoomCardHolder().render(message);
    }

    private void onBindCocoTaskHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        JsonElement bodyElement = (JsonElement) message.getBodyElement();
        if (bodyElement != null) {
            viewHolder.asCocoTaskHolder().title.setText(GsonHelper.getString(bodyElement.getAsJsonObject(), "title"));
            viewHolder.asCocoTaskHolder().summary.setText(GsonHelper.getString(bodyElement.getAsJsonObject(), "summary"));
        }
    }

    private void onBindCardHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        // The body element is passed to the card view as a raw List. Card clicks require the click
        // listener to be set.
        viewHolder.asCardHolder().msgCardView.render((List) message.getBodyElement(), message, message.getMid());
        viewHolder.asCardHolder().msgCardView
                .setOnCardClickListener(card -> mOnChatItemClickListener.onMsgCardClick(viewHolder.itemView, message, card));
    }

    private void onBindOnlineDocHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        ElementOnlineDoc onlineDoc = (ElementOnlineDoc) message.getBodyElement();
        if (onlineDoc != null) {
            viewHolder.asOnlineDocHolder().name.setText(onlineDoc.fName);
            String fileSuffix = FileUtils.getFileExtension(onlineDoc.fName);
            viewHolder.asOnlineDocHolder().icon.setImageResource(FileUtil.getFileIcon(fileSuffix));
            viewHolder.asOnlineDocHolder().description.setText(viewHolder.itemView.getContext()
                    .getString(com.drarezo.mobile.sdk.R.string.mc_create_online_file_format, onlineDoc.getFromName()));
        }
    }

    private void onBindVibrateHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        viewHolder.asVibrateHolder().bind(message.isSender());
        // 播放动画
        if (message.getIsLocalRead() == 0 || (message.isSender() && message.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SENDING)) {
            viewHolder.asVibrateHolder().play();
        }
    }

    private void onBindMissionCardHolder(final V5ChatCellHolder viewHolder, final IMMessage message, int position) {
        V5ChatCellHolder.MissionCardHolder missionCard = viewHolder.asMissionCardHolder();
        ElementMissionCard card = (ElementMissionCard) message.getBodyElement();
        // Type 0 loads the user asynchronously, tied to the activity's lifecycle, and then
        // resolves the avatar in getHeadInfoData. Type 1 reads the team while binding. Type 2
        // loads a service icon with centre-crop and rounded corners. Type 3 loads a module icon.
        // Other types set only the title.
        switch (card.getType()) {
            case 0:
                Context context = viewHolder.itemView.getContext();
                Organization.getInstance(context)
                        .getUser(OrgRequestHeaderBuilder.max().withOtherPosition(), card.getId(), card.getAppKey())
                        .subscribeOn(Schedulers.io())
                        .compose(((BaseActivity) env.getContext()).bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(organizationUser -> getHeadInfoData(organizationUser, missionCard.missionCardImg, context),
                                throwable -> MLog.e(throwable.getMessage()));

                missionCard.missionCardName.setText(context.getString(com.drarezo.mobile.sdk.R.string.p_session_mission_contact_card));
                missionCard.missionCardDesc.setVisibility(View.GONE);
                break;

            case 1:
                missionCard.missionCardName.setText(viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_mission_group_card));
                String format = viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_mission_card_share, card.getFromShareName());
                missionCard.missionCardDesc.setText(format);
                missionCard.missionCardDesc.setVisibility(View.VISIBLE);

                TeamInfo teamInfo = null;
                try {
                    // The team lookup runs inside bind. Any exception is logged, and a TeamInfo
                    // made from the card's own id and name is used instead.
                    teamInfo = GroupManager.get().getTeam(card.getId(), DataFetchType.LOCAL_REMOTE, true);
                } catch (Exception e) {
                    MLog.e(e.getMessage());
                }
                if (teamInfo == null) {
                    teamInfo = new TeamInfo();
                    teamInfo.setTeam_id(card.getId());
                    teamInfo.setName(card.getName());
                }
                GlideUtil.loadGroupHead(missionCard.missionCardImg, teamInfo);
                break;

            case 2:
                missionCard.missionCardName.setText(viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_mission_service_no_card));
                missionCard.missionCardDesc.setVisibility(View.GONE);
                Glide.with(env.getContext())
                        .load(card.getIcon())
                        .apply(new RequestOptions()
                                .placeholder(new ColorDrawable(Color.GRAY))
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(
                                        env.getContext().getResources().getDimensionPixelSize(com.branoro.serviceno.R.dimen.wrap_profile_rounded_corner_radius)))))
                        .into(missionCard.missionCardImg);
                break;
            case 3:
                missionCard.missionCardName.setText(viewHolder.itemView.getContext().getString(com.drarezo.mobile.sdk.R.string.p_session_mission_app_card));
                missionCard.missionCardDesc.setVisibility(View.GONE);
                GlideUtil.loadModuleIcon(missionCard.missionCardImg, card.getIcon());
                break;
            default:
                break;

        }
        // The title is set from the card's name for every type, including types the switch does
        // not handle.
        missionCard.missionCardTitle.setText(card.getName());
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past msgList are placeholders: the first is 200 when the left
        // placeholder is on, any other is -200.
        if (position >= msgList.size()) {
            //左侧追加占位条目id
            return showLeftPlaceholder && position == msgList.size() ? 200 : -200;
        }
        return ChatViewType.getItemViewType(msgList.get(position));
    }

    @Override
    public int getItemCount() {
        // Ten messages with both placeholders shown give 12 rows.
        return msgList.size() + (showLeftPlaceholder ? 1 : 0) + (showRightPlaceholder ? 1 : 0);
    }

    /**
     * Returns false when the key was already present, which is how add and batchAdd reject
     * duplicates. Local messages are keyed by their numeric id because they may not have a mid
     * yet.
     */
    private boolean addMid(IMMessage imMessage) {
        if (IMMessage.isLocalMsg(imMessage)) {
            return midSet.add(String.valueOf(imMessage.getId()));
        }
        return midSet.add(imMessage.getMid());
    }

    private boolean removeMid(IMMessage imMessage) {
        if (IMMessage.isLocalMsg(imMessage)) {
            return midSet.remove(String.valueOf(imMessage.getId()));
        }
        return midSet.remove(imMessage.getMid());
    }


    public void addAll(List<IMMessage> messageList) {
        addAll(-1, messageList);
    }

    /**
     * Removes invisible messages from the given list in place, so the caller's list is changed
     * too. The rest is inserted at position or appended when position is -1, with one range
     * notification. Unlike add, it does not check midSet first; the keys are only recorded
     * afterwards.
     */
    public void addAll(int position, List<IMMessage> messageList) {
        synchronized (updateLock) {
            int size = messageList.size();
            for (int i = 0; i < size; i++) {
                IMMessage msg = messageList.get(i);
                // Removing shifts later elements left, so i and size both go back by one. For [v1,
                // v0, v1], index 1 is removed and index 1 is checked again against the remaining
                // two.
                if (msg.getVisible() <= 0) {//消息不可见
                    messageList.remove(i);
                    i--;
                    size--;
                }
            }
            if (position > -1) {
                msgList.addAll(position, messageList);
                // Messages inserted before the attached range push it down. Inserting three rows
                // at the top moves lastBindPosition from 9 to 12.
                lastBindPosition += messageList.size();
            } else {
                position = msgList.size();
                msgList.addAll(messageList);
            }
            notifyItemRangeInserted(position, messageList.size());
            for (IMMessage message : messageList) {
                addMid(message);
            }
        }
    }

    /**
     * Appends a message at the end only when its key is new, so a message arriving twice appears
     * once.
     */
    public void add(IMMessage message) {
        synchronized (updateLock) {
            if (addMid(message)) {
                int pos = msgList.size();
                msgList.add(pos, message);
                notifyItemInserted(pos);
            }
        }
    }

    /**
     * The key is recorded at once, so contains reports the message before doBatchAdd runs and a
     * second batchAdd of it is dropped. This method does not take updateLock.
     */
    public V5ChatAdapter batchAdd(IMMessage message) {
        if (addMid(message)) {
            newMsgList.add(message);
        }
        return this;
    }

    /**
     * addAll runs while this lock is already held, which Java's reentrant monitors allow. Its
     * addMid calls find the keys already present and add nothing.
     */
    public void doBatchAdd() {
        synchronized (updateLock) {
            if (newMsgList.size() > 0) {
                addAll(newMsgList);
                newMsgList.clear();
            }
        }
    }

    public V5ChatAdapter batchUpdate(IMMessage message) {
        existMsgList.add(message);
        return this;
    }

    /**
     * With two or more staged messages, each one found replaces its equal in msgList and keeps the
     * old instance's isAtMe, and a single notifyDataSetChanged follows. With exactly one, update
     * gives a single-row notification. The staging list is cleared in every case.
     */
    public void doBatchUpdate() {
        synchronized (updateLock) {
            if (existMsgList.size() > 1) {
                for (IMMessage oldMsg : existMsgList) {
                    int i = msgList.indexOf(oldMsg);
                    if (i > -1) {
                        IMMessage oldData = msgList.set(i, oldMsg);
                        // 更新@状态
                        oldMsg.setIsAtMe(oldData.getIsAtMe());
                        if (selectedSet.contains(oldMsg)) {
                            // HashSet.add does not replace an equal element, so the old instance
                            // is removed first to make the set hold the new object.
                            selectedSet.remove(oldMsg);
                            selectedSet.add(oldMsg);
                        }
                    }
                }
                notifyDataSetChanged();
            } else if (existMsgList.size() > 0) {
                update(existMsgList.get(0));
            }
            existMsgList.clear();
        }
    }

    /**
     * Replaces an equal message in place, keeps the old instance's at-me flag, swaps the instance
     * in selectedSet the same way as above, and rebinds the whole row. Messages not in the list
     * are ignored.
     */
    public void update(IMMessage message) {
        synchronized (updateLock) {
            int i = msgList.indexOf(message);
            if (i > -1) {
                final IMMessage oldData = msgList.set(i, message);
                // 更新@状态
                message.setIsAtMe(oldData.getIsAtMe());
                if (selectedSet.contains(message)) {
                    selectedSet.remove(message);
                    selectedSet.add(message);
                }
                notifyItemChanged(i);
            }
        }
    }

    /**
     * The payload variant only swaps the instance and sends the flag. It neither carries over
     * isAtMe nor updates selectedSet.
     */
    public void update(IMMessage message, int payload) {
        synchronized (updateLock) {
            int i = msgList.indexOf(message);
            if (i > -1) {
                msgList.set(i, message);
                notifyItemChanged(i, payload);
            }
        }
    }

    public void delete(IMMessage message) {
        synchronized (updateLock) {
            int pos = msgList.indexOf(message);
            if (pos > -1) {
                msgList.remove(pos);
                // 因删除的消息会在更新页面时移除,所以下标要同步更新
                lastBindPosition = Math.max(0, lastBindPosition - 1);
                notifyItemRemoved(pos);
                removeMid(message);
                // Deleting the last remaining message also deletes its session and notifies
                // session listeners. Any failure there is printed and the deletion still stands.
                if (msgList.size() == 0) {
                    try {
                        SessionManager.get().delete(message.getSId());
                        SessionManager.get().notifyChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void delete(Collection<IMMessage> msgMid) {
        synchronized (updateLock) {
            int oldSize = msgList.size();
            for (IMMessage imMessage : msgMid) {
                // Each requested message removes only its last equal entry, searching from the
                // end. A single full notification follows instead of one removal per row.
                for (int i = msgList.size() - 1; i >= 0; i--) {
                    if (imMessage.equals(msgList.get(i))) {
                        msgList.remove(i);
                        removeMid(imMessage);
                        break;
                    }
                }
            }
            int newSize = msgList.size();
            // 因删除的消息会在更新页面时移除,所以下标要同步更新
            lastBindPosition = Math.max(0, lastBindPosition - (oldSize - newSize));
            notifyDataSetChanged();
        }
    }


    public void clear() {
        synchronized (updateLock) {
            msgList.clear();
            midSet.clear();
            existMsgList.clear();
            newMsgList.clear();
            // -1 means nothing has been attached yet. The next attached holder's position replaces
            // it through Math.max.
            lastBindPosition = -1;
            notifyDataSetChanged();
        }
    }


    public void updateSendStatus(IMMessage message) {
        update(message, UPDATE_SEND_STATUS);
    }

    public void updateReadStatus(IMMessage message) {
        update(message, UPDATE_READ_STATUS);
    }

    /**
     * @param readEndTime 已读截止时间(秒), 不晚于该时间的消息记为已读
     */
    public void updateReadStatus(String readId, String fApp, long readEndTime) {
        // Relies on ascending time order: messages are marked read from the start until the first
        // one whose timestamp in seconds is after readEndTime. With 100 s, 200 s and 300 s and a
        // readEndTime of 250, the first two are updated and rows 0–1 are notified. Dividing millis
        // by 1000 truncates, so 250999 ms counts as 250.
        int i = 0;
        for (; i < msgList.size(); i++) {
            IMMessage imMessage = msgList.get(i);
            if (imMessage.getMillisTimestamp() / 1000L > readEndTime) {
                break;
            }
            imMessage.addReadIds(readId, fApp);
        }
        notifyItemRangeChanged(0, i, UPDATE_READ_STATUS);
    }

    public void updateNickName(String uid, String nickName) {
        synchronized (updateLock) {
            for (IMMessage message : msgList) {
                // The sender id is compared without regard to case. Empty ids or names change
                // nothing, but every message row is still sent UPDATE_FNAME.
                if (!TextUtils.isEmpty(message.getFId())
                        && !TextUtils.isEmpty(uid)
                        && !TextUtils.isEmpty(nickName)
                        && message.getFId().equalsIgnoreCase(uid.toLowerCase())) {
                    message.setFName(nickName);
                }
            }
            notifyItemRangeChanged(0, msgList.size(), UPDATE_FNAME);
        }
    }


    public void updateProgress(IMMessage message) {
        update(message, UPDATE_PROGRESS);
    }


    public List<IMMessage> getMsgList() {
        return msgList;
    }


    public boolean contains(IMMessage message) {
        synchronized (updateLock) {
            // The id key is checked first. A non-local message still stored under its id has that
            // key replaced by its mid and counts as present. Otherwise the mid key decides, so a
            // message added while local is still found after the server assigns its mid.
            boolean result = midSet.contains(String.valueOf(message.getId()));
            if (IMMessage.isLocalMsg(message)) {
                return result;
            } else {
                if (result) {
                    midSet.remove(String.valueOf(message.getId()));
                    midSet.add(message.getMid());
                    return true;
                } else {
                    return (midSet.contains(message.getMid()));
                }
            }
        }
    }

    public void setEditMode(boolean flag) {
        if (flag) {
            // Selection is cleared when edit mode is switched on, so each session starts empty.
            // Switching it off keeps the set for the caller to read.
            selectedSet.clear();
        }
        this.editMode = flag;
        notifyItemRangeChanged(0, msgList.size(), UPDATE_CHECK);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void addSelectedMsg(IMMessage message) {
        // Uses the timestamp binary search, so the list must be in ascending time order. A message
        // that is not found changes nothing.
        int pos = findItemPosition(message);
        if (pos > -1) {
            selectedSet.add(message);
            notifyItemChanged(pos, NOTIFY_CHECK_CHANGE);
        }
    }

    public Set<IMMessage> getSelectedSet() {
        return selectedSet;
    }

    public void notifyAllCheckState() {
        // Every message row restores its checkbox from selectedSet. The callback then reports the
        // whole set with checked set to false.
        notifyItemRangeChanged(0, msgList.size(), UPDATE_CHECK_STATE);
        if (mOnChatItemClickListener != null) {
            mOnChatItemClickListener.onCheckChange(selectedSet, false);
        }
    }


    private void bindCheckChangeListener(final V5ChatCellHolder viewHolder, final IMMessage message) {
        if (editMode) {
            // A reused checkbox would otherwise keep another message's state, so it is set from
            // selectedSet on every bind.
            viewHolder.checkBox.setChecked(selectedSet.contains(message)); // 恢复复用checked状态
            // Checkbox clicks go through itemView so the toggle and the callback happen in one
            // place.
            viewHolder.checkBox.setOnClickListener(v -> viewHolder.itemView.performClick());
            viewHolder.itemView.setOnClickListener(view -> {
                if (selectedSet.contains(message)) {
                    viewHolder.checkBox.setChecked(false);
                    selectedSet.remove(message);
                } else {
                    viewHolder.checkBox.setChecked(true);
                    selectedSet.add(message);
                }
                if (mOnChatItemClickListener != null) {
                    mOnChatItemClickListener.onCheckChange(selectedSet, viewHolder.checkBox.isChecked());
                }
            });
        } else {
            // Outside edit mode, itemView drops its listener and clickable state so taps reach the
            // bubble and avatar listeners.
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.itemView.setClickable(false);
        }
    }


    private void showDateView(TextView textView, IMMessage message, int pos) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), com.drarezo.mobile.sdk.R.color.M08));
        boolean needShowTime = true;
        // The first row always shows a time. Later rows show one only when more than 60000
        // timestamp units separate them from the row above: 1000000 and 1030000 differ by 30000,
        // so the time is hidden, and a gap of exactly 60000 is hidden as well.
        if (pos > 0) {
            IMMessage beforeItem = msgList.get(pos - 1);
            needShowTime = message.getTimestamp() - beforeItem.getTimestamp() > 60000;
        }
        if (needShowTime) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(TimeUtil.transformMessageTime(textView.getContext(), message.getTimestamp()));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void refreshSendStatus(V5ChatCellHolder viewHolder, IMMessage message) {
        switch (message.getDeliveryStateType()) {
            case MSG_SENDING:
            case FILE_UPLOADING: {
                // One spinner drawable is created per tips view and kept in its tag, so rebinding
                // a sending message reuses it. It is started again if it was stopped, for example
                // after the view showed a failed icon.
                CircularProgressDrawable drawable = (CircularProgressDrawable) viewHolder.tipsIcon.getTag(com.drarezo.mobile.sdk.R.id.msg_state_progress);
                if (drawable == null) {
                    drawable = new CircularProgressDrawable(viewHolder.itemView.getContext());
                    drawable.setStyle(CircularProgressDrawable.DEFAULT);
                    drawable.setColorSchemeColors(ResUtils.getAttrColor(viewHolder.itemView.getContext(), com.drarezo.mobile.sdk.R.attr.colorPrimary));
                    drawable.setArrowEnabled(false);
                    viewHolder.tipsIcon.setTag(com.drarezo.mobile.sdk.R.id.msg_state_progress, drawable);
                    drawable.start();
                }
                viewHolder.tipsIcon.setImageDrawable(drawable);
                viewHolder.tipsIcon.setVisibility(View.VISIBLE);
                if (!drawable.isRunning()) {
                    drawable.start();
                }
            }
            break;
            case FILE_UPLOAD_FAILED:
            case MSG_SEND_FAILED:
                viewHolder.tipsIcon.setImageResource(com.drarezo.mobile.sdk.R.drawable.p_session_ic_send_failed);
                viewHolder.tipsIcon.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.tipsIcon.setVisibility(View.GONE);
                break;
        }

        // Incoming audio uses the tips slot as an 8 dp unread dot, shown while the
        // extra_audio_played ext value is "0". This overrides the send-state icon chosen above.
        // Image rows refresh their transition name here so a partial send-status update keeps it
        // current.
        if (!message.isSender() && viewHolder.innerHolder instanceof V5ChatCellHolder.AudioHolder) {
            final String extValue = message.getLocalExtValue("extra_audio_played");
            final ViewGroup.LayoutParams layoutParams = viewHolder.tipsIcon.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(viewHolder.tipsIcon.getContext(), 8);
            layoutParams.height = SizeUtils.dp2px(viewHolder.tipsIcon.getContext(), 8);
            viewHolder.tipsIcon.setLayoutParams(layoutParams);
            if (TextUtils.equals(extValue, "0")) {
                viewHolder.tipsIcon.setImageResource(com.drarezo.mobile.sdk.R.drawable.p_session_audio_unread_shape);
                viewHolder.tipsIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tipsIcon.setVisibility(View.GONE);
            }
        } else if (viewHolder.innerHolder instanceof V5ChatCellHolder.ImageHolder) {
            setImageTransitionName(viewHolder, message);
        }
    }

    private void refreshReadStatus(final IMMessage message, TextView readStateText) {
        if (readStateText == null) {
            return;
        }

        // Read state is hidden for incoming messages outside group sessions, PC messages,
        // non-trace messages, delivery states 1 and 2, incoming chat bulletins, and call and
        // vibrate messages. Only what passes all of these reaches the count below.
        if (!message.isSender() && !SidManager.get().isGroupChat(message.getSId())) {
            readStateText.setVisibility(View.GONE);
            return;
        }
        if (message.isPcMessage()) {
            readStateText.setVisibility(View.GONE);
            return;
        }
        if (NonTraceManagerKt.isNonTrackMsg(message)) {
            readStateText.setVisibility(View.GONE);
            return;
        }
        if (message.getMsgDeliveryState() == IMMessage.DeliveryState.MSG_SENDING.getState()
                || message.getMsgDeliveryState() == IMMessage.DeliveryState.MSG_SEND_FAILED.getState()) {
            readStateText.setVisibility(View.GONE);
            return;
        }
        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_BULLETIN && !message.isSender()) {
            readStateText.setVisibility(View.GONE);
            return;
        }
        if ((message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AV_CHAT)
                || (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIBRATE)) {
            readStateText.setVisibility(View.GONE);
            return;
        }
        // A literal "[]" counts as no at ids.
        if (TextUtils.isEmpty(message.getAtIds()) || "[]".equals(message.getAtIds())) {
            readStateText.setVisibility(View.GONE);
        } else {
            // Unread is the number of comma-separated at ids minus the readers recorded so far.
            // With "a,b,c" and one reader, count is 3 and unread is 2.
            int readCount = message.getReadUser().size();//已读人数
            String[] atIds = message.getAtIds().split(",");
            int atCount = atIds.length;
            int unReadCount = atCount - readCount;//未读人数
            setReadStateText(readStateText, atCount, unReadCount, message);
            readStateText.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 设置已读未读文字显示
     */
    private void setReadStateText(TextView textView, int count, int unread, IMMessage imMessage) {
        Context context = textView.getContext();
        // The text gets the highlight colour while anyone has not read the message, and the tip
        // colour once all have.
        if (unread > 0) {
            textView.setTextColor(0xFF04A0EE);
        } else {
            textView.setTextColor(context.getResources().getColor(com.drarezo.mobile.sdk.R.color.p_session_chat_text_color_tip));
        }
        // One-to-one chats show only read or unread. Groups show the unread count or "all read",
        // and a tap reports the counts to onReadStateClick, which requires the click listener to
        // be set.
        if (!env.isGroupChat()) {
            //单聊
            if (unread > 0) {
                textView.setText(context.getString(com.drarezo.mobile.sdk.R.string.msg_unread));
            } else {
                textView.setText(context.getString(com.drarezo.mobile.sdk.R.string.has_read));
            }
        } else {
            //群聊
            if (unread > 0) {
                textView.setText(context.getString(com.drarezo.mobile.sdk.R.string.unread_count, unread));
            } else {
                textView.setText(context.getString(com.drarezo.mobile.sdk.R.string.all_read));
            }
            textView.setOnClickListener(v -> mOnChatItemClickListener.onReadStateClick(count, unread, imMessage));
        }
    }

    private void resizeImageView(View imageView, ImageSizeInfo sizeInfo) {
        // Changes the existing layout params in place and sets them again so the view requests a
        // new layout.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = sizeInfo.getWidth();
        params.height = sizeInfo.getHeight();
        imageView.setLayoutParams(params);
    }

    /**
     * 需要先判断是否为图片消息或是图片表情消息，再调用这个方法
     */
    private ImageSizeInfo getImageSizeInfo(Context context, IMMessage message) {
        // Image messages use 40 dp padding and a 136 dp maximum, converted to pixels for this
        // context.
        return getImageSizeInfo(context, message, SizeUtils.dp2px(context, 40), SizeUtils.dp2px(context, 136));
    }

    private ImageSizeInfo getImageSizeInfo(Context context, IMMessage message, int padding, int max) {
        return getImageSizeInfo(context, message, padding, max, 1);
    }

    /**
     * @param ratio 计算出的尺寸再乘以的缩放比例
     */
    private ImageSizeInfo getImageSizeInfo(Context context, IMMessage message, int padding, int max, float ratio) {
        // The computed size is cached on the message under image_size_info. Later calls return the
        // cached size whatever padding, max or ratio they pass. When there is no file element,
        // null is stored and the size is computed again on the next call.
        ImageSizeInfo sizeInfo = (ImageSizeInfo) message.getTag(com.drarezo.mobile.sdk.R.id.image_size_info);
        if (sizeInfo == null) {
            IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
            if (elementFile != null) {
                sizeInfo = BitmapUtil.calculateImageSize(context, elementFile.getWidth(), elementFile.getHeight(), padding, max);
                // The scaled sides are truncated to whole pixels: 45 × 2.5 gives 112.
                sizeInfo.width = (int) (sizeInfo.width * ratio);
                sizeInfo.height = (int) (sizeInfo.height * ratio);
            }

            message.setTag(com.drarezo.mobile.sdk.R.id.image_size_info, sizeInfo);
        }
        return sizeInfo;
    }

    public void setOnChatItemClickListener(OnChatItemClickListener l) {
        mOnChatItemClickListener = l;
    }

    public void setOnCallBackListener(OnCallBackListener callBackListener) {
        mOnCallBackListener = callBackListener;
    }

    public void setShowLeftPlaceholder(boolean show) {
        synchronized (updateLock) {
            if (this.showLeftPlaceholder != show) {
                // The placeholder row is always the last one. Showing it inserts at the old count,
                // so 10 rows give an insert at 10. Hiding it removes the old last index, so 11
                // rows give a removal at 10.
                int beforeCount = getItemCount();
                this.showLeftPlaceholder = show;
                if (show) {
                    notifyItemInserted(beforeCount);
                } else {
                    notifyItemRemoved(beforeCount - 1);
                }
            }
        }
    }

    public void setShowRightPlaceholder(boolean show) {
        synchronized (updateLock) {
            if (this.showRightPlaceholder != show) {
                // Works the same way as setShowLeftPlaceholder, for the second placeholder row
                // counted by getItemCount.
                int beforeCount = getItemCount();
                this.showRightPlaceholder = show;
                if (show) {
                    notifyItemInserted(beforeCount);
                } else {
                    notifyItemRemoved(beforeCount - 1);
                }
            }
        }
    }

    private void rebindTextForEllipsize(V5ChatCellHolder viewHolder, IMMessage message) {
        // Re-sets the file name and its end-ellipsize setup after edit mode changes the row width.
        // Other holder types are left as they are.
        if (viewHolder.innerHolder instanceof V5ChatCellHolder.FileHolder) {
            IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
            viewHolder.asFileHolder().name.setText(elementFile.fName);
            StringUtils.setTextViewSpannableEllipsizeEnd(viewHolder.asFileHolder().name);
        }
    }

    public void notifyQuoteMsg(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount, NOTIFY_QUOTE_RECALL);
    }

    private void getHeadInfoData(OrganizationUser user, ImageView headImageView, Context context) {
        // Any photo on the user is shown first. The extended profile is then fetched with retry,
        // tied to the activity's lifecycle, and its head photo replaces the first one. When that
        // profile has no head photo, the contact head is loaded. Fetch failures are ignored.
        if (!TextUtils.isEmpty(user.getPhoto())) {
            GlideUtil.loadHeadFromUrl(headImageView, user.getPhoto());
        }
        Organization.getInstance(context).getOrgClient().getPersonalExtInfoObservable(user.getAppkey(), user.getUid())
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .compose(((BaseActivity) env.getContext()).bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrgObserver<Result<EmpExtInfo>>(context) {
                    @Override
                    public void onSuccess(Result<EmpExtInfo> result) throws Exception {
                        if (result.isSuccess() && result.getData() != null) {
                            String headPhoto = result.getData().getHeadPhoto();
                            if (!TextUtils.isEmpty(headPhoto)) {
                                GlideUtil.loadHeadFromUrl(headImageView, headPhoto);
                            } else {
                                GlideUtil.loadContactHead(headImageView, user, null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                    }
                });
    }

    private void onBindMiXinTipsHolder(V5ChatMiXinTipsHolder viewHolder, IMMessage message, int position) {
    }

    public interface OnChatItemClickListener {
        void onAvatarClick(View view, IMMessage message, int position);

        boolean onAvatarLongClick(View view, IMMessage message, int position);

        void onBubbleClick(V5ChatCellHolder holder, IMMessage message, int position);

        void onBubbleDoubleClick(V5ChatCellHolder holder, IMMessage message, int position);

        boolean onBubbleLongClick(V5ChatCellHolder holder, IMMessage message, int position);

        void onHasRead(IMMessage imMessage, int atCount);

        void onNoticeClick(View v, IMMessage message);

        void onOppositeAvatarClick();

        void onMineAvatarClick();

        void onFileLeftClick(IMMessage message);

        void onFileRightClick(IMMessage message);

        void onOnLineWpsLeftClick(IMMessage message, String fWpsId);

        void onOnLineWpsRightClick(IMMessage message, String fWpsId);

        void onRichTextClick(View view, IMMessage imMessage, int position);

        void onNetDiskRightClick(IMMessage imMessage, String sharelink, String uType);

        void onNetDiskLeftClick(String link, String pwd, int type, JsonObject fileInfo);

        /**
         * checked is the state of the row that triggered the change. The set passed in is the
         * adapter's own selectedSet, not a copy.
         */
        void onCheckChange(Set<IMMessage> selectSet, boolean checked);

        void onTipsBtnClick(V5ChatCellHolder viewHolder, IMMessage message, int position);

        void onReadStateClick(int count, int unread, IMMessage imMessage);

        void onExtBubbleClick(V5ChatCellHolder viewHolder, IMMessage message, int position);

        boolean onExtBubbleLongClick(V5ChatCellHolder viewHolder, IMMessage message, int position);

        void onMsgCardClick(View clickView, IMMessage message, ElementMsgCard elementMsgCard);
    }

    public interface OnCallBackListener {
        /**
         * Called after a MiXin row whose countdown has run out has been removed, with the adapter
         * position it had.
         */
        void removeMiXinMsg(IMMessage message, int adapterPosition);
    }

    /**
     * Clickable part of notice text. Taps go to onNoticeClick with the message the span was built
     * for, not with the row's current message.
     */
    private class NotificationClickableSpan extends ClickableSpan {
        private final IMMessage message;

        public NotificationClickableSpan(IMMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View widget) {
            if (mOnChatItemClickListener != null) {
                mOnChatItemClickListener.onNoticeClick(widget, message);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drawn in a fixed colour without an underline, the same colour setReadStateText uses
            // for unread counts.
            ds.setColor(0xFF04A0EE);
            ds.setUnderlineText(false);//去掉下划线的clickableSpan
        }
    }
}
