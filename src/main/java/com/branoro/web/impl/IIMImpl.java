/*
 * Relays instant-messaging operations from a binder caller into the process that owns the IM
 * client by implementing the IIM stub. Long-running work, such as group creation, team listing,
 * sending and recall, is started on RxJava schedulers, and results go back through AIDL callback
 * interfaces. A few synchronous methods return team data as Gson JSON strings. Listener
 * registration keeps a static map keyed by listener id, so each remote listener is wrapped once in
 * a ProcessImListener and can later be removed from the IM listener registry. The final helpers
 * turn JSON strings back into IMMessage objects for transfer between processes.
 */
package com.branoro.web.impl;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.model.UserIdentifierInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.biz.OnlineDocProxy;
import com.drarezo.im.biz.model.ElementOnlineWps;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.utils.GsonHelper;
import com.drarezo.ipc.ProcessImListener;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.plugin.IDeleteRemoteFileCallback;
import com.drarezo.plugin.IpcImListener;
import com.drarezo.plugin.OnlineDocList;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.util.BuildConfigHelper;
import com.branoro.IWrapContext;
import com.branoro.bean.ChatBean;
import com.branoro.bean.MessageBuilder;
import com.branoro.bean.UserAppAccess;
import com.branoro.utils.AppUtil;
import com.branoro.utils.GroupUtil;
import com.branoro.web.IIM;
import com.branoro.web.cb.IGetTeamIdCallback;
import com.branoro.web.cb.INetDiskSendCallback;
import com.branoro.web.cb.IOnlineFileCallBack;
import com.branoro.web.cb.ITeamCreateCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class IIMImpl extends IIM.Stub {

    //监听中转 web进程-》 main 进程
    private final static Map<Long, ProcessImListener> mProcessImListeners = new HashMap<>();


    /**
     * Creation runs on the app pool, and the callback fires on the main thread. On success it
     * receives the new team serialized as JSON; on any error it receives null, which lets the
     * caller tell the two apart. The current MucSdk uid, a random head picture and the group limit
     * from UserAppAccess are passed to the create call.
     */
    @Override
    public void createGroup(String[] userName, String head, String taskmngId, ITeamCreateCallback callback) {
        List<UserIdentifierInfo> identifierInfos = new ArrayList<>();
        for (int i = 0; i < userName.length; i++) {
            identifierInfos.add(UserIdentifierInfo.ConstantPool.obtain(userName[i], MIMClient.getAppKey()));
        }
        Observable.fromCallable(() -> GroupManager.get().create(userName, null, null, GroupUtil.randomHeadPic(), MucSdk.uid(), head, 0, null, UserAppAccess.getGroupLimit()))
                .subscribeOn(AppUtil.appPool()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((TeamInfo team) -> {
                    // A null callback doesn't stop the group from being created; the result is
                    // simply dropped.
                    if (!TextUtils.isEmpty(taskmngId)) {
                        team.setTaskmng_id(taskmngId);
                    }
                    if(callback!=null){
                        callback.call(new Gson().toJson(team));
                    }
                }, (throwable) -> {
                    if(callback!=null){
                        callback.call(null);
                    }
                });
    }

    @Override
    public String getTeamInfoStr(String team_id) {
        TeamInfo info = null;
        try {
            // This is a local-only lookup. A missing team or a thrown error yields "", whereas
            // getTeamInfoRemote yields null in the same case, so callers must check for different
            // sentinels.
            info = GroupManager.get().getTeam(team_id, DataFetchType.LOCAL);
        } catch (Exception e) {
            MLog.e(e);
        }
        return null != info ? new Gson().toJson(info) : "";
    }

    @Override
    public String getTeamInfoRemote(String team_id) throws RemoteException {
        TeamInfo info = null;
        try {
            // Uses DataFetchType.LOCAL_REMOTE instead of LOCAL. A miss or an exception returns
            // null rather than "".
            info = GroupManager.get().getTeam(team_id, DataFetchType.LOCAL_REMOTE);
        } catch (Exception e) {
            MLog.e(e);
        }
        return null != info ? new Gson().toJson(info) : null;
    }

    @Override
    public void getOnlineFileList(int pageSize, int pageNum, String[] clientIds, String[] appKey, IOnlineFileCallBack cb) throws RemoteException {
        // The paging arguments and id/appKey arrays are wrapped in an OnlineDocList, and
        // OnlineDocProxy reports directly to cb.
        OnlineDocProxy.INSTANCE.getOnlineDocList(new OnlineDocList(pageSize, pageNum, clientIds, appKey), cb);
    }

    @Override
    public void getListGroupId(IGetTeamIdCallback callBack) throws RemoteException {
        // Cached teams are read on the io scheduler and mapped to their ids; the list is delivered
        // on the main thread. For example, teams with ids "a" and "b" give ["a","b"], and no
        // cached teams give an empty list.
        Observable.fromCallable(() -> GroupManager.get().getTeams(DataFetchType.LOCAL))
                .subscribeOn(Schedulers.io()).map((List<TeamInfo> TeamInfos) -> {
            List<String> team_ids = new ArrayList<>();
            for (TeamInfo info : TeamInfos) {
                team_ids.add(info.getTeam_id());
            }
            return team_ids;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe((List<String> result) -> {
            callBack.call(result);
        });
    }

    /**
     * Expects JSON shaped like {"to":{"type":"uid" or
     * "team","id":...,"appKey":...},"content":{"type":"text","body":...}}. Returns null once the
     * send is queued, or the exception message if parsing fails. The send itself runs
     * fire-and-forget on the chat pool, so delivery failures are not reported here.
     */
    @Override
    public String sendMessage(String msgContent) {
        try {
            JSONObject content = new JSONObject(msgContent);

            // If the "to" or "content" object is missing, optJSONObject returns null and the next
            // call throws a NullPointerException. The catch below turns that into the returned
            // message.
            JSONObject to = content.optJSONObject("to");
            String toType = to.optString("type");
            String toId = to.optString("id");


            JSONObject messageContent = content.optJSONObject("content");
            String type = messageContent.optString("type");
            // A missing content type defaults to "text", the only type the switch below handles.
            // Any other type sends nothing and still returns null.
            if (TextUtils.isEmpty(type)) {
                type = "text";
            }
            if (toType == null) {
                throw new RuntimeException("to.type can't be null");
            }


            String toAppKey = to.optString("appKey");
            // An absent target appKey means the target is in the current client's app.
            if (TextUtils.isEmpty(toAppKey)) {
                toAppKey = MIMClient.getAppKey();
            }
            SidManager sidManage = MIMClient.getManager(SidManager.class);
            String sid = null;
            switch (toType) {
                case "uid":
                    // For a one-to-one chat, the session id is derived from the current username
                    // and the target id, then made unique across the sender and target app keys.
                    // For a team, the given id already is the session id. Any other toType leaves
                    // sid null.
                    sid = sidManage.createUniqueSid(sidManage.getChatSid(MIMClient.getUsername(), toId), MIMClient.getAppKey(), toAppKey);
                    break;
                case "team":
                    sid = toId;
                    break;
            }
            switch (type) {
                case "text":
                    // optString gives "" for a missing body, so an empty text message is built.
                    final String body = messageContent.optString("body");
                    MessageBuilder.builder()
                            .sid(sid)
                            .uid(toId)
                            .subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
                            .body(body)
                            .atIds(null)
                            .atAppkeys(null)
                            .toAppkey(toAppKey)
                            .buildObservable()
                            .subscribeOn(AppUtil.chatPool())
                            .subscribe();

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
        return null;
    }

    /**
     * Content is a JSON array of IMMessage. The team name is looked up once from the first
     * message's sid and used as the push title for every message. If the lookup throws, for
     * example when the sid isn't a team, the name stays "" and the last setPush argument becomes
     * false.
     */
    @Override
    public void sendMessageToChat(String content) {
        Type token = new TypeToken<ArrayList<IMMessage>>() {
        }.getType();
        ArrayList<IMMessage> arrayList = new Gson().fromJson(content, token);
        if (arrayList == null) {
            return;
        }
        String teamName = "";
        if (arrayList != null && arrayList.size() > 0) {
            try {
                teamName = GroupManager.get().getTeam(arrayList.get(0).getSId(), DataFetchType.LOCAL_REMOTE).getName();
            }catch (Exception e){
            }
        }
        for (IMMessage message : arrayList) {
            message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
            // Group-file-removed notifications get no push text or title.
            if (message.getMessageSubType() != MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_FILE_REMOVED) {
                String title = teamName;
                String commonText = ChatMessageHelper.getCommonText(MxApplication.getInstance(), message);
                message.setPush(title, commonText, MxApplication.getInstance().getLastName(), !TextUtils.isEmpty(teamName));
            }
            SidManager sidManager = MIMClient.getManager(SidManager.class);
            // The scene is chosen from the session type: CONTACT becomes "p2p", GROUPCHAT becomes
            // "team_g", and FILE_TRANSFER becomes "p2p_pc" with the recipient set to the user's
            // own username. Other types keep whatever scene came in the JSON.
            switch (sidManager.getType(message.getSId())) {
                case CONTACT:
                    message.setScene("p2p");
                    break;
                case GROUPCHAT:
                    message.setScene("team_g");
                    break;
                case FILE_TRANSFER:
                    message.setScene("p2p_pc");
                    message.setToId(MIMClient.getUsername());
                    break;
            }


            // Each outgoing message is marked as locally read and restamped with IMTime's clock,
            // replacing any timestamp in the JSON, before ChatBean sends it.
            message.setIsLocalRead(1);
            message.setTimestamp(IMTime.currentTimeMillis());
            ChatBean.getInstance().sendChatMessage(MxApplication.getInstance(), message);
        }
    }

    @Override
    public void createNetDiskMessageToChat(String sId, String uid, String fileInfo, INetDiskSendCallback callBack) throws RemoteException {
        IMMessage message = MessageBuilder
                .builder()
                .sid(sId)
                .uid(uid)
                .subType(MessageType.SubType.MESSAGE_CHAT_CLOUD_DISK)
                .body(fileInfo)
                .build();

        String commonText = ChatMessageHelper.getCommonText(MxApplication.getInstance(), message);
        String title = null;
        // A session id equal to the uid is treated as a team session, and its title becomes the
        // team name ("" if the lookup fails). Otherwise the title stays null, and the push flag is
        // false in both empty cases.
        if (sId.equals(uid)) {
            title = "";
            try {
                title = GroupManager.get().getTeam(sId, DataFetchType.LOCAL_REMOTE).getName();
            }catch (Exception e){
            }
        }
        message.setPush(title, commonText, MxApplication.getInstance().getLastName(), !TextUtils.isEmpty(title));
        // The callback order is Loading when the send is subscribed, then Success or Failed
        // through McObserver on the main thread, and finally Finally.
        ChatBean.getInstance().getSendChatMessageObservable(MxApplication.getInstance(), message)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        callBack.Loading();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<Boolean>(MxApplication.getInstance()) {
                    @Override
                    public void onSuccess(Boolean aBoolean) throws Exception {
                        callBack.Success();
                    }

                    @Override
                    public void onFailed(Throwable ex) {
                        try {
                            callBack.Failed();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        MLog.e(ex);
                    }

                    @Override
                    public void onFinal() {
                        try {
                            callBack.Finally();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void register(IpcImListener listener) throws RemoteException {
        // The listener id de-duplicates registrations. Registering the same id again keeps the
        // first wrapper and doesn't register a second one with MIMClient.
        synchronized (mProcessImListeners) {
            if (!mProcessImListeners.containsKey(listener.id())) {
                ProcessImListener processImListener = new ProcessImListener(listener);
                mProcessImListeners.put(listener.id(), processImListener);
                MIMClient.listener(processImListener).register();
            }
        }
    }

    @Override
    public void unregister(IpcImListener listener) throws RemoteException {
        // Removal is by id, so an unknown id does nothing. The wrapper is unregistered from
        // ImListeners only if it was present.
        synchronized (mProcessImListeners) {
            ProcessImListener imListener = mProcessImListeners.remove(listener.id());
            if (imListener != null) {
                ImListeners.getInstance().unregister(imListener);
            }
        }

    }

    @Override
    public void deleteRemoteMsg(List<IMMessage> msgList, IDeleteRemoteFileCallback callback) throws RemoteException {
        // Recall runs on the io scheduler. Session, scene and target id are taken from the first
        // message only, so all messages are treated as one session. A null or empty list skips the
        // recall but still reports success.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (msgList != null && !msgList.isEmpty()) {
                    String sId = msgList.get(0).getSId();
                    String scene = msgList.get(0).getScene();
                    String toId = msgList.get(0).getToId();

                    ArrayList<String> mids = new ArrayList<>(msgList.size());
                    ArrayList<String> notifyMsgBodyList = new ArrayList<>(msgList.size());
                    for (IMMessage imMessage : msgList) {
                        // Only file, online-document, cloud-disk and WPS messages are recalled;
                        // other subtypes hit continue and are skipped. Each recalled mid is added
                        // at the same index as its display name in notifyMsgBodyList, so the two
                        // lists stay paired.
                        if (imMessage.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_FILE
                                || imMessage.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT) {
                            notifyMsgBodyList.add(ImMessageFileHelper.elementFile(imMessage).fName);
                        } else if (imMessage.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_CLOUD_DISK) {
                            // Cloud-disk bodies are cast to JsonObject, and the name comes from
                            // their "title" field.
                            JsonObject bodyElement = (JsonObject) imMessage.getBodyElement();
                            notifyMsgBodyList.add(GsonHelper.getString(bodyElement, "title"));
                        } else if (imMessage.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT) {
                            ElementOnlineWps bodyElement = (ElementOnlineWps) imMessage.getBodyElement();
                            // A null WPS body contributes "" so the lists stay the same length.
                            notifyMsgBodyList.add(bodyElement != null ? bodyElement.getFileName() : "");
                        } else {
                            continue;
                        }
                        mids.add(imMessage.getMid());
                    }
                    // The recall carries the current user's last name and base app key, plus the
                    // P2P cancel notification subtype.
                    ChatManager.get().recall(
                            sId,
                            scene,
                            mids,
                            notifyMsgBodyList,
                            IWrapContext.get().getLastName(),
                            IWrapContext.get().getBaseAppKey(),
                            toId,
                            MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2
                    );
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                callback.onSuccess();
            }
        }, new ImExceptionConsumer() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    callback.onError(errorCode, errorMsg);
                } catch (RemoteException e) {
                    MLog.e(e);
                }
            }
        });
    }

    @Override
    public UserAppAccess getImAppAccess() throws RemoteException {
        return UserAppAccess.getAccess();
    }

    @Override
    public String getOnLineEditUrl() throws RemoteException {
        return BuildConfigHelper.onOnlineFileEditUrl();
    }

    //跨进程传输
    @Override
    public IMMessage deserialize(String s) throws RemoteException {
        // Uses IMMessage.getGson() rather than the plain new Gson() used in sendMessageToChat.
        return IMMessage.getGson().fromJson(s, IMMessage.class);
    }

    @Override
    public List<IMMessage> serializeList(String s) throws RemoteException {
        // Parses a JSON array string into a List of IMMessage, using the same Gson instance as
        // deserialize.
        return IMMessage.getGson().fromJson(s, new TypeToken<List<IMMessage>>() {
        }.getType());
    }
}
