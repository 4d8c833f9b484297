/*
 * Central entry point for the sticker feature. It is a process-wide singleton: init creates it and
 * registers the built-in emoji faces once, and every other call reaches it through getInstance.
 * Server calls go through a StickerClient, built lazily from the base URL and any interceptors
 * added beforehand. Each mutating call returns a cold Observable whose doOnNext copies a
 * successful Result into the local database and then notifies the optional StickerCallback.
 * addRecommendPackageToUser and recallReplySticker subscribe themselves; destroy clears the
 * per-user stores but keeps the singleton.
 */
package com.drarezo.sticker.core;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.AbsRequestReLoginFunction;
import com.drarezo.http.rx.McObserver;
import com.drarezo.http.rx.NeverRequestReLoginFunction;
import com.drarezo.http.rx.OnHttpErrorNoReport;
import com.drarezo.log.MLog;
import com.drarezo.sticker.R;
import com.drarezo.sticker.database.PackageRepository;
import com.drarezo.sticker.database.StickerDaoFactory;
import com.drarezo.sticker.database.StickerDatabase;
import com.drarezo.sticker.database.StickerRepository;
import com.drarezo.sticker.emojicon.EmojiconHandler;
import com.drarezo.sticker.model.PackageRequest;
import com.drarezo.sticker.model.PackageSort;
import com.drarezo.sticker.model.PackageSortRequest;
import com.drarezo.sticker.model.ReplySticker;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.sticker.model.StickerChange;
import com.drarezo.sticker.model.StickerPackage;
import com.drarezo.sticker.model.TopCustomRequest;
import com.drarezo.sticker.ui.StickerSignature;
import com.drarezo.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Pair;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 表情核心,需要初始化,才可以使用所有功能.
 */
public final class StickerCore {
    /**
     * Volatile, so the double-checked locking in init publishes a fully constructed instance to
     * threads that read it without taking the lock.
     */
    private static volatile StickerCore sInstance;
    /**
     * Sent with every package request (add, remove, sort), so the server can scope packages to
     * this app.
     */
    private final String mAppKey;
    private final String mBaseUrl;
    /**
     * Holds the application context, never the context passed in, so the long-lived singleton
     * cannot keep an Activity alive.
     */
    private final Context mContext;

    /**
     * Read only once, when getStickerClient first builds the client. Interceptors added after that
     * are stored here but never reach the HTTP stack.
     */
    private final List<Interceptor> mInterceptorList = new ArrayList<>();
    /**
     * Built lazily and then reused for every request; null until the first getStickerClient call.
     */
    private StickerClient mStickerClient;
    /**
     * Optional listener; every doOnNext checks it for null, so leaving it unset only skips the
     * notifications.
     */
    private StickerCallback mCallback;
    /**
     * Only ever set to false in the shown code: here and in destroy.
     */
    private boolean mRemotePackageListFetched = false;
    private String mUserId;
    private int mTheme = R.style.Sticker_Light;
    /**
     * Defaults to a no-op function, so code that calls getRequestReLoginFunction always gets a
     * non-null value even when the host app never sets one.
     */
    private AbsRequestReLoginFunction<?> mRequestReLoginFunction = new NeverRequestReLoginFunction<>();
    /**
     * Defaults to the NONE listener rather than null, so callers of getEventListener need no null
     * check.
     */
    private StickerEventListener mStickerEventListener = StickerEventListener.NONE;

    /**
     * Private, so the only way to get an instance is init followed by getInstance.
     */
    private StickerCore(Context context, String baseUrl, String appKey) {
        mContext = context.getApplicationContext();
        mBaseUrl = baseUrl;
        mAppKey = appKey;
    }

    /**
     * Not set by init; it stays null until the host sets it, and destroy sets it back to null.
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Lazily builds the Retrofit-style client. The OkHttp builder from OkHttpClientFactory gets
     * every interceptor registered so far, in the order it was added, and HttpClientFactory binds
     * it to mBaseUrl and the StickerClient interface. There is no locking, and the result is
     * cached, so all addInterceptor calls have to come before the first request of any kind.
     */
    public StickerClient getStickerClient() {
        if (mStickerClient == null) {
            OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();
            for (Interceptor interceptor : mInterceptorList) {
                builder.addInterceptor(interceptor);
            }
            mStickerClient = new HttpClientFactory.Builder().okHttpClientBuilder(builder).url(mBaseUrl).build(StickerClient.class);
        }
        return mStickerClient;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both creating it. Later calls with a different URL
     * or key are silently ignored. initEmojiconData runs inside the lock, so the face table is
     * filled exactly once per process.
     */
    public static void init(Application context, String baseUrl, String appKey) {
        if (sInstance == null) {
            synchronized (StickerCore.class) {
                if (sInstance == null) {
                    sInstance = new StickerCore(context, baseUrl, appKey);
                    initEmojiconData();
                }
            }
        }
    }

    /**
     * Lets callers test for the singleton before calling getInstance, which throws when init has
     * not run.
     */
    public static boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * Fails fast with IllegalStateException rather than returning null, so a missing init shows up
     * at the first use.
     */
    public static StickerCore getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("must invoke init first");
        }
        return sInstance;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * 为OkHttpClient添加Interceptor
     *
     * @param interceptor 添加设置Interceptor
     */
    public void addInterceptor(Interceptor interceptor) {
        // Takes effect only if called before getStickerClient has built the client; see
        // mInterceptorList.
        mInterceptorList.add(interceptor);
    }

    public void setCallback(StickerCallback callback) {
        mCallback = callback;
    }

    /**
     * 查看表情大图
     *
     * @param emoticonOrEmojiId 表情ID或Emoticon
     */
    public Call<ResponseBody> showBigPicByEmotionId(String emoticonOrEmojiId) {
        // Size 0 is passed as the default; the two-argument overload lets callers ask for a
        // specific size.
        return getStickerClient().showBigPicByEmotionId(emoticonOrEmojiId, 0);
    }

    public Call<ResponseBody> showBigPicByEmotionId(String emoticonOrEmojiId, int size) {
        return getStickerClient().showBigPicByEmotionId(emoticonOrEmojiId, size);
    }

    /**
     * 添加新的表情-emoticonId 方式
     *
     * @param emoticonId
     */
    public Observable<Result<Sticker>> addCustomEmoticon(String emoticonId) {
        // Mode 1: the sticker is identified only by an existing emoticonId. No channel, file key,
        // size or file is sent.
        return addCustomEmoticon(1, null, null, emoticonId, 0, 0, null);
    }

    /**
     * 添加新的表情-fileKey方式
     *
     * @param channel
     * @param fileKey
     * @param bigpicWidth
     * @param bigpicHeight
     */
    public Observable<Result<Sticker>> addCustomEmoticon(String channel, String fileKey, int bigpicWidth, int bigpicHeight) {
        // Mode 2: refers to an upload that already exists through its file key and storage
        // channel. Width and height are sent only when both are positive.
        return addCustomEmoticon(2, channel, fileKey, null, bigpicWidth, bigpicHeight, null);
    }

    /**
     * 添加新的表情-File方式
     *
     * @param channel
     * @param file
     */
    public Observable<Result<Sticker>> addCustomEmoticon(String channel, File file) {
        // Mode 3: uploads the file itself as a multipart part under the given storage channel.
        return addCustomEmoticon(3, channel, null, null, 0, 0, file);
    }

    /**
     * Builds one multipart form for all three modes. "type" is always present; every other part is
     * added only when its value is non-empty or non-null. For example, the File overload with
     * channel "c" sends type=3, storageType=c and a "file" part named after the file, with no
     * emoticonId, fileKey or size fields. On success, the returned Sticker is upserted into the
     * sticker DAO before the callback hears about it.
     */
    private Observable<Result<Sticker>> addCustomEmoticon(int type, String channel, String fileKey, String emoticonId, int bigpicWidth, int bigpicHeight, File file) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("type", String.valueOf(type));
        if (!TextUtils.isEmpty(emoticonId))
            builder.addFormDataPart("emoticonId", String.valueOf(emoticonId));

        if (!TextUtils.isEmpty(fileKey)) {
            builder.addFormDataPart("fileKey", fileKey);

        }

        // Both dimensions must be positive. A width with a zero height sends neither value, so the
        // server never gets half a size.
        if (bigpicWidth > 0 && bigpicHeight > 0) {
            builder.addFormDataPart("bigpicWidth", String.valueOf(bigpicWidth));
            builder.addFormDataPart("bigpicHeight", String.valueOf(bigpicHeight));

        }
        if (!TextUtils.isEmpty(channel))
            builder.addFormDataPart("storageType", channel);
        if (file != null) {
            // The file content is sent with the multipart form media type rather than an image
            // type, under the form field "file".
            RequestBody body = RequestBody.create(MultipartBody.FORM, file);
            builder.addPart(MultipartBody.Part.createFormData("file", file.getName(), body));
        }
        return getStickerClient().addCustomEmoticon(builder.build())
                .compose(new StickerRetry<Result<Sticker>>())
                .doOnNext(new Consumer<Result<Sticker>>() {
                    @Override
                    public void accept(Result<Sticker> result) throws Exception {
                        // A non-success Result still flows to the subscriber unchanged; it just
                        // skips the database write and the callback.
                        if (result.isSuccess()) {
                            StickerDaoFactory.getStickerDao(mContext).insertOrUpdate(result.getData());
                            if (mCallback != null) {
                                mCallback.onCustomStickerAdd(Collections.singletonList(result.getData()));
                            }
                        }
                    }
                });
    }

    /**
     * 置顶收藏表情
     *
     * @param sortList
     */
    public Observable<Result<List<Integer>>> topCustomEmoticon(final List<Sticker> sortList) {
        // Only the sticker ids go to the server, in list order; that order is what the reply is
        // matched against.
        List<String> targetIds = new ArrayList<>();
        for (Sticker sticker : sortList) {
            targetIds.add(sticker.getId());
        }
        return getStickerClient().topCustomEmoticon(new TopCustomRequest(targetIds))
                .compose(new StickerRetry<Result<List<Integer>>>())
                .doOnNext(new Consumer<Result<List<Integer>>>() {
                    @Override
                    public void accept(Result<List<Integer>> result) throws Exception {
                        if (result.isSuccess()) {
                            // Assumes the server returns one seq per sticker, in the same order as
                            // the request. Element i of the reply becomes the seq of sticker i. A
                            // shorter reply throws inside doOnNext, which reaches the subscriber
                            // as an error.
                            for (int i = 0; i < sortList.size(); i++) {
                                sortList.get(i).setSeq(result.getData().get(i));
                            }
                            // Stores the stickers after their seq values have been changed, so the
                            // repository re-sorts with the new order.
                            StickerRepository.getInstance(mContext).insertAndResort(sortList);
                            if (mCallback != null) {
                                mCallback.onCustomStickerTop(sortList);
                            }
                        }
                    }
                });
    }

    /**
     * 批量移除收藏表情
     *
     * @param stickerList
     */
    public Observable<Result<Object>> removeCustomEmoticon(final List<Sticker> stickerList) {
        // Only the ids are sent, reusing TopCustomRequest as the id-list body.
        List<String> targetIds = new ArrayList<>();
        for (Sticker sticker : stickerList) {
            targetIds.add(sticker.getId());
        }
        return getStickerClient().removeCustomEmoticon(new TopCustomRequest(targetIds))
                .compose(new StickerRetry<Result<Object>>())
                .doOnNext(new Consumer<Result<Object>>() {
                    @Override
                    public void accept(Result<Object> result) throws Exception {
                        if (result.isSuccess()) {
                            // The local rows are deleted only after the server confirms, so a
                            // failed request leaves the local list as it was.
                            StickerDaoFactory.getStickerDao(mContext).delete(stickerList);
                            if (mCallback != null) {
                                mCallback.onCustomStickerRemove(stickerList);
                            }
                        }
                    }
                });
    }

    /***添加狀態*****************************************************************************************************************/

    public Observable<Result<Object>> addEmoticonPackageToUser(final StickerPackage stickerPackage) {
        // Only the package id and the app key are sent; the rest of stickerPackage is used only
        // for the local update and the callback.
        return getStickerClient().addEmoticonPackageToUser(new PackageRequest(stickerPackage.getId(), mAppKey))
                .compose(new StickerRetry<Result<Object>>())
                .doOnNext(new Consumer<Result<Object>>() {
                    @Override
                    public void accept(Result<Object> result) throws Exception {
                        if (result.isSuccess()) {
                            // Only the user-added flag changes locally, set to true for this
                            // package id.
                            StickerDaoFactory.getStickerPackageDao(mContext)
                                    .updatePackageUserAdd(stickerPackage.getId(), true);
                            if (mCallback != null) {
                                mCallback.onStickerPackageAdd(Collections.singletonList(stickerPackage));
                            }
                        }
                    }
                });
    }

    /**
     * Fire-and-forget: the method subscribes itself and returns nothing, so callers learn the
     * outcome only through StickerCallback or the log.
     */
    public void addRecommendPackageToUser(final String packageId) {
        // Two sources run on io threads: a local lookup of the package by id, and the server
        // request that adds it. zipWith waits for both before combining them.
        Observable.just(packageId)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, StickerPackage>() {
                    @Override
                    public StickerPackage apply(String s) throws Exception {
                        // RxJava 2 does not allow map to return null. If the repository has no
                        // package for this id, the stream ends with an error, which is logged in
                        // onFailed.
                        return PackageRepository.getInstance(mContext).getPackage(s);
                    }
                })
                .zipWith(getStickerClient().addEmoticonPackageToUser(new PackageRequest(packageId, mAppKey)).subscribeOn(Schedulers.io()), new BiFunction<StickerPackage, Result<Object>, Result<StickerPackage>>() {
                    @Override
                    public Result<StickerPackage> apply(StickerPackage s, Result<Object> objectResult) throws Exception {
                        // Copies the server's code and message onto a new Result, and attaches the
                        // locally loaded package only on success. The doOnNext below therefore
                        // sees the package data exactly when isSuccess is true.
                        Result<StickerPackage> result = Result.empty();
                        result.setCode(objectResult.getCode());
                        result.setMsg(objectResult.getMsg());
                        if (objectResult.isSuccess()) {
                            result.setData(s);
                        }
                        return result;
                    }
                })
                .compose(new StickerRetry<Result<StickerPackage>>())
                .doOnNext(new Consumer<Result<StickerPackage>>() {
                    @Override
                    public void accept(Result<StickerPackage> result) throws Exception {
                        // The id comes from the package loaded from the local repository, not from
                        // the packageId argument, although both name the same package.
                        if (result.isSuccess()) {
                            StickerDaoFactory.getStickerPackageDao(mContext)
                                    .updatePackageUserAdd(result.getData().getId(), true);
                            if (mCallback != null) {
                                mCallback.onStickerPackageAdd(Collections.singletonList(result.getData()));
                            }
                        }
                    }
                })
                .subscribe(new McObserver<Result<StickerPackage>>(mContext) {
                    @Override
                    public void onSuccess(Result<StickerPackage> result) throws Exception {

                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // The same log message is used for every failure in this chain, whether
                        // from the local lookup or from the server request.
                        MLog.e(Sticker.TAG, "add/removeEmoticonPackageToUser error:%s", e.getMessage());
                    }
                });
    }

    /**
     * The mirror of addEmoticonPackageToUser. On success the local user-added flag is cleared and
     * the remove callback is told about the package.
     */
    public Observable<Result<Object>> removeEmoticonPackageToUser(final StickerPackage stickerPackage) {
        return getStickerClient().removeEmoticonPackageToUser(new PackageRequest(stickerPackage.getId(), mAppKey))
                .compose(new StickerRetry<Result<Object>>())
                .doOnNext(new Consumer<Result<Object>>() {
                    @Override
                    public void accept(Result<Object> result) throws Exception {
                        if (result.isSuccess()) {
                            StickerDaoFactory.getStickerPackageDao(mContext)
                                    .updatePackageUserAdd(stickerPackage.getId(), false);
                            if (mCallback != null) {
                                mCallback.onStickerPackageRemove(Collections.singletonList(stickerPackage));
                            }
                        }
                    }
                });
    }

    /**
     * Gives each package a descending seq before sending, so the first package in the list gets
     * the highest value. With three packages A, B and C, A gets 2, B gets 1 and C gets 0. The seq
     * is written into the caller's objects at once, before the server answers, and the same
     * objects are stored locally only on success.
     */
    public Observable<Result<Object>> sortPackage(final List<StickerPackage> packageList) {
        List<PackageSort> packageSorts = new ArrayList<>(packageList.size());
        int index = packageList.size() - 1;
        for (StickerPackage pack : packageList) {
            pack.setSeq(index);
            packageSorts.add(new PackageSort(pack.getId(), index));
            index--;
        }
        return getStickerClient().sortPackage(new PackageSortRequest(packageSorts, mAppKey))
                .compose(new StickerRetry<Result<Object>>())
                .doOnNext(new Consumer<Result<Object>>() {
                    @Override
                    public void accept(Result<Object> result) throws Exception {
                        if (result.isSuccess()) {
                            // Saves the seq values set on the objects before the request, so the
                            // local order matches what the server accepted.
                            StickerDaoFactory.getStickerPackageDao(mContext).updatePackageSeq(packageList);
                            if (mCallback != null) {
                                mCallback.onStickerPackageSort(packageList);
                            }
                        }
                    }
                });
    }

    /**
     * Local-only insert: nothing is sent to the server. fromCallable runs on whatever thread
     * subscribes, so the caller must choose a background scheduler for the database work.
     */
    public Observable<Boolean> insertLocalSticker(final List<Sticker> stickerList) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Goes through the repository rather than the DAO, so the inserted stickers are
                // also re-sorted with the existing ones.
                StickerRepository.getInstance(mContext).insertAndResort(stickerList);
                return true;
            }
        });
    }

    /**
     * Local-only delete that runs on the subscribing thread, like insertLocalSticker. Its result
     * is always true; failures arrive as errors instead.
     */
    public Observable<Boolean> removeLocalSticker(final List<Sticker> stickerList) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                StickerDaoFactory.getStickerDao(mContext).delete(stickerList);
                return true;
            }
        });
    }

    /**
     * Publishes a new StickerChange with only the package-change flag set, so observers of the
     * repository's change stream can tell this event from a forced update.
     */
    public void notifyPackageChange() {
        StickerChange change = new StickerChange();
        change.setFavPacketChange(true);
        StickerRepository.getInstance(mContext).getStickerChange().setValue(change);
    }

    /**
     * Same stream as notifyPackageChange, but the change carries only the force-update flag.
     */
    public void notifyForceUpdate() {
        StickerChange change = new StickerChange();
        change.setForceUpdate(true);
        StickerRepository.getInstance(mContext).getStickerChange().setValue(change);
    }

    /**
     * Prefers the app-specific external files directory when external storage is mounted, and
     * falls back to internal storage if it is not mounted or getExternalFilesDir returns null. The
     * result always ends with a separator, for example <filesDir>/sticker/, so callers can append
     * a file name directly. The directory itself is not created here.
     */
    public String getSavePath() {
        File baseDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            baseDir = mContext.getExternalFilesDir(null);
        }
        if (baseDir == null) {
            baseDir = mContext.getFilesDir();
        }

        return baseDir.getPath() + File.separator + "sticker" + File.separator;
    }


    /***渲染*****************************************************************************************************************/
    public static void render(ImageView imageView, Sticker sticker) {
        // The signature is built from the sticker id and its update time, so Glide reuses a cached
        // image only while updateTime is unchanged. An updated sticker with the same id is fetched
        // again. Loading starts with the sticker_ic_loading drawable and falls back to
        // sticker_ic_loading_failed.
        Glide.with(imageView.getContext())
                .load(sticker)
                .signature(new StickerSignature(imageView.getContext().getApplicationContext(), sticker.getId(), sticker.getUpdateTime()))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.sticker_ic_loading)
                        .error(R.drawable.sticker_ic_loading_failed))
                .into(imageView);
    }


    /**
     * The same cache key as render, but the caller's drawable is the placeholder, and no error
     * drawable is set, so on failure Glide leaves the view without the failure icon.
     */
    public static void renderWithThumbnail(ImageView imageView, Drawable drawable, Sticker sticker) {
        Glide.with(imageView.getContext())
                .load(sticker)
                .signature(new StickerSignature(imageView.getContext().getApplicationContext(), sticker.getId(), sticker.getUpdateTime()))
                .placeholder(drawable)
                .into(imageView);
    }

    /**
     * asBitmap makes Glide decode a single still image, so an animated sticker shows only its
     * first frame. The placeholder, the error drawables and the cache signature match render.
     */
    public static void renderAsBitmap(ImageView imageView, Sticker sticker) {
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(sticker)
                .signature(new StickerSignature(imageView.getContext().getApplicationContext(), sticker.getId(), sticker.getUpdateTime()))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.sticker_ic_loading)
                        .error(R.drawable.sticker_ic_loading_failed))
                .into(imageView);
    }

    /**
     * Returns an unexecuted Call, so the caller decides whether to run it synchronously or queue
     * it.
     */
    public Call<ResponseBody> getFromUrl(String url) {
        return getStickerClient().getFromUrl(url);
    }

    public int getTheme() {
        return mTheme;
    }

    public void setTheme(int theme) {
        mTheme = theme;
    }

    /**
     * Never null unless a caller sets null, because the field starts with a no-op function.
     */
    public AbsRequestReLoginFunction<?> getRequestReLoginFunction() {
        return mRequestReLoginFunction;
    }

    /**
     * 设置重新登录的function
     *
     * @param requestReLoginFunction
     */
    public void setRequestReLoginFunction(AbsRequestReLoginFunction<?> requestReLoginFunction) {
        mRequestReLoginFunction = requestReLoginFunction;
    }

    public void observeCustomStickerIds(LifecycleOwner lifecycleOwner, Observer<? super List<String>> observer) {
        // Binds the observer to the owner's lifecycle, so updates stop once the owner is
        // destroyed; the id list itself comes from the sticker DAO.
        StickerDaoFactory.getStickerDao(mContext).getCustomStickerIds().observe(lifecycleOwner, observer);
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean remotePackageListFetched() {
        return mRemotePackageListFetched;
    }

    /**
     * 保存会话中的回复表情
     *
     * @param params
     */
    public Observable<Result<Object>> saveReplySticker(Map<String, String> params) {
        // A plain pass-through: unlike the sticker calls above, there is no retry and no local
        // write, so the caller must store the result, for example with insertReplySticker.
        return getStickerClient().saveReplySticker(params);
    }

    /**
     * 添加回复表情到数据库
     *
     * @param list
     */
    public void insertReplySticker(List<ReplySticker> list) {
        // Writes the list to the local database through the repository, with no server call.
        StickerRepository.getInstance(mContext).insertReplySticker(list);
    }

    /**
     * 获取会话的回复表情
     *
     * @param mid       消息id
     * @param isRemote  是否请求远程数据
     */
    public Observable<Pair<Boolean, LiveData<List<ReplySticker>>>> getReplyStickerList(final String mid, boolean isRemote) {
        // With isRemote true, the reply list for the message is pulled from the server first.
        // Otherwise an empty Result stands in, so the rest of the chain runs the same way. Errors
        // go through OnHttpErrorNoReport instead of reaching the subscriber directly. The Pair's
        // first value is the pull's isSuccess, and its second value is always the local LiveData
        // for mid, so the UI observes the database whether or not the pull worked.
        return (isRemote ? StickerRepository.getInstance(mContext).pullRemoteReplyStickerList(mid) : Observable.just(Result.<List<ReplySticker>>empty()))
                .onErrorResumeNext(new OnHttpErrorNoReport<Result<List<ReplySticker>>>(mContext))
                .map(new Function<Result<List<ReplySticker>>, Pair<Boolean, LiveData<List<ReplySticker>>>>() {
                    @Override
                    public Pair<Boolean, LiveData<List<ReplySticker>>> apply(Result<List<ReplySticker>> result) throws Exception {
                        return new Pair<>(result.isSuccess(), StickerRepository.getInstance(mContext).getReplyStickerList(mid));
                    }
                });
    }

    /**
     * 撤回回复表情
     *
     * @param params
     */
    public void recallReplySticker(Map<String, String> params) {
        // Subscribes at once on an io thread. A success toast is shown only after the server
        // confirms; nothing is removed locally here, so callers use deleteReplySticker for that.
        getStickerClient().recallReplySticker(params)
                          .subscribeOn(Schedulers.io())
                          .subscribe(new McObserver<Result<Boolean>>(mContext) {
                              @Override
                              public void onSuccess(Result<Boolean> booleanResult) throws Exception {
                                  ToastUtils.showShort(getContext(), R.string.sticker_recall_reply_success);
                              }

                              @Override
                              public void onFailed(Throwable e) {
                                  MLog.e(Sticker.TAG, e);
                              }

                              @Override
                              public boolean showToast(Throwable e) {
                                  // Returning true here makes McObserver decide to show a toast
                                  // for every failure, alongside the log entry in onFailed.
                                  return true;
                              }
                          });
    }

    public void deleteReplySticker(long... mid) {
        // Takes any number of message ids, including none, and hands them straight to the
        // repository.
        StickerRepository.getInstance(mContext).deleteReplySticker(mid);
    }

    /**
     * Clears the user-scoped state: the database, both repositories, the user id and the fetch
     * flag. The singleton, the HTTP client, the interceptors, the callback, the theme and the
     * listeners all stay, so one core can serve the next user after setUserId.
     */
    public void destroy() {
        StickerDatabase.destroy();
        StickerRepository.destroy();
        PackageRepository.destroy();
        mUserId = null;
        mRemotePackageListFetched = false;
    }

    public void setStickerEventListener(StickerEventListener eventListener) {
        mStickerEventListener = eventListener;
    }

    public StickerEventListener getEventListener() {
        return mStickerEventListener;
    }

    /**
     * Starts a package list fetch and a custom sticker fetch in the repositories, one after the
     * other; this method neither waits for nor returns their results.
     */
    public void preloadSticker() {
        PackageRepository.getInstance(mContext).fetchPackageList(true);
        StickerRepository.getInstance(mContext).fetchCustomSticker();
    }

    /**
     * 初始化初始表情包
     *
     */
    private static void initEmojiconData() {
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[微笑]", R.drawable.smiley_weixiao, "smiley_weixiao", "smiley_weixiao.svga"));//0
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[眨眼]", R.drawable.smiley_zhayan, "smiley_zhayan", "smiley_zhayan.svga"));//1
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[偷笑]", R.drawable.smiley_touxiao, "smiley_touxiao", "smiley_touxiao.svga"));//2
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[调皮]", R.drawable.smiley_tiaopi, "smiley_tiaopi", "smiley_tiaopi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[嘻嘻]", R.drawable.smiley_xixi, "smiley_xixi", "smiley_xixi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[害羞]", R.drawable.smiley_haixiu, "smiley_haixiu", "smiley_haixiu.svga")); //5
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[汗]", R.drawable.smiley_han, "smiley_han", "smiley_han.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[流汗]", R.drawable.smiley_liuhan, "smiley_liuhan", "smiley_liuhan.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[笑哭]", R.drawable.smiley_xiaoku, "smiley_xiaoku", "smiley_xiaoku.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[无语]", R.drawable.smiley_wuyu, "smiley_wuyu", "smiley_wuyu.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[白眼]", R.drawable.smiley_baiyan, "smiley_baiyan", "smiley_baiyan.svga")); //10
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[捂脸]", R.drawable.smiley_wulian, "smiley_wulian", "smiley_wulian.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[擦泪]", R.drawable.smiley_calei, "smiley_calei", "smiley_calei.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[大哭]", R.drawable.smiley_cry, "smiley_cry", "smiley_cry.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[酷]", R.drawable.smiley_ku, "smiley_ku", "smiley_ku.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[好的]", R.drawable.smiley_haode, "smiley_haode", "smiley_haode.svga")); //15
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[让我看看]", R.drawable.smiley_rangwokankan, "smiley_rangwokankan", "smiley_rangwokankan.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[收到]", R.drawable.smiley_shoudao, "smiley_shoudao", "smiley_shoudao.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[机智]", R.drawable.smiley_jizhi, "smiley_jizhi", "smiley_jizhi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[嘿哈]", R.drawable.smiley_heiha, "smiley_heiha", "smiley_heiha.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[委屈]", R.drawable.smiley_weiqu, "smiley_weiqu", "smiley_weiqu.svga")); //20
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[emm]", R.drawable.smiley_emm, "smiley_emm", "smiley_emm.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[慌张]", R.drawable.smiley_huangzhang, "smiley_huangzhang", "smiley_huangzhang.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[懵逼]", R.drawable.smiley_mengbi, "smiley_mengbi", "smiley_mengbi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[嘘]", R.drawable.smiley_xu, "smiley_xu", "smiley_xu.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[惊讶]", R.drawable.smiley_jingya, "smiley_jingya", "smiley_jingya.svga")); //25
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[哦吼]", R.drawable.smiley_ohou, "smiley_ohou", "smiley_ohou.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[疑问]", R.drawable.smiley_yiwen, "smiley_yiwen", "smiley_yiwen.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[叹气]", R.drawable.smiley_tanqi, "smiley_tanqi", "smiley_tanqi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[囧]", R.drawable.smiley_jiong, "smiley_jiong", "smiley_jiong.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[戴口罩]", R.drawable.smiley_daikouzhao, "smiley_daikouzhao", "smiley_daikouzhao.svga")); //30
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[裂开]", R.drawable.smiley_liekai, "smiley_liekai", "smiley_liekai.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[爱你]", R.drawable.smiley_aini, "smiley_aini", "smiley_aini.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[GET]", R.drawable.smiley_get, "smiley_get", "smiley_get.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[NICE]", R.drawable.smiley_nice, "smiley_nice", "smiley_nice.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[哇哦]", R.drawable.smiley_wao, "smiley_wao", "smiley_wao.svga")); //35
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[得意]", R.drawable.smiley_deyi, "smiley_deyi", "smiley_deyi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[递茶]", R.drawable.smiley_dicha, "smiley_dicha", "smiley_dicha.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[干饭人]", R.drawable.smiley_ganfanren, "smiley_ganfanren", "smiley_ganfanren.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[摸鱼]", R.drawable.smiley_moyu, "smiley_moyu", "smiley_moyu.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[吃瓜]", R.drawable.smiley_chigua, "smiley_chigua", "smiley_chigua.svga")); //40
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[气到拍桌]", R.drawable.smiley_qidaopaizhuo, "smiley_qidaopaizhuo", "smiley_qidaopaizhuo.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[滑稽]", R.drawable.smiley_huaji, "smiley_huaji", "smiley_huaji.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[令人头秃]", R.drawable.smiley_lingrentoutu, "smiley_lingrentoutu", "smiley_lingrentoutu.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[搓手手]", R.drawable.smiley_cuoshoushou, "smiley_cuoshoushou", "smiley_cuoshoushou.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[社会社会]", R.drawable.smiley_shehuishehui, "smiley_shehuishehui", "smiley_shehuishehui.svga")); //45
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[奥利给]", R.drawable.smiley_come_on, "smiley_come_on", "smiley_come_on.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[打call]", R.drawable.smiley_dacall, "smiley_dacall", "smiley_dacall.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[拍砖]", R.drawable.smiley_paizhuan, "smiley_paizhuan", "smiley_paizhuan.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[天使]", R.drawable.smiley_tianshi, "smiley_tianshi", "smiley_tianshi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[晕]", R.drawable.smiley_yun, "smiley_yun", "smiley_yun.svga")); //50
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[鄙视]", R.drawable.smiley_bishi, "smiley_bishi", "smiley_bishi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[困]", R.drawable.smiley_kun, "smiley_kun", "smiley_kun.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[再见]", R.drawable.smiley_bye, "smiley_bye", "smiley_bye.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[拥抱]", R.drawable.smiley_yongbao, "smiley_yongbao", "smiley_yongbao.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[摊手]", R.drawable.smiley_tanshou, "smiley_tanshou", "smiley_tanshou.svga")); //55
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[屎]", R.drawable.smiley_shi, "smiley_shi", "smiley_shi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[玫瑰]", R.drawable.smiley_meigui, "smiley_meigui", "smiley_meigui.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[拉通]", R.drawable.smiley_communicate, "smiley_communicate", "smiley_communicate.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[+1]", R.drawable.smiley_and_one, "smiley_and_one", "smiley_and_one.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[饮茶先啦]", R.drawable.smiley_yinchaxianla, "smiley_yinchaxianla", "smiley_yinchaxianla.svga")); //60

        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[狗头]", R.drawable.smiley_goutou, "smiley_goutou", "smiley_goutou.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[菜狗]", R.drawable.smiley_caigou, "smiley_caigou", "smiley_caigou.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[邪魅一笑]", R.drawable.smiley_xiemeiyixiao, "smiley_xiemeiyixiao", "smiley_xiemeiyixiao.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[牛啊]", R.drawable.smiley_sogood, "smiley_sogood", "smiley_sogood.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[猪猪]", R.drawable.smiley_zhuzhu, "smiley_zhuzhu", "smiley_zhuzhu.svga")); // 65
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[放假]", R.drawable.smiley_holiday, "smiley_holiday", "smiley_holiday.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[红包]", R.drawable.smiley_red_packet, "smiley_red_packet", "smiley_red_packet.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[爱心]", R.drawable.smiley_aixin, "smiley_aixin", "smiley_aixin.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[心碎]", R.drawable.smiley_xinsui, "smiley_xinsui", "smiley_xinsui.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[酸了]", R.drawable.smiley_suanle, "smiley_suanle", "smiley_suanle.svga")); // 70

        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[庆祝]", R.drawable.smiley_qingzhu, "smiley_qingzhu", "smiley_qingzhu.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[鼓掌]", R.drawable.smiley_applaud, "smiley_applaud", "smiley_applaud.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[握手]", R.drawable.smiley_woshou, "smiley_woshou", "smiley_woshou.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[抱拳]", R.drawable.smiley_baoquan, "smiley_baoquan", "smiley_baoquan.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[拜托]", R.drawable.smiley_baituo, "smiley_baituo", "smiley_baituo.svga")); // 75
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[点赞]", R.drawable.smiley_like, "smiley_like", "smiley_like.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[踩]", R.drawable.smiley_cai, "smiley_cai", "smiley_cai.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[上指]", R.drawable.smiley_shangzhi, "smiley_shangzhi", "smiley_shangzhi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[下指]", R.drawable.smiley_xiazhi, "smiley_xiazhi", "smiley_xiazhi.svga"));
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[OK]", R.drawable.smiley_ok, "smiley_ok", "smiley_ok.svga")); // 80
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[加油]", R.drawable.smiley_jiayou, "smiley_jiayou", "smiley_jiayou.svga"));

        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[比心]", R.drawable.smiley_bixin, "smiley_bixin", "smiley_bixin.svga"));
        // The last entry, at position 83, makes 84 faces in all.
        EmojiconHandler.addQQFace(new EmojiconHandler.QQFace("[闪亮]", R.drawable.smiley_shanliang, "smiley_shanliang", "smiley_shanliang.svga")); // 83
    }
}
