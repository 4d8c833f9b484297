/*
 * Runs one playback cell of a multi-window video grid: initView finds its child views by id,
 * setPlayStatus switches which of them are visible, and touches go either to a camera-control
 * listener or to the cell's own pinch-zoom and drag of the surface. The touch code shares mMode,
 * the surface size captured on the first touch and a Desition rectangle. Zoom computes a new
 * rectangle around the finger midpoint, and drag shifts that rectangle. Both then clamp it and lay
 * the surface out with it. Callers set the controller listener before initView, call
 * setOnZoomEnable to get local zoom, and call release to stop and drop the EZPlayer.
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

import androidx.appcompat.widget.AppCompatButton;

import com.gardevik.playlib.Desition;
import com.gardevik.playlib.R;
import com.gardevik.playlib.widget.CustomSurfaceView;
import com.gardevik.playlib.widget.NotConsumClickImageView;
import com.videogo.openapi.EZPlayer;

/**
 * Function:
 * <p> 1 为单个播放窗口添加初始化视图的方法 initView, 退出时，需调用release方法
 * <p> 2 单个播放窗口播放状态条件设置
 * <p> 3 单个播放窗口onTouchEvent方法重写
 */
public class YSYPlayItemContainer extends FrameLayout {
    private static final String TAG = "YSYPlayItemContainer";

    //一个item包含的数据
    private int columnIndex;
    private int rowIndex;
    private int screenIndex; //被哪个Layout所包含
    /**
     * Passed to every listener callback so that a listener shared by many cells can tell which one
     * fired.
     */
    private int windowSerial; //窗口序号
    private TextView windowInfoText; //底部的文本框
    private EZPlayer mEZPlayer; //播放相关功能的调用控制对象


    //播放容器中包含的大的布局控件
    public WindowLinearLayout mWinLayout;
    public CustomSurfaceView mSurfaceView;
    public LinearLayout mSurfaceBg;
    private FrameLayout mPlaywindowFrame;

    private ImageView mFlashImageview;

    public ProgressBar mWinProgressbar;
    public NotConsumClickImageView mWindowAddChannel; //加入通道图标
    public NotConsumClickImageView mWindowRefreshImage; //刷新按钮

    // 云台控件
    private AppCompatButton buttonUp;
    private AppCompatButton buttonDown;
    private AppCompatButton buttonLeft;
    private AppCompatButton buttonRight;

    //播放状态
    public int playStadus = 10003;

    private OnLiveClickItemListener liveClickItemListener;

    OnControllerListener onControllerListener;

    /**
     * Must run after the child views exist, because every field is looked up by id. The arrow
     * buttons get click handlers only if onControllerListener is already set, so a listener set
     * later leaves them without handlers.
     */
    public void initView() {
        mWinLayout = (WindowLinearLayout) findViewById(R.id.window_surface_infotext_layout);
        mSurfaceView = (CustomSurfaceView) findViewById(R.id.window_surfaceview);
        windowInfoText = (TextView) findViewById(R.id.window_bottom_textview);
        mPlaywindowFrame = (FrameLayout) findViewById(R.id.window_playwindow_frame);
        mFlashImageview = (ImageView) findViewById(R.id.window_flash_imageview);
        mWindowAddChannel = (NotConsumClickImageView) findViewById(R.id.window_addchannel_imageview);
        mSurfaceBg = (LinearLayout) findViewById(R.id.window_surfaceview_bg);
        mWinProgressbar = (ProgressBar) findViewById(R.id.window_progressbar);
        mWindowRefreshImage = (NotConsumClickImageView) findViewById(R.id.window_refresh_imageview);

        buttonUp = findViewById(R.id.controller_move_up);
        buttonDown = findViewById(R.id.controller_move_down);
        buttonLeft = findViewById(R.id.controller_move_left);
        buttonRight = findViewById(R.id.controller_move_right);

        if (onControllerListener != null) {
            buttonUp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onControllerListener.onMoveUp(windowSerial);
                }
            });

            buttonDown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onControllerListener.onMoveDown(windowSerial);
                }
            });
            buttonLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onControllerListener.onMoveLeft(windowSerial);
                }
            });
            buttonRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onControllerListener.onMoveRight(windowSerial);
                }
            });

        }

        //设置Item的刷新图标点击事件
        mWindowRefreshImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Op 1 marks the refresh icon and op 2 the add-channel icon; liveClickItemListener
                // must be set before the first click.
                liveClickItemListener.onLiveClickItem(1, windowSerial);
            }
        });

        //设置Item的加入通道图标点击事件
        mWindowAddChannel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                liveClickItemListener.onLiveClickItem(2, windowSerial);
            }
        });

    }

    public void setOnControllerListener(OnControllerListener onControllerListener) {
        this.onControllerListener = onControllerListener;
    }


    // 开启控制器
    public void enableControll() {
        // While a controller listener exists, this mode makes onTouchEvent pass every event to
        // handleTouchEventOfControl, skipping local zoom and drag; initView must have run so the
        // buttons are found.
        mMode = MODE_CONTROLL;
        buttonUp.setVisibility(View.VISIBLE);
        buttonDown.setVisibility(View.VISIBLE);
        buttonLeft.setVisibility(View.VISIBLE);
        buttonRight.setVisibility(View.VISIBLE);
    }

    // 关闭控制器
    public void disableControll() {
        // Returning to MODE_DEFAULT lets onTouchEvent fall through to local zoom handling when
        // zoom is enabled.
        mMode = MODE_DEFAULT;
        buttonUp.setVisibility(View.GONE);
        buttonDown.setVisibility(View.GONE);
        buttonLeft.setVisibility(View.GONE);
        buttonRight.setVisibility(View.GONE);
    }


    /**
     * Sizes the surface, its frame and the flash image to the given pixels and widens the info
     * text to match. The casts require these views to sit in LinearLayout or FrameLayout parents,
     * and the method must run after initView.
     */
    public void resizeChildParams(int playviewWidth, int playviewHeight) {
        //此时的参数为窗口内部基础布局中内部子元素所对应的宽高
        //手动给子view设置宽 宽高
        LinearLayout.LayoutParams surfaceParams = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
        surfaceParams.width = playviewWidth;
        surfaceParams.height = playviewHeight;
        mSurfaceView.setLayoutParams(surfaceParams);

        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) mPlaywindowFrame.getLayoutParams();
        frameParams.width = playviewWidth;
        frameParams.height = playviewHeight;
        mPlaywindowFrame.setLayoutParams(frameParams);

        FrameLayout.LayoutParams flashParams = (FrameLayout.LayoutParams) mFlashImageview.getLayoutParams();
        flashParams.width = playviewWidth;
        flashParams.height = playviewHeight;
        mFlashImageview.setLayoutParams(flashParams);

        LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) windowInfoText.getLayoutParams();
        infoParams.width = playviewWidth;
        windowInfoText.setLayoutParams(infoParams);
    }

    public YSYPlayItemContainer(Context context) {
        this(context, null);
    }

    public YSYPlayItemContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public YSYPlayItemContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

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

    public EZPlayer getmEZPlayer() {
        return mEZPlayer;
    }

    public void setmEZPlayer(EZPlayer mEZPlayer) {
        this.mEZPlayer = mEZPlayer;
    }


    /**
     * Scale of the unzoomed surface; isZoomChanged compares the current width ratio against it to
     * decide whether dragging is allowed.
     */
    private final float mStartScale = 1.0f;
    /**
     * Limits on surface width relative to the width captured on the first touch, enforced by
     * checkMaxScale, so local zoom stays between 1x and 3x.
     */
    private float mMaxScale = 3.0f;
    private float mMinScale = 1.0f;


    /**
     * Time of the previous single-finger down, used for double-tap detection; it is reset to 0
     * after a double tap so that a third tap starts a new pair.
     */
    private long mLastDownTime;

    private final int MODE_DEFAULT = 0;
    private final int MODE_DRAG = 1;
    private final int MODE_ZOOM = 2;
    private final int MODE_UNABLE = 3;
    private final int MODE_CONTROLL = 4;

    private final int CONTROL_NONE = -1;
    private final int CONTROL_ZOOM_IN_START = 1;
    private final int CONTROL_ZOOM_IN_STOP = 2;
    private final int CONTROL_ZOOM_OUT_START = 3;
    private final int CONTROL_ZOOM_OUT_STOP = 4;

    /**
     * Zoom direction already reached in the current control-mode pinch; reset to CONTROL_NONE on
     * up or cancel.
     */
    private int preControll = CONTROL_NONE;
    private float mOneFingerLastDownX;
    private float mOneFingerLastDownY;
    /**
     * Fingers currently down in control mode: set to 1 on the first down, raised on each pointer
     * down and lowered on each pointer up.
     */
    private int mPointNum = 0;

    private int mMode = MODE_DEFAULT;
    private boolean zoomEnable = false;

    /**
     * 双指之间的起始距离
     */
    private float mStartDis;
    /**
     * Finger midpoint as a fraction of the surface width and height; surfaceZoom keeps this point
     * fixed while growing the surface.
     */
    private float centerX = 1.0f;
    private float centerY = 1.0f;

    /**
     * Cleared on the first zoom-mode down. The surface size captured then becomes the reference
     * for every later scale limit and border clamp, so the surface must be unzoomed at that
     * moment.
     */
    private boolean isfirstOne = true;
    private Desition surfaceDesiton;
    private float mImageWidth;
    private float mImageHeight;
    private PointF startPoint = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Double-tap detection runs first and only while local zoom is off. Two single-finger
        // downs less than 600 ms apart fire onDoubleClick: downs at 1000 and 1400 ms fire it, and
        // downs at 1000 and 1700 ms do not.
        if (!zoomEnable && onControllerListener != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (motionEvent.getPointerCount() == 1) {
                long curDownTime = System.currentTimeMillis();
                if (curDownTime - mLastDownTime < 600) {
                    onControllerListener.onDoubleClick(windowSerial);
                    mLastDownTime = 0;
                } else {
                    mLastDownTime = curDownTime;
                }
            } else {
                mLastDownTime = 0;
            }
        }

        // Control mode takes precedence over local zoom, and handleTouchEventOfControl decides
        // whether the event is consumed.
        if (mMode == MODE_CONTROLL && onControllerListener != null) {
            return handleTouchEventOfControl(motionEvent);
        }
        if (!zoomEnable) {
            // With zoom off, the down is not consumed, so this view receives no further events of
            // that gesture.
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isfirstOne) {
                    //第一次按下时，初始化数据
                    mImageWidth = mSurfaceView.getWidth();
                    mImageHeight = mSurfaceView.getHeight();
                    surfaceDesiton = new Desition();
                    isfirstOne = false;
                }
                // Every gesture starts as a drag from the touch-down point; a second finger
                // switches it to zoom.
                mMode = MODE_DRAG;
                startPoint.set(motionEvent.getX(), motionEvent.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mMode == MODE_UNABLE) {
                    return true;
                }
                //多点触控
                mMode = MODE_ZOOM;
                // Starting pinch distance. setZoomMatrix replaces it after each move, so each step
                // scales by the ratio since the previous move.
                mStartDis = distance(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_ZOOM) {
                    //两只手指同时在屏幕上移动
                    setZoomMatrix(motionEvent);
                } else if (mMode == MODE_DRAG) {
                    //只有一只手指在移动
                    setDragMatrix(motionEvent);
                }
                break;
            default:
                break;
        }
        // Consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Turns a pinch into at most one onZoomIn or onZoomOut per gesture; after the first report,
     * preControll blocks further calls until the fingers lift. Example: distances 100 then 120
     * fire onZoomIn. A later drop to 110 sets preControll to zoom-out without a call, because
     * preControll is no longer CONTROL_NONE.
     */
    private boolean handleTouchEventOfControl(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    mOneFingerLastDownX = event.getX();
                    mOneFingerLastDownY = event.getY();
                }
                mPointNum = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPointNum++;
                mStartDis = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPointNum == 1) {
                    // 单指滑动不消费事件
                    mOneFingerLastDownX = event.getX();
                    mOneFingerLastDownY = event.getY();
                    // One-finger moves only record the position and are left unconsumed, so
                    // panning never becomes a control command.
                    return false;
                } else if (mPointNum >= 2) {
                    // 缩放
                    float endDis = distance(event);// 结束距离
                    if (endDis > mStartDis && preControll != CONTROL_ZOOM_IN_START) {
                        // 放大
                        if (preControll == CONTROL_NONE) {
                            onControllerListener.onZoomIn(windowSerial);
                        }
                        preControll = CONTROL_ZOOM_IN_START;
                    } else if (endDis < mStartDis) {
                        if (preControll != CONTROL_ZOOM_OUT_START) {
                            //缩小
                            if (preControll == CONTROL_NONE) {
                                onControllerListener.onZoomOut(windowSerial);
                            }
                            preControll = CONTROL_ZOOM_OUT_START;
                        }
                    }
                    // Each move is compared with the previous move, not with the first touch.
                    mStartDis = endDis;// 设置初始距离
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mPointNum--;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                preControll = CONTROL_NONE;
            default:
                break;
        }
        return true;
    }


    /**
     * Dragging works only when the surface width differs from the reference width. It moves only
     * along axes where the surface is larger than the reference, and the offset is measured from
     * the point where the surface last moved, or the touch-down point before the first move.
     */
    public void setDragMatrix(MotionEvent motionEvent) {
        if (isZoomChanged()) {
            //移动x y轴的距离
            float dx = motionEvent.getX() - startPoint.x;
            float dy = motionEvent.getY() - startPoint.y;

            //未放大的方向上不移动
            if (mSurfaceView.getWidth() <= mImageWidth) {
                dx = 0;
            }
            if (mSurfaceView.getHeight() <= mImageHeight) {
                dy = 0;
            }

            //手指移动的距离大于10，才会移动图片
            if (Math.sqrt(dx * dx + dy * dy) > 10f) {
                float curLeft = mSurfaceView.getLeft();
                float curTop = mSurfaceView.getTop();
                float curRight = mSurfaceView.getRight();
                float curBottom = mSurfaceView.getBottom();

                surfaceDesiton.setDesition(dx + curLeft, dy + curTop, dx + curRight, dy + curBottom);
                checkBoderAndCenterWhenMove();
                startPoint.set(motionEvent.getX(), motionEvent.getY());
            }
        }
    }


    /**
     * keep the moved surface inside the original bounds and lay it out
     */
    private void checkBoderAndCenterWhenMove() {
        // Keeps an enlarged surface covering the original area by pulling a left edge above 0 back
        // to 0 and pushing a right edge short of the reference width out to it. Example: reference
        // width 400 and rect 50..950 give deltaX -50, so the surface is laid out at 0..900.
        float deltaX = 0;
        float deltaY = 0;

        //这里只假设 x轴 左偏移 和 右偏移; top 和bottom同理
        //左偏移 Width
        if (surfaceDesiton.Width() > mImageWidth) {
            //左偏逻辑
            if (surfaceDesiton.left > 0) {
                deltaX = -surfaceDesiton.left;
            }
            //右偏逻辑
            if (surfaceDesiton.Width() > mImageWidth && surfaceDesiton.right < mImageWidth) {
                deltaX = mImageWidth - surfaceDesiton.right;
            }
        }

        //上偏 Height
        if (surfaceDesiton.Height() > mImageHeight) {
            //上偏逻辑
            if (surfaceDesiton.top > 0) {
                deltaY = -surfaceDesiton.top;
            }
            //下偏逻辑
            if (surfaceDesiton.Height() > mImageHeight && surfaceDesiton.bottom < mImageHeight) {
                deltaY = mImageHeight - surfaceDesiton.bottom;
            }
        }

        //确定偏移后的起止位置
        mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), (int) (surfaceDesiton.top + deltaY), (int) (surfaceDesiton.right + deltaX), (int) (surfaceDesiton.bottom + deltaY));
    }

    /**
     * whether the image is zoomed or not
     *
     */
    private boolean isZoomChanged() {
        // Compares exact floats, so any width other than the reference counts as zoomed.
        float width = mSurfaceView.getWidth();
        float scale = width / mImageWidth;
        return scale != mStartScale;
    }

    /**
     * Each move scales by the ratio of the new finger distance to the previous one, clamped so the
     * total width stays within the limits; distances of 10 px or less are ignored.
     */
    private void setZoomMatrix(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() < 2) {
            return;
        }
        float endDis = distance(motionEvent);// 结束距离
        if (endDis > 10f) { // 两个手指之间的距离大于10

            // Example: reference 400 and surface now 800 (scale 2), with fingers going from 100 to
            // 200 apart; the raw step of 2 would reach 4x, so checkMaxScale cuts it to 1.5.
            float scale = endDis / mStartDis;// 得到缩放倍数
            mStartDis = endDis;// 重置距离

            float curScale = mSurfaceView.getWidth() / mImageWidth;
            //检查缩放极限值
            scale = checkMaxScale(scale, curScale);

            float x0 = motionEvent.getX(0);
            float x1 = motionEvent.getX(1);
            float y0 = motionEvent.getY(0);
            float y1 = motionEvent.getY(1);

            //计算缩放中心点（双指中间点）与要缩放图片的坐标差
            centerX = Math.abs(((x0 + x1) / 2) - mSurfaceView.getLeft()) / mSurfaceView.getWidth();
            centerY = Math.abs(((y0 + y1) / 2) - mSurfaceView.getTop()) / mSurfaceView.getHeight();

            //最终缩放
            surfaceZoom(scale);
        }
    }

    /**
     * Grows the surface so the anchor fraction stays under the fingers, putting centerX of the
     * extra width on the left. Example: left 0, width 400, scale 1.5 and centerX 0.5 give width
     * 600, left -100 and right 500.
     */
    private void surfaceZoom(float zoomScale) {
        //在原宽高基础上扩大zoomScale倍
        float zoomWidth = mSurfaceView.getWidth() * zoomScale;
        float zoomHeight = mSurfaceView.getHeight() * zoomScale;

        //根据宽高和中心点缩放比例 计算出实际的left top 可简单看成 deltaToLeftTop+desitionOfCenter
        float zoomLeft = mSurfaceView.getLeft() - centerX * (zoomWidth - mSurfaceView.getWidth());
        float zoomTop = mSurfaceView.getTop() - centerY * (zoomHeight - mSurfaceView.getHeight());

        //根据ltwh关系 计算right 和 bottom
        float zoomRight = zoomLeft + zoomWidth;
        float zoomBottom = zoomTop + zoomHeight;

        surfaceDesiton.setDesition(zoomLeft, zoomTop, zoomRight, zoomBottom);

        //检测边界与中心点
        checkBoderAndCenterWhenZoom();
        //刷新布局
        this.invalidate();
    }

    /**
     * Applies the same edge clamp as dragging, with two more rules. A surface narrower than the
     * reference is centered horizontally, and a surface not taller than the reference is laid out
     * from 0 to the reference height, whatever its computed height.
     */
    private void checkBoderAndCenterWhenZoom() {
        float deltaX = 0;
        float deltaY = 0;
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

        //宽度小于原宽时水平居中
        if (surfaceDesiton.Width() < mImageWidth) {
            // Example: reference 400 and rect 0..200 give deltaX = 200 - 200 + 100 = 100, so the
            // surface is laid out at 100..300, centered.
            deltaX = mImageWidth / 2f - surfaceDesiton.right + (surfaceDesiton.Width() / 2f);
        }

        if (surfaceDesiton.Height() <= mImageHeight) {
            mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), 0, (int) (surfaceDesiton.right + deltaX), (int) mImageHeight);
        } else {
            mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), (int) (surfaceDesiton.top + deltaY), (int) (surfaceDesiton.right + deltaX), (int) (surfaceDesiton.bottom + deltaY));
        }

    }

    /**
     * limit the scale to the max and min scale
     * 检查缩放倍数上下限
     *
     */
    private float checkMaxScale(float scale, float curScale) {
        // Clamps the product of step and current scale. For example, current 1.2 and step 0.5 give
        // 0.6, below the minimum, so the step becomes 1/1.2 (about 0.83) and the surface lands
        // back at exactly 1x.
        if (scale * curScale >= mMaxScale) {
            scale = mMaxScale / curScale;
        }
        if (scale * curScale <= mMinScale) {
            scale = mMinScale / curScale;
        }
        return scale;
    }

    /**
     * get the distance of two fingers
     * 两个手指之间的距离
     *
     */
    private float distance(MotionEvent event) {
        // Measures only between pointer indices 0 and 1, so extra fingers do not affect the
        // result; at least two pointers must be down.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Turning zoom on also turns off the double-tap callback in onTouchEvent.
     */
    public void setOnZoomEnable(boolean enable) {
        this.zoomEnable = enable;
    }

    public void setOnLiveClickItemListener(OnLiveClickItemListener onLiveClickItemListener) {
        this.liveClickItemListener = onLiveClickItemListener;
    }

    /**
     * Applies a visibility preset for each status code; a repeat of the current code is skipped.
     * 1006 shows only the surface, 1012 adds the progress bar, and 1008 and 1009 hide the surface
     * and show the add-channel icon, with 1008 also clearing the info text. 1013 only hides the
     * progress bar and shows the refresh icon.
     */
    public void setPlayStatus(int status) {
        //播放状态与之前相同 不执行后续操作
        if (playStadus == status) {
            return;
        }

        switch (status) {
            case 1006:
                mWindowAddChannel.setVisibility(GONE); //加号View不可见
                mSurfaceView.setVisibility(VISIBLE);
                mWinProgressbar.setVisibility(GONE);
                mWindowRefreshImage.setVisibility(GONE);
                break;
            case 1012:
                mWindowAddChannel.setVisibility(GONE); //加号View不可见
                mSurfaceView.setVisibility(VISIBLE);
                mWinProgressbar.setVisibility(VISIBLE);
                mWindowRefreshImage.setVisibility(GONE);
                break;
            case 1008:
                mWinProgressbar.setVisibility(GONE);
                mSurfaceView.setVisibility(INVISIBLE);
                mWindowAddChannel.setVisibility(VISIBLE); //加号View可见
                mWindowRefreshImage.setVisibility(GONE);
                getWindowInfoText().setText("");
                break;
            case 1009:
                mWinProgressbar.setVisibility(GONE);
                mSurfaceView.setVisibility(INVISIBLE);
                mWindowAddChannel.setVisibility(VISIBLE); //加号View可见
                mWindowRefreshImage.setVisibility(GONE);
                break;
            case 1013:
                mWinProgressbar.setVisibility(GONE);
                mWindowRefreshImage.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        // Stored even for codes with no case, so a later repeat of such a code is also skipped.
        playStadus = status;
    }

    //单个容器退出时调用的方法，用来回收资源
    public void release() {
        // Stops playback before releasing, then clears the handler and the reference, so a second
        // call does nothing; views and listeners stay attached.
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
            mEZPlayer.release();
            mEZPlayer.setHandler(null);
            mEZPlayer = null;
        }
    }


    /**
     * op is 1 for the refresh icon and 2 for add-channel, and position receives the cell's
     * windowSerial.
     */
    public interface OnLiveClickItemListener {
        void onLiveClickItem(int op, int position);

    }

    /**
     * Every callback receives the cell's windowSerial. Move calls come from the arrow buttons,
     * zoom calls from control-mode pinches, and double clicks from onTouchEvent while local zoom
     * is off.
     */
    public interface OnControllerListener {
        void onMoveUp(int windowSerial);

        void onMoveDown(int windowSerial);

        void onMoveLeft(int windowSerial);

        void onMoveRight(int windowSerial);

        void onZoomIn(int windowSerial);

        void onZoomOut(int windowSerial);

        void onDoubleClick(int windowSerial);
    }
}
