/* Reports an error of the host app (message, kind such as "crash", full text) with the device facts: POST /report/error. */
package com.dorvitro.yxsdk.function.report;

import com.dorvitro.yxsdk.request.ApiUtil;

import java.util.Map;

public class ReportError extends ApiUtil {
    private final String errorMsg;
    private final String type;
    private final String html;

    public ReportError(String msg, String type, String html) {
        this.errorMsg = msg;
        this.type = type;
        this.html = html;
    }

    @Override
    protected String getPath() {
        return "/report/error";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> p = super.getParams();
        p.put("msg", String.valueOf(errorMsg));
        p.put("type", String.valueOf(type));
        p.put("html", String.valueOf(html));
        return p;
    }
}
