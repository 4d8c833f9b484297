/*
 * Shows a grid of live camera previews for one networked recording device. Connection details come
 * from intent extras or fixed defaults. A background pool logs in through VideoPlayControl and
 * builds mVideoItemConfig, a map from 1-based window number to VideoItem, either from a saved
 * config or from the device's channel list. Grid size buttons, page swipes, drag-swap, drag-delete
 * and the camera tree popup all edit that map, then call startSinglePreview or stopSinglePreview,
 * which check each PlayItemContainer's playStadus so a window is not started twice. Pool threads
 * post every view change back through runOnUiThread, and login failures reach MyHandler as
 * negative message codes. finish() saves the selected window and grid size to preferences, logs
 * out, and writes the map back under the same IP plus port key it was loaded with.
 */
package com.gardevik.playlib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardevik.playlib.ChanalInfo;
import com.gardevik.playlib.R;
import com.gardevik.playlib.VideoItem;
import com.gardevik.playlib.VideoItemAdapter;
import com.gardevik.playlib.controler.VideoPlayControl;
import com.hikvision.netsdk.HCNetSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Most fields are read both on the UI thread and on threadPool threads, because preview batches,
 * the login step and the shutdown step all run on the pool.
 */
public class VideoActivity extends Activity implements View.OnClickListener {
    private final String TAG = "MainActivity";
    /**
     * This is a 1-based window number, so the matching child view is
     * mWinGroup.getChildAt(mSelectItemIndex - 1). It is persisted under chanalInfo.toString() +
     * "_select".
     */
    public int mSelectItemIndex = 1;//视频播放当前选中窗口 1开始
    /**
     * After login this is replaced with the two values returned by GetXMLAbility. The quality
     * buttons pass one of them to CompressionCfg.
     */
    private int[] clearFluntValue = {0, 0};//清晰度参数初始化值
    private WindowGroup mWinGroup; //播放部分ViewGroup
    private TextView mPageIndicatorNum;
    private TextView mChoiceCameraPoint;//监控点选择

    /**
     * These are filled in onCreate before any layout, and setVisibleCount uses them to size each
     * window.
     */
    public static float mScreenDensity;
    public static int mScreenWidth;
    public static int mScreenHeight;

    /**
     * This is the side of the square grid, so a page holds mColumCount * mColumCount windows.
     * Valid values are 1 to 4, and pageSelectList.get(mColumCount - 1) depends on that range.
     */
    public static int mColumCount = 2;//播放窗口列数 默认2*2
    /**
     * initData overwrites this with 16, which also caps the grid at 4x4 on a single page.
     */
    public static int mAllCount = 10;//窗口总数
    private IndexControlView mIndexControler;//页数换算
    private AKImageButton imageButton;
    private AlwaysMarqueeTextView mQualityFluent, mQualityClear;//清晰度模式
    private ImageView mTitleDeleteImage;//删除窗口图标
    private ImageView mImgPageone, mImgPagefour, mImgPagenine, mImgPagesixteen, mImgPageSelect, mImgPageSelectOld;//窗口切换按钮
    private ToolbarContainer mToolBarContain;
    private SharedPreferences settings;
    private ImageView mContentLeftBtn;    //返回按钮
    private TextView mContentTitle;       //标题文字
    private SharedPreferences.Editor editor;
    private Handler mHandler;//设备登录异常处理
    /**
     * Keys are window numbers from 1 to mAllCount, and a null value marks an empty window. The
     * login thread replaces the whole map, and it is read back at shutdown.
     */
    private HashMap<Integer, VideoItem> mVideoItemConfig = new HashMap<>();//窗口对应显示的内容
    /**
     * Position i holds the button for a column count of i + 1. initData and onClick rely on this
     * order.
     */
    private List<ImageView> pageSelectList = new ArrayList<ImageView>();//窗口切换按钮集合
    private ChanalInfo chanalInfo;
    private ExecutorService threadPool;
    private Future<?> loginTask;
    /**
     * While this is true, startMultiPreview returns immediately, so page changes and grid changes
     * do not restart the previews that toolbar item 1 stopped.
     */
    private boolean closePanelPressed = false;
    private PopupWindow mPopupWindow;// Tree菜单面板
    /**
     * Runnables posted by the login thread also read this flag, and they refresh mAdapter only
     * while the popup exists.
     */
    private boolean showWindow = false;// Tree菜单面板 显示
    private ListView mTree;
    private VideoItemAdapter mAdapter;
    /**
     * disSharePopWindow saves this scroll position and the chosen node, and showPopWindowTree
     * restores both the next time it opens.
     */
    private int treeIndex;// Tree菜单面板 当前打开的位置
    private VideoItem selectResourceNode;// Tree菜单面板 选择的数据
    /**
     * Channels found by the login thread are appended here on the UI thread while the tree adapter
     * may be displaying the same list.
     */
    private List<VideoItem> resourceList = new ArrayList<>();
    private LinearLayout mLiveviewPageFrame;
    private LinearLayout mLiveviewQualityFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        mScreenDensity = getResources().getDisplayMetrics().density;
        setContentView(R.layout.liveview_fragment);
        initView();
        initEvent();
        initData();
    }

    /**
     * Binds the views, builds the toolbar, and gives every window container a listener. Operation
     * 1 previews that window, and operation 2 opens the camera tree.
     */
    private void initView() {
        mWinGroup = (WindowGroup) findViewById(R.id.liveview_liveviewgroup);
        mLiveviewPageFrame = (LinearLayout) findViewById(R.id.liveview_splite_page_frame);
        mLiveviewQualityFrame = (LinearLayout) findViewById(R.id.liveview_quality_frame);
        mQualityFluent = (AlwaysMarqueeTextView) findViewById(R.id.quality_fluent);
        mQualityClear = (AlwaysMarqueeTextView) findViewById(R.id.quality_clear);
        mChoiceCameraPoint = (TextView) findViewById(R.id.review_playback_camera_name);
        mIndexControler = (IndexControlView) findViewById(R.id.liveview_pageindicator);
        mPageIndicatorNum = ((TextView) findViewById(R.id.liveview_pageindicator_num));
        mImgPageone = (ImageView) findViewById(R.id.liveview_page_one_img);
        mImgPagefour = (ImageView) findViewById(R.id.liveview_page_four_img);
        mImgPagenine = (ImageView) findViewById(R.id.liveview_page_nine_img);
        mImgPagesixteen = (ImageView) findViewById(R.id.liveview_page_sixteen_img);
        mTitleDeleteImage = (ImageView) findViewById(R.id.layout_review_window_remove);
        mContentLeftBtn = (ImageView) findViewById(R.id.content_left_button);     //左侧按钮
        mContentTitle = ((TextView) findViewById(R.id.content_title));            //标题栏
        mToolBarContain = (ToolbarContainer) findViewById(R.id.toolbar_container);

        mToolBarContain.setToolBar();
        // toolbarClickControl flips a mode based on the isSelected flag of the imageButton field.
        // So if another toggled mode other than item 1 is still on, it is first called with the
        // old button to turn it off. For example, if zoom (id 2) is active and the user taps id 0,
        // zoom is switched off and the old grid is restored before the quality panel opens.
        mToolBarContain.getToolbar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AKImageButton imageButton = (AKImageButton) view;
                if (VideoActivity.this.imageButton != null && VideoActivity.this.imageButton != imageButton && VideoActivity.this.imageButton.getItemData().ItemId != 1 && VideoActivity.this.imageButton.getItemData().isSelected) {
                    toolbarClickControl(VideoActivity.this.imageButton.getItemData().ItemId);
                }
                // The field is reassigned only after the old button has been turned off, because
                // toolbarClickControl reads imageButton rather than taking it as a parameter.
                VideoActivity.this.imageButton = imageButton;
                toolbarClickControl(imageButton.getItemData().ItemId);
            }
        });

        // The toolbar is set up with setToolBar before listeners and extra layouts are attached to
        // it.
        mToolBarContain.getToolbar().addAmLinnearLayout();

        // The window containers are the direct children of mWinGroup. Child index i shows window
        // number i + 1.
        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            final PlayItemContainer playItemContainer = (PlayItemContainer) mWinGroup.getChildAt(i);
            playItemContainer.initView();
            playItemContainer.setOnLiveClickItemListener(new PlayItemContainer.OnLiveClickItemListener() {
                @Override
                public void onLiveClickItem(int operation, int windowSerial) {
                    switch (operation) {
                        case 1:
                            VideoActivity.this.startSinglePreview(windowSerial);
                            break;
                        case 2:
                            showPopWindowTree(VideoActivity.this.mChoiceCameraPoint);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Registers click handling, builds the page button list, and wires WindowGroup callbacks to
     * edits of mVideoItemConfig.
     */
    private void initEvent() {
        mContentLeftBtn.setOnClickListener(this);
        mImgPageone.setOnClickListener(this);
        mImgPagefour.setOnClickListener(this);
        mImgPagenine.setOnClickListener(this);
        mImgPagesixteen.setOnClickListener(this);
        mChoiceCameraPoint.setOnClickListener(this);

        // Clearing first keeps the list at exactly four entries if this method ever runs again.
        pageSelectList.clear();
        pageSelectList.add(mImgPageone);
        pageSelectList.add(mImgPagefour);
        pageSelectList.add(mImgPagenine);
        pageSelectList.add(mImgPagesixteen);

        mWinGroup.setOnPageChangeListener(new MyOnPagerChangeListener());
        mWinGroup.setOnDragItemChangeListener(new MyOnDragItemChangeListener());
        // The two entries are exchanged so the content follows the dragged windows. If a key is
        // missing, get returns null and the other window becomes empty.
        mWinGroup.setOnSwapItemChangeListener(new WindowGroup.OnSwapItemChangeListener() {
            @Override
            public void onSwapItem(int from, int to) {
                VideoItem fromitem = mVideoItemConfig.get(from);
                VideoItem toitem = mVideoItemConfig.get(to);
                mVideoItemConfig.put(to, fromitem);
                mVideoItemConfig.put(from, toitem);
            }
        });

        // When the selection moves to another window while the quality panel or zoom is open, that
        // mode is toggled off. The pause toggle, id 1, is left alone.
        mWinGroup.setOnSelectItemChangeListener(new WindowGroup.OnSelectItemChangeListener() {
            @Override
            public void onItemSelected(int to) {
                if (mSelectItemIndex != to) {
                    mSelectItemIndex = to;
                    if (imageButton != null && imageButton.getItemData().ItemId != 1 && imageButton.getItemData().isSelected) {
                        toolbarClickControl(imageButton.getItemData().ItemId);
                    }
                }
            }
        });

        mQualityFluent.setOnClickListener(this);
        mQualityClear.setOnClickListener(this);
        // A cached pool creates threads on demand. It is shared by the login step, preview
        // batches, compression changes and shutdown.
        threadPool = Executors.newCachedThreadPool();

    }

    /**
     * Reads the connection details, restores the saved grid, then logs in and fills the window map
     * on a pool thread.
     */
    private void initData() {
        mHandler = new MyHandler(this);

        chanalInfo = new ChanalInfo();
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // All extras are read as strings. A missing or empty port becomes 0, and a non-numeric
            // port makes Integer.parseInt throw NumberFormatException.
            chanalInfo.mDevNickName = b.getString("deviceName");

            chanalInfo.mPlayUser = b.getString("userName");
            chanalInfo.mPlayPsd = b.getString("password");
            chanalInfo.mDeviceIP = b.getString("deviceIP");
            String devPort = b.getString("devicePort");
            if (TextUtils.isEmpty(devPort)) {
                chanalInfo.mDevicePort = 0;
            } else {
                chanalInfo.mDevicePort = Integer.parseInt(devPort);
            }
        } else {
            // Without extras, built-in defaults are used, and the port string is parsed the same
            // way.
            chanalInfo.mDevNickName = "";

            chanalInfo.mPlayUser = "admin";
            chanalInfo.mPlayPsd = "PASSWORD_PLACEHOLDER";
            chanalInfo.mDeviceIP = "192.168.67.20";
            String devPort = "8000";
            if (TextUtils.isEmpty(devPort)) {
                chanalInfo.mDevicePort = 0;
            } else {
                chanalInfo.mDevicePort = Integer.parseInt(devPort);
            }
        }

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        // Preference keys are prefixed with chanalInfo.toString(), so saved values belong to that
        // string. The defaults are window 1 and a 2x2 grid.
        mSelectItemIndex = settings.getInt(chanalInfo.toString() + "_select", 1);
        mColumCount = settings.getInt(chanalInfo.toString() + "_columCount", 2);

        mAllCount = 16;//最大16
        mWinGroup.setmStatusHeight(VideoPlayControl.getInstance().getStatusHeight(this));//电子放大时用到
        setVisibleCount(mColumCount);
        // A stored column count outside 1 to 4 would make this lookup throw.
        mImgPageSelect = pageSelectList.get(mColumCount - 1);
        mImgPageSelect.setSelected(true);

        // Login and channel enumeration are network calls, so they run off the UI thread. Only
        // view changes are posted back.
        loginTask = threadPool.submit(new Runnable() {
            @Override
            public void run() {
                VideoPlayControl.getInstance().initSdk();
                int loginCode = VideoPlayControl.getInstance().playLogin(chanalInfo);
                // A negative login code becomes the message what value. MyHandler has text for -1,
                // -2 and -3, and closing its dialog finishes the activity.
                if (loginCode < 0) {//登录异常
                    mHandler.sendEmptyMessage(loginCode);
                    return;
                } else {
                    // The config key is the device IP string with the port appended directly, with
                    // no separator. finish() writes under the same key.
                    mVideoItemConfig = VideoPlayControl.getInstance().GetVideoItemConfig(VideoActivity.this, ((chanalInfo.mDeviceIP) + (chanalInfo.mDevicePort)));//解析配置文件
                    // With no saved config, every window from 1 to 16 is first put with a null
                    // value. This lets keySet-based loops such as stopMultiPreview(int, int) see
                    // every window.
                    if (mVideoItemConfig.size() == 0) {//没有配置文件的情况
                        //窗口从1开始
                        for (int win = 1; win <= mAllCount; win++) {
                            mVideoItemConfig.put(win, null);
                        }
                        int winShift = 1;
                        // Channels run from m_iStartChan to m_iStartChan + m_iChanNum - 1.
                        // Channels whose PicCfg description is empty are skipped and use up no
                        // window. For example, with channels 1 to 4 and channel 2 empty, channels
                        // 1, 3 and 4 go to windows 1, 2 and 3.
                        for (int chan = chanalInfo.m_iStartChan; chan <= chanalInfo.m_iStartChan + chanalInfo.m_iChanNum - 1; chan++) {
                            String description = VideoPlayControl.getInstance().PicCfg(chanalInfo.m_iLogID, chan);
                            if (!TextUtils.isEmpty(description)) {
                                final VideoItem videoItem = new VideoItem();
                                videoItem.Id = winShift;//窗口从1开始
                                videoItem.chanId = chan;
                                videoItem.description = description;
                                // mAdapter is created only when the popup opens, so it is
                                // refreshed only while showWindow is true.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resourceList.add(videoItem);
                                        if(showWindow==true) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                mVideoItemConfig.put(winShift, videoItem);
                                // Only windows on the first page start right away. For example,
                                // mColumCount 2 starts windows 1 to 4, and the remaining channels
                                // are only stored in the map.
                                if (winShift <= mColumCount * mColumCount) {
                                    final int startIndex = winShift;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startSinglePreview(startIndex);
                                            // The highlight is applied on the UI thread together
                                            // with the start, so it lands on the restored selected
                                            // window.
                                            if (startIndex == mSelectItemIndex) {
                                                mWinGroup.setSelectedPlayItem(startIndex - 1);
                                            }
                                        }
                                    });
                                }
                                winShift++;
                            }
                        }
                    } else {//视频item配置文件已经存在

                        // With a saved map, the current page is started from it. The channel list
                        // is still rebuilt for the tree, and each entry's Id is always 1 here.
                        startMultiPreview();
                        for (int chan = chanalInfo.m_iStartChan; chan <= chanalInfo.m_iStartChan + chanalInfo.m_iChanNum - 1; chan++) {
                            String description = VideoPlayControl.getInstance().PicCfg(chanalInfo.m_iLogID, chan);
                            if (!TextUtils.isEmpty(description)) {
                                final VideoItem videoItem = new VideoItem();
                                videoItem.Id = 1;
                                videoItem.chanId = chan;
                                videoItem.description = description;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resourceList.add(videoItem);
                                        if(showWindow==true) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Both branches end here, and it runs only after a successful login.
                    clearFluntValue = VideoPlayControl.getInstance().GetXMLAbility(chanalInfo.m_iLogID, chanalInfo.m_iStartChan);
                }
            }
        });
    }

    /**
     * Each case toggles its mode from the current imageButton's isSelected flag. Case 0 opens or
     * closes the quality panel, case 1 stops or restarts the current page's previews, and case 2
     * switches the selected window into or out of zoom at 1x1.
     */
    private void toolbarClickControl(int selectid) {
        switch (selectid) {
            case 0:
                PlayItemContainer playItemContainer = (PlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1);
                if (imageButton.getItemData().isSelected) {
                    changeStatus();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    // The panel opens only when the selected window has reached status 10002,
                    // which is the preview state by the code's own comment.
                    if (playItemContainer.playStadus != 10002) {//窗口是否在预览
                        return;
                    }
                    mLiveviewPageFrame.setVisibility(View.GONE);
                    mLiveviewQualityFrame.setVisibility(View.VISIBLE);
                    changeTitle("图像质量");
                    // A stored value of 0 highlights the fluent button, and any other value
                    // highlights the clear button.
                    if (mVideoItemConfig.get(mSelectItemIndex).clearFluntValue == 0) {
                        mQualityFluent.setSelected(true);
                        mQualityClear.setSelected(false);
                    } else {
                        mQualityFluent.setSelected(false);
                        mQualityClear.setSelected(true);
                    }
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;
            case 1:
                changeStatus();
                // closePanelPressed is cleared before startMultiPreview, because that method
                // returns at once while the flag is true.
                if (imageButton.getItemData().isSelected) {
                    closePanelPressed = false;
                    startMultiPreview();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    // The flag is set before stopping, so later page or grid changes do not start
                    // the previews again until this button is toggled back.
                    closePanelPressed = true;
                    stopMultiPreview();
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;
            case 2:
                playItemContainer = (PlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1);
                if (imageButton.getItemData().isSelected) {
                    changeStatus();
                    // Calling onClick with the remembered button restores the grid size that was
                    // in use before zoom, including its column count and restarted previews.
                    onClick(mImgPageSelectOld);
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                    mWinGroup.setAllowScorll(true);
                    playItemContainer.setOnZoomEnable(false);
                } else {

                    if (playItemContainer.playStadus != 10002) {//窗口是否在预览
                        return;
                    }
                    changeTitle("电子放大");
                    mLiveviewPageFrame.setVisibility(View.INVISIBLE);
                    // The current grid button is saved before onClick(mImgPageone) changes
                    // mImgPageSelect to the 1x1 button.
                    mImgPageSelectOld = mImgPageSelect;
                    onClick(mImgPageone);
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                    // Page scrolling is disabled so the zoomed window stays on screen until zoom
                    // is switched off.
                    mWinGroup.setAllowScorll(false);
                    playItemContainer.setOnZoomEnable(true);
                }
                break;
        }
    }

    /**
     * Computes the 1-based window range of the current page and starts each window in it that has
     * an item. It then stops every filled window outside that range. For example, with mColumCount
     * 3 on zero-based page 1, there are 9 windows per page, endIndex is 18 and startIndex is 10.
     * Windows 17 and 18 have no map entry, so they are skipped.
     */
    private void startMultiPreview() {

        if (closePanelPressed) {
            return;
        }

        int windowPerPage = mColumCount * mColumCount;//每页窗口数

        int endIndex = (mWinGroup.getCurrentPage() + 1) * windowPerPage;//当前页最后一个窗口

        int startIndex = endIndex - windowPerPage + 1;//从1开始

        for (int i = startIndex; i <= endIndex; i++) {
            if (mVideoItemConfig.get(i) != null) {
                final int itemIndex = i;
                // This runs on pool threads, so each start is posted to the UI thread. The
                // highlight is reapplied when the selected window is part of the page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startSinglePreview(itemIndex);
                        if (itemIndex == mSelectItemIndex) {
                            mWinGroup.setSelectedPlayItem(itemIndex - 1);
                        }
                    }
                });
            }
        }
        stopMultiPreview(startIndex, endIndex);
    }

    /**
     * Every key in the map is checked, and only filled windows outside headIndex to tailIndex are
     * stopped. stopSinglePreview itself ignores windows that are not at 10002.
     */
    private void stopMultiPreview(int headIndex, int tailIndex) {
        for (final int itemIndex : mVideoItemConfig.keySet()) {
            if (mVideoItemConfig.get(itemIndex) != null) {
                if (itemIndex < headIndex || itemIndex > tailIndex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopSinglePreview(itemIndex);
                        }
                    });
                }
            }
        }
    }

    /**
     * Stops the filled windows of the current page only. Here startIndex is one below the page's
     * first window, which is why the loop begins at startIndex + 1.
     */
    private void stopMultiPreview() {
        if (mVideoItemConfig == null) {
            return;
        }

        int windowPerPage = mColumCount * mColumCount;

        int endIndex = (mWinGroup.getCurrentPage() + 1) * windowPerPage;
        int startIndex = endIndex - windowPerPage;

        for (int i = startIndex + 1; i <= endIndex; i++) {
            if (mVideoItemConfig.get(i) == null) {
                continue;
            }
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
     * Does nothing for an empty window, a missing container, or a window already at 10002 or
     * 10010. Setting 10010 before startPreview stops repeated posts from the batch methods from
     * starting the same window twice.
     */
    private void startSinglePreview(int windowSerial) {
        if (mVideoItemConfig.get(windowSerial) == null) {

            return;
        }

        PlayItemContainer playItemContainer = (PlayItemContainer) mWinGroup.getChildAt(windowSerial - 1);

        if (playItemContainer != null && playItemContainer.playStadus != 10002 && playItemContainer.playStadus != 10010) {
            playItemContainer.playStadus = 10010;

            playItemContainer.getWindowInfoText().setText(mVideoItemConfig.get(windowSerial).chanId + "  正在开启预览...");

            playItemContainer.mWindowAddChannel.setVisibility(View.GONE);
            playItemContainer.mWinProgressbar.setVisibility(View.VISIBLE);
            playItemContainer.mSurfaceView.setVisibility(View.VISIBLE);
            // The callback is given the zero-based child index. That is why onMessageCallback adds
            // 1 when it looks up the map.
            playItemContainer.mSurfaceView.setLiveCallBack(viewCallBackListioner, windowSerial - 1);
            playItemContainer.mSurfaceView.startPreview(chanalInfo.m_iLogID, mVideoItemConfig.get(windowSerial).chanId);
        }
    }

    /**
     * Acts only when the status is 10002 and then sets it to 10003. A window still at 10010 is
     * left running.
     */
    private void stopSinglePreview(int windowSerial) {
        PlayItemContainer playItemContainer = (PlayItemContainer) mWinGroup.getChildAt(windowSerial - 1);
        if (playItemContainer != null && playItemContainer.playStadus == 10002) {
            playItemContainer.mWinProgressbar.setVisibility(View.GONE);
            playItemContainer.mSurfaceView.stopPreview();
            playItemContainer.mSurfaceView.setVisibility(View.INVISIBLE);
            playItemContainer.mWindowAddChannel.setVisibility(View.VISIBLE);
            playItemContainer.playStadus = 10003;
        }
    }

    /**
     * Each grid button sets mColumCount before doSelectPageChageBtn, because setVisibleCount reads
     * it. toolbarClickControl also calls this method directly for zoom.
     */
    @Override
    public void onClick(View view) {
        if (view == mImgPageone) {
            mColumCount = 1;
            doSelectPageChageBtn(view);
        } else if (view == mImgPagefour) {
            mColumCount = 2;
            doSelectPageChageBtn(view);
        } else if (view == mImgPagenine) {
            mColumCount = 3;
            doSelectPageChageBtn(view);
        } else if (view == mImgPagesixteen) {
            mColumCount = 4;
            doSelectPageChageBtn(view);
        } else if (view == mContentLeftBtn) {
            finish();
        } else if (view == mQualityFluent) {
            mQualityFluent.setSelected(true);
            mQualityClear.setSelected(false);
            // The choice is stored on the item so the panel and the 10002 callback show it later.
            // The pool runnable reads mSelectItemIndex and the map at the time it runs.
            mVideoItemConfig.get(mSelectItemIndex).clearFluntValue = 0;
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    VideoPlayControl.getInstance().CompressionCfg(chanalInfo.m_iLogID, mVideoItemConfig.get(mSelectItemIndex).chanId, clearFluntValue[1]);
                }
            });
            ((PlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1)).getWindowInfoText().setText(mVideoItemConfig.get(mSelectItemIndex).description + "  (" + getResources().getString(R.string.kQuality3) + ")");
        } else if (view == mQualityClear) {
            mQualityFluent.setSelected(false);
            mQualityClear.setSelected(true);
            mVideoItemConfig.get(mSelectItemIndex).clearFluntValue = 1;
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    VideoPlayControl.getInstance().CompressionCfg(chanalInfo.m_iLogID, mVideoItemConfig.get(mSelectItemIndex).chanId, clearFluntValue[0]);
                }
            });
            ((PlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1)).getWindowInfoText().setText(mVideoItemConfig.get(mSelectItemIndex).description + "  (" + getResources().getString(R.string.kQuality1) + ")");
        } else if (view == mChoiceCameraPoint) {
            showPopWindowTree(mChoiceCameraPoint);
        }
    }


    /**
     * Saves the scroll position and the chosen node for the next open, turns the arrow back down,
     * and clears showWindow. It must only run while the popup exists, because it uses mTree,
     * mAdapter and mPopupWindow.
     */
    private void disSharePopWindow() {//收起Tree面板
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, drawable, null); //设置右边的图标
        treeIndex = mTree.getFirstVisiblePosition();
        selectResourceNode = mAdapter.selectResourceNode;
        mPopupWindow.dismiss();
        showWindow = false;
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup here keeps it from staying attached after the activity is
        // destroyed.
        super.onDestroy();
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    /**
     * Toggles the camera tree. Each open inflates a new view and a new adapter over the shared
     * resourceList.
     */
    private void showPopWindowTree(View v) {
        if (showWindow) {
            disSharePopWindow();
        } else {
            showWindow = true;
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ic_arrow_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            mChoiceCameraPoint.setCompoundDrawables(null, null, drawable, null); //设置右边的图标

            View view = LayoutInflater.from(this).inflate(
                    R.layout.liveview_menu_fragment, null);
            mPopupWindow = new PopupWindow(view,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            LinearLayout bottom_btn_play = (LinearLayout) view.findViewById(R.id.layout_bottom_btn_play);//播放按钮
            // The chosen node is put into the selected window, then the window is stopped and
            // started. A window already at 10002 is restarted with the new channel, and the stop
            // does nothing otherwise.
            bottom_btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAdapter.selectResourceNode != null) {
                        disSharePopWindow();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mVideoItemConfig.put(mSelectItemIndex, mAdapter.selectResourceNode);
                                stopSinglePreview(mSelectItemIndex);
                                startSinglePreview(mSelectItemIndex);
                            }
                        });
                    }
                }
            });

            mTree = (ListView) view.findViewById(R.id.id_tree);
            // Adapter creation is wrapped in a try block. If it throws, the exception is printed
            // and the code below runs anyway.
            try {
                mAdapter = new VideoItemAdapter(VideoActivity.this, resourceList, R.layout.liveview_item);
                mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VideoItem resourceNode = resourceList.get(position);
                        mAdapter.selectResourceNode = resourceNode;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Restores the node chosen before the popup was last closed.
            if (selectResourceNode != null) {
                mAdapter.selectResourceNode = selectResourceNode;
            }
            mTree.setAdapter(mAdapter);

            // Before layout, getChildAt(0) is usually null, so the offset falls back to 0 and only
            // treeIndex is restored.
            if (resourceList.isEmpty() == false) {
                View viewHead = mTree.getChildAt(0);
                int top = (viewHead == null) ? 0 : viewHead.getTop();
                mTree.setSelectionFromTop(treeIndex, top);
            }

            // The popup is made non-focusable, so key events stay with the activity, where
            // onKeyDown closes the panel on back.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.update();
            mPopupWindow.showAsDropDown(v);
        }
    }

    /**
     * Moves the selected state to the tapped button, lays the grid out again, then starts the new
     * page's previews on the pool, which also stops windows that are now off-page.
     */
    private void doSelectPageChageBtn(View v) {

        if (mImgPageSelect != null && mImgPageSelect != v)
            mImgPageSelect.setSelected(false);

        mImgPageSelect = (ImageView) v;
        mImgPageSelect.setSelected(true);
        setVisibleCount(mColumCount);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                startMultiPreview();
            }
        });
    }

    /**
     * The current page comes from the selected window's number and the windows per page, and the
     * page count comes from mAllCount. CalculateIndex results are 1-based, hence the - 1 for
     * setCurrentPage.
     */
    private void setVisibleCount(int count) {
        mWinGroup.setCurrentPage(VideoPlayControl.getInstance().CalculateIndex(mSelectItemIndex, (count * count)) - 1);
        mWinGroup.setScreenCount(VideoPlayControl.getInstance().CalculateIndex(mAllCount, (count * count)));
        // For example, with a 1080 px wide screen, density 3 and count 2: width is 540 and height
        // is 540 * 9 / 10 - 51 = 435.
        int width = mScreenWidth / count;
        int height = width * 9 / 10 - (int) (17 * mScreenDensity);
        PlayItemContainer playItemContainer = null;
        for (int index = 0; index < mWinGroup.getChildCount(); index++) {
            playItemContainer = (PlayItemContainer) mWinGroup.getChildAt(index);
            playItemContainer.setWindowSerial(index + 1);
            // Children beyond mAllCount are hidden, while the rest get their page, row and column
            // positions.
            if(index>mAllCount -1) {
                playItemContainer.setVisibility(View.GONE);

            }else {
                int screenIndex = VideoPlayControl.getInstance().CalculateIndex(index + 1, (count * count));
                int rowIndex = VideoPlayControl.getInstance().CalculateIndex((index + 1 - ((screenIndex - 1) * count * count)), count);
                // The column is the 1-based position modulo count, with 0 mapped to count. With
                // count 3, window 6 gives column 3 and window 7 gives column 1.
                int columnIndex = (index + 1) % count;
                if (columnIndex == 0) {
                    columnIndex = count;
                }
                playItemContainer.setScreenIndex(screenIndex);
                playItemContainer.setRowIndex(rowIndex);
                playItemContainer.setColumnIndex(columnIndex);
                // Only the 2 dp margin is halved here because of operator precedence. With density
                // 3, the size from the example above becomes 537 by 429.
                playItemContainer.resizeChildParams(width - ((int) (mScreenDensity * 2)) / 2, height - (int) (mScreenDensity * 2));
                playItemContainer.setVisibility(View.VISIBLE);
            }
        }
        showPageIndicatorNum();
        mWinGroup.requestLayout();
    }

    /**
     * With more than four pages, a text indicator such as "2/5" replaces the dot view. Otherwise
     * the dot view is bound to the page count and the current page.
     */
    private void showPageIndicatorNum() {
        if (mWinGroup.getScreenCount() > 4) {
            mPageIndicatorNum.setVisibility(View.VISIBLE);
            mIndexControler.setVisibility(View.INVISIBLE);
            mPageIndicatorNum.setText((mWinGroup.getCurrentPage() + 1) + "/" + mWinGroup.getScreenCount());
        } else {
            mPageIndicatorNum.setVisibility(View.GONE);
            mIndexControler.setVisibility(View.VISIBLE);
            mIndexControler.bindScrollIndexView(mWinGroup.getScreenCount(), mWinGroup.getCurrentPage());
        }
    }

    private void changeTitle(String title) {
        mContentTitle.setText(title);
    }

    /**
     * Resets only when a panel title is showing, putting back the main title and the page buttons
     * in place of the quality frame.
     */
    private void changeStatus() {
        if (!mContentTitle.getText().toString().equals("视频监控")) {
            changeTitle("视频监控");
            mLiveviewQualityFrame.setVisibility(View.GONE);
            mLiveviewPageFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a page change, the indicator is refreshed and the new page's previews start on the
     * pool. startMultiPreview also stops the filled windows that are off-page.
     */
    private class MyOnPagerChangeListener implements WindowGroup.OnPageChangeListener {

        @Override
        public void onPageStageChanged(int state) {
            showPageIndicatorNum();
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    startMultiPreview();
                }
            });
        }
    }

    /**
     * Event 1 hides the delete icon, and events 2 and 3 show it with different colors and images.
     * Event 4 empties the dropped window in the map and stops its preview.
     */
    private class MyOnDragItemChangeListener implements WindowGroup.OnDragItemChangeListener {
        @Override
        public void onDragItemChanged(int eventType, int dragItem) {
            switch (eventType) {
                case 1:
                    mTitleDeleteImage.setVisibility(View.GONE);
                    break;
                case 2:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(getResources().getColor(R.color.delete_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete_dis);
                    break;
                case 3:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(getResources().getColor(R.color.delete_dis_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete);
                    break;
                case 4:
                    mVideoItemConfig.put(dragItem, null);
                    stopSinglePreview(dragItem);
                    mTitleDeleteImage.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (showWindow) {
                    disSharePopWindow();
                } else {
                    finish();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * windowSerial here is the zero-based child index, so map lookups use windowSerial + 1. The
     * status is set on the calling thread, and the views are changed on the UI thread.
     */
    ViewCallBack viewCallBackListioner = new ViewCallBack() {

        @Override
        public void onMessageCallback(int what, final int windowSerial) {
            switch (what) {
                case 10002://声音码流开启 图像开始显示
                    final PlayItemContainer playItemContainer = (PlayItemContainer) mWinGroup.getChildAt(windowSerial);
                    playItemContainer.playStadus = 10002;
                    VideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The map entry is checked again because the window may have been
                            // emptied, for example by drag-delete, before this runnable ran.
                            if (mVideoItemConfig.get(windowSerial + 1) != null) {
                                playItemContainer.mWinProgressbar.setVisibility(View.GONE);
                                String quality = "  (" + getResources().getString(R.string.kQuality3) + ")";
                                // A stored value of 1 shows the clear label, and any other value
                                // shows the fluent label.
                                if (mVideoItemConfig.get(windowSerial + 1).clearFluntValue == 1) {
                                    quality = "  (" + getResources().getString(R.string.kQuality1) + ")";
                                }
                                playItemContainer.getWindowInfoText().setText(mVideoItemConfig.get(windowSerial + 1).description + quality);
                            }
                        }
                    });
                    break;
                case 10006://预览停止
                    final PlayItemContainer stoppedContainer = (PlayItemContainer) mWinGroup.getChildAt(windowSerial);
                    // Stopped windows show the refresh image and a blank info text.
                    stoppedContainer.playStadus = 10006;
                    VideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stoppedContainer.mWinProgressbar.setVisibility(View.GONE);
                            stoppedContainer.mWindowRefreshImage.setVisibility(View.VISIBLE);
                            stoppedContainer.getWindowInfoText().setText("");
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void finish() {
        stopMultiPreview();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    loginTask.get();
                } catch (Exception e) {
                }
                editor.putInt(chanalInfo.toString() + "_select", mSelectItemIndex);
                editor.putInt(chanalInfo.toString() + "_columCount", mColumCount);
                editor.commit();
                HCNetSDK.getInstance().NET_DVR_Logout_V30(chanalInfo.m_iLogID);
                VideoPlayControl.getInstance().Cleanup();
                //写入配置
                if (!mVideoItemConfig.isEmpty()) {
                    VideoPlayControl.getInstance().WriteVideoItemConfig(VideoActivity.this, mVideoItemConfig, (chanalInfo.mDeviceIP) + (chanalInfo.mDevicePort));
                }
            }
        });
        super.finish();
        // The custom exit animation is applied right after super.finish.
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }

    /**
     * Turns negative login codes into a blocking dialog whose close button finishes the activity.
     */
    private class MyHandler extends Handler {
        private WeakReference<VideoActivity> mOuter;  //使用弱引用避免Handler泄露

        public MyHandler(VideoActivity activity) {
            mOuter = new WeakReference<VideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {

            // A dialog is shown only while the activity is still referenced. Codes other than -1,
            // -2 and -3 show the dialog with no message text.
            if (mOuter.get() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mOuter.get());
                switch (message.what) {
                    case -1:
                        builder.setMessage("根据设备号查询IP失败");
                        break;
                    case -2:
                        builder.setMessage("根据设备名称获取DDNS失败");
                        break;
                    case -3:
                        builder.setMessage("访问网络超时请再次尝试");
                        break;
                }
                builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        mOuter.get().finish();
                    }
                });
                // Making the dialog non-cancelable means it can only be left through the close
                // button, which also finishes the activity.
                builder.setCancelable(false);
                // Exceptions from show are swallowed, for example when the activity's window is no
                // longer valid.
                try {
                    builder.show();
                } catch (Exception e) {

                }
            }
        }
    }
}
