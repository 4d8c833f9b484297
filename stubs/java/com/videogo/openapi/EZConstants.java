// Stand-in for com.videogo.openapi.EZConstants (EZOpen SDK).
package com.videogo.openapi;

public class EZConstants {
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2), VIDEO_LEVEL_SUPERCLEAR(3);

        private final int level;

        EZVideoLevel(int level) { this.level = level; }

        public int getVideoLevel() { return level; }
    }

    public enum EZPTZCommand { EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandZoomIn, EZPTZCommandZoomOut }

    public enum EZPTZAction { EZPTZActionSTART, EZPTZActionSTOP }

    public static class EZRealPlayConstants {
        public static final int MSG_REALPLAY_PLAY_SUCCESS = 102, MSG_REALPLAY_PLAY_FAIL = 103, MSG_VIDEO_SIZE_CHANGED = 134;
    }
}
