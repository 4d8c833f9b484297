/*
 * Holds the Bundle and Intent key strings shared by the floating-window code, plus a mapping from
 * an app brand id to one of five activity classes.
 */
package com.drarezo.appbrand

/**
 * 悬浮窗相关常量配置
 */

const val APP_BRAND_TAG = "AppBrandUI"

const val EMP_ID = "empId"

const val TASK_STATE = "taskState"

const val TASK_ID = "taskId"

const val APP_BRAND_ID = "appBrandId"

const val NAME = "appBrandName"

const val ICON = "appBrandIcon"

const val URL = "appBrandUrl"

const val FLOAT_BUTTON_X = "locationX"

const val FLOAT_BUTTON_Y = "locationY"

const val FROM_FLOAT_BUTTON = "fromFloatButton"

const val RELOAD = "reload"

const val FORCE_HIDE = "forceHide"

const val RECENT_TASK_NAME = "recentTaskName"

/**
 * Only the last character decides: an id ending in 1 to 4 maps to AppBrandUI1 to AppBrandUI4, and
 * anything else, such as "x7" or an empty id, maps to AppBrandUI5.
 */
fun getAppBrandClass(appBrandId: String): Class<*> = when {
    appBrandId.endsWith('1', true) -> AppBrandUI1::class.java
    appBrandId.endsWith('2', true) -> AppBrandUI2::class.java
    appBrandId.endsWith('3', true) -> AppBrandUI3::class.java
    appBrandId.endsWith('4', true) -> AppBrandUI4::class.java
    else -> AppBrandUI5::class.java
}
