/*
 * A row of a session list that is not a real conversation (e.g. the "collapse pinned sessions"
 * entry). It is never stored; adapters recognise it by type.
 */
package com.drarezo.session.session

import com.drarezo.im.api.model.IMSession

open class FakeSession : IMSession()
