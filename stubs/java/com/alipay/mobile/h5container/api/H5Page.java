// Stand-in for com.alipay.mobile.h5container.api.H5Page (mPaaS Nebula): one open mini-program page.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public interface H5Page {
    H5Bridge getBridge();

    Bundle getParams();
}
