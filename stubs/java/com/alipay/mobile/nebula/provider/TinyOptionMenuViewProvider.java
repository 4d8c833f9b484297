// Stand-in for com.alipay.mobile.nebula.provider.TinyOptionMenuViewProvider (mPaaS Nebula).
package com.alipay.mobile.nebula.provider;

import android.content.Context;
import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;

public interface TinyOptionMenuViewProvider {
    AbsTinyOptionMenuView createView(Context context);
}
