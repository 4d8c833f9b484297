package com.drarezo.base;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle3.LifecycleProvider;

/** A screen (activity or fragment) whose lifecycle Rx streams can be bound to. */
public interface McLifecycleProvider extends LifecycleProvider<Lifecycle.Event>, LifecycleOwner {
    Context getContext();

    LifecycleOwner getLifecycleOwner();
}
