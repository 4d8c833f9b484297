/*
 * Supplies a fixed user name, id and nickname to UserProfile, while getToken asks MucSdk for the
 * current access token on every call.
 */
package com.drarezo.im.biz

import com.drarezo.im.api.UserProfile
import com.drarezo.muc.api.MucSdk

class ImUserProfile (private val userName: String, private val userId: String, private val nickName: String) : UserProfile {
    override fun getUserName(): String {
        return userName
    }

    override fun getUserId(): String {
        return userId
    }

    override fun getNickName(): String {
        return nickName
    }

    override fun getToken(): String {
        return MucSdk.accessToken()
    }

}
