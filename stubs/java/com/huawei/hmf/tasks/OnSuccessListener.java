// Stand-in for com.huawei.hmf.tasks.OnSuccessListener (Huawei HMS, Huawei's repository only).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
