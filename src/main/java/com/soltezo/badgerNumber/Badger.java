/*
 * Defines the contract for a per-launcher badge implementation: executeBadge applies a count to a
 * component and may throw ShortcutBadgeException, and getSupportLaunchers returns the launcher
 * names the implementation reports supporting.
 */
package com.soltezo.badgerNumber;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Interface of each badge mComponent
 *
 */
public interface Badger {

    /**
     * Implement this method to execute the specific badge mComponent
     * You can accomplish that by using an {@link android.content.Intent}
     * or {@link android.content.ContentProvider}.
     *
     * @throws ShortcutBadgeException
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount)
            throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}
