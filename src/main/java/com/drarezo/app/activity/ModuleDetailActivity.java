/*
 * Shows one module's detail page: icon, name, size, version, summary, a horizontal screenshot
 * gallery, a star score, a comment count and up to three comments, plus an open/progress button
 * shown both in the header and in the collapsing toolbar. onCreate takes the module from the
 * launch intent, or looks it up by identifier and then asks the server for it, and once a module
 * is known afterViews wires the views and starts the loads. updateData fetches the score and
 * comment count, and when it finishes it redraws the page and then requests the screenshots.
 * handleCommentData loads the comments separately. EventBus events and results from the comment
 * and mark screens re-run these loads, and all of them read and write the shared module field.
 */
package com.drarezo.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.adapter.AppCommentAdapter;
import com.drarezo.app.adapter.AppSnapshotAdapter;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.mam.model.Comment;
import com.drarezo.mam.model.CommentAndScore;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.FileUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.McEmptyLayout;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.commonui.widget.ProgressButton2;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.map.sdk.rest.result.Snapshot;
import com.branoro.widget.SpacesItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModuleDetailActivity extends McBaseActivity {

    public static final String MODULE_EXTRA = "module";
    public static final String MODULE_IDENTIFIER = "identifier";
    public static final String COMMENT_COUNT = "count";
    public static final int REQUEST_CODE = 0x65;
    ImageView app_icon;

    TextView app_name;
    TextView app_size;
    TextView app_version;
    TextView app_info;
    ProgressButton2 progressButton;
    ProgressButton2 toolbarProgressButton;
    RecyclerView recyclerView;
    RecyclerView commentsList;
    RatingBar appScoreBar;
    TextView appScore;
    TextView appCommentCount;
    AppBarLayout app_bar_layout;
    AppCompatTextView toolbarTitle;
    View headLayout;
    AppCompatTextView viewAllTV;
    TextView appTipsTv;
    NestedScrollView moduleNestScroll;
    McEmptyLayout emptyLayout;
    CollapsingToolbarLayout app_coll_bar_layout;

    private ModuleInfo module;
    private AppCommentAdapter mCommentAdapter;
    private boolean isUpdating;
    private String identifier;
    private int commentNum;
    private int score;

    /**
     * Entry point for callers that already hold a ModuleInfo; onCreate then skips the lookup and
     * server request and goes straight to afterViews.
     */
    public static void start(Context context, ModuleInfo module) {
        Intent intent = new Intent(context, ModuleDetailActivity.class);
        intent.putExtra(MODULE_EXTRA, (android.os.Parcelable) module);
        context.startActivity(intent);
    }

    /**
     * Entry point for callers that only know the identifier; onCreate first reads a cached module
     * for it and then asks the server for the current one.
     */
    public static void startByIdentifier(Context context, String identifier) {
        Intent intent = new Intent(context, ModuleDetailActivity.class);
        intent.putExtra(MODULE_IDENTIFIER, identifier);
        context.startActivity(intent);
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_detail);
        app_icon = (ImageView) findViewById(R.id.app_icon);
        app_name = (TextView) findViewById(R.id.app_name);
        app_size = (TextView) findViewById(R.id.app_size);
        app_version = (TextView) findViewById(R.id.app_version);
        app_info = (TextView) findViewById(R.id.app_info);
        progressButton = (ProgressButton2) findViewById(R.id.progress_button);
        toolbarProgressButton = (ProgressButton2) findViewById(R.id.toolbar_progress_button);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        commentsList = (RecyclerView) findViewById(R.id.comments);
        appScoreBar = (RatingBar) findViewById(R.id.app_score_bar);
        appScore = (TextView) findViewById(R.id.app_score);
        appCommentCount = (TextView) findViewById(R.id.app_comment_count);
        app_bar_layout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
        headLayout = findViewById(R.id.header_layout);
        viewAllTV = (AppCompatTextView) findViewById(R.id.view_all);
        appTipsTv = (TextView) findViewById(R.id.app_tips_tv);
        moduleNestScroll = (NestedScrollView) findViewById(R.id.module_nest_scroll);
        emptyLayout = (McEmptyLayout) findViewById(R.id.empty_layout);
        app_coll_bar_layout = (CollapsingToolbarLayout) findViewById(R.id.app_coll_bar_layout);
        module = getIntent().getParcelableExtra(MODULE_EXTRA);
        identifier = getIntent().getStringExtra(MODULE_IDENTIFIER);
        disableToolbarElevation();
        // The identifier path is used only when no parcelable module came in; a cached module
        // found here lets getModuleInfo fall back to it if the request fails.
        if (module == null && !TextUtils.isEmpty(identifier)) {
            module = ModuleBean.getInstance(this).getModuleByIdentifier(identifier);
            getModuleInfo(identifier);
        } else {
            afterViews();
        }
    }

    /**
     * Requests the module on the io scheduler and handles the result on the main thread, bound to
     * the activity lifecycle. A successful result with data replaces the cached module; an
     * unsuccessful or empty one keeps it. If there is still no module the page is swapped for an
     * empty view with an image and no retry button. On error the cached module is shown if there
     * is one; otherwise a network-error view with a retry button appears.
     */
    private void getModuleInfo(String identifier) {
        ModuleBean.getInstance(this).getWidgetCheckAuthority(identifier, true)
                .subscribeOn(Schedulers.io())
                .compose(this.<Result<ModuleInfo>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess() && null != result.getData()) {
                        module = result.getData();
                    }
                    if (null != module) {
                        moduleNestScroll.setVisibility(View.VISIBLE);
                        headLayout.setVisibility(View.VISIBLE);
                        afterViews();
                    } else {
                        setEmptyView(3, R.string.messages_can_only_handle_on_pc, ContextCompat.getDrawable(this, R.drawable.p_app_empty_no_data));
                    }
                }, e -> {
                    if (null != module) {
                        afterViews();
                    } else {
                        setEmptyView(2, com.branoro.serviceno.R.string.sn_network_error_tip, null);
                    }
                    MLog.e(e.getMessage());
                });
    }

    /**
     * Hides the scroll content and header and shows emptyLayout. With a drawable it only sets the
     * look. Without one it shows a refresh button, and a click on the layout hides it again and
     * re-runs getModuleInfo with the stored identifier.
     */
    private void setEmptyView(int stateNetwork, int stringRes, Drawable drawable) {
        emptyLayout.setVisibility(View.VISIBLE);
        moduleNestScroll.setVisibility(View.GONE);
        headLayout.setVisibility(View.GONE);
        if (null != drawable) {
            emptyLayout.setStateAppearance(stateNetwork, stringRes, drawable);
        } else {
            emptyLayout.setStateAppearance(stateNetwork, getString(stringRes));
            emptyLayout.showButton(true);
            emptyLayout.setButtonText(com.branoro.serviceno.R.string.sn_click_to_refresh);
            emptyLayout.setOnClickListener(view -> {
                getModuleInfo(identifier);
                emptyLayout.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Runs only after a module is known, because updateData and handleCommentData both read
     * module.getIdentifier().
     */
    private void afterViews() {
        //preview images
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Pauses Glide image loading while the screenshot row scrolls and resumes it once the row
        // is idle, so images are not decoded mid-fling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideUtil.resume(recyclerView.getContext());
                } else {
                    GlideUtil.pause(recyclerView.getContext());
                }
            }
        });
        //comments
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        commentsList.setLayoutManager(linearLayoutManager);
        commentsList.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(this, 16f)));
        //初始化 RatingBar
        tintRatingBar(appScoreBar);
        // The header button and the toolbar button share one handler, so both act the same way on
        // the module.
        progressButton.setOnClickListener(v -> {
            clickProgressButton();
        });
        toolbarProgressButton.setOnClickListener(v -> {
            clickProgressButton();
        });
        findViewById(R.id.to_mark).setOnClickListener(v -> {
            clickMark();
        });
        findViewById(R.id.want_comment).setOnClickListener(v -> {
            clickMark();
        });
        // throttleFirst keeps only the first tap in each one-second window, so quick repeated taps
        // open the full comment list once.
        RxView.clicks(viewAllTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        viewAllComment();
                    }
                });
        updateData();
        handleCommentData();
    }


    /**
     * Fetches the score and comment count on the io scheduler, with Retry and bound to the
     * lifecycle. doOnSubscribe shows the loading dialog that onFinal hides. If the request fails,
     * commentNum and score keep their old values, which start at 0. onFinal redraws the page and
     * then chains the screenshot request, so screenshots load only after the score call ends.
     * Change, fail and result events call this again.
     */
    private void updateData() {
        MamSdk.restClient().
                getCommentAndScore(module.getIdentifier()).
                subscribeOn(Schedulers.io()).
                subscribeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showLoading()).
                compose(new Retry<>()).
                compose(bindToLifecycle()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MapObserver<Result<CommentAndScore>>() {
            @Override
            public void onSuccess(Result<CommentAndScore> result) {
                commentNum = result.getData().getCommentNum();
                score = Math.round(result.getData().getScore());
                // The view-all link is shown only when there is at least one comment.
                if (commentNum > 0) {
                    viewAllTV.setVisibility(View.VISIBLE);
                } else {
                    viewAllTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }

            @Override
            public void onFinal() {
                hideTipsDialog();
                refreshView();
                getSnapshot();
            }
        });
    }

    /**
     * Loads the first page of comments, page index 0, and keeps at most three for the preview. For
     * example, five comments become the first three, and two comments stay as they are. Errors are
     * only logged, so the current list stays on screen.
     */
    private void handleCommentData() {
        MamSdk.restClient().getCommentList(module.getIdentifier(), 0)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(new Retry<>())
                .compose(this.bindToLifecycle())
                .map(result -> result.getData().getList())
                .map(comments -> comments.size() > 3 ? comments.subList(0, 3) : comments)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshComments, MLog::e);
    }

    /**
     * Creates and attaches the adapter only once; later calls just replace its list, so reloads
     * after marking or commenting reuse it.
     */
    private void refreshComments(List<Comment> comments) {
        if (mCommentAdapter == null) {
            mCommentAdapter = new AppCommentAdapter();
            commentsList.setAdapter(mCommentAdapter);
        }
        mCommentAdapter.setList(comments);
    }

    /**
     * Requests screenshots for the module's identifier and current version. Failures are only
     * logged and leave the gallery as it was.
     */
    private void getSnapshot() {
        MamSdk.restClient().getSnapshots(module.getIdentifier(), module.getVersion())
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<List<Snapshot>>>() {
                    @Override
                    public void onSuccess(Result<List<Snapshot>> result) {
                        refreshSnapshot(result.getData());
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }
                });
    }


    void clickProgressButton() {
        ModuleUIHelper.handleModuleClick(this, module);
    }

    /**
     * An empty list hides the gallery and its label. Otherwise a new adapter is built each time.
     * Tapping a screenshot starts an implicit intent whose action is the package name plus
     * ".UrlImageViewer", passing the whole url list and the tapped position.
     */
    private void refreshSnapshot(List<Snapshot> datas) {
        if (datas.size() > 0) {
            AppSnapshotAdapter adapter = new AppSnapshotAdapter();
            adapter.setOnItemClickListener((urlList, position) -> {
                Intent intent = new Intent(getPackageName() + ".UrlImageViewer");
                intent.putExtra("urlList", urlList);
                intent.putExtra("position", position);
                startActivity(intent);
            });
            recyclerView.setAdapter(adapter);
            adapter.setData(datas);
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.preview_label).setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.preview_label).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from module and the score fields, then sets up the collapsing-toolbar fade.
     */
    private void refreshView() {
        if (null != module) {
            toolbarProgressButton.setEnabled(true);
            GlideUtil.loadModuleIcon(app_icon, module.getIcon());
            app_name.setText(module.getName());
            // The size is multiplied by 1024 before formatting; for example, a size of 2048
            // becomes 2097152 bytes, which byte2FitMemorySize then turns into a readable string.
            app_size.setText(getString(R.string.app_size_format, FileUtils.byte2FitMemorySize(module.getSize() * 1024L)));
            app_version.setText(getString(R.string.app_version_format, module.getVersion()));
            //URI超链接没有版本和大小
            if (module.getWidgetType() == 1) {
                app_version.setVisibility(View.GONE);
                app_size.setVisibility(View.GONE);
            }
            if (module.getSize() == 0) {
                app_size.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(module.getSummary())) {
                app_info.setText(getString(R.string.mc_no_des));
            } else {
                app_info.setText(module.getSummary());
            }
            // With access, both buttons are put in state 3 with the open text; without it the
            // header button is hidden and a tips text is shown instead.
            if (module.isHasAuth()) {
                progressButton.setVisibility(View.VISIBLE);
                progressButton.setState(3);
                progressButton.setEnabled(true);
                progressButton.setCurrentText(R.string.open_app);
                toolbarProgressButton.setState(3);
                toolbarProgressButton.setCurrentText(R.string.open_app);
                appTipsTv.setVisibility(View.GONE);
            } else {
                progressButton.setVisibility(View.GONE);
                appTipsTv.setVisibility(View.VISIBLE);
            }
        }
        //评分信息
        appScore.setText(getString(R.string.p_app_detail_rate, score));
        appScoreBar.setRating(score);
        appCommentCount.setText(getString(R.string.p_app_detail_comment_count, commentNum));
        //toolbar title
        toolbarTitle.setText(module.getName());
        // Toolbar title and button start fully transparent and fade in only as the app bar
        // collapses.
        toolbarTitle.setAlpha(0);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarProgressButton.setAlpha(0);
        toolbarProgressButton.setVisibility(View.VISIBLE);
        app_bar_layout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The alpha is the share of the scroll range already collapsed. For example, an offset
            // of -150 with a total range of 300 gives 0.5, so the header and the toolbar items are
            // each half visible; when fully collapsed the header is at 0 and the toolbar items at
            // 1.
            float alpha = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
            headLayout.setAlpha(1 - alpha);
            toolbarTitle.setAlpha(alpha);
            toolbarProgressButton.setAlpha(alpha);
        });
    }


    /**
     * A change to the module with the same identifier reloads the score and count, which redraws
     * the page through onFinal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleChangeEvent e) {
        if (e.getModule() != null && null != module && e.getModule().getIdentifier().equals(module.getIdentifier())) {
            updateData();
        }
    }

    /**
     * A failed refresh of the same module also reloads, so the page redraws from the latest data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent e) {
        if (e.getModule() != null && null != module && e.getModule().getIdentifier().equals(module.getIdentifier())) {
            updateData();
        }
    }


    /**
     * Applies download progress for this module straight to the shared module: the state and the
     * progress as its tag. Then it redraws both buttons through ModuleUIHelper so they stay in
     * step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent e) {
        if (null != module && TextUtils.equals(e.getModuleId(), module.getIdentifier())) {
            module.setState(e.getState());
            module.setTag(e.getProgress());
            //模块状态更新的时候，同时更新下oldBuildNo
            if (module.getState() == 3) {
                module.setOldBuildNo(module.getBuildNo());
            }
            // Caps the display type at 2; for example, 4 becomes 2 and 1 stays 1.
            module.setDisplayType(Math.min(2, module.getDisplayType()));
            ModuleUIHelper.updateProgressButton(module, progressButton);
            ModuleUIHelper.updateProgressButton(module, toolbarProgressButton);
        }
    }

    /**
     * Acts only while isUpdating is set. It clears the flag first, so a repeated interruption
     * event is ignored, then puts the module back to state 1 and redraws both buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption e) {
        if (isUpdating) {
            isUpdating = false;
            module.setState(1);
            ModuleUIHelper.updateProgressButton(module, progressButton);
            ModuleUIHelper.updateProgressButton(module, toolbarProgressButton);

        }
    }

    /**
     * The full comment list and the mark screen share REQUEST_CODE, so a RESULT_OK from either one
     * triggers the same reload in onActivityResult.
     */
    private void viewAllComment() {
        AppCommentActivity.startForResult(this, REQUEST_CODE, module.getIdentifier());
    }

    private void clickMark() {
        AppMarkActivity.startForResult(this, REQUEST_CODE, module.getIdentifier());
    }


    /**
     * After a successful return from the comment or mark screen, both the score and count and the
     * three-comment preview are reloaded, because either may have changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            updateData();
            handleCommentData();
        }
    }

    /**
     * 初始化 RatingBar 中的颜色和背景
     */
    private void tintRatingBar(RatingBar bar) {
        int starFillColor = ContextCompat.getColor(this, R.color.app_star_color);//填充部分颜色
        int starEmptyColor = ContextCompat.getColor(this, R.color.darkgray);//空白部分颜色
        LayerDrawable stars = (LayerDrawable) bar.getProgressDrawable();
        Drawable[] drawables = new Drawable[stars.getNumberOfLayers()];
        //底层灰
        drawables[0] = DrawableCompat.wrap(stars.getDrawable(0));
        //进度条
        drawables[1] = DrawableCompat.wrap(stars.getDrawable(1));
        //二级进度
        drawables[2] = DrawableCompat.wrap(stars.getDrawable(2));
        drawables[0].setColorFilter(starEmptyColor, PorterDuff.Mode.SRC_IN);
        // The progress and secondary-progress layers both use the fill color, so partly filled
        // stars look the same as filled ones.
        drawables[1].setColorFilter(starFillColor, PorterDuff.Mode.SRC_IN);
        drawables[2].setColorFilter(starFillColor, PorterDuff.Mode.SRC_IN);
        bar.setProgressDrawable(new LayerDrawable(drawables));
        bar.setIndeterminateDrawable(new LayerDrawable(drawables));
    }

    @Override
    public boolean hasActionbar() {
        return true;
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }
}
