package com.branoro.commonui.type;

/** Which of the app's processes the code runs in: the main one, ":tools", or another (e.g. web). */
public enum ProcessType {
    MAIN, TOOLS, OTHER
}
