/*
 * Binds one Request to a Call created from ImConnect's socket client at construction. The call can
 * then be executed, enqueued, cancelled or told to ignore its response.
 */
package com.drarezo.im.core;

import com.drarezo.im.Call;
import com.drarezo.im.Callback;
import com.drarezo.im.JsonMsg;
import com.drarezo.im.Request;
import com.drarezo.im.Response;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.type.ImResponseCode;
import com.drarezo.im.network.ImResponse;

import javax.annotation.Nullable;

public class RequestWrapper {

    private final Request request;
    private final Call call;

    public RequestWrapper(BaseInfo<?> message) {
        request = message.build();
        call = ImConnect.getInstance().getSocketClient().newCall(request);
    }

    public RequestWrapper(Request request) {
        this.request = request;
        call = ImConnect.getInstance().getSocketClient().newCall(request);

    }

    /**
     * Blocks for the response. Any failure, whatever its cause, is rethrown as IM_1003 with an
     * ImResponse built from a null message attached.
     */
    public ImResponse request() throws ImResponseException {
        try {
            Response response = call.execute();
            JsonMsg msg = response.getMsg();
            return new ImResponse(msg);
        } catch (Throwable e) {
            // 请求异常时统一返回连接失败错误
            ImResponseException imResponseException = new ImResponseException(ImResponseCode.IM_1003.getCode(),
                    ImResponseCode.IM_1003.getMsg());
            imResponseException.setObject(new ImResponse(null));
            throw imResponseException;
        }
    }

    /**
     * A null callback still enqueues the call, using empty handlers that discard the outcome.
     * Returns this for chaining.
     */
    public RequestWrapper request(@Nullable Callback callback) {
        if (callback == null) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {

                }

                @Override
                public void onResponse(Call call, Response response) {

                }
            });
        } else {
            call.enqueue(callback);
        }
        return this;
    }

    public void cancel() {
        call.cancel();
    }

    public JsonMsg getJsonMsg() {
        return request.getMsg();
    }

    public RequestWrapper ignoreResponse(){
        call.ignoreResponse();
        return this;
    }
}
