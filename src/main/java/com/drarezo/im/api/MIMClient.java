/*
 * Static entry point of the IM SDK: it configures the SDK once, then forwards connection, status,
 * identity, manager lookup and listener registration to the core singletons. Configuration is
 * collected in a Builder, and Builder.init copies its context and app key into static fields. init
 * also wires the logger and the file SDK, and registers the listeners that chain the start-up sync
 * steps. builder(context) must run before isDebug or setIsDebug, because both read the stored
 * Builder. init must run before getContext or getAppKey return anything but null.
 */
package com.drarezo.im.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.drarezo.im.Call;
import com.drarezo.im.Callback;
import com.drarezo.im.Dns;
import com.drarezo.im.Logger;
import com.drarezo.im.Printer;
import com.drarezo.im.Response;
import com.drarezo.im.api.listener.ImLifecycleListener;
import com.drarezo.im.api.listener.ImListener;
import com.drarezo.im.api.listener.ImOptionListener;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.listener.SessionListener;
import com.drarezo.im.api.listener.UnreadListener;
import com.drarezo.im.api.listener.UserListener;
import com.drarezo.im.api.loader.SessionLoader;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MmkvManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.manager.UserManager;
import com.drarezo.im.api.model.IMCommand;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.SessionBase;
import com.drarezo.im.api.type.PlatformMode;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImConnect;
import com.drarezo.im.core.ImLifecycle;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.core.ImMultiPortLogin;
import com.drarezo.im.core.ImSessionCore;
import com.drarezo.im.core.ImStatus;
import com.drarezo.im.core.ImTodoMsgSync;
import com.drarezo.im.database.ICommonHelper;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.internal.ManagerFactory;
import com.drarezo.im.model.LoginDeviceList;
import com.drarezo.im.network.ImRequest;
import com.drarezo.im.network.ImResponse;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.IMFileOption;
import com.drarezo.imfile.api.logger.LogPrinter;
import com.drarezo.imfile.db.IFileDBHelper;
import com.drarezo.log.MLog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Scheduler;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.drarezo.im.api.Converter;

public class MIMClient {
    /**
     * Version string of the IM core, exposed as a public constant.
     */
    public final static String IMCORE_VERSION = "1.3.0";

    /**
     * 是否为 debug 版本
     */
    private static boolean isDebug = true;
    private static Context mContext;
    private static String mAppKey;
    /**
     * A single command object for the whole process. setCommand mutates it in place, and
     * getCommand always returns this same instance.
     */
    private static final IMCommand mIMCommand = new IMCommand();
    /**
     * Holds the most recent Builder made by builder(context), or null before the first call.
     */
    private static Builder builder;

    private MIMClient() {
    }

    /**
     * Every call replaces the stored Builder, so isDebug reads the debug flag from the most
     * recently created one.
     */
    public static Builder builder(Context context) {
        builder = new Builder(context);
        return builder;
    }

    public static void preLoadSessionList() {
        // Runs once for each registered ImOptionListener, on the io scheduler.
        // SessionLoader.prepare may therefore run several times, but only while an emp id is
        // present, which means a user is known.
        ImListeners.builder().flowable(ImOptionListener.class).io().subscribe(it -> {
            if (it.prepareSession() && !ImTextUtils.isEmpty(getEmpId()))
                SessionLoader.prepare();
        });
    }

    public static void connect(UserProfile profile) {
        // init must come before connect so the connection uses the given profile.
        ImConnect.getInstance().init(profile);
        ImConnect.getInstance().connect();
    }

    public static void disconnect() {
        // Only sets the status code to DISCONNECT. Nothing else in this class reacts to the
        // change.
        ImStatus.getInstance().setStatusCode(StatusCode.DISCONNECT);
    }

    public static <T> T getManager(Class<T> clz) {
        return ManagerFactory.getManager(clz);
    }

    public static Context getContext() {
        return mContext;
    }

    public static void onResume() {
        ImConnect.getInstance().onResume();
    }

    public static StatusCode getStatus() {
        return ImStatus.getInstance().getStatusCode();
    }

    public static void setCommand(int command) {
        mIMCommand.setCommand(command);
    }

    public static boolean isDebug() {
        // Reads Builder.isDevVersion, so a Builder must exist. While isDevVersion is unset, the
        // static default isDebug is used.
        Boolean dev = getBuilder().isDevVersion;
        return dev != null ? dev : isDebug;
    }

    public static void setIsDebug(boolean debug) {
        getBuilder().isDevVersion = debug;
    }

    /**
     * 获取当前登录用户名
     *
     * @return username
     */
    public static String getUsername() {
        return ImConnect.getInstance().getUsername();
    }

    /**
     * 获取 emp
     *
     * @return emp
     */
    public static String getEmpId() {
        return ImConnect.getInstance().getEmpId();
    }

    /**
     * 获取当前登录用户昵称
     *
     * @return nickname
     */
    public static String getNickName() {
        return ImConnect.getInstance().getNickName();
    }

    /**
     * 获取当前的 appkey
     *
     * @return appkey
     */
    @Nullable
    public static String getAppKey() {
        return mAppKey;
    }

    public static IMCommand getCommand() {
        return mIMCommand;
    }

    public static ListenerBuilder listener(ImListener listener) {
        return new ListenerBuilder().listener(listener);
    }

    public static void registerListener(Lifecycle lifecycle, ImListener imListener) {
        // Lifecycle is optional. When given, the listener also observes it. The listener is
        // registered with ImListeners in either case.
        if (lifecycle != null)
            lifecycle.addObserver(imListener);
        ImListeners.getInstance().register(imListener);
    }

    public static void registerListener(ImListener imListener) {
        registerListener(null, imListener);
    }

    public static void registerSessionLoader(SessionLoader sessionLoader) {
        ImSessionCore.getInstance().addLoader(sessionLoader);
    }

    public static List<ImListener> getListeners() {
        return ImListeners.getInstance().getList();
    }

    public static Builder getBuilder() {
        return builder;
    }

    public static String getUserDatabaseName() {
        return IUserHelper.get().dbName();
    }

    public static void clearListeners() {
        ImListeners.getInstance().clear();
    }

    public static void clearData(){
        try {
            // Order: sessions, messages and the file cache are cleared first, then the unread
            // total is recomputed so listeners receive the post-clear count. Any exception is
            // printed and swallowed, and every later step, including the unread broadcast, is
            // skipped.
            SessionManager.get().clear();
            MessageManager.get().clearAll();
            FileManager.get().clearFileCache();
            final int allUnread = SessionManager.get().getAllUnread(0);
            ImListeners.builder().flowable(UnreadListener.class).ui().subscribe(it->it.change(allUnread));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void refreshAccess(){
        // Loads access info on the io scheduler. Success goes to every UserListener on the UI
        // thread, and errors go to LogManager.
        UserManager.get().getAccess().subscribeOn(AndroidManager.get().io())
                .subscribe(it->{
                    if(isDebug()){
                        LogManager.get().i("UserAccessInfo: "+it.toString());
                    }
                    ImListeners
                            .builder()
                            .flowable(UserListener.class)
                            .ui()
                            .subscribe(listener -> listener.refreshAccess(it));
                },LogManager.get()::e);
    }

    /**
     * Asks the server for the sessions changed after the stored lastSessionSq. A session the server
     * holds a newer last message of is made (or moved on) from that message and flagged
     * FLAG_SYNC_MSG, so opening it loads its earlier messages from the server (syncRemote). The
     * answer's lastSessionSq is stored for the next ask; syncDone follows either way.
     */
    private static void syncSessions() {
        String sq = SettingManager.get().getLocal("lastSessionSq");
        ImRequest.prepareSyncSession(ImTextUtils.isEmpty(sq) ? 0 : Long.parseLong(sq), 0).request(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ImResponse r = new ImResponse(response.getMsg());
                JsonObject data = r.isSuccess() ? r.getData() : null;
                try {
                    if (data != null && data.has("sessions")) for (JsonElement e : data.getAsJsonArray("sessions")) {
                        IMMessage m = IMMessage.getGson().fromJson(e.getAsJsonObject().get("lastMsg"), IMMessage.class);
                        m.setTimestamp(m.getMillisTimestamp());
                        m.setSId(SidManager.get().createUniqueSid(m.getSId(), m.getfApp(), m.getApp_key()));
                        IMSession local = SessionManager.get().query(m.getSId());
                        if (local != null && local.getLast() >= m.getTimestamp()) continue;
                        SessionManager.get().notifyChanged(m);
                        SessionManager.get().addSessionFlag(m.getSId(), SessionBase.FLAG_SYNC_MSG);
                    }
                    if (data != null && data.has("lastSessionSq")) SettingManager.get().saveLocal("lastSessionSq", data.get("lastSessionSq").getAsString());
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
                SessionManager.get().syncDone();
            }

            @Override
            public void onFailure(Call call, Throwable cause) {
                LogManager.get().e(cause);
                SessionManager.get().syncDone();
            }
        });
    }

    /**
     * Fluent form of registerListener(lifecycle, listener). It can only be obtained through
     * MIMClient.listener(), so a listener is always set before lifecycle and register are called.
     */
    public static class ListenerBuilder {
        private ImListener listener;
        private Lifecycle lifecycle;

        private ListenerBuilder() {
        }

        private ListenerBuilder listener(ImListener imListener) {
            listener = imListener;
            return this;
        }

        public ListenerBuilder lifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public void register() {
            if (lifecycle != null)
                lifecycle.addObserver(listener);
            ImListeners.getInstance().register(listener);
        }
    }

    /**
     * Collects SDK settings in public fields. Nothing takes effect until init is called.
     */
    public static class Builder {

        public boolean useSqlite = false;
        public boolean isDelSessionSync = false;
        /**
         * Left null until isDevVersion(boolean) is called. While null, isDebug falls back to the
         * static default, which init then reads for the log level.
         */
        public Boolean isDevVersion = null;

        public PlatformMode platformMode = PlatformMode.MOBILE;

        public String appkey;
        public Context context;

        public String fileServer;
        public String fileServerV5;
        public String fileHttpV5;
        public String msgServer;
        public String immHost;
        public String immReservedHost;

        public Dns dns;
        @Nullable
        public Converter.Factory converterFactory;

        //FileSDK option
        @Nullable
        public Boolean useV5File;
        LogPrinter filePrinter;

        public int filePort;
        public int msgPort;
        public int filePortV5;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder appkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        /**
         * Registers the listener at once, not when init runs.
         */
        public Builder registerListener(ImListener imListener) {
            ImListeners.getInstance().register(imListener);
            return this;
        }

        public Builder filePort(int filePort) {
            this.filePort = filePort;
            return this;
        }

        public Builder msgPort(int msgPort) {
            this.msgPort = msgPort;
            return this;
        }

        public Builder filePortV5(int val) {
            filePortV5 = val;
            return this;
        }

        public Builder fileServerV5(String fileServerV5) {
            this.fileServerV5 = fileServerV5;
            return this;
        }

        public Builder fileHttpV5(String fileHttpV5) {
            this.fileHttpV5 = fileHttpV5;
            return this;
        }

        public Builder fileServer(String fileServer) {
            this.fileServer = fileServer;
            return this;
        }

        public Builder msgServer(String mxCometEnv) {
            msgServer = mxCometEnv;
            return this;
        }

        public Builder immHost(String immHost) {
            this.immHost = immHost;
            return this;
        }

        public Builder immReservedHost(String val) {
            this.immReservedHost = val;
            return this;
        }

        public Builder useSqlite(boolean useSqlite) {
            this.useSqlite = useSqlite;
            return this;
        }

        public Builder isDelSessionSync(boolean isDelSessionSync) {
            this.isDelSessionSync = isDelSessionSync;
            return this;
        }

        public Builder platform(PlatformMode mode) {
            this.platformMode = mode;
            return this;
        }

        public Builder filePrinter(LogPrinter printer) {
            filePrinter = printer;
            return this;
        }

        public Builder useV5File(boolean useV5) {
            this.useV5File = useV5;
            return this;
        }

        public Builder isDevVersion(boolean isDevVersion) {
            this.isDevVersion = isDevVersion;
            return this;
        }

        public Builder dns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public Builder converterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        public void init() {
            mContext = context;
            mAppKey = appkey;
            final AndroidManager androidManager = AndroidManager.get();
            // Prepares the download path before recFileDir is read further down.
            androidManager.initFileDownloadPath();//初始化文件下载路径

            // Log level 2 in debug builds and 0 otherwise.
            com.drarezo.im.Logger.setLevel(isDebug() ? com.drarezo.im.Logger.DEBUG : com.drarezo.im.Logger.NONE);//设置 log 打印级别
            // Sends every IM log call to MLog under the tag "ImSdk". Throwable variants append the
            // full stack trace to the message.
            com.drarezo.im.Logger.setPrinter(new Printer() {
                @Override
                public void v(String msg) {
                    MLog.v("ImSdk", msg);
                }

                @Override
                public void v(String msg, Throwable e) {
                    MLog.v("ImSdk", msg + "\n" + Log.getStackTraceString(e));
                }

                @Override
                public void d(String msg) {
                    MLog.d("ImSdk", msg);
                }

                @Override
                public void d(String msg, Throwable e) {
                    MLog.d("ImSdk", msg + "\n" + Log.getStackTraceString(e));
                }

                @Override
                public void i(String msg) {
                    MLog.i("ImSdk", msg);
                }

                @Override
                public void i(String msg, Throwable e) {
                    MLog.i("ImSdk", msg + "\n" + Log.getStackTraceString(e));
                }

                @Override
                public void w(String msg) {
                    MLog.w("ImSdk", msg);
                }

                @Override
                public void w(String msg, Throwable e) {
                    MLog.w("ImSdk", msg + "\n" + Log.getStackTraceString(e));
                }

                @Override
                public void w(Throwable e) {
                    MLog.w("ImSdk", Log.getStackTraceString(e));
                }

                @Override
                public void e(String msg) {
                    MLog.e("ImSdk", msg);
                }

                @Override
                public void e(String msg, Throwable e) {
                    MLog.e("ImSdk", msg + "\n" + Log.getStackTraceString(e));
                }
            });

            // Registered before the onInit broadcast below, so ImLifecycle also receives onInit.
            MIMClient.registerListener(ImLifecycle.getInstance());

            String common_version_code = SettingManager.get().getLocalCommon("common_version_code");
            new AtomicBoolean(ImTextUtils.isEmpty(common_version_code));

            // Calls onInit on every registered ImLifecycleListener, on the io scheduler.
            ImListeners.builder()
                    .flowable(ImLifecycleListener.class)
                    .io()
                    .subscribe(it -> {
                        it.onInit();
                    });

            // FileSDK's static host, port and debug values are assigned before FileSDK.init, so
            // init sees this configuration.
            FileSDK.HOST = fileServerV5;
            FileSDK.PORT = filePortV5;
            FileSDK.HTTP_HOST = fileHttpV5;
            FileSDK.debug = isDebug();
            // The common database helper also serves as the file SDK's database through the
            // IFileDBHelper cast.
            FileSDK.init((IFileDBHelper) ICommonHelper.get());
            if (useV5File != null) {
                FileSDK.useV5Sender(useV5File);
            }
            if (filePrinter != null) {
                FileSDK.setPrinter(filePrinter);
            }
            final IMFileOption option = new IMFileOption() {
                @Override
                public Scheduler getListenerScheduler() {
                    // File SDK callbacks are delivered on the io scheduler, not the UI thread.
                    return AndroidManager.get().io();
                }
            };
            option.downloadDir = androidManager.recFileDir();//设置下载路径
            // Creates the download directory and any missing parents. The boolean result is
            // ignored, so an existing directory is not an error.
            new File(option.downloadDir).mkdirs();
            FileSDK.setOption(option);

            androidManager.registerActivityLifecycle();//注册生命周期

            // Called only to create the session core singleton during init.
            ImSessionCore.getInstance();
            //初始化数据
            MmkvManager.get().importSharedPreferences();

            // Runs after offline messages are synced and decides whether a session sync follows.
            // The flag key includes the username, so each user has a separate first-run flag, and
            // it defaults to true. On the first run the stored lastSessionSq is reset to "0"
            // before the session sync (syncSessions), and then the flag is cleared. After that,
            // sessions are synced again only when the last mobile login device differs from this
            // device's android id, or when the device list is null. On the same device only teams
            // are fetched.
            ImListeners.getInstance().register(new MessageListener() {
                @Override
                public void syncOffMsgDone() {
                    MLog.d("syncOffMsgDone");
                    SharedPreferences syncFlag = mContext.getSharedPreferences("sync_sessions_flag", Context.MODE_PRIVATE);
                    final LoginDeviceList loginDeviceList = ImMultiPortLogin.loginDevices();
                    if (syncFlag.getBoolean("sync_sessions_v6_" + getUsername(), true)) {
                        MLog.d("sync sessions first install");
                        SettingManager.get().saveLocal("lastSessionSq", "0");
                        syncSessions();
                        syncFlag.edit().putBoolean("sync_sessions_v6_" + getUsername(), false).apply();
                    } else if (loginDeviceList != null) {
                        if (!ImTextUtils.equals(loginDeviceList.getMobile().getLastLoginDeviceId(), androidManager.androidId())) {
                            MLog.d("sync sessions difference device");
                            syncSessions();
                        } else {
                            GroupManager.get().getTeams();
                        }
                    } else {
                        MLog.d("sync sessions null device");
                        syncSessions();
                    }
                }
            });

            // Completes the start-up chain: offline message sync leads to session sync, which
            // leads here to a team refresh and then a reset and rerun of the to-do message sync.
            ImListeners.getInstance().register(new SessionListener() {
                @Override
                public void syncSessionDone() {
                    GroupManager.get().getTeams();//update team
                    ImTodoMsgSync.getInstance().resetSyncTimeAndSync(context);
                }
            });

        }

    }

}
