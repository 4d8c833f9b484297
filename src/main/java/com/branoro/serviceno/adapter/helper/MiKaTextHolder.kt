/*
 * Text bubble of an assistant (mika) answer: the answer's "text", else the push's own text.
 */
package com.branoro.serviceno.adapter.helper

import com.branoro.serviceno.info.ServicePushInfo

class MiKaTextHolder : TextHolder() {
    override fun getContent(message: ServicePushInfo): String {
        return message.serviceMikaInfo?.answerData?.optString("text")?.takeIf { it.isNotEmpty() }
                ?: super.getContent(message)
    }
}
