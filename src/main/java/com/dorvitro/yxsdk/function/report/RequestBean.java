/* One slow or failed HTTP request of the host app, as the global interceptor saw it. */
package com.dorvitro.yxsdk.function.report;

public class RequestBean {
    public String url;
    public String method;
    /** Milliseconds from sending to the answer or the failure. */
    public long duration;
    /** HTTP status, or -1 when no answer came. */
    public int code = -1;
    public String error;
    public long time = System.currentTimeMillis();
}
