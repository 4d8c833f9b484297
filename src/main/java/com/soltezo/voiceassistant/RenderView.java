/*
 * A SurfaceView that draws frames on its own thread while the surface exists and the animation runs:
 * each frame clears the background (doDrawBackground) and then draws with the elapsed milliseconds
 * since the animation started (onRender).
 */
package com.soltezo.voiceassistant;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class RenderView extends SurfaceView implements SurfaceHolder.Callback {
    private static final long FRAME_MS = 16;
    private final Object lock = new Object();
    private volatile boolean running;
    private volatile boolean surfaceReady;
    private Thread renderThread;
    private long startTime;

    public RenderView(Context context) { this(context, null); }

    public RenderView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public RenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    protected abstract void doDrawBackground(Canvas canvas);

    protected abstract void onRender(Canvas canvas, long frame);

    public void startAnim() {
        synchronized (lock) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            startThreadIfReady();
        }
    }

    public void stopAnim() {
        synchronized (lock) {
            running = false;
            if (renderThread != null) renderThread.interrupt();
            renderThread = null;
        }
    }

    private void startThreadIfReady() {
        if (!running || !surfaceReady || renderThread != null) return;
        renderThread = new Thread(() -> {
            while (running && surfaceReady && !Thread.currentThread().isInterrupted()) {
                Canvas canvas = null;
                try {
                    canvas = getHolder().lockCanvas();
                    if (canvas != null) {
                        doDrawBackground(canvas);
                        onRender(canvas, SystemClock.uptimeMillis() - startTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) getHolder().unlockCanvasAndPost(canvas);
                }
                SystemClock.sleep(FRAME_MS);
            }
        }, "RenderView");
        renderThread.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (lock) {
            surfaceReady = true;
            startThreadIfReady();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (lock) {
            surfaceReady = false;
            if (renderThread != null) {
                renderThread.interrupt();
                try {
                    renderThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            renderThread = null;
        }
    }
}
