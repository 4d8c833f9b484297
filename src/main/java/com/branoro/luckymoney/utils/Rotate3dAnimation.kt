/*
 * Rotates a view about the Y axis from one angle to another around a chosen center, while moving
 * it along Z so it appears to recede or approach. initialize creates the Camera and
 * applyTransformation uses it on every frame, so initialize must run before the first frame. Each
 * frame writes a fresh matrix into the Transformation from the interpolated time.
 */
package com.branoro.luckymoney.utils

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Creates a 3D flip animation between two views.
 */
class Rotate3dAnimation
/**
 * Creates a new 3D rotation on the Y axis. The rotation is defined by its
 * start angle and its end angle. Both angles are in degrees. The rotation
 * is performed around a center point on the 2D space, definied by a pair
 * of X and Y coordinates, called centerX and centerY. When the animation
 * starts, a translation on the Z axis (depth) is performed. The length
 * of the translation can be specified, as well as whether the translation
 * should be reversed in time.
 *
 * @param mFromDegrees the start angle of the 3D rotation
 * @param mToDegrees the end angle of the 3D rotation
 * @param mCenterX the X center of the 3D rotation
 * @param mCenterY the Y center of the 3D rotation
 * @param mDepthZ the depth of the center of the 3D rotation
 * @param mReverse true if the translation should be reversed, false otherwise
 */
(var mFromDegrees: Float, var mToDegrees: Float, var mCenterX: Float, var mCenterY: Float, var mDepthZ: Float, var mReverse: Boolean) : Animation() {
    // Declared lateinit: reading it before initialize runs throws
    // UninitializedPropertyAccessException.
    private lateinit var mCamera: Camera

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        mCamera = Camera()
    }

    /**
     * {@inheritDoc}
     */
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Linear interpolation between the two angles. For example, 0 to 90 degrees at
        // interpolatedTime 0.5 gives 45.
        val degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime
        val centerX = mCenterX
        val centerY = mCenterY
        val camera = mCamera

        val matrix = t.matrix

        // save and restore keep each frame's translate and rotate from piling onto the camera
        // state of earlier frames.
        camera.save()
        // With mReverse the depth grows from 0 to mDepthZ; otherwise it shrinks from mDepthZ to 0.
        // For example, mDepthZ 300 at time 0.25 gives 75 when reversed and 225 otherwise.
        if (mReverse) {
            camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime)
        } else {
            camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime))
        }
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()

        // Moving the origin to (centerX, centerY) before the rotation and back after makes the
        // view turn about that point instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
