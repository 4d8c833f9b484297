/*
 * Background thread that uploads stored messages whenever its message queue falls idle. Each idle
 * pass reads MopImpl's message store. With more than one entry, it groups all of them by topic
 * into one Snappy-compressed batch file; with a single entry, it sends that message alone. Entries
 * are removed only after the server reports success. On any error the exception is logged and the
 * entries stay for the next idle pass.
 */
package com.drarezo.mop.internal;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mop.api.model.MopMsgParam;
import com.drarezo.snappy.Snappy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

class MopJobThread extends HandlerThread implements MessageQueue.IdleHandler {
    private static final String TAG = MopJobThread.class.getSimpleName();
    private MopImpl mop;
    private MopClient mopClient;

    MopJobThread(MopImpl mop) {
        super(TAG);
        this.mop = mop;
        // The client is built once per thread, against the host given to MopSdk.init.
        mopClient = new HttpClientFactory.Builder().url(mop.host).build(MopClient.class);
    }

    @Override
    protected void onLooperPrepared() {
        // Registered on this thread's own queue once the looper exists, so uploads run off the
        // main thread.
        Looper.myQueue().addIdleHandler(this);
    }

    @Override
    public boolean queueIdle() {
        try{
            if(mop.getMmkv() != null && mop.getMmkv().size() > 1){
                String[] allKeys = mop.getMmkv().allKeys();
                if (allKeys == null) {
                    return true;
                }
                Map<String, JSONObject> map = new HashMap<>();
                Object[] topicAndBody;
                // Iterates the key snapshot taken above, so messages added during the upload stay
                // stored for a later pass.
                for(String key : allKeys){
                    topicAndBody = prepareMsg(mop.getMmkv().getString(key,null));
                    String topic = topicAndBody[0].toString();
                    JSONObject msgObj = (JSONObject) topicAndBody[1];
                    // Unreadable or topic-less entries are left out of the batch but are still
                    // removed below along with the other keys.
                    if(msgObj == null || TextUtils.isEmpty(topic)){
                        continue;
                    }
                    JSONObject group = map.get(topic);
                    if(group == null){
                        // Builds one group per topic, shaped as {"topic": t, "data": [msg, ...]}.
                        JSONObject newGroup = new JSONObject();
                        newGroup.put("topic", topic);
                        JSONArray msgArr = new JSONArray();
                        msgArr.put(msgObj);
                        newGroup.put("data", msgArr);
                        map.put(topic, newGroup);
                    }else{
                        group.optJSONArray("data").put(msgObj);
                    }
                }
                JSONArray arr = new JSONArray();
                for(JSONObject group : map.values()){
                    arr.put(group);
                }
                Response<Result> response = mopClient.batchMsg(MultipartBody.Part.createFormData("file", "file",
                        RequestBody.create(MediaType.parse("multipart/form-data"), Snappy.compress(arr.toString())))).execute();
                if(!response.isSuccessful() || !response.body().isSuccess()){
                    throw new McHttpException(response.body().getCode(), response.body().getMsg());
                }
                // Removes only the keys that were read, and only after the batch was accepted.
                for(String key : allKeys){
                    mop.getMmkv().remove(key);
                }
            }else{
                if (mop.getMmkv() != null && mop.getMmkv().size() > 0){
                    String key = mop.getMmkv().allKeys()[0];
                    Object[] topicAndBody = prepareMsg(mop.getMmkv().getString(key,null));
                    String topic = topicAndBody[0].toString();
                    if(topicAndBody[1] != null && !TextUtils.isEmpty(topic)){
                        String msg = topicAndBody[1].toString();
                        Response<Result> response = mopClient.sendMsg(new MopMsgParam(topic, msg)).execute();
                        if(!response.isSuccessful() || !response.body().isSuccess()){
                            throw new McHttpException(response.body().getCode(), response.body().getMsg());
                        }
                    }
                    // The single entry is removed after a successful send, or right away if it
                    // could not be prepared.
                    mop.getMmkv().remove(key);
                }
            }
        }catch (Exception e){
            MLog.e(e);
        }
        // Returning true keeps this idle handler registered for every later idle moment.
        return true;
    }

    /**
     * Returns {topic, body}: the stored JSON with the topic split out, the current device id, OS
     * type and time gap added, and keys with empty values dropped. Unparsable input gives {"",
     * null}.
     */
    private Object[] prepareMsg(String strMsg){
        try {
            JSONObject msgJson = new JSONObject(strMsg);
            msgJson.put("device_imei", mop.fetchDeviceId(mop.mContext));
            long createTime = msgJson.optLong("createTimeStamp");
            if (createTime > 0) {
                // Replaces the creation time with its age at send time; for example, a message
                // created at 1000 and sent at 4000 gets action_time_gap 3000.
                msgJson.put("action_time_gap", System.currentTimeMillis() - createTime);
                msgJson.remove("createTimeStamp");
            }
            // Fills in an emp id that was empty when the message was stored but is known now.
            if("".equals(msgJson.optString("emp_id")) && !"".equals(mop.fetchEmpId())){
                msgJson.put("emp_id", mop.fetchEmpId());
            }
            msgJson.put("opt_system_type", "Android");
            String topic = msgJson.optString("topic");
            msgJson.remove("topic");
            for (Iterator<String> it = msgJson.keys(); it.hasNext();) {
                String key = String.valueOf(it.next());
                Object value = msgJson.optString(key, "");
                if (TextUtils.isEmpty(value.toString())) {
                    it.remove();
                }
            }
            return new Object[]{null == topic ? "" : topic, msgJson};
        }catch (Exception ex){
            return new Object[]{"", null};
        }
    }

}
