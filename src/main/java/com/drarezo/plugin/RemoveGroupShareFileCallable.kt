/*
 * Asks the IM content provider to remove shared files from a team through its
 * remove_team_sharefile call method. The Bundle carries teamId, the app's lastName as nickName,
 * and the file ids as a long array. The provider's reply Bundle, or null, is returned.
 */
package com.drarezo.plugin

import android.net.Uri
import android.os.Bundle
import com.drarezo.im.provider.ImProvider
import com.drarezo.sdk.MxApplication
import java.util.concurrent.Callable
import org.json.JSONArray

class RemoveGroupShareFileCallable(val query: RemoveGroupShareFileAction) : Callable<Bundle?> {
    override fun call(): Bundle? {

        val bundle = Bundle()
        bundle.putString("teamId", query.args.optString("teamId"))
        bundle.putString("nickName", MxApplication.getInstance().lastName)
        // A missing id array gives an empty long array.
        val functionList = query.args.optJSONArray("id") ?: JSONArray()
        val list = LongArray(functionList.length())
        for (i in 0 until functionList.length()) {
            // Each id must be a JSON integer that org.json holds as Int or Long; it is read as Long, so
            // [12, 34] becomes [12L, 34L].
            list[i] = (functionList[i] as Number).toLong()
        }
        bundle.putLongArray("shareFileList", list)

        val schemeUri: Uri = Uri.parse("content://" + ImProvider.getAuthority(query.impl.requireContext()))
        return query.impl.requireContext().contentResolver?.call(schemeUri, "remove_team_sharefile", "", bundle)
    }
}
