/*
 * Carries a typed payload alongside the inherited message fields and turns both into a Request;
 * build() just finishes what create() prepares.
 */
package com.drarezo.im.api.model;

import com.drarezo.im.Request;

import java.io.Serializable;

public class BaseInfo<T> extends ImMsgBase implements Serializable {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Request build() {
        return create().build();
    }

    public Request.Builder create() {
        Request.Builder b = new Request.Builder();
        b.cid(getCid());
        b.sid(getSid());
        b.data(data);
        // A zero or negative sq is skipped, which leaves the builder's own default in place.
        if (getSq() > 0) {
            b.sq(getSq());
        }
        return b;
    }


}
