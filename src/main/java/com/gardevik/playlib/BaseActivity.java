/*
 * Base Activity that stores screen height, width and density in static fields shared by every
 * subclass, then runs four subclass hooks in a fixed order.
 */
package com.gardevik.playlib;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

	public static int mScreenHeight;
	public static int mScreenWidth;
	public static float mScreenDensity;

	public static int mColumCount = 2;
	public static int mAllCount   = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenDensity = getResources().getDisplayMetrics().density;

		// initView runs before initEvent and initData, so those two hooks can rely on the views
		// already existing.
		initWindow();

		initView();

		initEvent();
		
		initData();
	}


	protected abstract void initData();

	protected abstract void initEvent();

	protected abstract void initView();

	protected abstract void initWindow();
}
