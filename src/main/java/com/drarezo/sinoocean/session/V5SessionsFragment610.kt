/*
 * The session list shown by the React Native ImSessionView (and the test shell): the main list
 * (aid type 0) of V5SessionFragment610, with the quick-entry grid React Native fills as its
 * pull-down header.
 */
package com.drarezo.sinoocean.session

import com.scwang.smart.refresh.layout.api.RefreshHeader

class V5SessionsFragment610 : V5SessionFragment610() {
    override val refreshHeader: RefreshHeader?
        get() = SessionRefreshHeader.buildHeader(requireActivity())
}
