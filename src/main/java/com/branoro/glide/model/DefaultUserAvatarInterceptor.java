/*
 * Looks up a user record from the uid and appkey query parameters and returns the user's photo
 * downloaded over HTTP. When the URI has data=true, it returns the record itself serialised as
 * JSON instead. If the photo can't be obtained, the error stream is a generated text bitmap for
 * the user. That bitmap is built from just the uid when no record was loaded.
 */
package com.branoro.glide.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.Gson;
import com.drarezo.util.SizeUtils;
import com.branoro.core.impl.Organization;
import com.branoro.glide.FileCacheUtils;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import java.io.InputStream;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;

public class DefaultUserAvatarInterceptor implements AvatarInterceptor<OrganizationUser> {
    protected OkHttpStreamFetcher okHttpStreamFetcher;

    @Override
    public Future<OrganizationUser> fetchDataSource(Context context, Uri uri) {
        String uid = uri.getQueryParameter("uid");
        String appkey = uri.getQueryParameter("appkey");
        if(TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("data source can not be null");
        }
        return Organization.getInstance(context).getUser(
                OrgRequestHeaderBuilder.min(),
                uid,
                appkey,
                null
        ).toFuture();
    }

    @Override
    public void onDataFetchSuccess(Context context, Uri uri, OrganizationUser data) {

    }

    @Override
    public void onDataFetchFailed(Context context, Uri uri, Throwable error) {
        // With data=true the caller wants the JSON record, so a failed lookup is raised as an
        // exception instead of falling back to a picture.
        boolean data = uri.getBooleanQueryParameter("data",false);
        if(data){
            throw new IllegalArgumentException("Fail to get user from organization");
        }
    }

    @Override
    public InputStream fetchDataStream(Priority priority, Context context, Uri uri, OrganizationUser data, Options options) throws Throwable {
        boolean returnInfoList = uri.getBooleanQueryParameter("data",false);
        if(returnInfoList){
            // Serialises the whole record with Gson, so the consumer must read this stream as
            // JSON, not as an image.
            return IOUtils.toInputStream(new Gson().toJson(data));
        }
        // Throwing here sends a user with no photo to fetchErrorStream, which draws the text
        // avatar.
        if(TextUtils.isEmpty(data.getPhoto())){
            throw new IllegalArgumentException("User photo can not be null");
        }
        // Kept in the field so onCancel and cleanup can reach the in-flight download.
        okHttpStreamFetcher = new OkHttpStreamFetcher(OkHttpUrlLoader.Factory.getInternalClient(),new GlideUrl(data.getPhoto()),options);
        return okHttpStreamFetcher.loadData(priority);
    }

    @Override
    public InputStream fetchErrorStream(Priority priority, Context context, Uri uri, OrganizationUser user, Throwable e) throws Throwable {
        int size = SizeUtils.dp2px(context,50);
        // A null user means the lookup itself failed, so only the uid from the URI is available to
        // draw from.
        if(user==null){
            user = new OrganizationUser();
            user.setUid(uri.getQueryParameter("uid"));
        }
        return FileCacheUtils.bitmapToStream(FileCacheUtils.getTextBitmap(context,user,size));
    }

    @Override
    public void onCancel() {
        if(okHttpStreamFetcher!=null){
            okHttpStreamFetcher.cancel();
        }
    }

    @Override
    public void cleanup() {
        if(okHttpStreamFetcher!=null){
            okHttpStreamFetcher.cleanup();
        }
    }

}
