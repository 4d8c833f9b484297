package com.branoro.glide.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.branoro.model.OrganizationUser;

/** A target receiving the directory user behind a user uri (to show name, position ...). */
public abstract class UserTarget<T extends View> extends CustomViewTarget<T, OrganizationUser> {
    public UserTarget(@NonNull T view) {
        super(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
    }
}
