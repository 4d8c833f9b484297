package com.drarezo.app.adapter;

import android.content.Context;

import com.drarezo.mobile.sdk.R;

/** The app grid of the V3 workplace card (WPlaceAppCardV3): the same grid with the V5 cell. */
public class WorkplaceAppAdapterV3 extends WorkplaceAppAdapter {
    public WorkplaceAppAdapterV3(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.view_adapter_app_grid_add_v5;
    }
}
