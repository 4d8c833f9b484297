/*
 * Declares three top-level string keys for use as intent extras.
 */
package com.drarezo.session.activity

const val EXTRA_PATH = "video_path"
const val EXTRA_MSG = "msg"
const val EXTRA_FIND_IN_CHAT = "findInChat"
