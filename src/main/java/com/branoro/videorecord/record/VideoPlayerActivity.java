/*
 * Plays one local video file full screen with ExoPlayer. It shows a centre play button whenever
 * playback is stopped, and fades the close button in and out together with the player's
 * controller. onCreate checks the path passed in the intent and finishes early if the path is
 * empty or the file is missing; only then does initViews build the player, prepare a progressive
 * media source and attach the listeners. The flag shouldAutoPlay is shared by the lifecycle
 * methods, the state listener and the play button. onDestroy releases and nulls the player, which
 * is why every lifecycle method checks player for null first.
 */
package com.branoro.videorecord.record;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.branoro.videorecord.BaseActivity;
import com.branoro.videorecord.R;

import java.io.File;

public class VideoPlayerActivity extends BaseActivity {

    private static final String TAG = "VideoPlayerActivity";
    /**
     * Intent extra key whose value must be a path to an existing file; onCreate rejects an empty
     * or missing path.
     */
    public static final String VIDEO_PATH  = "video_path";
    private int mWindowWidth;
    private int mWindowHeight;
    private View mRootView;
    private PlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    /**
     * True while playback should run. It is set in initViews and by the centre button, cleared
     * when playback ends or the activity stops, and read by onResume and releasePlayer.
     */
    private boolean shouldAutoPlay;
    //视频播放控制区域
    private View mControlContainer;
    private View mClose;
    private ImageView mVideoControl;
    private View mVideoControlContainer;
    private SeekBar mSeekBar;
    private TextView mVideoTime;
    private TextView mVideoDuration;
    //视频播放控制隐藏动画
    private Animation mBottomOutAnim;
    private Animation mBottomInAnim;
    private Animation mTopInAnim,mTopOutAnim;
    private int mControllerShowTime;
    private boolean mIsCompleted;
    private boolean mPausedByUser;
    private boolean mAutoPause;
    private boolean mAfterCompleteSeek;
    private ImageView mCenterPlay;
    private boolean ControlStatus;
    private String mPath;

    public VideoPlayerActivity() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is null here when onCreate finished early on a bad path, or after onDestroy
        // released it.
        if(player!=null){
            // Pausing and clearing shouldAutoPlay means playback does not resume by itself;
            // onResume shows the centre play button instead.
            player.setPlayWhenReady(false);
            shouldAutoPlay=false;
            player.getPlaybackState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if(player!=null){
            // The centre button is the only way back to playback once shouldAutoPlay is false.
            if(!shouldAutoPlay){
                mCenterPlay.setVisibility(View.VISIBLE);
            }
            player.getPlaybackState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏并保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_record_activity_video_player);

        mPath = getIntent().getStringExtra(VIDEO_PATH);
        // An empty path or a missing file shows a toast and finishes. Returning skips initViews,
        // so player and every view field stay null.
        if(TextUtils.isEmpty(mPath) || !new File(mPath).exists()){
            Toast.makeText(this,R.string.video_record_invalid_tips,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initViews();
    }

    private void initViews(){
        mBottomOutAnim = AnimationUtils.loadAnimation(this,R.anim.video_record_control_bottom_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this,R.anim.video_record_control_bottom_in);
        mTopInAnim = AnimationUtils.loadAnimation(this,R.anim.video_record_control_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this,R.anim.video_record_control_top_out);

        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Screen size in pixels as it was when the activity was created.
        mWindowWidth = displayMetrics.widthPixels;
        mWindowHeight = displayMetrics.heightPixels;

        mRootView = findViewById(R.id.root_view);

        //视频播放相关设置
        simpleExoPlayerView = findViewById(R.id.playerView);
        mControlContainer = findViewById(R.id.control_container);
        mClose = findViewById(R.id.video_close);
        mVideoControl = findViewById(R.id.video_control);
        mVideoControlContainer = findViewById(R.id.video_control_container);
        mSeekBar = findViewById(R.id.seekbar);
        mVideoTime = findViewById(R.id.video_time);
        mVideoDuration = findViewById(R.id.video_duration);
        mCenterPlay = findViewById(R.id.img_center_play);

        ControlStatus=false;
        mVideoControlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickControl();
            }
        });
        simpleExoPlayerView.requestFocus();
        // Bind the player to the view.
        shouldAutoPlay = true;
        player = new SimpleExoPlayer.Builder(this).build();
        simpleExoPlayerView.setPlayer(player);
        // With the built-in controller hidden and auto-show off, the controller does not appear on
        // start, pause or end. It appears only when the view is touched, and its visibility
        // listener below drives the close button.
        simpleExoPlayerView.hideController();
        simpleExoPlayerView.setControllerAutoShow(false);
        // shouldAutoPlay is true here, so playback starts as soon as the prepared source has
        // buffered.
        player.setPlayWhenReady(shouldAutoPlay);
        String mPath = this.mPath;

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        // This is the MediaSource representing the media to be played.
        MediaSource videoSource =   new ProgressiveMediaSource.Factory(dataSourceFactory).
                createMediaSource(Uri.parse(mPath));
        // Prepare the player with the source.
        player.prepare(videoSource);
        // The close button starts hidden and appears only when the controller becomes visible.
        mClose.setVisibility(View.GONE);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_ENDED:
                        Log.i(TAG, "STATE_ENDED");
                        // When playback ends the player is paused and rewound to position 0.
                        // Pressing the centre button then replays from the start instead of ending
                        // again at once.
                        player.setPlayWhenReady(false);
                        shouldAutoPlay = false;
                        //回到起始位置
                        player.seekTo(0,0);
                        simpleExoPlayerView.hideController();
                        mCenterPlay.setVisibility(View.VISIBLE);
                        ControlStatus=false;
                        break;
                    case Player.STATE_BUFFERING:
                        Log.i(TAG, "STATE_BUFFERING");
                        break;
                    case Player.STATE_IDLE:
                        Log.i(TAG, "STATE_IDLE");
                        break;
                    case Player.STATE_READY:
                        // The centre button is hidden only when playback will actually run; a
                        // player that is ready but paused keeps the button visible.
                        if(player.getPlayWhenReady()){
                            mCenterPlay.setVisibility(View.GONE);
                        }
                        Log.i(TAG, "STATE_READY");
                        break;
                    default:
                }
            }
        });

        mCenterPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button and setting play-when-ready is enough to resume; the rewind
                // after the end has already moved the position to the start.
                mCenterPlay.setVisibility(View.GONE);
                shouldAutoPlay = true;
                player.setPlayWhenReady(true);
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置显示/隐藏监听
        simpleExoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                // Any controller visibility other than VISIBLE hides the close button, and VISIBLE
                // shows it, so the two appear and disappear together.
                showOrHide(visibility!=View.VISIBLE);
            }
        });
    }

    private void releasePlayer() {
        if (player != null) {
            // The play-when-ready state is copied into shouldAutoPlay before release. Nulling
            // player afterwards makes the lifecycle null checks skip it.
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }


    private void clickControl(){
        mControllerShowTime =0;
    }


    //随播放控制条显示/隐藏关闭按钮

    private void showOrHide(boolean hide){
        // Hiding sets GONE only when the out-animation ends, so the button stays drawn while it
        // slides away. The listener is attached right after startAnimation on the same thread,
        // before the first animation frame.
        if(hide){
            mClose.startAnimation(mTopOutAnim);
            mTopOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mClose.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else{
            // Showing sets VISIBLE when the in-animation starts, so the button is drawn for the
            // whole slide in.
            mClose.startAnimation(mTopInAnim);
            mTopInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mClose.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
