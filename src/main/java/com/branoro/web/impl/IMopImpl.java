/*
 * Takes analytics records from web pages (user-analysis plugin, screenshot observer) and queues
 * them with the main process' MopSdk as custom reports.
 */
package com.branoro.web.impl;

import com.branoro.web.IMop;
import com.drarezo.mop.api.MopSdk;

public class IMopImpl extends IMop.Stub {
    @Override
    public void h5ExtraAction(String json) {
        MopSdk.getInstance().onCustomReport(json);
    }
}
