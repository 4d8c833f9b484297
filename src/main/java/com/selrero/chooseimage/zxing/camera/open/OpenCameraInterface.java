/*
 * Opens an Android camera through the legacy Camera API and wraps it, with its facing and
 * orientation, in an OpenCamera. A non-negative cameraId picks that camera directly. Otherwise the
 * first back-facing camera is chosen, falling back to camera 0 when there is none. Null is
 * returned when the device has no cameras or the camera could not be opened.
 */
package com.selrero.chooseimage.zxing.camera.open;

import android.hardware.Camera;

/**
 * Abstraction over the {@link Camera} API that helps open them and return their metadata.
 */
public final class OpenCameraInterface {

  private static final String TAG = OpenCameraInterface.class.getName();

  public static final int NO_REQUESTED_CAMERA = -1;

  private OpenCameraInterface() {
  }

  /**
   * Opens the requested camera with {@link Camera#open(int)}, if one exists.
   *
   * @param cameraId camera ID of the camera to use. A negative value means "no preference"
   * @return handle to {@link OpenCamera} that was opened
   */
  public static OpenCamera open(int cameraId) {

    int numCameras = Camera.getNumberOfCameras();
    // A device with no cameras yields null rather than an exception, so callers must null-check
    // the result.
    if (numCameras == 0) {
      return null;
    }

    boolean explicitRequest = cameraId >= 0;

    Camera.CameraInfo selectedCameraInfo = null;
    int index;
    if (explicitRequest) {
      index = cameraId;
      selectedCameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(index, selectedCameraInfo);
    } else {
      // Select a camera if no explicit camera requested
      index = 0;
      while (index < numCameras) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(index, cameraInfo);
        // Converts the platform facing code to the enum by ordinal, which relies on BACK and FRONT
        // matching CameraInfo's 0 and 1.
        CameraFacing reportedFacing = CameraFacing.values()[cameraInfo.facing];
        if (reportedFacing == CameraFacing.BACK) {
          selectedCameraInfo = cameraInfo;
          break;
        }
        index++;
      }

    }

    Camera camera = null;
    // If the scan found no back camera, index has run up to numCameras. In that case camera 0 is
    // opened instead. An explicit index at or past numCameras leaves camera null, so null is
    // returned.
    if (index < numCameras) {
      camera = Camera.open(index);
    } else {
      if (explicitRequest) {
      } else {
        index = 0;
        camera = Camera.open(0);
        selectedCameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(0, selectedCameraInfo);
      }
    }

    if (camera == null) {
      return null;
    }
    return new OpenCamera(index,
                          camera,
                          CameraFacing.values()[selectedCameraInfo.facing],
                          selectedCameraInfo.orientation);
  }

}
