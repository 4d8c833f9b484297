/*
 * Asks the IM interface for the list of group ids and passes that list, possibly null, to
 * pluginCallback.success when the stub is called, while exceptions from making the call become
 * errors.
 */
package com.drarezo.plugin

import com.branoro.web.WebAidlManger
import com.branoro.web.cb.IGetTeamIdCallback

internal class GetListGroupIdAction(private val pluginCallback: PluginCallback) : () -> Unit{
    override fun invoke() {
        runCatching {
            WebAidlManger.getInterface().iim?.getListGroupId(object : IGetTeamIdCallback.Stub(){
                override fun call(listId: List<String>?) {
                    pluginCallback.success(listId)
                }
            })
        }.exceptionOrNull()?.run {
            pluginCallback.error(this.message)
        }

    }

}
