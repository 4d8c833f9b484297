/*
 * Image bubble of an assistant (mika) answer: the answer's "url", else the push's content.
 */
package com.branoro.serviceno.adapter.helper

import com.branoro.serviceno.info.ServicePushInfo

class MikaImageHolder : ImageHolder() {
    override fun getImgUrl(message: ServicePushInfo): String? {
        return message.serviceMikaInfo?.answerData?.optString("url")?.takeIf { it.isNotEmpty() }
                ?: super.getImgUrl(message)
    }
}
