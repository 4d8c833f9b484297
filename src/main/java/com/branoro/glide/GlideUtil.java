package com.branoro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.branoro.glide.signature.AvatarSignature;
import com.branoro.glide.signature.GroupAvatarSignature;
import com.branoro.glide.target.DeptTarget;
import com.branoro.glide.target.UserTarget;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;
import com.branoro.wrap.R;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.muc.api.MucSdk;

import java.io.File;

/**
 * Loads the app's pictures: user and group avatars through the "mc://" uris (McGlideModule's
 * loaders), module icons, robot icons and plain urls, with the default pictures as placeholder.
 */
public final class GlideUtil {
    private GlideUtil() {
    }

    private static boolean alive(View view) {
        Context c = view == null ? null : view.getContext();
        return c != null && !(c instanceof android.app.Activity && ((android.app.Activity) c).isDestroyed());
    }

    /** Round crop for profile pictures. */
    public static Transformation<Bitmap> createProfileTransform(Context context) {
        return new CircleCrop();
    }

    public static Drawable getImagePlaceholderDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.wrap_default_image_load_failed);
    }

    public static Drawable getImageErrorDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.wrap_default_image_error);
    }

    private static RequestBuilder<Drawable> avatar(ImageView view, Uri uri, String cacheKey, boolean circle) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.wrap_default_profile_icon)
                .error(R.drawable.wrap_default_profile_icon);
        if (cacheKey != null) options = options.signature(new AvatarSignature(view.getContext(), cacheKey));
        if (circle) options = options.transform(createProfileTransform(view.getContext()));
        return Glide.with(view).load(uri).apply(options);
    }

    public static void createContactHead(ImageView view, String uid, String appkey) {
        createContactHead(view, uid, appkey, true, null);
    }

    public static void createContactHead(ImageView view, String uid, boolean circle, RequestListener<Drawable> listener) {
        createContactHead(view, uid, MucSdk.appKey(), circle, listener);
    }

    public static void createContactHead(ImageView view, String uid, String appkey, boolean circle) {
        createContactHead(view, uid, appkey, circle, null);
    }

    public static void createContactHead(ImageView view, String uid, String appkey, boolean circle, RequestListener<Drawable> listener) {
        if (!alive(view)) return;
        if (TextUtils.isEmpty(uid)) {
            view.setImageResource(R.drawable.wrap_default_profile_icon);
            return;
        }
        avatar(view, McUri.toUserUri(uid, appkey).build(), AvatarSignature.generateCacheKey(uid, appkey), circle)
                .listener(listener).into(view);
    }

    public static void createContactHead(ImageView view, IMMessage message) {
        if (!alive(view) || message == null) return;
        avatar(view, McUri.toUserUri(message).build(), AvatarSignature.generateCacheKey(message.getFId(), message.getfApp()), true).into(view);
    }

    public static void loadContactHead(ImageView view, OrganizationUser user, RequestListener<Drawable> listener) {
        if (!alive(view)) return;
        if (user == null) {
            view.setImageResource(R.drawable.wrap_default_profile_icon);
            return;
        }
        avatar(view, McUri.toUserUri(user).build(), AvatarSignature.generateCacheKey(user.getUid(), user.getAppkey()), true)
                .listener(listener).into(view);
    }

    /** Loads the directory user (by employee id, or uid and appkey) into target, e.g. to show the name. */
    public static void loadContactInfo(UserTarget<? extends View> target, String empId, String uid, String appkey) {
        Glide.with(target.getView()).as(OrganizationUser.class).load(McUri.toGetUserUri(empId, uid, appkey)).into(target);
    }

    public static void loadDeptInfo(DeptTarget<? extends View> target, String deptId) {
        Glide.with(target.getView()).as(OrganizationDepart.class).load(McUri.toDeptUri(deptId)).into(target);
    }

    /** A group avatar: a TeamInfo (built from its members) or an icon url / team id. */
    public static void loadGroupHead(ImageView view, Object group) {
        loadGroupHead(view, group, true);
    }

    public static void loadGroupHead(ImageView view, Object group, boolean circle) {
        if (!alive(view)) return;
        RequestOptions options = new RequestOptions().placeholder(R.drawable.wrap_default_group_icon).error(R.drawable.wrap_default_group_icon);
        if (circle) options = options.transform(createProfileTransform(view.getContext()));
        if (group instanceof TeamInfo) {
            TeamInfo team = (TeamInfo) group;
            options = options.signature(new GroupAvatarSignature(view.getContext(), team.getTeam_id(), McUri.getTopAccountString(team), MucSdk.uid()));
            Glide.with(view).load(McUri.toGroupUri(team).build()).apply(options).into(view);
        } else if (group instanceof String && !TextUtils.isEmpty((String) group)) {
            String s = (String) group;
            Object model = s.startsWith("http") || s.startsWith("file") || s.startsWith("/") ? s : McUri.toGroupUri(s).build();
            Glide.with(view).load(model).apply(options).into(view);
        } else {
            Glide.with(view).load(R.drawable.wrap_default_group_icon).apply(options).into(view);
        }
    }

    public static void loadModuleIcon(ImageView view, String url) {
        loadModuleIcon(view, url, R.drawable.wrap_default_module_icon);
    }

    public static void loadModuleIcon(ImageView view, String url, int placeholder) {
        if (!alive(view)) return;
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    public static void loadHeadFromUrl(ImageView view, String url) {
        loadHeadFromUrl(view, url, true);
    }

    public static void loadHeadFromUrl(ImageView view, String url, boolean circle) {
        if (!alive(view)) return;
        RequestOptions options = new RequestOptions().placeholder(R.drawable.wrap_default_profile_icon).error(R.drawable.wrap_default_profile_icon);
        if (circle) options = options.transform(createProfileTransform(view.getContext()));
        Glide.with(view).load(url).apply(options).into(view);
    }

    public static void loadRobotImgUrl(ImageView view, String url) {
        loadRobotImgUrl(view, url, true);
    }

    public static void loadRobotImgUrl(ImageView view, String url, boolean circle) {
        loadHeadFromUrl(view, url, circle);
    }

    public static void loadFromResId(ImageView view, int resId) {
        if (!alive(view)) return;
        Glide.with(view).load(resId).into(view);
    }

    /** Forgets the cached avatar of a user: the next load fetches it again. */
    public static void clearRequest(Context context, String uid, String appkey) {
        updateHeaderCache(context, uid, appkey);
    }

    /** Forgets the cached avatar of a group. */
    public static void clearRequest(Context context, String teamId) {
        McUri.updateHeaderCache(context, teamId);
    }

    public static void updateHeaderCache(Context context, String uid, String appkey) {
        McUri.updateHeaderCache(context, AvatarSignature.generateCacheKey(uid, appkey));
    }

    /** The user's avatar as a file (blocking; call off the main thread). */
    public static File getContactHeadFile(Context context, String uid, String appkey) throws Exception {
        return Glide.with(context).asFile().load(McUri.toUserUri(uid, appkey).build())
                .apply(new RequestOptions().signature(new AvatarSignature(context, AvatarSignature.generateCacheKey(uid, appkey))))
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
    }

    public static void pause(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

}
