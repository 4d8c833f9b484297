/*
 * Placeholder card shown while cards are being edited: it inflates a fixed-size empty layout once
 * and reports render success.
 */
package com.drarezo.app.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.drarezo.mobile.sdk.R;
import com.drarezo.util.ScreenUtils;
import com.drarezo.util.SizeUtils;
import com.branoro.map.sdk.model.ModuleInfo;

/**
 * 应用编辑添加卡片展示界面
 */
public class WPlaceEmptyCard extends WPlaceCardView {

    public WPlaceEmptyCard(CardViewManager manager, ModuleInfo data, CardViewRenderCallBack viewCreateCallBack) {
        super(manager, data, viewCreateCallBack);
    }

    @Override
    public void onViewCreated() {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_card_edit_empty, null);
            // The card spans the full screen width and is 260 dp tall, converted to pixels for the
            // current display.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(manager.getContext()), SizeUtils.dp2px(manager.getContext(), 260));
            contentView.setLayoutParams(layoutParams);
            // Unlike the app card, render success is reported only on the first call, the one that
            // inflates the view.
            cardViewCallBack.onRenderSuccess(this);
        }
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public String name() {
        return cardData.getName();
    }
}
