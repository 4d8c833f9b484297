/*
 * Process-wide holder for the red-packet REST setup. It reads the app key and wallet value from
 * LMSDK once, keeps a table that maps server result codes to display messages, and builds one REST
 * client lazily, sharing its network interceptor. Callers turn a request object into a sorted
 * parameter map with createTreeMap. That call also signs the parameters and gives the map and the
 * header info to the same interceptor, so createTreeMap must run before the matching request goes
 * out through getRestClient().
 */
package com.branoro.luckymoney.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.util.EncryptUtils;
import com.branoro.luckymoney.LMSDK;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.event.LmJumpEvent;
import com.branoro.luckymoney.model.LMHeaderInfo;
import com.branoro.luckymoney.rest.LMRxRestClient;
import com.branoro.luckymoney.rest.LMRxRestInterceptor;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class LMBean {

    /**
     * Result-code-to-message table, filled once in injectCode; getStatusCodeMap returns this same
     * map, so a change made by any caller is seen everywhere.
     */
    private  HashMap<Integer,String> curCode;
    private static LMBean instance;
    private LMRxRestClient lmRxRestClient;
    /**
     * One interceptor, created in the constructor, is attached to the REST client and also updated
     * by createTreeMap with each request's parameters and header info.
     */
    private LMRxRestInterceptor interceptor;
    private String base_appkey;
    private String base_mc_wallet;
    private Context context;

    private LMBean(Context context) {
        this.context = context;
        // LMSDK values are read only here, so this instance does not pick up later changes to the
        // app key or wallet.
        base_appkey = LMSDK.getAPPKEY();
        base_mc_wallet = LMSDK.getMcWallet();
        interceptor = new LMRxRestInterceptor();
        injectCode();
    }

    private void injectCode(){

        curCode = new HashMap<>();

        curCode.put(1,"成功");
        curCode.put(2,"失败");
        curCode.put(3,"异常");
        curCode.put(4,"参数错误");
        // Codes 10, 13 and 16 come from string resources, so their text depends on the context
        // held; the other codes use fixed text.
        curCode.put(10,context.getResources().getString(R.string.lm_slow_luckmoney_sended_over));
        curCode.put(11,"抢到了");
        curCode.put(12,"抢过了");
        curCode.put(13,context.getResources().getString(R.string.lm_slow_luckmoney_sended_over));
        curCode.put(14,"拆到了");
        curCode.put(15,"拆过了");
        curCode.put(16,context.getResources().getString(R.string.lm_donnot_win_prize));
        curCode.put(17,"手慢了，红包过期了");
        curCode.put(20,"金额数据不对，最多保留两位小数！");
        curCode.put(21,"数量不对！");
        curCode.put(22,"人数太多，钱不够分！");
        curCode.put(23,"钱太多了！");
        curCode.put(31,"支付失败");
        curCode.put(40001,"红包已经抢完，不能继续发此红包！");
    }


    public HashMap<Integer,String> getStatusCodeMap (){
            return this.curCode;
    }

    public static LMBean getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton does not hold on to an
            // activity.
            instance = new LMBean(context.getApplicationContext());
        }
        return instance;
    }


    public LMRxRestClient getRestClient() {

        // Built on first use with 30-second read and connect timeouts and the shared interceptor;
        // later calls reuse it, so a later value of LMSDK.getLmUrl() is not applied.
        if (this.lmRxRestClient == null) {
            OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();
            builder.readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(interceptor);
            this.lmRxRestClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder)
                    .url(LMSDK.getLmUrl())
                    .build(LMRxRestClient.class);
        }
        return this.lmRxRestClient;
    }


    /**
     * Joins the sorted params as key=value&, skipping null or empty values, then appends appKey
     * and a fresh UUID nonce. For example, {amount=1, note=} gives amount=1&appKey=K&nonce=N. The
     * upper-cased hash of that string becomes the sign, and cnonce is a hash of the current time
     * plus a random number.
     */
    private LMHeaderInfo createHeader(TreeMap<String,String> params) {

        LMHeaderInfo lmHeaderInfo = new LMHeaderInfo();
        String nonce = UUID.randomUUID().toString();
        String appKey = this.base_appkey;

        StringBuilder parmaKV = new StringBuilder();

        // TreeMap iterates in key order, so the same parameters always produce the same signed
        // string.
        for (Map.Entry<String,String> entry:params.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();

            if(!TextUtils.isEmpty(value) ){
                parmaKV.append(key);
                parmaKV.append("=");
                parmaKV.append(value);
                parmaKV.append("&");
            }
        }

        parmaKV.append("appKey=").append(appKey).append("&").append("nonce=").append(nonce);

        lmHeaderInfo.setAppKey(appKey);
        lmHeaderInfo.setNonce(nonce);
        String sign = EncryptUtils.encryptMD5ToString(parmaKV.toString());
        lmHeaderInfo.setSign(sign.toUpperCase());
        String cnonce = EncryptUtils.encryptMD5ToString(String.valueOf(System.currentTimeMillis() + Math.random()));
        lmHeaderInfo.setCnonce(cnonce);

        return lmHeaderInfo;
    }



    /**
     * 将object 转化为TreeMap
     */
    public TreeMap<String,String> createTreeMap(Object object){
        Gson gson = new Gson();
        TreeMap<String,String> params = null;

        String json = gson.toJson(object) ;
        Type type = new TypeToken<TreeMap<String,String>>(){}.getType();

        // A Gson round trip turns the object's serialized fields into string pairs; numbers become
        // text, and fields that Gson leaves out, such as nulls, are absent from the map.
        params = gson.fromJson(json,type);
        LMHeaderInfo lmHeaderInfo = createHeader(params);
        // The interceptor receives the params and the signed header before the request is sent.
        interceptor.setLMHeaderInfo(params, lmHeaderInfo);

        // Returns a separate map, so the caller's later edits do not change the map given to the
        // interceptor.
        TreeMap<String,String> treeMap = new TreeMap<String,String>();
        for (Map.Entry<String,String> entry:params.entrySet()){
            treeMap.put(entry.getKey(),entry.getValue());
        }

        return treeMap;
    }

    /**
     * 判断是否使用新版支付接口
     * @return 是否使用
     */
    public boolean useNewPay() {
        // True when LMSDK supplied a non-empty wallet value at construction.
        return !TextUtils.isEmpty(base_mc_wallet);
    }

    public void openWallet() {
        // Only posts an LmJumpEvent on the default EventBus; the subscribers decide what happens
        // next.
        EventBus.getDefault().post(new LmJumpEvent());
    }
}
