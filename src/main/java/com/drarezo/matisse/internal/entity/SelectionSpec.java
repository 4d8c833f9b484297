/*
 * The picker's settings for the current pick, filled by SelectionCreator and read by the picker
 * screen. One pick at a time, so it is a process-wide singleton reset by each Matisse.choose.
 */
package com.drarezo.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.drarezo.matisse.MimeType;
import com.drarezo.matisse.listener.OnCheckedListener;
import com.drarezo.matisse.listener.OnSelectedListener;

import java.util.Set;

public final class SelectionSpec {
    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public boolean countable;
    public int maxSelectable = 1;
    public boolean originalEnable;
    public boolean originalChecked;
    public boolean editEnable;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public String actionText;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public OnSelectedListener onSelectedListener;
    public OnCheckedListener onCheckedListener;

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        SelectionSpec spec = INSTANCE;
        spec.mimeTypeSet = null;
        spec.mediaTypeExclusive = true;
        spec.showSingleMediaType = false;
        spec.countable = false;
        spec.maxSelectable = 1;
        spec.originalEnable = false;
        spec.originalChecked = false;
        spec.editEnable = false;
        spec.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        spec.thumbnailScale = 0.5f;
        spec.actionText = null;
        spec.capture = false;
        spec.captureStrategy = null;
        spec.onSelectedListener = null;
        spec.onCheckedListener = null;
        return spec;
    }

    public boolean onlyShowImages() {
        return showSingleMediaType && mimeTypeSet != null && MimeType.ofImage().containsAll(mimeTypeSet);
    }

    public boolean onlyShowVideos() {
        return showSingleMediaType && mimeTypeSet != null && MimeType.ofVideo().containsAll(mimeTypeSet);
    }
}
