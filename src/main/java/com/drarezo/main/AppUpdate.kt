/*
 * File-private log tag, timestamp key and extra names; "path", "versionInfo" and "onlyShow" equal
 * literals the update classes read.
 */
package com.drarezo.main

private const val TAG = "AppUpdate"
private const val KEY_UPDATE_TIMESTAMP = "updateDialogTimestamp"
private const val EXTRA_PATH = "path"
private const val EXTRA_VERSION_INFO = "versionInfo"
private const val EXTRA_ONLY_SHOW = "onlyShow"
private const val EXTRA_SHOW_DIALOG = "showDialog"
private const val EXTRA_ALWAYS_SHOW = "alwaysShow"
private const val EXTRA_FORCE_REQUEST = "forceRequest"
