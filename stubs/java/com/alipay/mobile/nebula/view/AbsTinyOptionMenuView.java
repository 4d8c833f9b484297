// Stand-in for com.alipay.mobile.nebula.view.AbsTinyOptionMenuView (mPaaS Nebula): the mini-program's option menu button.
package com.alipay.mobile.nebula.view;

import android.view.View;

public abstract class AbsTinyOptionMenuView {
    public abstract View getView();

    public abstract void hideOptionMenu();
}
