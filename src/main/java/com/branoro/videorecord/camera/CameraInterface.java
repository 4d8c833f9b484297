/*
 * The one camera of the capture screen (android.hardware.Camera) and its MediaRecorder: open and
 * switch (back/front), preview on a surface with a first autofocus, focus on a tapped point, take
 * a picture (rotated upright using the device angle from the accelerometer), and record a video
 * into the save path, returning the file and its first frame.
 */
package com.branoro.videorecord.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.drarezo.log.MLog;

import java.io.File;
import java.util.Collections;

@SuppressWarnings("deprecation")
public class CameraInterface implements SensorEventListener {
    public interface CamOpenOverCallback {
        void cameraHasOpened();

        void cameraSwitchSuccess();
    }

    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean isVertical);
    }

    public interface StopRecordCallback {
        void recordResult(String url, Bitmap firstFrame);
    }

    public interface ErrorCallback {
        void onError();
    }

    public interface FocusCallback {
        void focusSuccess();
    }

    private static final CameraInterface INSTANCE = new CameraInterface();

    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder recorder;
    private String saveVideoPath;
    private String videoFile;
    private boolean recording;
    private int angle;

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
        File dir = new File(saveVideoPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void registerSensorManager(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterSensorManager(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            sm.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        if (Math.abs(x) > Math.abs(y)) {
            angle = x > 0 ? 270 : 90;
        } else {
            angle = y > 0 ? 0 : 180;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public synchronized void doOpenCamera(CamOpenOverCallback callback) {
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                MLog.e(e);
                return;
            }
        }
        if (callback != null) {
            callback.cameraHasOpened();
        }
    }

    public synchronized void switchCamera(CamOpenOverCallback callback) {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        doStopCamera();
        doOpenCamera(callback);
        if (camera == null) {
            // The other camera could not be opened, so the one in use before is opened again.
            cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            doOpenCamera(callback);
        }
        if (callback != null) {
            callback.cameraSwitchSuccess();
        }
    }

    public synchronized void doStartPreview(SurfaceHolder holder, float screenProp, FirstFocusListener listener) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            camera.autoFocus((success, cam) -> {
                if (listener != null) {
                    listener.onFocus();
                }
            });
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    public synchronized void doStopCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                MLog.e(e);
            }
            camera.release();
            camera = null;
        }
    }

    public void handleFocus(Context context, float x, float y, FocusCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                int w = context.getResources().getDisplayMetrics().widthPixels;
                int h = context.getResources().getDisplayMetrics().heightPixels;
                int cx = (int) (y / h * 2000 - 1000);
                int cy = (int) (1000 - x / w * 2000);
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cx = -cx;
                }
                Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100), Math.min(1000, cx + 100), Math.min(1000, cy + 100));
                params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 800)));
                camera.setParameters(params);
            }
            camera.cancelAutoFocus();
            camera.autoFocus((success, cam) -> {
                if (callback != null) {
                    callback.focusSuccess();
                }
            });
        } catch (RuntimeException e) {
            MLog.e(e);
        }
    }

    private int pictureRotation() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? (90 + angle) % 360 : (270 - angle + 360) % 360;
    }

    public void takePicture(TakePictureCallback callback) {
        if (camera == null) {
            return;
        }
        final int rotation = pictureRotation();
        final boolean vertical = angle == 0 || angle == 180;
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null && rotation != 0) {
                Matrix m = new Matrix();
                m.setRotate(rotation);
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    m.postScale(-1, 1);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
            if (callback != null) {
                callback.captureResult(bitmap, vertical);
            }
        });
    }

    public synchronized void startRecord(Surface surface, ErrorCallback callback) {
        if (camera == null || recording) {
            return;
        }
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            int quality = CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
            recorder.setProfile(CamcorderProfile.get(cameraId, quality));
            recorder.setOrientationHint(pictureRotation());
            recorder.setPreviewDisplay(surface);
            String dir = saveVideoPath != null ? saveVideoPath : System.getProperty("java.io.tmpdir");
            videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            recorder.setOutputFile(videoFile);
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            MLog.e(e);
            releaseRecorder();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                MLog.e(e);
            }
        }
    }

    /** Stops recording; a short recording is deleted and reported as (null, null). */
    public synchronized void stopRecord(boolean isShort, StopRecordCallback callback) {
        if (recording && recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                MLog.e(e);
                isShort = true;
            }
        }
        recording = false;
        releaseRecorder();
        doStopCamera();
        if (isShort || videoFile == null) {
            if (videoFile != null) {
                new File(videoFile).delete();
            }
            if (callback != null) {
                callback.recordResult(null, null);
            }
            return;
        }
        Bitmap first = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile);
            first = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            MLog.e(e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
        if (callback != null) {
            callback.recordResult(videoFile, first);
        }
    }
}
