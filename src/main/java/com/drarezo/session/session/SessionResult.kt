/*
 * Holds a list of IM sessions as one result value.
 */
package com.drarezo.session.session

import com.drarezo.im.api.model.IMSession

class SessionResult(val sessionList: List<IMSession>)
