package com.branoro.map.sdk.util.pinyin;

/** How pinyin is written: without tones, with tone marks, or with tone numbers. */
public enum PinyinFormat {
    WITHOUT_TONE, WITH_TONE_MARK, WITH_TONE_NUMBER
}
