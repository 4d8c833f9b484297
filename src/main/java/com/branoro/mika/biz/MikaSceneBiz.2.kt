package com.branoro.mika.biz

import android.text.TextUtils
import com.drarezo.log.MLog
import com.drarezo.muc.rx.Retry
import com.branoro.mika.rest.result.MikaScene
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.serviceno.info.ServicePushInfo
import com.branoro.serviceno.util.forEach
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

const val DELIMITER_PARAM = ','//配置项分隔符
const val DELIMITER_PARAM_KV = '='//键值参数分隔符
private val R_SPLIT_PARAM = Regex("(?<!\\\\),")//以","分割，带转义
private val R_SPLIT_PARAM_KEY_VALUE = Regex("(?<!\\\\)=")//以"="分割，带转义

var lastSid: String? = null
var lastScene: MikaScene? = null
var lastSlots: Map<String, Any>? = null

//获取场景参数
internal fun getSceneParam(push: ServicePushInfo): HashMap<String, String> {
    val param = HashMap<String, String>()
    try {
        val array = push.serviceMikaInfo!!.answerData?.optJSONArray("list") ?: return param
        array.forEach(JSONObject::class.java) {
            val key = it.optString("key")
            var value: String? = it.optString("value")
            if (it.optString("type") == "time") {
                value = it.optLong("value").toString()
            }
            if (value != null) param[key] = value
        }
    } catch (e: Exception) {
        MLog.e(e)
    }
    return param
}

internal var lastChat: () -> Unit = {}

internal fun handleFromH5(responseStr: String) {
    if (lastSid != null && lastScene != null && lastSlots != null) {
        MikaSceneBiz().handlerApiTemplate(lastSid!!, lastScene!!, lastSlots!!, responseStr)
    }
}

internal fun sceneBiz(sid: String, scene: String, slots: Map<String, Any>?): Observable<Boolean> {
    return ServiceBean.getInstance().mikaClient.sceneList()
        .subscribeOn(Schedulers.io())
        .compose(Retry())
        .flatMap { rs ->
            if (rs.isSuccess) {
                for (s in rs.data) {
                    if (scene == s.sceneCode) {
                        return@flatMap MikaSceneBiz().sceneRequest(sid, s, slots!!)
                    }
                }
            }
            MLog.e("获取场景失败,scene:$scene")
            return@flatMap Observable.just(false)
        }
}

internal fun getSubTitle(push: ServicePushInfo?): String {
    try {
        val str = push?.serviceMikaInfo?.answerData?.optString("text")
        if (!TextUtils.isEmpty(str))
            return str!!
    } catch (e: Exception) {
    }
    return ""
}
