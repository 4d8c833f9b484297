/*
 * Both entry points accept their arguments and return immediately, doing no work and never
 * invoking the callback.
 */
package com.drarezo.im.biz

import android.content.Context
import com.drarezo.im.api.model.IMMessage
import com.drarezo.plugin.OnlineDocList
import com.branoro.web.cb.IOnlineFileCallBack

object OnlineDocProxy {

  fun executeOnlineDocTask(context: Context, sid: String, uid: String, appkey: String?, isGroup: Boolean, name: String?, message: IMMessage) {
    //Empty interface
  }

  fun getOnlineDocList(list: OnlineDocList, callback: IOnlineFileCallBack) {
    //Empty interface
  }
}
