/*
 * Lays out video play windows in a paged grid, one screen-width page per screen index, and handles
 * touch for horizontal paging and for long-press drag-to-swap. onLayout places each child from its
 * screen, row and column indices. onInterceptTouchEvent claims single-finger horizontal moves, and
 * onTouchEvent either scrolls the content and then snaps to a page through the Scroller and
 * computeScroll, or drags the selected window once a long press posted on the Handler fires. On
 * release it swaps the dragged window's grid slot and serial with the one under the finger. The
 * fields curScreen, the selected and replace items, and isDrag carry state from DOWN through MOVE
 * to UP, and listeners report page, selection, swap and drag results.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.R;

/**
 * 分屏排列播放窗口的控件，支持左右翻页和长按拖动交换窗口
 */
public class YSYWindowGroup extends FrameLayout {
    /**
     * Horizontal fling speed in pixels per second (velocity is computed over 1000 ms) that a
     * release must exceed to turn to the next or previous page. Slower releases snap back to
     * curScreen. It is static and non-final, so changing it affects every instance.
     */
    public static int SNAP_VELOCITY = 600;
    private static final String TAG = "RTSWindowGroup";
    /**
     * Subtracted from the dragged item's top in onDragItem; it stays 0 unless setmStatusHeight is
     * called.
     */
    private int mStatusHeight;

    /**
     * 屏幕数量
     */
    private int mScreenCount = 1;

    /**
     * snapToScreen calls this without a null check, so it must be set before a fling can change
     * page.
     */
    private OnPageChangeListener mPageChangeListen;
    //用于拖动
    private OnDragItemChangeListener mDragItemChangeListen;
    //用于播放窗口交换通道
    private OnSwapItemChangeListener mSwapItemChangeListen;
    //选择播放窗口
    private OnSelectItemChangeListener selectItemChangeListener;
    //拖动时位于手指下、将被替换的窗口
    private YSYPlayItemContainer mReplacePlayItem;


    public YSYWindowGroup(Context context) {
        this(context, null);
    }

    public YSYWindowGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here; the Scroller created here drives every page
     * animation.
     */
    public YSYWindowGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Last view-local touch point from onTouchEvent; chageTitleBar and closeVideo read moveY to
     * decide between the top and bottom half.
     */
    private int moveX;
    private int moveY;

    /**
     * Touch-down point: the base for the slop test and the position of the first drag frame in
     * mLongClickRunnable.
     */
    private int mDownX;
    private int mDownY;
    /**
     * Original left and top of the selected item at touch-down. The item returns here when dropped
     * on nothing, and the swapped item is moved here.
     */
    private int mSelectX;
    private int mSelectY;
    /**
     * Finger offset inside the item, so the same point of the item stays under the finger while
     * dragging. Example: item left 360 and down at x 400 give 40; at x 500 the item's left becomes
     * 460 plus mOffset2Left.
     */
    private int mPoint2ItemLeft;
    private int mPoint2ItemTop;
    /**
     * Difference between raw screen coordinates and view-local coordinates at touch-down, added
     * back while dragging.
     */
    private int mOffset2Left;
    private int mOffset2Top;
    /**
     * Delay in milliseconds between touch-down on a window and the start of drag mode.
     */
    private long dragResponseMS = 300;
    private Vibrator mVibrator;
    /**
     * Index in child order, not a window serial.
     */
    private  int mPlayItemPosition;
    private YSYPlayItemContainer mSelectedPlayItem;
    /**
     * Set by mLongClickRunnable and cleared on UP after onSwapItem; while true, MOVE drags the
     * item instead of scrolling.
     */
    private boolean isDrag = false;
    public final int INVALID_POSITION = -1;


    /**
     * Zero-based, while child screen indices are one-based, which is why pointToPosition compares
     * getScreenIndex() with curScreen + 1.
     */
    private int curScreen = 0; // 当前位于第几屏

    /**
     * 翻页滚动
     */
    private Scroller mScroller = null;

    //滑动释放事件
    private VelocityTracker mVelocityTracker = null;
    /**
     * Created on the thread that builds the view and bound to its Looper; it only runs
     * mLongClickRunnable.
     */
    private Handler mHandler = new Handler();




    /**
     * Checked only on ACTION_DOWN. When false, DOWN returns before recording the down point or
     * selecting a window, but MOVE and UP still run.
     */
    private boolean isCanScorll = true;

    private float mTouchDownX;
    /**
     * Shared by intercept and touch handling; each MOVE scrolls by its difference from the current
     * x.
     */
    private float mLastionMotionX = 0.0F;

    /**
     * Counts finger downs only and is reset to 1 by each new ACTION_DOWN. Pointer-ups never
     * decrement it, so after a second finger touches, interception stays off until the next
     * gesture.
     */
    private int mTouchPointerNum = 0;

    /**
     * Animates back to the curScreen page over 200 ms without notifying the listener. Example:
     * width 1080, curScreen 1 and scrollX 1300 give delta -220.
     */
    private void snapToDestination() {

        final int destScrreen = curScreen;
        int delta = destScrreen * getWidth() - getScrollX();
        if (delta == 0)
            return;
        mScroller.startScroll(getScrollX(), 0, delta, 0, 200);
        invalidate();
    }

    /**
     * Clamps only the upper end; callers pass curScreen - 1 only when curScreen > 0. Unlike
     * snapToDestination, it always starts a scroll and notifies the page listener.
     */
    private void snapToScreen(int whichScreen) {

        curScreen = whichScreen;
        if (whichScreen > mScreenCount - 1)
            curScreen = mScreenCount - 1;
        int delta = curScreen * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, 200);
        invalidate();

        mPageChangeListen.onPageStageChanged(curScreen);
    }

    /**
     * Called while drawing. It moves to the Scroller's current offset and requests another frame
     * until the animation finishes.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained lazily and recycled only on a non-drag UP.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // The super result is ignored; this method always returns true, so the whole gesture stays
        // with this view.
        super.onTouchEvent(event);

        moveX = (int) event.getX();
        moveY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Stops an in-flight page animation so the finger takes over from the current
                // offset.
                if (mScroller != null) {
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                }

                if (!isCanScorll) {
                    return super.onTouchEvent(event);
                }
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();

                // Clears the highlight left on the drop target of the previous drag.
                if (mReplacePlayItem != null){
                    mReplacePlayItem.mWinLayout.setViewReplaced(false);
                    mReplacePlayItem.mWinLayout.setViewSelected(false);
                    mReplacePlayItem = null;
                }

                // Passes isOwn = true so the currently selected item itself can be hit.
                mPlayItemPosition = pointToPosition(mDownX, mDownY, true);

                if (mPlayItemPosition != INVALID_POSITION){

                    // The long press is cancelled by a move beyond slop, by leaving the item, or
                    // by UP.
                    mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
                    setSelectedPlayItem((YSYPlayItemContainer)getChildAt(mPlayItemPosition));


                    if (selectItemChangeListener != null){
                        selectItemChangeListener.onItemSelected(mSelectedPlayItem.getWindowSerial());
                    }

                    mSelectX = mSelectedPlayItem.getLeft();
                    mSelectY = mSelectedPlayItem.getTop();
                    mPoint2ItemTop = mDownY - mSelectY;
                    mPoint2ItemLeft = mDownX - mSelectX;
                    mOffset2Top = (int) (event.getRawY() - mDownY);
                    mOffset2Left = (int) (event.getRawX() - mDownX);
                }



                mLastionMotionX = moveX;
                break;
            case MotionEvent.ACTION_MOVE:
                final int slop = ViewConfiguration.get(getContext())
                        .getScaledTouchSlop();
                int deltaX = Math.abs(moveX - mDownX);
                int deltaY = Math.abs(moveY - mDownY);
                // Cancels the pending long press once the finger wanders; an already started drag
                // is unaffected.
                if (deltaX >slop || deltaY>slop||!isTouchInItem(mSelectedPlayItem,moveX,moveY)){
                    mHandler.removeCallbacks(mLongClickRunnable);
                }

                if (isDrag) {
                    onDragItem(moveX, moveY);
                } else {
                    // Scrolls by the step since the last event. Example: last x 500 and now 470
                    // give scrollBy(30), which shows content further right.
                    if (deltaX > slop || deltaY > slop) {
                        scrollBy((int) (mLastionMotionX - moveX), 0);
                    }
                }

                mLastionMotionX = moveX;
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongClickRunnable);
                if (isDrag){
                    onSwapItem(moveX, moveY);
                    isDrag = false;
                }else {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Units of 1000 give pixels per second. A positive velocityX means the finger
                    // moved right, which turns back one page.
                    velocityTracker.computeCurrentVelocity(1000);

                    int velocityX = (int) velocityTracker.getXVelocity();

                    if (velocityX > SNAP_VELOCITY && curScreen > 0) {
                        snapToScreen(curScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY
                            && curScreen < mScreenCount - 1) {
                        snapToScreen(curScreen + 1);
                    } else {
                        snapToDestination();
                    }

                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongClickRunnable);
                if (isDrag){
                    mSelectedPlayItem.layout(mSelectX, mSelectY
                            , mSelectX+mSelectedPlayItem.getWidth(), mSelectY + mSelectedPlayItem.getHeight());
                    mSelectedPlayItem.invalidate();
                    isDrag = false;
                }else {
                    snapToDestination();
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Enters drag mode and brings the selected item to the front of the child order, with its
     * surface on top, so it draws above the others. It then places the item at the down point.
     * Moving it to the front changes child indices, so mPlayItemPosition no longer names it.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            isDrag = true;
            bringChildToFront(mSelectedPlayItem);
            mSelectedPlayItem.mSurfaceView.setZOrderOnTop(true);
            onDragItem(mDownX, mDownY);
        }
    };

    /**
     * Scans from the last child down so the child drawn on top wins, and considers only children
     * on the current page. Layout lefts are absolute across pages while touch x is view-local, so
     * the page offset is removed. Example: width 1080, curScreen 1 and child left 1440 give 360.
     * Bounds are strict, so a point exactly on an edge hits nothing. With isOwn false the selected
     * item is skipped, which is the mode used while dragging.
     */
    private int pointToPosition(int x, int y,boolean isOwn) {
        int count = getChildCount();
        YSYPlayItemContainer child;
        for (int i = count - 1; i >= 0; i--) {
            child = (YSYPlayItemContainer) getChildAt(i);
            if (isOwn || child != mSelectedPlayItem){
                if (child.getScreenIndex() != curScreen+1){
                    continue;
                }
                int left = child.getLeft() - curScreen*BaseActivity.mScreenWidth;
                int top = child.getTop();
                if (x > left && x < left + child.getWidth() && y > top && y < top + child.getHeight()) {
                    int winId = child.getWindowSerial();
                    return i;
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Moves the selected item directly with layout, without a relayout pass. The top also
     * subtracts the status height and a density-scaled amount. It then highlights the child under
     * the finger as the drop target.
     */
    private void onDragItem(int x, int y) {
        int offsetLeft = x - mPoint2ItemLeft + mOffset2Left;
        int offsetTop = y - mPoint2ItemTop + mOffset2Top- mStatusHeight - (int)(BaseActivity.mScreenDensity*90f);
        mSelectedPlayItem.layout(offsetLeft, offsetTop, offsetLeft + mSelectedPlayItem.getWidth(),
                offsetTop + mSelectedPlayItem.getHeight());
        mSelectedPlayItem.invalidate();

        int position = pointToPosition(x, y,false);

        if (position != INVALID_POSITION){
            if (mReplacePlayItem != null){
                mReplacePlayItem.mWinLayout.setViewReplaced(false);
                mReplacePlayItem.mWinLayout.setViewSelected(false);
            }

            mReplacePlayItem = (YSYPlayItemContainer)getChildAt(position);

            mReplacePlayItem.mWinLayout.setViewReplaced(true);
            mReplacePlayItem.mWinLayout.setViewSelected(true);

        }else {
            if (mReplacePlayItem != null){
                mReplacePlayItem.mWinLayout.setViewReplaced(false);
                mReplacePlayItem.mWinLayout.setViewSelected(false);
            }
        }
        // Reports the drag position to the drag listener only for these two playStadus values.
        if (mSelectedPlayItem.playStadus == 1006 || mSelectedPlayItem.playStadus == 1004){
            chageTitleBar();
        }


    }

    /**
     * Sends flag 3 when moveY is above half the item height, and 2 otherwise.
     * mDragItemChangeListen must be set.
     */
    private void chageTitleBar() {
        if (moveY < mSelectedPlayItem.getHeight() / 2) {
            mDragItemChangeListen.onDragItemChanged(3,0);
        } else {

            mDragItemChangeListen.onDragItemChanged(2,0);
        }
    }

    /**
     * Exchanges screen, row, column and serial between the dragged item and the item under the
     * finger, then moves both with layout. The next onLayout recomputes the same places from the
     * swapped indices. The listener receives serials read after the swap, so the first argument is
     * the dragged item's former serial.
     */
    private void onSwapItem(int x, int y) {
        int position = pointToPosition(x,y,false);
        if (position != INVALID_POSITION){
            YSYPlayItemContainer replacePlayItem = (YSYPlayItemContainer)getChildAt(position);
            int selectedIndex = indexOfChild(mSelectedPlayItem);
            int screenIndex = replacePlayItem.getScreenIndex();
            int rowIndex = replacePlayItem.getRowIndex();
            int columnIndex = replacePlayItem.getColumnIndex();
            int windowSerial = replacePlayItem.getWindowSerial();

            replacePlayItem.setScreenIndex(mSelectedPlayItem.getScreenIndex());
            replacePlayItem.setRowIndex(mSelectedPlayItem.getRowIndex());
            replacePlayItem.setColumnIndex(mSelectedPlayItem.getColumnIndex());
            replacePlayItem.setWindowSerial(mSelectedPlayItem.getWindowSerial());
            mSelectedPlayItem.setScreenIndex(screenIndex);
            mSelectedPlayItem.setRowIndex(rowIndex);
            mSelectedPlayItem.setColumnIndex(columnIndex);
            mSelectedPlayItem.setWindowSerial(windowSerial);

            mSelectedPlayItem.layout(replacePlayItem.getLeft(), replacePlayItem.getTop()
                    , replacePlayItem.getLeft()+mSelectedPlayItem.getWidth(), replacePlayItem.getTop()+mSelectedPlayItem.getHeight());
            mSelectedPlayItem.invalidate();
            replacePlayItem.layout(mSelectX, mSelectY
                    , mSelectX + replacePlayItem.getWidth(), mSelectY+replacePlayItem.getHeight());

            replacePlayItem.mWinLayout.setViewReplaced(false);
            replacePlayItem.mWinLayout.setViewSelected(false);

            replacePlayItem.invalidate();

            if (mSwapItemChangeListen != null){
                mSwapItemChangeListen.onSwapItem(replacePlayItem.getWindowSerial(), mSelectedPlayItem.getWindowSerial());
            }


        }else {
            // Dropped off any window: the item returns to its recorded origin.
            mSelectedPlayItem.layout(mSelectX, mSelectY
                    , mSelectX+mSelectedPlayItem.getWidth(), mSelectY + mSelectedPlayItem.getHeight());
            mSelectedPlayItem.invalidate();
        }
        if (mSelectedPlayItem.playStadus == 1006||mSelectedPlayItem.playStadus == 1004){
            closeVideo();
        }
    }

    /**
     * Flag 4 carries the dragged window's serial; flag 1 sends 0.
     */
    private void closeVideo() {
        if (moveY < mSelectedPlayItem.getHeight() / 2) {
            mDragItemChangeListen.onDragItemChanged(4,mSelectedPlayItem.getWindowSerial());
        } else {
            mDragItemChangeListen.onDragItemChanged(1,0);
        }
    }

    /**
     * 触摸点是否在播放窗口内
     */
    private boolean isTouchInItem(View view,int x,int y){
        if (view == null){
            return false;
        }
        int left = view.getLeft() - curScreen*BaseActivity.mScreenWidth;
        int top = view.getTop();
        // Bounds are inclusive here, unlike the strict test in pointToPosition.
        if (x >= left && x <= left + view.getWidth()
                && y >= top && y <= top + view.getHeight()){
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = false;
        // Uses the masked action so ACTION_POINTER_DOWN is seen.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.mTouchPointerNum = 1;
                mLastionMotionX = ev.getX();
                mTouchDownX = mLastionMotionX;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.mTouchPointerNum += 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mTouchPointerNum == 1) {
                    final int slop = ViewConfiguration.get(getContext())
                            .getScaledTouchSlop();
                    float deltaX = Math.abs(ev.getX() - mTouchDownX);

                    // Takes over only single-finger horizontal movement beyond slop; vertical
                    // movement is left to the children.
                    if (deltaX > slop) {
                        intercept = true;
                    }
                }
                break;
        }

        return intercept;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts a zero-duration scroll to the curScreen page, so a size change or setCurrentPage
        // leaves the view page-aligned once computeScroll runs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int delta = curScreen * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 布局窗口

        int childCount = BaseActivity.mAllCount;
        int itemWidth = BaseActivity.mScreenWidth / BaseActivity.mColumCount;
        // Each cell is nine tenths as tall as it is wide. Example: screen width 1080 and 2 columns
        // give 540 by 486.
        int itemHeight = itemWidth * 9 / 10;

        // Centres a square band, one screen width tall, vertically in the view.
        int verticalPadding = (getHeight() - BaseActivity.mScreenWidth) / 2;

        for (int i = 0; i < childCount; i++) {
            YSYPlayItemContainer child = (YSYPlayItemContainer) getChildAt(i);
            // Indices are one-based. Example: column 2, screen 2, itemWidth 540 and screen width
            // 1080 give left 540 + 1080 = 1620.
            int childLeftAbsolute = (child.getColumnIndex() - 1) * itemWidth + (child.getScreenIndex() - 1) * BaseActivity.mScreenWidth;
            int childTopAbsolute = (child.getRowIndex() - 1) * itemHeight + verticalPadding;
            child.layout(childLeftAbsolute, childTopAbsolute, childLeftAbsolute + itemWidth, childTopAbsolute + itemHeight);
        }
    }
    public void setmStatusHeight(int mStatusHeight) {
        this.mStatusHeight = mStatusHeight;
    }
    /**
     * 当前第几屏
     */
    public int getCurrentPage() {
        return curScreen;
    }

    /**
     * Only stores the index; the scroll follows at the next onMeasure or snap.
     */
    public void setCurrentPage(int page) {
        curScreen = page;
    }

    public void setAllowScorll(boolean flag) {
        isCanScorll = flag;
    }

    /**
     * 获取分屏总数
     */
    public int getScreenCount() {
        return mScreenCount;
    }

    /**
     * 设置总屏数
     */
    public void setScreenCount(int count) {
        mScreenCount = count;
    }


    /* *************************************
     * 分屏翻页接口
     ****************************************/
    public interface OnPageChangeListener {
        void onPageStageChanged(int cur);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListen = listener;
    }
    /**
     * When no child has the serial, the item is null and the current selection is cleared.
     */
    public void setSelectedPlayItem(int windowSerial){
        YSYPlayItemContainer item = (YSYPlayItemContainer)getChildByWindowSerial(windowSerial);
        setSelectedPlayItem(item);
    }

    /**
     * Selecting the same item again does nothing; otherwise the old item gets the unselected
     * background before the new one is marked.
     */
    public void setSelectedPlayItem(YSYPlayItemContainer item) {
        if (item == mSelectedPlayItem){
            return;
        }

        if  (mSelectedPlayItem != null){
            mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_unselected_bg));
            mSelectedPlayItem.mWinLayout.setViewSelected(false);
        }

        mSelectedPlayItem = item;


        if (mSelectedPlayItem != null){
            mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_selected_bg));
            mSelectedPlayItem.mWinLayout.setViewSelected(true);
        }
    }

    public interface OnDragItemChangeListener{
        /**
         * @param flag 拖动结果类型
         * @param windowSerial 窗口序号，类型为4时有效
         */
        void onDragItemChanged(int flag,int windowSerial);
    }

    public void setOnDragItemChangeListener(OnDragItemChangeListener listener){
        mDragItemChangeListen = listener;
    }

    public interface OnSwapItemChangeListener{
        void onSwapItem(int dragItemWid, int replaceItemWid );
    }

    public void setOnSwapItemChangeListener(OnSwapItemChangeListener listener){
        mSwapItemChangeListen = listener;
    }

    public interface OnSelectItemChangeListener{
        void onItemSelected(int winId);
    }

    public void setOnSelectItemChangeListener(OnSelectItemChangeListener listener){
        selectItemChangeListener = listener;
    }


    /**
     * 根据窗口序号查找对应的窗口
     */
    public View getChildByWindowSerial(int winId) {
        // Returns the first matching YSYPlayItemContainer, skips other child types, and returns
        // null when nothing matches.
        View selectView = null;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v instanceof YSYPlayItemContainer) {
                int serial = ((YSYPlayItemContainer) v).getWindowSerial();
                if (serial == winId) {
                    selectView = v;
                    break;
                }
            }
        }

        return selectView;
    }
}
