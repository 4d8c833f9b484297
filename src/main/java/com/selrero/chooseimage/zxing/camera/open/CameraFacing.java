/*
 * Enum whose declaration order matters: OpenCameraInterface indexes values() with the platform
 * facing code, so BACK must stay first.
 */
package com.selrero.chooseimage.zxing.camera.open;

/**
 * Represents which camera is being opened.
 */
public enum CameraFacing {
  BACK, FRONT
}
