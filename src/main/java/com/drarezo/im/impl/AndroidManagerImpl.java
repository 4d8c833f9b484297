/*
 * Implements the platform abstraction for the IM layer by routing each call to the application
 * Context from MIMClient.getContext(), Android's Build constants or RxJava schedulers. It holds
 * only two pieces of state: the lazily opened SharedPreferences and the receive-file directory.
 * That directory stays null until initFileDownloadPath runs. Most lookups catch platform failures
 * and fall back to a fixed value such as 0, an empty string or {0, 0} instead of throwing.
 */
package com.drarezo.im.impl;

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

/**
 * Android组件中需要借助context的都自己套一层AndroidManager
 */
public class AndroidManagerImpl implements AndroidManager {
    private SharedPreferences mPreferences;

    /**
     * Opened on first use as a private preferences file named after the package; preferencesPut
     * and preferencesGet share this one instance.
     */
    private SharedPreferences getPreferences() {
        if (mPreferences == null) {
            mPreferences = MIMClient.getContext().getSharedPreferences(packageName(), Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    @Override
    public String buildVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String roProductModel() {
        return Build.MODEL;
    }

    @Override
    public int sdkInt() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public void toastShort(String msg) {
        Toast.makeText(MIMClient.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int versionCode() {
        PackageManager manager = MIMClient.getContext().getPackageManager();
        int code = 0;
        // A missing package leaves the result at 0.
        try {
            PackageInfo info = manager.getPackageInfo(packageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return code;
    }

    @Override
    public long longVersionCode() {
        try {
            PackageInfo packageInfo = MIMClient.getContext().getPackageManager().getPackageInfo(packageName(), 0);
            // API 28 and up reads the long version code; older releases fall back to the int
            // versionCode widened to long.
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo.getLongVersionCode();
            } else {
                return versionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public String versionName() {
        try {
            PackageManager manager = MIMClient.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public boolean networkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) MIMClient.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // False when the connectivity service is missing, no network is active, the active
                // one is unavailable, or any exception occurs.
                return networkInfo != null && networkInfo.isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void preferencesPut(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    @Override
    public void registerActivityLifecycle() {
        // Callbacks are registered only when the context is an Application; all of them are empty.
        if (MIMClient.getContext() instanceof Application) {
            ((Application) MIMClient.getContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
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
        }
    }

    @Override
    public int[] imageWH(String image) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the bounds, so outWidth and outHeight are filled without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image, options);
            //得到exif中的信息
            ExifInterface exifInterface = new ExifInterface(image);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            //竖着拍的要宽高反过来
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return new int[]{options.outHeight, options.outWidth};
            }
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{0, 0};
    }

    /**
     * Null until initFileDownloadPath succeeds; recFileDir returns it as is.
     */
    private String defRecFileDir;

    @Override
    public void initFileDownloadPath() {
        try {
            File root;
            // Prefers the app's external files directory when storage is mounted, and falls back
            // to internal files when external storage is unmounted or getExternalFilesDir returns
            // null.
            boolean sdState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdState) {
                root = MIMClient.getContext().getExternalFilesDir(null);
            } else {
                root = null;
            }
            if (root == null) {
                root = MIMClient.getContext().getFilesDir();
            }
            // Only the path of the "im" subdirectory is recorded; the File constructor does not
            // create the directory.
            File file = new File(root, "im");

            defRecFileDir = file.getPath();
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }

    @Override
    public String recFileDir() {
        return defRecFileDir;
    }

    @Override
    public String preferencesGet(String key) {
        // A missing key yields an empty string rather than null.
        return getPreferences().getString(key, "");
    }

    @Override
    public int hash(Object... values) {
        // The varargs array is hashed element by element, so hash("a", 1) equals
        // Arrays.hashCode(new Object[]{"a", 1}).
        return Objects.hash(values);
    }

    @Override
    public String packageName() {
        return MIMClient.getContext().getPackageName();
    }

    @Override
    public String language() {
        String language;
        if (sdkInt() >= 24) {
            // API 24 and up uses the first locale of the list; older releases use the single
            // locale field. Both give toString forms such as "zh_CN".
            language = MIMClient.getContext().getResources().getConfiguration().getLocales().get(0).toString();
        } else {
            language = MIMClient.getContext().getResources().getConfiguration().locale.toString();
        }
        return language;
    }

    @Override
    public String string(int resId, Object... args) {
        return MIMClient.getContext().getString(resId, args);
    }

    @Override
    public String string(String name) {
        // Looks the string up by resource name; when no resource matches, the id is 0 and the name
        // itself is returned.
        int id = MIMClient.getContext().getResources().getIdentifier(name, "string", packageName());
        return id > 0 ? string(id) : name;
    }

    @Override
    public int stringId(String name) {
        return MIMClient.getContext().getResources().getIdentifier(name, "string", packageName());
    }

    @Override
    public String r123() {
        // Builds the result by joining three fixed segments, each followed by its own string
        // resource, in the order 128, 256, 512.
        String r = "R128_PART_PLACEHOLDER" + string(R.string.r_128);//128
        r += "R256_PART_PLACEHOLDER" + string(R.string.r_256);//256
        r += "R512_PART_PLACEHOLDER" + string(R.string.r_512);//512
        return r;
    }

    @Override
    public String emk() {
        // Joins one fixed segment with a single string resource.
        String e = "EMK_PART_PLACEHOLDER" + string(R.string.e_m_k_h);
        return e;
    }

    @Override
    public long availableSize(String dir) {
        File path = new File(dir);
        StatFs stat = new StatFs(path.getPath());
        // API 18 and up uses the long getters. Older releases widen both ints before multiplying
        // so the product cannot overflow; for example, 4096-byte blocks times 1000 free blocks
        // gives 4096000 bytes.
        if (sdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } else {
            return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        }
    }

    @Override
    public File databasePath(String name) {
        return MIMClient.getContext().getDatabasePath(name);
    }

    @Override
    public String androidId() {
        // Returns the ANDROID_ID settings string read through the content resolver.
        return Settings.System.getString(MIMClient.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public Scheduler mainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public String getSignature() {
        String sign = null;
        try {
            //noinspection deprecation
            PackageInfo packageInfo = Build.VERSION.SDK_INT >= 28 ? MIMClient.getContext().getPackageManager().getPackageInfo(MIMClient.getContext().getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES)
                    : MIMClient.getContext().getPackageManager().getPackageInfo(MIMClient.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            // Hashes only the first signer's certificate bytes with MD5, using signingInfo on API
            // 28 and up and signatures below it.
            if (Build.VERSION.SDK_INT >= 28) {
                sign = Md5Util.getMd5(packageInfo.signingInfo.getApkContentsSigners()[0].toByteArray());
            } else {
                sign = Md5Util.getMd5(packageInfo.signatures[0].toByteArray());
            }
        } catch (Exception ex) {
            LogManager.get().e(ex);
        }
        // Any failure leaves sign null, so the result is an empty string; otherwise the digest is
        // lowercased.
        return ImTextUtils.isEmptyAfterTrim(sign) ? "" : sign.toLowerCase();
    }

    @Override
    public int userDbVersion() {
        return IUserHelper.get().dbVersion();
    }

    @Override
    public int commontDbVersion() {
        return ICommonHelper.get().dbVersion();
    }

    @Override
    public String filterImConsole(String teamTitle) {
        // Case-insensitive, so "IMConsole" becomes the localized im_manager string; null and other
        // titles are returned unchanged.
        if (teamTitle != null && ImTextUtils.equals(teamTitle.toLowerCase(), "imconsole")) {
            return MIMClient.getContext().getString(R.string.im_manager);
        }
        return teamTitle;
    }

    @Override
    public boolean emm() {
        // Always true, with no check behind it.
        return true;
    }

    @Override
    public int sdkKitkat() {
        // The values are the Android API levels for KitKat (19) and Nougat (24).
        return 19;
    }

    @Override
    public int sdkN() {
        return 24;
    }

}
