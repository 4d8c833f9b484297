/*
 * Holds the integer view-type codes that SNChatViewTypeHelper produces and SNChatViewHolderBuilder
 * consumes. Codes with magnitude 100 or more are bubble messages, positive for the left side and
 * negative for the right; smaller codes select whole-row layouts.
 */
@file:JvmName("SNChatViewHolderBuilderKt")

package com.branoro.serviceno.adapter.helper

/**
 * 推文（+图片）
 */
const val VIEW_TYPE_SINGLE = 1
/**
 * 代办推文
 */
const val VIEW_TYPE_TODO = 3
/**
 * 多篇推文
 */
const val VIEW_TYPE_MULTI = 10

/**
 * “咪咖”错误消息
 */
const val VIEW_TYPE_MIKA_ERROR = 19

/**
 * 普通文本
 */
const val VIEW_TYPE_TEXT_LEFT = 100

/**
 * 图片
 */
const val VIEW_TYPE_IMAGE_LEFT = 101

/**
 * 卡片
 */
const val VIEW_TYPE_CARD_LEFT = 102

/**
 * 邮件/消息 通知
 */
const val VIEW_TYPE_EMAIL_NOTIFY = 20

/**
 * 普通文本
 */
const val VIEW_TYPE_TEXT_RIGHT = -100

/**
 * 单张图片
 */
const val VIEW_TYPE_IMAGE_RIGHT = -101

/**
 * 卡片
 */
const val VIEW_TYPE_CARD_RIGHT = -102

/**
 * “咪咖”消息（文本）
 */
const val VIEW_TYPE_MIKA_T = 11

/**
 * “咪咖”消息（文本+按钮）
 */
const val VIEW_TYPE_MIKA_TB = 12

/**
 * “咪咖”消息（图片）
 */
const val VIEW_TYPE_MIKA_I = 13

/**
 * “咪咖”消息（文本+图片+按钮）
 */
const val VIEW_TYPE_MIKA_TLB = 14


/**
 * “未知”消息类型
 */
const val VIEW_TYPE_MIKA_UNKNOW = 18

/**
 * Returned by SNChatViewTypeHelper for null or unrecognised messages; since it is under 100, the
 * builder renders it with the notice layout.
 */
const val VIEW_TYPE_UNKNOWN = 99
