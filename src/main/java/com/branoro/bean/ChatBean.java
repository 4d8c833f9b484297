/*
 * Sends and tracks chat messages for the IM client: text, share, location, sticker, lucky-money,
 * mission-card, audio, image, video and file messages, plus forwarding, resending and download
 * requests. Most senders build an IMMessage with MessageBuilder and pass it to sendChatMessage,
 * which prepares and then sends it on the chat pool. Media senders go through chatFileObservable
 * instead, which prepares the message and starts one Transfer upload per file path; the shared
 * uploadListener sends the message once an upload succeeds and no TASKID_PATTERN text remains in
 * the body. A single lazily created instance registers itself with EventBus, so the lucky-money
 * and shared-file-delete handlers only run after getInstance or init has been called. Failures are
 * mostly logged, and progress is recorded as delivery states saved through MessageManager.
 */
package com.branoro.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.BaseApplication;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.ElementLocation;
import com.drarezo.im.api.model.ElementMissionCard;
import com.drarezo.im.api.model.ElementSplitLucyMoney;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.FileState;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.log.MLog;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.util.FileUtils;
import com.drarezo.util.ResUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.IWrapContext;
import com.branoro.Wrap;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.events.ShareFileDeleteEvent;
import com.branoro.luckymoney.event.LMSplitEvent;
import com.branoro.luckymoney.event.LmChatEvent;
import com.branoro.model.OrganizationUser;
import com.branoro.model.ShareInfo;
import com.branoro.model.VideoState;
import com.branoro.transfer.ElementFileFactory;
import com.branoro.transfer.SimpleTransferListener;
import com.branoro.transfer.Transfer;
import com.branoro.transfer.TransferListener;
import com.branoro.transfer.TransferQuery;
import com.branoro.transfer.TransferRequest;
import com.branoro.transfer.TransferStateInfo;
import com.branoro.type.VideoStateType;
import com.branoro.utils.AppUtil;
import com.branoro.utils.BitmapUtil;
import com.branoro.wrap.R;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatBean {
    /**
     * The one shared instance, created lazily inside getInstance while holding the lock on object.
     */
    private static ChatBean chatBean;
    private static final Object object = new Object();
    /**
     * Only forces the singleton into existence, so that its constructor registers the EventBus
     * handlers before any event is posted.
     */
    public static void init(){
        getInstance();
    }
    /**
     * Placeholder text for a task id. While a message body contains it, checkPreSend returns false
     * and uploadListener will not send the message; chatExFile stores it as the element's taskId.
     */
    public static final String TASKID_PATTERN = "%taskid_pattern%";

    /**
     * Shared by every upload started in chatFileObservable. Each request carries its IMMessage as
     * the tag, so one listener serves all messages, and a message with several files gets one
     * callback per file.
     */
    private final TransferListener uploadListener = new SimpleTransferListener() {
        @Override
        public void onProcess(TransferRequest transferRequest, TransferStateInfo transferStateInfo) {
            super.onProcess(transferRequest, transferStateInfo);
        }

        // After a file is uploaded, writes the transfer result into the message, saves it,
        // serializes its file element, and sends it if it is ready.
        @Override
        public void onSuccess(final TransferRequest transferRequest, TransferStateInfo transferStateInfo) {
            super.onSuccess(transferRequest, transferStateInfo);
            // The tag is set by Transfer.upload(path, imMessage); a request without a message tag
            // is ignored.
            IMMessage message = (IMMessage) transferRequest.getTag();

            if (message == null)
                return;

            try {
                MLog.d("文件上传成功,准备发送消息");
                // The body must be filled before the save and the checkPreSend test below, because
                // that test reads the body.
                Transfer.fillBody(message, transferRequest, transferStateInfo);

                MessageManager.get().createOrUpdate(message);

                ImMessageFileHelper.serial(message);

                // The message is sent only when its body no longer holds TASKID_PATTERN and it is
                // not already marked as sending. When one message has two uploads, each success
                // repeats this test, and the MSG_SENDING mark set just before sendMsg stops a
                // later success from sending it a second time.
                int deliveryState = message.getMsgDeliveryState();

                boolean isSending = deliveryState == IMMessage.DeliveryState.MSG_SENDING.getState();

                //检测是否可以发送
                if (checkPreSend(message) && !isSending) {

                    MLog.i("文件上传成功,发送消息:" + transferRequest.getProtocol());

                    // Progress is forced to 1 (complete) before the send, so the stored message
                    // shows a finished upload.
                    message.setProcess(1F);
                    message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());

                    ChatManager.get().sendMsg(message);
                }

            } catch (Exception e) {
                //更新
                message.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOAD_FAILED.getState());
                // Any failure while filling, saving or sending marks the message
                // FILE_UPLOAD_FAILED. The save is wrapped again so that a database error here is
                // only logged; reSend later retries messages in this state.
                try {
                    MessageManager.get().createOrUpdate(message);
                } catch (SQLException dbError) {
                    MLog.e(dbError);
                }
            }
        }

        // Logs the error, marks the message FILE_UPLOAD_FAILED through onCancel, then calls
        // onUploadFail.
        @Override
        public void onFail(TransferRequest transferRequest, Throwable e) {
            MLog.e(e);
            onCancel(transferRequest);
            onUploadFail();
        }

        // A cancelled upload leaves the message in the same FILE_UPLOAD_FAILED state as a failed
        // one, so reSend treats both alike.
        @Override
        public void onCancel(TransferRequest transferRequest) {
            // The instanceof check also covers a null tag, which a plain cast would not.
            if (transferRequest.getTag() instanceof IMMessage) {
                IMMessage message = (IMMessage) transferRequest.getTag();
                message.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOAD_FAILED.getState());

                try {
                    MessageManager.get().createOrUpdateForNotify(message);
                } catch (SQLException e) {
                    MLog.e(e);
                }
            }
        }
    };

    /**
     * Reacts to a finished download by telling the sender, but only for file messages in
     * one-to-one sessions.
     */
    private final TransferListener downloadListener = new SimpleTransferListener() {
        @Override
        public void onSuccess(final TransferRequest request, TransferStateInfo transferStateInfo) {
            if (request.getTag() instanceof IMMessage) {
                IMMessage message = (IMMessage) request.getTag();
                SidType sidType = SidManager.get().getType(message.getSId());
                // Only CONTACT sessions qualify, and only the plain file sub-type or the MiXin
                // image-as-file sub-type; group sessions and other media send no tip.
                if (sidType == SidType.CONTACT &&
                        (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_FILE ||
                                message.getMessageSubType() == MessageType.SubType.MESSAGE_MIXIN_CHAT_IMG_FILE)) {

                    // The current user's last name becomes the sender name shown on the tip.
                    String fromName = ((IWrapContext) IWrapContext.get()).getLastName();

                    downloadCompleted(message, fromName);

                }
            }
        }
    };

    private ChatBean() {
        EventBus.getDefault().register(this);
    }

    /**
     * Returns false while the body still contains TASKID_PATTERN, which holds back sending in
     * uploadListener.
     */
    private boolean checkPreSend(final IMMessage message) {
        String body = message.getBody();

        return !body.contains(TASKID_PATTERN);
    }

    /**
     * Puts a backslash before every character the pattern matches, so the string can be used
     * literally in String.split. For example "a|b" becomes "a\|b", because "|" is outside the
     * listed ranges; letters and digits pass through unchanged.
     */
    public String escapeRegex(String text) {
        Pattern pattern = Pattern.compile("([^a-zA-z0-9]|\\\\|\\[|\\]|\\^)");
        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll("\\\\$1");
    }

    /**
     * Double callers are serialized on object, so at most one instance is ever built and
     * registered with EventBus.
     */
    public static ChatBean getInstance() {
        synchronized (object) {
            if (chatBean == null)
                chatBean = new ChatBean();
        }
        return chatBean;
    }

    /**
     * Cold chain: nothing happens until subscription. Observable.fromFuture blocks the subscribing
     * thread until prepareSendMsg finishes, and only then starts sendMsg, whose Boolean result is
     * the single value emitted. This fixes the prepare-before-send order for the same message.
     */
    public Observable<Boolean> getSendChatMessageObservable(Context context, final IMMessage imMessage) {
        return Observable.fromFuture(ChatManager.get().prepareSendMsg(imMessage, true))
                .concatMap(b -> Observable.fromFuture(ChatManager.get().sendMsg(imMessage)));
    }

    /**
     * Cold: both messages are built and sent only when the caller subscribes. The share card goes
     * first; the push text follows as a separate common message only when push is non-empty. The
     * sendMsg results are not awaited, and the emitted value is always true.
     */
    public Observable<Boolean> chatMessage(Context context, String sid, String fId, ShareInfo shareInfo, String push, String receiveIdAppkey) {
        return Observable.fromCallable(() -> {
            IMMessage imMessage = MessageBuilder.builder()
                    .sid(sid).uid(fId).subType(MessageType.SubType.MESSAGE_CHAT_SHARE).body(new Gson().toJson(shareInfo)).atIds(null)
                    .atAppkeys(null).toAppkey(receiveIdAppkey).build();
            ChatManager.get().sendMsg(imMessage);
            if (!TextUtils.isEmpty(push)) {
                IMMessage pushMessage = MessageBuilder.builder()
                        .sid(sid).uid(fId).subType(MessageType.SubType.MESSAGE_CHAT_COMMON).body(push)
                        .toAppkey(receiveIdAppkey).build();
                ChatManager.get().sendMsg(pushMessage);
            }
            return true;
        });
    }

    public void sendChatMessage(final Context context, IMMessage imMessage) {
        // Runs prepare-and-send on AppUtil.chatPool; the observer is given the application
        // context, not the passed one. Failures are logged and reported, and success is ignored.
        getSendChatMessageObservable(context, imMessage)
                .subscribeOn(AppUtil.chatPool())
                .subscribe(new McObserver<Boolean>(context.getApplicationContext()) {

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) throws Exception {

                    }

                    // Hands errors to the application-wide reporter.
                    @Override
                    public void report(Context context, Throwable e) {
                        BaseApplication.getInstance().reportException(e);
                    }
                });
    }

    /**
     * Plain text without mentions: atIds and atAppkeys are passed as null.
     */
    public void chatMessage(Context context, String sid, String fId, String push, String receiveIdAppkey) {
        chatMessage(context, sid, fId, push, null, null, receiveIdAppkey);
    }

    /**
     * Builds a common text message; atIds and atAppkeys pass through to the builder unchanged.
     */
    public void chatMessage(Context context, String sid, String fId, String body, String atIds, String atAppkeys, String receiveIdAppkey) {
        MessageBuilder builder = MessageBuilder.builder()
                .sid(sid).uid(fId).subType(MessageType.SubType.MESSAGE_CHAT_COMMON).body(body).atIds(atIds)
                .atAppkeys(atAppkeys).toAppkey(receiveIdAppkey);
        IMMessage msg = builder.build();
        sendChatMessage(context, msg);
    }

    /**
     * Same as chatMessage, except the sub-type marks the text as a bulletin.
     */
    public void chatBulletinMessage(Context context, String sid, String fId, String body, String atIds,
                                    String atAppkeys, String receiveIdAppkey) {
        MessageBuilder builder = MessageBuilder.builder()
                .sid(sid).uid(fId).subType(MessageType.SubType.MESSAGE_CHAT_BULLETIN).body(body)
                .atIds(atIds).atAppkeys(atAppkeys).toAppkey(receiveIdAppkey);
        IMMessage msg = builder.build();
        sendChatMessage(context, msg);
    }

    /**
     * The coordinates go into the body as strings through String.valueOf, for example 22.5 becomes
     * "22.5", and address becomes the description.
     */
    public void chatLocationMessage(Context context, String push_sid, String sid, String fId, double latitude,
                                    double longitude, String address, String receiveIdAppkey) {
        final ElementLocation location = new ElementLocation();
        location.setLatitude(String.valueOf(latitude));
        location.setLongitude(String.valueOf(longitude));
        location.setDesc(address);

        IMMessage message = MessageBuilder.builder()
                .sid(sid).uid(fId).subType(MessageType.SubType.MESSAGE_CHAT_LOCATION).body(location.toString()).atIds(null)
                .atAppkeys(null).toAppkey(receiveIdAppkey).build();

        String loginName = ((IWrapContext) IWrapContext.get()).getLastName();
        // The session counts as one-to-one when sid equals fId; the flag is passed to setPush.
        boolean isP2P = TextUtils.equals(sid, fId);

        String type = context.getString(R.string.message_session_type_location);
        // The push text is the localized location label followed directly by the address, with
        // push_sid as the push session.
        message.setPush(push_sid, type + address, loginName, isP2P);

        sendChatMessage(context, message);
    }

    /**
     * The body is the given JSON text; LmChatEvent supplies it as the serialized event.
     */
    public void chatLuckyMoneyMessage(Context context, String sid, String fId, String push, String receiveIdAppkey) {
        IMMessage message = MessageBuilder.builder()
                .sid(sid).uid(fId).subType(MessageType.SubType.MESSAGE_CHAT_RED_PACKET).body(push).atIds(null)
                .atAppkeys(null).toAppkey(receiveIdAppkey).build();

        sendChatMessage(context, message);
    }

    /**
     * Unlike the other senders, this one passes atUid and atAppkey through as mentions.
     */
    public void chatVideoConferenceMessage(Context context, String sid, String fId, String push, String atUid,
                                           String atAppkey, String receiveIdAppkey) {
        IMMessage message = MessageBuilder.builder()
                .sid(sid).uid(fId).subType(MessageType.SubType.MESSAGE_CHAT_VIDEO_CONFERENCE).body(push).atIds(atUid)
                .atAppkeys(atAppkey).toAppkey(receiveIdAppkey).build();

        sendChatMessage(context, message);
    }

    /**
     * MiXin sessions, recognized from the sid, get their own sticker sub-type. The body is the
     * sticker JSON and the push is its short text form.
     */
    public void chatStickerMessage(Context context, String sid, String fid, Sticker sticker, String receiveIdAppkey) {
        MessageType.SubType subType = MiXinManagerKt.isMiXinWithSid(sid)
                ? MessageType.SubType.MESSAGE_MIXIN_CHAT_STICKER
                : MessageType.SubType.MESSAGE_CHAT_STICKER;
        IMMessage imMessage = MessageBuilder.builder()
                .sid(sid)
                .uid(fid)
                .subType(subType)
                .body(sticker.toJson())
                .push(sticker.toShortString(IWrapContext.get()))
                .toAppkey(receiveIdAppkey)
                .build();

        sendChatMessage(context, imMessage);
    }

    /**
     * Work runs in doOnTerminate of an empty observable subscribed on AppUtil.appPool, so it
     * executes once, off the caller's thread, when the empty stream completes. If the split's
     * receiver is someone else, the tip is sent over the network; if it is the current user, it is
     * stored locally and handed to listeners without being sent.
     */
    private void chatSplitLuckMoneyMessage(String sid, String fId, String body) {
        Observable.empty()
                .subscribeOn(AppUtil.appPool())
                .doOnTerminate(() -> {
                    ElementSplitLucyMoney splitLucyMoney = IMMessage.getGson().fromJson(body, ElementSplitLucyMoney.class);
                    // The tip's own session is the chat sid between the split's receiver and the
                    // split id.
                    String chatSid = MIMClient.getManager(SidManager.class).getChatSid(splitLucyMoney.getSendToId(), splitLucyMoney.getSplitId());
                    IMMessage message = MessageBuilder.builder()
                            .sid(chatSid)
                            .uid(fId)
                            .subType(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP)
                            .body(body)
                            .atIds(null)
                            .atAppkeys(null)
                            .toAppkey(SidManager.get().getCrossDomainAppkey(sid))
                            .build();

                    message.setToId(splitLucyMoney.getSendToId());
                    message.setScene("p2p");
                    // Receiver is another user: send the tip in that computed chat session.
                    if (!TextUtils.equals(splitLucyMoney.getSendToId(), MIMClient.getUsername())) {
                        ChatManager.get().sendMsg(message);
                    } else {
                        // Receiver is this user: the tip is moved back into the originating
                        // session, and its toId is chosen by session type below.
                        message.setSId(sid);
                        SidType type = SidManager.get().getType(sid);

                        // For any other session type, toId stays the split's receiver.
                        switch (type) {

                            case GROUPCHAT:
                                message.setToId(sid);
                                break;
                            case CONTACT:
                                IWrapContext wrapContext = (IWrapContext) IWrapContext.get();
                                String sidDelimiter = Wrap.getSidDelimiter();
                                String uid = wrapContext.getUid();
                                // When this user is fId and the sid joins two ids with the
                                // delimiter, toId becomes the id that is not this user. For
                                // example, sid "u1<d>u2" with uid u1 gives toId u2. If both ids
                                // differ from uid, the second assignment wins. The delimiter is
                                // escaped because split takes a regex.
                                if (TextUtils.equals(fId, uid) && sid.contains(sidDelimiter)) {
                                    String[] ids = sid.split(escapeRegex(sidDelimiter));
                                    if (!TextUtils.isEmpty(ids[0]) && !TextUtils.equals(ids[0], uid))
                                        message.setToId(ids[0]);
                                    if (!TextUtils.isEmpty(ids[1]) && !TextUtils.equals(ids[1], uid))
                                        message.setToId(ids[1]);
                                } else {
                                    message.setToId(fId);
                                }
                                break;
                        }

                        // Marked as delivered and saved directly, since this path never calls
                        // sendMsg.
                        message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SEND_SUCCESS.getState());
                        MessageManager.get().createOrUpdate(message);

                        // Imitates an incoming message: every registered MessageListener receives
                        // the tip as a one-element list on the io scheduler.
                        Observable.fromIterable(MIMClient.getListeners())
                                .filter(iListener -> iListener instanceof MessageListener)
                                .observeOn(Schedulers.io())
                                .subscribe(iListener -> ((MessageListener) iListener).received(Collections.singletonList(message)));

                    }
                }).subscribe();
    }

    /**
     * Same as the other overload, with no extra data.
     */
    public void chatAudioMessage(String sid, String fId, String receiveIdAppkey, String audioFilePath, long duration,
                                 boolean isMiXin) {
        chatAudioMessage(sid, fId, receiveIdAppkey, audioFilePath, duration, null, isMiXin);
    }

    /**
     * The message is built and the audio element attached on the io scheduler, then the single
     * audio file is uploaded through chatFileObservable with the thumb flag off. Errors are only
     * logged, and subscription starts at once.
     */
    public void chatAudioMessage(String sid, String fId, String receiveIdAppkey, String audioFilePath, long duration,
                                 String extra, boolean isMiXin) {
        Observable
                .fromCallable(() -> {
                    IMMessage message = MessageBuilder.builder()
                            .sid(sid)
                            .uid(fId)
                            .subType(isMiXin
                                    ? MessageType.SubType.MESSAGE_MIXIN_CHAT_VOICE
                                    : MessageType.SubType.MESSAGE_CHAT_AUDIO)
                            .atIds(null)
                            .atAppkeys(null)
                            .toAppkey(receiveIdAppkey)
                            .build();
                    // Attaching the element must happen before the upload, because uploadListener
                    // fills and checks the body of this same message.
                    ElementFileFactory.withAudioElementFile(message, audioFilePath, duration, extra);
                    return message;
                })
                .subscribeOn(Schedulers.io())
                .concatMap(imMessage -> chatFileObservable(imMessage, fId, audioFilePath))
                .doOnError(MLog::e).subscribe();
    }

    /**
     * Defaults: not non-trace and not MiXin.
     */
    public Observable<Boolean> chatImageObservable(final Context context, String sid, String fId, final String filePath,
                                                   final String receiveIdAppkey) {
        return chatImageObservable(context, sid, fId, filePath, receiveIdAppkey, false, false);
    }

    /**
     * Any failed check shows a toast and filters the item out, so the observable completes without
     * emitting anything. A valid image is classified, built into a message, and uploaded with the
     * thumb flag on.
     */
    public Observable<Boolean> chatImageObservable(final Context context, String sid, String fId, final String filePath,
                                                   final String receiveIdAppkey, boolean isNonTraceMode, boolean isMiXin) {
        // The access flag is read once, when this method is called, not when the stream is
        // subscribed.
        return Observable.just(UserAppAccess.hasImageAccess())
                .filter(b -> {
                    if (b) {
                        return true;
                    } else {
                        ToastUtils.showShort(context, R.string.no_privilege_image_access);
                        return false;
                    }
                })
                .map(b -> new File(filePath))
                .filter(file -> {
                    if (!file.exists()) {
                        ToastUtils.showShort(context, R.string.file_err_not_found);
                        return false;
                    }
                    return true;
                })
                .map(file -> {
                    // The limits come from named integer resources, falling back to 50,000,000
                    // pixels and 10 MB.
                    int[] wh = BitmapUtil.getImageWidthHeight(filePath);
                    long limitImagePixels = ResUtils.getIntegerByName(context, "image_max_pixel", 50000000);
                    MessageType.SubType subType;
                    // Width times height is computed as a long so that large images cannot
                    // overflow; 50000 x 50000 = 2,500,000,000, which is more than an int can hold.
                    long pixels = (long) wh[0] * wh[1];
                    // Both limits must hold to send the file as an image. For example, 4000x3000
                    // (12,000,000 pixels) at 3 MB is an image, while the same picture at 12 MB
                    // goes as a file.
                    if (file.length() < ResUtils.getIntegerByName(context, "image_max_size", 10) * 1024 * 1024L
                            && pixels < limitImagePixels) {

                        subType = MessageType.SubType.MESSAGE_CHAT_IMAGE;
                        if (isNonTraceMode) subType = MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE;
                        // MiXin takes priority over non-trace, because it is assigned last.
                        if (isMiXin) subType = MessageType.SubType.MESSAGE_MIXIN_CHAT_IMAGE;

                    } else {
                        subType = MessageType.SubType.MESSAGE_CHAT_FILE;
                        if (isMiXin) subType = MessageType.SubType.MESSAGE_MIXIN_CHAT_IMG_FILE;
                    }

                    IMMessage message = MessageBuilder.builder()
                            .sid(sid)
                            .uid(fId)
                            .subType(subType)
                            .body("")
                            .atIds(null)
                            .atAppkeys(null)
                            .toAppkey(receiveIdAppkey)
                            .build();
                    // The body starts empty; the image element written here is what uploadListener
                    // later completes.
                    ElementFileFactory.withImageElementFile(message, filePath);
                    return message;
                })
                .concatMap(imMessage -> chatFileObservable(imMessage, fId, true, filePath));
    }

    /**
     * isOrigin is true, so the picture is sent uncompressed.
     */
    public void chatImage(final Context context, String sid, String fId, final String filePath, final String receiveIdAppkey) {
        chatImageList(context, sid, fId, receiveIdAppkey, true, false, false, filePath);
    }

    public void chatImage(final Context context, String sid, String fId, final String filePath, final String receiveIdAppkey,
                          boolean isNonTraceMode, boolean isMiXin) {
        chatImageList(context, sid, fId, receiveIdAppkey, true, isNonTraceMode, isMiXin, filePath);
    }

    /**
     * Sends the paths one after another, in order, on the single scheduler. Without isOrigin, each
     * picture is first replaced by BitmapUtil.compressImage output. Results are discarded and
     * errors are only logged.
     */
    public void chatImageList(final Context context, String sid, String fId, final String receiveIdAppkey,
                              boolean isOrigin, boolean isNonTraceMode, boolean isMiXin, String... filePath) {
        Observable.fromArray(filePath)
                .subscribeOn(Schedulers.single())
                .map(s -> isOrigin ? s : BitmapUtil.compressImage(context, s))
                .concatMap(s -> chatImageObservable(context, sid, fId, s, receiveIdAppkey, isNonTraceMode, isMiXin))
                .toList()
                .subscribe(new SingleObserver<List<Boolean>>() {
                    // Nothing is kept for disposal, so the batch cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Boolean> booleans) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.e(e);
                    }
                });
    }

    /**
     * Checks access, that the thumbnail and video files both exist, and the size limit, showing a
     * toast and emitting nothing on failure. It then builds the video message on io and uploads
     * the thumbnail and the video, in that order, against the same message.
     */
    public Observable<Boolean> chatVideoObservable(final Context context, String sid, String fId, String thumbnailPath,
                                                   String videoPath, long duration, String receiveIdAppkey, boolean isEncrypt) {
        return Observable.just(UserAppAccess.hasSmallVideoAccess())
                .filter(b -> {
                    if (!b) {
                        ToastUtils.showShort(context, R.string.no_privilege_video_access);
                        return false;
                    }
                    return true;
                })
                .map(b -> new File[]{new File(thumbnailPath), new File(videoPath)})
                .filter(files -> {
                    // Both files must exist, because both are uploaded.
                    if (!files[0].exists() || !files[1].exists()) {
                        ToastUtils.showShort(context, R.string.file_err_not_found);
                        return false;
                    } else {
                        final long limitMB = UserAppAccess.getFileLimit();
                        // Only the video file is measured against the limit. A limit of 0 or below
                        // turns the check off; with 100, anything over 104,857,600 bytes is
                        // refused.
                        if (limitMB > 0 && files[1].length() > limitMB * 1024 * 1024) {
                            ToastUtils.showShort(IWrapContext.get(), IWrapContext.get()
                                    .getString(R.string.send_file_limit_msg, files[1].getName(), limitMB));
                            return false;
                        }
                    }
                    return true;
                })
                .observeOn(Schedulers.io())
                .concatMap(files -> {
                    // The message is built after observeOn(io), so the building and the element
                    // setup run off the caller's thread.
                    final IMMessage message = MessageBuilder.builder()
                            .sid(sid).uid(fId).subType(MessageType.SubType.MESSAGE_CHAT_VIDEO).body("").atIds(null)
                            .atAppkeys(null).toAppkey(receiveIdAppkey).build();
                    ElementFileFactory.INSTANCE.withVideoElementFile(message, videoPath, thumbnailPath, duration);
                    // Two paths mean two uploads and two uploadListener callbacks for one message;
                    // the sending mark stops it from being sent twice.
                    return chatFileObservable(message, fId, thumbnailPath, videoPath);
                });
    }

    /**
     * Subscribes on io and only logs failures; report is empty, so nothing reaches the exception
     * reporter.
     */
    public void chatVideo(final Context context, String sid, String fId, String thumbnailPath, String videoPath,
                          long duration, String receiveIdAppkey, Boolean isEncrypt) {

        chatVideoObservable(context, sid, fId, thumbnailPath, videoPath, duration, receiveIdAppkey, isEncrypt)
                .subscribeOn(Schedulers.io())
                .subscribe(new McObserver<Boolean>(context) {
                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void onSuccess(Boolean b) throws Exception {
                    }

                    @Override
                    public void report(Context context, Throwable e) {
                    }
                });
    }

    /**
     * Checks that the file exists and fits the size limit (0 or below disables the limit), builds
     * a file message whose push text carries the file name, then uploads the one path with the
     * thumb flag off. A failed check shows a toast and completes without a value.
     */
    public Observable<Boolean> chatFileObservable(final Context context, String sid, String fId, String filePath,
                                                  String receiveIdAppkey) {
        Observable<Boolean> observable = Observable.just(new File(filePath))
                .filter(file -> {
                    if (!file.exists()) {
                        ToastUtils.showShort(context, R.string.file_err_not_found);
                        return false;
                    }
                    return true;
                })
                .filter(file -> {
                    /*
                        检查文件大小是否合法
                     */
                    final long settingSize = UserAppAccess.getFileLimit();
                    long fileSize = file.length();
                    // The limit is in megabytes: 20 allows up to 20 x 1024 x 1024 = 20,971,520
                    // bytes.
                    if (settingSize > 0 && fileSize > settingSize * 1024 * 1024) {
                        ToastUtils.showShort(context,
                                String.format(context.getString(R.string.send_file_limit_msg), file.getName(), settingSize));
                        return false;
                    }
                    return true;
                })
                .map(file -> {
                    IMMessage message = MessageBuilder
                            .builder()
                            .sid(sid)
                            .uid(fId)
                            .subType(MessageType.SubType.MESSAGE_CHAT_FILE)
                            .atIds(null)
                            .atAppkeys(null)
                            .toAppkey(receiveIdAppkey)
                            .build();
                    IMElementFile elementFile = ElementFileFactory.withElementFile(message, filePath);
                    // The push text is the localized file label followed by the file name, or by
                    // nothing when fName is null.
                    String pushText = new StringBuilder(context.getString(R.string.message_session_type_file))
                            .append(elementFile.fName == null ? "" : elementFile.fName)
                            .toString();
                    // formatPush receives the session id along with the text.
                    MessageBuilder.formatPush(message, sid, pushText);
                    return message;
                })
                .concatMap(imMessage -> chatFileObservable(imMessage, fId, filePath));
        return observable;
    }

    /**
     * Runs the file pipeline on io and only logs failures.
     */
    public void chatFile(final Context context, String sid, String fId, String filePath, String receiveIdAppkey) {

        chatFileObservable(context, sid, fId, filePath, receiveIdAppkey)
                .subscribeOn(Schedulers.io())
                .subscribe(new McObserver<Boolean>(context) {
                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) throws Exception {
                    }

                    @Override
                    public void report(Context context, Throwable e) {
                    }
                });
    }

    /**
     * Sends a fixed body in the chat session with "demo_user". The numeric sub-type and the push
     * text are set after building, and the message is marked as sending before it goes through
     * sendChatMessage.
     */
    public void chatExCommon(Context context) {
        String chatSid = SidManager.get().getChatSid(MIMClient.getUsername(), "demo_user");
        IMMessage imMessage = MessageBuilder
                .builder()
                .sid(chatSid)
                .uid("demo_user")
                .body("{'exCommonName':'testName','exCommonValue':1}")
                .atIds(null)
                .atAppkeys(null)
                .toAppkey(MIMClient.getAppKey())
                .build();
        imMessage.setSubType(30);
        imMessage.setPush("{'exCommonName':'testName','exCommonValue':1}");
        imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());

        sendChatMessage(context, imMessage);
    }

    /**
     * Sends the extend payload on AppUtil.appPool through the empty-observable doOnTerminate
     * pattern and only logs the result.
     */
    public void chatExOther(BaseInfo<?> info) {
        Observable.empty()
                .subscribeOn(AppUtil.appPool())
                .doOnTerminate(() -> {
                    MLog.d("result1:" + ChatManager.get().sendExtendMsg(info));
                }).subscribe();
    }

    /**
     * Runs on AppUtil.appPool. A missing or oversized file shows a toast and stops. Otherwise it
     * builds a file element by hand and starts the upload for the "demo_user" session.
     */
    public void chatExFile(String filePath, String pushText) {
        Observable.empty()
                .subscribeOn(AppUtil.appPool())
                .doOnTerminate(() -> {
                    final File file = new File(filePath);
                    if (file.exists()) {
                        final long limitMB = UserAppAccess.getFileLimit();
                        // Same megabyte limit rule as the other file senders: 0 or below means no
                        // limit.
                        if (limitMB > 0 && file.length() > limitMB * 1024 * 1024) {
                            ToastUtils.showShort(IWrapContext.get(), IWrapContext.get()
                                    .getString(R.string.send_file_limit_msg, file.getName(), limitMB));
                            return;
                        }

                        IMMessage message = MessageBuilder.builder()
                                .sid(SidManager.get().getChatSid("demo_user", MIMClient.getUsername()))
                                .uid("demo_user").body(pushText).atIds(null)
                                .atAppkeys(null).toAppkey(MIMClient.getAppKey()).build();

                        // The element is filled directly, not through ElementFileFactory, with
                        // TASKID_PATTERN as its taskId.
                        IMElementFile elementFile = new IMElementFile();
                        elementFile.fName = file.getName();
                        elementFile.fSize = file.length();
                        elementFile.online = 0;
                        elementFile.taskId = TASKID_PATTERN;
                        try {
                            // A bounds-only decode reads the width and height without loading the
                            // pixels; any exception is logged and the file is still sent.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filePath, options);
                            elementFile.setHeight(options.outHeight);
                            elementFile.setWidth(options.outWidth);
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                        message.setBody(elementFile.toJson());
                        // The path saved under extra_file_path is what reSend reads back to retry
                        // a failed upload.
                        message.setLocalExtValue("extra_file_path", filePath);
                        message.setSubType(31);
                        message.setPush(pushText);
                        message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());

                        message.setBody(elementFile.toJson());

                        // Not tied to any lifecycle; the result and errors of the upload start are
                        // ignored.
                        chatFileObservable(message, "demo_user", filePath)
                                .subscribeOn(Schedulers.io())
                                .subscribe();

                    } else {
                        ToastUtils.showShort(IWrapContext.get(), R.string.file_err_not_found);
                    }
                })
                .subscribe();

    }

    /**
     * Uploads with the thumb flag off.
     */
    public Observable<Boolean> chatFileObservable(IMMessage imMessage, String fId, String... filePath) {
        return chatFileObservable(imMessage, fId, false, filePath);
    }

    /**
     * Blocks on prepareSendMsg for the message, then starts one upload per path, each tagged with
     * the same message and addressed to fId. The emitted true only means the uploads were started;
     * the actual send happens later in uploadListener.
     */
    public Observable<Boolean> chatFileObservable(IMMessage imMessage, String fId, boolean isOrigin, String... filePath) {
        Observable<Boolean> observable = Observable.fromFuture(ChatManager.get().prepareSendMsg(imMessage, true))
                .map(aBoolean -> filePath)
                .map(filePaths -> {
                    //上传文件
                    for (String path : filePaths) {
                        // isOrigin becomes thumb 1 or 0 on every request of this call;
                        // chatImageObservable passes true, and the audio, file and video paths
                        // pass false.
                        TransferRequest request = Transfer.upload(path, imMessage)
                                .toId(fId)
                                .listener(uploadListener)
                                .thumb(isOrigin ? 1 : 0)
                                .build();
                        // Each request is started as soon as it is built; there is no waiting
                        // between files.
                        Transfer.start(request);
                    }
                    return true;
                });
        return observable;
    }

    /**
     * Downloads the video part, using the task id from TransferQuery.videoId instead of the
     * default.
     */
    public void downVideo(IMMessage message) {
        String videoTaskId = TransferQuery.videoId(message);
        downFile(message, videoTaskId);
    }

    /**
     * A null taskId leaves the choice of file to Transfer.download.
     */
    public void downFile(IMMessage message) {
        downFile(message, null);
    }

    public void downFile(IMMessage message, String taskId) {
        TransferRequest request = Transfer
                .download(message, taskId)
                .listener(downloadListener)
                .build();
        Transfer.start(request);
    }

    /**
     * Pausing a download is done by cancelling it.
     */
    public void pauseFile(IMMessage message) {
        Transfer.cancelDownload(message);
    }

    /**
     * Cancels the message's transfer task; uploadListener.onCancel then marks it
     * FILE_UPLOAD_FAILED.
     */
    public void cancelUploadFile(IMMessage message) {
        Transfer.cancelTask(message);
    }

    /**
     * Retries by delivery state. A failed send is prepared and sent again; a failed upload is
     * uploaded again from the paths saved in the local extension data. Any other state, or missing
     * local data, yields a single false.
     */
    public Observable<Boolean> reSend(Context context, final IMMessage imMessage) {
        // Sets flag bit 4 when it is not already set; adding it twice would have no further effect
        // on the mask.
        if ((imMessage.getFlags() & 4) != 4) {
            imMessage.addFlags(4);
        }
        switch (imMessage.getDeliveryStateType()) {
            case MSG_SEND_FAILED:
                imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                return getSendChatMessageObservable(context, imMessage);
            case FILE_UPLOAD_FAILED:
                // The local extension JSON is read as a map of saved paths, such as
                // extra_file_path written by chatExFile.
                Map<String, String> extMap = IMMessage.getGson().fromJson(imMessage.getMsgLocalExt(), Map.class);
                if (extMap != null) {
                    List<String> filePath = new ArrayList<>();

                    // For video sub-types the saved video path comes first, followed by
                    // extra_file_path, so two uploads are started for one message.
                    if (imMessage.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO ||
                            imMessage.getMessageSubType() == MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO)
                        filePath.add(extMap.get("extra_video_file_path"));

                    filePath.add(extMap.get("extra_file_path"));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOADING.getState());
                    // The retry goes to the message's own toId with the thumb flag off, whatever
                    // the original sub-type.
                    return chatFileObservable(imMessage, imMessage.getToId(), filePath.toArray(new String[]{}));
                }
                break;
        }

        // Also reached when a FILE_UPLOAD_FAILED message has no local extension map.
        return Observable.just(false);
    }

    /**
     * Forwards in iteration order; the first exception stops the loop, and the per-message results
     * are dropped.
     */
    public void forwardMsg(Collection<IMMessage> messages, boolean isGroup, String sid, String sidAppkey) throws Exception {
        for (IMMessage message : messages) {
            forwardMsg(message, isGroup, sid, sidAppkey);
        }
    }

    /**
     * @param sid 如果是单聊，sid为对方uid
     */
    public boolean forwardMsg(IMMessage message, boolean isGroup, String sid, String sidAppkey) throws Exception {
        // Works on a deep clone, so the passed message is left unchanged. The clone is readdressed
        // to a one-to-one or group session, stamped with the current user as sender, and the call
        // blocks until ChatManager reports the result.
        IMMessage msg = message.deepClone();
        if (!isGroup) {
            // When no app key is given for a one-to-one target, it is looked up from the
            // organization user table; if the user is not found, it stays empty.
            if (TextUtils.isEmpty(sidAppkey)) {
                OrganizationUser ou = OrgDaoFactory.getUserDao(BaseApplication.getInstance()).searchUserByUid(sid,sidAppkey);
                if (ou != null) {
                    sidAppkey = ou.getAppkey();
                }
            }
            // The one-to-one sid starts as the chat sid of the target and the current uid, then is
            // made unique with this app's key and the target's key.
            msg.setSId(SidManager.get().getChatSid(sid, ((IWrapContext) IWrapContext.get()).getUid()));
            msg.setSId(SidManager.get().createUniqueSid(msg.getSId(), MIMClient.getAppKey(), sidAppkey));
            msg.setToId(sid);
            msg.setApp_key(sidAppkey);
            // Forwarding to oneself uses the p2p_pc scene; any other target uses p2p.
            if (TextUtils.equals(sid, ((IWrapContext) IWrapContext.get()).getUid())) {
                msg.setScene("p2p_pc");
            } else {
                msg.setScene("p2p");
            }
        } else {
            // In a group, the sid is also the recipient id, and the scene is team_g.
            msg.setSId(sid);
            msg.setToId(sid);
            msg.setScene("team_g");
            msg.setApp_key(sidAppkey);
        }
        ImMessageFileHelper.serial(msg);
        msg.setFId(((IWrapContext) IWrapContext.get()).getUid());
        msg.setFName(((IWrapContext) IWrapContext.get()).getLastName());
        // get() blocks the calling thread until the forward finishes and rethrows its failure.
        return ChatManager.get().forwardMsg(msg).get();
    }

    /**
     * Sends the original sender a notice that their file was downloaded, unless the message came
     * from this same user under this same app key. Synchronized, so notices are built one at a
     * time.
     */
    public synchronized void downloadCompleted(IMMessage message, String fromName) {
        final String fId = ((IWrapContext) IWrapContext.get()).getUid();
        // Both the uid and the app key must match to count as one's own message; the same uid
        // under another app key still gets a notice.
        if (TextUtils.equals(message.getFId(), fId) &&
                TextUtils.equals(message.getfApp(), ((IWrapContext) IWrapContext.get()).getBaseAppKey()))
            return;

        IMMessage imMessage = new IMMessage();
        JSONObject obj = new JSONObject();
        try {

            // The notice carries the original sid, not the possibly rewritten one on the message.
            String sid = SidManager.get().getOriginalSid(message.getSId());

            IMElementFile file = ImMessageFileHelper.elementFile(message);

            obj.put("sId", sid);
            // The file name, and the taskId and fileKey only when non-empty, identify the
            // downloaded file; without a file element the body holds only sId.
            if (file != null) {
                obj.put("fName", file.fName);

                if (!TextUtils.isEmpty(file.taskId)) {
                    obj.put("taskId", file.taskId);
                }
                if (!TextUtils.isEmpty(file.fileKey)) {
                    obj.put("fileKey", file.fileKey);
                }
            }
            imMessage.setSId(sid);
            imMessage.setBody(obj.toString());
            imMessage.setFId(fId);
            imMessage.setFName(fromName);
            imMessage.setfApp(MIMClient.getAppKey());
            // Addressed back to the sender: their app key becomes app_key and their fId becomes
            // toId.
            imMessage.setApp_key(message.getfApp());
            imMessage.setScene("p2p");
            imMessage.setTimestamp(IMTime.currentTimeMillis());
            imMessage.setToId(message.getFId());
            imMessage.setType(MessageType.MESSAGE_NOTIFICATION_NORMAL.getTypeValue());
            imMessage.setSubType(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_TIP.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChatManager.get().sendMsg(imMessage);
    }

    /**
     * Runs on an EventBus background thread. The body is JSON whose "mids" field holds a JSON
     * array of message ids. Each non-empty id with a stored message has its delivery state set to
     * FILE_REMOTE_DELETE in the database.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final ShareFileDeleteEvent event) {
        String body = event.getBody();
        if (TextUtils.isEmpty(body))
            return;
        try {
            JSONObject jsonObject = new JSONObject(body);
            // optString returns the array's JSON text when "mids" is an array, and the raw text
            // when it is a string, so both forms reach Gson as an array such as ["m1","m2"].
            String midString = jsonObject.optString("mids");
            String[] mids = new Gson().fromJson(midString, String[].class);
            for (String mid : mids) {
                if (!TextUtils.isEmpty(mid)) {
                    IMMessage message = MessageManager.get().queryByMid(mid);
                    if (message != null) {
                        // The database update is the lasting change; the state set on the local
                        // copy only affects that object.
                        MessageManager.get().updateDeliveryState(message.getMid(), IMMessage.DeliveryState.FILE_REMOTE_DELETE.getState());
                        message.setMsgDeliveryState(IMMessage.DeliveryState.FILE_REMOTE_DELETE.getState());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Priority 3 on the main thread. The receiver id is used as the sid and the receiver uid as
     * fId; the whole event, serialized, becomes the red-packet body, and the app key comes from
     * the receiver uid.
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onEvent(LmChatEvent lmChatEvent) {
        chatLuckyMoneyMessage(IWrapContext.get(), lmChatEvent.getReceiveId(), lmChatEvent.getReceiveUid(), new Gson().toJson(lmChatEvent),
                SidManager.get().getCrossDomainAppkey(lmChatEvent.getReceiveUid()));
    }

    /**
     * Passes the split event's sid and uid on, with the event serialized as the body; the work
     * itself then runs on AppUtil.appPool.
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onEvent(LMSplitEvent lmSplitEvent) {
        chatSplitLuckMoneyMessage(lmSplitEvent.getSid(), lmSplitEvent.getUid(), new Gson().toJson(lmSplitEvent));
    }

    /**
     * Emits exactly one VideoState, then completes; the work runs on io and the result is
     * delivered on the main thread.
     */
    public Observable<VideoState> getVideoState(IMMessage message) {
        return Observable.<VideoState>create(e -> {
            VideoState videoState = new VideoState();
            //判断是否是本地分享文件，若是，则直接返回
            String extraVideoPath = message.getLocalExtValue("extra_video_file_path");
            // A locally kept video that still exists wins over the transfer state and is reported
            // as fully present.
            if (!TextUtils.isEmpty(extraVideoPath) && FileUtils.isFileExists(extraVideoPath)) {
                videoState.setStateType(VideoStateType.EXIST);
                videoState.setVideoPath(extraVideoPath);
                videoState.setProcess(1F);
                e.onNext(videoState);
                e.onComplete();
                return;
            }

            // Every transfer state other than the four named ones maps to NO_EXIST with no path
            // and zero progress.
            FileState state = TransferQuery.getFileState(message);
            switch (state) {
                case DONE:
                    videoState.setStateType(VideoStateType.EXIST);
                    videoState.setVideoPath(TransferQuery.filePath(message));
                    videoState.setProcess(1F);
                    break;
                case PROCESS:
                    videoState.setStateType(VideoStateType.DOWNLOAD);
                    videoState.setProcess(TransferQuery.getDownloadProcess(message));
                    videoState.setVideoPath("");
                    break;
                case ERROR_BUCKET: //没有权限
                    videoState.setStateType(VideoStateType.FILE_NO_PERMISSION);
                    videoState.setProcess(0f);
                    videoState.setVideoPath("");
                    break;
                case ERROR_EXPIRE: //超出保存时限，无法下载
                    videoState.setStateType(VideoStateType.OUT_OF_DATE);
                    videoState.setProcess(0f);
                    videoState.setVideoPath("");
                    break;
                default:
                    videoState.setStateType(VideoStateType.NO_EXIST);
                    videoState.setProcess(0f);
                    videoState.setVideoPath("");
                    break;
            }
            // Emitted here for every branch of the switch; the early return above is the only
            // other exit.
            e.onNext(videoState);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void notifyInput(String toId) {
    }

    /**
     * Called by uploadListener.onFail after the message has been marked failed; the body is empty.
     */
    private void onUploadFail() {

    }

    public synchronized void hasMineRead(IMMessage message, String receiver) {
    }

    public synchronized void hasMineRead(String sid, String mid, boolean isP2P) {
    }


    public synchronized void hasMineRead(Set<String> mids, String sid) {
    }

    public void recall(IMMessage message, String sidAppkey) {
    }

    public void recall(IMMessage message, String sidAppkey, MessageType.SubType subType) {
    }

    /**
     * The body is the mission card's string form. The push uses missionCardSid and the given text,
     * with the current user's last name, and counts as one-to-one when sid equals fId.
     */
    public void chatMissionCardMessage(Context context, String missionCardSid, String sid, String fId, String receiveIdAppkey, ElementMissionCard elementMissionCard, String missionCardPushContext) {
        MessageBuilder builder = MessageBuilder.builder()
                .sid(sid).uid(fId).subType(MessageType.SubType.MESSAGE_CHAT_MISSION_CARD).body(elementMissionCard.toString()).atIds(null)
                .atAppkeys(null).toAppkey(receiveIdAppkey);
        IMMessage msg = builder.build();
        msg.setPush(missionCardSid, missionCardPushContext, ((IWrapContext) IWrapContext.get()).getLastName(), TextUtils.equals(sid, fId));
        sendChatMessage(context, msg);
    }

    /**
     * Checks that the captured file exists and shows loading on the main thread, compresses it on
     * io, and announces the compressed file to the media scanner. The stream is bound to the
     * activity lifecycle, and on success the compressed path is sent with chatImage; the loading
     * dialog is hidden when the stream finishes.
     */
    public <T extends BaseApplication> void chatCaptureImage(BaseActivity<T> activity, String origin, String sid, String fId, String receiveIdAppkey,
                                                             boolean isNonTraceMode, boolean isMiXin) {

        // subscribeOn(main) keeps the existence check and showLoading on the UI thread, because
        // they touch the activity.
        Observable.just(new File(origin))
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(file -> {
                    // A missing file only shows a tip and completes without a value, so onSuccess
                    // never runs.
                    if (!file.exists()) {
                        activity.showTips(3, activity.getString(R.string.can_not_find_file));
                        return false;
                    }
                    activity.showLoading();
                    return true;
                })
                .observeOn(Schedulers.io())
                .map(file -> {
                    // Compression and the broadcast run on io; the compressed path, not the
                    // original, is what gets sent.
                    String compressFilePath = BitmapUtil.compressImage(activity, file.getPath());
                    final File compressFile = new File(compressFilePath);

                    // The media-scan broadcast carries the file URI of the compressed copy, so
                    // that copy can be found by the system media index.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(compressFile);
                    intent.setData(uri);
                    activity.sendBroadcast(intent);
                    return compressFilePath;
                })
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<String>(activity) {
                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    // chatImage sends with isOrigin true, so the already compressed file is not
                    // compressed a second time.
                    @Override
                    public void onSuccess(String path) throws Exception {
                        ChatBean.getInstance().chatImage(activity, sid, fId, path, receiveIdAppkey, isNonTraceMode, isMiXin);
                    }


                    @Override
                    public void report(Context context, Throwable e) {
                        ((BaseApplication) activity.getAppContext()).reportException(e);
                    }

                    // Runs after success or failure, so the loading tip is always cleared.
                    @Override
                    public void onFinal() {
                        activity.hideTipsDialog();
                    }
                });
    }

}
