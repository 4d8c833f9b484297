/*
 * Lays out play-window children in a fixed grid across side-by-side pages and lets the user swipe
 * between pages or long-press a window to drag it onto another one. dispatchTouchEvent records the
 * down point, selects the touched window and schedules mLongClickRunnable. If the finger stays in
 * that window for dragResponseMS, isDrag turns on and onTouchEvent sends moves to onDragItem and
 * the up event to onSwapItem instead of scrolling. Otherwise moves scroll the content with
 * scrollBy, and the up event flings or snaps through mScroller, which computeScroll advances frame
 * by frame. The listeners report page, selection, swap and drag-title changes to the host.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.gardevik.playlib.R;

/**
 * 窗口管理容器，支持左右拖动翻页
 */
public class WindowGroup extends FrameLayout {
    private OnDragItemChangeListener mDragItemChangeListen;
    private OnPageChangeListener mPageChangeListen;
    private OnSwapItemChangeListener mSwapItemChangeListen;
    private OnSelectItemChangeListener selectItemChangeListener;

    /**
     * Upper bound for curScreen: snapToScreen clamps to mScreenCount - 1, and a right fling is
     * allowed only below it.
     */
    private int mScreenCount = 1;/*view容器的总页数*/

    /**
     * Compared with pixels per second, because onTouchEvent calls computeCurrentVelocity(1000).
     */
    public static int SNAP_VELOCITY = 600;/*水平滑动的速率阈值*/

    private int moveX;/*当前移动的x坐标*/
    private int moveY;
    private int mDownX;/*down事件x坐标*/
    private int mDownY;
    private int mSelectX;/*选中的item的左边界*/
    private int mSelectY;
    private int mPoint2ItemTop;/*选中item的上边界和down事件的y差值*/
    private int mPoint2ItemLeft;
    /**
     * Raw screen coordinate minus local coordinate at down time; onDragItem adds it back so the
     * dragged item follows the finger.
     */
    private int mOffset2Top;/*选中的item和它的父容器的上偏移量*/
    private int mOffset2Left;

    private long dragResponseMS = 300;/*视频长按选中的响应时间*/
    private boolean isDrag = false;/*是否可以移动选中的item*/

    public final int INVALID_POSITION = -1;/*item的一个获取失败的值*/

    /**
     * Child index returned by pointToPosition on down, or INVALID_POSITION when no window on the
     * current page was hit.
     */
    private int mPlayItemPosition;
    private PlayItemContainer mSelectedPlayItem;/*选中的播放视图容器*/
    private PlayItemContainer mReplacePlayItem;/*选中的被替代的播放视图容器*/

    /**
     * Zero-based page index; page n starts at scroll x = n * width.
     */
    private int curScreen = 0;

    private int mStatusHeight;/*状态栏高度*/

    private Scroller mScroller = null;
    private Vibrator mVibrator;

    /**
     * Last x used for incremental scrolling; updated on every non-drag move so each scrollBy only
     * covers the newest step.
     */
    private float mLastionMotionX = 0;// down事件的x坐标
    private VelocityTracker mVelocityTracker = null;

    private Handler mHandler = new Handler();
    /**
     * When false, both touch methods hand events straight to FrameLayout, so no selection, drag or
     * paging happens.
     */
    private boolean isCanScorll = true;

    public WindowGroup(Context context) {
        this(context, null);
    }

    public WindowGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mScroller = new Scroller(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Animates back to curScreen * width over 200 ms without changing curScreen; e.g. width 1080,
     * curScreen 1, scrollX 1300 gives delta -220.
     */
    private void snapToDestination() {/*手指抬起时滚动回当前页*/
        final int screenWidth = getWidth();
        final int currentPage = (getScrollX() + (screenWidth / 2)) / screenWidth;
        final int newX = curScreen * getWidth();
        final int delta = newX - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, 200);
        invalidate();
    }

    /**
     * Only the upper bound is clamped, and mPageChangeListen is called without a null check, so a
     * page listener has to be set before the user can fling.
     */
    private void snapToScreen(int whichScreen) {/*移动到指定页*/
        curScreen = whichScreen;
        if (curScreen > mScreenCount - 1) {
            curScreen = mScreenCount - 1;
        }
        // E.g. target page 2, width 1080, scrollX 1500: delta = 2160 - 1500 = 660.
        int delta = curScreen * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, 200);
        // The invalidate leads to computeScroll, which drives the animation started above.
        invalidate();
        mPageChangeListen.onPageStageChanged(curScreen);
    }

    @Override
    public void computeScroll() {/*自行配置mScroller*/
        // 判断Scroller是否执行完毕
        if (mScroller.computeScrollOffset()) {
            // postInvalidate repeats computeScroll until computeScrollOffset returns false, which
            // makes the scroll animate.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // 通知View重绘
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {/*分发down、move、up事件*/
        // Runs before children and onTouchEvent see the event, so the long-press timer is armed
        // and cancelled here on every gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Moving out of the selected window cancels a pending long press, so dragging
                // starts only if the finger stays on the item; a null selection also counts as
                // outside.
                if (!isTouchInItem(mSelectedPlayItem, x, y)) {
                    mHandler.removeCallbacks(mLongClickRunnable);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // With scrolling disabled, the selection and the long-press timer are skipped as
                // well.
                if(!isCanScorll){
                    return super.dispatchTouchEvent(event);
                }
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                //down时判断当前点击的点是否可选中view的页，由计算点击位置来判断
                mPlayItemPosition = pointToPosition(mDownX, mDownY, true);
                if (mPlayItemPosition == INVALID_POSITION) {/*是否被选中的view页被点击*/
                    break;
                }

                // Drag mode starts only if no move-out or up event removes this callback within
                // dragResponseMS.
                mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
                //改变选中view的背景
                if (mSelectedPlayItem != null) {
                    mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_unselected_bg));
                    mSelectedPlayItem.mWinLayout.setViewSelected(false);
                }
                // The position is a window serial minus one, used as a child index, so child order
                // has to follow window serial order.
                mSelectedPlayItem = (PlayItemContainer) getChildAt(mPlayItemPosition);
                mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_selected_bg));
                mSelectedPlayItem.mWinLayout.setViewSelected(true);
                //保存选中view的左上角点坐标
                mSelectX = mSelectedPlayItem.getLeft();
                mSelectY = mSelectedPlayItem.getTop();

                // E.g. down at (400, 300) on an item at (360, 0): mPoint2ItemLeft = 40,
                // mPoint2ItemTop = 300.
                mPoint2ItemTop = mDownY - mSelectY;/*手指按下的点，距离该item的上下左右的距离*/
                mPoint2ItemLeft = mDownX - mSelectX;/*手指按下的点，距离该item的上下左右的距离*/
                mOffset2Top = (int) (event.getRawY() - mDownY);/*父容器距离该item的上下左右的距离*/
                mOffset2Left = (int) (event.getRawX() - mDownX);/*父容器距离该item的上下左右的距离*/
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongClickRunnable);
                isDrag = false;
                break;
            case MotionEvent.ACTION_UP:/*释放容器（取消监听）*/
                // Cancels a pending long press; if it has already fired, isDrag stays true until
                // onTouchEvent handles this up.
                mHandler.removeCallbacks(mLongClickRunnable);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    // 长按后进入拖动状态
    private Runnable mLongClickRunnable = new Runnable() {
        // Runs on the main-thread handler; the first onDragItem call uses the stored down point,
        // so the item is placed under the finger at once.
        public void run() {
            isDrag = true;
            onDragItem(mDownX, mDownY);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {/*监听移动事件，处理移动和放下事件*/
        if (!isCanScorll) {
            return super.onTouchEvent(event);
        }
        // Created lazily; it is recycled only on a non-drag up, so after a drag the same tracker
        // carries over into the next gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // The super result is ignored, and returning true keeps the rest of the gesture coming to
        // this view.
        super.onTouchEvent(event);
        moveX = (int) event.getX();
        moveY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a fling or snap stops the animation where it is.
                if (mScroller != null) {
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                }
                mLastionMotionX = moveX;
                break;
            case MotionEvent.ACTION_MOVE:
                if(isDrag){ /*在同一个页面内，交换位置*/
                    onDragItem(moveX, moveY);
                }else{/*拖动时滚动到下一页*/
                    // Positive when the finger moves left, so the content scrolls toward the next
                    // page; e.g. last x 500, now 470 gives scrollBy(30).
                    int deltaX = (int)(mLastionMotionX - moveX);
                    scrollBy(deltaX, 0);
                    mLastionMotionX = moveX;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(isDrag){
                    onSwapItem(moveX, moveY);/*选择播放窗口*/
                    isDrag = false;
                    snapToDestination();
                }else {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    // A positive velocity means the finger moved right, which pages back; beyond
                    // the first or last page the snap back is used instead.
                    if (velocityX > SNAP_VELOCITY && curScreen > 0) {/*滑动的速度大于固定值时切换到上一页*/
                        // Fling enough to move left
                        snapToScreen(curScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY && curScreen < (mScreenCount - 1)) {/*滑动的速度小于固定值时切换到下一页*/
                        // Fling enough to move right
                        snapToScreen(curScreen + 1);
                    } else {/*手指抬起时滚动回当前页*/
                        snapToDestination();
                    }
                    // Only this branch recycles the tracker, so the drag branch leaves it in
                    // place.
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    /**
     * Scans children from last to first, looks only at those whose 1-based screen index equals
     * curScreen + 1, and shifts their left edge into page-local coordinates. The bounds are
     * strict, so a point exactly on an edge misses. With isNeedEqual false the dragged item is
     * skipped, so the window under it can be found. A hit calls selectItemChangeListener without a
     * null check, so that listener has to be set, and it fires on down, on every drag move and on
     * drop.
     */
    private int pointToPosition(int x, int y, boolean isNeedEqual) {/*根据触摸点直接返回当前位置的窗口编号*/
        int beginChildId = 0;
        int endChildId = getChildCount();
        for (int i = endChildId - 1; i >= beginChildId; i--) {
            PlayItemContainer view = (PlayItemContainer) getChildAt(i);
            if (isNeedEqual ? true : view != mSelectedPlayItem) {
                if (view.getScreenIndex() != curScreen + 1) {
                    continue;
                }
                int actualLeft = view.getLeft() - curScreen * VideoActivity.mScreenWidth;
                int actualTop = view.getTop();
                if (x > actualLeft && x < actualLeft + view.getWidth() && y > actualTop
                        && y < actualTop + view.getHeight()) {
                    int windowSerial = view.getWindowSerial();
                    selectItemChangeListener.onItemSelected(windowSerial);
                    return windowSerial - 1;
                }
            }
        }
        return INVALID_POSITION;
    }

    private void onDragItem(int moveX, int moveY) {/*视频长按选中操作*/
        // E.g. moveX 400, mPoint2ItemLeft 40, mOffset2Left 0: the item's left becomes 360, keeping
        // the grab point under the finger.
        int offSetLeft = moveX - mPoint2ItemLeft + mOffset2Left;
        int offSetTop = moveY - mPoint2ItemTop + mOffset2Top - mStatusHeight - (int) (VideoActivity.mScreenDensity * 90);/*移动item的左边界，上边界*/

        // Calling layout directly moves the item without a layout request, so a later onLayout
        // pass puts it back on its grid cell.
        mSelectedPlayItem.layout(offSetLeft, offSetTop, offSetLeft + mSelectedPlayItem.getWidth(), offSetTop
                + mSelectedPlayItem.getHeight());/*滑动选中的item*/

        mSelectedPlayItem.invalidate();

        // Looks for another window on the current page under the finger to mark as the swap
        // target.
        int position = pointToPosition(moveX, moveY, false);/*是否要交换操作*/
        if (position != INVALID_POSITION) {
            // The old target is unmarked before the new one is marked, so only one window shows
            // the replaced frame.
            if (mReplacePlayItem != null) {
                mReplacePlayItem.mWinLayout.setViewReplaced(false);/*选中页*/
                mReplacePlayItem.mWinLayout.setViewSelected(false);
            }
            mReplacePlayItem = (PlayItemContainer) getChildAt(position);
            mReplacePlayItem.mWinLayout.setViewReplaced(true);/*选中页*/
            mReplacePlayItem.mWinLayout.setViewSelected(true);
        } else {
            // Unmarks the target when the finger is over no window, but keeps the reference, so
            // the next hit unmarks it again.
            if (mReplacePlayItem != null) {/*选中页*/
                mReplacePlayItem.mWinLayout.setViewReplaced(false);
                mReplacePlayItem.mWinLayout.setViewSelected(false);
            }
        }
        chageTitleBar();
    }

    private void chageTitleBar() {/*上下滑动时更改头部的标题和尾部的操作页*/
        // The finger's y is compared with half the item height minus VideoActivity.mScreenDensity
        // * 50; above that line state 3 is reported, otherwise state 2.
        if (moveY < mSelectedPlayItem.getHeight() / 2 - (int) (VideoActivity.mScreenDensity * 50)) {/*是否是关闭操作*/
            mDragItemChangeListen.onDragItemChanged(3, 0);
        } else {/*非关闭操作*/
            mDragItemChangeListen.onDragItemChanged(2, 0);
        }
    }

    /**
     * Dropping on another window swaps their places: the dragged item takes the target's position
     * and the target takes the origin saved on down; a drop elsewhere puts the dragged item back.
     */
    private void onSwapItem(int x, int y) {/*交换选中window的位置*/
        int position = pointToPosition(x, y, false);
        if (position != INVALID_POSITION) {
            PlayItemContainer viewFrom = (PlayItemContainer) getChildAt(position);
            mSelectedPlayItem.layout(viewFrom.getLeft(), viewFrom.getTop(), viewFrom.getLeft()
                    + mSelectedPlayItem.getWidth(), viewFrom.getTop() + mSelectedPlayItem.getHeight());/*选中放的界面置为选中item滑动停止的位置*/
            mSelectedPlayItem.invalidate();
            // mSelectX already includes the page offset, matching the absolute coordinates used by
            // layout.
            viewFrom.layout(mSelectX, mSelectY, mSelectX + viewFrom.getWidth(), mSelectY + viewFrom.getHeight());/*被替代的item放到原选中item位置*/
            viewFrom.mWinLayout.setViewReplaced(false);
            viewFrom.mWinLayout.setViewSelected(false);
            viewFrom.invalidate();

            // Serials are read after the move, and the listener gets them as from and to.
            int windowSerialFrom = mSelectedPlayItem.getWindowSerial();
            int windowSerialTo = viewFrom.getWindowSerial();

            if (mSwapItemChangeListen != null) {
                mSwapItemChangeListen.onSwapItem(windowSerialFrom, windowSerialTo);
            }
        } else {
            mSelectedPlayItem.layout(mSelectX, mSelectY, mSelectX + mSelectedPlayItem.getWidth(), mSelectY
                    + mSelectedPlayItem.getHeight());
            mSelectedPlayItem.invalidate();
        }

        // For these two playStadus values, closeVideo repeats chageTitleBar's vertical test to
        // choose the state it reports.
        if (mSelectedPlayItem.playStadus == 10002
                || mSelectedPlayItem.playStadus == 10006) {
            closeVideo();
        }
    }

    private void closeVideo() {
        if (moveY < mSelectedPlayItem.getHeight() / 2 - (int) (VideoActivity.mScreenDensity * 50)) {/*是否是关闭操作*/
            // Only this state sends a window serial; the other calls always pass 0.
            mDragItemChangeListen.onDragItemChanged(4, mSelectedPlayItem.getWindowSerial());
        } else {/*非关闭操作*/
            mDragItemChangeListen.onDragItemChanged(1, 0);
        }
    }

    /**
     * Uses inclusive bounds, unlike pointToPosition, and converts the left edge to page-local
     * coordinates the same way.
     */
    private boolean isTouchInItem(View view, int x, int y) {/*判断触摸点是否在view里*/
        if (view == null) {
            return false;
        }
        int left = view.getLeft() - curScreen * VideoActivity.mScreenWidth;
        int top = view.getTop();
        if (x < left || x > left + view.getWidth() || y < top || y > top + view.getHeight()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newX = curScreen * getWidth();
        final int delta = newX - getScrollX();
        // A zero-length animation keeps curScreen aligned with the new width after each measure,
        // e.g. after a size change.
        mScroller.startScroll(getScrollX(), 0, delta, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {/*设定视频播放窗口的大小位置*/

        // The l, t, r, b arguments are ignored; VideoActivity.mAllCount children are placed, so it
        // must not exceed getChildCount().
        int allCount = VideoActivity.mAllCount;
        int width = VideoActivity.mScreenWidth;
        // smallItemHeigth is used as the cell width and smallItemWidth as the cell height, 9/10 of
        // it. E.g. width 1080 with 3 columns gives 360 x 324, and screen 2, column 3, row 2 gives
        // left 1800, top 324.
        int smallItemHeigth = width / VideoActivity.mColumCount;/*窗口宽度等于屏幕宽度除以窗口的列数*/
        int smallItemWidth = smallItemHeigth * 9 / 10;/*窗口高度为宽度的9/10*/
        for (int i = 0; i < allCount; ++i) {
            PlayItemContainer childContainer = (PlayItemContainer) getChildAt(i);
            int left = (childContainer.getScreenIndex() - 1) * width + (childContainer.getColumnIndex() - 1) * smallItemHeigth;
            int top = (childContainer.getRowIndex() - 1) * smallItemWidth;
            childContainer.layout(left, top, left + smallItemHeigth, top + smallItemWidth);/*大小固定位置整个摆满屏幕*/
        }
    }

    public void setmStatusHeight(int mStatusHeight) {
        this.mStatusHeight = mStatusHeight;
    }

    public int getCurrentPage() {
        return curScreen;
    }

    /**
     * Only sets the index; the scroll follows at the next onMeasure or snap.
     */
    public void setCurrentPage(int page) {
        this.curScreen = page;
    }

    public void setAllowScorll(boolean isCanScorll) {
        this.isCanScorll = isCanScorll;
    }

    public int getScreenCount() {
        return mScreenCount;
    }

    public void setScreenCount(int count) {
        mScreenCount = count;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListen) {
        mPageChangeListen = pageChangeListen;
    }

    /**
     * windowNum is used directly as a child index, and the previous selection's background is not
     * cleared here.
     */
    public void setSelectedPlayItem(int windowNum) {
        mSelectedPlayItem = (PlayItemContainer) getChildAt(windowNum);
        mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_selected_bg));
        mSelectedPlayItem.mWinLayout.setViewSelected(true);
    }

    public interface OnPageChangeListener {
        public void onPageStageChanged(int currentScreen);
    }

    public interface OnDragItemChangeListener {
        /**
         * titleNum is one of the state codes sent by chageTitleBar and closeVideo.
         */
        public void onDragItemChanged(int titleNum, int addWinNum);
    }

    public interface OnSwapItemChangeListener {
        public void onSwapItem(int windowNumFrom, int windowNumTo);
    }

    public interface OnSelectItemChangeListener {
        public void onItemSelected(int windowNum);
    }

    public void setOnDragItemChangeListener(OnDragItemChangeListener dragItemChangeListen) {
        mDragItemChangeListen = dragItemChangeListen;
    }

    public void setOnSwapItemChangeListener(OnSwapItemChangeListener swapItemChangeListen) {
        mSwapItemChangeListen = swapItemChangeListen;
    }

    public void setOnSelectItemChangeListener(OnSelectItemChangeListener selectItemChangeListener) {
        this.selectItemChangeListener = selectItemChangeListener;
    }
}
