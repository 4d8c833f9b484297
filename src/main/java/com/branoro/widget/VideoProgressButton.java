/*
 * Shows a download button that turns into a circular progress ring and then a play icon. The state
 * is chosen either directly through setState or from a progress value through setProcess. refresh
 * then puts the matching image or drawable on the view.
 */
package com.branoro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.util.SizeUtils;

public class VideoProgressButton extends AppCompatImageView {


    public enum State{
        START,PROGRESS,COMPLETE,ERROR
    }

    /**
     * White ring, 2 dp wide, fixed in the constructor.
     */
    private final int mStrokeWidth;
    private final int mStrokeColor;

    private float mProcess = 0f;

    private CircularProgressDrawable mProgressDrawable;

    private State curState = State.START;

    public VideoProgressButton(Context context) {
        this(context, null);
    }

    public VideoProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeColor = 0xffffffff;
        mStrokeWidth = SizeUtils.dp2px(context,2f);
    }

    public State getState() {
        return curState;
    }

    public void setState(State state) {
        this.curState = state;
        refresh();
    }

    /**
     * Values from 0 up to below 1 mean PROGRESS, and 1 or more mean COMPLETE; 0.4 shows the ring
     * at 0.4, while a negative value keeps the current state but is still stored.
     */
    public float getProcess() {
        return mProcess;
    }

    public void setProcess(float process){
        this.mProcess = process;
        if (process >= 0 && process < 1){
            curState = State.PROGRESS;
        }else if (process >= 1){
            curState = State.COMPLETE;
        }
        refresh();
    }

    private void refresh(){
        switch (curState){
            // ERROR looks the same as START, and both reset the stored progress to 0.
            case ERROR:
            case START:
                mProcess = 0;
                setImageResource(R.drawable.mc_ic_video_download);
                break;
            case PROGRESS:
                // The ring is built once, sized from a dimension resource, and reused across
                // updates.
                if (mProgressDrawable == null){
                    int mDiameter = getContext().getResources().getDimensionPixelSize(R.dimen.mc_px_32);
                    mProgressDrawable = new CircularProgressDrawable(mDiameter,mStrokeWidth,mStrokeColor);
                }
                mProgressDrawable.setProcess(mProcess);
                // Set only when not already shown, so later updates just change its progress and
                // redraw.
                if (getDrawable() != mProgressDrawable){
                    setImageDrawable(mProgressDrawable);
                }
                invalidate();//刷新进度显示
                break;
            case COMPLETE:
                // Forces progress to 1, so a later setState(PROGRESS) shows a full ring.
                mProcess = 1;
                setImageResource(R.drawable.mc_ic_video_play);
                break;
        }
    }



}
