/* Reports a slow or failed request of the host app with the device facts: POST /report/request. */
package com.dorvitro.yxsdk.function.report;

import com.dorvitro.yxsdk.request.ApiUtil;

import java.util.Map;

public class ReportRequest extends ApiUtil {
    private final RequestBean bean;

    public ReportRequest(RequestBean bean) {
        this.bean = bean;
    }

    @Override
    protected String getPath() {
        return "/report/request";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> p = super.getParams();
        p.put("url", String.valueOf(bean.url));
        p.put("method", String.valueOf(bean.method));
        p.put("duration", String.valueOf(bean.duration));
        p.put("code", String.valueOf(bean.code));
        p.put("error", String.valueOf(bean.error));
        p.put("time", String.valueOf(bean.time));
        return p;
    }
}
