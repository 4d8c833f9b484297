/*
 * Base for red packet list screens. onCreate sets the layout returned by getContentView and then
 * calls initListView, which looks up the refresh layout, list and empty view. A subclass that
 * overrides getContentView must keep these three ids, because initListView uses them without null
 * checks.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader;
import com.branoro.luckymoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class BaseRpListActivity extends BaseRpActivity {
    protected SmartRefreshLayout refreshLayout;
    protected ListView listView;
    protected McEmptyLayout emptyLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        initListView();
    }
    protected int getContentView(){
        return R.layout.lm_activity_list;
    }

    protected void initListView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list_view);
        emptyLayout = findViewById(R.id.empty_layout);
        // Pull-to-refresh and overscroll are off; only load-more is enabled, with
        // McPullRefreshHeader as the footer view.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setRefreshFooter(new McPullRefreshHeader(this));
        refreshLayout.setEnableLoadMore(true);

    }
}
