// Stand-in for com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider (mPaaS Nebula): key handling of a page.
package com.alipay.mobile.nebula.provider;

import android.view.KeyEvent;
import com.alipay.mobile.h5container.api.H5Page;

public interface MPH5OnKeyDownProvider {
    boolean onKeyDown(H5Page page, int keyCode, KeyEvent event);

    boolean needIntercept(H5Page page, int keyCode, KeyEvent event);
}
