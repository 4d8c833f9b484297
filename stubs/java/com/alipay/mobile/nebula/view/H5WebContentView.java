// Stand-in for com.alipay.mobile.nebula.view.H5WebContentView (mPaaS Nebula): a replaceable part of the page frame.
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5WebContentView {
    View getContentView();
}
