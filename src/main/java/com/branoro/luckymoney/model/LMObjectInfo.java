/*
 * Response envelope that carries a single payload of type M alongside the fields from LMBase.
 */
package com.branoro.luckymoney.model;

import java.io.Serializable;

public class LMObjectInfo<M> extends LMBase implements Serializable{
    private M data;

    public M getData() {
        return data;
    }

    public void setData(M data) {
        this.data = data;
    }
}
