/*
 * Draws an L-shaped dashed connector with filled dots at its top-right and bottom-left corners;
 * isBottom chooses bottom-and-right edges or top-and-left edges. The XML constructor reads
 * attributes and builds its paints itself. The one-argument constructor builds none, so code
 * callers must call initDimen (and optionally initColor and isBottom) and then initPaint before
 * the view draws. All coordinates are inset by circleRadius, so the segments meet at a bare corner
 * and end at the dots' edges.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.drarezo.mobile.sdk.R;

public class RectDashLine extends View {
    /**
     * 标志这个矩形线段是否有底边的
     * true：有底边的
     * false：没有底边的
     * */
    private boolean isBottom = false;

    /**圆点半径*/
    private float circleRadius;
    /**虚线间隔长度*/
    private float dottedWidth;
    /**虚线实线段长度*/
    private float solidWidth;
    /**线高*/
    private float lineHeight;
    /**
     * Both colours default to white.
     */
    private int circleColor = Color.rgb(255 , 255 , 255);
    private int lineColor = Color.rgb(255 , 255 , 255);

    /**单位线 画笔*/
    private Paint mLinePaint;
    /**画好的路经*/
    private Path mPath;
    /**画圆的 画笔*/
    private Paint mCirclePaint;

    public RectDashLine(Context context) {
        super(context);
    }

    public RectDashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
    }

    /**
     * Sets the dot radius, gap length, dash length and stroke width. initPaint copies these into
     * the paints, so later changes take effect only after initPaint runs again.
     */
    public RectDashLine initDimen(float radius , float dotL , float lineL , float lH) {
        this.circleRadius = radius;
        this.dottedWidth = dotL;
        this.solidWidth = lineL;
        this.lineHeight = lH;
        return this;
    }

    /**
     * Like initDimen, this takes effect only through a later initPaint call.
     */
    public RectDashLine initColor(int cC , int lC) {
        this.circleColor = cC;
        this.lineColor = lC;
        return this;
    }

    /** 设置是否有底边 */
    public RectDashLine isBottom(boolean isBottom) {
        this.isBottom = isBottom;
        return this;
    }

    public void initPaint() {
        mLinePaint = new Paint();
        // 抗锯齿
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(lineColor);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(lineHeight);
        // 设置虚线
        mLinePaint.setPathEffect(new DashPathEffect(new float[] { solidWidth,dottedWidth } ,0));

        mPath = new Path();

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(circleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RectDashLine);

        // From XML, isBottom defaults to true; built in code, the field's default is false.
        isBottom = typedArray.getBoolean(R.styleable.RectDashLine_tdlBottom , true);
        circleColor = typedArray.getColor(R.styleable.RectDashLine_tdlCircleColor , Color.rgb(255 , 255 , 255));
        circleRadius = typedArray.getDimension(R.styleable.RectDashLine_tdlCircleRadius , dip2px(context , 5));
        dottedWidth = typedArray.getDimension(R.styleable.RectDashLine_tdlDottedLineWidth , dip2px(context , 2));
        solidWidth = typedArray.getDimension(R.styleable.RectDashLine_tdlSolidLineWidth , dip2px(context , 2));
        lineColor = typedArray.getColor(R.styleable.RectDashLine_tdlLineColor , Color.rgb(255 , 255 , 255));
        lineHeight = typedArray.getDimension(R.styleable.RectDashLine_tdlLineHeight , dip2px(context , 0.5f));
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // Both dots are drawn in either variant; only the two segments differ.
        drawCircle(  w ,  h ,  canvas);
        if (isBottom) {
            drawBottomAndRightLine(w , h ,  canvas);
        } else {
            drawTopAndLeftLine(w , h ,  canvas);
        }
    }

    private void drawTopAndLeftLine(int w , int h, Canvas canvas) {
        mPath.reset();
        // Example with w=100, h=60 and r=5: the top segment runs from (90,5) to (5,5), and the
        // left segment from (5,50) to (5,5). Each starts at the edge of a dot and they meet at the
        // top-left corner.
        mPath.moveTo(w - circleRadius*2 ,circleRadius);
        mPath.lineTo(circleRadius , circleRadius);
        canvas.drawPath(mPath , mLinePaint);

        mPath.reset();
        mPath.moveTo(circleRadius, h - circleRadius*2);
        mPath.lineTo( circleRadius, circleRadius);
        canvas.drawPath(mPath , mLinePaint);
    }

    private void drawBottomAndRightLine(int w , int h, Canvas canvas) {
        mPath.reset();
        // With the same numbers, the bottom segment runs from (10,55) to (95,55) and the right
        // segment from (95,10) to (95,55), meeting at the bottom-right corner.
        mPath.moveTo(circleRadius*2, h - circleRadius);
        mPath.lineTo(w - circleRadius, h - circleRadius);

        canvas.drawPath(mPath , mLinePaint);

        mPath.reset();
        mPath.moveTo(w - circleRadius , circleRadius*2);
        mPath.lineTo(w - circleRadius, h - circleRadius);
        canvas.drawPath(mPath , mLinePaint);
    }

    private void drawCircle(int w , int h, Canvas canvas) {
        // 右上角和左下角两个圆点
        canvas.drawCircle(w - circleRadius , circleRadius,circleRadius , mCirclePaint);

        canvas.drawCircle(circleRadius , h - circleRadius,circleRadius , mCirclePaint);
    }

    public static float dip2px(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, density 3 and 5dp give 15.5. The 0.5 offset is kept because the result
        // stays a float.
        return dip * scale + 0.5f;
    }


}
