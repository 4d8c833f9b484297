package com.branoro.glide.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.drarezo.im.api.type.FileState;

/** A target receiving the transfer state of a message's file. */
public abstract class FileStateInfoTarget<T extends View> extends CustomViewTarget<T, FileState> {
    public FileStateInfoTarget(@NonNull T view) {
        super(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
    }
}
