// Stand-in for com.opensource.svgaplayer.SVGACallback (SVGAPlayer-Android, JitPack only).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();
    void onFinished();
    void onRepeat();
    void onStep(int frame, double percentage);
}
