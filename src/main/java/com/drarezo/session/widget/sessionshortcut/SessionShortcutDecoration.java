/*
 * Item decoration for the shortcut list that reserves a 1 px strip under every row and paints it
 * with a ColorDrawable. The strip is transparent unless setColor replaces the drawable, so by
 * default it only adds spacing.
 */
package com.drarezo.session.widget.sessionshortcut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SessionShortcutDecoration extends RecyclerView.ItemDecoration {
		private Drawable mDivider;

		public SessionShortcutDecoration(Context context) {
			mDivider = new ColorDrawable(Color.TRANSPARENT);
		}

		/**
		 * Replaces the drawable, so the new colour appears at the next redraw.
		 */
		public void setColor(int color) {
			mDivider = new ColorDrawable(color);
		}

		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
			int left = parent.getPaddingLeft();
			int right = parent.getWidth() - parent.getPaddingRight();

			final int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = parent.getChildAt(i);

				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
				// The line starts just below the child, including its bottom margin and current
				// translation, so it moves with rows that are being animated.
				final int top = child.getBottom() + params.bottomMargin +
						Math.round(child.getTranslationY());
				final int bottom = top + 1;
				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(c);
			}
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

			// Reserves the 1 px under each item that onDraw paints, including under the last row.
			outRect.set(0, 0, 0, 1);
		}
	}
