/*
 * A grid cell for one video window that finds its child views, resizes them together, and reports
 * refresh and add-channel taps to a listener along with the window's serial. When zoom is enabled,
 * it also lets the user pinch-zoom and drag the surface view inside the cell. The first
 * ACTION_DOWN records the surface's unzoomed size. After that, two-finger moves go through
 * setZoomMatrix and surfaceZoom, and one-finger moves go through setDragMatrix. Each path builds a
 * target rectangle in surfaceDesiton, clamps it against the recorded size, and calls layout on the
 * surface. initView must run before everything else, because the child references are looked up
 * only there.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardevik.playlib.Desition;
import com.gardevik.playlib.R;

public class PlayItemContainer extends FrameLayout {

    /**
     * Child views stay null until initView runs. Some are exposed as public fields rather than
     * through getters.
     */
    public CustomSurfaceView mSurfaceView;
    public LinearLayout mSurfaceBg;
    private FrameLayout mPlaywindowFrame;
    private ImageView mFlashImageview;
    private TextView windowInfoText;

    public ImageView mWindowRefreshImage;
    public WindowLinearLayout mWinLayout;
    public ProgressBar mWinProgressbar;

    public int playStadus = 10003;
    /**
     * These are plain stored values with getters and setters. windowSerial is the position passed
     * to the listener on every tap.
     */
    private int columnIndex, rowIndex, screenIndex, windowSerial;
    private OnLiveClickItemListener liveClickItemListener;
    public ImageView mWindowAddChannel;
    /**
     * Finger distance at the previous zoom step. It is overwritten after each step, so every move
     * scales relative to the last move, not to the gesture's start.
     */
    private float mStartDis;
    /**
     * Position of the pinch midpoint as a fraction of the surface's width and height. surfaceZoom
     * grows the surface around this point.
     */
    private float centerX = 1.0f, centerY = 1.0f;

    /**
     * 初始放大比例
     */
    private final float mStartScale = 1.0f;
    private final int MODE_DRAG = 1, MODE_ZOOM = 2, MODE_UNABLE = 3;
    private Desition surfaceDesiton;
    /**
     * Surface size captured at the first ACTION_DOWN. It serves both as the 1× size for scale
     * calculations and as the area a zoomed surface must keep covered.
     */
    private float mImageWidth, mImageHeight;
    private float mMaxScale = 3.0f, mMinScale = 1.0f;// 图片缩放倍率的最大值和最小值
    private int mMode = 0; // 当前模式
    private boolean zoomEnable = false;// 是否允许缩放
    /**
     * Limits the size capture to one time only. A later down event may come while the surface is
     * zoomed, and capturing then would treat the zoomed size as the base.
     */
    private boolean isfirstOne = true;
    /**
     * Position of the last ACTION_DOWN or applied drag step; drag offsets are measured from here.
     */
    private PointF startPoint = new PointF();

    public PlayItemContainer(Context context) {
        this(context, null);
    }

    public PlayItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Must be called once the children exist, because the constructors do not look them up.
     * Refresh taps report type 1 and add-channel taps report type 2, so a listener must be set
     * before the user can tap.
     */
    public void initView() {

        mWinLayout = (WindowLinearLayout) this.findViewById(R.id.window_surface_infotext_layout);
        mSurfaceView = (CustomSurfaceView) this.findViewById(R.id.window_surfaceview);
        windowInfoText = (TextView) this.findViewById(R.id.window_bottom_textview);
        mPlaywindowFrame = (FrameLayout) this.findViewById(R.id.window_playwindow_frame);
        mFlashImageview = (ImageView) this.findViewById(R.id.window_flash_imageview);
        mWindowAddChannel = (ImageView) this.findViewById(R.id.window_addchannel_imageview);

        mSurfaceBg = (LinearLayout) this.findViewById(R.id.window_surfaceview_bg);
        mWinProgressbar = (ProgressBar) this.findViewById(R.id.window_progressbar);
        mWindowRefreshImage = (ImageView) this.findViewById(R.id.window_refresh_imageview);

        mWindowRefreshImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                liveClickItemListener.onLiveClickItem(1, windowSerial);
            }
        });

        mWindowAddChannel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                liveClickItemListener.onLiveClickItem(2, windowSerial);
            }
        });

    }

    /**
     * Width and height go to the surface, frame and flash image, but only width goes to the info
     * text, so the text keeps its own height. The casts require the surface and frame to sit in
     * LinearLayouts and the flash image in a FrameLayout; any other parent throws
     * ClassCastException.
     */
    public void resizeChildParams(int width, int height) {

        LinearLayout.LayoutParams sfvLayoutPrams = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
        sfvLayoutPrams.width = width;
        sfvLayoutPrams.height = height;
        mSurfaceView.setLayoutParams(sfvLayoutPrams);

        LinearLayout.LayoutParams fmLayoutPrams = (LinearLayout.LayoutParams) mPlaywindowFrame.getLayoutParams();
        fmLayoutPrams.width = width;
        fmLayoutPrams.height = height;
        mPlaywindowFrame.setLayoutParams(fmLayoutPrams);

        FrameLayout.LayoutParams imglayoutPrams = (LayoutParams) mFlashImageview.getLayoutParams();
        imglayoutPrams.width = width;
        imglayoutPrams.height = height;
        mFlashImageview.setLayoutParams(imglayoutPrams);

        LinearLayout.LayoutParams textInfoLayoutPrams = (LinearLayout.LayoutParams) windowInfoText.getLayoutParams();
        textInfoLayoutPrams.width = width;
        windowInfoText.setLayoutParams(textInfoLayoutPrams);

    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public int getWindowSerial() {
        return windowSerial;
    }

    public void setWindowSerial(int windowSerial) {
        this.windowSerial = windowSerial;
    }

    public TextView getWindowInfoText() {
        return windowInfoText;
    }

    /**
     * With zoom disabled, this returns false so the event passes on to other handlers. With zoom
     * enabled, every event is consumed. ACTION_UP is not handled, so the mode only resets at the
     * next ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnable) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (isfirstOne) {
                        mImageWidth = mSurfaceView.getWidth();
                        mImageHeight = mSurfaceView.getHeight();
                        surfaceDesiton = new Desition();
                        isfirstOne = false;
                    }
                    mMode = MODE_DRAG;
                    startPoint.set(event.getX(), event.getY());
                    break;
                // A second finger switches to zoom mode and records the starting distance. Drag
                // mode does not return until a new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (mMode == MODE_UNABLE) {
                        break;
                    }
                    mMode = MODE_ZOOM;
                    mStartDis = distance(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mMode == MODE_ZOOM) {
                        setZoomMatrix(event);
                    } else if (mMode == MODE_DRAG) {
                        setDragMatrix(event);
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs only while zoomed. The offset from the last applied point is added to the surface's current
     * bounds. An axis on which the surface is no larger than its base size is frozen; for example,
     * at 2× width and 1× height, only horizontal drags move it.
     */
    public void setDragMatrix(MotionEvent event) {
        if (isZoomChanged()) {
            float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
            float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
            if (mSurfaceView.getWidth() <= mImageWidth)
                dx = 0f;
            if (mSurfaceView.getHeight() <= mImageHeight)
                dy = 0f;
            // 大于10才算是拖动
            if (Math.sqrt(dx * dx + dy * dy) > 10f) {
                float fromX = mSurfaceView.getLeft();
                float fromY = mSurfaceView.getTop();
                float toX = mSurfaceView.getRight();
                float toY = mSurfaceView.getBottom();
                surfaceDesiton.setDesition(fromX + dx, fromY + dy, toX + dx, toY + dy);
                checkBoderAndCenterWhenMove();
                startPoint.set(event.getX(), event.getY());
            }
        }
    }

    /**
     * Pulls edges back so a surface wider (or taller) than the base still spans 0..base on that
     * axis. Example: with base width 400 and a rect from 30 to 830, deltaX is -30, giving 0..800.
     * Axes not larger than the base are left unclamped.
     */
    private void checkBoderAndCenterWhenMove() {
        float deltaX = 0, deltaY = 0;
        if (surfaceDesiton.Width() > mImageWidth && surfaceDesiton.left > 0) {
            deltaX = -surfaceDesiton.left;
        }

        if (surfaceDesiton.Width() > mImageWidth && surfaceDesiton.right < mImageWidth) {
            deltaX = mImageWidth - surfaceDesiton.right;
        }

        if (surfaceDesiton.Height() > mImageHeight && surfaceDesiton.top > 0) {
            deltaY = -surfaceDesiton.top;
        }

        if (surfaceDesiton.Height() > mImageHeight && surfaceDesiton.bottom < mImageHeight) {
            deltaY = mImageHeight - surfaceDesiton.bottom;
        }
        mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), (int) (surfaceDesiton.top + deltaY), (int) (surfaceDesiton.right + deltaX),
                (int) (surfaceDesiton.bottom + deltaY));
    }

    /**
     * Width is an int, so an unzoomed surface divides to exactly 1.0, and the exact float
     * comparison works.
     */
    private boolean isZoomChanged() {
        float scale = mSurfaceView.getWidth() / mImageWidth;
        return scale != 1.0f;
    }

    /**
     * Example: finger distance goes from 100 to 120, so the step scale is 1.2; at current scale
     * 1.0 the total of 1.2 is within limits. Distances of 10 or less are ignored, and mStartDis is
     * left unchanged for them.
     */
    private void setZoomMatrix(MotionEvent event) {
        if (event.getPointerCount() < 2)
            return;
        float endDis = distance(event);// 结束距离
        if (endDis > 10f) { // 两个手指之间的距离大于10
            float scale = endDis / mStartDis;// 得到缩放倍数
            mStartDis = endDis;// 重置距离
            scale = checkMaxScale(scale, mSurfaceView.getWidth() / mImageWidth);
            float x1 = event.getX(0);
            float x2 = event.getX(1);
            float y1 = event.getY(0);
            float y2 = event.getY(1);
            centerX = Math.abs(((x1 + x2) / 2 - mSurfaceView.getLeft())) / mSurfaceView.getWidth();
            centerY = Math.abs(((y1 + y2) / 2 - mSurfaceView.getTop())) / mSurfaceView.getHeight();
            surfaceZoom(scale);
        }
    }

    /**
     * Shifting left by centerX times the width growth keeps the pinch point fixed. Example: width
     * 400 at left 0, scale 1.5 and centerX 0.25 give fromX of -50, so the point at 100 maps to -50
     * + 0.25 × 600 = 100.
     */
    private void surfaceZoom(float scale) {
        float postWidth = mSurfaceView.getWidth() * scale;
        float postHeight = mSurfaceView.getHeight() * scale;
        float fromX = mSurfaceView.getLeft();
        float fromY = mSurfaceView.getTop();

        fromX -= centerX * (postWidth - mSurfaceView.getWidth());
        fromY -= centerY * (postHeight - mSurfaceView.getHeight());
        surfaceDesiton.setDesition(fromX, fromY, fromX + postWidth, fromY + postHeight);
        checkBoderAndCenterWhenZoom();
    }

    /**
     * On axes at or above base size, edges are clamped as in dragging. A rect narrower than the
     * base is centred horizontally; with base 400 and a rect from 20 to 380, deltaX is 200 - 380 +
     * 180 = 0, leaving it centred. When the height is no more than the base, the surface is pinned
     * to 0..mImageHeight vertically.
     */
    private void checkBoderAndCenterWhenZoom() {
        float deltaX = 0, deltaY = 0;
        if (surfaceDesiton.Width() >= mImageWidth) {
            // X轴越界的处理
            if (surfaceDesiton.left > 0) {
                deltaX = -surfaceDesiton.left;
            }
            if (surfaceDesiton.right < mImageWidth) {
                deltaX = mImageWidth - surfaceDesiton.right;
            }
        }
        if (surfaceDesiton.Height() >= mImageHeight) {
            // Y轴越界的处理
            if (surfaceDesiton.top > 0) {
                deltaY = -surfaceDesiton.top;
            }
            if (surfaceDesiton.bottom < mImageHeight) {
                deltaY = mImageHeight - surfaceDesiton.bottom;
            }
        }
        if (surfaceDesiton.Width() < mImageWidth) {
            deltaX = mImageWidth / 2f - surfaceDesiton.right + surfaceDesiton.Width() / 2f;
        }

        if (surfaceDesiton.Height() <= mImageHeight) {
            mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), 0, (int) (surfaceDesiton.right + deltaX), (int) mImageHeight);
        } else {
            mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), (int) (surfaceDesiton.top + deltaY), (int) (surfaceDesiton.right + deltaX),
                    (int) (surfaceDesiton.bottom + deltaY));
        }
    }

    /**
     * Clamps the total scale (current × step) into [mMinScale, mMaxScale]. Example: at current 2.8
     * with step 1.2, the total 3.36 is at least 3, so the step becomes 3 / 2.8 ≈ 1.071.
     */
    private float checkMaxScale(float scale, float originalScale) {
        // 如果还原后大于最大值,那么缩放倍数scale=(maxScale/originalScale)
        if (scale * originalScale >= mMaxScale) {
            scale = mMaxScale / originalScale;
        }
        // 如果还原后小于最小值,那么缩放倍数scale=(minScale/originalScale)
        if (scale * originalScale <= mMinScale) {
            scale = mMinScale / originalScale;
        }
        return scale;
    }

    /**
     * 计算两根手指之间的距离
     *
     * @param event
     * @return
     */
    private float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Type is 1 for refresh or 2 for add channel, and position is the cell's windowSerial.
     */
    public static interface OnLiveClickItemListener {
        public void onLiveClickItem(int type, int position);
    }

    /**
     * Decides whether onTouchEvent consumes touches. Turning zoom off leaves the surface at
     * whatever layout it last had.
     */
    public void setOnZoomEnable(boolean zoomable) {
        zoomEnable = zoomable;
    }

    public void setOnLiveClickItemListener(OnLiveClickItemListener liveClickItemListener) {
        this.liveClickItemListener = liveClickItemListener;
    }

}
