/*
 * Renames messages from sender imconsole to the localized im_manager string; it never filters,
 * because filter always returns false.
 */
package com.drarezo.im.filter

import com.drarezo.im.R
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.utils.ImTextUtils

class ImConsoleFilter : MsgFilter {
    override fun filter(message: IMMessage): Boolean {
        if (ImTextUtils.equals(message.fId,"imconsole")){
            message.fName = MIMClient.getContext().getString(R.string.im_manager)
        }
        return false
    }

}
