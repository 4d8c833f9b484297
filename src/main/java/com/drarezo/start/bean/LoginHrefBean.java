/*
 * Fills three login-screen rows (start, centre and end) with clickable link entries, each with an
 * optional icon and a one-line label. getLoginHref first shows the list saved under the local
 * cache key. It then requests the list from the server, sorts it by seq, saves it back to the
 * cache and redraws. Both paths end in refreshLoginHref, which clears every row before adding
 * items, so the server result replaces the cached one. init must supply the three rows before
 * getLoginHref runs, because entries are placed by indexing the rows with their position. Server
 * requests carry a "lang" header added by LanguageInterceptor.
 */
package com.drarezo.start.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.base.McLifecycleProvider;
import com.drarezo.decorate.WebLinkHelperKt;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.ScreenUtils;
import com.drarezo.util.SizeUtils;
import com.branoro.bean.ConfigBean;
import com.branoro.glide.GlideApp;
import com.branoro.map.sdk.rest.MapRestClient;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;
import com.branoro.map.sdk.rest.result.LoginHref;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginHrefBean {
    /**
     * Indexed by LoginHref position: 0 is the centre row, 1 the start row and 2 the end row, which
     * is why init stores the start row at index 1.
     */
    private final LinearLayout[] loginHrefLayouts = new LinearLayout[3];
    //登录入口 每行最大宽度 左对齐 右对齐 避免遮挡
    private final int maxItemWidth;

    public LoginHrefBean(Context context) {
        // One third of the screen width minus 50dp. For example, a 1080px screen at density 3
        // gives (1080 - 150) / 3 = 310px, the widest a start or end label may grow.
        maxItemWidth = (ScreenUtils.getScreenWidth(context) - SizeUtils.dp2px(context, 50)) / 3;
    }

    /**
     * Only stores the rows; it returns this so the call can be chained with getLoginHref.
     */
    public LoginHrefBean init(LinearLayout loginHrefStartLL, LinearLayout loginHrefMidentLL, LinearLayout loginHrefEndLL) {
        loginHrefLayouts[1] = loginHrefStartLL;
        loginHrefLayouts[0] = loginHrefMidentLL;
        loginHrefLayouts[2] = loginHrefEndLL;
        return this;
    }

    private void loadLoginHrefCache(McLifecycleProvider provider) {
        // Reads the cached JSON off the main thread. An empty string is filtered out, so with no
        // cache nothing is emitted and the rows stay as they are; parse errors go to MLog.
        Single.just("sys_login_href_cache")
                .map(s -> ConfigBean.getInstance().get(s, ""))
                .filter(s -> !TextUtils.isEmpty(s))
                .map(s -> {
                    // The TypeToken keeps the generic List<LoginHref> type, so Gson builds
                    // LoginHref objects rather than generic maps.
                    Type type = new TypeToken<List<LoginHref>>() {
                    }.getType();
                    return (List<LoginHref>) new Gson().fromJson(s, type);
                })
                .subscribeOn(Schedulers.io())
                .compose(provider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LoginHref>>() {
                    @Override
                    public void accept(List<LoginHref> list) throws Exception {
                        refreshLoginHref(provider.getContext(), list);
                    }
                }, MLog::e);
    }

    public void getLoginHref(McLifecycleProvider provider) {
        //入口需优先显示 优先获取缓存信息
        loadLoginHrefCache(provider);

        // A fresh builder gets the map REST interceptor and the language header as network
        // interceptors for this request only.
        OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();
        builder.addNetworkInterceptor(new MapRestInterceptor())
                .addNetworkInterceptor(new LanguageInterceptor(provider.getContext()));

        new HttpClientFactory.Builder()
                .okHttpClientBuilder(builder)
                .url(MamSdk.mamApi())
                .build(MapRestClient.class)
                .getLoginHref(MucSdk.appKey())
                .filter(result -> result.isSuccess())
                .map(listResult -> {
                    // Sorts in place, ascending by seq, so entries with lower seq are added to
                    // their row first. Sorting happens before caching, so the cache also holds the
                    // ordered list.
                    Collections.sort(listResult.getData(), (href, href2) -> href.getSeq() - href2.getSeq());
                    return listResult.getData();
                })
                .map(list -> {
                    // Saved on the io thread before the UI update. A result that is not successful
                    // was already filtered out, so it never overwrites the cache.
                    ConfigBean.getInstance().config("sys_login_href_cache", new Gson().toJson(list));
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .compose(provider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<LoginHref>>(provider.getContext()) {
                    @Override
                    public void onSuccess(List<LoginHref> list) {
                        refreshLoginHref(provider.getContext(), list);
                    }

                    // Left empty: on failure, any cached entries already drawn stay on screen.
                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    /**
     * Clears all rows, adds every entry, then pads the sides. A null list leaves all three rows
     * empty.
     */
    private void refreshLoginHref(Context context, List<LoginHref> list) {
        //先清空
        for (int i = 0; i < loginHrefLayouts.length; i++) {
            loginHrefLayouts[i].removeAllViews();
        }
        if (list != null) {
            for (LoginHref loginHref : list) {
                addLoginHref(context, loginHref);
            }
            // Child counts are read only after every entry has been added, so they reflect the
            // final rows.
            int leftLength = loginHrefLayouts[1].getChildCount();
            int centerLength = loginHrefLayouts[0].getChildCount();
            int rightLength = loginHrefLayouts[2].getChildCount();
            //中间有入口且左右只有一边有入口时 用占位补齐另一边 保持中间居中
            if (centerLength > 0 && ((leftLength > 0 && rightLength <= 0)
                    || (leftLength <= 0 && rightLength > 0))) {

                // Padding applies only when the centre row has entries and exactly one side does.
                // For example, counts of left 2, centre 1 and right 0 add an empty view to the
                // right row, sized like the left row's first child, so both sides match and the
                // centre stays centred.
                if (leftLength > 0 && rightLength <= 0) {
                    //补充右边
                    View item = loginHrefLayouts[1].getChildAt(0);
                    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    item.measure(spec, spec);
                    View rightOccupyView = new View(context);
                    loginHrefLayouts[2].addView(rightOccupyView, new LinearLayout.LayoutParams(item.getMeasuredWidth(), item.getMeasuredHeight()));
                } else if (leftLength <= 0 && rightLength > 0) {
                    //补充左边
                    View item = loginHrefLayouts[2].getChildAt(0);
                    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    item.measure(spec, spec);
                    View leftOccupyView = new View(context);
                    loginHrefLayouts[1].addView(leftOccupyView, new LinearLayout.LayoutParams(item.getMeasuredWidth(), item.getMeasuredHeight()));
                }
            }
        }
    }

    private void addLoginHref(Context context, final LoginHref loginHref) {
        // Inflated with no parent, so layout params are set explicitly below.
        View item = View.inflate(context, R.layout.p_start_login_href_item, null);
        ImageView icon = item.findViewById(R.id.icon);
        TextView hrefName = item.findViewById(R.id.tv_href_name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Position chooses both the gravity here and the row index at the end. Any value other
        // than 0, 1 or 2 returns early, so that entry is dropped instead of indexing outside the
        // array. Only the side rows cap their label width with maxItemWidth.
        switch (loginHref.getPosition()) {
            case 0:
                params.gravity = Gravity.CENTER_HORIZONTAL;
                hrefName.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 1:
                params.gravity = Gravity.START;
                hrefName.setGravity(Gravity.START);
                hrefName.setMaxWidth(maxItemWidth);
                break;
            case 2:
                params.gravity = Gravity.END;
                hrefName.setGravity(Gravity.END);
                hrefName.setMaxWidth(maxItemWidth);
                break;
            default:
                return;
        }
        item.setLayoutParams(params);
        hrefName.setText(loginHref.getHrefName());
        hrefName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hrefName.setMaxLines(1);
        hrefName.setEllipsize(TextUtils.TruncateAt.END);
        // With no icon URL the icon is GONE, so the label stands alone; otherwise Glide loads the
        // URL into it.
        if (!TextUtils.isEmpty(loginHref.getIcon())) {
            GlideApp.with(context).load(loginHref.getIcon()).into(icon);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        // The click handler is attached only while the label is visible.
        if (hrefName.getVisibility() == View.VISIBLE) {
            item.setOnClickListener(v -> {
                toHref(context, loginHref);
            });
        }
        loginHrefLayouts[loginHref.getPosition()].addView(item);
    }

    /**
     * A non-empty url takes precedence; otherwise hrefContent goes to the same web helper. The
     * entry name is passed along in both cases.
     */
    private void toHref(Context context, LoginHref loginHref) {
        if (!TextUtils.isEmpty(loginHref.getUrl())) {
            //打开链接类型
            WebLinkHelperKt.toWeb(loginHref.getUrl(), context, loginHref.getHrefName());
        } else {
            WebLinkHelperKt.toWeb(loginHref.getHrefContent(), context, loginHref.getHrefName());
        }
    }

    /**
     * Adds a "lang" header to each request, derived from the app's current language.
     */
    private static class LanguageInterceptor implements Interceptor {
        private final Context mContext;

        public LanguageInterceptor(Context context) {
            // Holds the application context, so the interceptor does not keep an activity alive
            // for as long as the client lives.
            this.mContext = context.getApplicationContext();
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String language = LocaleHelper.getLanguage(mContext);
            String value;
            // Matches on the end of the language string: "ja" gives "ja_JP" and "zh" gives
            // "zh_CN". Anything else falls back to "en_US".
            if (language.endsWith("ja")) {
                //日语
                value = "ja_JP";
            } else if (language.endsWith("zh")) {
                //中文
                value = "zh_CN";
            } else {
                //英语
                value = "en_US";
            }
            // Requests are immutable, so a copy with the header is built and passed on to
            // chain.proceed.
            Request.Builder newBuilder = request.newBuilder();
            Request newRequest = newBuilder
                    .addHeader("lang", value)
                    .build();
            return chain.proceed(newRequest);
        }
    }
}
