/*
 * Collects a star score and an optional comment of up to 100 characters for the app named by the
 * intent extra, and sends them to the server. Two rating bars, one in the collapsing header and
 * one in the toolbar, mirror each other and keep the score label in step. The app bar offset
 * decides which of the two is visible. submit() posts the score, plus the comment when one was
 * written, and on success returns RESULT_OK so the caller can reload its list.
 */
package com.drarezo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.map.sdk.rest.result.MapObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppMarkActivity extends McBaseActivity {
    public static final String IDENTIFIER_EXTRA = "identifier";
    /**
     * Character limit for the comment, used both to cut off longer text and in the count/100
     * counter.
     */
    private static final int MAX_LENGTH = 100;
    AppBarLayout app_bar_layout;
    RatingBar mAppScoreBar;
    TextView appScoreLabel;
    EditText mCommentArea;
    CheckBox mAnonymous;
    Button mSubmit;
    TextView numTV;
    View headLayout;
    RatingBar toolbarRatingbar;
    AppCompatTextView toolbarTitle;
    private String identifier;

    public static void startForResult(Activity activity, int requestCode, String identifier) {
        Intent intent = new Intent(activity, AppMarkActivity.class);
        intent.putExtra(IDENTIFIER_EXTRA, identifier);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasActionbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_app_detail_mark);
        mAppScoreBar = findViewById(R.id.app_score_bar);
        mCommentArea = findViewById(R.id.comment_area);
        mAnonymous = findViewById(R.id.anonymous);
        mSubmit = findViewById(R.id.submit);
        appScoreLabel = findViewById(R.id.app_score_label);
        numTV = findViewById(R.id.word_number);
        headLayout = findViewById(R.id.header_layout);
        app_bar_layout = findViewById(R.id.app_bar_layout);
        toolbarRatingbar = findViewById(R.id.toolbar_score_bar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        disableToolbarElevation();
        identifier = getIntent().getStringExtra(IDENTIFIER_EXTRA);
        tintRatingBar(mAppScoreBar);
        // Step size 1 keeps the score to whole stars, which matters because submit() casts the
        // rating to int.
        mAppScoreBar.setStepSize(1);
        // Changes in the header bar are copied into the toolbar bar so the collapsed toolbar shows
        // the same score, and the toolbar listener copies back the other way.
        mAppScoreBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            appScoreLabel.setText(getString(R.string.app_score_format, String.valueOf(Math.round(rating))));
            toolbarRatingbar.setRating(
                    mAppScoreBar.getRating()
            );
        });
        toolbarRatingbar.setStepSize(1);
        toolbarRatingbar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            mAppScoreBar.setRating(rating);
            appScoreLabel.setText(getString(R.string.app_score_format, String.valueOf(Math.round(rating))));
        });
        // Sets the label and counter once for the starting values, since the listeners only fire
        // on later changes.
        appScoreLabel.setText(getString(R.string.app_score_format, String.valueOf(Math.round(mAppScoreBar.getRating()))));
        numTV.setText(getEditCommentBuilder(mCommentArea.getText().toString()));
        mCommentArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than MAX_LENGTH is cut to its first 100 characters and the cursor is
                // moved to the end. The setText call runs the watcher again with 100 characters,
                // which passes this check and updates the counter.
                if (s.length() > MAX_LENGTH) {
                    String limit = s.toString().substring(0, MAX_LENGTH);
                    mCommentArea.setText(limit);
                    mCommentArea.setSelection(limit.length());
                    ToastUtils.showShort(getContext(), R.string.p_session_group_edit_bulltin_max);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over-length text is skipped here because onTextChanged has already replaced it
                // with the cut text.
                if (s.length() <= MAX_LENGTH) {
                    numTV.setText(getEditCommentBuilder(s.toString()));
                }
            }
        });
        toolbarTitle.setText(getString(R.string.p_app_comment_title));
        mSubmit.setOnClickListener(v -> submit());
        app_bar_layout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 down to minus the scroll range, so alpha runs from 0 to
            // 1. With a range of 200 and an offset of -100, the header and title are half faded.
            // Only at full collapse does the toolbar swap its title for the rating bar.
            float alpha = Math.abs(((float) verticalOffset / appBarLayout.getTotalScrollRange()));
            headLayout.setAlpha(1f - alpha);
            toolbarTitle.setAlpha(1f - alpha);
            if (alpha >= 1f) {
                toolbarTitle.setVisibility(View.GONE);
                toolbarRatingbar.setVisibility(View.VISIBLE);
            } else {
                toolbarTitle.setVisibility(View.VISIBLE);
                toolbarRatingbar.setVisibility(View.GONE);
            }
        });
    }

    private void tintRatingBar(RatingBar rating) {
        int checkColor = ContextCompat.getColor(this, R.color.app_star_color);
        int noCheckColor = ContextCompat.getColor(this, R.color.darkgray);

        // Expects a LayerDrawable with at least three layers. Layer 0 is tinted gray for unchecked
        // stars, and layers 1 and 2 take the star color. The wrapped layers are then set as both
        // the progress and the indeterminate drawable.
        LayerDrawable progressDrawable = (LayerDrawable) rating.getProgressDrawable();
        Drawable[] drawables = new Drawable[progressDrawable.getNumberOfLayers()];
        drawables[0] = DrawableCompat.wrap(progressDrawable.getDrawable(0));
        drawables[1] = DrawableCompat.wrap(progressDrawable.getDrawable(1));
        drawables[2] = DrawableCompat.wrap(progressDrawable.getDrawable(2));
        drawables[0].setColorFilter(noCheckColor, PorterDuff.Mode.SRC_IN);
        drawables[1].setColorFilter(checkColor, PorterDuff.Mode.SRC_IN);
        drawables[2].setColorFilter(checkColor, PorterDuff.Mode.SRC_IN);
        rating.setProgressDrawable(new LayerDrawable(drawables));
        rating.setIndeterminateDrawable(new LayerDrawable(drawables));

    }

    private void submit() {
        boolean anonymous = mAnonymous.isChecked();
        String comment = mCommentArea.getText().toString();
        Observable<Result> commentObservable = null;
        // An empty comment sends no comment request, while the score is always sent.
        if (!TextUtils.isEmpty(comment)) {
            commentObservable = MamSdk.restClient().addComment(identifier, anonymous, comment);
        }
        int score = (int) mAppScoreBar.getRating();
        Observable<Result> scoreObservable = MamSdk.restClient().addScore(identifier, false, score);
        // Merging runs both requests under one loading dialog, one retry policy and one lifecycle
        // binding, and the dialog is hidden when the merged stream ends.
        scoreObservable = commentObservable != null ? Observable.merge(commentObservable, scoreObservable).takeLast(1) : scoreObservable;
        scoreObservable.subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .compose(new Retry<>())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::hideTipsDialog)
                .subscribe(new MapObserver<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        ToastUtils.showShort(AppMarkActivity.this, R.string.p_app_comment_submit_success);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }
                });


    }

    private SpannableStringBuilder getEditCommentBuilder(String strContent) {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder("");
        // Builds the counter as count/100. For a five-character comment the text is 5/100, with
        // "5" colored A06 over range 0 to 1 and "100" colored M08 from index 2 to the end, which
        // leaves the slash uncolored. At exactly 100 characters the count switches to R06.
        String content = String.valueOf(strContent.length());
        spBuilder.insert(0, content);
        if (strContent.length() == MAX_LENGTH) {
            spBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.R06)), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.A06)), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spBuilder.append("/" + MAX_LENGTH);
        spBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.M08)), content.length() + 1, spBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spBuilder;
    }

}
