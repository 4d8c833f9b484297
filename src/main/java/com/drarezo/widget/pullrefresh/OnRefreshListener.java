/*
 * The app's pull-to-refresh listener; a SmartRefreshLayout listener, so it can be passed to
 * SmartRefreshLayout.setOnRefreshListener.
 */
package com.drarezo.widget.pullrefresh;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {
}
