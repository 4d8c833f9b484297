// Stand-in for com.opensource.svgaplayer.SVGAImageView (SVGAPlayer-Android, JitPack only): plays a movie's timeline (frames at its fps) and reports steps, repeats and the end; sprites are not painted.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private ValueAnimator animator;
    private boolean isAnimating;

    public SVGAImageView(Context context) { this(context, null); }

    public SVGAImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public SVGACallback getCallback() { return callback; }

    public void setCallback(SVGACallback callback) { this.callback = callback; }

    public int getLoops() { return loops; }

    /** 0 plays forever. */
    public void setLoops(int loops) { this.loops = loops; }

    public boolean getClearsAfterStop() { return clearsAfterStop; }

    public void setClearsAfterStop(boolean clears) { clearsAfterStop = clears; }

    public SVGAVideoEntity getVideoItem() { return videoItem; }

    public void setVideoItem(SVGAVideoEntity videoItem) { this.videoItem = videoItem; }

    public boolean isAnimating() { return isAnimating; }

    public void startAnimation() {
        if (videoItem == null) return;
        stopAnimation(false);
        final int frames = videoItem.getFrames();
        animator = ValueAnimator.ofInt(0, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(Math.max(1, frames * 1000L / videoItem.getFPS()));
        animator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        animator.addUpdateListener(a -> {
            int f = (Integer) a.getAnimatedValue();
            if (callback != null) callback.onStep(f, (f + 1) / (double) frames);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;
            @Override public void onAnimationRepeat(Animator a) { if (callback != null) callback.onRepeat(); }
            @Override public void onAnimationCancel(Animator a) { cancelled = true; }
            @Override public void onAnimationEnd(Animator a) {
                isAnimating = false;
                if (!cancelled && callback != null) callback.onFinished();
            }
        });
        isAnimating = true;
        animator.start();
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() { stopAnimation(clearsAfterStop); }

    public void stopAnimation(boolean clear) {
        if (animator != null) animator.cancel();
        isAnimating = false;
        if (clear) videoItem = null;
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }
}
