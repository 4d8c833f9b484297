/*
 * Supplies the caller's business employee id and device identifier, which the reporting code
 * stamps onto each collected message.
 */
package com.drarezo.mop.api;

import android.content.Context;

public interface MopFetcher {
    String UNKNOWN_EMP_ID = "";
    /**
     * 获取MOP业务id
     *
     * @return emp id
     */
    String fetchEmpId();

    /**
     * 业务端实现唯一标识获取
     *
     * @param context
     * @return 唯一标识
     */
    String fetchDeviceId(Context context);

}
