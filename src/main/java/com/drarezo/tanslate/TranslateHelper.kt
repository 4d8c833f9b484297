/*
 * Decides whether a chat message should be offered for translation and calls a translation service
 * for it. suit filters by feature flag, message type, text shape and whether the text has
 * characters outside the current locale's expected range. translate and getSupportLan share one
 * REST client that is built on first use. setRegexKeywordColor is a separate helper that colors
 * regex matches in text.
 */
package com.drarezo.tanslate

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.gson.GsonBuilder
import com.drarezo.http.core.HttpClientFactory
import com.drarezo.http.core.OkHttpClientFactory
import com.drarezo.http.rx.McFunction
import com.drarezo.im.api.manager.isNonTrackMsg
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.muc.api.interceptor.MucRestInterceptor
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.start.bean.LanguageItemBean
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.LocaleHelper
import com.drarezo.util.RegexUtils
import com.branoro.bean.ConfigBean
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class TranslateHelper {
    companion object {
        /**
         * Created on the first getTransClient call and then kept for the life of the process.
         */
        private var client: TranslateRestClient? = null

        /**
         * Returns true only when every check passes; each failed check returns false immediately.
         */
        fun suit(context: Context, message: IMMessage): Boolean {
            if (!BuildConfigHelper.fTranslate()) return false
            if (message.isNonTrackMsg) return false
            if (message.messageSubType != MessageType.SubType.MESSAGE_CHAT_COMMON &&
                message.messageSubType != MessageType.SubType.MESSAGE_CHAT_RICHTEXT
            ) return false

            val body = ChatMessageHelper.getCommonText(context, message)
            // Text that is only digits, a URL or an email address is never translated.
            if (body == null || TextUtils.isEmpty(body) || TextUtils.isDigitsOnly(body) || RegexUtils.isURL(body) || RegexUtils.isEmail(body)) return false
            val local = LocaleHelper.getLocale(context).toString()
            // With locale zh_CN, "你好 123" has no outside character and is rejected, while "hello"
            // is accepted.
            if (!containOtherLocalChar(local, body)) return false

            return true
        }

        fun translate(context: Context, params: TranslateParams): Observable<TranslateResult> {
            // Overwrites whatever target the caller set: the configured sys_translate_language
            // wins, else the current locale's language, e.g. "zh" for zh_CN.
            params.targetLanguage = ConfigBean.getInstance().get("sys_translate_language", LocaleHelper.getLocale(context).language)
            // Each Result passes through McFunction before its data is emitted.
            return getTransClient().trans(params).concatMap(McFunction(context)).map { it.data }
        }

        fun getSupportLan(context: Context): Observable<List<LanguageItemBean>> {
            // Asks the service for the languages available as translation targets.
            return getTransClient().getSupportLan("target").concatMap(McFunction(context)).map { it.data }
        }

        private fun getTransClient(): TranslateRestClient {
            if (client == null) {
                // The translation host gets a 30-second read timeout, and Gson is made lenient for
                // its responses.
                val builder = OkHttpClientFactory.getBuilder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(MucRestInterceptor())

                client = HttpClientFactory.Builder()
                    .gson(GsonBuilder().setLenient().create())
                    .okHttpClientBuilder(builder)
                    .url(BuildConfigHelper.translateApi())
                    .build(TranslateRestClient::class.java)
            }
            return client!!
        }

        /**
         * Returns true at the first character that is not a digit, not a space and not in the
         * locale's range; locales other than zh_CN, en_US and ja_JP match no branch, so the result
         * is false and suit rejects the message.
         */
        private fun containOtherLocalChar(locale: String, content: String): Boolean {
            val charArray = content.toCharArray()
            for (cha in charArray) {
                if (locale == Locale.SIMPLIFIED_CHINESE.toString()) {          //去掉汉字
                    // Characters outside U+4E00..U+9FA5, other than digits and spaces, count as
                    // outside the locale.
                    if ((cha < '\u4E00' || cha > '\u9FA5') && (cha < '0' || cha > '9') && cha != ' ') {
                        return true
                    }
                }
                if (locale == Locale.US.toString()) {           //去掉字母
                    // For en_US only ASCII letters, digits and spaces are native: "Hi 2" gives
                    // false, while "Hi!" gives true because of '!'.
                    if ((cha < 'A' || cha > 'Z') && (cha < 'a'
                                || cha > 'z') && (cha < '0' || cha > '9') && cha != ' '
                    ) {
                        return true
                    }
                }
                if (locale == Locale.JAPAN.toString()) { //去掉日文
                    // Characters from U+0800 to U+9FA5 inclusive, plus digits and spaces, count as
                    // native here.
                    if ((cha < '\u0800' || cha > '\u9FA5') && (cha < '0' || cha > '9') && cha != ' ') {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Returns content unchanged when either argument is null or empty; otherwise it returns a
         * new SpannableString.
         */
        fun setRegexKeywordColor(context: Context, content: CharSequence?, regex: String?, @ColorRes color: Int): CharSequence? {
            if (TextUtils.isEmpty(regex) || TextUtils.isEmpty(content)) return content
            val spannableString = SpannableString(content)
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(spannableString)
            // Every match gets its own span; e.g. regex "ab" on "xabyab" colors ranges 1–3 and
            // 4–6.
            while (matcher.find()) {
                val startIndex = matcher.start()
                val endIndex = matcher.end()
                val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, color))
                // Exclusive-exclusive bounds keep text inserted at either end of a match
                // uncolored.
                spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannableString
        }
    }
}
