/*
 * Lays out video window children in a grid across side-by-side screens, scrolls between screens
 * with a horizontal swipe, and lets a long press pick up a window and drop it on another to swap
 * them. dispatchTouchEvent sees every event first: on press it selects the child under the finger
 * and posts a delayed runnable that turns on drag mode unless the finger leaves the child or
 * lifts. onTouchEvent then either moves the dragged child and swaps on release, or scrolls and
 * snaps to a screen by fling speed. Child order, grid indices and window serials (child index + 1)
 * are kept in step so that onLayout and pointToPosition agree.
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

import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.R;

public class RTSWindowGroup extends FrameLayout {

	/**
	 * mSelectedPlayItem is the highlighted child and the one that is dragged; mReplacePlayItem is
	 * the child currently marked as the drop target.
	 */
	private RTSPlayItemContainer mSelectedPlayItem, mReplacePlayItem;
	private Handler mHandler;
	private int mPlayItemPosition;
	private OnDragItemChangeListener mDragItemChangeListen;
	private OnSwapItemChangeListener mSwapItemChangeListen;
	private OnSelectItemChangeListener selectItemChangeListener;
	private OnPageChangeListener mPageChangeListen;
	/**
	 * Press position in this view's coordinates, which exclude the scroll offset.
	 */
	private int mDownX;
	private int mDownY;
	/**
	 * Distance from the press point to the selected child's left/top, so the child keeps the same
	 * grip point while dragged.
	 */
	private int mPoint2ItemLeft;
	private int mPoint2ItemTop;
	/**
	 * Raw screen coordinates minus view coordinates at the press, added back when placing the
	 * dragged child.
	 */
	private int mOffset2Left;
	private int mOffset2Top;
	private int mStatusHeight;
	/**
	 * Selected child's left/top at the press, used to put it back when a drop hits no target.
	 */
	private int mSelectX;
	private int mSelectY;

	/**
	 * Last position seen by onTouchEvent; chageTitleBar and closeVideo compare moveY with half the
	 * selected child's height.
	 */
	private int moveX;
	private int moveY;

	private int mScreenCount = 1;
	/**
	 * Press time in milliseconds before drag mode starts.
	 */
	private long dragResponseMS = 300;
	private boolean isDrag = false;

	/**
	 * Fling threshold in pixels per second, since the velocity is computed with units of 1000.
	 */
	public static int SNAP_VELOCITY = 600;
	public final int INVALID_POSITION = -1;
	/**
	 * Zero-based screen shown; children store a one-based screen index, so lookups compare against
	 * curScreen + 1.
	 */
	private int curScreen = 0;
	private Scroller mScroller = null;
	private float mLastionMotionX = 0;
	private VelocityTracker mVelocityTracker = null;
	/**
	 * When false, presses select nothing and swipes and drags are not handled.
	 */
	private boolean isCanScorll = true;

	public RTSWindowGroup(Context context) {
		this(context, null);
	}

	public RTSWindowGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The Handler is bound to the constructing thread's looper and runs the long-press runnable
	 * there.
	 */
	public RTSWindowGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHandler = new Handler();
		mScroller = new Scroller(context);
		mVibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * Animates over 200 ms back to the left edge of curScreen; e.g. width 1080, curScreen 1 and
	 * scrollX 1300 give dx = -220.
	 */
	private void snapToDestination() {
		int destScreen = ((getScrollX()+getWidth()/2)/getWidth());
		int dx = curScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, 200);
		invalidate();
	}

	/**
	 * Clamps only the upper bound; callers pass curScreen - 1 only when curScreen > 0. The page
	 * listener must be set before any fling reaches here.
	 */
	private void snapToScreen(int whichScreen) {
		curScreen = whichScreen;
		if (curScreen > mScreenCount - 1) {
			curScreen = mScreenCount-1;
		}
		int dx = curScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, 200);
		invalidate();
		mPageChangeListen.onPageStageChanged(curScreen);
	}
	
	/**
	 * Runs during drawing; each frame applies the scroller's position and asks for another frame
	 * until the animation ends.
	 */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
	/**
	 * Fires after dragResponseMS unless cancelled, then moves the selected child to the press
	 * point at once.
	 */
	private Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			isDrag = true;
			onDragItem(mDownX, mDownY);
		}
	};
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before any child sees the event, so selection and the long-press timer work
		// whichever view ends up handling the touch.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isCanScorll==false) {
					break;
				}
				mDownX = (int) ev.getX();
				mDownY = (int) ev.getY();
				// Passing true lets the already selected child be hit again; a hit also reports
				// onItemSelected.
				mPlayItemPosition = pointToPosition(mDownX, mDownY,true);
				if (mPlayItemPosition == INVALID_POSITION) {
					break;
				}
				mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
				// Clears the previous highlight before the new child is highlighted.
				if (mSelectedPlayItem != null) {
					mSelectedPlayItem.mSurfaceBg.setBackgroundColor(this
							.getResources().getColor(R.color.window_unselected_bg));
					mSelectedPlayItem.mWinLayout.setViewSelected(false);
				}

				mSelectedPlayItem = (RTSPlayItemContainer) this
						.getChildAt(mPlayItemPosition);
				mSelectedPlayItem.mSurfaceBg.setBackgroundColor(this
						.getResources().getColor(R.color.window_selected_bg));
				mSelectedPlayItem.mWinLayout.setViewSelected(true);
				mSelectX = mSelectedPlayItem.getLeft();
				mSelectY = mSelectedPlayItem.getTop();
				mPoint2ItemTop = mDownY - mSelectY;
				mPoint2ItemLeft = mDownX - mSelectX;
				// Raw minus local gives this view's origin on screen.
				mOffset2Top = (int) (ev.getRawY() - mDownY);
				mOffset2Left = (int) (ev.getRawX() - mDownX);
				break;
				
			case MotionEvent.ACTION_MOVE:
				int moveX = (int) ev.getX();
				int moveY = (int) ev.getY();
				// Only leaving the selected child cancels the pending drag; small moves inside it
				// keep the timer running.
				if(!isTouchInItem(mSelectedPlayItem, moveX, moveY)){
					mHandler.removeCallbacks(mLongClickRunnable);
				}
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mHandler.removeCallbacks(mLongClickRunnable);
				break;
		}

		return super.dispatchTouchEvent(ev);
	}
	private Vibrator mVibrator;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isCanScorll) {
			return super.onTouchEvent(event);
		}

		// Created lazily and recycled only on a release that was not a drag.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		// The super result is ignored; returning true always keeps the rest of the gesture coming
		// here.
		super.onTouchEvent(event);

		moveX = (int) event.getX();
		moveY = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new press stops a running snap so the finger takes over from the animation.
				if (mScroller != null) {
					if (!mScroller.isFinished()) {
						mScroller.abortAnimation();
					}
				}
				mLastionMotionX = moveX;
				break;

			case MotionEvent.ACTION_MOVE:
				if (isDrag) {
					onDragItem(moveX, moveY);
				} else {
					// Finger moving left by 30 px gives deltaX 30, which raises scrollX and shows
					// content further right.
					int deltaX = (int) (mLastionMotionX - moveX);
					mLastionMotionX = moveX;
					scrollBy(deltaX, 0);
				}
				break;

			case MotionEvent.ACTION_UP:
				if (isDrag) {
					onSwapItem(moveX, moveY);

					isDrag = false;
				} else {
					final VelocityTracker velocityTracker = mVelocityTracker;
					// Positive velocity means the finger moved right, so e.g. 800 px/s on screen 2
					// snaps to screen 1; slower flings return to the current screen.
					velocityTracker.computeCurrentVelocity(1000);
					int velocityX = (int) velocityTracker.getXVelocity();

					if (velocityX > SNAP_VELOCITY && curScreen > 0) {
						snapToScreen(curScreen - 1);
					} else if (velocityX < -SNAP_VELOCITY && curScreen < (mScreenCount-1)) {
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
			default:
				break;
		}
		return true;
	}
	
	

	/**
	 * Scans from the last child to the first so the topmost one wins, skipping the selected child
	 * when isSelectItem is false so a dragged child cannot be its own target. Child left is made
	 * screen-relative: with curScreen 1, screen width 1080 and a child at 1440 width 360, the hit
	 * range is 360–720. Edges are excluded. Returns the child's serial minus one, which must equal
	 * its child index; every hit calls selectItemChangeListener, so it must be set.
	 */
	private int pointToPosition(int x, int y, boolean isSelectItem) {
		int frameCount = this.getChildCount() - 1;
		for (int i = frameCount; i >= 0; i--) {
			RTSPlayItemContainer tmpCh = (RTSPlayItemContainer) this
					.getChildAt(i);
			if (isSelectItem==false && tmpCh == mSelectedPlayItem ) {
				continue;
			}
			int scrollItemChildIndex = curScreen + 1;
			if(tmpCh.getScreenIndex() != scrollItemChildIndex){
				continue;
			}

			int screenX = curScreen * BaseActivity.mScreenWidth;
			int childLeft = tmpCh.getLeft() - screenX;
			int childRight = childLeft + tmpCh.getWidth();
			int childTop = tmpCh.getTop();
			int childBottom = childTop + tmpCh.getHeight();
			if (x > childLeft && x < childRight && y > childTop
					&& y < childBottom) {
				int rectPosition = tmpCh.getWindowSerial();
				selectItemChangeListener.onItemSelected(rectPosition);
				return rectPosition - 1;
			}
		}
		return INVALID_POSITION;
	}

	/**
	 * Places the child so the grip point follows the finger, less the status height and a fixed
	 * density-scaled amount, then marks whatever child lies under the finger as the drop target.
	 */
	private void onDragItem(int x, int y) {
		int tmpLeft = x - mPoint2ItemLeft + mOffset2Left;
        int tmpTop = y - mPoint2ItemTop + mOffset2Top - mStatusHeight - (int)(90*BaseActivity.mScreenDensity);
		mSelectedPlayItem.layout(tmpLeft, tmpTop, tmpLeft + mSelectedPlayItem.getWidth(), tmpTop +  mSelectedPlayItem.getHeight());
		mSelectedPlayItem.invalidate();
		int position = pointToPosition(x, y,false);

		if (position != INVALID_POSITION) {
			// The previous target's marks are cleared first; when nothing is under the finger the
			// reference is kept but unmarked.
			if (mReplacePlayItem != null) {
				mReplacePlayItem.mWinLayout.setViewReplaced(false);
				mReplacePlayItem.mWinLayout.setViewSelected(false);
			}
			mReplacePlayItem = (RTSPlayItemContainer) this.getChildAt(position);
			mReplacePlayItem.mWinLayout.setViewReplaced(true);
			mReplacePlayItem.mWinLayout.setViewSelected(true);
		} else {
			if (mReplacePlayItem != null) {
				mReplacePlayItem.mWinLayout.setViewReplaced(false);
				mReplacePlayItem.mWinLayout.setViewSelected(false);
			}
		}

		// For these two playStadus values, each drag step also reports a drag state to the
		// listener.
		if(mSelectedPlayItem.playStadus==1006
				||mSelectedPlayItem.playStadus==1004){
			chageTitleBar();
		}
	}

	/**
	 * Reports type 3 while moveY is within the upper half-height of the selected child, otherwise
	 * type 2; mDragItemChangeListen must be set.
	 */
	private void chageTitleBar() {
		if (moveY < mSelectedPlayItem.getHeight()/ 2) {
			mDragItemChangeListen.onDragItemChanged(3,0);
		}else{
			mDragItemChangeListen.onDragItemChanged(2,0);
		}
	}

    
    /**
     * Bounds are inclusive, unlike pointToPosition; a null view counts as outside, so a move
     * before any selection cancels the timer.
     */
    private boolean isTouchInItem(View dragView, int x, int y){  
        if(dragView == null){  
            return false;  
        }  
        int leftOffset = dragView.getLeft() - curScreen*BaseActivity.mScreenWidth;
        int rightOffset = leftOffset + dragView.getWidth(); 
        int topOffset = dragView.getTop();
        int bottomOffset = topOffset + dragView.getHeight();  
          
        if(x <leftOffset || x > rightOffset  || y < topOffset || y > bottomOffset){  
            return false;  
        }  
        return true;  
    }

	/**
	 * On a hit, swaps the two children's order, grid indices and serials; on a miss, puts the
	 * dragged child back at its saved position.
	 */
	private void onSwapItem(int x, int y) {
		int position = pointToPosition(x, y,false);
		if (position != INVALID_POSITION) {
			RTSPlayItemContainer replaceItem = (RTSPlayItemContainer) this.getChildAt(position);
			if (mReplacePlayItem != null) {
				mReplacePlayItem.mWinLayout.setViewReplaced(false);
				mReplacePlayItem.mWinLayout.setViewSelected(false);
			}
			int selectIndex = indexOfChild(mSelectedPlayItem);
			this.removeView(mSelectedPlayItem);
			this.removeView(replaceItem);

			// Removing both then adding the lower index first keeps every addView index valid:
			// with [A,B,C,D], selectIndex 1 and position 3, re-adding D at 1 and B at 3 gives
			// [A,D,C,B].
			if(selectIndex<position){
				this.addView(replaceItem,selectIndex);
				this.addView(mSelectedPlayItem,position);
			}else{
				this.addView(mSelectedPlayItem,position);
				this.addView(replaceItem,selectIndex);
			}

			// Swapping screen, row and column makes onLayout place each child in the other's old
			// slot.
			int tmpScreenIndex = replaceItem.getScreenIndex();
			int tmpRowIndex = replaceItem.getRowIndex();
			int tmpColumnIndex = replaceItem.getColumnIndex();
			
			replaceItem.setScreenIndex(mSelectedPlayItem.getScreenIndex());
			replaceItem.setRowIndex(mSelectedPlayItem.getRowIndex());
			replaceItem.setColumnIndex(mSelectedPlayItem.getColumnIndex());
			
			mSelectedPlayItem.setScreenIndex(tmpScreenIndex);
			mSelectedPlayItem.setRowIndex(tmpRowIndex);
			mSelectedPlayItem.setColumnIndex(tmpColumnIndex);
			
			requestLayout();
			if (this.mSwapItemChangeListen != null) {
				// The listener receives the serials from before they are rewritten below to match
				// the new child indices.
				this.mSwapItemChangeListen.onSwapItem(mSelectedPlayItem.getWindowSerial(), replaceItem.getWindowSerial());
			}
			replaceItem.setWindowSerial(selectIndex+1);
			mSelectedPlayItem.setWindowSerial(position+1);
		} else {
			mSelectedPlayItem.layout(mSelectX, mSelectY, mSelectX + mSelectedPlayItem.getWidth(), mSelectY +  mSelectedPlayItem.getHeight());
			mSelectedPlayItem.invalidate();
		}
		// For these two playStadus values, the release also reports a final drag state whether or
		// not a swap happened.
		if(mSelectedPlayItem.playStadus==1006
				||mSelectedPlayItem.playStadus==1004){
			closeVideo();
		}
	}

	/**
	 * Reports type 4 with the selected child's serial, which may already have been rewritten by a
	 * swap, when moveY is in the upper half-height; otherwise reports type 1.
	 */
	private void closeVideo() {
		if (moveY < mSelectedPlayItem.getHeight()/2) {
			mDragItemChangeListen.onDragItemChanged(4,
					mSelectedPlayItem.getWindowSerial());
		}else{
			mDragItemChangeListen.onDragItemChanged(1,0);
		}

	}

	/**
	 * Starts a zero-length scroll so that, after any re-measure, computeScroll puts curScreen's
	 * left edge back in view.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int dx = curScreen * this.getWidth() - this.getScrollX();
		mScroller.startScroll(this.getScrollX(), 0, dx, 0, 0);
	}

	/**
	 * Ignores the given bounds and places the first BaseActivity.mAllCount children, which must
	 * not exceed the child count. Cells are screen width / column count wide and 9/10 as tall, in
	 * a block centred on a screen-width square. E.g. 1080 px and 3 columns give 360×324, so screen
	 * 2, column 2, row 1 starts at left 360 + 1080 = 1440.
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int childCount = BaseActivity.mAllCount;
		int childWidth = BaseActivity.mScreenWidth / BaseActivity.mColumCount;
		int childHeight = childWidth * 9/10;
		int childLeft = 0;
		int marginTop = (this.getHeight()-BaseActivity.mScreenWidth)/2;
		for (int i = 0; i < childCount; i++) {
			RTSPlayItemContainer itemChild = (RTSPlayItemContainer) this.getChildAt(i);
			int screenIndex = itemChild.getScreenIndex();
			int offsetIndex = screenIndex-1;
			childLeft = (itemChild.getColumnIndex() - 1) * childWidth + offsetIndex*BaseActivity.mScreenWidth;
			int childTop = marginTop + (itemChild.getRowIndex() - 1)* childHeight;
			int childRight = childLeft + childWidth;
			int childBottom = childTop + childHeight;

			itemChild.layout(childLeft, childTop, childRight, childBottom);
		}
	}

	/**
	 * Used only when placing a dragged child.
	 */
	public void setmStatusHeight(int statusHeight) {
		this.mStatusHeight = statusHeight;
	}

	public int getCurrentPage() {
		return curScreen;
	}

	/**
	 * Does not scroll by itself; the next measure pass moves the view to this screen.
	 */
	public void setCurrentPage(int curPage) {
		this.curScreen = curPage;
	}

	public void setAllowScorll(boolean scroll) {
		this.isCanScorll = scroll;
	}

	public int getScreenCount() {
		return mScreenCount;
	}

	/**
	 * Upper bound for flings and snapToScreen.
	 */
	public void setScreenCount(int mScreenCount) {
		this.mScreenCount = mScreenCount;
	}

	public void setOnPageChangeListener(OnPageChangeListener pageChangeListen) {
		this.mPageChangeListen = pageChangeListen;
	}

	/**
	 * Highlights the child at this index without clearing any earlier highlight.
	 */
	public void setSelectedPlayItem(int selectedItem){
		mSelectedPlayItem = (RTSPlayItemContainer) this.getChildAt(selectedItem);
		mSelectedPlayItem.mSurfaceBg.setBackgroundColor(this
				.getResources().getColor(R.color.window_selected_bg));
		mSelectedPlayItem.mWinLayout.setViewSelected(true);
	}

	public void setOnDragItemChangeListener(OnDragItemChangeListener listen){
		this.mDragItemChangeListen = listen;
	}

	public void setOnSwapItemChangeListener(OnSwapItemChangeListener listen){
		this.mSwapItemChangeListen = listen;
	}

	public void setOnSelectItemChangeListener(OnSelectItemChangeListener listen){
		this.selectItemChangeListener = listen;
	}

	public interface OnDragItemChangeListener {
		void onDragItemChanged( int type,int selectedItemSerial);
	}

	public interface OnSwapItemChangeListener {
		void onSwapItem(int selectedItemSerial, int replaceItemSerial);
	}

	public interface OnSelectItemChangeListener {
		void onItemSelected(int selectedItemSerial);

	}

	public interface OnPageChangeListener {
		void onPageStageChanged(int curStage);
	}
}
