/* Outcome of one SDK service call, delivered on the main thread with the call object (code, msg, parsed fields). */
package com.dorvitro.yxsdk.request;

public interface ApiListener {
    void success(ApiUtil baseBean);

    void failure(ApiUtil baseBean);
}
