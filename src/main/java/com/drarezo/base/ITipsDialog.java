package com.drarezo.base;

/**
 * Loading and tips dialogs of a screen. Tips types: 1 info, 2 success, 3 failure, 4 warning.
 */
public interface ITipsDialog {
    void showLoading();

    void showLoading(boolean cancelable);

    void showLoading(String msg, boolean cancelable);

    void showTips(int type, String msg);

    void showTips(int type, String msg, boolean cancelable);

    void showTips(int type, String msg, long delay);

    void hideTipsDialog();

    boolean isShowing();

    TipsDialogDelegate getTipsDialogDelegate();
}
