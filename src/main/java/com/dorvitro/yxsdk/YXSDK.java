/*
 * Sets up the SDK from the host Application: init stores the app context, key and channel, then
 * installs a crash handler and global OkHttp hooks, loads device info, and checks the key with the
 * server. Everything lives in static fields shared across the process, so init must run before
 * anything reads application, appKey or channel. The interceptor is given the handler below, which
 * turns timeout messages into report posts. A separate uncaught-exception hook appends stack
 * traces to a text file under getRootFile's folder and then passes the crash on to the previous
 * handler.
 */
package com.dorvitro.yxsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorvitro.yxsdk.OKHttpInterceptorUtils.CustomGlobalDns;
import com.dorvitro.yxsdk.OKHttpInterceptorUtils.CustomGlobalEventListener;
import com.dorvitro.yxsdk.OKHttpInterceptorUtils.CustomGlobalInterceptor;
import com.dorvitro.yxsdk.OKHttpInterceptorUtils.OkHttpHooker;
import com.dorvitro.yxsdk.function.checkApp.CheckAppValid;
import com.dorvitro.yxsdk.function.report.ReportError;
import com.dorvitro.yxsdk.function.report.ReportRequest;
import com.dorvitro.yxsdk.function.report.RequestBean;
import com.dorvitro.yxsdk.request.ApiListener;
import com.dorvitro.yxsdk.request.ApiUtil;
import com.dorvitro.yxsdk.request.OkHttpUtil;
import com.dorvitro.yxsdk.utils.DeviceUtil;
import com.dorvitro.yxsdk.utils.LauncherCrashHandler;
import com.dorvitro.yxsdk.utils.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public class YXSDK {
    /**
     * Set by init only after the key passes the empty check, so it stays null if init was never
     * called or got an empty key.
     */
    public static Application application;
    public static String appKey;
    public static String channel;
    /**
     * Starts false and becomes true only when the key-check callback succeeds; a failed check
     * leaves the value it already had.
     */
    public static boolean keyIsValid;

    //true为正式环境，false为测试环境
    public static boolean environment = true;

    //真正的初始化方法
    public static void init(Application application, String key, String channel) {
        // Any checked or runtime failure during setup is rethrown as a RuntimeException, so a
        // setup error reaches the caller instead of being logged and ignored.
        try {
            Logger.d("key2", key);
            Logger.d("channel2=" + channel);
            // An empty or null key returns before any field is set or any hook is installed,
            // leaving the SDK inert.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            YXSDK.application = application;
            appKey = key;
            YXSDK.channel = channel;
            //全局捕捉crash
            LauncherCrashHandler.getInstance().init(YXSDK.application);
            //事件监听
            OkHttpHooker.installEventListenerFactory(CustomGlobalEventListener.FACTORY);
            //添加自定义dns
            OkHttpHooker.installDns(new CustomGlobalDns());
            //全局拦截
            OkHttpHooker.installInterceptor(new CustomGlobalInterceptor(handler));
            //初始化设备信息
            DeviceUtil.initDeviceInformation();

            OkHttpUtil.init();
            // keyIsValid is read right after this call, so the lifecycle registration below
            // depends on the value the flag holds at this moment.
            checkAppKeyValid();
            if (!keyIsValid) {
                return;
            }

            YXSDK.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //真正的初始化方法
    public static void init(Application application, String key, String channel, boolean isProduce) {
        // This runs outside the try and before the key check, so the environment flag changes even
        // when an empty key makes init return early.
        environment = isProduce;
        // Apart from the environment flag above, the steps are the same as in the three-argument
        // init.
        try {

            Logger.d("key2", key);
            Logger.d("channel2=" + channel);
            if (TextUtils.isEmpty(key)) {
                return;
            }
            YXSDK.application = application;
            appKey = key;
            YXSDK.channel = channel;
            //全局捕捉crash
            LauncherCrashHandler.getInstance().init(YXSDK.application);
            //事件监听
            OkHttpHooker.installEventListenerFactory(CustomGlobalEventListener.FACTORY);
            //添加自定义dns
            OkHttpHooker.installDns(new CustomGlobalDns());
            //全局拦截
            OkHttpHooker.installInterceptor(new CustomGlobalInterceptor(handler));
            //初始化设备信息
            DeviceUtil.initDeviceInformation();

            OkHttpUtil.init();
            checkAppKeyValid();
            if (!keyIsValid) {
                return;
            }

            YXSDK.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, and
     * handleMessage runs on that thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //请求超时
                case 10001:
                    RequestBean requestBean = (RequestBean) msg.obj;
                    if (requestBean != null) {
                        reportTimeOutUrl(requestBean);
                    }
                    break;
            }
        }
    };

    //设置日志开关
    public static void isShowLog(boolean isShowLog) {
        // The flag is global for the process and switches Logger output on or off for every
        // caller.
        Logger.isDebug = isShowLog;
    }

    //检查key
    private static void checkAppKeyValid() {
        // Success copies the static CheckAppValid.isValid into keyIsValid; failure only logs the
        // server message.
        new CheckAppValid().get(new ApiListener() {
            @Override
            public void success(ApiUtil baseBean) {
                Logger.e("success;" + ((CheckAppValid) baseBean));
                Logger.e("---" + CheckAppValid.isValid);
                keyIsValid = CheckAppValid.isValid;
            }

            @Override
            public void failure(ApiUtil baseBean) {
                Logger.e("failure");
                Logger.e(baseBean.msg);
            }
        });
    }

    private static void postReport(String msg, String type, String html) {
        // Sends the message, type and html fields in a single post; the outcome is ignored because
        // both callbacks are empty.
        new ReportError(msg, type, html).post(new ApiListener() {
            @Override
            public void success(ApiUtil baseBean) {

            }

            @Override
            public void failure(ApiUtil baseBean) {

            }
        });
    }

    public static void registerUncaughtException() {

        // The current default handler is captured before being replaced, so every crash still
        // reaches it after being written to the file.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                long timestamp = System.currentTimeMillis();
                // Builds the entry as the time in yyyy/MM/dd HH:mm:ss form, a newline, and then
                // the full printed stack trace.
                String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                        .format(new Date(timestamp));

                StringBuilder sb = new StringBuilder();
                sb.append(time);
                //获取错误log信息
                Logger.w(ex.getMessage());
                sb.append("\n");
                StringWriter writer = new StringWriter();
                PrintWriter pw = new PrintWriter(writer);
                ex.printStackTrace(pw);

                String trace = writer.toString();
                sb.append(trace);
                Logger.e("测试", sb.toString());

                // Uses the application stored by init, so init has to succeed before a crash can
                // be written here.
                File dir = application == null ? null : getRootFile(application);
                Logger.e("测试", String.valueOf(dir));
                String string = sb.toString();
                File mkdir = new File(dir, "ErrorText" + ".txt");

                BufferedWriter bw = null;
                try {
                    // The true flag opens ErrorText.txt in append mode, so each crash adds an
                    // entry ending in CRLF and earlier ones are kept.
                    bw = new BufferedWriter(new FileWriter(mkdir, true));
                    bw.write(string + "\r\n");
                    bw.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The writer is closed in finally so that a write failure does not leak the
                    // file handle before the crash is passed on.
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Passing the crash on lets the platform's normal crash handling still run after
                // the entry is saved.
                previousHandler.uncaughtException(thread, ex);
            }
        });
    }

    public static File getRootFile(Application application) {
        File dir = null;
        String sdCardStatus = Environment.getExternalStorageState();
        // The app-specific external directory is used only when the storage state is exactly
        // MEDIA_MOUNTED; any other state falls back to internal storage.
        boolean sdcardExist = Environment.MEDIA_MOUNTED.equals(sdCardStatus);
        if (sdcardExist) {
            // Passing an empty type returns the root of the app's external files directory rather
            // than a subfolder.
            dir = application.getExternalFilesDir("");
        } else {
            dir = application.getFilesDir();
        }
        return dir;
    }


    //上报超时请求
    private static void reportTimeOutUrl(RequestBean requestBean) {
        // Posts the timed-out request's RequestBean in one call; nothing is retried or logged when
        // the post fails.
        new ReportRequest(requestBean).post(new ApiListener() {
            @Override
            public void success(ApiUtil baseBean) {
            }

            @Override
            public void failure(ApiUtil baseBean) {

            }
        });
    }

    /**
     * This is an instance field, unlike everything else in the class, so each YXSDK object gets
     * its own empty set.
     */
    private HashSet<Application.ActivityLifecycleCallbacks> mActivityLifecycleCallbacks = new HashSet<>();


}
