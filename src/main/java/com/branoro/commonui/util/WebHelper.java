/*
 * Builds and launches intents for a shared in-app web container, and sorts URLs into H5 module
 * descriptors, plain web links or unknown. WebHelper.intent creates a Builder that writes each
 * option into the Intent as a keyed extra. One of the start methods then hands any custom extra to
 * the application object, sets the action to the package name plus ".common.webview" and launches
 * it. An H5 module is recognised by the mc_widget_identifier text. Its parameters are parsed from
 * the query string of an http URL, or from the whole string as JSON otherwise.
 */
package com.branoro.commonui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.model.H5WalletInfo;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebHelper {

    /**
     * Set to true by the start methods only when a custom extra was passed to createH5Extra for
     * this launch.
     */
    public static final String HAS_EXTRAS = "hasExtra";
    public static final String URL_EXTRA = "url";
    public static final String H5FILE_EXTRA = "h5File";
    public static final String TITLE_EXTRA = "title";
    public static final String FROM_EXTRA = "from";
    public static final String H5_WALLET_INFO_EXTRA = "h5WalletInfo";
    public static final String EXTRA_H5_CALLBACK_FUNCTION = "H5CallBackFunction";
    public static final String UPDATE_CHECK = "updateCheck";
    public static final String AGENT_EXTRA = "userAgent";
    public static final String AGENT_STRING_EXTRA = "userAgentString";
    public static final String DISABLE_TOOLBAR_ELEVATION = "disableToolbarElevation";
    public static final String SKIP_INSTALL_DIALOG_EXTRA = "skipInstallDialog";
    public static final String IDENTIFIER_EXTRA = "identifier";
    public static final String FORCE_HIDE_TITLE = "forceHideTitle";
    public static final String CONTENT_EXTRA = "content";
    public static final String IMAGE_URL_EXTRA = "imageUrl";
    public static final String DEF_TITLE_EXTRA = "defTitle";
    public static final String SHARE_RANGE_EXTRA = "shareRange";
    public static final String SID_EXTRA = "sid";
    public static final String IS_FROM_CHAIN_WORK_EXTRA = "isFromChainWork";
    public static final String SHARE_FLAG_EXTRA = "shareFlag";
    public static final String SHARE_PAGE_TITLE_EXTRA = "sharePageTitle";

    /**
     * Any URL containing this text is treated as an H5 module; it is also the JSON key read by
     * getIdentifierByUrl.
     */
    public static final String IDENTIFIER_KEY = "mc_widget_identifier";

    public static final String IDENTIFIER_SCHEDULE = "com.branoro.mip.schedule";
    public static final String IDENTIFIER_MAIL = "com.branoro.mideaemail";
    public static final String IDENTIFIER_TODO = "com.branoro.mip.todo";
    public static final String IDENTIFIER_TASK = "com.branoro.msd.taskManagerNew";


    public static Builder intent(Context context) {
        Intent intent = new Intent();
        return new Builder(context, intent);
    }

    /**
     * H5 is tested first, so an http URL carrying the identifier key is H5, not WEB. A null URL
     * yields UNKNOWN.
     */
    public static WebType getWebType(String url) {
        if (WebHelper.isH5Module(url)) {
            return WebType.H5;
        } else if (isWebUrl(url)) {
            return WebType.WEB;
        } else {
            return WebType.UNKNOWN;
        }
    }

    public static boolean isH5Module(String url) {
        return url != null && url.contains(IDENTIFIER_KEY);
    }

    public static boolean isWebUrl(String url) {
        return url != null && url.startsWith("http") && !url.contains(IDENTIFIER_KEY);
    }

    public static String getIdentifierByUrl(String url) {
        // Returns null when the URL is not an H5 module, could not be parsed, or has no identifier
        // key.
        JSONObject extraByUrl = getExtraByUrl(url);
        return extraByUrl != null ? extraByUrl.optString(IDENTIFIER_KEY, null) : null;
    }

    public static JSONObject getExtraByUrl(String url) {
        // For http URLs the query string is turned into a map and wrapped as JSON. Any other H5
        // string must itself be JSON object text. Parse errors are printed and give null.
        if (!WebHelper.isH5Module(url)) return null;
        JSONObject extra = null;
        try {
            if (url.startsWith("http")) {
                extra = new JSONObject(getQueryParam(url));
            } else {
                extra = new JSONObject(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra;
    }

    /**
     * Splits the query on & and then on =. For example "a=1" maps a to 1, a bare "flag" maps to an
     * empty string, and an empty segment from "&&" is skipped. Values are not URL-decoded, a later
     * duplicate key overwrites an earlier one, and "a=b=c" keeps only "b".
     */
    private static Map<String, String> getQueryParam(String url) {
        Map<String, String> params = new HashMap<>();
        String parmars = truncateUrlPage(url);
        if (TextUtils.isEmpty(parmars)) {
            return params;
        }
        String[] paramsSpl = parmars.split("[&]");
        // 解析每一组参数
        for (String param : paramsSpl) {
            String[] pairs = param.split("[=]");
            if (pairs.length > 1) {
                params.put(pairs[0], pairs[1]);
            } else {
                if (!"".equals(pairs[0])) {
                    params.put(pairs[0], "");
                }
            }
        }
        return params;
    }

    private static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        strURL = strURL.trim();
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1 && arrSplit.length > 1) {
            if (arrSplit[1] != null) {
                strAllParam = arrSplit[1];
            }
        }
        return strAllParam;
    }

    /**
     * Collects launch options directly in the wrapped Intent. Only the identifier and the custom
     * extra are also held in fields, because they go to the application at start time rather than
     * only through the Intent.
     */
    public static class Builder {
        private final Intent intent;
        private final Context context;
        /**
         * Read by the start methods when calling createH5Extra. extra being non-null is what makes
         * them set HAS_EXTRAS.
         */
        private String identify;
        private Object extra;

        public Builder(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        public Builder from(From from) {
            this.intent.putExtra(FROM_EXTRA, from);
            return this;
        }


        public Builder h5File(String h5File) {
            this.intent.putExtra(H5FILE_EXTRA, h5File);
            return this;
        }

        public Builder identifier(String identify) {
            this.identify = identify;
            this.intent.putExtra(IDENTIFIER_EXTRA, identify);
            return this;
        }
        /**
         * Same as identifier(String), but it also stores a custom extra. That marks the launch as
         * having extras once it is started.
         */
        public Builder identifier(String identify, Object extra) {
            this.identify = identify;
            this.intent.putExtra(IDENTIFIER_EXTRA, identify);
            this.extra = extra;
            return this;
        }

        public Builder updateCheck(boolean check) {
            this.intent.putExtra(UPDATE_CHECK, check);
            return this;
        }

        public Builder flags(int flags) {
            // Replaces any flags already set rather than adding to them.
            this.intent.setFlags(flags);
            return this;
        }

        public Builder url(String url) {
            this.intent.putExtra(URL_EXTRA, url);
            return this;
        }

        public Builder title(String title) {
            this.intent.putExtra(TITLE_EXTRA, title);
            return this;
        }

        public Builder content(String content) {
            this.intent.putExtra(CONTENT_EXTRA, content);
            return this;
        }
        public Builder imageUrl(String imageUrl) {
            this.intent.putExtra(IMAGE_URL_EXTRA, imageUrl);
            return this;
        }
        public Builder defTitle(String defTitle) {
            this.intent.putExtra(DEF_TITLE_EXTRA, defTitle);
            return this;
        }

        public Builder shareRange(int shareRange){
            this.intent.putExtra(SHARE_RANGE_EXTRA,shareRange);
            return this;
        }

        public Builder sid(String sid) {
            this.intent.putExtra(SID_EXTRA, sid);
            return this;
        }
        public Builder isFromChainWork(boolean isFromChainWork) {
            this.intent.putExtra(IS_FROM_CHAIN_WORK_EXTRA, isFromChainWork);
            return this;
        }
        public Builder shareFlag(boolean shareFlag) {
            this.intent.putExtra(SHARE_FLAG_EXTRA, shareFlag);
            return this;
        }

        public Builder sharePageTitle(String sharePageTitle) {
            this.intent.putExtra(SHARE_PAGE_TITLE_EXTRA, sharePageTitle);
            return this;
        }

        public Builder h5WalletInfo(H5WalletInfo info) {
            this.intent.putExtra(H5_WALLET_INFO_EXTRA, info);
            return this;
        }

        public Builder h5WalletInfo(JSONObject info) {
            // Wraps the JSON in H5WalletInfo, so this key carries the same type whichever overload
            // is used.
            this.intent.putExtra(H5_WALLET_INFO_EXTRA, new H5WalletInfo(info));
            return this;
        }

        public Builder userAgent(UserAgentType agentType) {
            this.intent.putExtra(AGENT_EXTRA, agentType);
            return this;
        }

        public Builder forceHideTitle(boolean force) {
            this.intent.putExtra(FORCE_HIDE_TITLE, force);
            return this;
        }

        public Builder disableToolbarElevation() {
            this.intent.putExtra(DISABLE_TOOLBAR_ELEVATION, true);
            return this;
        }


        public Builder skipInstallDialog(boolean skip) {
            this.intent.putExtra(SKIP_INSTALL_DIALOG_EXTRA, skip);
            return this;
        }

        /**
         * @param extra 自定义扩展数据，启动时交给应用生成 H5 扩展
         * @return Builder
         */
        @Deprecated
        public Builder extra(Object extra) {
            // If no identifier was set, createH5Extra receives a null identify at start.
            this.extra = extra;
            return this;
        }


        /**
         *
         * @param userAgentString 自定义User-Agent信息
         * @return  Builder
         */
        public Builder userAgentString(String userAgentString) {
            this.intent.putExtra(AGENT_STRING_EXTRA, userAgentString);
            return this;
        }

        public void start() {
            // The extra is registered with the application before the Intent is launched.
            if (extra != null) {
                CommonApplication.getApp().createH5Extra(identify, extra);
                intent.putExtra(HAS_EXTRAS, true);
            }
            // The task id extra is added only when the context is an Activity; the other start
            // methods never add it.
            if (context instanceof Activity) {
                intent.putExtra("appTaskId", ((Activity) context).getTaskId());
            }
            intent.setAction(context.getPackageName() + ".common.webview");
            context.startActivity(intent.putExtras(intent.getExtras()));
        }

        /**
         * Launches from the given activity but takes the package name from the Builder's context,
         * and adds no task id.
         */
        public void startDirectly(Activity activity) {
            if (extra != null) {
                CommonApplication.getApp().createH5Extra(identify, extra);
                intent.putExtra(HAS_EXTRAS, true);
            }
            intent.setAction(context.getPackageName() + ".common.webview");
            activity.startActivity(intent);
        }

        /**
         * Does the same extra registration and action setup as startDirectly, but returns the
         * Intent instead of launching it. Each call registers the extra again.
         */
        public Intent startDirectlyIntent() {
            if (extra != null) {
                CommonApplication.getApp().createH5Extra(identify, extra);
                intent.putExtra(HAS_EXTRAS, true);
            }
            intent.setAction(context.getPackageName() + ".common.webview");
            return intent;
        }

        public void startDirectlyForResult(Activity activity, int requestCode) {
            // The extra is registered inside startDirectlyIntent, before the activity is started
            // for a result.
            activity.startActivityForResult(startDirectlyIntent(), requestCode);
        }

        /**
         * Returns the Intent as built so far, without the action or the extra registration that
         * the start methods add.
         */
        public Intent get() {
            return intent;
        }
    }
}
