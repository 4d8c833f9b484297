/*
 * Builds a group avatar stream from a team record loaded by team id. If the team's head info is an
 * http URL, that image is downloaded. Otherwise, or if the download throws, up to four member
 * avatars are fetched in turn and composed into a grid over a background colour. A generated text
 * bitmap stands in for any member whose image fails. A cancel flag set by onCancel is checked
 * between steps, and the last HTTP fetcher is kept so cancel and cleanup reach it.
 */
package com.branoro.glide.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ThreadUtils;
import com.branoro.glide.FileCacheUtils;
import com.branoro.glide.McUri;
import com.branoro.model.OrganizationUser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;

public class DefaultGroupAvatarInterceptor implements AvatarInterceptor<TeamInfo> {
    /**
     * Set by onCancel and read throughout fetchDataStream. It is never reset, so one instance
     * serves one request.
     */
    protected volatile boolean cancel;
    protected volatile OkHttpStreamFetcher mOkHttpStreamFetcher;

    @Override
    public Future<TeamInfo> fetchDataSource(Context context, Uri uri) {
        String teamId = uri.getQueryParameter("id");
        if(TextUtils.isEmpty(teamId)){
            throw new IllegalArgumentException("TeamId cannot be null");
        }
        // The team lookup runs on the shared IO pool, and the fetcher blocks on the returned
        // Future.
        return ThreadUtils.getIoPool().submit(() -> GroupManager.get().getTeam(teamId,DataFetchType.LOCAL_REMOTE,false));
    }

    @Override
    public void onDataFetchSuccess(Context context, Uri uri, TeamInfo data) {

    }

    @Override
    public InputStream fetchDataStream(Priority priority, Context context, Uri uri, TeamInfo teamInfo, Options options) throws Throwable {
        if(!TextUtils.isEmpty(teamInfo.getHeadinfo()) && teamInfo.getHeadinfo().startsWith("http")){
            if(cancel){
                throw new IllegalArgumentException("request has been canceled");
            }
            mOkHttpStreamFetcher = new OkHttpStreamFetcher(OkHttpUrlLoader.Factory.getInternalClient(),new GlideUrl(teamInfo.getHeadinfo()),options);
            if(cancel){
                throw new IllegalArgumentException("request has been canceled");
            }
            try {
                return mOkHttpStreamFetcher.loadData(priority);
            }catch (Exception e){
                // A failed download is only logged, so control drops through to building the
                // composite from members.
                MLog.e(e);
            }
        }
        ArrayList<String> topAccount = teamInfo.getTopAccount();
        ArrayList<String> topAppkey = teamInfo.getTopAppkey();
        if(topAccount==null){
            throw new IllegalArgumentException("TopAccount cannot be null");
        }
        int size = SizeUtils.dp2px(context, 50);
        List<Bitmap> bitmaps = new ArrayList<>(4);
        // At most four members are used. For example, seven accounts yield four tiles and two
        // accounts yield two.
        for (int i = 0,count = Math.min(4,topAccount.size()); i < count; i++) {
            if(cancel){
                break;
            }
            String uid = topAccount.get(i);
            if(TextUtils.isEmpty(uid)){
                continue;
            }
            // Appkeys are matched to accounts by index. A missing or shorter list gives that
            // member a null appkey.
            String appkey = topAppkey==null || i>=topAppkey.size()?null:topAppkey.get(i);
            OrganizationUser organizationUser = new OrganizationUser();
            organizationUser.setUid(uid);
            organizationUser.setAppkey(appkey);
            InputStream stream = null;
            try {
                UserUriFetcher userUriFetcher = new UserUriFetcher(context, McUri.toUserUri(organizationUser).build(), options);
                stream = userUriFetcher.loadData(priority);
                if(cancel){
                    break;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                if(bitmap==null){
                    // A stream that decodes to null becomes an exception, so the catch below
                    // substitutes a text bitmap. This keeps one tile for every non-empty uid.
                    throw new IllegalArgumentException();
                }
                bitmaps.add(bitmap);
            }catch (Exception e){
                bitmaps.add(FileCacheUtils.getTextBitmap(context,organizationUser,size));
            }finally {
                IOUtils.closeQuietly(stream);
            }
        }
        if(cancel){
            throw new IllegalArgumentException("request has been canceled");
        }
        int space = SizeUtils.dp2px(context,5);
        int padding = SizeUtils.dp2px(context,2);
        // Default opaque background. It is replaced when the URI's group_color parameter parses as
        // a decimal integer; a value that fails to parse keeps the default.
        int backgroundColorInt = 0xffdfe3e6;
        try {
            if(!TextUtils.isEmpty(uri.getQueryParameter("group_color"))){
                backgroundColorInt = Integer.valueOf(uri.getQueryParameter("group_color"));
            }
        }catch (Exception e){

        }
        // size, space and padding were converted above from 50dp, 5dp and 2dp for the current
        // display density.
        Bitmap bitmap = FileCacheUtils.getAvatar(bitmaps, size,space,padding,backgroundColorInt);
        if(cancel){
            throw new IllegalArgumentException("request has been canceled");
        }
        return FileCacheUtils.bitmapToStream(bitmap);
    }

    @Override
    public InputStream fetchErrorStream(Priority priority, Context context, Uri uri, TeamInfo teamInfo, Throwable e) throws Throwable {
        // Rethrowing leaves the error to the fetcher's callback, so groups get no fallback image
        // here.
        throw e;
    }

    @Override
    public void onCancel() {
        cancel = true;
        if(mOkHttpStreamFetcher!=null){
            mOkHttpStreamFetcher.cancel();
        }
    }

    @Override
    public void cleanup() {
        if(mOkHttpStreamFetcher!=null){
            mOkHttpStreamFetcher.cleanup();
        }
    }

    @Override
    public void onDataFetchFailed(Context context, Uri uri, Throwable e) {

    }
}
