/* The rectangle a zoomed or dragged video surface occupies inside its window. */
package com.gardevik.playlib;

public class Desition {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public void setDesition(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float Width() { return right - left; }

    public float Height() { return bottom - top; }
}
