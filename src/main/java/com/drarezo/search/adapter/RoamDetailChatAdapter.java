/*
 * Shows a read-only chat history in a RecyclerView. Each message becomes a notice, bulletin or
 * bubble row, and bubble rows are handed to a type-specific bind method chosen by the holder's
 * inner holder class. Callers load rows through addAll/add or the batch queues, and refresh parts
 * of rows with the integer payload flags, which the partial bind path decodes bit by bit. All list
 * changes share updateLock and keep midSet in step so contains() can detect duplicates. Edit mode,
 * the selection set and the optional trailing placeholder rows change what the binders draw and
 * what getItemCount reports. User actions are forwarded to OnChatItemClickListener.
 */
package com.drarezo.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.JsonParser;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.McLifecycleProvider;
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
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.onlinewps.OnLineWpsHelper;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.session.chat.ChatViewHolderBuilder;
import com.drarezo.session.chat.ChatViewType;
import com.drarezo.session.chat.V5ChatCellHolder;
import com.drarezo.session.chat.V5ChatGroupBulletinHolder;
import com.drarezo.session.chat.V5ChatMiXinTipsHolder;
import com.drarezo.session.chat.V5ChatNoticeHolder;
import com.drarezo.session.roaming.Roaming;
import com.drarezo.session.utils.ChatHelper;
import com.drarezo.session.widget.QuoteTextKt;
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

import org.json.JSONObject;

public class RoamDetailChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Payload bit flags passed through notifyItemChanged or notifyItemRangeChanged. Each has one
     * distinct bit, so they can be OR-ed into one int and the partial bind tests every bit
     * separately; for example 0x03 refreshes both send and read status.
     */
    public static final int UPDATE_SEND_STATUS = 0x01;
    public static final int UPDATE_READ_STATUS = 0x02;
    public static final int UPDATE_FNAME = 0x04;
    public static final int UPDATE_CHECK = 0x08;
    public static final int UPDATE_PROGRESS = 0x10;
    public static final int UPDATE_CHECK_STATE = 0x20;
    public static final int UPDATE_UN_TRACE = 0x40;   //非痕
    public static final int UPDATE_AVATAR = 0x80;
    public static final int NOTIFY_CHECK_CHANGE = 0x100;
    public static final int NOTIFY_QUOTE_RECALL = 0x200;
    public static final int NOTIFY_REPLY_STICKER = 0x400;

    /**
     * Messages backing the rows, in display order. findItemPosition binary-searches it by
     * millisecond timestamp, so callers are expected to keep it sorted ascending.
     */
    private final List<IMMessage> msgList;
    /**
     * Queue filled by batchAdd and flushed into msgList by doBatchAdd.
     */
    private final List<IMMessage> newMsgList;
    /**
     * Queue filled by batchUpdate and applied to msgList by doBatchUpdate.
     */
    private final List<IMMessage> existMsgList;
    /**
     * Keys of messages currently in msgList: the local id as a string for local messages,
     * otherwise the server mid. contains() reads this set instead of scanning the list.
     */
    private final Set<String> midSet;
    /**
     * Messages checked in edit mode. It is matched with equals/hashCode, so a replaced instance
     * that is equal keeps its checked state.
     */
    private final Set<IMMessage> selectedSet;
    /**
     * Guards msgList, midSet and the batch queues. Java monitors are reentrant, so doBatchAdd and
     * doBatchUpdate can call addAll and update while holding it.
     */
    private final Object updateLock = new Object();
    private boolean editMode = false;
    private boolean showLeftPlaceholder = false;
    private boolean showRightPlaceholder = false;
    /**
     * True while a fling has paused Glide requests; the scroll listener uses it to resume exactly
     * once.
     */
    private boolean pauseComplexRequest = false;
    private boolean isGroupChat;
    /**
     * Highest adapter position attached to the window so far. Inserts before it shift it forward,
     * and deletes pull it back, never below 0.
     */
    private int lastBindPosition;
    private final McLifecycleProvider provider;
    private OnChatItemClickListener mOnChatItemClickListener;
    private OnCallBackListener mOnCallBackListener;
    /**
     * Used as the RxJava lifecycle binder, as the Glide context for service icons, and as the
     * context for the net-disk share list.
     */
    private BaseActivity mActivity;
    /**
     * App key read from the string resource named group_assistant_app_key. A group message whose
     * fApp equals it gets the assistant label next to the sender name.
     */
    private final String mAssistantAppkey;


    /**
     * Every callback has an empty default, so hosts override only what they need. The long-click
     * defaults return false, which leaves the event unconsumed.
     */
    public interface OnChatItemClickListener {
        /**
         * 公告点击
         *
         * @param view    view
         * @param message message
         */
        default void onNoticeClick(View view, IMMessage message) {

        }

        /**
         * 头像点击
         * onAvatarClick
         *
         * @param view     view
         * @param message  message
         * @param position position
         */
        default void onAvatarClick(View view, IMMessage message, int position) {

        }

        /**
         * 頭像长按
         * onAvatarLongClick
         *
         * @param view     view
         * @param message  message
         * @param position position
         */
        default boolean onAvatarLongClick(View view, IMMessage message, int position) {
            return false;
        }

        /**
         * 气泡点击
         * onBubbleClick
         *
         * @param holder   holder
         * @param message  message
         * @param position position
         */
        default void onBubbleClick(V5ChatCellHolder holder, IMMessage message, int position) {

        }

        /**
         * 气泡长按
         * onBubbleLongClick
         *
         * @param holder   holder
         * @param message  message
         * @param position position
         */
        default boolean onBubbleLongClick(V5ChatCellHolder holder, IMMessage message, int position) {
            return false;
        }

        /**
         * 扩展气泡点击
         * onExtBubbleClick
         *
         * @param holder   holder
         * @param message  message
         * @param position position
         */
        default void onExtBubbleClick(V5ChatCellHolder holder, IMMessage message, int position) {

        }

        /**
         * 扩展气泡长按
         * onExtBubbleLongClick
         *
         * @param holder   holder
         * @param message  message
         * @param position position
         */
        default boolean onExtBubbleLongClick(V5ChatCellHolder holder, IMMessage message, int position) {
            return false;
        }

        /**
         * @param message 文件左按钮点击
         */
        default void onFileLeftClick(IMMessage message) {

        }

        /**
         * @param message 文件右按钮点击
         */
        default void onFileRightClick(IMMessage message) {

        }

        /**
         * @param message   信息
         * @param readCount readCount
         */
        default void onHasRead(IMMessage message, int readCount) {

        }

        /**
         * tips点击
         *
         * @param holder   holder
         * @param message  message
         * @param position position
         */
        default void onTipsBtnClick(V5ChatCellHolder holder, IMMessage message, int position) {

        }

        default void onOnLineWpsRightClick(IMMessage message, String fileWpsId) {

        }

        default void onOnLineWpsLeftClick(IMMessage message, String fileWpsId) {

        }

        /**
         * Receives the live selectedSet, not a copy, together with the checkbox state of the row
         * that triggered the call.
         */
        default void onCheckChange(Set<IMMessage> selectedMessage, boolean isChecked) {

        }

        default void onMineAvatarClick() {

        }

        default void onOppositeAvatarClick() {

        }

        /**
         * Called from group read-state labels with the number of @-targets and how many of them
         * have not read yet.
         */
        default void onReadStateClick(int total, int unReadNum, IMMessage message) {

        }

        /**
         * The size check against the online-edit limit is done before this fires, so implementers
         * receive only files under the limit.
         */
        default void onNetDiskLeftClick(String shareLink, String code, int uType, JsonObject fileObject) {

        }

        default void onNetDiskRightClick(IMMessage message, String shareLink, String uType) {

        }

        default void onRichTextClick(View view, IMMessage message, int richItemIndex) {

        }

        default void onMsgCardClick(View view, IMMessage message, ElementMsgCard elementMsgCard) {

        }
    }

    /**
     * Told after a message with the MiXin check has been removed from the list by its countdown,
     * so the host can update its own state.
     */
    public interface OnCallBackListener {
        void removeMiXinMsg(IMMessage message, int position);
    }

    /**
     * Starts with empty collections; the two batch queues get a small initial capacity because
     * they hold a few messages between flushes.
     */
    public RoamDetailChatAdapter(McLifecycleProvider provider, BaseActivity activity) {
        this.provider = provider;
        this.mActivity = activity;
        this.msgList = new ArrayList<>();
        this.newMsgList = new ArrayList<>(8);
        this.existMsgList = new ArrayList<>(8);
        this.midSet = new HashSet<>();
        this.selectedSet = new HashSet<>();
        mAssistantAppkey = StringUtils.getStringByName(provider.getContext(), "group_assistant_app_key");
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Pauses Glide while the list is flinging (SETTLING) and resumes on the next state change,
        // so images that scroll past quickly do not start loading.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The flag stops a second SETTLING from pausing twice. Any other state, for
                // example IDLE after the fling, takes the else branch and resumes.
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ChatViewHolderBuilder picks the holder class from the view type returned by
        // getItemViewType, including the ±200 placeholder types.
        return new ChatViewHolderBuilder().parent(parent).viewType(viewType).build();
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Keeps the furthest position reached. Combined with the shifts in addAll and delete, it
        // lets the host tell how far the user has scrolled.
        lastBindPosition = Math.max(holder.getAdapterPosition(), lastBindPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind was requested, so the two-argument bind draws
        // the whole row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        if (holder instanceof V5ChatCellHolder) {
            IMMessage message = msgList.get(position);
            V5ChatCellHolder v5ChatCellHolder = (V5ChatCellHolder) holder;
            v5ChatCellHolder.extLabel.setVisibility(View.GONE);
            // RecyclerView may merge several notify calls into one payload list. The set drops
            // exact duplicates, and each remaining int is still checked against every flag.
            Set<Object> payloadSet = new HashSet<>(payloads);
            for (Object cmd : payloadSet) {
                // Zoom video rows ignore all partial updates; their state is only set on a full
                // bind.
                if (!(v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.ZoomVideoHolder)) {
                    int intCmd = (int) cmd;
                    if ((intCmd & UPDATE_SEND_STATUS) == UPDATE_SEND_STATUS) {
                        refreshSendStatus(v5ChatCellHolder, message);
                    }
                    if ((intCmd & UPDATE_READ_STATUS) == UPDATE_READ_STATUS
                            && message.isSender()) {
                        // Read state is refreshed only for own messages, and in a group only when
                        // the message has @ ids. This matches the visibility rule of the full
                        // bind.
                        if (!isGroupChat() || !TextUtils.isEmpty(message.getAtIds())) {
                            refreshReadStatus(message, v5ChatCellHolder.readState);
                        }
                    }
                    if ((intCmd & UPDATE_FNAME) == UPDATE_FNAME) {
                        v5ChatCellHolder.name.setText(message.getFName());
                    }
                    // Edit mode toggled: show or hide the checkbox, re-apply the file-name
                    // ellipsis, and swap the row click listener between selection toggling and
                    // none.
                    if ((intCmd & UPDATE_CHECK) == UPDATE_CHECK) {
                        v5ChatCellHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
                        rebindTextForEllipsize(v5ChatCellHolder, message);
                        bindCheckChangeListener(v5ChatCellHolder, message);
                    }
                    // Both countdown indicators are refreshed; either one may remove the message
                    // from msgList when its time is up.
                    if ((intCmd & UPDATE_UN_TRACE) == UPDATE_UN_TRACE) {
                        refreshMiXinStatus(v5ChatCellHolder, message, position);
                        refreshNonTraceStatus(v5ChatCellHolder, message, position);
                    }
                    if ((intCmd & UPDATE_PROGRESS) == UPDATE_PROGRESS) {
                        if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.ImageHolder) {
                            // For image rows the progress is treated as a fraction here: anything
                            // strictly between 0 and 1 shows progress, and 0 or 1 and above hide
                            // the loading view.
                            if (message.getProcess() > 0 && message.getProcess() < 1) {
                                v5ChatCellHolder.asImageHolder().showProgress(message.getProcess());
                            } else {
                                v5ChatCellHolder.asImageHolder().hideLoading();
                            }
                        } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.FileHolder) {
                            // File rows change their label only when the transfer reaches 1 or
                            // more; the label then depends on whether TransferQuery reports the
                            // transfer as complete.
                            if (message.getProcess() >= 1) {
                                if (TransferQuery.isOk(message)) {
                                    v5ChatCellHolder.asFileHolder().state
                                            .setText(R.string.p_session_action_view);
                                } else {
                                    v5ChatCellHolder.asFileHolder().state.setText(R.string.no_download);
                                }
                            }
                        }
                    }
                    if ((intCmd & UPDATE_CHECK_STATE) == UPDATE_CHECK_STATE) {
                        v5ChatCellHolder.checkBox.setChecked(selectedSet.contains(message));
                    }
                    // Does not change the checkbox itself; it only reports the current checkbox
                    // state and the selection set, as addSelectedMsg requests.
                    if ((intCmd & NOTIFY_CHECK_CHANGE) == NOTIFY_CHECK_CHANGE) {
                        if (mOnChatItemClickListener != null) {
                            mOnChatItemClickListener.onCheckChange(selectedSet, v5ChatCellHolder.checkBox.isChecked());
                        }
                    }
                    // Only rich-text messages whose body contains quote text re-check whether the
                    // quoted message was recalled.
                    if ((intCmd & NOTIFY_QUOTE_RECALL) == NOTIFY_QUOTE_RECALL) {
                        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT
                                && QuoteTextKt.hasQuoteText((List) message.getBodyElement())) {
                            v5ChatCellHolder.asRichTextHolder().richText.checkQuoteRecall(provider.getLifecycle(), false);
                        }
                    }
                }

            }
        } else if (holder instanceof V5ChatGroupBulletinHolder) {
            //群聊bulletin
            int cmd = (int) payloads.get(0);
            // Bulletin rows read only the first payload and react only when it equals
            // UPDATE_READ_STATUS exactly, so a combined flag value is ignored here.
            IMMessage message = msgList.get(position);
            V5ChatGroupBulletinHolder bulletinHolder = (V5ChatGroupBulletinHolder) holder;
            if (cmd == UPDATE_READ_STATUS) {
                refreshReadStatus(message, bulletinHolder.messageReadState);
            }
        } else if (holder instanceof V5ChatNoticeHolder) {
            // Notice rows have no partial path and always fully rebind.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For placeholder positions past the end of msgList this is null; only the PlaceHolder
        // branch below runs for them, and it never reads the message.
        IMMessage message = getItem(position);
        if (holder instanceof V5ChatNoticeHolder) {
            onBindNoticeHolder((V5ChatNoticeHolder) holder, message, position);
        } else if (holder instanceof V5ChatGroupBulletinHolder) {
            onBindGroupBulletinHolder((V5ChatGroupBulletinHolder) holder, message, position);
        } else if (holder instanceof V5ChatMiXinTipsHolder) {
            onBindMiXinTipsHolder((V5ChatMiXinTipsHolder) holder, message, position);
        } else if (holder instanceof V5ChatCellHolder) {
            V5ChatCellHolder v5ChatCellHolder = (V5ChatCellHolder) holder;
            v5ChatCellHolder.extLabel.setVisibility(View.GONE);
            // Placeholder bubbles show the current user's avatar at half opacity with a 100dp text
            // area, and return before any message-based binding.
            if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.PlaceHolder) {
                GlideUtil.createContactHead(v5ChatCellHolder.avatar, MucSdk.uid(), MucSdk.appKey());
                v5ChatCellHolder.name.setVisibility(View.GONE);
                v5ChatCellHolder.readState.setVisibility(View.GONE);
                v5ChatCellHolder.bubbleLayout.setAlpha(0.5F);
                ViewGroup.LayoutParams layoutParams = v5ChatCellHolder.asPlaceHolder().text.getLayoutParams();
                layoutParams.width = SizeUtils.dp2px(v5ChatCellHolder.itemView.getContext(), 100);
                v5ChatCellHolder.asPlaceHolder().text.setLayoutParams(layoutParams);
                return;
            }
            // The steps below are shared by all bubble types, before the type-specific binder
            // runs.
            createContactHeader(v5ChatCellHolder.avatar, message);
            v5ChatCellHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            bindCheckChangeListener(v5ChatCellHolder, message);
            // The click handlers look up the message again through getAdapterPosition at click
            // time, because the position captured at bind time is stale after inserts or removals.
            v5ChatCellHolder.avatar.setOnClickListener((view) -> {
                // Avatar taps on MiXin messages do nothing, not even selection in edit mode.
                if (MiXinManagerKt.isMiXinMsg(message)) {
                    return;
                }
                // In edit mode, avatar, bubble and tips taps are turned into a row click, which
                // bindCheckChangeListener has made toggle the selection.
                if (editMode) {
                    v5ChatCellHolder.itemView.performClick();
                } else if (mOnChatItemClickListener != null) {
                    final int adapterPosition = holder.getAdapterPosition();
                    mOnChatItemClickListener.onAvatarClick(view, getItem(adapterPosition), adapterPosition);
                }
            });
            v5ChatCellHolder.avatar.setOnLongClickListener((view) -> {
                if (editMode) {
                    return false;
                } else if (mOnChatItemClickListener != null) {
                    final int adapterPosition = holder.getAdapterPosition();
                    return mOnChatItemClickListener.onAvatarLongClick(view, getItem(adapterPosition), adapterPosition);
                }
                return false;
            });
            v5ChatCellHolder.bubbleLayout.setOnClickListener((view) -> {
                if (editMode) {
                    v5ChatCellHolder.itemView.performClick();
                } else if (mOnChatItemClickListener != null) {
                    final int adapterPosition = holder.getAdapterPosition();
                    mOnChatItemClickListener.onBubbleClick(v5ChatCellHolder, getItem(adapterPosition), adapterPosition);
                }
            });
            v5ChatCellHolder.bubbleLayout.setOnLongClickListener((view) -> {
                // Zoom video bubbles never open the long-press menu.
                if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.ZoomVideoHolder) {
                    return false;
                }
                if (editMode) {
                    return false;
                } else if (mOnChatItemClickListener != null) {
                    final int adapterPosition = holder.getAdapterPosition();
                    return mOnChatItemClickListener.onBubbleLongClick(v5ChatCellHolder, getItem(adapterPosition), adapterPosition);
                }
                return false;
            });
            v5ChatCellHolder.tipsIcon.setOnClickListener((view) -> {
                if (editMode) {
                    v5ChatCellHolder.itemView.performClick();
                } else if (mOnChatItemClickListener != null) {
                    final int adapterPosition = holder.getAdapterPosition();
                    mOnChatItemClickListener.onTipsBtnClick(v5ChatCellHolder, getItem(adapterPosition), adapterPosition);
                }
            });
            // Sender names appear only on others' messages in group chats; one-to-one rows and own
            // messages hide both the name and the assistant label.
            if (isGroupChat() && !message.isSender()) {
                v5ChatCellHolder.name.setVisibility(View.VISIBLE);
                v5ChatCellHolder.name.setText(message.getFName());
                if (TextUtils.equals(mAssistantAppkey, message.getfApp())) {
                    v5ChatCellHolder.groupAssistantNickName.setVisibility(View.VISIBLE);
                } else {
                    v5ChatCellHolder.groupAssistantNickName.setVisibility(View.GONE);
                }
            } else {
                v5ChatCellHolder.name.setVisibility(View.GONE);
                v5ChatCellHolder.groupAssistantNickName.setVisibility(View.GONE);
            }
            // The order matters: the date and status helpers run first, and refreshSendStatus may
            // take over tipsIcon for audio unread dots before the type binder runs.
            showDateView(v5ChatCellHolder.datetime, message, position);
            refreshSendStatus(v5ChatCellHolder, message);
            refreshNonTraceStatus(v5ChatCellHolder, message, position);
            refreshMiXinStatus(v5ChatCellHolder, message, position);
            // Read state is hidden for received messages and for group messages without @ ids; all
            // other cases go through refreshReadStatus, which can still hide it.
            if (!message.isSender() || (TextUtils.isEmpty(message.getAtIds()) && isGroupChat())) {
                v5ChatCellHolder.readState.setVisibility(View.GONE);
            } else {
                refreshReadStatus(message, v5ChatCellHolder.readState);
            }
            if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.TextHolder) {
                onBindTextHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.RichTextHolder) {
                onBindRichTextHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.ImageHolder) {
                onBindImageHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.AudioHolder) {
                onBindAudioHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.StickerHolder) {
                onBindStickerHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.RedPackHolder) {
                onBindRedPackHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.LocationHolder) {
                onBindLocationHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.FileHolder) {
                onBindFileHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.OnLineWpsHolder) {
                onBindOnLineWpsHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.ShareHolder) {
                onBindShareHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.AudioCallHolder) {
                onBindAudioCallHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.VideoHolder) {
                onBindVideoHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.MergeHolder) {
                onBindMergeHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.CocoTaskHolder) {
                onBindCocoTaskHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.NetDiskHolder) {
                onBindNetDiskHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.ZoomVideoHolder) {
                onBindZoomVideoHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.ZoomCardHolder) {
                onBindZoomCardHolder(v5ChatCellHolder, message, position);
                // Zoom card rows are the only type that makes extLabel visible. Both bind paths
                // hide it first, so recycled rows do not keep the label.
                v5ChatCellHolder.extLabel.setVisibility(View.VISIBLE);
                v5ChatCellHolder.extLabel.setText(v5ChatCellHolder.extLabel.getContext()
                        .getString(R.string.meeting_support_version_tip));
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.OnlineFileHolder) {
                onBindOnlineFileHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.CardHolder) {
                onBindCardHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.OnlineDocHolder) {
                onBindOnlineDocHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.GroupBulletinHolder) {
                onBindNewGroupBulletinHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.VibrateHolder) {
                onBindVibrateHolder(v5ChatCellHolder, message, position);
            } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.MissionCardHolder) {
                onBindMissionCardHolder(v5ChatCellHolder, message, position);
            } else {
                onBindUnknownHolder(v5ChatCellHolder, message, position);
            }
        }
    }

    /**
     * Drives the countdown shown on NonTrace messages; holders without the tips view skip it
     * entirely.
     */
    private void refreshNonTraceStatus(V5ChatCellHolder v5ChatCellHolder, IMMessage message, int position) {
        if (v5ChatCellHolder.nonTrackTips == null) {
            return;
        }
        v5ChatCellHolder.nonTrackTips.setVisibility(View.GONE);
        v5ChatCellHolder.nonTrackLogo.setVisibility(View.GONE);
        // Both indicators are hidden first, so a recycled row shows nothing unless the message is
        // a NonTrace one.
        if (NonTraceManagerKt.isNonTrackMsg(message)) {
            final int remainingTime = NonTraceManager.Companion.get().remainingTime(message.getMid());
            int noTraceReadState = NonTraceManagerKt.getReadState(remainingTime);
            switch (noTraceReadState) {
                // State 1 shows the remaining seconds plus one, for example 4 becomes "5s".
                case 1:
                    v5ChatCellHolder.nonTrackTips.setText(remainingTime + 1 + "s");
                    v5ChatCellHolder.nonTrackTips.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // State 2 means time is up. The removal from the list and its notice are
                    // posted because changing the list during a bind pass is not allowed, and
                    // the visible flag is cleared on an IO thread.
                    v5ChatCellHolder.itemView.post(() -> delete(message));
                    Observable.just(message)
                            .subscribeOn(Schedulers.io())
                            .subscribe(msg -> {
                                MessageManager.get().updateVisible(msg.getMid(), 0);
                            }, MLog::e);
                    break;
                // Any other state shows the static logo instead of a countdown.
                default:
                    v5ChatCellHolder.nonTrackLogo.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Builds the text and icon side of audio/video call records from the JSON body's operation,
     * roomType and callDuration fields. Any parse error is logged and the row keeps whatever it
     * showed before.
     */
    private void onBindAudioCallHolder(V5ChatCellHolder v5ChatCellHolder, IMMessage message, int position) {
        try {
            JSONObject jsonObject = new JSONObject(message.getBody());
            String operation = jsonObject.optString("operation");
            int roomType = jsonObject.optInt("roomType");
            // Refused, hung-up and busy calls get their text from the switch below. Cancelled and
            // unanswered calls get theirs after the avatar switch, and other operations leave the
            // text unchanged.
            if (TextUtils.equals(operation, "REFUSE") || TextUtils.equals(operation,
                    "HANGUP") || TextUtils.equals(operation, "BUSY")) {
                String tvText;
                switch (operation) {
                    case "REFUSE":
                        tvText = v5ChatCellHolder.itemView.getContext().getString(R.string.p_session_av_refuse_left);
                        if (message.isSender()) {
                            tvText = v5ChatCellHolder.itemView.getContext()
                                    .getString(R.string.p_session_av_refuse_right);
                        }
                        v5ChatCellHolder.asAudioCallHolder().text.setText(tvText);
                        break;
                    // HANGUP inserts callDuration as given in the body into the string format; an
                    // absent field becomes an empty string through optString.
                    case "HANGUP":
                        tvText = String.format(v5ChatCellHolder.itemView.getContext()
                                        .getString(R.string.p_session_av_end),
                                jsonObject.optString("callDuration"));
                        v5ChatCellHolder.asAudioCallHolder().text.setText(tvText);
                        break;
                    case "BUSY":
                        tvText = v5ChatCellHolder.itemView.getContext()
                                .getString(R.string.p_session_av_busy);
                        v5ChatCellHolder.asAudioCallHolder().text.setText(tvText);
                        break;
                    default:
                        break;
                }
                // negative view type: sent by me, positive: received
                switch (v5ChatCellHolder.getItemViewType()) {
                    case -113:
                        // For own records the call icon is the end drawable and roomType 1 selects
                        // the video icon, anything else the audio icon. The avatar is the current
                        // user's and its tap goes to onMineAvatarClick.
                        v5ChatCellHolder.asAudioCallHolder().text
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, roomType == 1 ?
                                    R.drawable.ic_av_chat_message_video
                                    : R.drawable.ic_av_chat_message_audio, 0);
                        GlideUtil.createContactHead(v5ChatCellHolder.avatar, MucSdk.uid(),
                                MucSdk.appKey());
                        v5ChatCellHolder.avatar.setOnClickListener(view -> {
                            if (editMode) {
                                v5ChatCellHolder.itemView.performClick();
                            } else if (mOnChatItemClickListener != null) {
                                mOnChatItemClickListener.onMineAvatarClick();
                            }
                        });
                        break;
                    case 113:
                        v5ChatCellHolder.asAudioCallHolder().text
                                .setCompoundDrawablesWithIntrinsicBounds(roomType == 1 ?
                                    R.drawable.ic_av_chat_message_video
                                    : R.drawable.ic_av_chat_message_audio, 0, 0, 0);
                        // For received records the other party's avatar is resolved from the
                        // session id: the target id split out with the "|" separator and the roam
                        // session app key.
                        String sid = message.getSId();
                        String toId = SidManager.get().getToId(sid, "|");
                        String appkey = SidManager.get().getRoamSessionAppkey(sid);
                        GlideUtil.createContactHead(v5ChatCellHolder.avatar, toId, appkey);
                        v5ChatCellHolder.avatar.setOnClickListener(view -> {
                            if (editMode) {
                                v5ChatCellHolder.itemView.performClick();
                            } else if (mOnChatItemClickListener != null) {
                                mOnChatItemClickListener.onOppositeAvatarClick();
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else if (TextUtils.equals(operation, "CANCEL") || TextUtils.equals(operation, "NOTACCEPT")) {
                switch (v5ChatCellHolder.getItemViewType()) {
                    case -113:
                        v5ChatCellHolder.asAudioCallHolder().text
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, roomType == 1 ?
                                        R.drawable.ic_av_chat_message_video
                                        : R.drawable.ic_av_chat_message_audio, 0);
                        GlideUtil.createContactHead(v5ChatCellHolder.avatar, MucSdk.uid(),
                                MucSdk.appKey());
                        v5ChatCellHolder.avatar.setOnClickListener(view -> {
                            if (editMode) {
                                v5ChatCellHolder.itemView.performClick();
                            } else if (mOnChatItemClickListener != null) {
                                mOnChatItemClickListener.onMineAvatarClick();
                            }
                        });
                        break;
                    case 113:
                        v5ChatCellHolder.asAudioCallHolder().text
                                .setCompoundDrawablesWithIntrinsicBounds(roomType == 1 ?
                                        R.drawable.ic_av_chat_message_video
                                        : R.drawable.ic_av_chat_message_audio, 0, 0, 0);
                        String sid = message.getSId();
                        String toId = SidManager.get().getToId(sid, "|");
                        String appkey = SidManager.get().getRoamSessionAppkey(sid);
                        GlideUtil.createContactHead(v5ChatCellHolder.avatar, toId, appkey);
                        v5ChatCellHolder.avatar.setOnClickListener(view -> {
                            if (editMode) {
                                v5ChatCellHolder.itemView.performClick();
                            } else if (mOnChatItemClickListener != null) {
                                mOnChatItemClickListener.onOppositeAvatarClick();
                            }
                        });
                        break;
                    default:
                        break;
                }
                if (TextUtils.equals(operation, "START")) {
                    MLog.d("av chat start");
                } else if (TextUtils.equals(operation, "ACCEPT")) {
                    MLog.d("av chat accept");
                } else if (TextUtils.equals(operation, "TRANSFORM")) {
                    MLog.d("av chat transform");
                } else if (TextUtils.equals(operation, "CANCEL")) {
                    // Cancel text differs for caller and callee; not-picked-up uses one text for
                    // both.
                    v5ChatCellHolder.asAudioCallHolder().text.setText(message.isSender()
                            ? R.string.p_session_av_cancel_right
                            : R.string.p_session_av_cancel_left);
                } else if (TextUtils.equals(operation, "NOTACCEPT")) {
                    v5ChatCellHolder.asAudioCallHolder().text.setText(R.string.p_session_av_not_pick_up);
                }
            }
            // Taps on the text go through the bubble's click listener, so call records share the
            // bubble click and edit-mode logic.
            v5ChatCellHolder.asAudioCallHolder().text.setOnClickListener(v -> v5ChatCellHolder.bubbleLayout.performClick());
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Countdown for messages in MiXin sessions. State 1 shows the remaining minutes, state 2
     * removes the message, other states hide the tip.
     */
    private void refreshMiXinStatus(V5ChatCellHolder v5ChatCellHolder, IMMessage message,
                                    int position) {
        if (v5ChatCellHolder.miXinTips == null) {
            return;
        }
        if (MiXinManagerKt.isMiXinWithSid(message.getSId())) {
            final int remainingTime = MiXinManager.Companion.get().remainingTime(message);
            // The check is on the session id rather than on the message, so every message in such
            // a session is evaluated.
            int readState = MiXinManagerKt.getMiXInReadState(remainingTime);
            switch (readState) {
                case 1:
                    v5ChatCellHolder.miXinTips.setText(com.branoro.videorecord.util.StringUtils
                            .generateMinutesTime(remainingTime + 1) + "\u02dd");
                    v5ChatCellHolder.miXinTips.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // The database update and the session notice run on an IO thread. Removal from
                    // the list is then posted 500 ms later on the item view, and it is skipped if
                    // the row has already been detached from the adapter.
                    Observable.just(message).subscribeOn(Schedulers.io())
                            .subscribe(msg -> {
                                MessageManager.get().updateVisible(msg.getMid(), 0);
                                SessionManager.get().notifyChanged(message);
                                v5ChatCellHolder.itemView.postDelayed(() -> {
                                    int adapterPosition = v5ChatCellHolder.getAdapterPosition();
                                    if (adapterPosition != RecyclerView.NO_POSITION) {
                                        getMsgList().remove(message);
                                        notifyItemRemoved(adapterPosition);
                                        // The position is read before notifyItemRemoved is
                                        // issued, and the host is told only when a listener is set.
                                        if (mOnCallBackListener != null) {
                                            mOnCallBackListener.removeMiXinMsg(message, adapterPosition);
                                        }
                                    }
                                }, 500);
                            }, MLog::e);
                    break;
                default:
                    v5ChatCellHolder.miXinTips.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * MiXin messages always get a fixed avatar drawable and no network load.
     */
    private void createContactHeader(ImageView imageView, IMMessage message) {
        if (MiXinManagerKt.isMiXinMsg(message)) {
            imageView.setImageResource(R.drawable.p_session_mi_xin_user_avatar);
            return;
        }
        GlideUtil.createContactHead(imageView, message);
    }


    /**
     * Relies on the local id of the message at that position; this reads msgList directly, so it
     * covers message rows only.
     */
    @Override
    public long getItemId(int position) {
        return msgList.get(position).getId();
    }

    /**
     * Returns null instead of throwing for positions at or past the end of msgList, which is where
     * placeholder rows sit.
     */
    public IMMessage getItem(int position) {
        if (position >= msgList.size()) {
            return null;
        }
        return msgList.get(position);
    }

    /**
     * Linear scan by equals; returns -1 when absent. Use it when the message is expected near the
     * start, and findItemPositionFromEnd when it is expected near the end.
     */
    public int findItemPositionFromStart(IMMessage m) {
        for (int i = 0; i < msgList.size(); i++) {
            if (m.equals(msgList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Binary search by millisecond timestamp only. It assumes msgList is sorted ascending and
     * returns a negative value when no entry has that timestamp; with equal timestamps it may
     * return any of them.
     */
    public int findItemPosition(IMMessage m) {
        return Collections.binarySearch(msgList, m, (o1, o2) ->
                Long.compare(o1.getMillisTimestamp(), o2.getMillisTimestamp()));
    }

    public int findItemPositionFromEnd(IMMessage m) {
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (m.equals(msgList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public int getLastBindPosition() {
        return lastBindPosition;
    }

    /**
     * Message rows plus one row for each enabled placeholder. For example, 10 messages with both
     * placeholders give 12.
     */
    @Override
    public int getItemCount() {
        int size = msgList.size();
        if (showLeftPlaceholder) {
            size++;
        }
        if (showRightPlaceholder) {
            size++;
        }
        return size;
    }

    /**
     * Local messages, which have no server mid yet, are keyed by their id; contains() moves the
     * key to the mid once the message is no longer local.
     */
    private void addMid(IMMessage message) {
        if (IMMessage.isLocalMsg(message)) {
            midSet.add(String.valueOf(message.getId()));
        } else {
            midSet.add(message.getMid());
        }
    }

    private void removeMid(IMMessage message) {
        if (IMMessage.isLocalMsg(message)) {
            midSet.remove(String.valueOf(message.getId()));
        } else {
            midSet.remove(message.getMid());
        }
    }

    public void addAll(List<IMMessage> list) {
        addAll(-1, list);
    }

    /**
     * Drops messages whose visible value is 0 or less from the caller's list in place, then
     * inserts what is left. index -1 appends; any other index inserts there.
     */
    public void addAll(int index, List<IMMessage> list) {
        synchronized (updateLock) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Going back one step after a removal re-checks the element that moved into slot
                // i. For [v1, v0, v0, v1], i=1 is removed twice, leaving [v1, v1].
                if (list.get(i).getVisible() <= 0) {
                    list.remove(i--);
                    size = size - 1;
                }
            }
            int positionStart;
            if (index > -1) {
                positionStart = index;
                msgList.addAll(index, list);
                // Inserting in front of the viewed range pushes the last bound row down by the
                // same amount.
                lastBindPosition += list.size();
            } else {
                positionStart = msgList.size();
                msgList.addAll(list);
            }
            // Uses the filtered size, so the notified range matches what was actually inserted.
            notifyItemRangeInserted(positionStart, list.size());
            for (IMMessage imMessage : list) {
                addMid(imMessage);
            }
        }
    }

    /**
     * Always appends and, unlike addAll, does not filter on visibility.
     */
    public void add(IMMessage message) {
        synchronized (updateLock) {
            int positionStart = msgList.size();
            addMid(message);
            msgList.add(positionStart, message);
            notifyItemInserted(positionStart);
        }
    }

    /**
     * Only queues the message; nothing is shown until doBatchAdd. Returns this so several calls
     * can be chained.
     */
    public RoamDetailChatAdapter batchAdd(IMMessage message) {
        newMsgList.add(message);
        return this;
    }

    public void doBatchAdd() {
        synchronized (updateLock) {
            if (newMsgList.size() > 0) {
                // addAll filters newMsgList in place, so invisible messages are dropped here too,
                // before the queue is cleared.
                addAll(newMsgList);
                newMsgList.clear();
            }
        }
    }

    /**
     * Only queues the message; doBatchUpdate applies it. Returns this for chaining.
     */
    public RoamDetailChatAdapter batchUpdate(IMMessage message) {
        existMsgList.add(message);
        return this;
    }

    public void doBatchUpdate() {
        synchronized (updateLock) {
            // Two or more updates replace each matching entry and refresh everything at once. A
            // single update goes through update() and refreshes only its row. Messages not found
            // by equals are ignored in both cases.
            if (existMsgList.size() > 1) {
                for (IMMessage imMessage : existMsgList) {
                    int index = msgList.indexOf(imMessage);
                    if (index > -1) {
                        msgList.set(index, imMessage);
                    }
                }
                notifyDataSetChanged();
            } else if (existMsgList.size() > 0) {
                update(existMsgList.get(0));
            }
            // The queue is emptied whether or not any entry matched.
            existMsgList.clear();
        }
    }

    /**
     * Replaces the equal entry with the given instance and fully rebinds that row; nothing happens
     * if the message is not in the list.
     */
    public void update(IMMessage message) {
        synchronized (updateLock) {
            int index = msgList.indexOf(message);
            if (index > -1) {
                msgList.set(index, message);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Same replacement, but the row is rebound through the partial path with the given payload
     * flags.
     */
    public void update(IMMessage message, int extra) {
        synchronized (updateLock) {
            int index = msgList.indexOf(message);
            if (index > -1) {
                msgList.set(index, message);
                notifyItemChanged(index, extra);
            }
        }
    }

    /**
     * Removes the first equal entry, pulls lastBindPosition back by one (never below 0), and
     * forgets its key in midSet.
     */
    public void delete(IMMessage message) {
        synchronized (updateLock) {
            int index = msgList.indexOf(message);
            if (index > -1) {
                msgList.remove(index);
                lastBindPosition = Math.max(0, lastBindPosition - 1);
                notifyItemRemoved(index);
                removeMid(message);
            }
        }
    }

    public void delete(Collection<IMMessage> messageList) {
        synchronized (updateLock) {
            int oldSize = msgList.size();
            for (IMMessage imMessage : messageList) {
                // Each message removes at most one equal entry, searching from the end. The
                // removed count, oldSize minus newSize, is then taken off lastBindPosition, never
                // going below 0.
                for (int i = msgList.size() - 1; i >= 0; i--) {
                    if (imMessage.equals(msgList.get(i))) {
                        msgList.remove(i);
                        removeMid(imMessage);
                        break;
                    }
                }
            }
            int newSize = msgList.size();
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
            // -1 rather than 0, so the first row attached after clearing sets the value through
            // the Math.max in onViewAttachedToWindow.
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
     * Renames every message from the given sender in memory and asks all rows to refresh their
     * name.
     */
    public void updateNickName(String fid, String nickName) {
        synchronized (updateLock) {
            for (IMMessage message : msgList) {
                // A message without a sender id is skipped, and the whole call does nothing when
                // fid or nickName is empty.
                if (TextUtils.isEmpty(message.getFId()) || TextUtils.isEmpty(fid) || TextUtils.isEmpty(nickName)) {
                    continue;
                }
                // equalsIgnoreCase already ignores case, so the lowercase conversion has no effect
                // on the match.
                if (message.getFId().equalsIgnoreCase(fid.toLowerCase())) {
                    message.setFName(nickName);
                }
            }
            // Uses the message count, so placeholder rows are left out of the range.
            notifyItemRangeChanged(0, msgList.size(), UPDATE_FNAME);
        }
    }

    public void updateProgress(IMMessage message) {
        update(message, UPDATE_PROGRESS);
    }

    /**
     * Returns the live backing list. Changes made through it are not announced to RecyclerView and
     * do not update midSet.
     */
    public List<IMMessage> getMsgList() {
        return msgList;
    }

    /**
     * Duplicate check through midSet. A hit on the id key for a message that now has a mid moves
     * the key to the mid. For example, a message first added locally as "42" and later checked
     * with mid "abc" leaves "abc" in the set.
     */
    public boolean contains(IMMessage message) {
        synchronized (updateLock) {
            boolean containsId = midSet.contains(String.valueOf(message.getId()));
            if (IMMessage.isLocalMsg(message)) {
                return containsId;
            }
            if (containsId) {
                midSet.remove(String.valueOf(message.getId()));
                midSet.add(message.getMid());
                return true;
            }
            return midSet.contains(message.getMid());
        }
    }

    /**
     * Entering edit mode starts with an empty selection; leaving it keeps the set. Every message
     * row is refreshed with UPDATE_CHECK.
     */
    public void setEditMode(boolean editMode) {
        if (editMode) {
            selectedSet.clear();
        }
        this.editMode = editMode;
        notifyItemRangeChanged(0, msgList.size(), UPDATE_CHECK);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Looks the message up by equals; when it is not in the list nothing is selected.
     */
    public void addSelectedMsg(IMMessage message) {
        int position = findItemPositionFromEnd(message);
        if (position > -1) {
            selectedSet.add(message);
            notifyItemChanged(position, UPDATE_CHECK_STATE | NOTIFY_CHECK_CHANGE);
        }
    }

    public Set<IMMessage> getSelectedSet() {
        return selectedSet;
    }

    /**
     * For use after the selection set has been changed from outside: every checkbox is re-synced,
     * then the listener is told once, with false as the checked flag.
     */
    public void notifyAllCheckState() {
        notifyItemRangeChanged(0, msgList.size(), UPDATE_CHECK_STATE);
        if (mOnChatItemClickListener != null) {
            mOnChatItemClickListener.onCheckChange(selectedSet, false);
        }
    }

    /**
     * In edit mode the whole row becomes the toggle and the checkbox forwards its click to the
     * row, so both paths update selectedSet and notify the listener the same way.
     */
    private void bindCheckChangeListener(V5ChatCellHolder v5ChatCellHolder, IMMessage message) {
        if (editMode) {
            v5ChatCellHolder.checkBox.setChecked(selectedSet.contains(message));
            v5ChatCellHolder.checkBox.setOnClickListener((checkBox) ->
                    v5ChatCellHolder.itemView.performClick());
            v5ChatCellHolder.itemView.setOnClickListener((view) -> {
                if (selectedSet.contains(message)) {
                    v5ChatCellHolder.checkBox.setChecked(false);
                    selectedSet.remove(message);
                } else {
                    v5ChatCellHolder.checkBox.setChecked(true);
                    selectedSet.add(message);
                }
                if (mOnChatItemClickListener != null) {
                    mOnChatItemClickListener.onCheckChange(selectedSet, v5ChatCellHolder.checkBox.isChecked());
                }
            });
        } else {
            // Outside edit mode the row listener is removed and the row made non-clickable, so
            // taps reach only the avatar and bubble handlers.
            v5ChatCellHolder.itemView.setOnClickListener(null);
            v5ChatCellHolder.itemView.setClickable(false);
        }
    }

    /**
     * The first row always shows its time. Later rows show it only when their timestamp is more
     * than 60000 after the previous row's; for example, 1,070,000 after 1,000,000 shows it, and
     * 1,050,000 does not.
     */
    private void showDateView(TextView dateView, IMMessage message, int position) {
        dateView.setTextColor(ContextCompat.getColor(dateView.getContext(), R.color.M08));
        if (position > 0) {
            IMMessage preMessage = msgList.get(position - 1);
            boolean needShowTime = (message.getTimestamp() - preMessage.getTimestamp() > 60 * 1000);
            if (needShowTime) {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(TimeUtil.transformMessageTime(dateView.getContext(),
                        message.getTimestamp()));
            } else {
                dateView.setVisibility(View.GONE);
            }
        } else {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(TimeUtil.transformMessageTime(dateView.getContext(),
                    message.getTimestamp()));
        }
    }

    /**
     * Uses tipsIcon for the sending spinner or the failed icon. For received audio it then takes
     * the same view over as the unplayed dot, and for image rows it re-applies the transition
     * name.
     */
    public void refreshSendStatus(V5ChatCellHolder v5ChatCellHolder, IMMessage message) {
        switch (message.getDeliveryStateType()) {
            case MSG_SENDING:
            case FILE_UPLOADING:
                // The spinner drawable is cached in the icon's tag, so a rebind reuses the running
                // animation instead of creating a new one.
                CircularProgressDrawable progressDrawable = (CircularProgressDrawable) v5ChatCellHolder
                        .tipsIcon.getTag(R.id.msg_state_progress);
                if (progressDrawable == null) {
                    progressDrawable = new CircularProgressDrawable(v5ChatCellHolder.itemView
                            .getContext());
                    progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
                    progressDrawable.setColorSchemeColors(ResUtils.getAttrColor(v5ChatCellHolder
                                    .itemView.getContext(),
                            R.attr.colorPrimary));
                    progressDrawable.setArrowEnabled(false);
                    v5ChatCellHolder.tipsIcon.setTag(R.id.msg_state_progress,
                            progressDrawable);
                    progressDrawable.start();
                }
                v5ChatCellHolder.tipsIcon.setImageDrawable(progressDrawable);
                v5ChatCellHolder.tipsIcon.setVisibility(View.VISIBLE);
                // A recycled row may hold a drawable that was stopped, so it is started again if
                // it is not running.
                if (!progressDrawable.isRunning()) {
                    progressDrawable.start();
                }
                break;

            case MSG_SEND_FAILED:
            case FILE_UPLOAD_FAILED:
                v5ChatCellHolder.tipsIcon.setImageResource(R.drawable.p_session_ic_send_failed);
                v5ChatCellHolder.tipsIcon.setVisibility(View.VISIBLE);
                break;
            default:
                v5ChatCellHolder.tipsIcon.setVisibility(View.GONE);
        }
        // Received audio overrides whatever the send state set: the icon is resized to 8dp and
        // shown only when the local "extra_audio_played" value is exactly "0".
        if (!message.isSender() && v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.AudioHolder) {
            String audioPlayed = message.getLocalExtValue("extra_audio_played");
            ViewGroup.LayoutParams layoutParams = v5ChatCellHolder.tipsIcon.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(v5ChatCellHolder.tipsIcon.getContext(), 8);
            layoutParams.height = SizeUtils.dp2px(v5ChatCellHolder.tipsIcon.getContext(), 8);
            v5ChatCellHolder.tipsIcon.setLayoutParams(layoutParams);
            if (TextUtils.equals(audioPlayed, "0")) {
                v5ChatCellHolder.tipsIcon.setImageResource(R.drawable.p_session_audio_unread_shape);
                v5ChatCellHolder.tipsIcon.setVisibility(View.VISIBLE);
            } else {
                v5ChatCellHolder.tipsIcon.setVisibility(View.GONE);
            }
        } else if (v5ChatCellHolder.innerHolder instanceof V5ChatCellHolder.ImageHolder) {
            setImageTransitionName(v5ChatCellHolder, message);
        }
    }

    /**
     * Shows a read label only for own messages, or for messages in a group session, that are not
     * from PC, not NonTrace, not in delivery states 1 or 2, not a received bulletin, not a call or
     * vibrate record, and that have @ ids other than "[]".
     */
    private void refreshReadStatus(IMMessage message, TextView readStateView) {
        if (readStateView == null) {
            return;
        }
        if (message.isSender() || SidManager.get().isGroupChat(message.getSId())) {
            if (message.isPcMessage()) {
                readStateView.setVisibility(View.GONE);
                return;
            }
            if (NonTraceManagerKt.isNonTrackMsg(message)) {
                readStateView.setVisibility(View.GONE);
                return;
            }
            if (message.getMsgDeliveryState() == IMMessage.DeliveryState.MSG_SENDING.getState()
                    || message.getMsgDeliveryState() == IMMessage.DeliveryState.MSG_SEND_FAILED.getState()) {
                readStateView.setVisibility(View.GONE);
                return;
            }

            if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_BULLETIN && !message.isSender()) {
                readStateView.setVisibility(View.GONE);
                return;
            }
            if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AV_CHAT
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIBRATE) {
                readStateView.setVisibility(View.GONE);
                return;
            }
            if (!TextUtils.isEmpty(message.getAtIds()) && !"[]".equals(message.getAtIds())) {
                int hasReadCount = 0;
                if (!TextUtils.isEmpty(message.getReadIds())) {
                    // Counts are comma-separated entries. For example, atIds "a,b,c" with readIds
                    // "a" gives total 3, read 1 and unread 2; empty readIds counts as 0 read.
                    hasReadCount = message.getReadIds().split(",").length;
                }
                int totalAtCount = message.getAtIds().split(",").length;
                int unReadCount = totalAtCount - hasReadCount;
                setReadStateText(readStateView, totalAtCount, unReadCount, message);
                readStateView.setVisibility(View.VISIBLE);
            } else {
                readStateView.setVisibility(View.GONE);
            }
        } else {
            readStateView.setVisibility(View.GONE);
        }
    }


    /**
     * The text color only marks whether unread readers remain. One-to-one chats show unread or
     * read; groups show the unread count or all-read and make the label open the read details.
     */
    private void setReadStateText(TextView readStateView, int totalAtCount, int unReadCount,
                                  IMMessage message) {
        Context context = readStateView.getContext();
        if (unReadCount > 0) {
            readStateView.setTextColor(0XFF04A0EE);
        } else {
            readStateView.setTextColor(0XFFA9AFB8);
        }
        if (!isGroupChat()) {
            if (unReadCount > 0) {
                readStateView.setText(context.getString(R.string.msg_unread));
            } else {
                readStateView.setText(context.getString(R.string.has_read));
            }
        } else {
            if (unReadCount > 0) {
                readStateView.setText(context.getString(R.string.unread_count, unReadCount));
            } else {
                readStateView.setText(context.getString(R.string.all_read));
            }
            // The listener is set on group rows only and calls mOnChatItemClickListener directly,
            // so a listener must be set before such a row is tapped.
            readStateView.setOnClickListener(v -> mOnChatItemClickListener.onReadStateClick(totalAtCount, unReadCount, message));
        }
    }

    /**
     * Notice rows handle recalled messages first, then remotely deleted files, then pick text by
     * message subtype. The default case hides the whole row when GroupUtil gives no text.
     */
    private void onBindNoticeHolder(V5ChatNoticeHolder holder, IMMessage message, int position) {
        Context context = holder.itemView.getContext();
        showDateView(holder.datetime, message, position);
        holder.itemView.setVisibility(View.VISIBLE);
        if (message.isRecalled()) {
            if (message.isSender()) {
                // Own recalls of text messages still inside the recall time limit, and of
                // bulletin-added notices, get a clickable re-edit suffix that reports through
                // onNoticeClick.
                if ((MessageType.isTextType(message.getMessageSubType())
                        && ChatMessageHelper.isInRecallTimeLimit(message))
                        || message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED) {
                    SpannableStringBuilder withdrawBuilder = new SpannableStringBuilder(context
                            .getString(R.string.mc_u_withdrawed_message));
                    int start = withdrawBuilder.length();
                    withdrawBuilder.append(" " + holder.itemView.getContext()
                            .getString(R.string.mc_u_message_re_edit));
                    withdrawBuilder.setSpan(new NotificationClickableSpan(message), start,
                            withdrawBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.text.setText(withdrawBuilder);
                } else {
                    holder.text.setText(R.string.mc_u_withdrawed_message);
                }
            } else {
                // A recall done by a manager carries the manager's uid and name in local ext
                // values. It shows as your own recall if the uid is the current user, else with
                // the name, falling back to the uid. Without a uid the sender name is used.
                if (isGroupChat()) {
                    String recallUid = message.getLocalExtValue("extra_manager_recall_uid");
                    String recallName = message.getLocalExtValue("extra_manager_recall_name");
                    if (!TextUtils.isEmpty(recallUid)) {
                        if (TextUtils.equals(MucSdk.uid(), recallUid)) {
                            holder.text.setText(context.getString(R.string.mc_u_withdrawed_message));
                        } else {
                            if (!TextUtils.isEmpty(recallName)) {
                                holder.text.setText(context.getString(R.string.msg_recall, recallName));
                            } else {
                                holder.text.setText(context.getString(R.string.msg_recall, recallUid));
                            }
                        }
                    } else {
                        holder.text.setText(context.getString(R.string.msg_recall, message.getFName()));
                    }
                } else {
                    holder.text.setText(R.string.mc_h_withdrawed_message);
                }
            }
            return;
        }
        if (message.getMsgDeliveryState() == IMMessage.DeliveryState.FILE_REMOTE_DELETE.getState()) {
            holder.text.setText(R.string.mc_share_file_deleted);
            return;
        }
        switch (message.getMessageSubType()) {
            case MESSAGE_CHAT_VIBRATE:
                holder.text.setVisibility(View.VISIBLE);
                if (!message.isSender()) {
                    holder.text.setText(R.string.mc_h_vibration);
                } else {
                    holder.text.setText(R.string.mc_u_vibration);
                }
                break;
            case MESSAGE_CHAT_RED_PACKET_TIP:
            case MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP: {
                ElementSplitLucyMoney element = (ElementSplitLucyMoney) message.getBodyElement();
                // The parsed body may not exist yet; serial builds it from the raw body and the
                // getter is read again. If it is still null, the text is left unchanged.
                if (element == null) {
                    ImMessageFileHelper.serial(message);
                    element = (ElementSplitLucyMoney) message.getBodyElement();
                }

                if (element != null) {
                    String template = context.getString(R.string.message_session_type_split_redpack);
                    // Fills the template with who split and with whom: your own split to yourself,
                    // your split to the named receiver, or the other party's split to you.
                    if (message.isSender()) {
                        if (TextUtils.equals(element.getSendToId(), MucSdk.uid())) {
                            holder.text.setText(String.format(template,
                                    context.getString(R.string.you),
                                    context.getString(R.string.yourself)));
                        } else {
                            holder.text.setText(String.format(template,
                                    context.getString(R.string.you),
                                    element.getSendToName()));
                        }
                    } else {
                        holder.text.setText(String.format(template,
                                element.getSplitName(),
                                context.getString(R.string.you_object)));
                    }
                }
                break;
            }
            case MESSAGE_CHAT_FILE:
                // A plain file message is labelled as an online file only when the raw body
                // contains the "online":1 marker; otherwise the text is left as it was.
                if (!TextUtils.isEmpty(message.getBody()) && message.getBody().contains("\"online\":1")) {
                    holder.text.setText(context.getString(R.string.p_session_online_file_type));
                }
                break;
            case MESSAGE_CHAT_ONLINE_FILE:
                holder.text.setText(context.getString(R.string.p_session_online_file_type));
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_TIP: {
                JsonObject body = (JsonObject) message.getBodyElement();
                String fName = "";
                if (body != null && body.has("fName")) {
                    fName = body.get("fName").getAsString();
                }
                // File-transfer sessions use the mine variant of the downloaded-file text; both
                // variants take fName, which is empty when the body lacks it.
                if (SidManager.get().isFileTransfer(message.getSId())) {
                    holder.text.setText(context.getString(R.string.message_session_type_downloaded_file_mine, fName));
                } else {
                    holder.text.setText(context.getString(R.string.message_session_type_downloaded_file, fName));
                }
                break;
            }
            case MESSAGE_NOTIFICATION_GROUP_P2P_JOINED: {
                String tip = context.getString(R.string.mc_chat_tip_setting);
                String sentence = context.getString(R.string.mc_chat_to_setting, tip);
                SpannableStringBuilder builder = new SpannableStringBuilder(sentence);
                // The clickable span covers only the tip substring found inside the formatted
                // sentence.
                int start = sentence.indexOf(tip);
                int end = start + tip.length();
                builder.setSpan(new NotificationClickableSpan(message), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.text.setText(builder);
                break;
            }
            case MESSAGE_NOTIFICATION_NORMAL_SYNC_MSG:
                holder.text.setText(Roaming.getLocalSyncNotificationSpan(holder.itemView.getContext(),
                        message, new NotificationClickableSpan(message)));
                break;
            default: {
                CharSequence content = GroupUtil.getNotice(context, message);
                // The default case hides the row for an empty notice; every bind first shows it
                // again.
                if (TextUtils.isEmpty(content)) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.text.setText(content);
                }
            }
        }
    }

    /**
     * Span for tappable notice text: it forwards clicks to onNoticeClick with the message it was
     * built for, and draws the text colored and without an underline.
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
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(0XFF04A0EE);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Must be set by the host before binding; it controls sender names, read-state rules and
     * read-label text.
     */
    public void setIsGroupChat(boolean isGroupChat) {
        this.isGroupChat = isGroupChat;
    }

    private boolean isGroupChat() {
        return isGroupChat;
    }


    /**
     * Bulletin bubble: parsed content longer than 300 characters is cut to its first 300 plus
     * "...", for example 450 characters show as 303. Without a parsed body the raw body is shown
     * as is.
     */
    private void onBindNewGroupBulletinHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        ElementGroupBulletin bulletin = (ElementGroupBulletin) message.getBodyElement();
        if (bulletin != null) {
            String content = bulletin.getContent();
            if (content != null && content.length() > 300) {
                content = bulletin.getContent().substring(0, 300) + "...";
            }
            holder.asGroupBulletinHolder().text.setText(content);
        } else {
            holder.asGroupBulletinHolder().text.setText(message.getBody());
        }
    }

    /**
     * Chat and MiXin-chat messages with the bulletin subtype come from an admin and show the raw
     * body. Everything else is read as a console bulletin with a parsed element.
     */
    private void onBindGroupBulletinHolder(V5ChatGroupBulletinHolder bulletinHolder, IMMessage message, int position) {
        showDateView(bulletinHolder.datetime, message,  position);
        if (message.getMessageType() == MessageType.MESSAGE_CHAT
                || message.getMessageType() == MessageType.MESSAGE_MIXIN_CHAT) {
            if (message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_BULLETIN) {
                renderConsoleBulletin(bulletinHolder, message);
                return;
            }
            renderAdminBulletin(bulletinHolder, message);
        } else {
            renderConsoleBulletin(bulletinHolder, message);
        }
    }

    private void renderAdminBulletin(V5ChatGroupBulletinHolder bulletinHolder, IMMessage message) {
        bulletinHolder.text.setText(message.getBody());
        bulletinHolder.from.setText(String.format(bulletinHolder.itemView.getContext()
                .getString(R.string.mc_chat_bulletin_from), message.getFName()));
        bulletinHolder.messageReadState.setVisibility(View.GONE);
        // The earlier GONE is overwritten here: the read state shows only on bulletins the current
        // user sent.
        bulletinHolder.messageReadState.setVisibility(message.isSender() ? View.VISIBLE : View.GONE);
    }

    private void renderConsoleBulletin(V5ChatGroupBulletinHolder bulletinHolder, IMMessage message) {
        ElementGroupBulletin elementGroupBulletin = (ElementGroupBulletin) message.getBodyElement();
        // Parses the body when needed; the element is then dereferenced without a null check.
        if (elementGroupBulletin == null) {
            ImMessageFileHelper.serial(message);
            elementGroupBulletin = (ElementGroupBulletin) message.getBodyElement();
        }
        bulletinHolder.text.setText(elementGroupBulletin.getContent());
        // The sender line names the console when isFromImConsole accepts the element's account,
        // and otherwise uses the message's sender name.
        if (message.isFromImConsole(elementGroupBulletin.getAccount())) {
            bulletinHolder.from.setText(String.format(bulletinHolder.itemView.getContext()
                    .getString(R.string.mc_chat_bulletin_from), bulletinHolder.itemView
                    .getContext().getString(R.string.mc_chat_bulletin_from_console)));
        } else {
            bulletinHolder.from.setText(String.format(bulletinHolder.itemView.getContext()
                    .getString(R.string.mc_chat_bulletin_from), message.getFName()));
        }
    }

    private void onBindTextHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        holder.asTextHolder().text.setClickable(true);
        // Clicks and long clicks on the text are forwarded to the bubble, so text rows share the
        // bubble's handlers, including edit-mode selection.
        holder.asTextHolder().text.setOnClickListener(v -> holder.bubbleLayout.performClick());
        // Hidden NonTrace content is replaced by a fixed placeholder text, and keyword
        // highlighting is skipped.
        if (NonTraceManagerKt.needHide(message)) {
            holder.asTextHolder().text.setText(R.string.p_session_non_trace_txt_placeholder);
            return;
        }
        // Highlights each run from "@" up to the first occurrence of the span_str resource (the
        // pattern is non-greedy). MiXin messages use the raw body; others use the common text
        // built by ChatMessageHelper.
        String patternStr = "@(.*?)" + holder.bubbleLayout.getContext().getString(R.string.span_str);
        holder.asTextHolder().text.setText(TranslateHelper.Companion.setRegexKeywordColor(holder
                .bubbleLayout.getContext(), MiXinManagerKt.isMiXinMsg(message) ? message.getBody() :
                ChatMessageHelper.getCommonText(holder.itemView.getContext(), message), patternStr, R.color.p_app_tab_state));
        holder.asTextHolder().text.setOnLongClickListener(v -> holder.bubbleLayout.performLongClick());
    }

    private void onBindRichTextHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        holder.asRichTextHolder().richText.render(message);
        // Quote recall is checked on every full bind, under the provider's lifecycle.
        holder.asRichTextHolder().richText.checkQuoteRecall(provider.getLifecycle(), false);
        holder.asRichTextHolder().richText.setLongClickable(false);
        holder.asRichTextHolder().richText.setOnRichItemClickListener((view, richItemIndex) -> {
            if (editMode) {
                holder.itemView.performClick();
            } else if (mOnChatItemClickListener != null) {
                mOnChatItemClickListener.onRichTextClick(view, message, richItemIndex);
            }
        });
        // In edit mode the long press is not consumed; otherwise it opens the same menu as a long
        // press on the bubble.
        holder.asRichTextHolder().richText.setOnLongClickListener(view -> {
            if (editMode) {
                return false;
            } else if (mOnChatItemClickListener != null) {
                final int adapterPosition = holder.getAdapterPosition();
                return mOnChatItemClickListener.onBubbleLongClick(holder, getItem(adapterPosition), adapterPosition);
            }
            return false;
        });
    }

    private void onBindImageHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        // The size is computed once per message and cached in a tag; the image and the loading
        // overlay get the same size so they line up.
        ImageSizeInfo imageSizeInfo = getImageSizeInfo(holder.itemView.getContext(), message);
        resizeImageView(holder.asImageHolder().image, imageSizeInfo);
        resizeImageView(holder.asImageHolder().loading, imageSizeInfo);
        setImageTransitionName(holder, message);
        holder.asImageHolder().image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Content that is visible and already read loads a thumbnail. NonTrace hidden content and
        // unread MiXin content show a fixed background instead.
        if (!NonTraceManagerKt.needHide(message) && !MiXinManagerKt.needRead(message)) {
            holder.asImageHolder().miXinLay.setVisibility(View.GONE);
            if (message.isSender()) {
                // Progress is a fraction here too, so values strictly between 0 and 1 show
                // progress on own images.
                if (message.getProcess() > 0 && message.getProcess() < 1) {
                    holder.asImageHolder().showProgress(message.getProcess());
                } else {
                    holder.asImageHolder().hideLoading();
                }
            } else {
                // Received images hide the failed icon and show loading until a listener callback
                // below hides it.
                holder.tipsIcon.setVisibility(View.GONE);
                holder.asImageHolder().showLoading();
            }
            // Loads the thumbnail by adding the thum query parameter to the message's IM uri and
            // passing the message to IMUriLoader through the options. The request is sized to the
            // cached box and center-cropped.
            GlideApp.with(holder.itemView.getContext())
                    .load(McUri.toImUri(message).appendQueryParameter("thum", "5").build())
                    .apply(new RequestOptions().set(IMUriLoader.MSG, message))
                    .placeholder(GlideUtil.getImagePlaceholderDrawable(holder.itemView.getContext()))
                    .error(GlideUtil.getImageErrorDrawable(holder.itemView.getContext()))
                    .override(imageSizeInfo.getWidth(), imageSizeInfo.getHeight())
                    .centerCrop()
                    .listener(new ImImageRequestListener<android.graphics.drawable.Drawable>(
                            holder.asImageHolder().image,
                            R.string.p_session_file_expire_tips,
                            R.string.p_session_file_bucket_error_tips) {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                            // Loading is hidden on failure only for messages already sent;
                            // received images additionally show the failed icon.
                            if (message.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS) {
                                holder.asImageHolder().hideLoading();
                            }
                            if (!message.isSender()) {
                                holder.tipsIcon.setImageResource(R.drawable.p_session_ic_send_failed);
                                holder.tipsIcon.setVisibility(View.VISIBLE);
                            }
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }

                        @Override
                        public boolean onFileError(int errorCode, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                            // For messages already sent, a file error shows the failed icon before
                            // the parent listener handles it with the expire/bucket tips.
                            if (message.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS) {
                                holder.tipsIcon.setImageResource(R.drawable.p_session_ic_send_failed);
                                holder.tipsIcon.setVisibility(View.VISIBLE);
                            }
                            return super.onFileError(errorCode, model, target, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Success clears loading and the icon only for sent messages; the
                            // listener never consumes the result, so Glide still sets the image.
                            if (message.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS) {
                                holder.asImageHolder().hideLoading();
                                holder.tipsIcon.setVisibility(View.GONE);
                            }
                            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        }
                    })
                    .into(holder.asImageHolder().image);
        } else {
            holder.asImageHolder().image.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.p_session_mixin_image_background));
            // The overlay is shown only when the cached size is above 120 in both dimensions, so
            // small boxes show just the background.
            if (imageSizeInfo.getWidth() > 120 && imageSizeInfo.getHeight() > 120) {
                holder.asImageHolder().miXinLay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The transition name is built from the mid and the file task id, and is also stored as the
     * view's tag and under R.id.task_id so code outside the adapter can find the view for a
     * shared-element transition.
     */
    private void setImageTransitionName(V5ChatCellHolder holder, IMMessage message) {
        String taskId = ImMessageFileHelper.id(message);
        String transitionName = holder.itemView.getContext().getString(
                R.string.p_session_recycler_image_transition_name, message.getMid(), taskId);
        ViewCompat.setTransitionName(holder.asImageHolder().image, transitionName);
        holder.asImageHolder().image.setTag(transitionName);
        holder.asImageHolder().image.setTag(R.id.task_id, taskId);
    }

    private void onBindAudioHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
        holder.asAudioHolder().audioView.setDuration(elementFile.getDuration());
        // The audio view starts disabled and gets its file state from the load callbacks below.
        holder.asAudioHolder().audioView.setEnabled(false);
        holder.asAudioHolder().audioView.setAudioText(elementFile.text);
        // Fetches the audio file through the IM uri loader. Every callback returns true, which
        // tells Glide the event is handled, so FileTarget is never called by these paths.
        GlideApp.with(holder.itemView)
                .asFile()
                .load(McUri.toImUri(message).build())
                .apply(new RequestOptions().set(IMUriLoader.MSG, message))
                .listener(new ImUriRequestListener<File>() {
                    @Override
                    public boolean onExpire(Object model, Target<File> target, boolean isFirstResource) {
                        holder.asAudioHolder().audioView.setDescriptionTextColor(Color.BLACK);
                        holder.asAudioHolder().audioView.setErrorState(FileState.ERROR_EXPIRE);
                        return true;
                    }

                    @Override
                    public boolean onBucketIdError(Object model, Target<File> target, boolean isFirstResource) {
                        holder.asAudioHolder().audioView.setDescriptionTextColor(Color.BLACK);
                        holder.asAudioHolder().audioView.setErrorState(FileState.ERROR_BUCKET);
                        return true;
                    }

                    @Override
                    public boolean onFileError(int errorCode, Object model, Target<File> target, boolean isFirstResource) {
                        holder.asAudioHolder().audioView.setErrorState(FileState.ERROR);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        holder.asAudioHolder().audioView.setErrorState(FileState.DONE);
                        holder.asAudioHolder().audioView.setFilePath(resource.getAbsolutePath());
                        // If this file is already playing, for example after the row was recycled,
                        // the view re-attaches to the player so its playback state stays live.
                        if (holder.asAudioHolder().audioView.isAudioPlaying(resource.getAbsolutePath())) {
                            holder.asAudioHolder().audioView.bindAudioListener();
                        }
                        return true;
                    }
                })
                .into(new FileTarget(holder.asAudioHolder().audioView));
    }

    /**
     * Sticker images are loaded when the view last showed a different message. The message is
     * stored on the image view under R.id.sticker_image, and rebinding the same message into the
     * same view skips the block.
     */
    private void onBindStickerHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        holder.bubbleLayout.setDisableShape(true);
        if (holder.asStickerHolder().image.getTag(R.id.sticker_image) != message) {
            Sticker image = Sticker.parseFromJson(message.getBody());
            message.setTag(R.id.sticker_image, message.getMid());
            holder.asStickerHolder().image.setTag(R.id.sticker_image, message);
            DisplayMetrics metrics = holder.asStickerHolder().image.getContext().getApplicationContext()
                    .getResources().getDisplayMetrics();
            // The bounds 40 and 136 are passed without dp conversion and then multiplied by screen
            // width / 360. On a 1080-pixel-wide screen the scale is 3.0, so a computed 100x100
            // becomes 300x300.
            ImageSizeInfo imageSizeInfo = getImageSizeInfo(holder.itemView.getContext(),
                    message, 40, 136, metrics.widthPixels * 1.0F / 360);
            resizeImageView(holder.asStickerHolder().image, imageSizeInfo);
            // Disk and memory caching are turned off. The signature keys the request by sticker id
            // and update time.
            Glide.with(holder.asStickerHolder().image.getContext())
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .signature(new StickerSignature(holder.asStickerHolder().image.getContext(),
                            image.getId(), image.getUpdateTime()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.sticker_ic_loading)
                            .error(R.drawable.sticker_ic_loading_failed))
                    .into(holder.asStickerHolder().image);
        }
    }

    /**
     * Red packet bubble: the card is faded to 0.6 once the packet is expired, received or empty.
     * The type label shows the directional marker, the state name, or both joined with " | ".
     */
    private void onBindRedPackHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        ElementLuckyMoney element = (ElementLuckyMoney) message.getBodyElement();
        // Parses the body when needed; the element is used without a null check afterwards.
        if (element == null) {
            ImMessageFileHelper.serial(message);
            element = (ElementLuckyMoney) message.getBodyElement();
        }
        int state = element.getState();
        //判断红包是否已被领完
        boolean finished = state == LMState.Expired.getState()
                || state == LMState.Received.getState()
                || state == LMState.Nothing.getState();

        holder.asRedPackHolder().layout.setAlpha(finished ? 0.6F : 1);
        String title = element.getMessage();
        // Titles over 10 characters are cut to their first 10 plus "...".
        if (title != null && title.length() > 10) {
            title = title.substring(0, 10) + "...";
        }
        holder.asRedPackHolder().title.setText(title);
        boolean isDirectional = element.getLmType() == LMType.Direct.getType();
        // The label is hidden only for a non-directional packet that is still open; each of the
        // three other combinations sets its own text below.
        holder.asRedPackHolder().type.setVisibility(isDirectional
                || finished ? View.VISIBLE : View.GONE);
        Context context = holder.asRedPackHolder().type.getContext();
        if (isDirectional && !finished) {
            holder.asRedPackHolder().type.setText(context.getString(R.string.lm_directional));
        }
        if (!isDirectional && finished) {
            holder.asRedPackHolder().type.setText(LMState.getLmStateName(state));
        }
        if (isDirectional && finished) {
            String directional = context.getString(R.string.lm_directional);
            String lmStateName = context.getString(LMState.getLmStateName(state));
            holder.asRedPackHolder().type.setText(directional + " | " + lmStateName);
        }
        Glide.with(holder.asRedPackHolder().image)
                .load(element.getBubbleUrl())
                .placeholder(R.drawable.p_session_bg_chat_red_pack)
                .error(R.drawable.p_session_bg_chat_red_pack)
                .into(holder.asRedPackHolder().image);
    }

    private void onBindLocationHolder(V5ChatCellHolder holder, IMMessage message, int position) {

        final ElementLocation locationBody = (ElementLocation) message.getBodyElement();
        if (locationBody != null) {
            // Longitude comes before latitude, and the same pair is used for both the map center
            // and the marker.
            String location = locationBody.getLongitude() + "," + locationBody.getLatitude();
            // The static map key comes from build config, falling back to the given default when
            // it is not set.
            String url = String.format("http://restapi.amap.com/v3/staticmap?key=%s&location" +
                            "=%s&zoom=15&markers=small,0xFF0000,A:%s",
                    BuildConfigHelper.string("gaode_key_web", "YOUR_AMAP_WEB_KEY"),
                    location, location);
            holder.asLocationHolder().address.setText(locationBody.getDesc());
            // The tip group shows a loading text until the map arrives; failure swaps in the
            // failed text, and success hides the group.
            holder.asLocationHolder().tipsGroup.setVisibility(View.VISIBLE);
            holder.asLocationHolder().tip.setText(R.string.p_session_location_loading);
            GlideApp.with(holder.itemView)
                    .load(url)
                    .centerCrop()
                    .listener(new RequestListener<android.graphics.drawable.Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                            holder.asLocationHolder().tip.setText(R.string.p_session_location_load_failed);
                            // Returning false lets Glide still deliver the result or error to the
                            // map view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.asLocationHolder().tipsGroup.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.asLocationHolder().map);
        }

    }

    private void onBindFileHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
        holder.asFileHolder().name.setText(elementFile.fName);
        StringUtils.setTextViewSpannableEllipsizeEnd(holder.asFileHolder().name);
        String fileExtension = FileUtils.getFileExtension(elementFile.fName);
        holder.asFileHolder().icon.setImageResource(FileUtil.getFileIcon(fileExtension));
        holder.asFileHolder().size.setText(FileUtils.byte2FitMemorySize(elementFile.fSize));
        // The label reads view when TransferQuery reports the file as transferred, otherwise not
        // downloaded.
        if (TransferQuery.isOk(message)) {
            holder.asFileHolder().state.setText(R.string.p_session_action_view);
        } else {
            holder.asFileHolder().state.setText(R.string.no_download);
        }
        // The right button is hidden; a tap anywhere on the file view calls onFileRightClick
        // instead.
        holder.asFileHolder().mcRightButton.setVisibility(View.GONE);
        holder.asFileHolder().state.setVisibility(View.VISIBLE);
        holder.asFileHolder().getView().setOnClickListener(v -> {
            mOnChatItemClickListener.onFileRightClick(message);
        });
    }

    /**
     * Online document bubble: both buttons check whether online editing is supported on this
     * device and either call the listener with the file's wps id or show a toast.
     */
    private void onBindOnLineWpsHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        ElementOnlineWps elementFile = (ElementOnlineWps) message.getBodyElement();
        holder.asOnLineWpsHolder().name.setText(elementFile.getFileName());
        StringUtils.setTextViewSpannableEllipsizeEnd(holder.asOnLineWpsHolder().name);
        String fileExtension = FileUtils.getFileExtension(elementFile.getFileName());
        holder.asOnLineWpsHolder().icon.setImageResource(FileUtil.getFileIcon(fileExtension));
        holder.asOnLineWpsHolder().size.setText(FileUtils
                .byte2FitMemorySize(elementFile.getFileSize()));
        holder.asOnLineWpsHolder().initiatorName.setText(elementFile.fName);
        holder.asOnLineWpsHolder().initiatorTime.setText(TimeUtil.formatDateYMD(
                        elementFile.getCreateTime().longValue()));
        holder.asOnLineWpsHolder().mcLeftButton.setOnClickListener(v -> {
            if (OnLineWpsHelper.Companion.suit()) {
                mOnChatItemClickListener.onOnLineWpsLeftClick(message, elementFile.fileWpsId);
            } else {
                ToastUtils.showShort(holder.itemView.getContext(),
                        holder.itemView.getContext().getString(R.string.no_support_online_wps));
            }
        });

        holder.asOnLineWpsHolder().mcRightButton.setOnClickListener(v -> {
            if (OnLineWpsHelper.Companion.suit()) {
                mOnChatItemClickListener.onOnLineWpsRightClick(message, elementFile.fileWpsId);
            } else {
                ToastUtils.showShort(holder.itemView.getContext(),
                        holder.itemView.getContext().getString(R.string.no_support_online_wps));
            }
        });
    }

    /**
     * Share link bubble: the icon is loaded with the profile transform and a link placeholder;
     * nothing is bound when the body is not parsed.
     */
    private void onBindShareHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        final ElementShareInfo shareInfo = (ElementShareInfo) message.getBodyElement();
        if (shareInfo != null) {
            GlideApp.with(holder.itemView)
                    .load(shareInfo.getImageUrl())
                    .placeholder(R.drawable.mc_ic_link)
                    .transform(GlideUtil.createProfileTransform(holder.itemView.getContext()))
                    .into(holder.asShareHolder().icon);
            holder.asShareHolder().title.setText(shareInfo.getTitle());
            holder.asShareHolder().description.setText(shareInfo.getSubTitle());
        }
    }

    private void onBindVideoHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        final Context context = holder.itemView.getContext();
        // Video previews use 80dp to 136dp bounds; like images, the size is cached on the message
        // after the first computation.
        ImageSizeInfo imageSizeInfo = getImageSizeInfo(holder.itemView.getContext(), message,
                SizeUtils.dp2px(context, 80), SizeUtils.dp2px(context, 136));
        resizeImageView(holder.asVideoHolder().videoView, imageSizeInfo);
        holder.asVideoHolder().videoView.setMessage(message);
    }

    /**
     * Mission card bubble. Card types 0 to 3 select the label and icon source: contact, group,
     * service number or app. Any other type sets only the title.
     */
    private void onBindMissionCardHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        final V5ChatCellHolder.MissionCardHolder missionCardHolder = holder.asMissionCardHolder();
        final ElementMissionCard missionCard = (ElementMissionCard) message.getBodyElement();
        switch (missionCard.getType()) {
            case 0:
                final Context context = holder.itemView.getContext();
                // Contact cards fetch the user on an IO thread, tied to the activity lifecycle,
                // and load the avatar on the main thread through getHeadInfoData.
                Organization.getInstance(context).getUser(OrgRequestHeaderBuilder
                                .max().withOtherPosition(),
                        missionCard.getId(),
                        missionCard.getAppKey())
                        .subscribeOn(Schedulers.io())
                        .compose(mActivity.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(user -> {
                            getHeadInfoData(user, missionCardHolder.missionCardImg, context);
                        }, throwable -> {
                            MLog.e(throwable.getMessage());
                        });
                missionCardHolder.missionCardName.setText(context.getString(R.string
                        .p_session_mission_contact_card));
                missionCardHolder.missionCardDesc.setVisibility(View.GONE);
                break;
            case 1:
                missionCardHolder.missionCardName.setText(holder.itemView.getContext()
                        .getString(R.string.p_session_mission_group_card));
                String desc = holder.itemView.getContext()
                        .getString(R.string.p_session_mission_card_share,
                                missionCard.getFromShareName());
                missionCardHolder.missionCardDesc.setText(desc);
                missionCardHolder.missionCardDesc.setVisibility(View.VISIBLE);
                TeamInfo team = null;
                try {
                    team = GroupManager.get()
                            .getTeam(missionCard.getId(), DataFetchType.LOCAL_REMOTE, true);
                } catch (Exception e) {
                    MLog.e(e.getMessage());
                }

                // If the group lookup throws or finds nothing, a minimal TeamInfo is built from
                // the card's id and name, so loadGroupHead always gets a team.
                if (team == null) {
                    team = new TeamInfo();
                    team.setTeam_id(missionCard.getId());
                    team.setName(missionCard.getName());
                }
                GlideUtil.loadGroupHead(missionCardHolder.missionCardImg, team);
                break;
            case 2:
                missionCardHolder.missionCardName.setText(holder.itemView.getContext()
                        .getString(R.string.p_session_mission_service_no_card));
                missionCardHolder.missionCardDesc.setVisibility(View.GONE);
                // Service icons are center-cropped and given rounded corners, with a gray
                // placeholder while loading.
                Glide.with(mActivity).load(missionCard.getIcon())
                        .apply(new RequestOptions().placeholder(new ColorDrawable(Color.GRAY))
                                .transform(new MultiTransformation(
                                        new CenterCrop(), new RoundedCorners(mActivity.getResources().getDimensionPixelSize(com.branoro.serviceno.R.dimen.wrap_profile_rounded_corner_radius)))))
                        .into(missionCardHolder.missionCardImg);
                break;
            case 3:
                missionCardHolder.missionCardName.setText(holder.itemView.getContext()
                        .getString(R.string.p_session_mission_app_card));
                missionCardHolder.missionCardDesc.setVisibility(View.GONE);
                GlideUtil.loadModuleIcon(missionCardHolder.missionCardImg, missionCard.getIcon());
                break;
            default:
                break;
        }
        missionCardHolder.missionCardTitle.setText(missionCard.getName());
    }

    private void onBindUnknownHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        holder.asUnknownHolder().text.setText(R.string.mc_chat_unknown_type);
        holder.asUnknownHolder().text.setTextColor(message.isSender() ? Color.WHITE : Color.BLACK);
    }

    private void onBindOnlineFileHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        holder.asOnlineFileHolder().text.setText(R.string.p_session_online_file_type);
    }

    private void onBindMergeHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        // Merged-message previews are rebuilt only when the row's tag is not the same message,
        // since the message is stored as the tag after building.
        boolean dataChanged = holder.itemView.getTag() == null || !holder.itemView.getTag().equals(message);
        ElementMergeMsg elementMergeMsg = (ElementMergeMsg) message.getBodyElement();
        if (dataChanged && elementMergeMsg != null) {
            int mergeSize = elementMergeMsg.size();
            for (int i = 0; i < 3; i++) {
                if (i >= mergeSize) {
                    holder.asMergeHolder().getChild(i).setVisibility(View.GONE);
                } else {
                    TextView body = holder.asMergeHolder().getChild(i);
                    body.setVisibility(View.VISIBLE);
                    IMMessage data = elementMergeMsg.get(i);
                    body.setText(data.getFName());
                    body.append(":");
                    body.append(ChatMessageHelper.getCommonText(holder.itemView.getContext(), data));
                }
            }
            holder.itemView.setTag(message);
        }
    }

    /**
     * Net-disk share bubble. The body's comma-separated title picks the title lines and header,
     * uType picks the icon and buttons, and shareFilesInfo is parsed as a JSON array of the shared
     * files.
     */
    private void onBindNetDiskHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        final V5ChatCellHolder.NetDiskHolder netDiskHolder = holder.asNetDiskHolder();
        final JsonElement body = (JsonElement) message.getBodyElement();
        if (body != null && GsonHelper.getString(body.getAsJsonObject(), "title") != null) {
            String[] titles = GsonHelper.getString(body.getAsJsonObject(), "title").split(",");
            final String uType = GsonHelper.getString(body.getAsJsonObject(), "uType");
            final String fileInfo = GsonHelper.getString(body.getAsJsonObject(), "shareFilesInfo");
            final JsonArray asJsonArray = new JsonParser().parse(fileInfo).getAsJsonArray();
            String title = null;
            // More than three titles show the first three and a header with the total count;
            // three, two or one titles show all of them under the plain disk header.
            if (titles.length > 3) {
                title = titles[0] + "\n" + titles[1] + "\n" + titles[2];
                netDiskHolder.shareTitle.setText(
                        holder.itemView.getContext().getString(R.string.sd_personal_share_title_end, titles.length));
            } else if (titles.length > 2) {
                title = titles[0] + "\n" + titles[1] + "\n" + titles[2];
                netDiskHolder.shareTitle.setText(R.string.chat_activity_disk);
            } else if (titles.length > 1) {
                title = titles[0] + "\n" + titles[1];
                netDiskHolder.shareTitle.setText(R.string.chat_activity_disk);
            } else if (titles.length > 0) {
                title = titles[0];
                netDiskHolder.shareTitle.setText(R.string.chat_activity_disk);
            }
            netDiskHolder.netDiskTitle.setText(title);
            if (uType != null) {
                // uType "4" marks a group share and changes both the icon and the header text.
                if (uType.equals("4")) {
                    netDiskHolder.shareIcon.setImageResource(R.drawable.ic_net_disk_group_file);
                    netDiskHolder.shareTitle.setText(R.string.chat_activity_group_share);
                } else {
                    netDiskHolder.shareIcon.setImageResource(R.drawable.ic_net_disk_share_file);
                }
                // Several files get only an open button; one file can also get an online-edit
                // button and a preview label.
                if (asJsonArray.size() > 1) {
                    netDiskHolder.shareLeftButton.setVisibility(View.GONE);
                    netDiskHolder.centerView.setVisibility(View.GONE);
                    netDiskHolder.shareRightButton.setText(R.string.sd_action_open);
                    netDiskHolder.shareRightButton.setOnClickListener(v -> {
                        mOnChatItemClickListener.onNetDiskRightClick(message,
                                GsonHelper.getString(body.getAsJsonObject(), "sharelink"), uType);
                    });
                } else {
                    // The edit button appears only when the first file's name matches the
                    // online-edit pattern.
                    if (ChatHelper.getSUPPORT_NET_DISK_ONLINE_PATTERN().matcher(GsonHelper.getString(asJsonArray.get(0).getAsJsonObject(), "filename")).find()) {
                        netDiskHolder.shareLeftButton.setVisibility(View.VISIBLE);
                        netDiskHolder.centerView.setVisibility(View.VISIBLE);
                        netDiskHolder.shareLeftButton.setText(R.string.mc_edit_online_file);
                        netDiskHolder.shareLeftButton.setOnClickListener(v -> {
                            // The limit is set in megabytes and converted to bytes; a limit of 20
                            // allows files below 20,971,520 bytes, and larger files show a toast.
                            if (GsonHelper.getLong(asJsonArray.get(0).getAsJsonObject(), "filesize") < com.drarezo.util.BuildConfigHelper.onLineEditFileSizeLimit() * 1024L * 1024) {
                                mOnChatItemClickListener.onNetDiskLeftClick(GsonHelper.getString(body.getAsJsonObject(), "sharelink"),
                                        GsonHelper.getString(body.getAsJsonObject(), "code"),
                                        Integer.parseInt(uType),
                                        asJsonArray.get(0).getAsJsonObject());
                            } else {
                                ToastUtils.showShort(holder.itemView.getContext(), MxApplication.getInstance().getString(R.string.mc_online_file_oversize, com.drarezo.util.BuildConfigHelper.onLineEditFileSizeLimit() + ""));
                            }
                        });
                    } else {
                        netDiskHolder.centerView.setVisibility(View.GONE);
                        netDiskHolder.shareLeftButton.setVisibility(View.GONE);
                    }
                    if (ChatHelper.getNET_DISK_SUPPORT_PREVIEW().matcher(GsonHelper.getString(asJsonArray.get(0).getAsJsonObject(), "filename")).find()) {
                        netDiskHolder.shareRightButton.setText(R.string.mc_online_preview_file);
                    } else {
                        netDiskHolder.shareRightButton.setText(R.string.sd_action_open);
                    }
                    netDiskHolder.shareRightButton.setOnClickListener(v -> {
                        mOnChatItemClickListener.onNetDiskRightClick(message,
                                GsonHelper.getString(body.getAsJsonObject(), "sharelink"), uType);
                    });
                }
            } else {
                // Without uType the share is opened in the net-disk share list through the share
                // link.
                netDiskHolder.shareLeftButton.setVisibility(View.GONE);
                netDiskHolder.centerView.setVisibility(View.GONE);
                netDiskHolder.shareRightButton.setText(R.string.sd_action_open);
                netDiskHolder.shareRightButton.setOnClickListener(v ->
                        NetDiskUtil.toNetDiskShareList(mActivity, GsonHelper.getString(body.getAsJsonObject(), "sharelink")));
            }
        }
    }

    private void onBindZoomVideoHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        JsonElement body = (JsonElement) message.getBodyElement();
        // Rows whose body has a mid are shown in the end state; a missing body or an empty mid
        // shows the start state.
        String mediaId = body == null ? null : GsonHelper.getString(body.getAsJsonObject(), "mid");
        if (TextUtils.isEmpty(mediaId)) {
            holder.asZoomVideoHolder().setStart();
        } else {
            holder.asZoomVideoHolder().setEnd();
        }
    }

    private void onBindZoomCardHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        holder.asZoomCardHolder().render(message);
    }

    /**
     * Coco task bubble: title and summary come straight from the JSON body; nothing is bound when
     * the body is missing.
     */
    private void onBindCocoTaskHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        JsonElement body = (JsonElement) message.getBodyElement();
        if (body != null) {
            holder.asCocoTaskHolder().title.setText(GsonHelper.getString(body.getAsJsonObject(), "title"));
            holder.asCocoTaskHolder().summary.setText(GsonHelper.getString(body.getAsJsonObject(), "summary"));
        }
    }

    /**
     * The card view renders the parsed element list; taps on a card report that card to
     * onMsgCardClick.
     */
    private void onBindCardHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        holder.asCardHolder().msgCardView.render((List) message.getBodyElement(), message, message.getMid());
        holder.asCardHolder().msgCardView.setOnCardClickListener(card -> {
            mOnChatItemClickListener.onMsgCardClick(holder.itemView, message, card);
        });
    }

    /**
     * Online doc bubble: file name, an icon chosen by the name's extension, and the creator text;
     * nothing is bound when the body is not parsed.
     */
    private void onBindOnlineDocHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        ElementOnlineDoc elementFile = (ElementOnlineDoc) message.getBodyElement();
        if (elementFile != null) {
            holder.asOnlineDocHolder().name.setText(elementFile.fName);
            String fileExtension = FileUtils.getFileExtension(elementFile.fName);
            holder.asOnlineDocHolder().icon.setImageResource(FileUtil.getFileIcon(fileExtension));
            holder.asOnlineDocHolder().description.setText(holder.itemView.getContext()
                    .getString(R.string.mc_create_online_file_format, elementFile.getFromName()));
        }
    }

    private void onBindVibrateHolder(V5ChatCellHolder holder, IMMessage message, int position) {
        holder.asVibrateHolder().bind(message.isSender());
        // The vibration animation plays for messages not yet read locally, and for own messages
        // that are still sending.
        if (message.getIsLocalRead() == 0) {
            holder.asVibrateHolder().play();
        } else if (message.isSender()
                && message.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SENDING) {
            holder.asVibrateHolder().play();
        }
    }

    private void onBindMiXinTipsHolder(V5ChatMiXinTipsHolder holder, IMMessage message, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the messages are placeholders: the first is 200 when the left
        // placeholder is on, any other is -200.
        if (position >= msgList.size()) {
            return showLeftPlaceholder && position == msgList.size() ? 200 : -200;
        }
        return ChatViewType.getItemViewType(msgList.get(position));
    }

    public void setOnChatItemClickListener(OnChatItemClickListener onChatItemClickListener) {
        mOnChatItemClickListener = onChatItemClickListener;
    }

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.mOnCallBackListener = onCallBackListener;
    }

    /**
     * Only an actual change notifies. The count is taken before the flag flips, so showing inserts
     * at the old end and hiding removes the old last row; with 10 rows and none shown, showing
     * inserts at 10.
     */
    public void setShowLeftPlaceholder(boolean showLeftPlaceholder) {
        synchronized (updateLock) {
            if (this.showLeftPlaceholder != showLeftPlaceholder) {
                int itemCount = getItemCount();
                this.showLeftPlaceholder = showLeftPlaceholder;
                if (showLeftPlaceholder) {
                    notifyItemInserted(itemCount);
                } else {
                    notifyItemRemoved(itemCount - 1);
                }
            }
        }
    }

    /**
     * Same rule as the left placeholder: insert at the old count when shown, remove the old last
     * index when hidden.
     */
    public void setShowRightPlaceholder(boolean showRightPlaceholder) {
        synchronized (updateLock) {
            if (this.showRightPlaceholder != showRightPlaceholder) {
                int itemCount = getItemCount();
                this.showRightPlaceholder = showRightPlaceholder;
                if (showRightPlaceholder) {
                    notifyItemInserted(itemCount);
                } else {
                    notifyItemRemoved(itemCount - 1);
                }
            }
        }
    }

    /**
     * Re-applies the end ellipsis on file names when the checkbox visibility changes through
     * UPDATE_CHECK.
     */
    private void rebindTextForEllipsize(V5ChatCellHolder holder, IMMessage message) {
        if (holder.innerHolder instanceof V5ChatCellHolder.FileHolder) {
            IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
            holder.asFileHolder().name.setText(elementFile.fName);
            StringUtils.setTextViewSpannableEllipsizeEnd(holder.asFileHolder().name);
        }
    }

    /**
     * Default image bounds of 40dp to 136dp with no extra scale.
     */
    private ImageSizeInfo getImageSizeInfo(Context context, IMMessage message) {
        final int minSize = SizeUtils.dp2px(context, 40);
        final int maxSize = SizeUtils.dp2px(context, 136);
        return getImageSizeInfo(context, message, minSize, maxSize);
    }

    private ImageSizeInfo getImageSizeInfo(Context context, IMMessage message, int minSize,
                                           int maxSize) {
        return getImageSizeInfo(context, message, minSize, maxSize, 1);
    }

    /**
     * The result is cached on the message under R.id.image_size_info, so bounds and scale are used
     * only on the first call for that message; a missing file element caches null.
     */
    private ImageSizeInfo getImageSizeInfo(Context context, IMMessage message, int minSize,
                                           int maxSize, float scale) {
        ImageSizeInfo imageSizeInfo = (ImageSizeInfo) message.getTag(R.id.image_size_info);
        if (imageSizeInfo == null) {
            IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
            if (elementFile != null) {
                imageSizeInfo = BitmapUtil.calculateImageSize(context, elementFile.getWidth(),
                        elementFile.getHeight(), minSize, maxSize);
                // Scale is applied after the size calculation; 1 keeps it unchanged.
                imageSizeInfo.width *= scale;
                imageSizeInfo.height *= scale;
            }
            message.setTag(R.id.image_size_info, imageSizeInfo);
        }
        return imageSizeInfo;
    }

    private void resizeImageView(View v, ImageSizeInfo imageSizeInfo) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = imageSizeInfo.getWidth();
        layoutParams.height = imageSizeInfo.getHeight();
        v.setLayoutParams(layoutParams);
    }

    /**
     * Asks a range of rows to re-check their quoted messages for recall; only rich-text rows with
     * quote text act on it.
     */
    public void notifyQuoteMsg(int start, int itemCount) {
        notifyItemRangeChanged(start, itemCount, NOTIFY_QUOTE_RECALL);
    }

    /**
     * The directory photo loads first when present. Then the extended info is fetched with
     * retries, tied to the activity lifecycle; a head photo there replaces the first image,
     * otherwise the default contact head for the user is loaded.
     */
    private void getHeadInfoData(OrganizationUser organizationUser, ImageView headImageview, Context context) {
        if (!TextUtils.isEmpty(organizationUser.getPhoto())) {
            GlideUtil.loadHeadFromUrl(headImageview, organizationUser.getPhoto());
        }
        Organization.getInstance(context).getOrgClient().getPersonalExtInfoObservable(organizationUser.getAppkey(), organizationUser.getUid())
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .compose(mActivity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrgObserver<Result<EmpExtInfo>>(context) {
                    @Override
                    public void onSuccess(Result<EmpExtInfo> result) throws Exception {
                        // A result that is not successful or has no data leaves whatever the first
                        // step loaded.
                        if (result.isSuccess() && result.getData() != null) {
                            String headPhoto = result.getData().getHeadPhoto();
                            if (!TextUtils.isEmpty(headPhoto)) {
                                GlideUtil.loadHeadFromUrl(headImageview, headPhoto);
                            } else {
                                GlideUtil.loadContactHead(headImageview, organizationUser, null);
                            }
                        }
                    }

                    // Failures are ignored, so the avatar stays as the first step left it.
                    @Override
                    public void onFailed(Throwable e) {

                    }
                });
    }
}
