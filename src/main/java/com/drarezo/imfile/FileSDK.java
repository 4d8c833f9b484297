/*
 * Process-wide static configuration and service holder for the file transfer SDK. setupEnv
 * supplies the V5 host, port and HTTP host, and mirrors the V4 host into MIMClient's builder. init
 * then registers a bucket for each From source, stores the database helper and creates the send
 * and receive socket clients on an IO thread. Other code reaches the clients, HTTP transfer
 * implementations, buckets, options and the shared manager through the static getters, and release
 * disconnects everything.
 */
package com.drarezo.imfile;

import android.text.TextUtils;

import com.drarezo.im.api.MIMClient;
import com.drarezo.imfile.api.IHttpDownloader;
import com.drarezo.imfile.api.IHttpUploader;
import com.drarezo.imfile.api.IMFileEnv;
import com.drarezo.imfile.api.IMFileManager;
import com.drarezo.imfile.api.IMFileManagerV5;
import com.drarezo.imfile.api.IMFileOption;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.logger.LogPrinter;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.api.request.From;
import com.drarezo.imfile.core.FileSocketClient;
import com.drarezo.imfile.core.IMFileCore;
import com.drarezo.imfile.db.IFileDBHelper;
import com.drarezo.imfile.impl.IMFileManagerImpl;
import com.drarezo.imfile.impl.SimpleHttpImpl;
import com.drarezo.imfile.utils.FileUtil;
import com.drarezo.log.MLog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class FileSDK {

    public static String HOST;
    public static int PORT = 6101;
    public static String HTTP_HOST = "http://127.0.0.1:6102/";
    public static boolean v5Sender = true;

    public static boolean withDB = true;
    public static boolean debug = true;

    private static String username = "anonymous";

    public static int DEFAULT_MAX_CHANNEL_COUNT = 5;
    private static volatile FileSocketClient fileClient;
    private static volatile FileSocketClient fileClientRec;
    private static int clientGeneration;
    private static IHttpUploader httpUploader = new SimpleHttpImpl();
    private static IHttpDownloader httpDownloader = new SimpleHttpImpl();
    private static IFileDBHelper dbHelper;
    private static IMFileManagerV5 imFileManagerV5;
    private static IMFileManager imFileManager;

    private static IMFileOption option = new IMFileOption();

    public static void setupEnv(IMFileEnv env) {
        // The V4 address is copied only when it is non-empty and MIMClient has a builder;
        // otherwise MIMClient's file server settings stay as they were.
        if (!TextUtils.isEmpty(env.getHostV4()) && MIMClient.getBuilder() != null) {
            MIMClient.getBuilder().fileServer = env.getHostV4();
            MIMClient.getBuilder().filePort = env.getPortV4();
        }
        // Existing socket clients are shut down because they point at the previous host; new ones
        // are created only by init, not here.
        if (fileClient != null) {
            fileClient.shutdown();
        }
        if (fileClientRec != null) {
            fileClientRec.shutdown();
        }
        HOST = env.getHostV5();
        PORT = env.getPortV5();
        HTTP_HOST = env.getHttpHostV5();
    }

    public static void clearDown() {
        FileUtil.delFolder(getOption().downloadDir);
    }

    public static void setPrinter(LogPrinter printer) {
        FileLog.setPrinter(printer);
    }

    /**
     * These write static fields, so the replacement applies to every later caller of
     * getHttpUploader or getHttpDownloader.
     */
    public void setHttpUploader(IHttpUploader uploader) {
        FileSDK.httpUploader = uploader;
    }

    public void setHttpDownloader(IHttpDownloader downloader) {
        FileSDK.httpDownloader = downloader;
    }

    /**
     * init
     */
    public static void init(IFileDBHelper dbHelper) {
        // Calling init again overwrites the same keys, and a From value absent from this list
        // makes getBucket return null.
        bucketMap.put(From.IM, DEFAULT_IM_BUCKET);
        bucketMap.put(From.MPM, new Bucket("YOUR_MPM_APP_ID", "YOUR_MPM_BUCKET_ID", "YOUR_MPM_BUCKET_SECRET"));
        bucketMap.put(From.MAM, new Bucket("YOUR_MAM_APP_ID", "YOUR_MAM_BUCKET_ID", "YOUR_MAM_BUCKET_SECRET"));
        bucketMap.put(From.IMM, new Bucket("YOUR_IMM_APP_ID", "YOUR_IMM_BUCKET_ID", "YOUR_IMM_BUCKET_SECRET"));
        bucketMap.put(From.MUC, new Bucket("YOUR_MUC_APP_ID", "YOUR_MUC_BUCKET_ID", "YOUR_MUC_BUCKET_SECRET"));
        bucketMap.put(From.CONTACT, new Bucket("YOUR_CONTACT_APP_ID", "YOUR_CONTACT_BUCKET_ID", "YOUR_CONTACT_BUCKET_SECRET"));
        //init db
        FileSDK.dbHelper = dbHelper;

        // HOST is set only by setupEnv or direct assignment, so init must run after it. By this
        // point the buckets and dbHelper are already stored, even when this throws.
        if (HOST == null) {
            throw new RuntimeException("File Host is null");
        }
        // 在 IO 线程创建 socket 客户端
        final int generation = nextClientGeneration();
        Observable.fromCallable(() -> {
            FileSocketClient send = new FileSocketClient("sendClient", HOST, PORT, 1);
            FileSocketClient rec = new FileSocketClient("recClient", HOST, PORT, FileSDK.DEFAULT_MAX_CHANNEL_COUNT);
            synchronized (FileSDK.class) {
                if (generation != clientGeneration) {
                    send.shutdown();
                    rec.shutdown();
                    return "";
                }
                fileClient = send;
                fileClientRec = rec;
            }
            return "";
        }).subscribeOn(Schedulers.io()).subscribe();

        // One implementation instance backs both manager interfaces, so both getters return the
        // same object.
        IMFileManagerImpl impl = new IMFileManagerImpl();
        imFileManagerV5 = impl;
        imFileManager = impl;
    }

    private static synchronized int nextClientGeneration() {
        return ++clientGeneration;
    }

    private static final HashMap<From, Bucket> bucketMap = new HashMap<>();

    public static final Bucket DEFAULT_IM_BUCKET = new Bucket("YOUR_IM_APP_ID", "YOUR_IM_BUCKET_ID", "YOUR_IM_BUCKET_SECRET");

    public static Bucket getBucket(From from) {
        return bucketMap.get(from);
    }

    private static String appKey = "YOUR_APP_KEY";

    public static void setAppKey(String appKey) {
        FileSDK.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setUsername(String username) {
        FileSDK.username = username;
    }

    public static String getUsername() {
        // A name from MIMClient takes priority. Any Throwable from it is swallowed, and the
        // locally set name ("anonymous" by default) is used instead.
        try {
            if (MIMClient.getUsername() != null) {
                return MIMClient.getUsername();
            }
        } catch (Throwable e) {
        }
        return username;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static FileSocketClient getFileClient() {
        return fileClient;
    }

    public static void setFileClient(FileSocketClient fileClient) {
        FileSDK.fileClient = fileClient;
    }

    public static void setFileClientRec(FileSocketClient fileClientRec) {
        FileSDK.fileClientRec = fileClientRec;
    }

    public static FileSocketClient getFileClientRec() {
        return fileClientRec;
    }

    public static IHttpUploader getHttpUploader() {
        return httpUploader;
    }

    public static IHttpDownloader getHttpDownloader() {
        return httpDownloader;
    }

    public static void useV5Sender(boolean useV5Sender) {
        v5Sender = useV5Sender;
        MLog.d("FileSDK useV5Sender:" + v5Sender);
    }

    public static IFileDBHelper getDBHelper() {
        return dbHelper;
    }

    public static IMFileManagerV5 getImFileManagerV5() {
        return imFileManagerV5;
    }

    public static IMFileManager getImFileManager() {
        return imFileManager;
    }

    public static IMFileOption getOption() {
        return option;
    }

    public static void setOption(IMFileOption option) {
        FileSDK.option = option;
    }

    /**
     * 停止上传下载，断开链接
     */
    public static void release() {
        // Disconnect notifications go to IMFileCore before the sockets close. The client fields
        // keep their shut-down instances until init or the setters replace them.
        nextClientGeneration();
        IMFileCore.getInstance().onUploadDisconnect();
        IMFileCore.getInstance().onDownloadDisconnect();
        if (FileSDK.getFileClient() != null) {
            FileSDK.getFileClient().shutdown();
        }
        if (FileSDK.getFileClientRec() != null) {
            FileSDK.getFileClientRec().shutdown();
        }
    }
}
