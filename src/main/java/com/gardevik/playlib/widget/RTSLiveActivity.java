/*
 * Shows live video from cameras reached through VMSNetSDK, in a pageable grid of up to 16 windows
 * laid out 1 to 4 per row. initData logs in, then startMultiPreview loads the saved
 * window-to-camera map on a pool thread and posts startSinglePreview for each window of the
 * current page. startLiveOpt opens each stream on its own thread and reports back through
 * viewCallBackListioner, which updates the window on the UI thread. A popup tree, loaded level by
 * level, binds a camera to the selected window. mVideoItemConfig is keyed by 1-based window index
 * while child views are 0-based, and each window's playStadus decides whether it may be started or
 * stopped.
 */
package com.gardevik.playlib.widget;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.ChanalInfo;
import com.gardevik.playlib.R;
import com.gardevik.playlib.RtsVideoItem;
import com.gardevik.playlib.SimpleTreeAdapter;
import com.gardevik.playlib.TempDatas;
import com.gardevik.playlib.TreeListViewAdapter;
import com.gardevik.playlib.controler.VideoPlayControl;
import com.gardevik.playlib.util.CommonMethod;
import com.gardevik.playlib.util.UIUtil;
import com.gardevik.playlib.view.AKImageButton;
import com.gardevik.playlib.view.AlwaysMarqueeTextView;
import com.gardevik.playlib.view.RTSIndexControlView;
import com.gardevik.playlib.view.RTSPlayItemContainer;
import com.gardevik.playlib.view.RTSWindowGroup;
import com.gardevik.playlib.view.ToolbarContainer;
import com.gardevik.playlib.view.ViewCallBack;
import com.hik.mcrsdk.MCRSDK;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.SDKUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 实时预览首界面
 */
public class RTSLiveActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "MainActivity";

    /**
     * Message code handled by ViewHandler; nothing in this class sends it.
     */
    private static final int GET_CAMERA_INFO_SUCCESS = 1;

    /**
     * Sent as the literal 2 by the login and logout failure callbacks; ViewHandler answers it with
     * the rtsp_fail toast.
     */
    private static final int GET_CAMERA_INFO_FAILURE = 2;


    /**
     * Built again each time the camera tree popup opens, always over the same resourceList, so the
     * expanded nodes survive between openings.
     */
    private SimpleTreeAdapter mAdapter;

    /**
     * 当前选中的窗口索引
     */
    public int mSelectItemIndex = 1;

    /**
     * 视频列表. Guarded by mPlayVideo, as startMultiPreview and WriteVideoItemConfig use it on pool
     * threads while the UI thread edits it.
     */
    private HashMap<Integer, RtsVideoItem> mVideoItemConfig = new HashMap<Integer, RtsVideoItem>();

    /**
     * Maps a camera's liveUrl to the numeric player id given to VMSNetSDK startLiveOpt and
     * stopLiveOpt. startLiveOpt assigns the id once per URL and reuses it on every restart, so
     * stopSinglePreview can find the player again from the URL alone.
     */
    private HashMap<String, Integer> mPlayVideo = new HashMap<String, Integer>();

    /**
     * The Looper of each player's start thread, by player id. It is quit when that player is
     * stopped, started again or the screen is destroyed, so the thread ends. Guarded, with
     * mPlayVideo, by mPlayVideo, as the windows of a page start on threads of their own.
     */
    private HashMap<Integer, Looper> mPlayLoopers = new HashMap<Integer, Looper>();


    private ToolbarContainer mToolBarContain;

    /**
     * The toolbar button clicked last. toolbarClickControl reads its ItemId and isSelected flag,
     * so this field must still point at the old button while that button's mode is being turned
     * off.
     */
    private AKImageButton imageButton;

    private ImageView mContentLeftBtn;
    private TextView mContentTitle;
    private RelativeLayout mTitleLayout;
    private LinearLayout mLiveviewPageFrame;
    private RTSIndexControlView mIndexControler;
    /**
     * 窗口组
     */
    private RTSWindowGroup mWinGroup;

    private ImageView mImgPageone;
    private ImageView mImgPagefour;
    private ImageView mImgPagenine;
    private ImageView mImgPagesixteen;
    private List<ImageView> pageSelectList = new ArrayList<ImageView>();

    private TextView mChoiceCameraPoint;
    private TextView mPageIndicatorNum;
    private LinearLayout mLiveviewQualityFrame;
    private AlwaysMarqueeTextView mQualityFluent;
    private AlwaysMarqueeTextView mQualityClear;
    /**
     * True while the stop-all toolbar mode is on. A startMultiPreview task that is still loading
     * checks it after the load and returns without starting any window.
     */
    private boolean closePanelPressed = false;
    /**
     * Shown in the title bar only while a window is being dragged; MyOnDragItemChangeListener
     * switches it with the camera-name label.
     */
    private ImageView mTitleDeleteImage;

    /**
     * Default preferences, holding the selected window and the column count under keys prefixed
     * with chanalInfo.toString().
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    /**
     * Runs startMultiPreview's config load and WriteVideoItemConfig's writes off the UI thread. It
     * is created in initEvent, so both need initEvent to have run first.
     */
    private ExecutorService cachedThreadPool;
    /**
     * Created in initData on the thread that runs it, so SDK callbacks that post here have their
     * UI work done on that thread's Looper.
     */
    private Handler mHandler = null;
    private MyProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDKs are set up before super.onCreate, so they are ready for anything that
        // super.onCreate sets off.
        MCRSDK.init();
        RtspClient.initLib();
        MCRSDK.setPrint(1, null);
        VMSNetSDK.init(getApplication());
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.liveview_rtsfragment);
    }

    @Override
    protected void initView() {
        // Looks up the views used later. Each child of mWinGroup is an RTSPlayItemContainer; child
        // i stands for window i + 1.
        mWinGroup = (RTSWindowGroup) findViewById(R.id.liveview_liveviewgroup);
        mLiveviewPageFrame = (LinearLayout) findViewById(R.id.liveview_splite_page_frame);
        mLiveviewQualityFrame = (LinearLayout) this.findViewById(R.id.liveview_quality_frame);
        mQualityFluent = (AlwaysMarqueeTextView) findViewById(R.id.quality_fluent);
        mQualityClear = (AlwaysMarqueeTextView) findViewById(R.id.quality_clear);
        mChoiceCameraPoint = (TextView) findViewById(R.id.review_playback_camera_name);

        mIndexControler = (RTSIndexControlView) findViewById(R.id.liveview_pageindicator);
        mPageIndicatorNum = (TextView) findViewById(R.id.liveview_pageindicator_num);
        mImgPageone = (ImageView) findViewById(R.id.liveview_page_one_img);
        mImgPagefour = (ImageView) findViewById(R.id.liveview_page_four_img);
        mImgPagenine = (ImageView) findViewById(R.id.liveview_page_nine_img);
        mImgPagesixteen = (ImageView) findViewById(R.id.liveview_page_sixteen_img);
        mTitleDeleteImage = (ImageView) this.findViewById(R.id.layout_review_window_remove);

        mContentLeftBtn = (ImageView) findViewById(R.id.content_left_button);
        mTitleLayout = (RelativeLayout) findViewById(R.id.content_title_layout);
        mContentTitle = (TextView) findViewById(R.id.content_title);

        mToolBarContain = (ToolbarContainer) findViewById(R.id.toolbar_container);
        mToolBarContain.setToolBar();
        // Before the new button's action runs, a different button whose mode is still on (any
        // button but ItemId 1) gets toolbarClickControl again for its own id. Since that method
        // toggles, this turns the old mode off, so only one mode is active at a time.
        mToolBarContain.getToolbar().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AKImageButton imageClick = (AKImageButton) v;
                if (imageButton != null && imageButton != imageClick) {
                    if (imageButton.getItemData().ItemId != 1) {//除关闭全部操作按钮外
                        if (imageButton.getItemData().isSelected) {
                            toolbarClickControl(imageButton.getItemData().ItemId);
                        }
                    }
                }
                // imageButton is reassigned only after the old mode is closed, because
                // toolbarClickControl reads the button it acts on from this field.
                imageButton = imageClick;
                toolbarClickControl(imageButton.getItemData().ItemId);
            }
        });
        mToolBarContain.getToolbar().addAmLinnearLayout();

        // Wires every window so that click position 1 starts its preview and position 2 opens the
        // camera tree.
        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            RTSPlayItemContainer windowClassify = (RTSPlayItemContainer) mWinGroup.getChildAt(i);
            windowClassify.initView();
            windowClassify.setOnLiveClickItemListener(new RTSPlayItemContainer.OnLiveClickItemListener() {

                @Override
                public void onLiveClickItem(int mClickPosition, int mItemIndex) {
                    switch (mClickPosition) {
                        case 1:
                            startSinglePreview(mItemIndex);
                            break;
                        case 2:
                            showPopWindowTree(mChoiceCameraPoint);
                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * Toggles the mode of toolbar item 0 (stream quality panel), 1 (stop or restart every window
     * on the page) or 2 (digital zoom). The clicked button's isSelected flag tells which way to
     * toggle, and the button's visual selected state is kept in step with it.
     */
    private void toolbarClickControl(int position) {
        switch (position) {
            case 0:
                // Acts on the selected window; mSelectItemIndex is 1-based, so 1 is taken off for
                // the child index.
                RTSPlayItemContainer rtsCurrentItemContainer = (RTSPlayItemContainer) this.mWinGroup
                        .getChildAt(mSelectItemIndex - 1);
                if (imageButton.getItemData().isSelected) {//表示关闭相关选项
                    changeStatus();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    // Opening the quality panel needs the window to be in state 1006, which
                    // viewCallBackListioner sets once a stream has started.
                    if (rtsCurrentItemContainer.playStadus != 1006) {//预览中的窗口播放时才允许操作
                        return;
                    }
                    mLiveviewPageFrame.setVisibility(View.GONE);
                    mLiveviewQualityFrame.setVisibility(View.VISIBLE);
                    changeTitle("图像质量");
                    // deviceUserName holds the quality label in parentheses, as set by the quality
                    // clicks in onClick. A match on the kQuality1 label marks the clear option;
                    // any other value marks fluent.
                    if (mVideoItemConfig.get(mSelectItemIndex).deviceUserName.equals("(" + this.getResources().getString(R.string.kQuality1) + ")")) {
                        mQualityFluent.setSelected(false);
                        mQualityClear.setSelected(true);
                    } else {
                        mQualityFluent.setSelected(true);
                        mQualityClear.setSelected(false);
                    }
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;
            case 1:
                // Calls changeStatus first so that any open quality panel or changed title is
                // reset, whichever way item 1 is toggling.
                changeStatus();
                // A selected item 1 means every window was stopped, so this branch clears
                // closePanelPressed before startMultiPreview runs; otherwise the new task would
                // return early.
                if (imageButton.getItemData().isSelected) {//表示打开全部选项
                    closePanelPressed = false;
                    startMultiPreview();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    // Set before the stop, so a startMultiPreview task still loading does not
                    // start windows again afterwards.
                    closePanelPressed = true;
                    stopMultiPreview();
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;
            case 2:
                RTSPlayItemContainer rtsPlayItemContainer = (RTSPlayItemContainer) this.mWinGroup
                        .getChildAt(mSelectItemIndex - 1);
                if (imageButton.getItemData().isSelected) {//表示关闭相关选项
                    changeStatus();
                    // Leaving zoom restores the layout button saved on entry; onClick then resets
                    // the column count and the grid.
                    onClick(mImgPageSelectOld);
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                    mWinGroup.setAllowScorll(true);
                    rtsPlayItemContainer.setOnZoomEnable(false);
                } else {
                    // Zoom can only be entered on a window in the started state 1006.
                    if (rtsPlayItemContainer.playStadus != 1006) {//预览中的窗口播放时才允许操作
                        return;
                    }
                    changeTitle("电子放大");
                    mLiveviewPageFrame.setVisibility(View.INVISIBLE);
                    // Remembers the current layout button before forcing the one-per-row layout,
                    // so that leaving zoom can restore it.
                    mImgPageSelectOld = mImgPageSelect;
                    onClick(mImgPageone);
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                    // Page scrolling is turned off while zoom is on so that pinch and drag
                    // gestures go to the zoomed window.
                    mWinGroup.setAllowScorll(false);
                    rtsPlayItemContainer.setOnZoomEnable(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化事件
     *
     * @see com.gardevik.playlib.BaseActivity#initEvent()
     */
    @Override
    protected void initEvent() {
        // Registers the listeners and creates the thread pool. pageSelectList is filled here, and
        // initData reads it by index, so this must run before initData.
        mContentLeftBtn.setOnClickListener(this);
        mImgPageone.setOnClickListener(this);
        mImgPagefour.setOnClickListener(this);
        mImgPagenine.setOnClickListener(this);
        mImgPagesixteen.setOnClickListener(this);
        mChoiceCameraPoint.setOnClickListener(this);
        // Order matters: the index in this list is the column count minus 1, as used by initData.
        pageSelectList.clear();
        pageSelectList.add(mImgPageone);
        pageSelectList.add(mImgPagefour);
        pageSelectList.add(mImgPagenine);
        pageSelectList.add(mImgPagesixteen);
        mWinGroup.setOnPageChangeListener(new MyOnPagerChangeListener());
        mWinGroup.setOnDragItemChangeListener(new MyOnDragItemChangeListener());//拖动窗口监听
        // Swaps the camera bindings of two windows after a drag. A missing entry is replaced by an
        // Id -1 item, so both keys always exist afterwards and the emptied slot reads as empty.
        mWinGroup.setOnSwapItemChangeListener(new RTSWindowGroup.OnSwapItemChangeListener() {//窗口移动时执行

            @Override
            public void onSwapItem(int fromIndex, int toIndex) {
                synchronized (mPlayVideo) {
                    RtsVideoItem fromConfig = mVideoItemConfig.get(fromIndex);
                    RtsVideoItem toConfig = mVideoItemConfig.get(toIndex);
                    if (fromConfig == null) {
                        fromConfig = new RtsVideoItem();
                        fromConfig.Id = -1;
                    }

                    mVideoItemConfig.put(toIndex, fromConfig);

                    if (toConfig == null) {
                        toConfig = new RtsVideoItem();
                        toConfig.Id = -1;
                    }
                    mVideoItemConfig.put(fromIndex, toConfig);
                }
            }
        });
        // When another window becomes selected, any open mode other than item 1 is toggled off,
        // because quality and zoom act on the old window.
        mWinGroup.setOnSelectItemChangeListener(new RTSWindowGroup.OnSelectItemChangeListener() {

            @Override
            public void onItemSelected(int itemIndex) {
                if (mSelectItemIndex != itemIndex) {
                    mSelectItemIndex = itemIndex;

                    if (imageButton != null) {
                        if (imageButton.getItemData().ItemId != 1) {
                            if (imageButton.getItemData().isSelected) {
                                toolbarClickControl(imageButton.getItemData().ItemId);
                            }
                        }
                    }
                }
            }
        });
        mQualityFluent.setOnClickListener(this);
        mQualityClear.setOnClickListener(this);
        /* 创建一个可缓存线程池 */
        cachedThreadPool = Executors.newCachedThreadPool();
    }


    /**
     * Starts every window of the current page. Example: two per row gives 4 windows per page; on
     * page index 1 the range is 5 to 8. The saved map replaces mVideoItemConfig on a pool thread.
     * Each start is posted to the UI thread, and windows outside the range are then stopped.
     */
    private void startMultiPreview() {
        cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (mPlayVideo) {
                    // The saved config is keyed by device IP and port concatenated, the same key
                    // WriteVideoItemConfig writes with.
                    mVideoItemConfig = VideoPlayControl.getInstance().GetVideoLiveItemConfig(RTSLiveActivity.this, chanalInfo.mDeviceIP + chanalInfo.mDevicePort);//获取配置窗口

                    // Checked after the load, because the stop-all mode may have been turned on while
                    // it ran.
                    if (closePanelPressed) {
                        return;
                    }

                    // Window indices are 1-based: page p spans p*n+1 to (p+1)*n for n windows per
                    // page.
                    int iMaxCount = mColumCount * mColumCount;
                    int iMaxIndex = (mWinGroup.getCurrentPage() + 1) * iMaxCount;//最大窗口位置
                    int iMinIndex = iMaxIndex - iMaxCount + 1;//最小窗口位置
                    for (int count = iMinIndex; count <= iMaxIndex; count++) {
                        RtsVideoItem itemConfig = mVideoItemConfig.get(count);
                        // Windows already marked empty (Id -1) are skipped. A missing entry gets an Id
                        // -1 placeholder, so the posted startSinglePreview returns at once for it.
                        if (itemConfig == null || itemConfig.Id != -1) {//跳过已标记为空的窗口
                            if (itemConfig == null) {
                                itemConfig = new RtsVideoItem();
                                itemConfig.Id = -1;
                                mVideoItemConfig.put(count, itemConfig);
                            }

                            final int index = count;

                            RTSLiveActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startSinglePreview(index);
                                    // Starting the selected window also tells mWinGroup which child
                                    // (index - 1) is selected.
                                    if (index == mSelectItemIndex) {
                                        mWinGroup.setSelectedPlayItem(index - 1);
                                    }
                                }
                            });
                        }
                    }
                    // Runs after the start loop has posted its tasks, so the stops are queued on the
                    // UI thread after the starts.
                    stopMultiPreview(iMinIndex, iMaxIndex);//循环停止不需要窗口
                }
            }
        });
    }

    /**
     * 停止当前页范围之外的窗口预览
     */
    private void stopMultiPreview(int iMinIndex, int iMaxIndex) {

        // Stop tasks are posted for every bound window off the page; stopSinglePreview ignores any
        // window that is not in state 1006.
        Set<Integer> itemSet = mVideoItemConfig.keySet();
        for (Integer index : itemSet) {
            if (index >= iMinIndex && index <= iMaxIndex) {
                continue;
            }

            final int itemIndex = index;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopSinglePreview(itemIndex);
                }
            });
        }
    }

    /**
     * 停止当前页所有窗口的预览
     */
    private void stopMultiPreview() {
        // Stops each window of the current page. The loop increments inside its condition, so for
        // three per row on page 0 i starts at 0, the body sees 1 to 9, and it stops once i reaches
        // 10.
        int iMaxCount = mColumCount * mColumCount;
        int iMaxIndex = (mWinGroup.getCurrentPage() + 1) * iMaxCount;

        for (int i = iMaxIndex - iMaxCount; ++i <= iMaxIndex; ) {
            final int itemIndex = i;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopSinglePreview(itemIndex);
                }
            });
        }
    }

    /**
     * Marks the window 1012, shows its surface, progress bar and a starting caption, then hands
     * off to startLiveOpt. Nothing happens for an Id -1 item or a window already in state 1006 or
     * 1012, so repeated calls do not open a second stream.
     */
    private void startSinglePreview(final int position) {
        final RtsVideoItem itemConfig;
        synchronized (mPlayVideo) {
            itemConfig = mVideoItemConfig.get(position);
        }
        // Reads the entry without a null check, so callers must have an entry for this position.
        if (itemConfig.Id == -1) {
            return;
        }

        RTSPlayItemContainer windowClassify = (RTSPlayItemContainer) this.mWinGroup
                .getChildAt(position - 1);
        if (windowClassify.playStadus == 1006 || windowClassify.playStadus == 1012) {//1012表示正在开始播放
            return;
        }

        // Set before the asynchronous start so that a second call during start-up is refused by
        // the check above.
        windowClassify.playStadus = 1012;
        String description = itemConfig.description;
        if (TextUtils.isEmpty(description)) {
            description = "";
        }
        windowClassify.getWindowInfoText().setText(description + "  " + "正在开启预览...");
        windowClassify.mWindowAddChannel.setVisibility(View.GONE);
        windowClassify.mSurfaceView.setVisibility(View.VISIBLE);
        windowClassify.mWinProgressbar.setVisibility(View.VISIBLE);
        // Passes the 1-based index; the callbacks convert it to the 0-based child index.
        startLiveOpt(position, itemConfig, windowClassify.mSurfaceView, viewCallBackListioner);

    }

    /**
     * Stops a window's stream and shows the add-channel view again, leaving the window in state
     * 1008. Only a window in state 1006 is touched.
     */
    private void stopSinglePreview(int iItemIndex) {

        RtsVideoItem itemConfig = mVideoItemConfig.get(iItemIndex);
        RTSPlayItemContainer windowClassify = (RTSPlayItemContainer) this.mWinGroup
                .getChildAt(iItemIndex - 1);
        if (windowClassify == null || windowClassify.playStadus != 1006) {
            return;
        }

        windowClassify.mWinProgressbar.setVisibility(View.GONE);

        // The SDK stop needs the player id registered for this URL in mPlayVideo; without it the
        // view is still reset. The player's start thread ends with it.
        synchronized (mPlayVideo) {
            if (itemConfig != null && itemConfig.liveUrl != null
                    && mPlayVideo.get(itemConfig.liveUrl) != null) {
                VMSNetSDK.getInstance().stopLiveOpt(mPlayVideo.get(itemConfig.liveUrl));
                Looper looper = mPlayLoopers.remove(mPlayVideo.get(itemConfig.liveUrl));
                if (looper != null) {
                    looper.quit();
                }
            }
        }
        windowClassify.mSurfaceView.setVisibility(View.INVISIBLE);
        windowClassify.mWindowAddChannel.setVisibility(View.VISIBLE);
        windowClassify.playStadus = 1008;
    }

    /**
     * The four layout buttons set the per-row count to 1, 2, 3 or 4 and rebuild the grid. The
     * quality options store the chosen label in deviceUserName and restart the selected window so
     * that startLiveOpt picks the matching stream type.
     */
    @Override
    public void onClick(View v) {
        if (v == mImgPageone) {
            mColumCount = 1;
            doSelectPageChageBtn(v);
        } else if (v == mImgPagefour) {
            mColumCount = 2;
            doSelectPageChageBtn(v);
        } else if (v == mImgPagenine) {
            mColumCount = 3;
            doSelectPageChageBtn(v);
        } else if (v == mImgPagesixteen) {
            mColumCount = 4;
            doSelectPageChageBtn(v);
        } else if (v == mContentLeftBtn) {
            finish();
        } else if (v == mQualityFluent) {
            mQualityFluent.setSelected(true);
            mQualityClear.setSelected(false);
            // The label is stored with parentheses, the form compared against in
            // toolbarClickControl and startLiveOpt.
            mVideoItemConfig.get(mSelectItemIndex).deviceUserName = "(" + this.getResources().getString(R.string.kQuality3) + ")";
            // Stop runs first so the window leaves state 1006; otherwise startSinglePreview would
            // return without restarting.
            stopSinglePreview(mSelectItemIndex);
            startSinglePreview(mSelectItemIndex);
            ((RTSPlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1)).getWindowInfoText().setText(mVideoItemConfig.get(mSelectItemIndex).description + "  (" + this.getResources().getString(R.string.kQuality3) + ")");
        } else if (v == mQualityClear) {
            mQualityFluent.setSelected(false);
            mQualityClear.setSelected(true);
            mVideoItemConfig.get(mSelectItemIndex).deviceUserName = "(" + this.getResources().getString(R.string.kQuality1) + ")";
            stopSinglePreview(mSelectItemIndex);
            startSinglePreview(mSelectItemIndex);
            ((RTSPlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1)).getWindowInfoText().setText(mVideoItemConfig.get(mSelectItemIndex).description + "  (" + this.getResources().getString(R.string.kQuality1) + ")");
        } else if (v == this.mChoiceCameraPoint) {

            showPopWindowTree(mChoiceCameraPoint);
        }
    }


    /**
     * Closes the camera tree. The first visible row and the selected node are saved here so the
     * next showPopWindowTree can restore the scroll position and selection.
     */
    private void disSharePopWindow() {
        Drawable dw = getResources().getDrawable(R.drawable.ic_arrow_down);
        dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, dw, null);
        treeIndex = mTree.getFirstVisiblePosition();
        selectResourceNode = mAdapter.selectResourceNode;
        mPopupWindow.dismiss();
        showWindow = false;
    }

    /**
     * Top of the resource tree; set by getRootControlCenter and read by ViewHandler message 11.
     */
    private RootCtrlCenter rootCtrlCenter;
    /**
     * Flat list behind the tree adapter; the children of an expanded node follow it directly.
     */
    private List<SubResourceNodeBean> resourceList = new ArrayList<SubResourceNodeBean>();
    private ListView mTree;
    /**
     * Tree selection kept across popup openings.
     */
    private SubResourceNodeBean selectResourceNode;
    /**
     * First visible tree row when the popup last closed.
     */
    private int treeIndex;
    private PopupWindow mPopupWindow;
    /**
     * Camera chosen in the popup, passed to ViewHandler message 15 for the selected window.
     */
    private RtsVideoItem rtsVideoItem;

    /**
     * Dismisses an open popup so it is not left showing after the activity is gone, and ends the
     * start threads still kept.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        synchronized (mPlayVideo) {
            for (Looper looper : mPlayLoopers.values()) {
                looper.quit();
            }
        }
    }

    /**
     * 在新线程中开启指定窗口的实时预览
     */
    private void startLiveOpt(final int childIndex, final RtsVideoItem tempVideoItem, final CustomSurfaceView mSurfaceView, final ViewCallBack viewCallBackListioner) {

        // A new thread per start; Looper.prepare gives it a message queue before the SDK call, and
        // Looper.loop at the end keeps it serving that queue.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                int VideoId = 0;
                // A new URL gets the next id, the map size after insertion. Example: an empty map
                // gives the first URL id 1 and the next new URL id 2.
                synchronized (mPlayVideo) {
                    if (mPlayVideo.get(tempVideoItem.liveUrl) == null) {
                        mPlayVideo.put(tempVideoItem.liveUrl, mPlayVideo.size() + 1);
                        VideoId = mPlayVideo.size();
                    } else {
                        VideoId = mPlayVideo.get(tempVideoItem.liveUrl);
                    }
                    // The thread of an earlier start of this player ends here; this start replaces it.
                    Looper oldLooper = mPlayLoopers.put(VideoId, Looper.myLooper());
                    if (oldLooper != null) {
                        oldLooper.quit();
                    }
                }

                // Stream type 1 is chosen when the item holds the kQuality1 label, and 2 for any
                // other label.
                if (tempVideoItem.deviceUserName.equals("(" + RTSLiveActivity.this.getResources().getString(R.string.kQuality1) + ")")) {
                    mStreamType = 1;// 清晰
                } else {
                    mStreamType = 2;// 流畅
                }
                VMSNetSDK.getInstance().startLiveOpt(VideoId, tempVideoItem.liveUrl, mSurfaceView, mStreamType, new OnVMSNetSDKBusiness() {
                    @Override
                    public void onSuccess(Object result) {
                        // Success and failure are reported as 1005 and 1004 with the 0-based child
                        // index.
                        viewCallBackListioner.onMessageCallback(1005, (childIndex - 1));
                    }

                    @Override
                    public void onFailure() {
                        viewCallBackListioner.onMessageCallback(1004, (childIndex - 1));
                    }
                });

                // Does not return until this thread's Looper is quit, when its player is stopped,
                // started again or the screen is destroyed.
                Looper.loop();
            }
        }.start();
    }

    /**
     * Last stream type picked in startLiveOpt; written from the start threads.
     */
    private int mStreamType = 2;
    /**
     * True while the camera tree popup is open; showPopWindowTree and the back key use it to
     * toggle.
     */
    private boolean showWindow = false;

    /**
     * 打开或关闭监控点选择树的弹窗
     */
    private void showPopWindowTree(View v) {
        // A second call closes the popup instead of opening another.
        if (showWindow) {
            disSharePopWindow();
            return;
        }
        showWindow = true;
        Drawable dw = getResources().getDrawable(R.drawable.ic_arrow_up);
        dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, dw, null);

        View pop = LayoutInflater.from(RTSLiveActivity.this).inflate(
                R.layout.liveview_menu_fragment, null);
        // A new PopupWindow and layout are created on every opening.
        mPopupWindow = new PopupWindow(pop, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        LinearLayout layoutBtnPlay = (LinearLayout) pop
                .findViewById(R.id.layout_bottom_btn_play);
        layoutBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play button needs a selected node, and only a node of type 3 is bound. It is
                // closed over before the message, so message 15 stores a fresh RtsVideoItem for
                // the selected window.
                if (mAdapter.selectResourceNode == null) {
                    return;
                }
                if (mAdapter.selectResourceNode.getNodeType() == 3) {
                    disSharePopWindow();
                    rtsVideoItem = new RtsVideoItem();
                    // Id is set to the window index, so the item is not read as the empty marker
                    // -1.
                    rtsVideoItem.Id = mSelectItemIndex;
                    rtsVideoItem.description = mAdapter.selectResourceNode.getName();
                    rtsVideoItem.liveUrl = mAdapter.selectResourceNode.getSysCode();
                    mHandler.sendEmptyMessage(15);
                }
            }
        });

        mTree = (ListView) pop.findViewById(R.id.id_tree);
        try {
            // The adapter is built over the shared resourceList, so nodes expanded earlier appear
            // again.
            mAdapter = new SimpleTreeAdapter(mTree, RTSLiveActivity.this, resourceList, 1);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(SubResourceNodeBean nodeBean, final int position) {
                    // Clicking a type 3 node only selects it and refreshes; the play button does
                    // the binding.
                    if (nodeBean.getNodeType() == 3) {
                        mAdapter.selectResourceNode = nodeBean;
                        mHandler.sendEmptyMessage(12);
                        return;
                    }

                    // A node's state counts its children shown in the list: 0 means it has to be
                    // fetched and expanded, and anything else means it collapses.
                    if (nodeBean.getState() == 0) {//为0表示未展开，>0为已展开的下级个数
                        getSubResourceList(nodeBean.getNodeType(), nodeBean.getId(), position, nodeBean);
                    } else {
                        removeNoteLeft(nodeBean, position);
                        mHandler.sendEmptyMessage(12);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Restores the selection saved by disSharePopWindow.
        if (selectResourceNode != null) {
            mAdapter.selectResourceNode = selectResourceNode;
        }

        mTree.setAdapter(mAdapter);
        // A filled list is scrolled back to the saved row; an empty one starts loading from the
        // root.
        if (!resourceList.isEmpty()) {
            View view = mTree.getChildAt(0);
            int top = (view == null ? 0 : view.getTop());
            mTree.setSelectionFromTop(treeIndex, top);
        } else {
            getRootControlCenter();
        }

        /* 设置焦点 */
        mPopupWindow.setFocusable(false);
        // Turns off focus and outside touches, then update applies the change before the popup is
        // shown below the camera-name label.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.update();
        mPopupWindow.showAsDropDown(v);
    }


    /**
     * 递归收起节点的已展开下级
     */
    private void removeNoteLeft(SubResourceNodeBean nodeBean, int position) {
        // Removes a node's shown children from the flat list, collapsing each child's own children
        // first. Every pass removes the row right after the node. Example: a node at 2 with state
        // 3 takes out three rows at index 3, plus the descendants of any child that was expanded.
        int state = nodeBean.getState();
        for (int i = position + 1; i < position + state + 1; i++) {
            SubResourceNodeBean bean = resourceList.get(position + 1);
            if (bean.getState() != 0) {
                removeNoteLeft(bean, position + 1);
            }
            resourceList.remove(position + 1);
        }

        // Reset so the next click expands the node again.
        nodeBean.setState(0);
    }

    /**
     * Fetches the tree root; success posts 11, which loads the first level, and failure posts 3.
     */
    public void getRootControlCenter() {
        VMSNetSDK.getInstance().getRootCtrlCenterInfo(1, 1, 999, new OnVMSNetSDKBusiness() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result instanceof RootCtrlCenter) {
                    rootCtrlCenter = (RootCtrlCenter) result;
                    // Callbacks may arrive off the UI thread, so the tree work goes through
                    // mHandler.
                    mHandler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                mHandler.sendEmptyMessage(3);
            }

        });
    }

    /**
     * Fetches the children of a node. A position of -1 means the root: they are appended to the
     * list. Otherwise they are inserted right after the node, and the node's state becomes the
     * child count so removeNoteLeft can collapse it.
     */
    private void getSubResourceList(int nodeType, int id, final int position, final SubResourceNodeBean nodeBean) {
        VMSNetSDK.getInstance().getSubResourceList(1, 999, 1, nodeType, String.valueOf(id), new OnVMSNetSDKBusiness() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result instanceof SubResourceParam) {
                    SubResourceParam subResourceParam = (SubResourceParam) result;
                    List<SubResourceNodeBean> nodeList = subResourceParam.getNodeList();

                    if (position == -1) {
                        resourceList.addAll(nodeList);
                    } else {
                        resourceList.addAll(position + 1, nodeList);
                        nodeBean.setState(nodeList.size());
                    }

                    // The adapter is refreshed through the handler, on the thread mHandler was
                    // created on.
                    mHandler.sendEmptyMessage(12);
                }

            }

            @Override
            public void onFailure() {
                super.onFailure();
                mHandler.sendEmptyMessage(3);
            }

        });
    }

    /**
     * Receives stream start results with a 0-based child index. 1005 or 1006 marks the window 1006
     * and shows its description plus quality label; 1004 marks it 1004 and shows the refresh
     * image. View changes are posted to the UI thread.
     */
    private ViewCallBack viewCallBackListioner = new ViewCallBack() {
        @Override
        public void onMessageCallback(int type, final int position) {
            switch (type) {
                case 1005:
                case 1006:
                    final RTSPlayItemContainer windowClassify = (RTSPlayItemContainer) mWinGroup
                            .getChildAt(position);
                    // playStadus is set at once on the calling thread, before the UI update runs.
                    windowClassify.playStadus = 1006;
                    RTSLiveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }

                            windowClassify.mWinProgressbar.setVisibility(View.GONE);
                            // Reads the 1-based map, so 1 is added back to the child index.
                            windowClassify.getWindowInfoText().setText(mVideoItemConfig.get(position + 1).description + mVideoItemConfig.get(position + 1).deviceUserName);
                        }
                    });
                    break;
                case 1004:
                    final RTSPlayItemContainer failedWindow = (RTSPlayItemContainer) mWinGroup
                            .getChildAt(position);
                    failedWindow.playStadus = 1004;
                    RTSLiveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            failedWindow.mWinProgressbar.setVisibility(View.GONE);
                            failedWindow.mWindowRefreshImage.setVisibility(View.VISIBLE);
                            failedWindow.getWindowInfoText().setText("");
                        }
                    });

                    break;
            }
        }

    };

    /**
     * Routes SDK results to the UI: 11 loads the first tree level, 12 refreshes the tree, 3 shows
     * a load failure, 15 binds and restarts the selected window, and 1 and 2 show the rtsp toasts.
     */
    private class ViewHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            // super.dispatchMessage is kept so that callbacks and handleMessage still run before
            // the switch.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case GET_CAMERA_INFO_SUCCESS:
                    UIUtil.cancelProgressDialog();
                    UIUtil.showToast(RTSLiveActivity.this, R.string.rtsp_success);
                    break;
                case GET_CAMERA_INFO_FAILURE:
                    UIUtil.cancelProgressDialog();
                    UIUtil.showToast(RTSLiveActivity.this, R.string.rtsp_fail);
                    break;
                case 11:
                    // The root node type is a string, so it is parsed before fetching the first
                    // level with position -1.
                    getSubResourceList(Integer.parseInt(rootCtrlCenter.getNodeType()), rootCtrlCenter.getId(), -1, null);
                    break;
                case 3:
                    Toast.makeText(RTSLiveActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 15:
                    // Stop then start, because a window already in state 1006 would otherwise keep
                    // its old stream. The stop runs before the new camera is bound, so it finds
                    // the old camera's player.
                    stopSinglePreview(mSelectItemIndex);
                    synchronized (mPlayVideo) {
                        mVideoItemConfig.put(mSelectItemIndex, rtsVideoItem);
                    }
                    startSinglePreview(mSelectItemIndex);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On a page change, updates the indicator and starts the new page; startMultiPreview also
     * stops the windows off the page.
     */
    private class MyOnPagerChangeListener implements RTSWindowGroup.OnPageChangeListener {
        @Override
        public void onPageStageChanged(int pageStage) {
            showPageIndicatorNum();
            startMultiPreview();
        }
    }

    /**
     * Action 3 and action 2 show the delete area with two different colour and icon pairs; action
     * 1 hides it again; action 4 unbinds the window at POSITION.
     */
    private class MyOnDragItemChangeListener implements RTSWindowGroup.OnDragItemChangeListener {

        @Override
        public void onDragItemChanged(int action, int POSITION) {
            switch (action) {
                case 3:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(
                            getResources().getColor(R.color.delete_dis_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete);
                    mChoiceCameraPoint.setVisibility(View.GONE);
                    break;
                case 1:
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(
                            getResources().getColor(R.color.delete_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete_dis);
                    mChoiceCameraPoint.setVisibility(View.GONE);
                    break;
                case 4:
                    // The stream is stopped while its binding is still there, so stopSinglePreview
                    // finds the item for the SDK stop; the binding is then removed and saved.
                    stopSinglePreview(POSITION);
                    synchronized (mPlayVideo) {
                        mVideoItemConfig.remove(POSITION);
                    }
                    WriteVideoItemConfig();
                    RTSPlayItemContainer windowClassify = (RTSPlayItemContainer) RTSLiveActivity.this.mWinGroup
                            .getChildAt(POSITION - 1);
                    // stopSinglePreview leaves failed windows (1004) alone, so their view is reset
                    // here and they are marked 1008.
                    if (windowClassify.playStadus == 1004) {
                        windowClassify.mSurfaceView.setVisibility(View.INVISIBLE);
                        windowClassify.mWindowRefreshImage.setVisibility(View.GONE);
                        windowClassify.mWindowAddChannel.setVisibility(View.VISIBLE);
                        windowClassify.getWindowInfoText().setText("");
                        windowClassify.playStadus = 1008;
                    }
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Server address and credentials, filled in initData; toString() prefixes the preference keys.
     */
    private ChanalInfo chanalInfo;

    /**
     * Reads the connection settings, restores the layout, builds the grid and logs in.
     * Multi-preview only starts after a successful login. It uses pageSelectList and mWinGroup, so
     * initView and initEvent must already have run.
     */
    @Override
    protected void initData() {
        chanalInfo = new ChanalInfo();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            chanalInfo.mDevNickName = "";
            chanalInfo.mPlayUser = bundle.getString("userName");
            chanalInfo.mPlayPsd = bundle.getString("password");
            chanalInfo.mDeviceIP = bundle.getString("deviceIP");
            String port = bundle.getString("devicePort");
            // An empty or missing port becomes 0; any other text must parse as an int.
            if (TextUtils.isEmpty(port)) {
                chanalInfo.mDevicePort = 0;
            } else {
                chanalInfo.mDevicePort = Integer.parseInt(port);
            }

            chanalInfo.mIPAddr = "https://" + chanalInfo.mDeviceIP + ":" + chanalInfo.mDevicePort;

        } else {
            // Without extras, fixed credentials and address are used.
            chanalInfo.mDevNickName = "";
            chanalInfo.mPlayUser = "admin";
            chanalInfo.mPlayPsd = "PASSWORD_PLACEHOLDER";
            chanalInfo.mDeviceIP = "203.0.113.10";
            chanalInfo.mDevicePort = 443;
            chanalInfo.mIPAddr = "https://203.0.113.10:443";
        }
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();//写入配置文件

        // Defaults are window 1 and two per row; the keys match WriteVideoItemConfig.
        mSelectItemIndex = settings.getInt(chanalInfo.toString() + "_select", 1);
        mColumCount = settings.getInt(chanalInfo.toString() + "_columCount", 2);
        // Total window count; setVisibleCount hides any child beyond it.
        mAllCount = 16;

        mWinGroup.setmStatusHeight(VideoPlayControl.getInstance().getStatusHeight(this));

        setVisibleCount(mColumCount);

        // Column count 1 to 4 picks list index 0 to 3, the order set in initEvent.
        mImgPageSelect = pageSelectList.get(mColumCount - 1);
        mImgPageSelect.setSelected(true);

        // Created before the login, whose failure callback posts to it.
        mHandler = new ViewHandler();
        mDialog = new MyProgressDialog(this, "正在加载...");
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        VMSNetSDK.getInstance().Login(chanalInfo.mIPAddr, chanalInfo.mPlayUser, chanalInfo.mPlayPsd, CommonMethod.getMacAddress(this), new OnVMSNetSDKBusiness() {
            @Override
            public void onSuccess(Object result) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                if (result instanceof LoginData) {
                    TempDatas.getIns().setLoginData((LoginData) result);
                    // The stored address always uses port 443, whatever port was used to log in.
                    TempDatas.getIns().setLoginAddr(chanalInfo.mDeviceIP + ":" + 443);
                    String version = ((LoginData) result).getVersion();
                    SDKUtil.analystVersionInfo(version);
                    // Starts the current page only once the login data is stored.
                    startMultiPreview();
                }
            }

            @Override
            public void onFailure() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                mHandler.sendEmptyMessage(2);
            }
        });

    }

    /**
     * 按每行窗口数重新排列窗口
     */
    private void setVisibleCount(int iCount) {
        // Recomputes the page count and current page for iCount per row, then sizes and numbers
        // every window. Example: a screen width of 1080 at density 3 with two per row gives
        // columns 540 wide and 486 - 51 = 435 high; after the 6-pixel margin, each window is 537
        // by 429.
        mWinGroup.setCurrentPage(VideoPlayControl.getInstance().CalculateIndex(
                mSelectItemIndex, iCount * iCount) - 1);
        mWinGroup.setScreenCount(VideoPlayControl.getInstance().CalculateIndex(mAllCount,
                iCount * iCount));
        int columnWidth = mScreenWidth / iCount;
        int columnHeight = columnWidth * 9 / 10 - (int) (mScreenDensity * 17.0F);

        for (int index = 0, count = mWinGroup.getChildCount(); index < count; index++) {
            RTSPlayItemContainer windowClassify = (RTSPlayItemContainer) mWinGroup
                    .getChildAt(index);
            int itemIndex = index + 1;
            windowClassify.setWindowSerial(itemIndex);//设置总索引 1,2,3...
            // Windows past mAllCount stay numbered but hidden.
            if (index > mAllCount - 1) {
                windowClassify.setVisibility(View.GONE);
                continue;
            }

            int iScreenIndex = VideoPlayControl.getInstance().CalculateIndex(itemIndex,
                    iCount * iCount);
            int iRowIndex = VideoPlayControl.getInstance().CalculateIndex(itemIndex - (iScreenIndex - 1) * iCount * iCount,
                    iCount);
            // Example: with three per row, window 6 is in column 3 and window 7 in column 1.
            int iColumnIndex = itemIndex % iCount == 0 ? iCount : itemIndex % iCount;
            windowClassify.setScreenIndex(iScreenIndex);
            windowClassify.setRowIndex(iRowIndex);
            windowClassify.setColumnIndex(iColumnIndex);
            int margin = (int) (mScreenDensity * 2.0F);
            // Half the margin is taken off the width and all of it off the height.
            windowClassify.resizeChildParams(columnWidth - margin / 2, columnHeight - margin);
            windowClassify.setVisibility(View.VISIBLE);
        }

        showPageIndicatorNum();
        mWinGroup.requestLayout();
    }

    /**
     * 显示页码指示
     */
    private void showPageIndicatorNum() {
        // More than four pages shows the "current/total" text; otherwise the dot indicator is
        // shown.
        if (mWinGroup.getScreenCount() > 4) {
            mPageIndicatorNum.setVisibility(View.VISIBLE);
            mIndexControler.setVisibility(View.INVISIBLE);
            mPageIndicatorNum.setText((mWinGroup.getCurrentPage() + 1) + "/"
                    + mWinGroup.getScreenCount());
        } else {
            mPageIndicatorNum.setVisibility(View.GONE);
            mIndexControler.setVisibility(View.VISIBLE);
            mIndexControler.bindScrollIndexView(mWinGroup.getScreenCount(),
                    mWinGroup.getCurrentPage());
        }
    }

    private void changeTitle(String name) {
        mContentTitle.setText(name);

    }

    /**
     * Restores the default title and layout bar after a mode that changed them; does nothing if
     * the title already reads the default.
     */
    private void changeStatus() {
        if (!mContentTitle.getText().toString().equals("视频监控")) {
            changeTitle("视频监控");
            mLiveviewQualityFrame.setVisibility(View.GONE);
            mLiveviewPageFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Layout button now selected.
     */
    private ImageView mImgPageSelect;
    /**
     * Layout button saved when zoom is entered, restored when it is left.
     */
    private ImageView mImgPageSelectOld;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the camera tree if it is open, and leaves the screen otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showWindow) {
                disSharePopWindow();
            } else {
                this.finish();
            }
        }
        // Returns true for every key, so no key gets the default handling.
        return true;
    }

    /**
     * Moves the selected state to the pressed layout button, then relayouts and restarts the
     * visible page for the new column count.
     */
    private void doSelectPageChageBtn(View v) {
        if (mImgPageSelect != null && mImgPageSelect != v) {
            mImgPageSelect.setSelected(false);
        }
        mImgPageSelect = (ImageView) v;
        mImgPageSelect.setSelected(true);
        setVisibleCount(mColumCount);//设置播放窗口个数

        startMultiPreview();
    }

    /**
     * Logs out only if login data and an address are stored. Success clears them; failure posts 2.
     */
    private void logout() {
        LoginData loginData = TempDatas.getIns().getLoginData();
        String loginAddr = TempDatas.getIns().getLoginAddr();
        if (loginData != null && !TextUtils.isEmpty(loginAddr)) {
            VMSNetSDK.getInstance().Logout(new OnVMSNetSDKBusiness() {
                @Override
                public void onFailure() {
                    mHandler.sendEmptyMessage(2);
                }

                @Override
                public void onSuccess(Object result) {
                    TempDatas.getIns().setLoginData(null);
                    TempDatas.getIns().setLoginAddr(null);
                }
            });
        }
    }

    /**
     * On a pool thread, saves the selected window and column count, then calls Cleanup and writes
     * the window-to-camera map under the device IP and port key that startMultiPreview reads.
     */
    private void WriteVideoItemConfig() {
        cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                editor.putInt(chanalInfo.toString() + "_select", mSelectItemIndex);
                editor.putInt(chanalInfo.toString() + "_columCount", mColumCount);
                editor.commit();//写入配置文件

                VideoPlayControl.getInstance().Cleanup();

                synchronized (mPlayVideo) {
                    VideoPlayControl.getInstance().WriteNodeItemConfig(RTSLiveActivity.this, mVideoItemConfig, chanalInfo.mDeviceIP + chanalInfo.mDevicePort);
                }

            }
        });
    }

    @Override
    public void finish() {
        // Stops the page, saves state and logs out before super.finish, then sets the exit
        // animation.
        stopMultiPreview();
        WriteVideoItemConfig();
        logout();

        super.finish();

        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }
}
