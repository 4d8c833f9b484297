// Stand-in for com.taobao.weex.common.WXRequest (Weex SDK): one HTTP request made for a page.
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap;
    public String url, method, body, instanceId;
    public int timeoutMs = 3000;
}
