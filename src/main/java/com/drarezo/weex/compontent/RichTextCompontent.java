/*
 * Weex component that shows its content in a TextView and exposes a tel property, which displays
 * the given number as a tel: link.
 */
package com.drarezo.weex.compontent;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * RichText组件
 */
public class RichTextCompontent extends WXComponent<TextView> {

    public RichTextCompontent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView textView = new TextView(context);
        // The one-argument setTextSize uses scaled pixels, so this is 30sp.
        textView.setTextSize(30);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    @WXComponentProp(name = "tel")
    public void setTel(String value) {
        SpannableString spannableString = new SpannableString(value);
        URLSpan span = new URLSpan("tel:" + value);
        // The span covers the whole value, so for 12345 the entire text links to tel:12345; a null
        // value fails before any text is set.
        spannableString.setSpan(span, 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getHostView().setText(spannableString);
    }

}
