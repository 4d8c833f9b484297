package com.branoro.type;

/** Whether the workplace groups apps by category. */
public enum AppSortMode {
    CATEGORY_YES, CATEGORY_NONE
}
