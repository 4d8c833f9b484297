/*
 * Fluent builder of one pick: each call sets a SelectionSpec field; forResult starts the picker
 * screen for a result, getIntent returns the Intent for the caller to start.
 */
package com.drarezo.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.drarezo.matisse.internal.entity.CaptureStrategy;
import com.drarezo.matisse.internal.entity.Item;
import com.drarezo.matisse.internal.entity.SelectionSpec;
import com.drarezo.matisse.internal.ui.MatisseActivity;
import com.drarezo.matisse.listener.OnCheckedListener;
import com.drarezo.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse mMatisse;
    private final SelectionSpec mSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        mSpec = SelectionSpec.getCleanInstance();
        mSpec.mimeTypeSet = mimeTypes;
        mSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        mSpec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        mSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        mSpec.originalEnable = enable;
        return this;
    }

    public SelectionCreator originalChecked(boolean checked) {
        mSpec.originalChecked = checked;
        return this;
    }

    public SelectionCreator editEnable(boolean enable) {
        mSpec.editEnable = enable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mSpec.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        mSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator actionText(String text) {
        mSpec.actionText = text;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        mSpec.onSelectedListener = listener;
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        mSpec.onCheckedListener = listener;
        return this;
    }

    public Intent getIntent() {
        Activity activity = mMatisse.getActivity();
        return activity == null ? null : new Intent(activity, MatisseActivity.class);
    }

    public void forResult(int requestCode) {
        forResult(null, requestCode);
    }

    public void forResult(ArrayList<Item> selected, int requestCode) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (selected != null) {
            intent.putParcelableArrayListExtra(MatisseActivity.EXTRA_DEFAULT_SELECTION, selected);
        }
        Fragment fragment = mMatisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            mMatisse.getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
