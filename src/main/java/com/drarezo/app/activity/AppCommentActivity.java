/*
 * Shows the paged comment list for the app whose identifier arrives in the intent extra, and
 * reports the comment total back to the caller when it closes. getCommentList drives all loading.
 * The first load, a pull-to-refresh and a return from AppMarkActivity fetch page one and replace
 * the list, while scrolling to the bottom appends the next page. currentPage, pages and total are
 * shared by the refresh and load-more paths, and the total from the last refresh is what finish()
 * returns as the count.
 */
package com.drarezo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarezo.app.adapter.AppCommentAdapter;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.SizeUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.map.sdk.rest.result.CommentList;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.widget.OnRecyclerViewVerticalScrollListener;
import com.branoro.widget.SpacesItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppCommentActivity extends McBaseActivity {
    /**
     * Request code used when opening AppMarkActivity; onActivityResult reloads only for this code.
     */
    public static final int REQUEST_CODE = 0x65;
    public static final String IDENTIFIER_EXTRA= "identifier";
    SwipeRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    String identifier;
    private AppCommentAdapter mAdapter;
    /**
     * Last page requested, counted from one; it is zero before the first request.
     */
    private int currentPage;
    private int pages;
    private int total;
    private boolean loadingMore;

    public static void startForResult(Activity context, int requestCode, String identifier) {
        Intent intent = new Intent(context, AppCommentActivity.class);
        intent.putExtra(IDENTIFIER_EXTRA, identifier);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getActionBarTitle() {
        return R.string.app_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_comment);
        mRefreshLayout = findViewById(R.id.pull_refresh_layout);
        mRecyclerView = findViewById(R.id.recyclerView);
        identifier = getIntent().getStringExtra(IDENTIFIER_EXTRA);
        disableToolbarElevation();
        afterViews();
    }

    private void afterViews() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(this, 16)) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                // The first row gets no left, right or bottom spacing, and every later row takes
                // the 16dp offsets from SpacesItemDecoration.
                if (itemPosition == 0) { //第一个的间距为0
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });
        mAdapter = new AppCommentAdapter(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new OnRecyclerViewVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Paging stops at the last known page: with pages 3, a refresh leaves currentPage
                // at 1, two bottom scrolls fetch pages 2 and 3, and then this check fails.
                if (!loadingMore && currentPage < pages) {
                    getCommentList(true);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(() -> getCommentList(false));
        findViewById(R.id.app_comment_layout).setOnClickListener(v -> {
            clickComment();
        });
        getCommentList(false);
    }

    void clickComment() {
        AppMarkActivity.startForResult(this, REQUEST_CODE, identifier);
    }


    private void getCommentList(boolean loadMore) {
        // Without an identifier no request is made, so the list stays empty and the spinner never
        // shows.
        if (TextUtils.isEmpty(identifier)) return;
        // A refresh starts again from the first page
        if (!loadMore) currentPage = 0;
        if (loadMore) loadingMore = true;

        // The pre-increment advances the page before the response arrives, so a refresh always
        // asks for page 1.
        MamSdk.restClient().getCommentList(identifier, ++currentPage)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Only a refresh shows the spinner, but doOnTerminate hides it after both
                    // kinds of request end.
                    if (!loadMore) mRefreshLayout.setRefreshing(true);
                })
                .compose(new Retry<>())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    mRefreshLayout.setRefreshing(false);
                    if (loadMore) loadingMore = false;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<CommentList>>() {
                    @Override
                    public void onSuccess(Result<CommentList> result) {
                        // Load-more appends rows, while a refresh replaces them and is the only
                        // place pages and total are updated.
                        if (loadMore) {
                            mAdapter.addList(result.getData().getList());
                        } else {
                            pages = result.getData().getPages();
                            total = result.getData().getTotal();
                            mAdapter.setTotal(result.getData().getTotal());
                            mAdapter.setList(result.getData().getList());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (loadMore) currentPage--;
                        MLog.e(e);
                    }
                });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The count is the total from the last successful refresh, or zero if none succeeded;
        // RESULT_OK is set on every close, back presses included.
        intent.putExtra("count", total);
        setResult(Activity.RESULT_OK, intent);
        super.finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A submitted mark changes the comments, so the list reloads from page one and its new
        // total becomes the count finish() returns.
        if (requestCode == REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            getCommentList(false);
        }
    }
}
