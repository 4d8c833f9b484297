/*
 * Draws a row of page-indicator dots, with the focused icon at the current index and the plain
 * icon elsewhere. setCityIndexControl (also reached through bindScrollIndexView) stores the count
 * and index, computes the first dot's x from the screen width, and invalidates. onDraw then steps
 * each dot along by interval + icon width. setAlpha fades every dot through the shared paint.
 * destroyDrawingCache recycles both bitmaps, after which onDraw draws nothing.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.R;

/**
 * 欢迎动画 indexView ...
 *
 */

public class RTSIndexControlView extends View {

    /**
     * mInterval is the pixel gap, 8dp scaled by screen density by default. mCurAlpha is the last
     * alpha applied.
     */
    private int mCount, mInterval;
    private int mFirstIconPosX;
    private int mCurIndex = 0;
    private float mCurAlpha;
    private Paint mPaint;

    /** 不聚焦的Icon Bitmap **/
    private Bitmap mIndicatorIcon = null;
    /** 聚焦的Icon Bitmap **/
    private Bitmap mIndicatorFocusIcon = null;

    public RTSIndexControlView(Context context) {
        this(context, null);
    }

    public RTSIndexControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The icon field starts null and init runs only from the constructor, so the defaults are
     * always loaded at construction.
     */
    private void init(Context context) {
        mPaint = new Paint();
        if (mIndicatorIcon == null) {
            mInterval = (int) (8 * BaseActivity.mScreenDensity);// 8dp
            mIndicatorIcon = BitmapFactory.decodeResource(getResources(), R.drawable.video_splash_indicator);
            mIndicatorFocusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.video_splash_indicator_focused);
        }
    }

    /**
     * 初始化 聚焦 和 非聚焦的Icon图像
     *
     * @param idDrawable
     * @param idFocusDrawable
     */
    public void setIndicatorIcon(int idDrawable, int idFocusDrawable) {
        // Neither mFirstIconPosX nor the view is refreshed here; call setCityIndexControl
        // afterwards so a new icon width affects positioning.
        mIndicatorIcon = BitmapFactory.decodeResource(getResources(), idDrawable);
        mIndicatorFocusIcon = BitmapFactory.decodeResource(getResources(), idFocusDrawable);
    }

    /**
     * Spacing in onDraw changes on the next draw, but the first dot's position only updates on the
     * next setCityIndexControl.
     */
    public void setInterval(int interval) {
        mInterval = interval;
    }

    /**
     * Equivalent to setCityIndexControl, which assigns the index again.
     */
    public void bindScrollIndexView(int nCount, int nIndex) {
        mCurIndex = nIndex;
        setCityIndexControl(nCount, nIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mCount; i++) {
            if (mIndicatorFocusIcon != null && mIndicatorIcon != null) { // 先判断Icon是否为空
                // 画索引小图标
                if (i == mCurIndex) {
                    // Example: at density 2 with an 8 px icon, the interval is 16, so dots step by
                    // 24 px and sit at y = 64 + 8 = 72.
                    canvas.drawBitmap(mIndicatorFocusIcon, mFirstIconPosX + (mIndicatorIcon.getWidth() + mInterval) * i, 32 * BaseActivity.mScreenDensity + mInterval / 2, mPaint);
                } else {
                    canvas.drawBitmap(mIndicatorIcon, mFirstIconPosX + (mIndicatorIcon.getWidth() + mInterval) * i, 32 * BaseActivity.mScreenDensity + mInterval / 2, mPaint);
                }
            }
        }
    }

    /**
     * The fields are nulled after recycling, so onDraw's null check skips drawing rather than
     * touching recycled bitmaps. setIndicatorIcon supplies new ones.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        recycledBitmap(mIndicatorFocusIcon);
        recycledBitmap(mIndicatorIcon);
        mIndicatorFocusIcon = null;
        mIndicatorIcon = null;
    }

    private void recycledBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Anchors on one tenth of the screen width and needs a non-null mIndicatorIcon. Example: icon
     * 20, interval 16; a count of 4 gives mid - 2 × 36 + 8 = mid - 64, and a count of 3 gives mid
     * - 36 - 10 = mid - 46.
     */
    private void calFirstIconPos() {
        int nRemain = mCount % 2;
        int half = mCount / 2;
        int middlePos = BaseActivity.mScreenWidth / 10;
        if (nRemain == 0) {
            if (mCount == 1) {
                mFirstIconPosX = middlePos - half * (mIndicatorIcon.getWidth() + mInterval);
            } else {
                mFirstIconPosX = middlePos - half * (mIndicatorIcon.getWidth() + mInterval) + mInterval / 2;
            }
        } else {
            mFirstIconPosX = middlePos - half * (mIndicatorIcon.getWidth() + mInterval) - mIndicatorIcon.getWidth() / 2;
        }
    }

    /**
     * 当引导的背景图的数量发生改变的时候重新计算第一个小圆点图标的位置并重绘
     *
     * @param nCount 引导的背景图数量
     * @param nIndex 从0开始
     */
    public void setCityIndexControl(int nCount, int nIndex) {
        mCount = nCount;
        mCurIndex = nIndex;
        calFirstIconPos();
        invalidate();
    }

    /**
     * Maps 0..1 to paint alpha 0..255, so 0.5 becomes 127, and skips the redraw when the value is
     * unchanged. Because super is not called, only the paint's alpha changes, not the View's own
     * alpha property.
     */
    @Override
    public void setAlpha(float index) {
        if (mCurAlpha != index) {
            mCurAlpha = index;
            mPaint.setAlpha((int) (index * 255));
            invalidate();
        }
    }
}
