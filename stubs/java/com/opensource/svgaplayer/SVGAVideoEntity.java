// Stand-in for com.opensource.svgaplayer.SVGAVideoEntity (SVGAPlayer-Android): a decoded movie's size, frame rate and frame count.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final float width, height;
    private final int fps, frames;

    public SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width; this.height = height;
        this.fps = fps > 0 ? fps : 20;
        this.frames = frames > 0 ? frames : 1;
    }

    public float getVideoWidth() { return width; }

    public float getVideoHeight() { return height; }

    public int getFPS() { return fps; }

    public int getFrames() { return frames; }
}
