/*
 * Extra milliseconds added to MiXin voice and video countdowns in ImMiXin.
 */
package com.drarezo.im.core

const val IM_MEDIA_TIME_LIMIT = 20000L
