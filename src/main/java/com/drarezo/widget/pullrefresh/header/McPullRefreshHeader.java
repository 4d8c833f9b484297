/*
 * Pull-to-refresh header (and load-more footer) for SmartRefreshLayout: a spinner and a line of
 * text that follows the refresh state (pull, release, refreshing, done, no more data).
 */
package com.drarezo.widget.pullrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class McPullRefreshHeader extends SimpleComponent implements RefreshHeader, RefreshFooter {
    private final ProgressBar progressBar;
    private final TextView textView;
    private boolean noMoreData;

    public McPullRefreshHeader(Context context) {
        this(context, null);
    }

    public McPullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        content.setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        int size = pad * 3 / 2;
        content.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(pad / 2, 0, 0, 0);
        content.addView(textView);
        progressBar.setVisibility(View.GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMoreData && newState.isFooter) {
            return;
        }
        boolean busy = newState == RefreshState.Refreshing || newState == RefreshState.Loading
                || newState == RefreshState.RefreshReleased || newState == RefreshState.LoadReleased;
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        switch (newState) {
            case PullDownToRefresh:
                textView.setText("Pull down to refresh");
                break;
            case PullUpToLoad:
                textView.setText("Pull up to load more");
                break;
            case ReleaseToRefresh:
            case ReleaseToLoad:
                textView.setText("Release to refresh");
                break;
            case Refreshing:
            case RefreshReleased:
                textView.setText("Refreshing...");
                break;
            case Loading:
            case LoadReleased:
                textView.setText("Loading...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(View.GONE);
        if (!noMoreData) {
            textView.setText(success ? "Done" : "Failed");
        }
        return 300;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            progressBar.setVisibility(View.GONE);
            textView.setText("No more data");
        }
        return true;
    }
}
