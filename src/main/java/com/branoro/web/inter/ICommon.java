/*
 * Implemented by web screens that can lay a watermark over their page (the common plugin's
 * addWaterMark action).
 */
package com.branoro.web.inter;

import com.branoro.commonui.widget.WaterMarkDrawable;

public interface ICommon {
    void showWaterMark(WaterMarkDrawable drawable);
}
