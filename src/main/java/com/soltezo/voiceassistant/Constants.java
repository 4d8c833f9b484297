/*
 * Holds preference keys and the two voice names; AIUIManager uses FEMALE_VOICE when no voice
 * preference is stored.
 */
package com.soltezo.voiceassistant;

/**
 * 常量
 */

public class Constants {
    public static final String SPEAKING_RATE = "SPEAKING_RATE";
    public static final String MALE_VOICE = "xiaoyu";
    public static final String FEMALE_VOICE = "xiaoyan";
    public static final String MALE_OR_FEMALE_VOICE = "MALE_OR_FEMALE_VOICE";
    public static final String SWITCH_VOICE = "SWITCH_VOICE";
}
