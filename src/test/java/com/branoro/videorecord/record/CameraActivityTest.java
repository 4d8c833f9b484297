package com.branoro.videorecord.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.VideoView;

import com.branoro.videorecord.R;
import com.branoro.videorecord.camera.CameraInterface;
import com.milelix.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** A tap on the record button takes a photo, a long press records a video (within the time limit, in seconds), and confirming hands its file back to the chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    /** The device's camera: its JPEG holds a picture (Robolectric's own hands an empty one, which decodes to nothing under native graphics). */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class CameraWithAPicture extends org.robolectric.shadows.ShadowCamera {
        @Override
        @org.robolectric.annotation.Implementation
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
                android.hardware.Camera.PictureCallback jpeg) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = CameraWithAPicture.class)
    public void aTapTakesAPhotoThatIsReturned() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        VideoView preview = camera.findViewById(R.id.video_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Wait.until(() -> previewingOn(preview)); // the camera opens in the background; a tap before that takes nothing
        View button = camera.findViewById(R.id.record_button);
        View confirm = camera.findViewById(R.id.confirm_button);
        // confirming acts once a photo is shown
        for (long end = Wait.deadline(); !camera.isFinishing() && Wait.before(end); ) {
            long now = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            confirm.performClick();
        }

        assertEquals(CameraActivity.RESULT_PICTURE, shadowOf(camera).getResultCode());
        String photo = shadowOf(camera).getResultIntent().getStringExtra(CameraActivity.DATA_PICTURE);
        assertTrue(photo, new File(photo).length() > 0);
    }

    @Test
    public void aLongPressRecordsAVideoThatIsReturned() throws Exception {
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_LOW,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(10, 0, 2, 2, 1000, 30, 320, 240, 3, 1000, 44100, 1));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        VideoView preview = camera.findViewById(R.id.video_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Wait.until(() -> previewingOn(preview)); // the camera opens in the background
        View button = camera.findViewById(R.id.record_button);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        for (long end = Wait.deadline(); !camera.isFinishing() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            camera.findViewById(R.id.confirm_button).performClick();
        }
        assertEquals(CameraActivity.RESULT_RECORD, shadowOf(camera).getResultCode());
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra(CameraActivity.DATA_VIDEO)).getName().endsWith(".mp4"));
    }

    /** The device's front camera is held by another app: opening it fails. */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class FrontCameraInUse extends org.robolectric.shadows.ShadowCamera {
        @org.robolectric.annotation.Implementation
        protected static android.hardware.Camera open(int cameraId) {
            if (cameraId == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) throw new RuntimeException("Fail to connect to camera service");
            return org.robolectric.shadows.ShadowCamera.open(cameraId);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = FrontCameraInUse.class)
    public void aSwitchToACameraInUseKeepsTheOneShown() throws Exception {
        for (int facing = 0; facing < 2; facing++) { // a back and a front camera
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = facing;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(facing, info);
        }
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        VideoView preview = camera.findViewById(R.id.video_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Wait.until(() -> previewingOn(preview));
        try {
            camera.findViewById(R.id.record_camera_switcher).performClick();
            Wait.until(() -> !org.robolectric.util.ReflectionHelpers.<Boolean>getField(camera, "switching")); // the switch has ended
            assertTrue(previewingOn(preview));
        } finally {
            CameraInterface.getInstance().doStopCamera(); // the other cases' cameras have another shadow
        }
    }

    /** Whether the camera the screen opened shows its preview on [preview]. */
    private static boolean previewingOn(VideoView preview) {
        try {
            java.lang.reflect.Field field = CameraInterface.class.getDeclaredField("camera");
            field.setAccessible(true);
            android.hardware.Camera device = (android.hardware.Camera) field.get(CameraInterface.getInstance());
            return device != null && shadowOf(device).isPreviewing() && shadowOf(device).getPreviewDisplay() == preview.getHolder();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
