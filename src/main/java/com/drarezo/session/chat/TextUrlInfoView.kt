/*
 * Shows a link preview card for a message, built from a JSON string stored in the message's local
 * extras. The card has an icon, a title and a description, and opens the url through WebHelper on
 * click. bind hides the card when the string is empty, is not a JSON object or has no url. It
 * tints the background by message direction in every case.
 */
package com.drarezo.session.chat

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.utils.GsonHelper
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.PSessionChatShareContentBinding
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil

/**
 * @desc: 富文本链接卡片布局
 */
class TextUrlInfoView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayoutCompat(context, attributeSet, defStyle) {
    private var binding: PSessionChatShareContentBinding

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding = PSessionChatShareContentBinding.inflate(LayoutInflater.from(context), this)

        setBackgroundResource(R.drawable.p_session_shape_txt_url_info)
        (binding.icon.parent as RelativeLayout?)?.apply {
            val horizontalPadding:Int = resources.getDimensionPixelSize(R.dimen.mc_px_7)
            val verticalPadding:Int = resources.getDimensionPixelSize(R.dimen.mc_px_9)
            setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding)
        }
    }

    fun bind(message: IMMessage) {
        // The key is the subtype's enum name; the value is read as a JSON object with url, icon,
        // title and content fields.
        val content = message.getLocalExtValue(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_TEXT_URL_INFO.name)
        if (content.isNullOrEmpty()) {
            visibility = GONE
        } else {
            val jsonElement = try { JsonParser().parse(content) } catch (e: JsonParseException) { null }
            if(jsonElement != null && jsonElement.isJsonObject){
                val url = GsonHelper.getString(jsonElement.asJsonObject, "url")
                if(url.isNullOrEmpty()){
                    // Clears any listener left by an earlier bind that had a url.
                    setOnClickListener(null)
                    visibility = GONE
                }else{
                    visibility = VISIBLE
                    // The placeholder shows while the icon loads, and the icon is drawn with the
                    // profile transform.
                    GlideApp.with(binding.icon)
                            .load(GsonHelper.getString(jsonElement.asJsonObject, "icon"))
                            .transform(GlideUtil.createProfileTransform(binding.icon.context))
                            .placeholder(R.drawable.mc_ic_link)
                            .into(binding.icon)
                    binding.title.text = GsonHelper.getString(jsonElement.asJsonObject, "title")
                    binding.description.text = GsonHelper.getString(jsonElement.asJsonObject, "content")
                    setOnClickListener {
                        WebHelper.intent(context)
                                .url(url)
                                .from(From.WEB)
                                .start()
                    }
                }
            }else{
                visibility = GONE
            }

        }
        // Runs even when the card is hidden; sent messages use the bg2 color and received ones the
        // other.
        DrawableCompat.setTint(
                background,
                if (message.isSender) ContextCompat.getColor(context, R.color.p_session_txt_url_info_bg2)
                else ContextCompat.getColor(context, R.color.p_session_txt_url_info_bg)
        )
    }
}
