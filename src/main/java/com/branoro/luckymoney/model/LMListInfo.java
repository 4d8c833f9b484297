/*
 * Response envelope whose payload is a CommonListInfo of M, alongside the code and other fields
 * from LMBase.
 */
package com.branoro.luckymoney.model;

import java.io.Serializable;

public class LMListInfo<M> extends LMBase implements Serializable {
    private CommonListInfo<M> data;

    public CommonListInfo<M> getData() {
        return data;
    }

    public void setData(CommonListInfo<M> data) {
        this.data = data;
    }
}
