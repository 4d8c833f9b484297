/*
 * Reads paging and filter values from args and turns the JSON arrays of names and suffixes into
 * string arrays. It then requests a page of online file history through the IM interface. The
 * callback is stored on impl first, and the stub answers through impl.mPluginCallback, so the
 * reply goes to whichever callback is stored when it arrives.
 */
package com.drarezo.plugin

import com.branoro.web.WebAidlManger
import com.branoro.web.cb.IOnlineFileCallBack
import org.json.JSONObject

internal class FetchUserOnlineEditHistoryAction(private val impl: ImPluginImpl, private val pluginCallback: PluginCallback?, private val args: JSONObject) : () -> Unit{
    override fun invoke() {
        impl.mPluginCallback = pluginCallback
        val fileNamesArray = args.optJSONArray("fileNames")
        // A missing "fileNames" gives an empty array, and each element is stringified, so 3
        // becomes "3".
        val fileNames = Array(fileNamesArray?.length() ?: 0) {
            fileNamesArray?.get(it)?.toString()
        }
        val fileSuffixesArray = args.optJSONArray("fileSuffixes")
        val fileSuffixes = Array(fileSuffixesArray?.length() ?: 0) {
            fileSuffixesArray?.get(it)?.toString()
        }
        WebAidlManger.getInterface().iim?.getOnlineFileList(args.optInt("pageNum"),args.optInt("pageSize"),fileNames,fileSuffixes,object : IOnlineFileCallBack.Stub(){
            override fun callSuccess(jsons: String) {
                    impl.mPluginCallback?.success(jsons)
            }
            override fun callError(error: String?) {
                    impl.mPluginCallback?.error(error)
            }
        })
    }

}
