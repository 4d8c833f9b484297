/* The option menu ("...") of a mini-program page; RNMPaasModule creates it hidden. */
package com.selrero.mpaas.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;

public class TinyOptionMenuView extends AbsTinyOptionMenuView {
    private final TextView view;

    public TinyOptionMenuView(Context context) {
        view = new TextView(context);
        view.setText("\u22EF");
        view.setTextSize(20);
    }

    public View getView() {
        return view;
    }

    public void hideOptionMenu() {
        view.setVisibility(View.GONE);
    }
}
