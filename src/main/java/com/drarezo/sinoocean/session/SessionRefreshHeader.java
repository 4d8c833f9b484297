/*
 * Builds a pull-down header for the SmartRefreshLayout library that reveals a one-page,
 * four-column grid of recent entries parsed from a JSON string held by the application instance.
 * The refresh layout drives it through onInitialized, onMoving, onReleased and onStateChanged.
 * Pulling past 70% of the header height vibrates once and slides the grid down toward mMargin, and
 * releasing pins it there. Returning to the None state resets everything. While the state is
 * Refreshing, touch handling here and on the content's scrollable view decides when to collapse
 * the header with finishRefresh, and EventBus events reload the grid from the same JSON.
 */
package com.drarezo.sinoocean.session;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.datatrace.TraceReport;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.widget.pagermanager.PagerConfig;
import com.drarezo.session.widget.pagermanager.PagerGridLayoutManager;
import com.drarezo.session.widget.pagermanager.PagerGridSnapHelper;
import com.drarezo.sinoocean.event.RNJsEmitEvent;
import com.drarezo.sinoocean.event.SessionTopDataChangeEvent;
import com.drarezo.util.ReflectUtils;
import com.branoro.events.ModuleClickEvent;
import com.branoro.map.sdk.event.MdEvent;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionRefreshHeader extends SimpleComponent implements RefreshHeader {
    private RecyclerView mRecyclerView;
    private AppCompatTextView mNoAppTV;
    private AppCompatImageView mLogoIV;
    private SessionAppAdapter mAdapter;
    private RefreshState mState;
    /**
     * Set by the first onMoving past the threshold so haptic feedback fires only once per pull;
     * reset clears it.
     */
    private boolean mVibrated = false;
    /**
     * True once the grid's translation has reached mMargin, after which onMoving stops moving it
     * until reset.
     */
    private boolean mArrivedHeight = false;
    private RefreshKernel mRefreshKernel;
    /**
     * Fraction of the header height the pull must reach before vibration and grid movement start.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.7f;
    /**
     * Vertical distance in pixels for the grid: it rests at -mMargin and is fully shown at
     * +mMargin.
     */
    private int mMargin;
    /**
     * Platform minimum fling velocity, kept so it can be written back into the refresh layout
     * after a touch on the header ends.
     */
    private int mMinimumVelocity;
    /**
     * Set when a touch on the refreshing header is cancelled; onMoving consumes it to collapse the
     * header if mIsFinish is also set.
     */
    private boolean mHeaderTouchCancel;
    private boolean mIsFinish;

    public SessionRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching so it can be added below with full-size, horizontally centred
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_session_app_layout610, this, false);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        mLogoIV = view.findViewById(R.id.session_app_logo);
        mNoAppTV = view.findViewById(R.id.session_app_no);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(view, layoutParams);

        // one row, four columns, horizontal paging
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(1, 4, 1);
        // Together with the snap helper below, horizontal flings settle on whole pages of the 1x4
        // grid.
        mRecyclerView.setLayoutManager(layoutManager);

        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(mRecyclerView);

        // Sets a static scroll speed on PagerConfig, so it applies to every pager grid, not only
        // this one.
        PagerConfig.setMillisecondsPreInch(100f);
        mAdapter = new SessionAppAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        // The subscriptions are sticky, so any ModuleClickEvent or RefreshModuleEvent already
        // posted is delivered here and reloads the grid during construction.
        EventBus.getDefault().register(this);
        mLogoIV.setVisibility(GONE);
        mMargin = getResources().getDimensionPixelSize(R.dimen.session_app_layout_margin);
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        // Needs mMargin and the views above, so it must run last.
        reset();
    }

    public SessionRefreshHeader(Context context) {
        this(context, null, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still receive every event; only this method's return value changes below.
        boolean value = super.dispatchTouchEvent(ev);
        if (mState == RefreshState.Refreshing) {
            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mHeaderTouchCancel = false;
                    // Writing Integer.MAX_VALUE into the refresh layout's mMinimumVelocity field
                    // by reflection means no gesture counts as a fling while a finger is on the
                    // refreshing header; the saved value is restored on up or cancel.
                    ReflectUtils.reflect(mRefreshKernel.getRefreshLayout()).field("mMinimumVelocity", Integer.MAX_VALUE);
                    break;
                case MotionEvent.ACTION_UP:
                    ReflectUtils.reflect(mRefreshKernel.getRefreshLayout()).field("mMinimumVelocity", mMinimumVelocity);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    ReflectUtils.reflect(mRefreshKernel.getRefreshLayout()).field("mMinimumVelocity", mMinimumVelocity);
                    mHeaderTouchCancel = true;
                    break;
                default:
                    break;
            }
            // Returning true while refreshing claims the whole gesture for this header, even if no
            // child took the DOWN, so later MOVE, UP and CANCEL events keep arriving here.
            return true;
        } else {
            return value;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reloads the grid on every attach, so entries stored while the header was off screen show
        // up.
        refreshHistory();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void reset() {
        mVibrated = false; //振动的flag，如果已经振动，不再振动
        mArrivedHeight = false; //是否完全展开
        mIsFinish = false; //finishRefresh标志，当为true时，标志着下拉刷新需要收起(finishRefresh)
        // Starts the grid one margin above its resting place; onMoving slides it down from here.
        mRecyclerView.setTranslationY(-mMargin);
        showLogo(mLogoIV);
    }

    private void showLogo(AppCompatImageView logoIV) {
        logoIV.setVisibility(GONE);
        logoIV.setAlpha(1.0f);
    }

    /**
     * Returns an empty list when the JSON is null or empty. On malformed JSON the stack trace is
     * printed and the entries parsed before the error are returned.
     */
    private List<RNActionModule> getHistoryList() {
        List<RNActionModule> list = new ArrayList<>();
        String json = MxApplication.getInstance().sessionTopDataJson;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    // Caps the list at four, the grid's column count; six stored entries yield the
                    // first four.
                    int count = jsonArray.length() < 4 ? jsonArray.length() : 4;
                    for (int i = 0; i < count; i++) {
                        RNActionModule module = new RNActionModule();
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Missing url or title keys become empty strings instead of failing.
                        module.setUrl(object.optString("url", ""));
                        module.setTitle(object.optString("title", ""));
                        list.add(module);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header still behind the content while the content slides down over
        // it.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        mRefreshKernel = kernel;
        // Replaces any touch listener on the content's scrollable view. If the refreshing header
        // was pushed partly back up (mIsFinish), lifting the finger collapses it and consumes the
        // event.
        mRefreshKernel.getRefreshContent().getScrollableView().setOnTouchListener((v, event) -> {
            if (mState == RefreshState.Refreshing) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mIsFinish) {
                            mRefreshKernel.getRefreshLayout().finishRefresh();
                            mIsFinish = false;
                            return true;
                        }
                }
            }
            return false;
        });

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the drag offset over the header height, so below 0.7 only the logo fade and
        // the finish flag further down are updated.
        if (percent >= DEFAULT_SCROLL_THRESHOLD) {
            vibrator();
            if (!mArrivedHeight && mRecyclerView.getTranslationY() < mMargin) {
                // Grows with the pull past the threshold and is clamped to mMargin. With mMargin
                // 40 and percent 0.8 it is 0.1 * 39.3 = 3.93 px, and it reaches 40 near percent
                // 1.72.
                float translationY = Math.max((percent - DEFAULT_SCROLL_THRESHOLD) * (mMargin / 1f - DEFAULT_SCROLL_THRESHOLD), 0f);
                if (translationY > mMargin) {
                    translationY = mMargin;
                }
                mRecyclerView.setTranslationY(translationY);
                // Exact equality holds only after the clamp above, which marks the grid as fully
                // shown.
                if (mRecyclerView.getTranslationY() == mMargin) {
                    mArrivedHeight = true;
                }
            }
        }
        // Fades the logo as the pull grows. Once alpha is no longer above 0 it is left alone until
        // reset restores it.
        if (mLogoIV.getAlpha() > 0) {
            mLogoIV.setAlpha(1.0f - percent);
        }
        // While refreshing, dragging the header back above its full height (percent below 1) arms
        // a collapse for the next finger lift or touch cancel.
        if (mState == RefreshState.Refreshing && isDragging) {
            mIsFinish = percent < 1;
        }

        // Handles a cancelled header touch: the next move after it collapses the header at once.
        if (mHeaderTouchCancel && mIsFinish) {
            mHeaderTouchCancel = false;
            mRefreshKernel.getRefreshLayout().finishRefresh();
        }
    }

    private void vibrator() {//震动开始
        if (!mVibrated) {
            mVibrated = true;
            // Fires at most once per pull because only reset clears mVibrated.
            performHapticFeedback(3, 2);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Every release reports the gesture, hides the logo and jumps the grid to its fully shown
        // position.
        TraceReport.report("message_gesture_recentH5", null);
        mLogoIV.setAlpha(0);
        mLogoIV.setVisibility(GONE);
        mRecyclerView.setTranslationY(mMargin);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Every other handler reads mState, so it must stay current; None means the header is
        // fully closed and is reset for the next pull.
        mState = newState;
        if (mState == RefreshState.None) {
            reset();
        }
    }

    /**
     * Both events are sticky and delivered on the main thread, and both reload the grid from the
     * stored JSON.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ModuleClickEvent event) {
        refreshHistory();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        refreshHistory();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SessionTopDataChangeEvent event) {
        refreshHistory();
    }


    public void refreshHistory() {
        List<RNActionModule> moduleList = getHistoryList();
        mAdapter.setData(moduleList);
        // The grid is shown only when the adapter reports more than one item. With zero or one
        // item the empty-state text appears instead.
        if (mAdapter.getItemCount() > 1) {
            mRecyclerView.setVisibility(VISIBLE);
            mNoAppTV.setVisibility(GONE);
            LayoutParams layoutParams = (LayoutParams) mLogoIV.getLayoutParams();
            // Keeps the logo directly below whichever of the two views is visible.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.recycle_view);
            mLogoIV.setLayoutParams(layoutParams);
            mAdapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(GONE);
            mNoAppTV.setVisibility(VISIBLE);
            LayoutParams layoutParams = (LayoutParams) mLogoIV.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.session_app_no);
            mLogoIV.setLayoutParams(layoutParams);
        }

    }

    public void setOnItemClickListener(SessionAppAdapter.OnItemClick itemClickListener) {
        if (mAdapter != null) {
            mAdapter.setOnItemClick(itemClickListener);
        }
    }

    /**
     * Throws NullPointerException if called before onInitialized, since mRefreshKernel is only set
     * there.
     */
    public RefreshLayout getSmartRefreshLayout() {
        return mRefreshKernel.getRefreshLayout();
    }

    /**
     * Creates a header wired so that tapping an entry posts an RNJsEmitEvent to EventBus.
     */
    public static SessionRefreshHeader buildHeader(FragmentActivity act) {
        SessionRefreshHeader header = new SessionRefreshHeader(act);

        header.setOnItemClickListener(new SessionAppAdapter.OnItemClick() {
            @Override
            public void onItemClick(RNActionModule module, int position) {
                // Builds {"actionName":"quickEntry","data":{"title":…,"url":…}} from the tapped
                // entry. On JSONException the partly built object is still posted.
                JSONObject object = new JSONObject();
                try {
                    object.put("actionName", "quickEntry");
                    JSONObject data = new JSONObject();
                    data.put("title", module.getTitle());
                    data.put("url", module.getUrl());
                    object.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new RNJsEmitEvent(object));
            }

            @Override
            public void onMoreClick() {
            }

            private void finishRefresh() {
                if (header.getSmartRefreshLayout() != null) {
                    header.getSmartRefreshLayout().finishRefresh();
                }
            }
        });
        return header;
    }
}
