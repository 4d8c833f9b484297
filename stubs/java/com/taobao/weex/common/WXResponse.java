// Stand-in for com.taobao.weex.common.WXResponse (Weex SDK): the answer to a WXRequest.
package com.taobao.weex.common;

import java.util.Map;

public class WXResponse {
    public String statusCode, data, errorCode, errorMsg, toastMsg;
    public byte[] originalData;
    public Map<String, Object> extendParams;
}
