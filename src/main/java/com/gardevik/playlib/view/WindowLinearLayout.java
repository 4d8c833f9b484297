/*
 * Draws a two-pixel double frame around a play window to show its edit state: nothing visible when
 * unselected, one color when selected, another when also marked replaced. setViewSelected notifies
 * the optional listener and invalidates, while setViewReplaced only stores the flag, so a redraw
 * depends on a later setViewSelected call, as WindowGroup makes.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.gardevik.playlib.R;

/**
 * 占位视图，用于编辑选中状态时，改变边框颜色的
 */
public class WindowLinearLayout extends LinearLayout {
	private boolean isSelected = false;// 当前view是否被选中
	/**
	 * Read only while isSelected is true.
	 */
	private boolean isReplaced = false;
	
	private OnViewSelectedListener onViewSelectedListener;
	public interface OnViewSelectedListener {
		public void onViewSelected(boolean isSelected);
	}

	public WindowLinearLayout(Context context) {
		this(context, null);
	}
	
	public WindowLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Overrides View.isSelected to return this flag instead of the view's own selected state.
	 */
	public boolean isSelected() {
		return this.isSelected;
	}

	// 重绘播放视图的区域的粗体框
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int measureW = getMeasuredWidth();
		int measureH = getMeasuredHeight();
		// Allocated on every draw.
		Paint paint = new Paint();
		if (measureW > 0 && measureH > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setAntiAlias(true);
			if (isSelected) {
				if(isReplaced){
					paint.setColor(getResources().getColor(R.color.window_frame_swaped_color));
				}else{
					paint.setColor(getResources().getColor(R.color.window_frame_selected_color));
				}
			} else {
				// Fully transparent, so an unselected window draws no visible frame.
				paint.setColor(Color.TRANSPARENT);				
			}
			// Two stroke-2 rectangles 2 px apart give a thicker border; radius 0 draws plain
			// corners.
			canvas.drawRoundRect(new RectF(0, 0, measureW, measureH), 0, 0, paint);
			canvas.drawRoundRect(new RectF(2, 2, measureW - 2, measureH - 2), 0, 0, paint);
		}
	}

	public void setOnViewSelectedListener(OnViewSelectedListener onViewSelectedListener) {
		this.onViewSelectedListener = onViewSelectedListener;
	}
	
	public void setViewReplaced(boolean isReplaced){
		this.isReplaced = isReplaced;
	}
	
	public void setViewSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (onViewSelectedListener != null) {
			onViewSelectedListener.onViewSelected(isSelected);
		}
        invalidate();
	}
	
}
