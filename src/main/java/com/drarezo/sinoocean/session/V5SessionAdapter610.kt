/*
 * The session list adapter of the React Native session view: V5SessionAdapter with the 610 row
 * operation (session/position listeners) and the number of header rows the list shows above the
 * sessions (the network tip), which the fragment sets.
 */
package com.drarezo.sinoocean.session

import com.drarezo.session.session.V5SessionAdapter

class V5SessionAdapter610(aidType: Int) : V5SessionAdapter(aidType) {

    override val v5Operation: V5SessionOperation610 = V5SessionOperation610(this)

    /** Rows placed before the sessions by the wrapping header adapter. */
    var headerCount = 0
}
