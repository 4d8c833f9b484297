/*
 * Hosts a full-screen camera screen that takes a photo on tap or records a video on long press,
 * then lets the user accept or discard the result before returning it to the caller. RecordButton
 * drives the flow through the CaptureListener callbacks, CameraInterface (a shared singleton) owns
 * the camera and recorder, and the activity answers its open and switch callbacks. One VideoView
 * surface is shared: it shows the camera preview while idle and replays the recorded clip through
 * a MediaPlayer while waiting for a decision. mCameraState moves from IDLE to RUNNING when a
 * capture starts, to WAIT when a result is ready, and back to IDLE on cancel; confirm finishes the
 * activity with a result intent.
 */
package com.branoro.videorecord.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.drarezo.log.MLog;
import com.drarezo.util.ThreadUtils;
import com.branoro.videorecord.BaseActivity;
import com.branoro.videorecord.R;
import com.branoro.videorecord.camera.CameraInterface;
import com.branoro.videorecord.camera.FileUtil;
import com.branoro.videorecord.camera.FirstFocusListener;
import com.branoro.videorecord.util.DeviceUtils;
import com.branoro.videorecord.widget.RecordButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends BaseActivity
    implements
        RecordButton.CaptureListener,
        SurfaceHolder.Callback,
        CameraInterface.CamOpenOverCallback {
  /**
   * Request and result codes plus the extra keys a caller uses to start this screen and read back
   * the photo path, video path and duration.
   */
  public static final int REQUEST_RECORD = 0x4738;
  public static final int RESULT_RECORD = 0x65;
  public static final int RESULT_PICTURE = 0x66;
  public static final String OPERATION_TYPE = "operation_type";
  public static final String RECORD_TIME_LIMIT = "record_time_limit";
  public static final String DATA_PICTURE = "data_picture";
  public static final String DATA_VIDEO = "data_video";
  public static final String DATA_DURATION = "data_duration";
  public static final String DATA_FILE_OUT = "data_file_out";
  /**
   * Capture state machine: IDLE accepts a new photo or recording, RUNNING means one is in
   * progress, WAIT means a result is shown and awaits confirm or cancel.
   */
  private static final int STATE_IDLE = 0x10;
  private static final int STATE_RUNNING = 0x20;
  private static final int STATE_WAIT = 0x30;
  private static final String TAG = "CameraActivity";
  /**
   * Passed unchanged to RecordButton.setButtonState to choose whether taps, long presses or both
   * are accepted.
   */
  public static final int TYPE_ONLY_CAPTURE = 0x101;
  public static final int TYPE_ONLY_RECORDER = 0x102;
  public static final int TYPE_BOTH = 0x103;
  /**
   * Kind of the pending result held in type, read by handlerPictureOrVideo to decide between
   * bitmap handling and video-file handling.
   */
  private static final int TYPE_PICTURE = 0x01;
  private static final int TYPE_VIDEO = 0x02;
  private int mCameraState = -1;
  private boolean isSurfaceCreated = false;
  /**
   * Playback position saved on pause or surface loss, so Play can resume the looping review clip
   * from the same point.
   */
  private int curIndex = 0;
  /**
   * Set on the first pause and never cleared, so surfaceCreated can tell a first start from a
   * return to the screen.
   */
  private boolean onlyPause = false;
  private MediaPlayer mMediaPlayer;
  private VideoView mVideoView;
  private ImageView mPhoto;
  private RecordButton mRecordButton;
  private ImageView mCancel;
  private ImageView mConfirm;
  private ImageView mImgRecordFocusing;
  private TextView mRecordTips;
  private View mClose;
  private int mWindowWidth;
  private int mWindowHeight;
  private int mFocusWidth;
  private Animation mFocusAnimation;
  private View mSwitchCamera;

  /**
   * Guards takePictures against a second shutter tap before the first capture callback has
   * arrived.
   */
  private boolean takePictureing;

  /**
   * True while a photo or recording holds the camera or its result is on screen; switchCamera is
   * ignored while it is set.
   */
  private boolean isBorrow;

  /**
   * Set while a too-short recording is being stopped, so repeated recordShort or recordStart calls
   * during that stop are dropped.
   */
  private boolean stopping;

  /**
   * Set when a camera switch is started and cleared only by cameraSwitchSuccess, preventing
   * overlapping switches.
   */
  private boolean switching;

  private boolean forbiddenSwitch;

  /**
   * Result of the last photo, kept until confirm hands it to captureSuccess or cancel recycles it.
   */
  private Bitmap captureBitmap;
  private Bitmap firstFrame;
  private String videoUrl;
  private int type;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Keeps the screen on and hides the status bar for the whole capture session; the black
    // background shows until the preview surface is drawn.
    super.onCreate(savedInstanceState);
    this.getWindow()
        .addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    this.getWindow().setBackgroundDrawableResource(R.color.black);
    setContentView(R.layout.video_record_activity_camera);
    initViews();
    initDatas();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Only a playing review clip is paused; its position is kept so onResume can restart it from
    // there.
    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
      curIndex = mMediaPlayer.getCurrentPosition();
      mMediaPlayer.pause();
    }
    onlyPause = true;
  }

  @SuppressLint("NewApi")
  private void Play(final int currentPosition, String url) {
    try {
      mMediaPlayer.reset();
      mMediaPlayer.setDataSource(url);
      mMediaPlayer.setDisplay(mVideoView.getHolder());
      mMediaPlayer.setLooping(true);
      mMediaPlayer.prepareAsync();
      mMediaPlayer.setOnPreparedListener(
          new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
              mMediaPlayer.seekTo(currentPosition);
              mMediaPlayer.start();
            }
          });
      mMediaPlayer.setOnVideoSizeChangedListener(
          new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
              updateVideoViewSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            }
          });
      mMediaPlayer.setOnErrorListener(
          new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
              return false;
            }
          });
    } catch (Exception e) {
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The camera is released only when no review clip exists; while a recorded video is on screen
    // the camera is already stopped or in use elsewhere, and only the sensor listener is dropped.
    CameraInterface.getInstance().unregisterSensorManager(this);
    if (mMediaPlayer == null) {
      CameraInterface.getInstance().doStopCamera();
    }
  }

  /**
   * Stops and frees the review player and clears the field, so later null checks treat the screen
   * as having no clip.
   */
  private void ReleasePlayer() {
    if (mMediaPlayer != null) {
      mMediaPlayer.stop();
      mMediaPlayer.release();
      mMediaPlayer = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ReleasePlayer();
    CameraInterface.getInstance().unregisterSensorManager(this);
    CameraInterface.getInstance().doStopCamera();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The 100 ms delay gives the surface time to be recreated; playback resumes only if
    // surfaceCreated has already set isSurfaceCreated, otherwise the clip stays stopped.
    if (mMediaPlayer != null) {
      new Handler()
          .postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  if (isSurfaceCreated) {
                    Play(curIndex, videoUrl);
                  }
                }
              },
              100);
    }
    CameraInterface.getInstance().registerSensorManager(this);
  }

  private void initDatas() {
    // The time limit is read as a long with a default of 10 and narrowed to int before being given
    // to the record button.
    int intOutTime = (int) getIntent().getLongExtra(RECORD_TIME_LIMIT, 10);
    int intOperationType = getIntent().getIntExtra(OPERATION_TYPE, TYPE_BOTH);
    String fileOutDir = getIntent().getStringExtra(DATA_FILE_OUT);

    mRecordButton.setDuration(intOutTime);
    mRecordButton.setButtonState(intOperationType);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    mWindowWidth = dm.widthPixels;
    mWindowHeight = dm.heightPixels;
    // Size of the focus ring in pixels: 64 dp, which is 192 px on a density-3 screen;
    // checkCameraFocus uses it to centre and clamp the ring.
    mFocusWidth =
        (int)
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 64.f, getResources().getDisplayMetrics());

    // A caller-supplied directory is used only when it already exists; otherwise videos go to a
    // fixed subfolder of the public DCIM directory.
    File fileOut = new File(TextUtils.isEmpty(fileOutDir) ? "" : fileOutDir);
    if (fileOut.exists()) {
      CameraInterface.getInstance().setSaveVideoPath(fileOut.getPath());
    } else {
      File folderfileOut = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
      // On devices flagged by the DeviceUtils check, a missing DCIM directory is rewritten from
      // the internal card path to the external card path before the subfolder is added.
      if (DeviceUtils.isZte()) {
        if (folderfileOut.exists()) {
          CameraInterface.getInstance()
              .setSaveVideoPath(folderfileOut.getPath() + File.separator + "midea");
        } else {
          CameraInterface.getInstance()
              .setSaveVideoPath(
                  folderfileOut.getPath().replace("/sdcard/", "/sdcard-ext/")
                      + File.separator
                      + "midea");
        }
      } else {
        CameraInterface.getInstance()
            .setSaveVideoPath(folderfileOut + File.separator + "midea");
      }
    }
    // The screen is ready for capture only after the save path and sizes are set, since
    // takePictures and recordStart both require STATE_IDLE.
    mCameraState = STATE_IDLE;
  }

  /**
   * Returns true only when the device reports exactly two cameras; on older platform levels it
   * always returns false and the switch button is hidden.
   */
  public boolean isSupportFrontCamera() {
    if (!DeviceUtils.hasGingerbread()) {
      return false;
    } else {
      return 2 == Camera.getNumberOfCameras();
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initViews() {
    mClose = findViewById(R.id.video_close);
    mRecordButton = findViewById(R.id.record_button);
    mRecordTips = findViewById(R.id.record_tips);
    mSwitchCamera = findViewById(R.id.record_camera_switcher);
    mConfirm = findViewById(R.id.confirm_button);
    mCancel = findViewById(R.id.cancel_button);
    mVideoView = findViewById(R.id.video_view);
    mPhoto = findViewById(R.id.photo);
    mImgRecordFocusing = findViewById(R.id.img_record_focusing);

    mRecordButton.setCaptureListener(this);

    mVideoView.setOnTouchListener(mOnVideoViewTouchListener);
    // Registering as the surface callback makes surface creation the point where the camera is
    // opened, so the preview has a surface to draw into.
    mVideoView.getHolder().addCallback(this);
    if (isSupportFrontCamera()) {
      mSwitchCamera.setOnClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              switchCamera();
            }
          });
    } else {
      mSwitchCamera.setVisibility(View.GONE);
    }

    mConfirm.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            confirm();
          }
        });

    mCancel.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            cancel();
          }
        });

    mClose.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            finish();
          }
        });
  }

  private void switchCamera() {
    // Switching is refused while a capture holds the camera, while a previous switch has not
    // reported success, or while forbiddenSwitch is set.
    if (isBorrow || switching || forbiddenSwitch) {
      return;
    }
    switching = true;
    // The switch runs on a background thread; switching is cleared later in cameraSwitchSuccess,
    // not here.
    ThreadUtils.executeByCached(
        new ThreadUtils.SimpleTask<Boolean>() {

          @Override
          public Boolean doInBackground() throws Throwable {
            CameraInterface.getInstance().switchCamera(CameraActivity.this);
            return true;
          }

          @Override
          public void onSuccess(Boolean result) {}
        });
  }

  /** 取消拍照或者录屏时处理 */
  private void cancel() {
    // Acts only while a result is on screen; a playing review clip is stopped and released before
    // the result is discarded.
    if (mCameraState == STATE_WAIT) {
      if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
      }
      handlerPictureOrVideo(type, false, 0);
    }
  }

  /** 确认拍照或者录屏时处理 */
  private void confirm() {
    if (mCameraState == STATE_WAIT) {
      // The duration is read from the review player only if it is playing at that moment;
      // otherwise 0 is returned to the caller.
      int duration = 0;
      if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
        duration = mMediaPlayer.getDuration();
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
      }
      handlerPictureOrVideo(type, true, duration);
    }
  }

  /**
   * Asks CameraInterface to focus at a point given in view coordinates; the focus result is
   * ignored.
   */
  private void handleFocus(float x, float y) {
    CameraInterface.getInstance()
        .handleFocus(
            CameraActivity.this,
            x,
            y,
            new CameraInterface.FocusCallback() {

              @Override
              public void focusSuccess() {}
            });
  }

  /** 录制完毕后返回录制结果 */
  private void recordSuccess(String url, Bitmap firstFrame, int duration) {
    // The first video frame is saved as an image and returned alongside the video path and
    // duration, so the caller gets a thumbnail as well as the clip.
    String outputPath = FileUtil.saveBitmap("midea", firstFrame);

    Intent intent = new Intent();
    intent.putExtra(DATA_DURATION, duration);
    intent.putExtra(DATA_PICTURE, outputPath);
    intent.putExtra(DATA_VIDEO, url);
    setResult(RESULT_RECORD, intent);
    finish();
  }

  private void captureSuccess(Bitmap bitmap) {
    String outputPath = FileUtil.saveBitmap("midea", bitmap);

    Intent intent = new Intent();
    intent.putExtra(DATA_PICTURE, outputPath);
    setResult(RESULT_PICTURE, intent);
    finish();
  }

  /**
   * Shrinks the VideoView height to keep a landscape clip's aspect ratio at full width, e.g.
   * 1920x1080 in a 1080 px wide view gives 1080/1920*1080 = 607 px, centred. Portrait clips leave
   * the layout unchanged.
   */
  public void updateVideoViewSize(float videoWidth, float videoHeight) {

    if (videoWidth > videoHeight) {
      int height = (int) ((videoHeight / videoWidth) * mVideoView.getWidth());
      RelativeLayout.LayoutParams videoViewParam =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
      videoViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
      mVideoView.setLayoutParams(videoViewParam);
    }
  }

  /**
   * Ends the WAIT state. Confirm returns the result and finishes without touching the UI. Cancel
   * discards the photo or deletes the video file, then resets the controls to idle and refocuses
   * at the screen centre.
   */
  private void handlerPictureOrVideo(int type, boolean isConfirm, int duration) {
    if (type == -1) {
      return;
    }

    if (type == TYPE_PICTURE) {
      mPhoto.setVisibility(View.GONE);
      if (isConfirm) {
        // With no bitmap a confirm falls through to the cancel path, so the screen returns to idle
        // rather than returning an empty result.
        if (captureBitmap != null) {
          captureSuccess(captureBitmap);
          return;
        }
      }
      if (captureBitmap != null) {
        captureBitmap.recycle();
      }
      captureBitmap = null;
    } else if (type == TYPE_VIDEO) {
      if (isConfirm) { // 确定
        recordSuccess(videoUrl, firstFrame, duration);
        return;

      } else {
        File file = new File(videoUrl);
        if (file.exists()) {
          file.delete(); // 删除录制的视频
        }
        // Undoes any resizing done by updateVideoViewSize so the camera preview fills the screen
        // again before the camera is reopened.
        RelativeLayout.LayoutParams matchParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mVideoView.setLayoutParams(matchParams);
        CameraInterface.getInstance().doOpenCamera(this);
      }
    }
    isBorrow = false;
    mCameraState = STATE_IDLE;
    mSwitchCamera.setVisibility(View.VISIBLE);
    mClose.setVisibility(View.VISIBLE);
    mRecordTips.setVisibility(View.VISIBLE);
    mConfirm.setVisibility(View.GONE);
    mCancel.setVisibility(View.GONE);
    mRecordButton.setVisibility(View.VISIBLE);
    handleFocus(mWindowWidth / 2, mWindowHeight / 2);
  }

  /** 设置录制或者拍照后左右button 的动画 */
  public void startTypeBtnAnimator() {
    mRecordButton.setVisibility(View.GONE);
    mCancel.setVisibility(View.VISIBLE);
    mConfirm.setVisibility(View.VISIBLE);

    mCancel.setClickable(false);
    mConfirm.setClickable(false);

    ObjectAnimator animLeft = ObjectAnimator.ofFloat(mCancel, "translationX", 0f, -mWindowWidth / 4);
    animLeft.setDuration(200);
    animLeft.start();

    final ObjectAnimator animRight = ObjectAnimator.ofFloat(mConfirm, "translationX", 0f, mWindowWidth / 4);
    animRight.setDuration(200);
    animRight.start();
    animRight.addListener(
        new AnimatorListenerAdapter() {

          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mCancel.setClickable(true);
            mConfirm.setClickable(true);
          }
        });
  }

  /** 拍照 */
  @Override
  public void takePictures() {
    // A photo starts only from IDLE and only when no earlier capture is still waiting for its
    // callback.
    if (mCameraState == STATE_IDLE) {
      if (!takePictureing) {
        mCameraState = STATE_RUNNING;
        takePictureing = true;
        mRecordTips.setVisibility(View.INVISIBLE);
        mSwitchCamera.setVisibility(View.GONE);
        mClose.setVisibility(View.GONE);
        CameraInterface.getInstance()
            .takePicture(
                new CameraInterface.TakePictureCallback() {

                  @Override
                  public void captureResult(Bitmap bitmap, boolean isVertical) {
                    // The camera is stopped once the bitmap is in hand, and the still image covers
                    // the preview. Setting isBorrow and WAIT blocks switching and new captures
                    // until confirm or cancel.
                    captureBitmap = bitmap;
                    CameraInterface.getInstance().doStopCamera();
                    type = TYPE_PICTURE;
                    isBorrow = true;
                    mCameraState = STATE_WAIT;
                    // Portrait shots are stretched to fill the view and landscape shots are fitted
                    // inside it.
                    if (isVertical) {
                      mPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                      mPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    mPhoto.setImageBitmap(bitmap);
                    mPhoto.setVisibility(View.VISIBLE);
                    startTypeBtnAnimator();
                    takePictureing = false;
                    // The camera is reopened straight away, so a cancel can return to live preview
                    // without another open.
                    CameraInterface.getInstance().doOpenCamera(CameraActivity.this);
                  }
                });
      } else {
        return;
      }
    }
  }

  /** 录制视频过短 */
  @Override
  public void recordShort(long time) {
    // The stop is skipped only when the state is not RUNNING and a short-recording stop is already
    // under way; a RUNNING state always proceeds.
    if (mCameraState != STATE_RUNNING) {
      if (stopping) {
        return;
      }
    }
    stopping = true;
    mSwitchCamera.setVisibility(View.VISIBLE);
    mClose.setVisibility(View.VISIBLE);
    mRecordTips.setVisibility(View.VISIBLE);
    Toast.makeText(CameraActivity.this, R.string.video_record_short_tips, Toast.LENGTH_SHORT).show();
    // The stop is delayed so that at least 1500 elapses from the start; a time of 600 gives a 900
    // delay. Passing true to stopRecord discards the clip, and the callback returns the screen to
    // IDLE.
    new Handler()
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                CameraInterface.getInstance()
                    .stopRecord(
                        true,
                        new CameraInterface.StopRecordCallback() {
                          @Override
                          public void recordResult(String url, Bitmap firstFrame) {
                            Log.i(TAG, "Record Stopping ...");
                            mCameraState = STATE_IDLE;
                            stopping = false;
                            isBorrow = false;
                          }
                        });
              }
            },
            1500 - time);
  }

  /** 开始录制 */
  @Override
  public void recordStart() {
    // Recording is blocked only when the state is not IDLE and a short-recording stop is still in
    // progress.
    if (mCameraState != STATE_IDLE) {
      if (stopping) {
        return;
      }
    }
    mSwitchCamera.setVisibility(View.GONE);
    mClose.setVisibility(View.GONE);
    isBorrow = true;
    mCameraState = STATE_RUNNING;
    // The recorder draws into the VideoView surface. On error the state moves to WAIT with no
    // result type set, so confirm and cancel then reach handlerPictureOrVideo with the earlier
    // type.
    CameraInterface.getInstance()
        .startRecord(
            mVideoView.getHolder().getSurface(),
            new CameraInterface.ErrorCallback() {

              @Override
              public void onError() {
                Log.i(TAG, "startRecorder error");
                mRecordTips.setVisibility(View.INVISIBLE);
                mCameraState = STATE_WAIT;
                stopping = false;
                isBorrow = false;
              }
            });
  }

  /** 录制视频正常结束 */
  @Override
  public void recordEnd(long time) {
    // Passing false keeps the recorded file. The callback stores its path and first frame, then
    // prepares a looping MediaPlayer on the same surface in the background, so the clip plays as
    // the review.
    CameraInterface.getInstance()
        .stopRecord(
            false,
            new CameraInterface.StopRecordCallback() {

              @Override
              public void recordResult(final String url, final Bitmap firstFrame) {
                mCameraState = STATE_WAIT;
                videoUrl = url;
                type = TYPE_VIDEO;
                CameraActivity.this.firstFrame = firstFrame;
                ThreadUtils.executeByCached(
                    new ThreadUtils.SimpleTask<Boolean>() {

                      @Override
                      public Boolean doInBackground() throws Throwable {
                        try {
                          // A player left from an earlier review is reset and reused instead of
                          // creating a new one.
                          if (mMediaPlayer == null) {
                            mMediaPlayer = new MediaPlayer();
                          } else {
                            mMediaPlayer.reset();
                          }

                          Log.i(TAG, "URL = " + url);
                          mMediaPlayer.setDataSource(url);
                          mMediaPlayer.setSurface(mVideoView.getHolder().getSurface());
                          mMediaPlayer.setVideoScalingMode(
                              MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                          mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                          mMediaPlayer.setOnVideoSizeChangedListener(
                              new MediaPlayer.OnVideoSizeChangedListener() {

                                @Override
                                public void onVideoSizeChanged(
                                    MediaPlayer mp, int width, int height) {
                                  updateVideoViewSize(
                                      mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                                }
                              });
                          mMediaPlayer.setOnPreparedListener(
                              new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                  mMediaPlayer.start();
                                }
                              });
                          mMediaPlayer.setLooping(true);
                          // prepare blocks the background thread until the clip can play; the
                          // prepared listener then starts it. An IOException is only logged,
                          // leaving the review without playback.
                          mMediaPlayer.prepare();

                        } catch (IOException e) {
                          MLog.e(e);
                        }
                        return true;
                      }

                      @Override
                      public void onSuccess(Boolean result) {}
                    });
              }
            });
    // These UI changes run at once, before the stop callback, so the confirm and cancel buttons
    // can appear before the clip starts playing.
    mRecordTips.setVisibility(View.INVISIBLE);
    mSwitchCamera.setVisibility(View.GONE);
    mClose.setVisibility(View.GONE);
    startTypeBtnAnimator();
  }

  @Override
  public void recordError() {}

  @Override
  public void recordZoom(float zoom) {}

  /**
   * Every touch on the preview is consumed; only ACTION_DOWN triggers a focus attempt.
   */
  private View.OnTouchListener mOnVideoViewTouchListener =
      new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (checkCameraFocus(event)) {
              return true;
            }
          }
          return true;
        }
      };

  /**
   * Builds a small rectangle around the touch, shows the focus ring there and asks the camera to
   * focus at the touch point. Returns false without focusing when the clamped rectangle is empty.
   */
  private boolean checkCameraFocus(MotionEvent event) {
    mImgRecordFocusing.setVisibility(View.GONE);
    float x = event.getX();
    float y = event.getY();
    float touchMajor = event.getTouchMajor();
    float touchMinor = event.getTouchMinor();

    // Some devices report no contact size, so a 5 by 4 area is used instead, keeping the rectangle
    // non-empty.
    if (touchMajor == 0 && touchMinor == 0) {
      touchMajor = 5;
      touchMinor = 4;
    }

    Rect touchRect =
        new Rect(
            (int) (x - touchMajor / 2),
            (int) (y - touchMinor / 2),
            (int) (x + touchMajor / 2),
            (int) (y + touchMinor / 2));
    // Edges are clamped to the 0..1000 range used here; a collapsed rectangle is caught by the
    // check that follows.
    if (touchRect.right > 1000) {
      touchRect.right = 1000;
    }
    if (touchRect.bottom > 1000) {
      touchRect.bottom = 1000;
    }
    if (touchRect.left < 0) {
      touchRect.left = 0;
    }
    if (touchRect.top < 0) {
      touchRect.top = 0;
    }

    if (touchRect.left >= touchRect.right || touchRect.top >= touchRect.bottom) {
      return false;
    }

    ArrayList<Camera.Area> focusList = new ArrayList<>();
    Camera.Area focusArea = new Camera.Area(touchRect, 1000);
    focusList.add(focusArea);
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) mImgRecordFocusing.getLayoutParams();
    // Centres the ring on the touch rectangle's top-left corner and keeps it on screen
    // horizontally, e.g. left 500 with a 192 px ring gives a margin of 404.
    int left = touchRect.left - mFocusWidth / 2;
    int top = touchRect.top - mFocusWidth / 2;
    if (left < 0) {
      left = 0;
    } else if (left + mFocusWidth > mWindowWidth) {
      left = mWindowWidth - mFocusWidth;
    }
    if (top + mFocusWidth > mWindowHeight) {
      top = mWindowHeight - mFocusWidth;
    }
    layoutParams.leftMargin = left;
    layoutParams.topMargin = top;
    mImgRecordFocusing.setLayoutParams(layoutParams);
    mImgRecordFocusing.setVisibility(View.VISIBLE);
    // The animation is loaded once and reused; its end listener hides the ring after each focus
    // attempt.
    if (mFocusAnimation == null) {
      mFocusAnimation = AnimationUtils.loadAnimation(this, R.anim.video_record_focus);
      mFocusAnimation.setAnimationListener(
          new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
              mImgRecordFocusing.setVisibility(View.GONE);
            }
          });
    }
    mImgRecordFocusing.startAnimation(mFocusAnimation);
    handleFocus(x, y);
    return true;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    isSurfaceCreated = true;
    // When the surface comes back, an existing review player is attached to it again; Play is
    // driven separately from onResume.
    if (mMediaPlayer != null) {
      mMediaPlayer.setDisplay(mVideoView.getHolder());
    }
    // On a first start the camera is always opened. After a pause it is reopened only when no
    // review clip exists, so a clip under review is not replaced by the preview.
    if (!onlyPause) {
      ThreadUtils.executeByCached(
          new ThreadUtils.SimpleTask<Boolean>() {

            @Override
            public Boolean doInBackground() throws Throwable {
              CameraInterface.getInstance().doOpenCamera(CameraActivity.this);
              return true;
            }

            @Override
            public void onSuccess(Boolean result) {}
          });
    } else {
      if (mMediaPlayer == null) {
        ThreadUtils.executeByCached(
            new ThreadUtils.SimpleTask<Boolean>() {

              @Override
              public Boolean doInBackground() throws Throwable {
                CameraInterface.getInstance().doOpenCamera(CameraActivity.this);
                return true;
              }

              @Override
              public void onSuccess(Boolean result) {}
            });
      }
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // A playing clip is stopped and its position saved, because the player cannot draw without the
    // surface; onResume restarts it through Play.
    isSurfaceCreated = false;
    if (mMediaPlayer != null) {
      if (mMediaPlayer.isPlaying()) {
        curIndex = mMediaPlayer.getCurrentPosition();
        mMediaPlayer.stop();
      }
    }
  }

  @Override
  public void cameraHasOpened() {
    CameraInterface.getInstance()
        .doStartPreview(
            mVideoView.getHolder(),
            mWindowHeight * 1.0f / mWindowWidth,
            new FirstFocusListener() {

              @Override
              public void onFocus() {}
            });
  }

  @Override
  public void cameraSwitchSuccess() {
    // Re-enables switchCamera once CameraInterface reports that the switch is done.
    switching = false;
  }
}
