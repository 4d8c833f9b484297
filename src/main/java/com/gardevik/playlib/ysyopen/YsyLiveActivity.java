package com.gardevik.playlib.ysyopen;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.ChanalInfo;
import com.gardevik.playlib.R;
import com.gardevik.playlib.controler.VideoPlayControl;
import com.gardevik.playlib.util.HttpUtil;
import com.gardevik.playlib.util.ToolKits;
import com.gardevik.playlib.view.AKImageButton;
import com.gardevik.playlib.view.AlwaysMarqueeTextView;
import com.gardevik.playlib.view.RTSIndexControlView;
import com.gardevik.playlib.view.ToolbarContainer;
import com.gardevik.playlib.view.YSYPlayItemContainer;
import com.gardevik.playlib.view.YSYWindowGroup;
import com.gardevik.playlib.widget.MyProgressDialog;
import com.google.gson.Gson;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 萤石云实时监控显示界面
 */
public class YsyLiveActivity extends BaseActivity implements View.OnClickListener, YSYPlayItemContainer.OnControllerListener {

    private final String TAG = "MainActivity";


    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    /**
     * Picker selection remembered when the popup closes, and handed back to a newly built adapter.
     */
    private Room selectResourceNode;
    //yunTai控制执行任务
    ExecutorService cloudControllService;
    private Bundle bundle;
    private long mloginHandle;
    private NET_DEVICEINFO_Ex mDeviceInfo;
    /**
     * First visible row of the picker list, captured on dismiss so the list reopens at the same
     * scroll position.
     */
    private int treeIndex;
    //当前选中的通道信息
    private ChanalInfo chanalInfo;
    /**
     * Window serials start at 1 and are the same keys used in mVideoItemConfig, so 1 is the first
     * window of the first page.
     */
    public int mSelectItemIndex = 1;//播放界面中间选中框的序号

    //窗口序号与播放源的对应关系
    private ConcurrentHashMap<Integer, Room> mVideoItemConfig = new ConcurrentHashMap<Integer, Room>();
    /**
     * Lookup from deviceId to the freshly parsed Room, filled and used only inside initData and
     * cleared at its end.
     */
    private HashMap<String, Room> clearVideo = new HashMap<String, Room>();
    private RTSIndexControlView mIndexControler;
    private TextView mPageIndicatorNum;
    private ImageView mImgPageone;//一画页面
    private ImageView mImgPagefour;//四画页面
    private ImageView mImgPagenine;//九画页面
    private ImageView mImgPagesixteen;//十六画页面
    private TextView mChoiceCameraPoint;//选择摄像头通道
    private ImageView mContentLeftBtn;
    private RelativeLayout mTitleLayout;
    private TextView mContentTitle;
    private AlwaysMarqueeTextView mQualityFluent;
    private AlwaysMarqueeTextView mQualityClear;

    private List<ImageView> pageSelectList = new ArrayList<ImageView>();//页面Imageview控件
    private YSYWindowGroup mWinGroup;//视频显示容器
    /**
     * Every room parsed from the "rooms" extra, in order; it backs the camera picker and the
     * default 2x2 fill.
     */
    private List<Room> resultBean;
    /**
     * Rooms from the optional "specialDevice" extra; when non-empty they replace the saved layout
     * entirely.
     */
    private List<Room> specialDevice;
    private RoomAdapter mAdapter;//选择摄像头连接时使用
    private LinearLayout mLiveviewPageFrame;
    private LinearLayout mLiveviewQualityFrame;
    private MyProgressDialog mDialog;
    /**
     * Set while "close all" is active; it stops startMultiPreview from restarting windows and
     * stops play-failure toasts.
     */
    private boolean closePanelPressed = false;
    private ExecutorService threadPool;
    /**
     * True while the camera picker popup is showing, so the same trigger or the back key closes it
     * instead of opening it.
     */
    private boolean showWindow = false;
    /**
     * Caps how many special devices get slots and serves as mAllCount, the total number of windows
     * laid out.
     */
    private final int MAX_COUNT_VIDEO = 16;
    private final int STREAM_BUFFER_SIZE = 0x200000;//码流buffer大小2M
    private ImageView mImgPageSelect;
    /**
     * Layout button that was active before single-window zoom or double-click, used to return to
     * that layout afterwards.
     */
    private ImageView mImgPageSelectOld;
    private ImageView mTitleDeleteImage;
    /**
     * Built lazily on first open and reused; its targetIndex tells the play button which window to
     * fill.
     */
    private TargetPopupWindow mPopupWindow;
    private ListView mTree;
    /**
     * Last toolbar button clicked; its ItemData.isSelected flag is the on/off state of that tool.
     */
    private AKImageButton imageButton;
    private ToolbarContainer mToolBarContain;

    /**
     * A null message object leaves errorCode at 0, which falls to the generic unknown-error
     * message below.
     */
    private void handlePlayFail(Object error) {
        int errorCode = 0;
        if (error != null) {
            ErrorInfo errorInfo = (ErrorInfo) error;
            errorCode = errorInfo.errorCode;
            LogUtil.debugLog(TAG, "handlePlayFail:" + errorInfo.errorCode);
        }
        updateRealPlayFailUI(errorCode);
    }

    /**
     * 实况播放失败更新UI
     *
     * @param errorCode
     */
    private void updateRealPlayFailUI(int errorCode) {
        LogUtil.i(TAG, "updateRealPlayFailUI: errorCode:" + errorCode);
        // Each known SDK error code gets its own toast; 400035 and 400036 share one, and any other
        // code, 0 included, shows "未知错误".
        switch (errorCode) {
            case 120001:
                ToolKits.showMessage(this, "通道不存在");
                break;
            case 380045://设备连接数过大
                ToolKits.showMessage(this, "设备连接数过大，停止其他连接后再试试吧");
                break;
            case 400034:
                ToolKits.showMessage(this, "播放失败，连接设备异常");
                break;
            case 400035:
            case 400036:
                ToolKits.showMessage(this, "设备验证码错误请确认");
                break;
            case 400901:
                ToolKits.showMessage(this, "设备不在线");
                break;
            case 400902:
                ToolKits.showMessage(this, "ACCESSTOKEN已失效");
                break;
            case 400903:
                ToolKits.showMessage(this, "请在萤石客户端关闭终端绑定");
                break;
            default:
                ToolKits.showMessage(this, "未知错误");
                break;
        }
    }


    /**
     * 设置监控录像质量
     *
     * @param index
     * @param videoLevel
     */
    private void setQualityMode(int index, EZConstants.EZVideoLevel videoLevel) {
        // The Room comes from index but the container always comes from mSelectItemIndex; the
        // click handlers pass mSelectItemIndex, so both point at the same window.
        Room room = mVideoItemConfig.get(index);
        YSYPlayItemContainer itemContainer = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(mSelectItemIndex);
        setQualityMode(room, itemContainer, videoLevel);
    }


    /**
     * 设置监控录像质量
     *
     * @param room
     * @param itemContainer
     * @param videoLevel
     */
    private void setQualityMode(final Room room, final YSYPlayItemContainer itemContainer, final EZConstants.EZVideoLevel videoLevel) {
        // Null room, null container or no network returns early and nothing changes; a level equal
        // to the current clearFluntValue is a no-op, so repeated taps don't restart the stream.
        if (null == room) {
            Log.e(TAG, "change Quality fail:mRoom is null");
            return;
        }
        if (null == itemContainer) {
            Log.e(TAG, "change Quality fail:itemContainer is null");
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(YsyLiveActivity.this)) {
            ToolKits.showMessage(YsyLiveActivity.this, "设置失败，请检查您的网络");
            return;
        }
        if (room.clearFluntValue == videoLevel.getVideoLevel()) {
            return;
        }
        // The buttons and the window caption change at once on the UI thread and
        // room.clearFluntValue is saved right away; only HD and fluent are handled, so other
        // levels change nothing here.
        switch (videoLevel) {
            case VIDEO_LEVEL_HD:
                room.clearFluntValue = videoLevel.getVideoLevel();
                mQualityFluent.setSelected(false);
                mQualityClear.setSelected(true);
                itemContainer.getWindowInfoText().setText(room.deviceName + "  (" + getResources().getString(R.string.kQuality1) + ")");
                break;
            case VIDEO_LEVEL_FLUNET:
                room.clearFluntValue = videoLevel.getVideoLevel();
                mQualityFluent.setSelected(true);
                mQualityClear.setSelected(false);
                itemContainer.getWindowInfoText().setText(room.deviceName + "  (" + getResources().getString(R.string.kQuality3) + ")");
                break;
            default:
                break;
        }
        // Created on first use and shared with controlCloud, so quality changes and PTZ commands
        // run one at a time in submission order.
        if (cloudControllService == null) {
            cloudControllService = Executors.newSingleThreadExecutor();
        }

        // The SDK call runs off the UI thread, then the window's existing player is stopped and
        // started again; a BaseException is only logged, so the UI may show a level the device did
        // not accept.
        cloudControllService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EZOpenSDK.getInstance().setVideoLevel(room.deviceSerial, room.channelNo, videoLevel.getVideoLevel()); //设置后重新开启预览
                    if (itemContainer.getmEZPlayer() != null) {
                        EZPlayer player = itemContainer.getmEZPlayer();
                        player.stopRealPlay();
                        player.startRealPlay();
                    }
                } catch (BaseException e) {
                    Log.e("MainActivity", e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returning to the screen restarts every configured window on the current page, unless "close
     * all" is on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startMultiPreview();
    }

    /**
     * Stops only the windows on the current page; off-page windows were already stopped when the
     * page last changed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopMultiPreview();
    }

    /**
     * Reads the launch extras into chanalInfo, starts the SDK with them and sets the layout, which
     * must happen before initView looks up its views. Without extras every chanalInfo field stays
     * as ChanalInfo's constructor left it.
     */
    @Override
    protected void initWindow() {
        chanalInfo = new ChanalInfo();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            chanalInfo.mDevNickName = bundle.getString("appkey");
            chanalInfo.mPlayUser = bundle.getString("projectId");
            chanalInfo.accessToken = bundle.getString("accessToken");
            chanalInfo.mIPAddr = "";
            //场景接口请求地址
            chanalInfo.host = bundle.getString("host");
            //场景接口请求认证
            chanalInfo.zlToken = bundle.getString("zlToken");
            //场景接口请求项目id
            chanalInfo.projectId = bundle.getString("projectId");
        }
        // SDK logging is turned on and P2P turned off before initLib; a failure in initLib or
        // setAccessToken is only logged, and later createPlayer calls depend on it having worked.
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(false);
        try {
            EZOpenSDK.initLib(this.getApplication(), chanalInfo.mDevNickName);
            EZOpenSDK.getInstance().setAccessToken(chanalInfo.accessToken);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "EZOpenSDK init failed");
        }

        setContentView(R.layout.liveview_ysyfragment);
    }

    /**
     * Looks up every view and hooks each play window in mWinGroup to this activity for PTZ
     * callbacks and to the tap modes below.
     */
    @Override
    protected void initView() {

        mWinGroup = findViewById(R.id.liveview_liveviewgroup);
        mLiveviewPageFrame = findViewById(R.id.liveview_splite_page_frame);
        mLiveviewQualityFrame = findViewById(R.id.liveview_quality_frame);
        mQualityFluent = findViewById(R.id.quality_fluent);
        mQualityClear = findViewById(R.id.quality_clear);
        mChoiceCameraPoint = findViewById(R.id.review_playback_camera_name);

        mIndexControler = findViewById(R.id.liveview_pageindicator);
        mPageIndicatorNum = findViewById(R.id.liveview_pageindicator_num);

        mImgPageone = (ImageView) findViewById(R.id.liveview_page_one_img);
        mImgPagefour = (ImageView) findViewById(R.id.liveview_page_four_img);
        mImgPagenine = (ImageView) findViewById(R.id.liveview_page_nine_img);
        mImgPagesixteen = (ImageView) findViewById(R.id.liveview_page_sixteen_img);

        mTitleDeleteImage = findViewById(R.id.layout_review_window_remove);

        mContentLeftBtn = findViewById(R.id.content_left_button);
        mTitleLayout = findViewById(R.id.content_title_layout);
        mContentTitle = findViewById(R.id.content_title);
        mToolBarContain = (ToolbarContainer) findViewById(R.id.toolbar_container);
        mToolBarContain.setToolBar();
        // When a different tool that is not item 1 is still on, it is toggled off first while
        // imageButton still points at it, and only then is the new button toggled.
        mToolBarContain.getToolbar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AKImageButton imageBtn = (AKImageButton) view;
                // Example: quality (0) is on and zoom (2) is tapped, so toolbarClickControl(0)
                // closes the quality panel, then imageButton becomes zoom and
                // toolbarClickControl(2) runs.
                if (imageButton != null && imageButton != imageBtn && imageButton.getItemData().ItemId != 1 && imageButton.getItemData().isSelected == true) {
                    toolbarClickControl(imageButton.getItemData().ItemId);
                }
                imageButton = imageBtn;
                toolbarClickControl(imageButton.getItemData().ItemId);
            }
        });

        mToolBarContain.getToolbar().addAmLinnearLayout();

        // Mode 1 starts the window's preview and mode 2 opens the camera picker aimed at that
        // window's serial.
        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            YSYPlayItemContainer item = (YSYPlayItemContainer) mWinGroup.getChildAt(i);
            item.setOnControllerListener(this);
            item.initView();
            item.setOnLiveClickItemListener(new YSYPlayItemContainer.OnLiveClickItemListener() {
                @Override
                public void onLiveClickItem(int mode, int windowSerial) {
                    switch (mode) {
                        case 1:
                            //开启播放
                            startSinglePreview(windowSerial);
                            break;
                        case 2:
                            //更改播放源
                            showPopWindowTree(mChoiceCameraPoint, windowSerial);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Registers click, page, drag, swap and selection listeners and creates threadPool, which
     * startMultiPreview and playChannel need before first use.
     */
    @Override
    protected void initEvent() {
        mContentLeftBtn.setOnClickListener(this);
        mImgPageone.setOnClickListener(this);
        mImgPagefour.setOnClickListener(this);
        mImgPagenine.setOnClickListener(this);
        mImgPagesixteen.setOnClickListener(this);
        mChoiceCameraPoint.setOnClickListener(this);
        // The order one, four, nine, sixteen matters: initData picks the active button with
        // pageSelectList.get(mColumCount - 1), so 2 columns selects the four-window button.
        pageSelectList.clear();
        pageSelectList.add(mImgPageone);
        pageSelectList.add(mImgPagefour);
        pageSelectList.add(mImgPagenine);
        pageSelectList.add(mImgPagesixteen);

        mWinGroup.setOnPageChangeListener(new MyOnPagerChangeListener());
        mWinGroup.setOnDragItemChangeListener(new MyOnDragItemChangeListener());

        // Swaps the Rooms of two windows and moves the selection to the destination window.
        mWinGroup.setOnSwapItemChangeListener(new YSYWindowGroup.OnSwapItemChangeListener() {
            @Override
            public void onSwapItem(int from, int to) {

                Room f = mVideoItemConfig.get(from);
                Room t = mVideoItemConfig.get(to);
                mSelectItemIndex = to;//当交换位置时，默认选中移动之后的选中框
                // Both keys are removed first so an empty window also moves: if 2 holds room A and
                // 5 is empty, 5 ends up holding A and 2 has no entry.
                mVideoItemConfig.remove(from);
                mVideoItemConfig.remove(to);

                if (f != null) {
                    mVideoItemConfig.put(to, f);
                }

                if (t != null) {
                    mVideoItemConfig.put(from, t);
                }
            }
        });
        // Selecting another window while quality or zoom is on re-runs that tool's toggle, which
        // closes it.
        mWinGroup.setOnSelectItemChangeListener(new YSYWindowGroup.OnSelectItemChangeListener() {
            @Override
            public void onItemSelected(int windowSerial) {
                if (mSelectItemIndex != windowSerial) {
                    mSelectItemIndex = windowSerial;
                    if (imageButton != null && imageButton.getItemData().ItemId != 1 && imageButton.getItemData().isSelected == true) {
                        toolbarClickControl(imageButton.getItemData().ItemId);
                    }

                }
            }
        });
        mQualityFluent.setOnClickListener(this);
        mQualityClear.setOnClickListener(this);
        // Runs preview scheduling, surface binding and config saving; onResume and page changes
        // use it, so it has to exist before they fire.
        threadPool = Executors.newCachedThreadPool();


    }

    /**
     * Builds the window map: special devices when given, otherwise the saved layout checked
     * against the current rooms, otherwise the first four rooms. It uses mWinGroup and
     * pageSelectList, so initView and initEvent must have run first.
     */
    @Override
    protected void initData() {
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        mSelectItemIndex = 1;
        mColumCount = 2;
        //读取当前通道的配置信息
        mVideoItemConfig = VideoPlayControl.getInstance().GetRoomConfig(this, chanalInfo.mPlayUser);
        mAllCount = MAX_COUNT_VIDEO;
        try {
            resultBean = new ArrayList<>();
            specialDevice = new ArrayList<>();
            // A missing "rooms" extra or bad JSON throws into the catch below, leaving whatever
            // mapping is already loaded and empty picker lists.
            JSONArray jsonArray = new JSONArray(bundle.getString("rooms"));
            JSONArray sDJsonArray = null;
            if (bundle.containsKey("specialDevice") && !TextUtils.isEmpty(bundle.getString("specialDevice"))) {
                sDJsonArray = new JSONArray(bundle.getString("specialDevice"));
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                Room room = new Gson().fromJson(jsonArray.getString(i), Room.class);
                clearVideo.put(room.deviceId, room);
                resultBean.add(room);
            }
            if (sDJsonArray != null) {
                for (int i = 0; i < sDJsonArray.length(); i++) {
                    Room room = new Gson().fromJson(sDJsonArray.getString(i), Room.class);
                    specialDevice.add(room);
                }
            }
            // With special devices, slots 1 to 16 get them in order; a single device gets the 1x1
            // grid, more than one the 2x2 grid.
            if (specialDevice.size() > 0) {
                mVideoItemConfig.clear();
                for (int i = 0; i < specialDevice.size() && i < MAX_COUNT_VIDEO; i++) {
                    mVideoItemConfig.put(i + 1, specialDevice.get(i));
                }
                mSelectItemIndex = 1;
                if (specialDevice.size() == 1) {
                    mColumCount = 1;
                } else {
                    mColumCount = 2;
                }
            } else {
                // ConcurrentHashMap allows put and remove while iterating its entrySet. Each saved
                // entry is replaced by the fresh Room with the same deviceId, and it is dropped if
                // the device is gone or its saved channelNo is -1.
                for (Map.Entry<Integer, Room> entry : mVideoItemConfig.entrySet()) {
                    Room freshRoom = clearVideo.get(entry.getValue().deviceId);
                    if (freshRoom != null && entry.getValue() != null && entry.getValue().channelNo != -1) {
                        mVideoItemConfig.put(entry.getKey(), freshRoom);
                    } else {
                        mVideoItemConfig.remove(entry.getKey());
                    }
                }
                // Nothing saved or nothing left: slots 1 to 4 get the first four rooms (fewer if
                // the list is shorter) in a 2x2 grid.
                if (mVideoItemConfig.size() == 0) {
                    mSelectItemIndex = 1;
                    mColumCount = 2;
                    for (int i = 0; i < 4 && i < resultBean.size(); i++) {
                        mVideoItemConfig.put(i + 1, resultBean.get(i));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        // Cleared so the lookup holds no Rooms after setup.
        clearVideo.clear();
        mWinGroup.setmStatusHeight(VideoPlayControl.getInstance().getStatusHeight(this));
        // Passing true numbers the windows 1 to N in child order and jumps to the page that holds
        // mSelectItemIndex.
        setVisibleCount(mColumCount, true);
        // Marks the layout button matching mColumCount as active, e.g. 1 column selects the
        // one-window button.
        mImgPageSelect = pageSelectList.get(mColumCount - 1);
        pageSelectList.get(mColumCount - 1).setSelected(true);
    }


    /**
     * Item 0 toggles the quality panel, item 1 stops or restarts all windows on the page, and item
     * 2 toggles digital zoom on the selected window; each case flips imageButton's selected state,
     * which later calls use to decide whether to close it.
     */
    private void toolbarClickControl(int itemId) {
        switch (itemId) {
            case 0:
                //视频质量
                YSYPlayItemContainer videoItem = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(mSelectItemIndex);
                // Turning quality off only restores the normal title and page frame, whatever
                // window is selected.
                if (imageButton.getItemData().isSelected) {
                    changeStatus();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    // The selected window must be on the visible page: with 4 windows per page,
                    // serial 6 lies on page index 1 and is refused while page 0 shows.
                    int targetIndex = VideoPlayControl.getInstance().CalculateIndex(mSelectItemIndex, mColumCount * mColumCount) - 1;
                    if (targetIndex != mWinGroup.getCurrentPage()) {
                        ToolKits.showMessage(this, "请在当页选择视频");
                        return;
                    }

                    //1006: 播放成功
                    if (videoItem.playStadus != 1006) {
                        ToolKits.showMessage(this, "当前选择视频未播放成功");
                        return;
                    }
                    //更改标题
                    mLiveviewPageFrame.setVisibility(View.GONE);
                    mLiveviewQualityFrame.setVisibility(View.VISIBLE);
                    changeTitle("图像质量");
                    // The panel opens showing the selected window's current level; any value other
                    // than fluent shows HD.
                    Room selectedRoom = mVideoItemConfig.get(mSelectItemIndex);
                    if (selectedRoom.clearFluntValue == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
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
            // changeStatus runs first in both directions so any open quality panel closes; turning
            // off clears closePanelPressed before startMultiPreview, which would otherwise return
            // at once.
            case 1:
                changeStatus();
                if (imageButton.getItemData().isSelected) {
                    closePanelPressed = false;
                    //全部打开
                    startMultiPreview();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    closePanelPressed = true;
                    //全部关闭
                    stopMultiPreview();
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;
            // Zoom works on the window selected when the button is pressed and forces a
            // single-window layout while on.
            case 2:
                //电子放大
                videoItem = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(mSelectItemIndex);
                if (imageButton.getItemData().isSelected) {
                    changeStatus();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                    mWinGroup.setAllowScorll(true);
                    videoItem.setOnZoomEnable(false);
                    videoItem.enableControll();
                    // Leaving zoom restores the layout used before it, or the 2x2 layout if that
                    // was single view or none was recorded.
                    onClick(mImgPageSelectOld != null && !mImgPageSelectOld.equals(mImgPageone) ? mImgPageSelectOld : mImgPagefour);
                } else {
                    if (videoItem.playStadus != 1006) {
                        ToolKits.showMessage(this, "视频未播放成功");
                        return;
                    }
                    //更改标题
                    changeTitle("电子放大");
                    mLiveviewPageFrame.setVisibility(View.INVISIBLE);
                    // The current layout button is saved before onClick(mImgPageone) replaces
                    // mImgPageSelect.
                    mImgPageSelectOld = mImgPageSelect;
                    onClick(mImgPageone);
                    videoItem.disableControll();
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                    mWinGroup.setAllowScorll(false);
                    videoItem.setOnZoomEnable(true);
                }
                break;
        }
    }

    /**
     * The page bounds come from the window group's current page and mColumCount, read on a worker
     * thread while each window start is posted back to the UI thread.
     */
    private void startMultiPreview() {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // "Close all" blocks every automatic restart from resume, page change or layout
                // change.
                if (closePanelPressed) {
                    return;
                }
                int screenCounts = mColumCount * mColumCount;
                int curPage = mWinGroup.getCurrentPage() + 1;
                // Example: 2 columns give 4 windows per page; page index 1 gives curPage 2, start
                // 5 and end 8.
                int start = curPage * screenCounts - screenCounts + 1;
                int end = curPage * screenCounts;
                for (int index = start; index <= end; index++) {
                    Room room = mVideoItemConfig.get(index);
                    if (null == room || room.channelNo == -1) {
                        continue;
                    }
                    final int windowSerial = index;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startSinglePreview(windowSerial);
                            if (windowSerial == mSelectItemIndex) {
                                mWinGroup.setSelectedPlayItem(windowSerial);
                            }
                        }
                    });
                }
                // Then every configured window outside start..end is stopped, so only the visible
                // page keeps streaming.
                stopMultiPreview(start, end);
            }
        });
    }

    /**
     * Walks the configured serials only; windows with no Room are untouched and stops run on the
     * UI thread.
     */
    private void stopMultiPreview(int start, int end) {

        for (final Integer windowSerial : mVideoItemConfig.keySet()) {
            if (windowSerial < start || windowSerial > end) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopSinglePreview(windowSerial);

                    }
                });
            }
        }
    }

    /**
     * Stops every window on the current page, configured or not; start is one below the first
     * serial, so page index 0 with 4 per page stops 1 to 4.
     */
    private void stopMultiPreview() {
        int screenCounts = mColumCount * mColumCount;
        int curPage = mWinGroup.getCurrentPage() + 1;
        int start = curPage * screenCounts - screenCounts;
        int end = curPage * screenCounts;
        for (int index = start + 1; index <= end; index++) {

            final int windowSerial = index;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopSinglePreview(windowSerial);
                }
            });
        }

    }

    /**
     * Starts one window unless it has no Room, its channelNo is -1, no view has that serial, or it
     * already shows 1006; setting 1012 first marks it as starting.
     */
    private void startSinglePreview(final int windowSerial) {
        final Room room = mVideoItemConfig.get(windowSerial);
        if (room == null || room.channelNo == -1) {
            return;
        }
        YSYPlayItemContainer item = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(windowSerial);
        if (item == null) {
            return;
        }
        //1006: 播放成功, 1012: 开始播放
        if (item.playStadus == 1006 || item.playStadus == 1012) {
            return;
        }
        //1012: 开始播放
        item.setPlayStatus(1012);

        String cam_name = room.deviceName;
        if (TextUtils.isEmpty(cam_name)) {
            cam_name = "";
        }
        // The caption shows the device name with the kQuality3 label for fluent, and kQuality1 for
        // any other level.
        if (room.clearFluntValue == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
            item.getWindowInfoText().setText(cam_name + "  (" + getResources().getString(R.string.kQuality3) + ")");
        } else {
            item.getWindowInfoText().setText(cam_name + "  (" + getResources().getString(R.string.kQuality1) + ")");
        }
        // The quality buttons follow only the selected window, so starting other windows leaves
        // them alone.
        if (mSelectItemIndex == windowSerial) {
            if (room.clearFluntValue == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                mQualityFluent.setSelected(true);
                mQualityClear.setSelected(false);
            } else {
                mQualityFluent.setSelected(false);
                mQualityClear.setSelected(true);
            }
        }
        // The Room's validateCode goes to the player as its verify code.
        playChannel(room, item, room.validateCode);
    }

    /**
     * Must run on a thread with a Looper, as the Handler below attaches to the calling thread's
     * Looper; every caller here is on the UI thread, so player messages arrive there.
     */
    public void playChannel(Room room, final YSYPlayItemContainer itemContainer, final String validateCode) {
        EZPlayer perPlayer = itemContainer.getmEZPlayer();
        Log.d(TAG, "playChannel:" + room.channelNo);
        //已有播放器时先释放
        if (null != perPlayer) {
            Log.e(TAG, "perPlayer is not null");
            // Any earlier player in this window is released first, so one window never drives two
            // players.
            itemContainer.release();
        }
        //构造一个并返回
        final EZPlayer player = EZOpenSDK.getInstance().createPlayer(room.deviceSerial, room.channelNo);
        // When createPlayer returns null the window stays at whatever status the caller set, such
        // as 1012.
        if (player == null) {
            return;
        }
        /**
         * 监听
         */
        player.setHandler(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (isFinishing()) {
                    return false;
                }
                switch (msg.what) {
                    // Message 102 marks the window 1006, the status that allows quality, zoom and
                    // PTZ and that stopSinglePreview requires before releasing.
                    case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS:
                        //预览成功
                        itemContainer.setPlayStatus(1006);
                        break;

                    case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL:
                        //预览失败
                        if (itemContainer.getScreenIndex() != (mWinGroup.getCurrentPage() + 1)) {
                            // A failure is ignored when its window is not on the visible page,
                            // when the window now holds a different player, or when "close all" is
                            // on.
                            break;
                        }
                        if (itemContainer.getmEZPlayer() != player) {
                            break;
                        }
                        if (closePanelPressed) {
                            break;
                        }
                        //1013: 播放失败
                        if (itemContainer.playStadus != 1013) {
                            // The window is set to 1013 before the toast, so repeated failures
                            // from the same stream show only one message.
                            itemContainer.setPlayStatus(1013);
                            handlePlayFail(msg.obj);
                        }
                        break;
                    // A size-change message is only logged; any parse error is caught.
                    case EZConstants.EZRealPlayConstants.MSG_VIDEO_SIZE_CHANGED:
                        LogUtil.d(TAG, "MSG_VIDEO_SIZE_CHANGED");
                        try {
                            String sizeText = (String) msg.obj;
                            final String[] viewSize = sizeText.split(":");
                            Integer.parseInt(viewSize[0]);
                            Integer.parseInt(viewSize[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        }));

        //开始播放
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Binding the surface is retried up to 100 times at 10 ms, about one second;
                    // if it still fails a toast is shown but playback is started anyway.
                    boolean surfaceHeld = player.setSurfaceHold(itemContainer.mSurfaceView.getHolder());
                    int i = 0;
                    while (!surfaceHeld && i < 100) {
                        Thread.sleep(10);
                        surfaceHeld = player.setSurfaceHold(itemContainer.mSurfaceView.getHolder());
                        i++;
                    }
                    if (!surfaceHeld) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToolKits.showMessage(YsyLiveActivity.this, "setSurfaceHold fail");
                            }
                        });
                    }
                    // Verify code and muting are applied before startRealPlay; the player is
                    // stored in the container only after the start call returns.
                    player.setPlayVerifyCode(validateCode);
                    player.closeSound();
                    player.startRealPlay();
                    // From here on the 103 handler accepts failures from this player, because
                    // getmEZPlayer() now matches it.
                    itemContainer.setmEZPlayer(player);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A window stopped while this player was starting releases it here.
                            if ((itemContainer.playStadus == 1008 || itemContainer.playStadus == 1009)
                                    && itemContainer.getmEZPlayer() == player) {
                                itemContainer.release();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * A window at 1006, 1012 or 1013 is released; it becomes 1008 if no Room is mapped to it any
     * more, otherwise 1009, and in either case startSinglePreview can start it again.
     */
    private void stopSinglePreview(int windowSerial) {
        YSYPlayItemContainer item = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(windowSerial);
        if (item == null) {
            return;
        }
        if (item.playStadus == 1006 || item.playStadus == 1012 || item.playStadus == 1013) {
            if (item.playStadus == 1006 || item.getmEZPlayer() != null) {
                item.release();
            }
            if (mVideoItemConfig.get(windowSerial) == null) {
                item.setPlayStatus(1008);
            } else {
                item.setPlayStatus(1009);
            }
        }
    }

    /**
     * The four layout buttons set 1 to 4 columns and redo the layout; the quality buttons apply to
     * the selected window.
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
            this.finish();
        } else if (v == mQualityFluent) {
            setQualityMode(mSelectItemIndex, EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
        } else if (v == mQualityClear) {
            setQualityMode(mSelectItemIndex, EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
        } else if (v == mChoiceCameraPoint) {
            showPopWindowTree(mChoiceCameraPoint);
        }

    }

    /**
     * Restores the down arrow, saves the list scroll position and current pick for the next open,
     * and closes the popup.
     */
    private void disSharePopWindow() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);// 控件的图片
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, drawable, null);
        treeIndex = mTree.getFirstVisiblePosition();
        selectResourceNode = mAdapter.selectResourceNode;
        mPopupWindow.dismiss();
        showWindow = false;
    }


    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the picker open, back closes it; otherwise back calls finish, which saves the
        // layout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showWindow) {
                disSharePopWindow();
            } else {
                finish();
            }
        }
        // Returns true for every key, so no key reaches the default handling.
        return true;
    }


    /**
     * A PopupWindow that also carries the window serial the picked camera should go into.
     */
    static class TargetPopupWindow extends PopupWindow {
        /**
         * -1, and any value below 1, means the picked camera goes into the currently selected
         * window.
         */
        private int targetIndex = -1;

        public TargetPopupWindow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public int getTargetIndex() {
            return targetIndex;
        }

        public void setTargetIndex(int targetIndex) {
            this.targetIndex = targetIndex;
        }
    }

    /**
     * Dismisses the popup so it doesn't outlive the activity, and stops pending quality and PTZ
     * tasks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (cloudControllService != null && !cloudControllService.isShutdown()) {
            cloudControllService.shutdownNow();
            cloudControllService = null;
        }
    }

    /**
     * Opened from the title bar, the picker targets the selected window.
     */
    private void showPopWindowTree(View v) {
        showPopWindowTree(v, -1);

    }

    /**
     * Toggles the camera picker; with no rooms it never opens.
     */
    private void showPopWindowTree(View v, final int targetIndex) {
        if (resultBean.size() == 0) {
            return;
        }
        if (showWindow) {
            disSharePopWindow();
        } else {
            showWindow = true;
            //选择摄像头
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);// 控件的图片
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mChoiceCameraPoint.setCompoundDrawables(null, null, drawable, null);
            // The popup, list, adapter and listeners are built once on first open and reused
            // afterwards.
            if (mPopupWindow == null) {
                View view = LayoutInflater.from(this).inflate(R.layout.liveview_menu_fragment, null); // 获取自定义布局文件的视图
                mPopupWindow = new TargetPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                LinearLayout playLayout = (LinearLayout) view.findViewById(R.id.layout_bottom_btn_play);
                playLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The play button refuses no selection or a room already on screen;
                        // otherwise it closes the popup and maps the room to the target window.
                        if (mAdapter.selectResourceNode == null) {
                            ToolKits.showMessage(YsyLiveActivity.this, "没有选中任何播放点");
                            return;
                        } else {
                            if (mAdapter.selectResourceNode.checked == true) {
                                ToolKits.showMessage(YsyLiveActivity.this, "监控点已打开");
                                return;
                            }
                            disSharePopWindow();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // stopSinglePreview runs before startSinglePreview because the
                                    // start returns early for a window still at 1006; after the
                                    // stop it proceeds.
                                    if (mPopupWindow.getTargetIndex() < 1) {
                                        mVideoItemConfig.put(mSelectItemIndex, mAdapter.selectResourceNode);
                                        stopSinglePreview(mSelectItemIndex);
                                        startSinglePreview(mSelectItemIndex);
                                    } else {
                                        mVideoItemConfig.put(mPopupWindow.getTargetIndex(), mAdapter.selectResourceNode);
                                        stopSinglePreview(mPopupWindow.getTargetIndex());
                                        startSinglePreview(mPopupWindow.getTargetIndex());
                                    }
                                }
                            });
                        }
                    }
                });

                mTree = view.findViewById(R.id.id_tree);
                try {
                    // Adapter creation errors are only printed, which leaves mAdapter null for the
                    // code below.
                    mAdapter = new RoomAdapter(this, resultBean,
                            R.layout.liveview_item);

                    mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {
                            // Tapping a row only marks it as the pick; nothing plays until the
                            // play button is pressed.
                            Room room = resultBean.get(position);
                            mAdapter.selectResourceNode = room;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (selectResourceNode != null) {
                    mAdapter.selectResourceNode = selectResourceNode;
                }
                mTree.setAdapter(mAdapter);
                // Scrolls the list back to the row saved in treeIndex, keeping the current offset
                // of the first visible child.
                if (!resultBean.isEmpty()) {
                    View c = mTree.getChildAt(0);
                    //获取当前视图在屏幕中的顶部的偏移值
                    int top = (c == null) ? 0 : c.getTop();
                    //将选中项放在距离顶部y px的位置
                    mTree.setSelectionFromTop(treeIndex, top);
                }

                // The popup takes no focus and ignores outside touches, so it closes only through
                // the trigger view, back or the play button.
                mPopupWindow.setFocusable(false);
                mPopupWindow.setOutsideTouchable(false);
                mPopupWindow.update();// 更新
            }
            // The target is set on every open, so a picker opened from the title bar (-1) doesn't
            // reuse an earlier window's serial.
            mPopupWindow.setTargetIndex(targetIndex);
            // Rooms already on screen are marked checked and the pick is cleared, so each open
            // starts with no selection.
            checkSelectTree();
            mAdapter.selectResourceNode = null;
            mAdapter.notifyDataSetChanged();

            mPopupWindow.showAsDropDown(v); // 在控件下方显示窗口

        }
    }

    /**
     * Marks each room checked when any mapped window holds a Room with the same deviceId; all
     * flags are reset first so removed windows no longer count.
     */
    private void checkSelectTree() {
        if (resultBean == null || resultBean.size() == 0) {
            return;
        }

        for (Room node : resultBean) {
            //跳过空节点
            if (node == null) {
                continue;
            }
            node.checked = false;
            for (Map.Entry<Integer, Room> entry : mVideoItemConfig.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (node.deviceId.equals(entry.getValue().deviceId)) {
                    node.checked = true;
                    break;
                }
            }
        }
    }


    /**
     * On a page change the indicator is refreshed, an open quality panel is closed and previews
     * are restarted for the new page.
     */
    private class MyOnPagerChangeListener implements YSYWindowGroup.OnPageChangeListener {

        @Override
        public void onPageStageChanged(int state) {


            showPageIndicatorNum();
            // Only the quality tool (0) is closed here, because it works on the selected window,
            // which may now be off screen.
            if (imageButton != null && imageButton.getItemData().ItemId == 0 && imageButton.getItemData().isSelected == true) {
                toolbarClickControl(imageButton.getItemData().ItemId);
            }
            startMultiPreview();
        }

    }

    /**
     * Status 2 and 3 show the delete target in two styles while a window is dragged, 1 hides it,
     * and 4 ends the drag by deleting the window.
     */
    private class MyOnDragItemChangeListener implements YSYWindowGroup.OnDragItemChangeListener {

        @Override
        public void onDragItemChanged(int status, int windowSerial) {
            switch (status) {
                case 2://拖出去状态
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(YsyLiveActivity.this.getResources().getColor(R.color.delete_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete_dis);
                    mChoiceCameraPoint.setVisibility(View.GONE);

                    break;
                case 3://拖进来状态

                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(YsyLiveActivity.this.getResources().getColor(R.color.delete_dis_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete);
                    mChoiceCameraPoint.setVisibility(View.GONE);
                    break;
                case 1:
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);

                    break;
                case 4://结束拖动状态
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);
                    // The mapping is removed before the stop, so a playing window drops to 1008,
                    // the no-room status.
                    mVideoItemConfig.remove(windowSerial);
                    stopSinglePreview(windowSerial);
                    break;
            }
        }

    }


    /**
     * Re-lays out the grid without renumbering, so serials changed by swaps stay as they are.
     */
    private void setVisibleCount(int mColumCount) {
        setVisibleCount(mColumCount, false);
    }

    /**
     * @param c             行数;列数与行数相同
     * @param withChildInit 是否更新所有子View
     */
    private void setVisibleCount(int c, boolean withChildInit) {
        // Moves to the page that holds the selected window, and sets the page count from mAllCount
        // windows at c*c per page.
        mWinGroup.setCurrentPage(VideoPlayControl.getInstance().CalculateIndex(mSelectItemIndex, c * c) - 1);
        mWinGroup.setScreenCount(VideoPlayControl.getInstance().CalculateIndex(mAllCount, c * c));

        // Example: screen width 1080, c = 2 and density 3 give width 540 and height 540*9/10 - 51
        // = 435.
        int item_width = mScreenWidth / c;
        int item_height = item_width * 9 / 10;
        item_height = item_height - (int) (17 * mScreenDensity);
        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            YSYPlayItemContainer item = (YSYPlayItemContainer) mWinGroup.getChildAt(i);
            if (c == 1) {//单画面时进行控制
                item.enableControll();
            } else {
                item.disableControll();
            }
            int windowSerial;
            // true numbers the windows 1..N in child order, which undoes swaps; false keeps each
            // child's current serial.
            if (!withChildInit) {
                windowSerial = item.getWindowSerial();
            } else {
                windowSerial = i + 1;
                item.setWindowSerial(windowSerial);
            }
            // Windows numbered past mAllCount are hidden and skip the layout math.
            if (windowSerial > mAllCount) {
                item.setVisibility(View.GONE);
                continue;
            }
            int screenIndex = VideoPlayControl.getInstance().CalculateIndex(windowSerial, c * c);
            // indexInPage is the serial's position within its page: c = 2 and serial 6 on screen 2
            // give 6 - 4 = 2, so row 1.
            int indexInPage = windowSerial - (screenIndex - 1) * c * c;
            int rowIndex = VideoPlayControl.getInstance().CalculateIndex(indexInPage, c);
            // A page holds c*c windows, a multiple of c, so the serial modulo c gives the column
            // directly; remainder 0 means the last column, e.g. c = 3 and serial 6 give column 3.
            int columIndex = windowSerial % c;
            if (columIndex == 0) {
                columIndex = c;
            }
            item.setScreenIndex(screenIndex);
            item.setRowIndex(rowIndex);
            item.setColumnIndex(columIndex);
            // With density 3 this is 6 px: width loses 3 and height 6, leaving a gap line between
            // windows.
            int gapWidth = (int) (mScreenDensity * 2);
            //宽和高各减去2像素，为了在各个item之间存在线
            item.resizeChildParams(item_width - gapWidth / 2, item_height - gapWidth);
            item.setVisibility(View.VISIBLE);
        }
        showPageIndicatorNum();
        mWinGroup.requestLayout();
    }

    /**
     * More than 4 pages shows a number such as 3/16 for the third page; up to 4 pages shows the
     * index control with dots.
     */
    private void showPageIndicatorNum() {
        //控制当前画面数，显示画页样式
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
     * Moves the active highlight to the tapped layout button, re-lays out the grid at the
     * mColumCount the caller set, then restarts previews for the page now showing.
     */
    private void doSelectPageChageBtn(View v) {
        if (mImgPageSelect != null && mImgPageSelect != v) {
            mImgPageSelect.setSelected(false);
        }
        mImgPageSelect = (ImageView) v;
        mImgPageSelect.setSelected(true);
        setVisibleCount(mColumCount);
        startMultiPreview();
    }


    /**
     * 控制云台接口（异步接口）
     *
     * @param windowSerial
     * @param command      命令：上下左右，光圈，变倍，变焦
     * @param action       启动或停止
     */

    private void controlCloud(final int windowSerial, final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action) {
        // Sends one SDK PTZ command at speed 1 for a window, but only if it has a Room with a real
        // channel, is not marked uncontrollable and is playing (1006).
        Log.d(TAG, "command:" + command.toString() + ",action:" + action.toString());
        final Room tempVideoItem = mVideoItemConfig.get(windowSerial);
        if (tempVideoItem == null || tempVideoItem.channelNo == -1) {
            return;
        }
        // controllable is a Boolean; null counts as allowed and only an explicit false blocks.
        if (tempVideoItem.controllable != null && !tempVideoItem.controllable) {
            return;
        }
        final YSYPlayItemContainer item = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(windowSerial);
        // getChildByWindowSerial is dereferenced without a null check, so the serial must belong
        // to an existing window.
        if (item.playStadus != 1006) {
            return;
        }
        if (cloudControllService == null) {
            cloudControllService = Executors.newSingleThreadExecutor();
        }

        cloudControllService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the shared single-thread executor, so commands reach the SDK in
                    // click order; errors are only logged.
                    EZOpenSDK.getInstance().controlPTZ(tempVideoItem.deviceSerial
                            , tempVideoItem.channelNo
                            , command // 云台命令
                            , action // 启动或停止
                            , 1);       // 速度
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        });


    }

    /**
     * The direction and zoom callbacks all go to controlByService with a fixed speed "100" and the
     * Room of the window that raised them, which may be null.
     */
    @Override
    public void onMoveUp(final int windowSerial) {
        controlByService(chanalInfo.host, chanalInfo.zlToken
                , chanalInfo.projectId
                , "UP", "100"
                , mVideoItemConfig.get(windowSerial));
    }


    @Override
    public void onMoveDown(final int windowSerial) {
        controlByService(chanalInfo.host, chanalInfo.zlToken
                , chanalInfo.projectId
                , "DOWN", "100"
                , mVideoItemConfig.get(windowSerial));
    }

    @Override
    public void onMoveLeft(final int windowSerial) {
        controlByService(chanalInfo.host, chanalInfo.zlToken
                , chanalInfo.projectId
                , "LEFT", "100"
                , mVideoItemConfig.get(windowSerial));
    }

    @Override
    public void onMoveRight(final int windowSerial) {
        controlByService(chanalInfo.host, chanalInfo.zlToken
                , chanalInfo.projectId
                , "RIGHT", "100"
                , mVideoItemConfig.get(windowSerial));
    }

    @Override
    public void onZoomIn(int windowSerial) {
        controlByService(chanalInfo.host, chanalInfo.zlToken
                , chanalInfo.projectId
                , "ZOOM_IN", "100"
                , mVideoItemConfig.get(windowSerial));
    }

    @Override
    public void onZoomOut(int windowSerial) {
        controlByService(chanalInfo.host, chanalInfo.zlToken
                , chanalInfo.projectId
                , "ZOOM_OUT", "100"
                , mVideoItemConfig.get(windowSerial));
    }

    /**
     * Double-tap toggles between single view and the layout used before it; from a multi-window
     * layout the current button is saved first.
     */
    @Override
    public void onDoubleClick(int windowSerial) {
        if (mColumCount == 1) {
           onClick(mImgPageSelectOld != null && !mImgPageSelectOld.equals(mImgPageone) ? mImgPageSelectOld : mImgPagefour);
        } else {
            mImgPageSelectOld = mImgPageSelect;
            onClick(mImgPageone);
        }
    }

    /**
     * 调用云平台接口
     *
     * @param host
     * @param zlToken       请求认证
     * @param projectId     项目id
     * @param cmd           方向控制控制命令
     * @param speed         速度
     * @param channelSource 摄像头源数据
     */
    private void controlByService(String host, String zlToken, String projectId, String cmd, String speed, Room channelSource) {
        // Skips empty windows and toasts for rooms with controllable explicitly false; null
        // controllable is allowed.
        if (channelSource == null) {
            return;
        }
        if (channelSource.controllable != null && !channelSource.controllable) {
            ToolKits.showMessage(YsyLiveActivity.this, "该设备不支持此操作");
            return;
        }
        if (TextUtils.isEmpty(host)) {
            host = "https://api-test.example:38001";
        }
        if (TextUtils.isEmpty(host)) {
            Log.e(TAG, "controlByService: host is null");
            return;
        }
        // The request goes to the PTZ endpoint for chanalInfo.projectId and the room's deviceId.
        String url = host + "/ivs/api/ptz/projects/" + projectId + "/devices/" + channelSource.deviceId;
        HashMap<String, String> heads = new HashMap<>();
        // The token is prefixed with "Bearer " unless it already has it; a null token stays null
        // in the Authorization header.
        if (zlToken != null && !zlToken.startsWith("Bearer ")) {
            zlToken = "Bearer " + zlToken;
        }
        heads.put("Authorization", zlToken);
        heads.put("Content-Type", "application/json");
        heads.put("User-Agent", "PostmanRuntime/7.15.0");
        heads.put("Accept", "*/*");
        heads.put("Cache-Control", "no-cache");
        heads.put("accept-encoding", "gzip,deflate");
        heads.put("content-length", "51");
        heads.put("Connection", "keep-alive");
        HashMap<String, String> params = new HashMap<>();
        // The body carries the room's sourceType, the command word such as "UP" or "ZOOM_IN", and
        // the speed.
        params.put("sourceType", channelSource.sourceType);
        params.put("cmd", cmd);
        params.put("speed", speed);
        HttpUtil.getNoRetryInstance().doPost(url, heads, params, new HttpUtil.NetCallBack() {
            @Override
            public void onSuccess(String respData) {
                try {
                    final JSONObject res = new JSONObject(respData);
                    int requestCode = res.getInt("returnCode");
                    // A non-zero returnCode is only logged with errorString, and network failures
                    // are only logged, so the user gets no feedback.
                    if (requestCode != 0) {
                        Log.e(TAG, "requestCode:" + requestCode + "," +
                                res.getString("errorString"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                error.printStackTrace();
                Log.e(TAG, "onFailure: ", error);
            }
        });
    }


    /**
     * Returns the title to "视频监控" and swaps the quality frame for the page frame; nothing happens
     * if the title already reads that.
     */
    private void changeStatus() {
        if (!mContentTitle.getText().toString().equals("视频监控")) {
            changeTitle("视频监控");
            mLiveviewQualityFrame.setVisibility(View.GONE);
            mLiveviewPageFrame.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Saved on threadPool: selection and column count go to default preferences under keys built
     * from chanalInfo.toString(), and the window map is written under mPlayUser, the key initData
     * loads it from.
     */
    private void WriteRoomConfig() {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (editor != null) {
                    editor.putInt(chanalInfo.toString() + "_select", mSelectItemIndex);
                    editor.putInt(chanalInfo.toString() + "_columCount", mColumCount);
                    editor.commit();
                }
                //保存房间的配置
                VideoPlayControl.getInstance().Cleanup();
                VideoPlayControl.getInstance().WriteRoomConfig(YsyLiveActivity.this, mVideoItemConfig, chanalInfo.mPlayUser);
            }
        });
    }


    /**
     * Every exit path here (back key, title back button) goes through finish, so the layout is
     * saved before the activity closes, followed by the slide-out animation.
     */
    @Override
    public void finish() {
        WriteRoomConfig();
        super.finish();
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }

}
