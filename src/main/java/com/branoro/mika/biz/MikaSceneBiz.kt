/*
 * Runs an assistant scene either by posting a form to a remote API or by opening a web page, and
 * reports success as an Observable of Boolean. Both paths first fill brace placeholders in the
 * scene's URL and parameters, context values first and then one per slot. An API success also
 * fills the message template from slots and response data, stores it through ServiceBean and posts
 * a ServiceRecPushEvent on EventBus.
 */
package com.branoro.mika.biz

import android.text.TextUtils
import com.drarezo.base.BaseApplication
import com.drarezo.http.core.OkHttpClientFactory
import com.drarezo.log.MLog
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.interceptor.MucRestInterceptor
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.map.sdk.bean.PluginBean
import com.branoro.mika.rest.result.MikaScene
import com.branoro.serviceno.SnContext
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.serviceno.event.ServiceRecPushEvent
import io.reactivex.Observable
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Locale
import com.drarezo.muc.rx.Retry
import com.branoro.serviceno.info.ServicePushInfo
import com.branoro.serviceno.util.forEach
import io.reactivex.schedulers.Schedulers

class MikaSceneBiz {


    /**
     * invokeWay 1 takes the API path, 2 the web page path, and any other value emits false without
     * doing any work; both paths use fromCallable, so the work runs only on subscription, on the
     * subscriber's scheduler.
     */
    fun sceneRequest(sid: String, scene: MikaScene, slots: Map<String, Any>): Observable<Boolean> {
        if (scene.invokeWay == 1) {
            return handleApi(sid, scene, slots)
        } else if (scene.invokeWay == 2) {
            return handleJump(sid, scene, slots)
        }
        return Observable.just(false)
    }

    private fun handleJump(sid: String, scene: MikaScene, slots: Map<String, Any>): Observable<Boolean> {
        return Observable.fromCallable {
            val invokeUrl = placeHolder(scene.invokeUrl,slots)
            val invokeParams = placeHolder(scene.invokeParams,slots)
            val paramMap = getParamMap(invokeParams)
            // Parameters that parse into pairs are handed to PluginBean before the page opens; an
            // empty map skips this.
            if (!paramMap.isEmpty()) {
                PluginBean.getInstance(BaseApplication.getInstance()).createExtra(paramMap)
            }
            try {
                WebHelper.intent(BaseApplication.getInstance())
                    .url(invokeUrl)
                    .from(From.WEB)
                    .start()
                // Only reached when start() did not throw, so these keep the last scene that
                // opened.
                lastSid=sid
                lastScene=scene
                lastSlots=slots
                true
            } catch (e: Exception) {
                // 记录未替换的地址，避免把访问令牌写入日志
                MLog.e("调用H5页面,scene:" + scene.toString() + " , url:" + scene.invokeUrl)
                false
            }
        }
    }

    /**
     * Built on the first API call by getOkHttpClient and reused by later calls of this instance.
     */
    private var okHttpClient: OkHttpClient? = null
    private fun handleApi(sid: String, scene: MikaScene, slots: Map<String, Any>): Observable<Boolean> {
        return Observable.fromCallable {
            val invokeUrl = placeHolder(scene.invokeUrl,slots)
            val invokeParams = placeHolder(scene.invokeParams,slots)
            val builder = FormBody.Builder()
            for ((key, value) in getParamMap(invokeParams)) {
                builder.add(key, value)
            }
            val body = builder.build()
            val post: Request = Request.Builder()
                    .post(body)
                    .url(invokeUrl!!)
                    .build()
            try {
                getOkHttpClient().newCall(post).execute().use { response ->
                // Only a 2xx status counts; any other status, a network exception or a failure
                // inside handlerApiTemplate falls through to the log and emits false.
                if (response.isSuccessful){
                    val responseBody = response.body()!!.string()
                    handlerApiTemplate(sid,scene,slots,responseBody)
                    return@fromCallable true
                }
                }
            } catch (e: Exception) {
                MLog.e(e)
            }
            // 记录未替换的地址，避免把访问令牌写入日志
            MLog.e("调用接口失败,scene:" + scene.toString() + " , url:" + scene.invokeUrl)
            return@fromCallable false
        }
    }

    /**
     * Fills context and slot placeholders, then response fields, and saves the text for the sid;
     * the string saveText returns becomes the payload of the posted event.
     */
    fun handlerApiTemplate(sid: String, scene: MikaScene, slots: Map<String, Any>, responseStr: String){
        var msgTemplate = placeHolder(scene.msgTemplate,slots)
        msgTemplate= placeHolderResponse(msgTemplate,responseStr)
        val strJsonObject = ServiceBean.getInstance().saveText(sid, false, msgTemplate)
        val event = ServiceRecPushEvent(sid, strJsonObject)
        EventBus.getDefault().post(event)
    }

    private fun getOkHttpClient(): OkHttpClient {
        if (null==okHttpClient){
            val builder=OkHttpClientFactory.getBuilder()
            builder.addInterceptor(MucRestInterceptor())
            okHttpClient=builder.build()
        }
        return okHttpClient!!
    }

    private fun getParamMap(params:String?): MutableMap<String,String> {
        val map = mutableMapOf<String, String>()
        if (params != null) {
            // Splits into pairs with R_SPLIT_PARAM, then each pair with R_SPLIT_PARAM_KEY_VALUE; a
            // pair that does not give exactly two pieces is dropped, and null input gives an empty
            // map.
            val arr = R_SPLIT_PARAM.split(params, 0)
            for (pair in arr) {
                val keyValue = R_SPLIT_PARAM_KEY_VALUE.split(pair, 0)
                if (keyValue.size == 2) {
                    // A backslash followed by either separator character is turned back into
                    // that character in key and value; a repeated key overwrites the earlier one.
                    map[keyValue[0]
                        .replace("\\" + DELIMITER_PARAM, DELIMITER_PARAM.toString())
                        .replace("\\" + DELIMITER_PARAM_KV, DELIMITER_PARAM_KV.toString())] =
                        keyValue[1]
                            .replace("\\" + DELIMITER_PARAM, DELIMITER_PARAM.toString())
                            .replace("\\" + DELIMITER_PARAM_KV, DELIMITER_PARAM_KV.toString())
                }
            }
        }
        return map
    }

    private fun placeHolderResponse(template: String?, responseStr: String): String? {
        var result: String? = template
        try {
            if (!TextUtils.isEmpty(responseStr)) {
                val jsonObject = JSONObject(responseStr)
                // optInt gives 0 when code is missing, so only an explicit nonzero code lands
                // here, and then msg replaces the whole template; code 5 with msg "busy" returns
                // "busy".
                if (jsonObject.optInt("code") != 0) {
                    return jsonObject.optString("msg")
                } else {
                    val dataObj : JSONObject = jsonObject.optJSONObject("data")
                    // Each data key fills {R_KEY} with the key upper-cased; with data {"count":3},
                    // "Total {R_COUNT}" becomes "Total 3".
                    val iterator: Iterator<*> = dataObj.keys()
                    while (iterator.hasNext()) {
                        val key: String = iterator.next() as String
                        result = result?.let { placeHolder(it, "R_${key.uppercase(Locale.getDefault())}", dataObj.optString(key)) }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            MLog.e(e)
        }
        return result
    }


    /**
     * Context placeholders are filled in the order access token, app key, uid, employee id, user
     * name; a null input stays null through every step.
     */
    private fun placeHolder(template:String?,slots:Map<String,Any>):String?{
        val context = BaseApplication.getInstance() as SnContext
        var result:String?= context
                .run {
                    if (template != null) {
                        placeHolder(template,"C_ACCESS_TOKEN",MucSdk.accessToken())

                    }else{
                        null
                    }
                }
                .run {
                    if (this!=null) placeHolder(this,"C_APPKEY",context.baseAppKey )
                    else null
                }
                .run {
                    if (this!=null)placeHolder(this,"C_UID",context.lastUid )
                    else null
                }
                .run {
                    if (this!=null)placeHolder(this,"C_EMPID",MucSdk.empId() )
                    else null
                }
                .run {
                    if (this!=null)placeHolder(this,"C_USERNAME", MucSdk.curUserInfo().name )
                    else null
                }
        // Each slot key is upper-cased with the default locale and prefixed with M_, so slot
        // "name" with value 7 turns "{M_NAME}" into "7".
        for ((key,value) in slots){
            result = result?.let{placeHolder(it,"M_${key.uppercase(Locale.getDefault())}",value.toString())}
        }
        return result
    }

    /**
     * Replaces every literal "{key}" occurrence; placeholders with no matching value stay as
     * written.
     */
    private fun placeHolder(text:String,key:String,value:String):String{
        return text.replace("{$key}",value)
    }

}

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
        val text = push?.serviceMikaInfo?.answerData?.optString("text")
        if (!TextUtils.isEmpty(text))
            return text!!
    } catch (e: Exception) {
    }
    return ""
}
