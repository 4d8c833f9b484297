package com.branoro.commonui.type;

/** Which of the app's processes the code runs in: the main one, ":tools", or another (e.g. web). */
public enum ProcessType {
    MAIN("main"), TOOLS("tools"), OTHER("other");

    private final String processName;

    ProcessType(String processName) {
        this.processName = processName;
    }

    public String getProcessName() {
        return processName;
    }
}
