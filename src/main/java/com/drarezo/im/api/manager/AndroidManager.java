package com.drarezo.im.api.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.widget.Toast;
import com.drarezo.im.R;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.api.utils.Md5Util;
import com.drarezo.im.database.ICommonHelper;
import com.drarezo.im.database.IUserHelper;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.Objects;
import com.drarezo.im.api.MIMClient;

public interface AndroidManager {

    static AndroidManager get() {
        return MIMClient.getManager(AndroidManager.class);
    }

    String buildVersionRelease();

    String roProductModel();

    int sdkInt();

    void toastShort(String msg);

    int versionCode();

    long longVersionCode();

    String versionName();

    boolean networkAvailable();

    void preferencesPut(String key, String value);

    void registerActivityLifecycle();

    int[] imageWH(String image);

    void initFileDownloadPath();

    String recFileDir();

    String preferencesGet(String key);

    int hash(Object... values);

    String packageName();

    String language();

    String string(int resId, Object... args);

    String string(String name);

    int stringId(String name);

    String r123();

    String emk();

    long availableSize(String dir);

    File databasePath(String name);

    String androidId();

    Scheduler mainScheduler();

    Scheduler io();

    String getSignature();

    int userDbVersion();

    int commontDbVersion();

    String filterImConsole(String teamTitle);

    boolean emm();

    int sdkKitkat();

    int sdkN();
}
