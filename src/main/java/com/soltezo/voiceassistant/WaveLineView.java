/*
 * Draws an animated microphone button on a RenderView surface in three states. Idle shows a circle
 * and mic with a pulsing shadow. Recording shrinks the circle away and then draws six sine-wave
 * lines scaled by a smoothed volume, with a rotating gradient clipped to the mic shape. Processing
 * grows the circle back while the mic shrinks, then spins the circle and shadow. setState plays
 * the start and stop sounds and drives fadeInAnimCount, which onRender reads each frame. initDraw
 * lazily sets up sizes, sample positions, the shader and the touch area on the first frame.
 */
package com.soltezo.voiceassistant;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class WaveLineView extends RenderView {
    private static final int DEFAULT_SAMPLING_SIZE = 128;
    private static final float DEFAULT_OFFSET_SPEED = 200;
    /**
     * Sensibility is kept within 1..10 and sets the per-frame volume step.
     */
    private static final int DEFAULT_SENSIBILITY = 5;

    /**
     * The render switch reads these values; setState applies side effects only when the state
     * actually changes.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PROCESSING = 2;

    private final Handler mHandler = new Handler();
    private final String TAG = WaveLineView.class.getSimpleName();
    private final Paint paint = new Paint();                // 画笔
    private int width;                          // view宽度
    private int height;                         // view高度
    private int thickLineWidth;                 // 主线宽度
    private int fineLineWidth;                  // 其他弱化线宽度
    private float volume = 0;
    /**
     * perVolume is sensibility * 0.35, set in initDraw, so sensibility 5 gives a step of 1.75 per
     * frame; it stays 0 until the first frame is set up.
     */
    private float perVolume;
    private int targetVolume = 0;
    private int backGroundColor = Color.WHITE;   // 背景颜色
    private int samplingSize;
    /**
     * samplingX holds samplingSize + 1 pixel x positions from 0 to width, and mapX holds the same
     * points mapped onto -2..2.
     */
    private float[] samplingX;
    private float[] mapX;
    private float offsetSpeed;
    private float amplitude;
    private List<Path> paths = new ArrayList<>();
    /**
     * Holds one amplitude multiplier per path; index 0 is drawn thick, and 0f gives a flat centre
     * line. Its length must match the six paths, because onRender indexes it by path.
     */
    private float[] pathFuncs = {1.2f, 0.9f, 0.6f, 0.3f, 0f, -0.3f};
    private int centerHeight;
    private int sensibility;
    private boolean isPrepareLineAnimEnd = false;
    private int lineAnimX = 0;
    private float prepareAlpha = 0f;
    /**
     * Nothing here sets this to true, so lineAnim returns true at once and alphaInAnim returns 1.
     */
    private boolean isOpenPrepareAnim = false;      // 是否打开prepare动画，目前先不开放
    private boolean isTransparentMode;              // 是否背景透明
    /**
     * Caches the falloff factor for each sample, keyed by (int)(x * 1000).
     */
    private SparseArray<Double> recessionFuncs = new SparseArray<>();
    private Bitmap circleBitmap;
    private Bitmap shadowBitmap;
    private Bitmap gradientBitmap;
    private Bitmap micBitmap;
    private Rect touchRect;

    private MediaPlayer mMediaPlayerStart;
    private MediaPlayer mMediaPlayerStop;

    private int state;


    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);



        // Six paths, one for each pathFuncs entry.
        for (int i = 0; i < 6; i++) {
            paths.add(new Path());
        }
        paint.setDither(true);
        // 抗锯齿
        paint.setAntiAlias(true);
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WaveLineView);
        // A default of 0 turns on transparent mode.
        backGroundColor = a.getColor(R.styleable.WaveLineView_wlvBackgroundColor, 0);
        samplingSize = a.getInt(R.styleable.WaveLineView_wlvSamplingSize, DEFAULT_SAMPLING_SIZE);
        thickLineWidth = (int) a.getDimension(R.styleable.WaveLineView_wlvThickLineWidth, 4);
        fineLineWidth = (int) a.getDimension(R.styleable.WaveLineView_wlvFineLineWidth, 1);
        offsetSpeed = a.getFloat(R.styleable.WaveLineView_wlvMoveSpeed, DEFAULT_OFFSET_SPEED);
        sensibility = a.getInt(R.styleable.WaveLineView_wlvSensibility, DEFAULT_SENSIBILITY);
        isTransparentMode = backGroundColor == 0;
        a.recycle();

        checkVolumeValue();
        checkSensibilityValue();

        // Keeping the surface on top with a translucent format lets a cleared background show what
        // lies behind it.
        setZOrderOnTop(true);
        if (getHolder() != null) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        state = STATE_IDLE;
        circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle);
        shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_shadow);
        micBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mic);
        gradientBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mic_shadow);
        // Rendering starts from the constructor, so frames may arrive before any state is set from
        // outside.
        startAnim();
    }

    public int getState() {
        return state;
    }


    /**
     * Entering idle resets the counter to 100, so the next recording shrinks the circle over five
     * frames; repeating the current state only reassigns it.
     */
    public void setState(int state) {
        if (state == STATE_IDLE && this.state != STATE_IDLE) {
            fadeInAnimCount = 100;
        } else if (state == STATE_RECORDING && this.state != STATE_RECORDING) {
            // 开始录音动画
            if (mMediaPlayerStart != null) {
                mMediaPlayerStart.start();
            }
        } else if (state == STATE_PROCESSING && this.state != STATE_PROCESSING) {
            // 处理中的动画
            if (mMediaPlayerStop != null) {
                mMediaPlayerStop.start();
            }
        }
        this.state = state;
    }

    @Override
    protected void doDrawBackground(Canvas canvas) {
        // CLEAR mode wipes pixels to fully transparent whatever the colour argument.
        if (isTransparentMode) {
            canvas.drawColor(backGroundColor, PorterDuff.Mode.CLEAR);
        } else {
            canvas.drawColor(backGroundColor);
        }
    }

    /**
     * Returns the point at the given angle on the circle and the point diametrically opposite it,
     * at angle + 180.
     */
    private PointF[] calculateCirclePoint(float circleX, float circleY, double radius, float angle) {
        PointF[] points = new PointF[2];
        float x, y;
        x = (float) (circleX + radius * Math.cos(Math.toRadians(angle)));
        y = (float) (circleY + radius * Math.sin(Math.toRadians(angle)));
        float xCopy = (float) (circleX + radius * Math.cos(Math.toRadians((angle + 180))));
        float yCopy = (float) (circleY + radius * Math.sin(Math.toRadians((angle + 180))));
        Log.v("test", String.format("%f %f %f %f %f %f %f", circleX, circleY, radius, x, y, xCopy, yCopy));
        points[0] = new PointF(x, y);
        points[1] = new PointF(xCopy, yCopy);
        return points;
    }

    /**
     * The arrays stay null until initDraw gets a non-zero size; initParameters nulls samplingX so
     * that setup runs again.
     */
    private boolean isParametersNull() {
        return (samplingX == null || mapX == null || pathFuncs == null);
    }

    /**
     * Moves between 0 and 100 in steps of 20: recording counts down and processing counts up.
     */
    private int fadeInAnimCount = 100;

    @Override
    protected void onRender(Canvas canvas, long frame) {
        // dt is the phase used by every animation. With offsetSpeed 200, a frame value of 700
        // gives dt 3.5, and 3.5 / 7 % 1 = 0.5, which is halfway through a pulse or rotation.
        float dt = frame / offsetSpeed;

        // When width, height or samplingSize is 0, initDraw leaves the arrays null and the next
        // frame tries again.
        if (isParametersNull()) {
            initDraw(canvas);
        }
        // 设置透明度
        paint.setAlpha(255);
        switch (state){
            case STATE_IDLE:
                canvas.drawBitmap(circleBitmap, width / 2 - circleBitmap.getWidth() / 2, height / 2 - circleBitmap.getHeight() / 2, paint);
                canvas.drawBitmap(micBitmap, width / 2 - micBitmap.getWidth() / 2, height / 2 - micBitmap.getHeight() / 2, paint);
                // The shadow alpha follows a half sine wave each cycle, rising from 0 to 255 at
                // mid-cycle and falling back to 0.
                paint.setAlpha((int) (255 * calculateAlpha(dt / 7f)));
                canvas.drawBitmap(shadowBitmap, width / 2 - shadowBitmap.getWidth() / 2, height / 2 - shadowBitmap.getHeight() / 2, paint);
                break;
            case STATE_RECORDING:
                // Starting from 100, the circle is drawn at scales 0.8, 0.6, 0.4, 0.2 and 0 over
                // five frames before the waves appear.
                if (fadeInAnimCount > 0) {
                    fadeInAnimCount -= 20;
                    drawScaleBitmap(canvas, paint, circleBitmap, (float) (fadeInAnimCount / 100.0),
                            width / 2 - circleBitmap.getWidth() / 2, height / 2 - circleBitmap.getHeight() / 2);
                } else {
                    if (lineAnim(canvas)) {
                        // The paths are rebuilt from scratch each frame, so they are rewound
                        // first.
                        resetPaths();
                        softerChangeVolume();
                        // The loop includes samplingSize because the arrays hold samplingSize + 1
                        // points, the last of which sits at x = width.
                        for (int i = 0; i <= samplingSize; i++) {
                            if (isParametersNull()) {
                                initDraw(canvas);
                                if (isParametersNull()) {
                                    // Skips the rest of this frame when the size is still
                                    // unusable.
                                    return;
                                }
                            }
                            float x = samplingX[i];

                            float v = (float) (amplitude * calcValue(mapX[i], dt));
                            for (int j = 0; j < paths.size(); j++) {
                                // volume runs from 0 to 100, so 0.01f turns it into a fraction.
                                // For example, height 300 gives amplitude 100; a peak v of 100
                                // with pathFunc 1.2 and volume 50 gives y = 60 px.
                                float y = pathFuncs[j] * v * volume * 0.01f;
                                // Only the first sample has x == 0, so each path starts there and
                                // joins the remaining samples.
                                if (x == 0) {
                                    paths.get(j).moveTo(x, centerHeight + y);
                                } else {
                                    paths.get(j).lineTo(x, centerHeight + y);
                                }
                            }
                        }
                        for (int i = 0; i < paths.size(); i++) {
                            // Moving to the right edge ends each subpath without drawing a
                            // segment.
                            paths.get(i).moveTo(width, centerHeight);
                        }
                        for (int i = 0; i < paths.size(); i++) {
                            paint.setAlpha((int) (255 * alphaInAnim()));
                            if (i == 0) {
                                paint.setStrokeWidth(thickLineWidth);
                            } else {
                                paint.setStrokeWidth(fineLineWidth);
                            }
                            canvas.drawPath(paths.get(i), paint);

                        }
                    }
                }
                // The layer and SRC_IN keep the rotating gradient only where the mic bitmap is
                // opaque; restore then composites the layer onto the canvas.
                float angle = dt / 7f % 1f * 360;
                canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);
                canvas.drawBitmap(micBitmap, width / 2 - micBitmap.getWidth() / 2, height / 2 - micBitmap.getHeight() / 2, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                drawRotateBitmap(canvas, paint, gradientBitmap, angle, width / 2 - gradientBitmap.getWidth() / 2,
                        height / 2 - gradientBitmap.getHeight() / 2);
                // The xfermode is cleared so it does not reach later draws on this frame or the
                // next.
                paint.setXfermode(null);
                canvas.restore();
                break;
            case STATE_PROCESSING:
                // Over five frames the circle grows from 0.2 to 1.0 while the mic shrinks to 0;
                // entering processing from idle skips this because the counter is already 100.
                if (fadeInAnimCount < 100) {
                    fadeInAnimCount += 20;
                    drawScaleBitmap(canvas, paint, circleBitmap, (float) (fadeInAnimCount / 100.0),
                            width / 2 - circleBitmap.getWidth() / 2, height / 2 - circleBitmap.getHeight() / 2);
                    drawScaleBitmap(canvas, paint, micBitmap, 1 - (float) (fadeInAnimCount / 100.0),
                            width / 2 - micBitmap.getWidth() / 2, height / 2 - micBitmap.getHeight() / 2);
                } else {
                    // After the fade, circle and shadow spin together with one rotation per 7
                    // units of dt.
                    drawRotateBitmap(canvas, paint, circleBitmap, dt / 7f % 1f * 360, width / 2 -
                            circleBitmap.getWidth() / 2, height / 2 - circleBitmap.getHeight() / 2);
                    drawRotateBitmap(canvas, paint, shadowBitmap, dt / 7f % 1f * 360, width / 2 -
                            shadowBitmap.getWidth() / 2, height / 2 - shadowBitmap.getHeight() / 2);
                }
                break;
        }
    }

    /**
     * The fractional part of dt maps onto half a sine period, giving values in 0..1.
     */
    private double calculateAlpha(float dt) {
        return Math.sin(dt % 1 * Math.PI);
    }

    private void checkVolumeValue() {
        if (targetVolume > 100) {
            targetVolume = 100;
        }
    }

    private void checkSensibilityValue() {
        if (sensibility > 10) {
            sensibility = 10;
        }
        if (sensibility < 1) {
            sensibility = 1;
        }
    }


    /**
     * volume moves toward targetVolume by perVolume each frame and snaps to it once within one
     * step. For example, with step 1.75, target 60 and volume 10, the next value is 11.75.
     */
    private void softerChangeVolume() {
        if (volume < targetVolume - perVolume) {
            volume += perVolume;
        } else if (volume > targetVolume + perVolume) {
            if (volume < 2 * perVolume) {
                volume = 2 * perVolume;
            } else {
                volume -= perVolume;
            }
        } else {
            volume = targetVolume;
        }
    }

    /**
     * When enabled, alpha rises by 0.02 per call, and it is called once per path on every frame.
     */
    private float alphaInAnim() {
        if (!isOpenPrepareAnim) {
            return 1f;
        }
        if (prepareAlpha < 1) {
            prepareAlpha += 0.02f;
        } else {
            prepareAlpha = 1;
        }
        return prepareAlpha;
    }

    /**
     * Draws two flat lines growing inward from the edges by width/10 per frame. With width 1000,
     * lineAnimX passes 500 after six frames and the method returns true.
     */
    private boolean lineAnim(Canvas canvas) {
        if (isPrepareLineAnimEnd || !isOpenPrepareAnim) {
            return true;
        }
        paths.get(0).moveTo(0, centerHeight);
        paths.get(1).moveTo(width, centerHeight);
        for (int i = 1; i <= samplingSize; i++) {
            float x = lineAnimX * i * 1f / samplingSize;
            paths.get(0).lineTo(x, centerHeight);
            paths.get(1).lineTo(width - x, centerHeight);
        }
        paths.get(0).moveTo(width / 2f, centerHeight);
        paths.get(1).moveTo(width / 2f, centerHeight);
        lineAnimX += (width / 10);
        canvas.drawPath(paths.get(0), paint);
        canvas.drawPath(paths.get(1), paint);
        if (lineAnimX > width / 2) {
            isPrepareLineAnimEnd = true;
            return true;
        }
        return false;
    }

    private void resetPaths() {
        for (int i = 0; i < paths.size(); i++) {
            paths.get(i).rewind();
        }
    }

    /**
     * The prepare animation state resets, and the null samplingX forces initDraw on the next
     * frame.
     */
    private void initParameters() {
        lineAnimX = 0;
        prepareAlpha = 0f;
        isPrepareLineAnimEnd = false;
        samplingX = null;
    }

    @Override
    public void startAnim() {
        initParameters();
        super.startAnim();
    }


    @Override
    public void stopAnim() {
        super.stopAnim();
        // After the animation stops, one frame is drawn with the background and empty paths.
        clearDraw();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mMediaPlayerStart == null) {
            mMediaPlayerStart = MediaPlayer.create(getContext(), R.raw.start);
        }
        if (mMediaPlayerStop == null) {
            mMediaPlayerStop = MediaPlayer.create(getContext(), R.raw.stop);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMediaPlayerStart != null) {
            mMediaPlayerStart.release();
            mMediaPlayerStart = null;
        }
        if (mMediaPlayerStop != null) {
            mMediaPlayerStop.release();
            mMediaPlayerStop = null;
        }
    }

    public void clearDraw() {
        Canvas canvas = null;
        try {
            // lockCanvas can return null when the surface is not ready, and then nothing is drawn.
            // The canvas is posted in finally only if it was locked, and exceptions are swallowed.
            canvas = getHolder().lockCanvas(null);
            if (canvas == null) {
                return;
            }
            doDrawBackground(canvas);
            resetPaths();
            for (int i = 0; i < paths.size(); i++) {
                canvas.drawPath(paths.get(i), paint);
            }
        } catch (Exception ignored) {
        } finally {
            if (canvas != null) {
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    private void initDraw(Canvas canvas) {
        width = canvas.getWidth();
        height = canvas.getHeight();
        // The touch rectangle is the circle bitmap's bounds centred in the view; it is built
        // before the size check.
        touchRect = new Rect(width / 2 - circleBitmap.getWidth() / 2, height / 2 - circleBitmap.getHeight() / 2,
                width / 2 + circleBitmap.getWidth() / 2, height / 2 + circleBitmap.getHeight() / 2);
        if (width == 0 || height == 0 || samplingSize == 0) {
            return;
        }
        centerHeight = height >> 1;
        amplitude = height / 3f;
        perVolume = sensibility * 0.35f;

        // With width 1024 and samplingSize 128, points are 8 px apart, and x = 512 maps to 0 in
        // mapX.
        float xInitSpace = width / (float) samplingSize;
        samplingX = new float[samplingSize + 1];
        mapX = new float[samplingSize + 1];
        for (int i = 0; i <= samplingSize; i++) {
            samplingX[i] = xInitSpace * i;
            mapX[i] = samplingX[i] / width * 4 - 2;
        }
        paint.setStyle(Paint.Style.STROKE);
        // The horizontal gradient stays on the paint for every later stroke.
        Shader shader = new LinearGradient(0, 0, width, 0, new int[]{
                0xffe061ff, 0xff5aeedb}, null, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        paint.setStrokeWidth(thickLineWidth);
    }

    /**
     * The bitmap's centre is moved to the origin, rotated, then placed so it turns about its own
     * centre, with its top-left at (x, y) when the angle is 0.
     */
    private void drawRotateBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float angle, float x, float y) {
        Matrix matrix = new Matrix();
        int cx = bitmap.getWidth() / 2;
        int cy = bitmap.getHeight() / 2;
        matrix.postTranslate(-cx, -cy);
        matrix.postRotate(angle);
        matrix.postTranslate(x + cx, y + cy);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Scales about the bitmap's centre in the same way, so shrinking keeps it centred on (x, y)
     * plus half its size.
     */
    private void drawScaleBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float scale, float x, float y) {
        Matrix matrix = new Matrix();
        int cx = bitmap.getWidth() / 2;
        int cy = bitmap.getHeight() / 2;
        matrix.postTranslate(-cx, -cy);
        matrix.postScale(scale, scale);
        matrix.postTranslate(x + cx, y + cy);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * The sine has period 2 in x, so mapX's -2..2 span shows two waves, and dt % 2 shifts them one
     * full period every 2 units. The falloff 4 / (4 + x^4) is 1 at the centre and 0.2 at the
     * edges.
     */
    private double calcValue(float x, float dt) {
        int hashCode = (int) (x * 1000);

        double value = Math.sin(x * Math.PI - dt % 2 * Math.PI);
        double recession;
        if (recessionFuncs.indexOfKey(hashCode) >= 0) {
            recession = recessionFuncs.get(hashCode);
        } else {
            recession = 4 / (4 + Math.pow(x, 4));
            recessionFuncs.put(hashCode, recession);
        }
        return value * recession;
    }

    public void setMoveSpeed(float speed) {
        // dt is frame / offsetSpeed, so a larger value slows the waves, pulses and rotations.
        offsetSpeed = speed;
    }

    public void setVolume(int volume) {
        // A change no larger than one volume step is ignored; before initDraw the step is 0, so
        // any change applies.
        if (Math.abs(targetVolume - volume) > perVolume) {
            targetVolume = volume;
            checkVolumeValue();
        }
    }

    public void setBackGroundColor(int color) {
        backGroundColor = color;
        // A colour of 0 switches background drawing to clearing.
        isTransparentMode = backGroundColor == 0;
    }

    public void setSensibility(int value) {
        sensibility = value;
        checkSensibilityValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is filtered; other actions always go to the superclass.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (!touchRect.contains(x, y)) {
            // A press outside the circle is consumed here and never reaches the superclass
            // handler.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void startRecord() {
        // Plays the start sound when recording begins, if recording was not already active.
        setState(WaveLineView.STATE_RECORDING);
    }

    public void stopRecord() {
        // Plays the stop sound and grows the circle back.
        setState(WaveLineView.STATE_PROCESSING);
    }

    public void reset() {
        // Returns from any state to idle and resets the fade counter.
        setState(WaveLineView.STATE_IDLE);
    }

}
