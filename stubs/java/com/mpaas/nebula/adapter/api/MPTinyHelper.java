// Stand-in for com.mpaas.nebula.adapter.api.MPTinyHelper (mPaaS Nebula): opens a mini-program from a debug QR code.
package com.mpaas.nebula.adapter.api;

import android.net.Uri;
import android.os.Bundle;

public class MPTinyHelper {
    private static final MPTinyHelper INSTANCE = new MPTinyHelper();

    public static MPTinyHelper getInstance() { return INSTANCE; }

    /** The code's appId names the app; it is launched through MPNebula. */
    public void launchIdeQRCode(Uri uri, Bundle params) {
        String appId = uri == null ? null : uri.getQueryParameter("_ariver_appid");
        if (appId == null && uri != null) appId = uri.getQueryParameter("appId");
        if (appId != null) MPNebula.startApp(appId, params == null ? new Bundle() : params);
    }
}
