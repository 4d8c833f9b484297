/*
 * Card message element built on rich text, holding title and text in default, English and Japanese
 * variants plus styling and content fields. The locale getters choose a variant by the app
 * language. The companion returns the localized title of the first "action" element in a card.
 */
package com.drarezo.im.biz.model

import android.content.Context
import com.drarezo.im.api.model.ElementRichText
import com.drarezo.util.LocaleHelper
import java.util.Locale

class ElementMsgCard : ElementRichText() {


    /**
     * Private setters leave these fields read-only to code outside the class.
     */
    var title: String? = null
        private set
    var titleEn: String? = null
        private set
    var titleJp: String? = null
        private set
    var textEn: String? = null
        private set
    var textJp: String? = null
        private set

    var fColor: String? = null
        private set
    var src: String? = null
        private set
    var color: String? = null
        private set
    var marginTop: Int? = null
        private set
    var marginBottom: Int? = null
        private set
    var backgroundColor: String? = null
        private set

    //卡片内容
    var url: String? = null
    var icon: String? = null
        private set
    var iconWidth: Int? = null
    var iconHeight: Int? = null
    var extra: String? = null

    fun getLocaleTitle(context: Context): String? {
        // Only the language code is compared, so any language equal to Locale.US.language, "en",
        // picks titleEn. A missing Japanese or English title yields null rather than falling back
        // to title.
        return when (LocaleHelper.getLanguage(context)) {
            Locale.JAPAN.language -> {
                titleJp
            }
            Locale.US.language -> {
                titleEn
            }
            else -> {
                title
            }
        }
    }

    fun getLocaleText(context: Context): String? {
        return when (LocaleHelper.getLanguage(context)) {
            Locale.JAPAN.language -> {
                textJp
            }
            Locale.US.language -> {
                textEn
            }
            else -> {
                // text is inherited from ElementRichText and is the default for every language
                // other than Japanese and English.
                text
            }
        }
    }

    companion object {

        const val TYPE_ACTION = "action"
        const val TYPE_DIVIDER = "divider"
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
        const val TYPE_BUTTON = "button"


        @JvmStatic
        fun getLocaleTitle(context: Context, elements: List<ElementMsgCard>?) = elements?.firstOrNull { it.type == TYPE_ACTION }?.getLocaleTitle(context)
    }
}
