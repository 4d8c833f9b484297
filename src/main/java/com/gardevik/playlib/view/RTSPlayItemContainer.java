/*
 * A play window that can be zoomed and panned inside its fixed-size box. initView binds the child
 * views from the inflated layout, and resizeChildParams sizes them to one grid cell. Touch
 * handling works only while setOnZoomEnable(true) is in effect. On the first finger-down it
 * records the surface's unzoomed size as the baseline. A pinch then rescales the surface view
 * around the midpoint of the two fingers, and one finger pans it. Every new rectangle goes into
 * surfaceDesiton and is clamped against the baseline before mSurfaceView.layout is called. The
 * refresh and add buttons report clicks to the listener along with this window's serial.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardevik.playlib.Desition;
import com.gardevik.playlib.R;
import com.gardevik.playlib.widget.CustomSurfaceView;

/**
 * 增加了电子放大的播放窗口container
 */
public class RTSPlayItemContainer extends FrameLayout {
    public LinearLayout mSurfaceBg;
    private FrameLayout mPlaywindowFrame;
    public CustomSurfaceView mSurfaceView;
    public WindowLinearLayout mWinLayout;
    public int playStadus = 10003;

    public ProgressBar mWinProgressbar;
    private TextView windowInfoText;
    public ImageView mWindowAddChannel;//+图标
    private ImageView mFlashImageview;//缓冲闪烁图标
    public  ImageView mWindowRefreshImage;//刷新按钮

    private int screenIndex;//所在的全屏屏
    private int columnIndex;//第几列
    private int rowIndex;//第几行
    /**
     * Passed as the second argument to OnLiveClickItemListener by both click handlers in initView.
     */
    private int windowSerial;//窗口的序列号

    /**
     * 电子放大
     */
    private float centerX = 1, centerY = 1;//点击时中心点与layout左上角的百分比相对距离，默认为1，1
    private final float mStartScale = 1;//最开始状态下开始缩放的比例
    /**
     * Overwritten on every zoom move in setZoomMatrix, so each move's scale is the ratio against
     * the previous move, not against the first press.
     */
    private float mStartDis;//刚开始按下时两手指之间的距离，用于计算两手指对称双向滑动状态下的缩放

    private final int MODE_DRAG = 1;
    private final int MODE_ZOOM = 2;
    private final int MODE_UNABLE = 3;//不能进行缩放也不能拖拽

    /**
     * Baseline captured once, on the first ACTION_DOWN. Drag, zoom and border checks all compare
     * the current surface against this size and never update it.
     */
    private float mImageWidth;//原始未缩放下的imagevi宽度
    private float mImageHeight;//原始未缩放下的imageview高度
    private float mMaxScale = 3, mMinScale = 1;
    /**
     * Starts at 0 and becomes MODE_DRAG on every ACTION_DOWN. It becomes MODE_ZOOM once a second
     * finger lands and is never reset on finger-up.
     */
    private int mMode = 0;//当前触摸的状态，如果未0无，如果是1为拖动，如果是2缩放

    /**
     * Stays null until the first touch. It holds the proposed rectangle, which the border checks
     * shift before applying it to the surface view.
     */
    private Desition surfaceDesiton;//当前surfaceview的位置

    /**
     * While false, onTouchEvent returns false, so the gesture is left to other views.
     */
    private boolean zoomEnable = false;//默认为不允许进行电子放大，需要手动调用激活

    public RTSPlayItemContainer(Context context) {
        this(context,null);
    }

    public RTSPlayItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RTSPlayItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Must run after this container's children exist, since every child field stays null until
     * then. The listeners are read at click time, so the listener has to be set before a click
     * rather than before this call.
     */
    public void initView()
    {
        mWinLayout = (WindowLinearLayout) this.findViewById(R.id.window_surface_infotext_layout);

        mSurfaceView = (CustomSurfaceView) this.findViewById(R.id.window_surfaceview);
        windowInfoText = (TextView) this.findViewById(R.id.window_bottom_textview);
        mPlaywindowFrame = (FrameLayout) this.findViewById(R.id.window_playwindow_frame);
        mFlashImageview = (ImageView) this.findViewById(R.id.window_flash_imageview);
        mWindowAddChannel = (ImageView) this.findViewById(R.id.window_addchannel_imageview);
        mSurfaceBg = (LinearLayout) this.findViewById(R.id.window_surfaceview_bg);

        mWinProgressbar = (ProgressBar) this.findViewById(R.id.window_progressbar);
        mWindowRefreshImage = (ImageView)this.findViewById(R.id.window_refresh_imageview);
        mWindowRefreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 reports a refresh click and type 2 reports an add-channel click, each
                // with this window's serial.
                liveClickItemListener.onLiveClickItem(1,windowSerial);//点击刷新窗口
            }
        });

        mWindowAddChannel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                liveClickItemListener.onLiveClickItem(2,windowSerial);//点击加号窗口
            }
        });
    }
    
    /**
     * 根据单个窗口的大小差值surfaceview与下面的textview调整
     * 
     * window_bottom_textview ，window_playwindow_frame，
     * 
     * window_flash_imageview,window_surfaceview
     * 
     * width 为所有的layout的宽度
     * height 为surfaceview的高度
     * 
     * @param width
     * @param height
     */
    public void resizeChildParams(int width,int height)
    {
        // The casts require the surface view, frame and text view to sit in LinearLayouts and the
        // flash image to sit in a FrameLayout. Any other parent type throws ClassCastException.
        LinearLayout.LayoutParams  surfaceLayoutParams = (LinearLayout.LayoutParams)mSurfaceView.getLayoutParams();
        surfaceLayoutParams.width = width;
        surfaceLayoutParams.height = height;
        mSurfaceView.setLayoutParams(surfaceLayoutParams);


        LinearLayout.LayoutParams frameParam = (LinearLayout.LayoutParams)mPlaywindowFrame.getLayoutParams();
        frameParam.width = width;
        frameParam.height = height;
        mPlaywindowFrame.setLayoutParams(frameParam);

        //查看闪烁设置图片的layoutparam
        android.widget.FrameLayout.LayoutParams flash_Params = (android.widget.FrameLayout.LayoutParams)mFlashImageview.getLayoutParams();
        // The flash image covers the whole frame, matching the surface size.
        flash_Params.width = width;
        flash_Params.height = height;
        mFlashImageview.setLayoutParams(flash_Params);


        //设置底部layoutparam
        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams)windowInfoText.getLayoutParams();
        // Only the width of the bottom text changes, so its own height is kept.
        bottomLayoutParams.width = width;
        windowInfoText.setLayoutParams(bottomLayoutParams);

    }


    //////////////////////////////////////////////////
    /// 一些getter、setter


    public int getColumnIndex() {
        return columnIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public int getWindowSerial() {
        return windowSerial;
    }

    public void setWindowSerial(int windowSerial) {
        this.windowSerial = windowSerial;
    }

    public TextView getWindowInfoText() {
        return windowInfoText;
    }


    /**
     * Makes sure the baseline size and the rectangle holder are created once, from the surface as
     * laid out when it is first touched.
     */
    private boolean isfirstOne = true;//触摸第一次是否生成surface，

    /**
     * 电子放大与移动
     * 当在此layout中接触事件时，surfaceview也被操纵以达到变换的目的
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false here means no later events of this gesture are delivered to this view.
        if(zoomEnable == false)//默认不进行放大操作
            return false;

        // getActionMasked strips the pointer index so that secondary-finger events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_UP:

                break;

            case MotionEvent.ACTION_DOWN://手指按下屏幕

                if(isfirstOne){//第一次将surfaceview放到这里给他初始化

                    mImageWidth = mSurfaceView.getWidth();
                    mImageHeight =  mSurfaceView.getHeight();

                    surfaceDesiton = new Desition();//record the desition of the surface
                    isfirstOne = false;
                }

                // Dragging is measured from this down point, and startPoint follows each applied
                // ACTION_MOVE.
                mMode = MODE_DRAG;
                startPoint.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_POINTER_DOWN://上次落下时只有一根手指，当另外一根手指落下时触发此方法

                if (mMode == MODE_UNABLE)//开始时手势无效直接返回
                    break;

                // For example, two fingers 100 px apart set mStartDis to 100. A later move to 110
                // px gives a scale of 1.1 in setZoomMatrix.
                mMode = MODE_ZOOM;
                mStartDis = distance(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:

                break;

            case MotionEvent.ACTION_MOVE://滑动


                if (mMode == MODE_ZOOM)//两根手指同时以某个触摸为中心进行缩放
                {
                    setZoomMatrix(event);
                } else if (mMode == MODE_DRAG) {

                    setDragMatrix(event);
                }

                break;
        }

        // Consuming every action, including ACTION_DOWN, keeps the whole gesture stream coming to
        // this view.
        return true;


    }

    private PointF startPoint = new PointF();//初始的点的位置，移动手势时使用
    //可放大图片
    public void setDragMatrix(MotionEvent event) {

        // Panning happens only while zoomed, meaning the current width differs from the baseline
        // width.
        if (isZoomChanged()) {
            float dx = event.getX() - startPoint.x;//得到x轴的移动距离
            float dy = event.getY() - startPoint.y;//得到y轴的移动距离
            // An axis that is not larger than the baseline gets no movement on it.
            if (mSurfaceView.getWidth() <= mImageWidth) dx = 0;
            if (mSurfaceView.getHeight() <= mImageHeight) dy = 0;
            //大于10才算是拖动
            if (Math.sqrt(dx * dx + dy * dy) > 10f) {

                // The current layout edges are offset by the distance from startPoint, and the
                // result goes to surfaceDesiton before clamping.
                float left = mSurfaceView.getLeft();
                float top = mSurfaceView.getTop();
                float right = mSurfaceView.getRight();
                float bottom = mSurfaceView.getBottom();
                surfaceDesiton.setDesition(left + dx, top + dy, right + dx, bottom + dy);

                //不允许图片在拖动时与边界有间隙
                checkBoderAndCenterWhenMove();
                startPoint.set(event.getX(), event.getY());
            }
        }
    }

    /**
     * Suppose the baseline width is 400 and the proposed left and right are 20 and 620. deltaX
     * becomes -20, so the surface is pulled back flush with the left border. When both edges are
     * off, the right-edge check runs last and wins.
     */
    private void checkBoderAndCenterWhenMove() {
        //进行边界检测
        //当图片的宽度或高度大于控件的宽高时，图片不允许与边框出现白边
        float deltaX = 0, deltaY = 0;

        //当图片宽度大于控件宽度时，图片不允许在x轴上和边框有空隙
        if (surfaceDesiton.Width() > mImageWidth) {
            if (surfaceDesiton.left > 0) {
                deltaX = -surfaceDesiton.left;
            }
            if (surfaceDesiton.right < mImageWidth) {
                deltaX = mImageWidth - surfaceDesiton.right;
            }
        }

        //当图片高度大于控件高度时，图片不允许在y轴上和边框有空隙
        if (surfaceDesiton.Height() > mImageHeight) {
            if (surfaceDesiton.top > 0) {
                deltaY = -surfaceDesiton.top;
            }
            if (surfaceDesiton.bottom < mImageHeight) {
                deltaY = mImageHeight - surfaceDesiton.bottom;
            }
        }

        // Calling layout directly changes the surface's position without a new measure pass. A
        // later layout pass of the parent can reset it.
        mSurfaceView.layout((int)(surfaceDesiton.left + deltaX), (int)(surfaceDesiton.top + deltaY), (int)(surfaceDesiton.right + deltaX), (int)(surfaceDesiton.bottom + deltaY));
    }


    /**
     * Compares widths only, so a change in height alone is not seen as zoomed.
     */
    private boolean isZoomChanged() {
        float scale = mSurfaceView.getWidth() / mImageWidth;//目前的缩放比例
        return scale != 1;
    }

    private void setZoomMatrix(MotionEvent event)
    {
        // Pinch needs two pointers, and distance reads indices 0 and 1.
        if (event.getPointerCount() < 2) {
            return;
        }

        float endDis = distance(event);//结束距离
        // Fingers 10 px or closer are ignored, which keeps tiny distances out of the ratio.
        if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
            float scale = endDis / mStartDis;// 得到缩放倍数
            mStartDis = endDis;//重置距离
            // The accumulated scale is taken as current width divided by baseline width, and the
            // step is clamped so the total stays within the range 1 to 3.
            scale = checkMaxScale(scale, mSurfaceView.getWidth() / mImageWidth);

            // scaleCenterX and scaleCenterY both hold x coordinates, of pointer 0 and pointer 1.
            // scaleCenterY1 and scaleCenterY2 hold their y coordinates.
            float scaleCenterX = event.getX(0);
            float scaleCenterY = event.getX(1);//得到缩放的中心位置
            float scaleCenterY1 = event.getY(0);
            float scaleCenterY2 = event.getY(1);

            // These give the pinch midpoint as a fraction of the surface's size, measured from its
            // left and top edges.
            centerX = Math.abs((scaleCenterX + scaleCenterY) / 2 - mSurfaceView.getLeft()) / mSurfaceView.getWidth();
            centerY = Math.abs((scaleCenterY1 + scaleCenterY2) / 2 - mSurfaceView.getTop()) / mSurfaceView.getHeight();

            surfaceZoom(scale);
        }
    }

    /*
     * 根据当前的缩放比例
     * 得到surfaceview的新位置
     */
    private void surfaceZoom(float scale) {
        float w = mSurfaceView.getWidth() * scale;
        float h = mSurfaceView.getHeight() * scale;
        // For example, width 400 at left 0, scale 1.5 and centerX 0.5 give w = 600 and l = -100.
        // The surface grows by 100 on each side.
        float l = mSurfaceView.getLeft() - (w - mSurfaceView.getWidth()) * centerX;
        float t = mSurfaceView.getTop() - (h - mSurfaceView.getHeight()) * centerY;
        surfaceDesiton.setDesition(l, t, l + w, t + h);
        checkBoderAndCenterWhenZoom();
    }


    /**
     * 缩放时进行边界检测，防止出现白边
     */
    private void checkBoderAndCenterWhenZoom() {
        //当图片宽高大于等于控件宽高时，不允许出现白边
        float deltaX = 0, deltaY = 0;

        // Edges are clamped only when the proposed size is at least the baseline. The move check
        // uses strictly greater instead.
        if (surfaceDesiton.Width() >= mImageWidth) {

            if (surfaceDesiton.left > 0) {
                deltaX = -surfaceDesiton.left;
            }

            if (surfaceDesiton.right < mImageWidth) {
                deltaX = mImageWidth - surfaceDesiton.right;
            }
        }

        if (surfaceDesiton.Height() >= mImageHeight) {
            if (surfaceDesiton.top > 0) {
                deltaY = -surfaceDesiton.top;
            }

            if (surfaceDesiton.bottom < mImageHeight) {
                deltaY = mImageHeight - surfaceDesiton.bottom;
            }
        }

        //当图片宽度小于控件宽度时，图片水平居中
        if (surfaceDesiton.Width() < mImageWidth)
            deltaX = mImageWidth / 2f - surfaceDesiton.right + surfaceDesiton.Width() / 2f;

        // When not taller than the baseline, top is forced to 0 and bottom to mImageHeight, so
        // deltaY is not used.
        if (surfaceDesiton.Height() <= mImageHeight)
            mSurfaceView.layout((int)(surfaceDesiton.left + deltaX), 0, (int)(surfaceDesiton.right + deltaX), (int)mImageHeight);
        else
            mSurfaceView.layout((int)(surfaceDesiton.left + deltaX), (int)(surfaceDesiton.top + deltaY), (int)(surfaceDesiton.right + deltaX), (int)(surfaceDesiton.bottom + deltaY));
    }


    /**
     * 获取缩放比例
     *
     * @param scale      传入的缩放比例
     * @param totalscale 累计的缩放比例
     * @return
     */

    private float checkMaxScale(float scale, float totalscale) {

        // For example, with totalscale 2.5 and scale 1.5 the product is 3.75. The step becomes 3 /
        // 2.5 = 1.2, so the total lands exactly on 3.
        if (scale * totalscale >= mMaxScale) {
            scale = mMaxScale / totalscale;
        }
        // For example, with totalscale 1 and scale 0.8 the step becomes 1. The surface can never
        // shrink below the baseline.
        if (scale * totalscale <= mMinScale) {
            scale = mMinScale / totalscale;
        }

        return scale;
    }




    // 计算双指落下时两个触点之间的距离
    private float distance(MotionEvent event) {
        // Uses only pointers 0 and 1. Any third finger is ignored.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    
    /**
     * Only gates onTouchEvent. It does not undo a zoom already applied.
     */
    public void setOnZoomEnable(boolean enable)
    {
        zoomEnable = enable;
    }

    ////////////////////////////////////
    /// 一些全局的listener
    private OnLiveClickItemListener liveClickItemListener;

    /**
     * Replaces any earlier listener. Both button handlers call whichever one is set at the time of
     * the click.
     */
    public  void setOnLiveClickItemListener(OnLiveClickItemListener listener)
    {
        this.liveClickItemListener = listener;
    }


    /**
     * type is 1 for refresh and 2 for add-channel, as sent from initView.
     */
    public  interface  OnLiveClickItemListener{//点击itemview的监听
        void onLiveClickItem(int type,int windowSerial);
    }

}
