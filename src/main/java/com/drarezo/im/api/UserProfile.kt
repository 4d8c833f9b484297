/*
 * Accessors for the current user's id, user name, nickname and token.
 */
package com.drarezo.im.api

/**
 * 自身的信息
 */
interface  UserProfile{
    fun getUserId():String
    fun getUserName():String
    fun getNickName():String
    fun getToken():String
}
