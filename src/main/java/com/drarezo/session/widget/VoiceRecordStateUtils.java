/*
 * Overlays a VoiceRecordStateView and a delete icon on the Activity's content frame during a voice
 * recording, placed relative to an anchor view. show adds both views and starts the record view.
 * move, through isCancel, translates the two views as the finger drags and switches the record
 * view between recording and cancelling when they meet. hide stops and removes both views. The
 * record view's finish is forwarded to OnRecordViewListener, together with onCancel(true) or
 * onCancel(false) on each state change.
 */
package com.drarezo.session.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarezo.base.StatusBarUtil;
import com.drarezo.mobile.sdk.R;

public class VoiceRecordStateUtils {

    Activity context;
    OnRecordViewListener listener;
    VoiceRecordStateView recordView;
    ImageView deleteView;

    public interface OnRecordViewListener {
        void onFinish();

        void onCancel(boolean cancel);
    }

    public VoiceRecordStateUtils(Activity context, OnRecordViewListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void show(View view) {
        int[] screen = new int[2];
        // The anchor must be laid out, because its screen y sets the vertical placement of both
        // views.
        view.getLocationOnScreen(screen);
        FrameLayout frameLayout = context.getWindow().getDecorView().findViewById(android.R.id.content);
        frameLayout.getResources().getDisplayMetrics();

        recordView = new VoiceRecordStateView(context);
        recordView.setOnFinishListener(new VoiceRecordStateView.OnFinishListener() {
            @Override
            public void onFinish() {
                if (VoiceRecordStateUtils.this.listener != null) {
                    VoiceRecordStateUtils.this.listener.onFinish();
                }
            }
        });

        FrameLayout.LayoutParams recordParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        recordParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        int offset = context.getResources().getDimensionPixelSize(R.dimen.mc_px_112);
        // The record view's top margin is the anchor's screen y minus the mc_px_112 offset, minus
        // half the status bar height.
        recordParam.topMargin = screen[1] - offset - StatusBarUtil.getStatusBarHeight(context) / 2;
        frameLayout.addView(recordView, recordParam);

        // Recording starts only after the view has been added to the frame.
        recordView.startRecording();

        deleteView = new ImageView(context);
        deleteView.setBackgroundResource(R.drawable.p_session_audio_status_view_delete);
        int recordViewPx = context.getResources().getDimensionPixelSize(R.dimen.mc_px_56);
        int yPx = context.getResources().getDimensionPixelSize(R.dimen.mc_px_102);
        // The delete icon is a square mc_px_56 on each side.
        FrameLayout.LayoutParams deleteParam = new FrameLayout.LayoutParams(recordViewPx, recordViewPx);
        deleteParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // the delete icon sits above the record view
        deleteParam.topMargin = recordParam.topMargin - yPx;
        frameLayout.addView(deleteView, deleteParam);
    }

    public long getDuration() {
        // Returns 0 when nothing is showing, including after hide.
        return recordView != null ? recordView.getDuration() : 0;
    }

    public void hide() {
        FrameLayout frameLayout = context.getWindow().getDecorView().findViewById(android.R.id.content);
        // Removal runs only if a view with R.id.video_state_view is found in the frame and both
        // references are held; otherwise hide does nothing.
        View recordV = frameLayout.findViewById(R.id.video_state_view);
        if (recordV != null) {
            if (recordView != null && deleteView != null) {
                recordView.stop();
                frameLayout.removeView(recordView);
                frameLayout.removeView(deleteView);
                recordView = null;
                deleteView = null;
            }
        }
    }

    public void move(float dy) {
        // Before layout the record view's top is still 0, so drags that arrive too early are
        // ignored.
        if (recordView != null && recordView.getTop() > 0) {
            boolean cancel = isCancel(dy);
            // The delete icon hides while the drag is in the cancel zone.
            deleteView.setVisibility(cancel ? View.INVISIBLE : View.VISIBLE);
            if (cancel) {
                // state 1: cancelling
                if (recordView.getState() != 1) {
                    // setCancel and onCancel(true) fire only on entering the cancel state, not on
                    // every move inside it.
                    recordView.setCancel();
                    if (listener != null) {
                        listener.onCancel(true);
                    }
                }
            } else {
                // state 0: recording
                if (recordView.getState() != 0) {
                    recordView.setRecording();
                    if (listener != null) {
                        listener.onCancel(false);
                    }
                }
            }
        }
    }

    /**
     * Besides answering, this translates both views, and move relies on that for the drag
     * animation.
     */
    public boolean isCancel(float dy) {
        boolean cancel = false;
        // Upward drags (positive dy) are scaled by 0.325 and downward drags by 0.05. Example: dy
        // 200 becomes 65, moving the record view up 65 and the delete icon down 65; dy -100
        // becomes -5.
        dy = dy * (dy >= 0 ? 0.65f : 0.1f)/2;
        if (recordView != null && recordView.getTop() > 0) {
            recordView.setTranslationY(-dy);
            deleteView.setTranslationY(dy);
            // The state is cancel once the record view's top reaches the icon's bottom edge. The
            // icon's width stands for its height because its layout size is square.
            float space = recordView.getY() - (deleteView.getY() + deleteView.getWidth());
            if (space <= 0) {
                cancel = true;
            }
        }
        return cancel;
    }

}
