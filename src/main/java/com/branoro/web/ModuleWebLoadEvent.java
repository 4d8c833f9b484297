/*
 * Posted on RxBus by CordovaFragment when a module page starts and finishes loading.
 */
package com.branoro.web;

public class ModuleWebLoadEvent {
    public enum ACTION {PAGE_START, PAGE_FINISH}

    private final ACTION action;

    public ModuleWebLoadEvent(ACTION action) {
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }
}
