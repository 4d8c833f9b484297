package com.branoro.glide.model;

import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;

/** Base of the loaders of the app's own "mc://" uris (messages, users, groups, departments ...). */
public abstract class McUriLoader<T> implements ModelLoader<Uri, T> {
    public static final String SCHEME = "mc";
}
