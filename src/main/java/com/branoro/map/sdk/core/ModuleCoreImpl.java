package com.branoro.map.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.branoro.common.sdk.util.URL;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.AfterGetWidgets;
import com.branoro.map.sdk.bean.ModuleCore;
import com.branoro.map.sdk.database.MamOpenHelper;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.database.dao.ModuleHistoryDao;
import com.branoro.map.sdk.database.dao.UserDao;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.MapRestClient;
import com.branoro.map.sdk.rest.result.GetWidgets;
import com.branoro.map.sdk.rest.result.PwdLogin;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.util.FileProvider7;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The workplace engine behind ModuleBean: fetches the user's modules from the workplace server
 * into ModuleTable (keeping the local install state), keeps favorites and order in step with the
 * server, and downloads and installs modules. An H5 module is a zip unpacked under URL's module
 * folder; a native one (modType 3) an apk handed to the system installer. Progress goes out as
 * RefreshModuleProgressEvent (6 waiting, 5 downloading, 2 installing, 3 done), failures as
 * RefreshModuleFailEvent, changes as RefreshModuleChangeEvent.
 */
public class ModuleCoreImpl implements ModuleCore {
    private static final int STATE_NONE = 0, STATE_INSTALLED = 3, STATE_WAITING = 6, STATE_DOWNLOADING = 5, STATE_INSTALLING = 2;
    private final Context context;
    private final Set<String> running = Collections.synchronizedSet(new HashSet<>());

    public ModuleCoreImpl(Context context) {
        this.context = context;
    }

    private MapRestClient rest() {
        return MapSDK.provideMapRestClient(context);
    }

    private ModuleDao dao() {
        return ModuleDao.getInstance(context);
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        running.clear();
    }

    @Override
    public void pwdLogin(String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        rest().pwdLogin(params).subscribeOn(Schedulers.io()).subscribe(r -> {
            if (r.isSuccess() && r.getData() != null) saveLogin(r.getData());
            EventBus.getDefault().post(new LoginEvent(r.isSuccess(), null));
        }, e -> EventBus.getDefault().post(new LoginEvent(false, e)));
    }

    private void saveLogin(PwdLogin login) throws SQLException {
        MapUserInfo user = new MapUserInfo();
        user.setUid(login.getUid());
        user.setName(login.getName());
        user.setEmpId(login.getEmpId());
        user.setAccessToken(login.getAccessToken());
        user.setSsoToken(login.getSsoToken());
        user.setLastLoginTime(new Date());
        UserDao.getInstance(context).createOrUpdate(user);
    }

    @Override
    public Observable<Result<PwdLogin>> getAutoLoginObservable() {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", MapSDK.getAccessToken());
        return rest().autoLogin(params).doOnNext(r -> {
            if (r.isSuccess() && r.getData() != null) saveLogin(r.getData());
        });
    }

    @Override
    public void getUserInfo(String accessId, List<String> imUserList) {
        rest().getUserInfo().subscribeOn(Schedulers.io()).subscribe(r -> {
            if (!r.isSuccess() || r.getData() == null) return;
            MapUserInfo user = MapSDK.getCurrentUser();
            if (user == null) {
                user = new MapUserInfo();
                user.setUid(r.getData().getUid());
            }
            user.setName(r.getData().getCn());
            user.setEmpId(r.getData().getEmpId());
            user.setLastLoginTime(new Date());
            UserDao.getInstance(context).createOrUpdate(user);
        }, MLog::e);
    }

    @Override
    public boolean hasLongTimeTask() {
        return !running.isEmpty();
    }

    @Override
    public void getWidgets() {
        getWidgets(null, true);
    }

    @Override
    public void getWidgetsWithCardInfo() {
        fetch(rest().getWidgetsV5(true), null, true);
    }

    @Override
    public void getWidgets(AfterGetWidgets afterGetWidgets, boolean needUpdate) {
        fetch(rest().getWidgetsV5(), afterGetWidgets, needUpdate);
    }

    @Override
    public void getWidgetsWithoutToken() {
        getWidgetsWithoutToken(null, true);
    }

    @Override
    public void getWidgetsWithoutToken(AfterGetWidgets afterGetWidgets, boolean needUpdate) {
        fetch(rest().getWidgets(2, MamSdk.appKey(), URL.APP_VERSION), afterGetWidgets, needUpdate);
    }

    private void fetch(Observable<Result<GetWidgets>> call, AfterGetWidgets after, boolean needUpdate) {
        call.subscribeOn(Schedulers.io()).subscribe(r -> {
            if (r.isSuccess() && r.getData() != null) save(r.getData(), needUpdate);
            if (after != null) after.doAfter();
        }, e -> {
            MLog.e(e);
            if (after != null) after.doAfter();
        });
    }

    /** Replaces the stored modules with the server's, keeping each module's local install state. */
    private void save(GetWidgets data, boolean needUpdate) throws SQLException {
        List<ModuleInfo> server = data.getWidgets() == null ? new ArrayList<>() : data.getWidgets();
        Map<String, ModuleInfo> local = new HashMap<>();
        for (ModuleInfo m : dao().queryAll()) local.put(m.getIdentifier(), m);
        List<ModuleInfo> toUpdate = new ArrayList<>();
        for (ModuleInfo m : server) {
            ModuleInfo old = local.remove(m.getIdentifier());
            if (old != null) {
                m.setState(old.getState() == STATE_INSTALLED || isExits(old) ? STATE_INSTALLED : STATE_NONE);
                m.setOldBuildNo(old.isUpdatable() ? old.getOldBuildNo() : old.getBuildNo());
                m.setUpdatable(m.getState() == STATE_INSTALLED && m.getBuildNo() > m.getOldBuildNo());
                m.setTaskCount(old.getTaskCount());
            }
            dao().insertOrUpdate(m);
            if (needUpdate && m.isUpdatable() && m.isFavorite()) toUpdate.add(m);
        }
        for (ModuleInfo gone : local.values()) dao().delete(gone);
        if (data.getCategories() != null) {
            for (CategoryInfo c : data.getCategories()) MamOpenHelper.getByEmpId(context, MamSdk.empId()).getNewCategoryDao().createOrUpdate(c);
        }
        EventBus.getDefault().post(new RefreshModuleChangeEvent(null));
        // the workplace and app-store screens wait for this after each widget list is stored
        EventBus.getDefault().post(new MdEvent.RefreshModuleEvent());
        for (ModuleInfo m : toUpdate) update(m);
    }

    @Override
    public Observable<Result<ModuleInfo>> getWidget(String widgetId) {
        return rest().getWidget(widgetId);
    }

    @Override
    public Observable<Result<ModuleInfo>> getWidgetCheckAuthority(String widgetId, boolean followAuthority) {
        return rest().getWidgetCheckAuthority(widgetId, !followAuthority);
    }

    @Override
    public Observable<Result<ModuleInfo>> getWidgetDetail(String identifier) {
        return rest().getWidgetDetail(identifier);
    }

    @Override
    public boolean isDownloadedPackExits(ModuleInfo moduleInfo) {
        return new File(URL.getModulePath(moduleInfo.getIdentifier()), "index.html").exists();
    }

    @Override
    public void update(ModuleInfo moduleInfo) {
        update(moduleInfo, null);
    }

    /** Downloads and installs the module in the background; listener follows it through the events. */
    @Override
    public void update(ModuleInfo module, ModuleUpdateListener listener) {
        if (module == null || !running.add(module.getIdentifier())) return;
        progress(module, STATE_WAITING, 0);
        Observable.fromCallable(() -> {
            File file = download(module);
            progress(module, STATE_INSTALLING, 100);
            installFile(module, file);
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(ok -> {
            running.remove(module.getIdentifier());
            module.setUpdatable(false);
            module.setOldBuildNo(module.getBuildNo());
            progress(module, STATE_INSTALLED, 100);
            EventBus.getDefault().post(new RefreshModuleChangeEvent(module));
        }, e -> {
            MLog.e(e);
            running.remove(module.getIdentifier());
            module.setState(isExits(module) ? STATE_INSTALLED : STATE_NONE);
            dao().insertOrUpdate(module);
            EventBus.getDefault().post(new RefreshModuleFailEvent(module, e));
        });
    }

    private void progress(ModuleInfo module, int state, int progress) {
        module.setState(state);
        module.setTag(progress);
        if (state != STATE_DOWNLOADING) dao().insertOrUpdate(module);
        EventBus.getDefault().post(new RefreshModuleProgressEvent(module, state, progress));
    }

    private boolean isNative(ModuleInfo m) {
        return m.getModType() == 3;
    }

    private File download(ModuleInfo module) throws Exception {
        String src = !TextUtils.isEmpty(module.getDownloadUrl()) ? module.getDownloadUrl() : module.getAppDownloadUrl();
        if (TextUtils.isEmpty(src)) throw new IllegalStateException("no download url: " + module.getIdentifier());
        File file = new File(isNative(module) ? URL.getModuleNativePath(module.getIdentifier(), module.getVersion())
                : URL.getModuleZipPath(module.getIdentifier(), module.getVersion()));
        file.getParentFile().mkdirs();
        Request request = new Request.Builder().url(URL.getDownloadUrl(src)).header("accessToken", MapSDK.getAccessToken()).build();
        try (Response response = OkHttpClientFactory.getBuilder().build().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new IllegalStateException("HTTP " + response.code());
            long total = response.body().contentLength(), done = 0;
            int last = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int p = total > 0 ? (int) (done * 100 / total) : 0;
                    if (p != last) progress(module, STATE_DOWNLOADING, last = p);
                }
            }
        }
        return file;
    }

    private void installFile(ModuleInfo module, File file) throws Exception {
        if (isNative(module)) {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider7.getUriForFile(context, file), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return;
        }
        File dir = new File(URL.getModulePath(module.getIdentifier()));
        unzip(file, dir);
        file.delete();
    }

    private static void unzip(File zip, File dir) throws Exception {
        dir.mkdirs();
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(dir, e.getName());
                if (!f.getCanonicalPath().startsWith(root)) throw new SecurityException("bad zip entry " + e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    byte[] buf = new byte[16 * 1024];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        }
    }

    @Override
    public void addFavorite(ModuleInfo val) {
        addFavorite(Collections.singletonList(val), true);
    }

    @Override
    public void removeFavorite(ModuleInfo val) {
        removeFavorite(Collections.singletonList(val), true);
    }

    @Override
    public void removeFavorite(List<ModuleInfo> moduleInfoList) {
        removeFavorite(moduleInfoList, true);
    }

    private static String[] ids(Collection<ModuleInfo> list) {
        List<String> ids = new ArrayList<>();
        for (ModuleInfo m : list) ids.add(m.getIdentifier());
        return ids.toArray(new String[0]);
    }

    private void setFavorite(Collection<ModuleInfo> list, boolean favorite, boolean notify) {
        for (ModuleInfo m : list) {
            m.setFavorite(favorite);
            dao().insertOrUpdate(m);
            if (notify) EventBus.getDefault().post(new RefreshModuleChangeEvent(m));
        }
    }

    @Override
    public void addFavorite(Collection<ModuleInfo> moduleInfoList, boolean notifyObservers) {
        rest().addFavorite(ids(moduleInfoList)).subscribeOn(Schedulers.io()).subscribe(r -> {
            if (r.isSuccess()) setFavorite(moduleInfoList, true, notifyObservers);
        }, MLog::e);
    }

    @Override
    public void removeFavorite(Collection<ModuleInfo> moduleInfoList, boolean notifyObservers) {
        rest().removeFavorite(ids(moduleInfoList)).subscribeOn(Schedulers.io()).subscribe(r -> {
            if (r.isSuccess()) setFavorite(moduleInfoList, false, notifyObservers);
        }, MLog::e);
    }

    /** Sends the difference between the old and new favorites, then the new order (callers pass the new list first). */
    @Override
    public Observable<Result> updateFavorite(List<ModuleInfo> newFavorites, List<ModuleInfo> oldFavorites) {
        List<ModuleInfo> removed = new ArrayList<>(oldFavorites);
        removed.removeAll(newFavorites);
        List<ModuleInfo> added = new ArrayList<>(newFavorites);
        added.removeAll(oldFavorites);
        Observable<Result> chain = Observable.just(new Result());
        if (!removed.isEmpty()) chain = chain.concatWith(rest().removeFavorite(ids(removed)).doOnNext(r -> {
            if (r.isSuccess()) setFavorite(removed, false, false);
        }));
        if (!added.isEmpty()) chain = chain.concatWith(rest().addFavorite(ids(added)).doOnNext(r -> {
            if (r.isSuccess()) setFavorite(added, true, false);
        }));
        String[] order = ids(newFavorites);
        return chain.concatWith(rest().sort(order).doOnNext(r -> {
            if (r.isSuccess()) saveOrder(order);
        })).lastOrError().toObservable()
                .doOnNext(r -> EventBus.getDefault().post(new RefreshModuleChangeEvent(null)));
    }

    private void saveOrder(String[] identifiers) throws SQLException {
        for (int i = 0; i < identifiers.length; i++) {
            ModuleInfo m = dao().queryForIdentifier(identifiers[i]);
            if (m != null) {
                m.setSeq(identifiers.length - i);
                dao().insertOrUpdate(m);
            }
        }
    }

    @Override
    public void install(ModuleInfo moduleInfo) {
        update(moduleInfo);
    }

    /** Modules left waiting or downloading by a stopped process go back to their real state. */
    @Override
    public void fixState() {
        for (ModuleInfo m : dao().queryAll()) {
            int s = m.getState();
            if ((s == STATE_WAITING || s == STATE_DOWNLOADING || s == STATE_INSTALLING) && !running.contains(m.getIdentifier())) {
                m.setState(isExits(m) ? STATE_INSTALLED : STATE_NONE);
                dao().insertOrUpdate(m);
                EventBus.getDefault().post(new DownloadInterruption(m));
            }
        }
    }

    /** Whether the module can be opened: an unpacked H5 module, an installed app, or a link. */
    @Override
    public boolean isExits(ModuleInfo m) {
        if (m == null) return false;
        switch (m.getModType()) {
            case 2:
                return true;
            case 3:
                try {
                    context.getPackageManager().getPackageInfo(m.getAndroidPackage(), 0);
                    return true;
                } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                    return false;
                }
            default:
                return isDownloadedPackExits(m);
        }
    }

    @Override
    public void updateSort(String[] identifiers) {
        rest().sort(identifiers).subscribeOn(Schedulers.io()).subscribe(r -> {
            if (r.isSuccess()) {
                saveOrder(identifiers);
                EventBus.getDefault().post(new RefreshModuleChangeEvent(null));
            }
        }, MLog::e);
    }

    @Override
    public ModuleInfo getModuleByIdentifier(String identifier) {
        try {
            return dao().queryForIdentifier(identifier);
        } catch (SQLException e) {
            MLog.e(e);
            return null;
        }
    }

    /** Unpacks the modules shipped in the app's assets ("modules/<identifier>.zip") that are not there yet. */
    @Override
    public void unzipApp() {
        try {
            String[] zips = context.getAssets().list("modules");
            if (zips == null) return;
            for (String name : zips) {
                if (!name.endsWith(".zip")) continue;
                String identifier = name.substring(0, name.length() - 4);
                File dir = new File(URL.getModulePath(identifier));
                if (new File(dir, "index.html").exists()) continue;
                File tmp = File.createTempFile(identifier, ".zip", context.getCacheDir());
                try (InputStream in = context.getAssets().open("modules/" + name); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[16 * 1024];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                unzip(tmp, dir);
                tmp.delete();
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    @Override
    public List<ModuleHistoryInfo> queryModuleHistory(int count) {
        try {
            return ModuleHistoryDao.getInstance(context).queryForCount(count);
        } catch (SQLException e) {
            MLog.e(e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<ModuleInfo> queryModuleByKeyword(String keyword, long limit, long offset) throws SQLException {
        // the search tabs pass their page window as (limit, offset)
        return dao().getDao().queryBuilder().offset(offset).limit(limit)
                .where().like("name", new com.j256.ormlite.stmt.SelectArg("%" + keyword + "%")).and().eq("deprecated", false).query();
    }

    @Override
    public List<CategoryInfo> category() throws SQLException {
        return MamOpenHelper.getByEmpId(context, MamSdk.empId()).getNewCategoryDao().queryBuilder().orderBy("seq", true).query();
    }
}
