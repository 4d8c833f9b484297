// Stand-in for com.andrognito.patternlockview.PatternLockView (PatternLockView 1.0.0, JCenter only): an n x n dot grid that records a drawn pattern.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    public static class AspectRatio {
        public static final int ASPECT_RATIO_SQUARE = 0, ASPECT_RATIO_WIDTH_BIAS = 1, ASPECT_RATIO_HEIGHT_BIAS = 2;
    }

    public static class PatternViewMode {
        public static final int CORRECT = 0, AUTO_DRAW = 1, WRONG = 2;
    }

    public static class Dot {
        private final int row, column;

        public Dot(int row, int column) { this.row = row; this.column = column; }

        public int getId() { return row * 10 + column; }

        public int getRow() { return row; }

        public int getColumn() { return column; }

        @Override public boolean equals(Object o) { return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column; }

        @Override public int hashCode() { return getId(); }

        @Override public String toString() { return "(Row = " + row + ", Col = " + column + ")"; }
    }

    private int dotCount = 3, dotNormalSize, dotSelectedSize, pathWidth, aspectRatio = AspectRatio.ASPECT_RATIO_SQUARE, viewMode = PatternViewMode.CORRECT;
    private int normalColor = Color.WHITE, correctColor = Color.WHITE, wrongColor = Color.RED;
    private long dotAnimationDuration = 190, pathEndAnimationDuration = 100;
    private boolean aspectRatioEnabled, inStealthMode, tactileFeedback = true, inputEnabled = true, drawing;
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG), pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX = -1, touchY = -1;

    public PatternLockView(Context context) { this(context, null); }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        dotNormalSize = (int) (10 * d);
        dotSelectedSize = (int) (24 * d);
        pathWidth = (int) (3 * d);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener l) { listeners.add(l); }

    public void removePatternLockListener(PatternLockViewListener l) { listeners.remove(l); }

    public List<Dot> getPattern() { return new ArrayList<>(pattern); }

    public int getDotCount() { return dotCount; }

    public void setDotCount(int dotCount) { this.dotCount = dotCount; clearPattern(); requestLayout(); }

    public void setDotNormalSize(int size) { dotNormalSize = size; invalidate(); }

    public void setDotSelectedSize(int size) { dotSelectedSize = size; invalidate(); }

    public void setPathWidth(int width) { pathWidth = width; invalidate(); }

    public void setAspectRatioEnabled(boolean enabled) { aspectRatioEnabled = enabled; requestLayout(); }

    public void setAspectRatio(int ratio) { aspectRatio = ratio; requestLayout(); }

    public void setViewMode(int mode) { viewMode = mode; invalidate(); }

    public int getPatternViewMode() { return viewMode; }

    public void setNormalStateColor(int color) { normalColor = color; invalidate(); }

    public void setCorrectStateColor(int color) { correctColor = color; invalidate(); }

    public void setWrongStateColor(int color) { wrongColor = color; invalidate(); }

    public void setDotAnimationDuration(int ms) { dotAnimationDuration = ms; }

    public void setPathEndAnimationDuration(int ms) { pathEndAnimationDuration = ms; }

    public void setInStealthMode(boolean stealth) { inStealthMode = stealth; invalidate(); }

    public void setTactileFeedbackEnabled(boolean enabled) { tactileFeedback = enabled; }

    public void setInputEnabled(boolean enabled) { inputEnabled = enabled; }

    public void setPattern(int mode, List<Dot> dots) {
        pattern.clear();
        if (dots != null) pattern.addAll(dots);
        viewMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        viewMode = PatternViewMode.CORRECT;
        drawing = false;
        invalidate();
        for (PatternLockViewListener l : new ArrayList<>(listeners)) l.onCleared();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!aspectRatioEnabled) return;
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        int side = aspectRatio == AspectRatio.ASPECT_RATIO_WIDTH_BIAS ? w : aspectRatio == AspectRatio.ASPECT_RATIO_HEIGHT_BIAS ? h : Math.min(w, h);
        setMeasuredDimension(aspectRatio == AspectRatio.ASPECT_RATIO_HEIGHT_BIAS ? Math.min(w, side) : side, aspectRatio == AspectRatio.ASPECT_RATIO_WIDTH_BIAS ? Math.min(h, side) : side);
    }

    private float cellW() { return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount; }

    private float cellH() { return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount; }

    private float cx(int col) { return getPaddingLeft() + cellW() * (col + 0.5f); }

    private float cy(int row) { return getPaddingTop() + cellH() * (row + 0.5f); }

    private int stateColor() { return viewMode == PatternViewMode.WRONG ? wrongColor : drawing ? normalColor : correctColor; }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean show = !inStealthMode || viewMode == PatternViewMode.WRONG;
        if (show && !pattern.isEmpty()) {
            Path path = new Path();
            for (int i = 0; i < pattern.size(); i++) {
                Dot d = pattern.get(i);
                if (i == 0) path.moveTo(cx(d.column), cy(d.row)); else path.lineTo(cx(d.column), cy(d.row));
            }
            if (drawing && touchX >= 0) path.lineTo(touchX, touchY);
            pathPaint.setColor(stateColor());
            pathPaint.setStrokeWidth(pathWidth);
            canvas.drawPath(path, pathPaint);
        }
        for (int r = 0; r < dotCount; r++) {
            for (int c = 0; c < dotCount; c++) {
                boolean selected = show && pattern.contains(new Dot(r, c));
                dotPaint.setColor(selected ? stateColor() : normalColor);
                canvas.drawCircle(cx(c), cy(r), (selected ? dotSelectedSize : dotNormalSize) / 2f, dotPaint);
            }
        }
    }

    private Dot hit(float x, float y) {
        int col = (int) ((x - getPaddingLeft()) / cellW()), row = (int) ((y - getPaddingTop()) / cellH());
        if (col < 0 || row < 0 || col >= dotCount || row >= dotCount) return null;
        float dx = x - cx(col), dy = y - cy(row), r = Math.min(cellW(), cellH()) * 0.35f;
        return dx * dx + dy * dy <= r * r ? new Dot(row, col) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                drawing = true;
                for (PatternLockViewListener l : new ArrayList<>(listeners)) l.onStarted();
                addHit();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) addHit();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!drawing) return true;
                drawing = false;
                touchX = -1;
                invalidate();
                List<Dot> done = getPattern();
                for (PatternLockViewListener l : new ArrayList<>(listeners)) l.onComplete(done);
                return true;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addHit() {
        Dot d = hit(touchX, touchY);
        if (d == null || pattern.contains(d)) return;
        pattern.add(d);
        if (tactileFeedback) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        List<Dot> now = getPattern();
        for (PatternLockViewListener l : new ArrayList<>(listeners)) l.onProgress(now);
    }
}
