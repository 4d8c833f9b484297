/*
 * Draws a scanner overlay: a dimmed mask around a centred scan window, a frame bitmap inside that
 * window, and a horizontal line bitmap that sweeps down the window repeatedly. On the first onDraw
 * the window is centred on the canvas using scanWidth and scanHeight, and both bitmaps are scaled
 * once. A ValueAnimator is then started. Its updates move slideTop, and each change calls
 * invalidate, so the view keeps redrawing itself. Because the geometry is fixed on first draw, the
 * size setters only matter if called before then.
 */
package com.selrero.chooseimage.zxing;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.google.zxing.ResultPoint;
import com.selrero.chooseimage.R;

public final class ViewfinderView extends View {

    private static final String TAG = ViewfinderView.class.getName();
    private Bitmap scanLine;
    private Bitmap scanFrame;
    /**
     * Window size in pixels. It is read only during the first onDraw, so later setter calls do not
     * change the drawn window.
     */
    private int scanWidth = 600;
    private int scanHeight = 600;
    int width;
    int height;
    private final Paint paint;
    private final Paint paintDefault;
    private final int CORNER_WIDTH = 10;
    private final int maskColor;
    private static final long ANIMATION_DELAY = 100L;
    private static final int POINT_SIZE = 6;
    private boolean isStart = false;
    int frameLeft;
    int frameTop;
    int frameRight;
    int frameBottom;

    public void setScanHeight(int height) {
        this.scanHeight = height;
    }

    public void setScanWidth(int width) {
        this.scanWidth = width;
    }


    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDefault = new Paint(Paint.ANTI_ALIAS_FLAG);

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        density = context.getResources().getDisplayMetrics().density;
        ScreenRate = (int) (20 * density);
    }

    /**
     * Decodes the resource and scales it with a matrix to x by y pixels. Passing -1 for one side
     * reuses the other side's scale factor to keep the aspect ratio. Example: a 720-wide line
     * image with x = 1080 and y = -1 scales by 1.5 in both directions.
     */
    private Bitmap changeBitmapSize(int id, int x, int y) {
        Bitmap BitmapOrg = BitmapFactory.decodeResource(getResources(), id);
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        Log.i("width", "width:" + width);
        Log.i("height", "height:" + height);
        int newWidth = x;
        int newHeight = y;

        float scaleHeight = 0, scaleWidth = 0;

        scaleWidth = ((float) newWidth) / width;
        scaleHeight = ((float) newHeight) / height;

        // -1 keeps the aspect ratio of the other dimension
        if (x == -1) {
            scaleWidth = scaleHeight;
        }
        if (y == -1) {
            scaleHeight = scaleWidth;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);
        newWidth = resizedBitmap.getWidth();
        newHeight = resizedBitmap.getHeight();
        Log.e("newWidth", "newWidth" + newWidth);
        Log.e("newHeight", "newHeight" + newHeight);
        return resizedBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //扫描区域框的位置显示
        if (!isInit) {
            isInit = true;
            width = canvas.getWidth();
            height = canvas.getHeight();
            frameTop = (height - scanHeight) / 2;
            frameBottom = frameTop + scanHeight;
            frameLeft = (width - scanWidth) / 2;
            frameRight = frameLeft + scanWidth;
            slideTop = frameTop + 10;
            scanFrame = changeBitmapSize(R.drawable.scan_frame, scanWidth,
                    scanHeight);
            scanLine = changeBitmapSize(R.drawable.scan_line, width, -1);
        }
        // Four rectangles cover everything outside the window: a full-width top band, left and
        // right strips beside the window, and a full-width bottom band.
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frameTop, paint);
        canvas.drawRect(0, frameTop, frameLeft, frameBottom, paint);
        canvas.drawRect(frameRight, frameTop, width, frameBottom, paint);
        canvas.drawRect(0, frameBottom, width, height, paint);

        // The frame bitmap was scaled to exactly scanWidth by scanHeight, so the whole bitmap maps
        // onto the window.
        Rect frameSource = new Rect(0, 0, scanWidth, scanHeight);
        Rect frameTarget = new Rect(frameLeft, frameTop, frameRight, frameBottom);
        // Only the top 8 pixel rows of the canvas-wide line bitmap are used, fitted into an
        // 8-pixel band centred on slideTop and spanning the window width.
        Rect lineSource = new Rect(0, 0, width, 8);
        Rect lineTarget = new Rect(frameLeft, slideTop - 4, frameRight,
                slideTop + 4);
        canvas.drawBitmap(scanFrame, frameSource, frameTarget, paintDefault);
        canvas.drawBitmap(scanLine, lineSource, lineTarget, paintDefault);

        // Starts a single animator on the first draw, after frameTop and frameBottom are known,
        // because start reads them.
        if (!this.isStart) {

            this.isStart = true;
            this.start();
        }


    }

    public void drawViewfinder() {
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
    }

    private int ScreenRate;

    private int slideTop = 0;
    private boolean isInit = false;
    private float density;
    private ValueAnimator valueAnimator;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        isStart = false;
    }

    public void start() {
        // Runs slideTop from frameTop to frameBottom over 2 seconds at constant speed, jumping
        // back to the top on each repeat.
        valueAnimator = ValueAnimator.ofInt(frameTop, frameBottom);
        valueAnimator.setDuration(2 * 1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Redraws only when the integer position actually changes.
                if (slideTop != (int) animation.getAnimatedValue()) {
                    slideTop = (int) animation.getAnimatedValue();
                    invalidate();

                }
            }
        });
        valueAnimator.start();
    }
}
