/*
 * Singleton that holds the IM socket client and the logged-in user's profile and drives the
 * connection life cycle. init stores the profile and must come before connect and the profile
 * getters, which otherwise throw. connect opens the socket when the network is up; once connected,
 * a login request is sent and its response is handed to ImAuth. setState reacts to status codes:
 * it runs post-login work, releases on a kick or disconnect, and notifies status listeners.
 * release tears down the client, the managers and the database helpers, and blocks connect until
 * init is called again.
 */
package com.drarezo.im.core;

import com.drarezo.im.Call;
import com.drarezo.im.Callback;
import com.drarezo.im.ConnectCallback;
import com.drarezo.im.ImSocketClient;
import com.drarezo.im.Interceptor;
import com.drarezo.im.JsonMsg;
import com.drarezo.im.MessageUtils;
import com.drarezo.im.OnConnectionChangeListener;
import com.drarezo.im.OnReceiveMsgListener;
import com.drarezo.im.Request;
import com.drarezo.im.Response;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.UserProfile;
import com.drarezo.im.api.exception.ImInitException;
import com.drarezo.im.api.listener.ImLifecycleListener;
import com.drarezo.im.api.listener.StatusListener;
import com.drarezo.im.api.listener.UserListener;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.EventManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MmkvManager;
import com.drarezo.im.api.manager.NonTraceManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.TidManager;
import com.drarezo.im.api.manager.TrafficManager;
import com.drarezo.im.api.manager.UserManager;
import com.drarezo.im.api.model.UserCfgNetwork;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.request.LoginReq;
import com.drarezo.im.database.ICommonHelper;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.internal.ManagerFactory;
import com.drarezo.im.network.ImResponse;
import com.drarezo.im.rest.ImFunction;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.api.request.From;
import com.j256.ormlite.dao.DaoManager;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Im连接类
 */
public final class ImConnect {
    /**
     * Built eagerly, so the constructor's common-database rename runs when the class is first
     * loaded.
     */
    private static final ImConnect CONNECT = new ImConnect();
    /**
     * Single-thread executor handed out by getTransactionExecutor, so the tasks given to it run
     * one at a time in submission order.
     */
    private static final ExecutorService mTranSingleExecutor = Executors.newSingleThreadExecutor();

    /**
     * Set by release and cleared only by init. While it is true, connect returns early and a
     * failed login does not reconnect.
     */
    private volatile boolean isReleased = false;
    private volatile ImSocketClient socketClient;
    /**
     * volatile because init writes it while socket callbacks and the getters read it.
     */
    private volatile UserProfile mUserProfile;

    private ImConnect() {
        upgradeCommonDatabase();
    }

    public static ImConnect getInstance() {
        return CONNECT;
    }

    /**
     * Must be called before connect or any profile getter; calling it again only replaces the
     * profile.
     */
    public void init(UserProfile profile) {
        mUserProfile = profile;
        // A re-init after release resets ImStatus and clears the released flag, so connect works
        // again.
        if (isReleased) {
            ImStatus.getInstance().reset();
            isReleased = false;
        }
    }

    /**
     * 连接socket. Synchronized: the app's login hook, onResume and the network receiver may call it
     * at once, and the status check below only keeps a second connection out if it sees the
     * CONNECTING status the first call sets before it returns.
     */
    public synchronized void connect() {
        if (mUserProfile == null) {
            throw new ImInitException("You must invoke init first");
        }
        if (isReleased) return;

        StatusCode statusCode = ImStatus.getInstance().getStatusCode();
        // A connection that is in progress or already logged in is left alone, so repeated calls
        // from onResume don't open a second connection.
        if (statusCode == StatusCode.CONNECTING
                || statusCode == StatusCode.CONNECTED
                || statusCode == StatusCode.LOGIN_SUCCESS) {
            return;
        }
        if (AndroidManager.get().networkAvailable()) {
            //检查db
            upgradeImDatabase();
            getSocketClient().connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    LogManager.get().i("connect success");
                }

                @Override
                public void onFailed(Throwable throwable) {
                    LogManager.get().e("connect failed:" + throwable.getMessage());
                    // On failure the status becomes CONNECT_FAILED, and the same callback is
                    // rescheduled 2000 ms later as long as the network is still available. Retries
                    // repeat until a connect succeeds, the network is lost or release has run.
                    ImStatus.getInstance().setStatusCode(StatusCode.CONNECT_FAILED);
                    if (!isReleased && AndroidManager.get().networkAvailable()) {
                        getSocketClient().connect(this, 2000L);
                    }
                }
            });
        } else if (MIMClient.getStatus() != StatusCode.NETWORK_ERROR) {
            ImStatus.getInstance().setStatusCode(StatusCode.NETWORK_ERROR);
        }
    }

    /**
     * 处理数据库重命名，兼容老输入密码登录用户
     */
    private void upgradeImDatabase() {
        // Only an account whose username differs from its emp id can have a database under the old
        // username-based name. For example, username "u1" with emp id "e1" looks for im_e1.db; if
        // that file is missing, u1_IM.db is renamed to it.
        if (!ImTextUtils.equals(MIMClient.getUsername(), MIMClient.getEmpId())) {
            File file = AndroidManager.get().databasePath(String.format("im_%s.db", MIMClient.getEmpId()));
            if (!file.exists()) {
                //认为是老库账号登录,处理文件名
                File oldFile = AndroidManager.get().databasePath(String.format("%s_IM.db", MIMClient.getUsername()));
                String dbPassword;
                if (oldFile.exists()) {
                    LogManager.get().i("OldDb:" + oldFile.getName() + " rename to " + file.getName());
                    // When the old file exists, the password is derived from the username;
                    // otherwise it is derived from the emp id. Either way it is saved under the
                    // common key built from COMMON_USER_DB_PWD and the emp id.
                    dbPassword = ImSecurity.getUserDbPwd(MIMClient.getUsername(), AndroidManager.get().packageName());
                    oldFile.renameTo(file);
                } else {//认为不存在老密码库
                    dbPassword = ImSecurity.getUserDbPwd(MIMClient.getEmpId(), AndroidManager.get().packageName());
                }
                String oldKey = String.format(Locale.getDefault(), ImConstants.COMMON_USER_DB_PWD, MIMClient.getEmpId());
                SettingManager.get().saveLocalCommon(oldKey, dbPassword);
            }
        }
    }

    /**
     * 老commonDB的大小字母问题
     */
    private void upgradeCommonDatabase() {
        File file = AndroidManager.get().databasePath("im_common.db");
        // Renames only when the lower-case file is absent, so an existing im_common.db is never
        // replaced.
        if (!file.exists()) {
            //认为是老库账号登录,处理文件名
            File oldFile = AndroidManager.get().databasePath("IM_Common.db");
            if (oldFile.exists()) {
                oldFile.renameTo(file);
            }
        }
    }

    /**
     * Package-private hook that runs the side effect for each status and then notifies
     * StatusListeners on the UI scheduler, including for codes with no side effect. A null status
     * is dropped before either step.
     */
    void setState(StatusCode statusCode) {
        if (statusCode == null) return;
        switch (statusCode) {
            case LOGIN_SUCCESS:
                authSuccess();
                break;
            case KICKED:
                release();
                break;
            case DISCONNECT:
                // DISCONNECT also drops pending events before the same release that KICKED
                // performs.
                EventManager.get().removeEvents();
                release();
                break;
            case CHANNEL_CLOSE:
                // A closed channel cancels in-flight calls but keeps the client, so a later
                // connect can reuse it.
                getSocketClient().cancelAll();
                break;
            default:
                break;
        }
        ImListeners.builder()
                .flowable(StatusListener.class)
                .ui()
                .subscribe(listener -> listener.change(statusCode));
    }

    public void onResume() {
        connect();
    }

    /**
     * Only closes the socket; unlike release, the client and its listeners are kept.
     */
    public void onPause() {
        getSocketClient().disconnect();
    }

    /**
     * Reuses the same client: it disconnects first and then goes through connect's status guard.
     */
    public void reconnect() {
        onPause();
        onResume();
    }

    public UserProfile getUserProfile() {
        if (mUserProfile == null) {
            throw new ImInitException("You must invoke init first");
        }
        return mUserProfile;
    }

    public static ExecutorService getTransactionExecutor() {
        return mTranSingleExecutor;
    }

    /**
     * 重设发送失败的状态
     */
    public void restoreSendFailedState() {
        // Runs only when LogManager has the profile's username on record. The reset happens on the
        // user helper's IO executor, not the calling thread, and failures are only logged.
        if (LogManager.get().existsLoginUser(mUserProfile.getUserName())) {
            IUserHelper.get().getIoExecutor().execute(() -> {
                try {
                    SessionManager.get().restoreSendFailedState();//重设发送失败状态
                    MessageManager.get().restoreSendFailedState();
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            });
        }
    }

    /**
     * Runs on LOGIN_SUCCESS. It persists the last username, emp id and login history, clears the
     * option setting, calls clearSq on the file DAO, refreshes access and then fetches the storage
     * bucket config.
     */
    private void authSuccess() {
        String username = mUserProfile.getUserName();
        String empId = mUserProfile.getUserId();
        try {
            // The local saves are skipped when the username is empty, but the file DAO cleanup
            // still runs. Any exception is logged, so the steps after the try block always run.
            if (!ImTextUtils.isEmpty(username)) {
                MmkvManager.get().mmkv().putString(ImConstants.KEY_LAST_USERNAME, username);
                MmkvManager.get().mmkv().putString(ImConstants.KEY_LAST_EMPID, empId);
                LogManager.get().saveLoginHistory(username, empId);
                SettingManager.get().saveLocal("option", "");
            }
            IUserHelper.get().getFileDao().clearSq();
        } catch (Exception e) {
            LogManager.get().e(e);
        }
        MIMClient.refreshAccess();
        //获取默认的存储bucket配置
        UserManager.get().checkCfgNetwork()
                .subscribeOn(AndroidManager.get().io())//放到线程中执行
                .concatMap(new ImFunction<>())
                .subscribe(result -> {
                    // Updates the shared IM bucket in place with the id, role and salt from the
                    // server, then passes the config to UserListeners on the UI thread. Errors in
                    // the fetch are only logged.
                    Bucket old = FileSDK.getBucket(From.IM);
                    UserCfgNetwork cfgNetwork = result.getData();
                    old.setId(cfgNetwork.getBucket());
                    old.setRole(cfgNetwork.getRole());
                    old.setSalt(cfgNetwork.getSalt());

                    ImListeners.builder()
                            .flowable(UserListener.class)
                            .ui()
                            .subscribe(listener -> listener.checkCfgNetwork(cfgNetwork));
                }, LogManager.get()::e);

        // Login-success lifecycle listeners run on the IO scheduler without waiting for the bucket
        // fetch to finish.
        ImListeners.builder()
                .flowable(ImLifecycleListener.class)
                .io()
                .subscribe(ImLifecycleListener::onLoginSuccess);
    }

    public void release() {
        // Holds the same class lock that getSocketClient uses to create the client, so a new
        // client cannot be built in the middle of teardown.
        synchronized (ImConnect.class) {
            // Set first, so a login failure reported during shutdown sees the released state and
            // doesn't reconnect.
            isReleased = true;

            LogManager.get().i("Im connect release");
            AndroidManager.get().preferencesPut(ImConstants.KEY_LAST_USERNAME, null);
            getSocketClient().shutdown();
            // The next getSocketClient call then builds a fresh client with newly attached
            // listeners.
            socketClient = null;//必须要清空，否则会影响下次连接
            TrafficManager.get().shutdown();
            TidManager.get().clear();
            ImMessageFileHelper.onDestroy();
            ManagerFactory.remove(ChatManager.class.getName());
            ManagerFactory.remove(GroupManager.class.getName());
            ManagerFactory.remove(MessageManager.class.getName());
            ManagerFactory.remove(SessionManager.class.getName());
            ManagerFactory.remove(SettingManager.class.getName());
            IUserHelper.release();
            ICommonHelper.release();
            ImGroupNotice.clearDismissSet();
            ImMultiPortLogin.release();
            DaoManager.clearCache();
        }
    }

    public String getUsername() {
        if (mUserProfile == null) {
            throw new ImInitException("You must invoke init first");
        }
        return mUserProfile.getUserName();
    }

    public String getEmpId() {
        if (mUserProfile == null) {
            throw new ImInitException("You must invoke init first");
        }
        return mUserProfile.getUserId();
    }

    public String getNickName() {
        if (mUserProfile == null) {
            throw new ImInitException("You must invoke init first");
        }
        return mUserProfile.getNickName();
    }

    /**
     * Created lazily under the class lock, with host, port and dns taken from the MIMClient
     * builder.
     */
    public ImSocketClient getSocketClient() {
        ImSocketClient client = socketClient;
        if (client == null) {
            synchronized (ImConnect.class) {
                client = socketClient;
                if (client == null) {
                    String host = MIMClient.getBuilder().msgServer;
                    int port = MIMClient.getBuilder().msgPort;
                    client = new ImSocketClient(host, port, MIMClient.getBuilder().dns);
                    client.setOnConnectionChangeListener(new OnConnectionChangeListener() {
                        @Override
                        public void onConnecting() {
                            ImStatus.getInstance().setStatusCode(StatusCode.CONNECTING);
                        }

                        @Override
                        public void onConnected() {
                            //socket连上后发第一个请求，失败再重连
                            Request loginRequest = new LoginReq(mUserProfile.getUserName(), mUserProfile.getToken())
                                    .create()
                                    .callTimeout(15000L, TimeUnit.MILLISECONDS)
                                    .build();
                            socketClient.newCall(loginRequest).enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, Response response) {
                                    LogManager.get().i(String.format("login uid:%s", mUserProfile.getUserName()));
                                    // ImAuth turns the response into a status change. The tid
                                    // receipt query and the non-trace cleanup run whether or not
                                    // the login succeeded.
                                    ImAuth.getInstance().loginResponse(new ImResponse(response.getMsg()));
                                    TidManager.get().receipt();//向服务器查询发送中的tid
                                    NonTraceManager.get().removeInvalid();//查询非痕后清除无效的非痕ID
                                }

                                @Override
                                public void onFailure(Call call, Throwable e) {
                                    LogManager.get().e(e);
                                    // A failed or timed-out login reconnects unless release has
                                    // already run.
                                    if (!isReleased) reconnect();
                                }
                            });
                        }

                        @Override
                        public void onDisconnected() {
                            // Losing the socket is reported as CHANNEL_CLOSE rather than
                            // DISCONNECT.
                            ImStatus.getInstance().setStatusCode(StatusCode.CHANNEL_CLOSE);
                        }
                    });
                    client.setMsgInterceptor(new Interceptor() {
                        @Override
                        public void onSend(Object msg) {
                        }

                        @Override
                        public void onReceive(Object msg) {
                            // Every incoming heartbeat restarts the heartbeat listener.
                            if (MessageUtils.isHeartbeatBuf(msg))
                                ImListeners.getInstance().startHeartBeatListener();
                        }
                    });
                    client.setOnReceiveMsgListener(new OnReceiveMsgListener() {
                        @Override
                        public void onReceiveMsg(JsonMsg msg) {//接收数据不要放到子线程中去处理，否则可能造成tid数据还没处理完，下一个tid数据已到
                            ResponseHandler.handleResult(new ImResponse(msg));
                        }
                    });
                    socketClient = client;
                }
            }
        }
        return client;
    }
}
