// Stand-in for com.alipay.mobile.nebula.view.H5TitleView (mPaaS Nebula): a page's title bar.
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5TitleView {
    View getContentView();

    void setTitle(String title);
}
