/*
 * Checks server responses and shows a toast on failure. checkResult treats code 1 as success. For
 * any other code it looks up the message in LMBean's code table and falls back to a generic
 * server-error string when none is found. A null response shows that generic string directly.
 */
package com.branoro.luckymoney.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.drarezo.util.LocaleHelper;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.model.LMBase;

import java.util.Locale;

public class LMRestHandlerBean {

    private static String TAG = "LMRestHandlerBean";
    static LMRestHandlerBean instance;
    Context mContext;
    private LMBean lmBean;

    private LMRestHandlerBean(Context mContext) {
        // The application context is kept because it is used for toasts and string lookups after
        // the caller may be gone.
        this.mContext = mContext.getApplicationContext();
        lmBean = LMBean.getInstance(this.mContext);
    }

    public static LMRestHandlerBean getInstance(Context context) {
        if (instance == null) {
            instance = new LMRestHandlerBean(context);
        }
        return instance;
    }

    /**
     * Returns null for a code that is not in the table, because HashMap.get yields null;
     * checkResult treats null and empty the same.
     */
    public String getStatusMsg(int code) {
        String msg = "";
        try {

            msg = lmBean.getStatusCodeMap().get(code);

    } catch (Exception e) {

        Log.e(TAG, e.getLocalizedMessage());
    }

        return msg;
}

    public boolean checkResult(LMBase info) {
        return checkResult(info, true);
    }

    /**
     * showToast=false suppresses both toasts but does not change the result: true only for code 1,
     * false for any other code or a null info.
     */
    public boolean checkResult(LMBase info, boolean showToast) {
        if (info != null) {
            if (info.getCode() == 1) {
                Log.e(TAG, "RestErrorHandlerBean checkResult Success");
                return true;
            } else {
                if (showToast) {
                    String msgResult;
                    Locale locale = LocaleHelper.getLocale(this.mContext);
                    if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                        msgResult = this.getStatusMsg(info.getCode());
                    } else {
                        msgResult = this.getStatusMsg(info.getCode());
                    }
                    // For example, a code such as 99 is not in the table, so the generic
                    // server-error string is shown.
                    if (TextUtils.isEmpty(msgResult)){
                        msgResult = this.mContext.getString(R.string.mc_exception_server);
                    }
                    Toast.makeText(this.mContext,
                            msgResult,
                            Toast.LENGTH_SHORT)
                            .show();
                }
                Log.e(TAG, "RestErrorHandlerBean checkResult Error");
            }
        } else {
            //无返回结果时提示服务异常
            if (showToast) {
                Toast.makeText(this.mContext,
                        this.mContext.getString(R.string.mc_exception_server),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return false;
    }





}
