/*
 * Turns server error codes and exceptions into display text by looking codes up in the HTTP
 * message properties, logging the current locale first.
 */
package com.branoro.bean;

import android.content.Context;
import android.text.TextUtils;

import com.drarezo.http.error.HttpMessage;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.util.PropertiesUtil;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.log.MLog;
import com.drarezo.util.LocaleHelper;

/**
 * 错误对应的语言包
 *
 */
public class ErrorTipBean {

	private ErrorTipBean(){}

	/**
	 * 根据错误码获取对应的文字说明
	 * 
	 * @param code
	 * @return
	 */
	public static String getErrMsg(Context context, StatusCode code){
		MLog.d("getErrorMsg:" + LocaleHelper.getLocale(context).toString());
		PropertiesUtil errorMsg = HttpMessage.getInstance(context).getHttpProperties();
		//错误码为12001时，取错误内容中括号内的值作为错误码
		if (TextUtils.equals(code.code, "12001")) {
			// For code 12001 the real code sits inside the message's parentheses: msg "failed
			// (40013)" sets code.code to "40013", changing the caller's StatusCode before the
			// lookup.
			int start = code.msg.indexOf('(');
			int end = code.msg.indexOf(')');
			if (start > -1 && end > -1 ) {
				code.code = code.msg.substring(start+1, end);
			}
		}
		return errorMsg.getString(code.code, code.msg);
	}
	
	/**
	 * 根据错误码获取对应的文字说明
	 * 
	 * @param code
	 * @param msg
	 * @return
	 */
	public static String getErrorMsg(Context context, String code, String msg) {
		MLog.d("getErrorMsg:" + LocaleHelper.getLocale(context).toString());
		PropertiesUtil errorMsg = HttpMessage.getInstance(context).getHttpProperties();
		StringBuilder result = new StringBuilder();
		// The result always starts with the bracketed code; an empty msg is replaced by "Unknown
		// error" before the lookup, e.g. code "500" gives "[500]" followed by the looked-up text.
		result.append("[").append(code).append("]")
				.append(errorMsg.getString(code, TextUtils.isEmpty(msg) ? "Unknown error" : msg));
		return result.toString();
	}

	public static String getErrorMsg(Context context, Throwable t){
		// Only McHttpException supplies a code for the lookup; null and other throwables get a
		// fixed unknown-error text, the latter with their message appended.
		if(t == null){
			return "未知错误";
		}
		if(t instanceof McHttpException){
			String code = "" + ((McHttpException) t).getErrorCode();
			return getErrorMsg(context, code, t.getMessage());
		}
		return "未知错误:" + t.getMessage();
	}

}
