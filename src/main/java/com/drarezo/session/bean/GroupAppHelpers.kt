/*
 * The Rx steps of GroupAppBean's requests, one small named class each. The chat/setting refresh
 * stores a group's app list, then loads the widget details not cached yet; the group-app page
 * zips the app list, the admin apps and the user's own apps into the caches and loads their
 * widget details; saving refreshes the caches. Every chain ends by posting RefreshEvent so all
 * bound lists redraw from the caches. Also: the spacing of the app row in the chat screen and the
 * "manage apps" click of the group settings.
 */
package com.drarezo.session.bean

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxApplication
import com.drarezo.session.activity.GroupAppActivity
import com.branoro.map.sdk.MapSDK
import com.branoro.map.sdk.model.GroupAdminApps
import com.branoro.map.sdk.model.GroupAppInfo
import com.branoro.map.sdk.model.ModuleInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import org.greenrobot.eventbus.EventBus

/** Loads the details of the widgets that are not in cacheModules yet (an empty result if none). */
private fun loadMissingModules(context: Context, apps: Collection<GroupAppInfo>): Observable<Result<List<ModuleInfo>>> {
    val ids = apps.mapNotNull { it.widgetId }.filter { !GroupAppBean.cacheModules.containsKey(it) }.distinct()
    if (ids.isEmpty()) {
        val empty = Result<List<ModuleInfo>>()
        empty.data = emptyList()
        return Observable.just(empty)
    }
    return MapSDK.provideGroupAppRestClient(context).getWidgetByIds(*ids.toTypedArray())
}

private fun cacheModules(result: Result<List<ModuleInfo>>?) {
    result?.data?.forEach { GroupAppBean.cacheModules[it.widgetId.toString()] = it }
}

private fun postRefresh() {
    EventBus.getDefault().post(GroupAppBean.Companion.RefreshEvent())
}

// ------------------------------------------------------------------ chat and settings

internal class RefreshChatSettingConsumer(private val sid: String) : Consumer<Result<List<GroupAppInfo>>> {
    override fun accept(result: Result<List<GroupAppInfo>>) {
        GroupAppBean.shownData[sid] = result.data ?: emptyList()
    }
}

internal object RefreshChatSettingMapper : Function<Result<List<GroupAppInfo>>, ObservableSource<Result<List<ModuleInfo>>>> {
    override fun apply(result: Result<List<GroupAppInfo>>): ObservableSource<Result<List<ModuleInfo>>> =
            loadMissingModules(MxApplication.getInstance(), result.data ?: emptyList())
}

internal object RefreshChatSettingSuccess : Consumer<Result<List<ModuleInfo>>> {
    override fun accept(result: Result<List<ModuleInfo>>) = cacheModules(result)
}

internal object RefreshChatSettingError : Consumer<Throwable> {
    override fun accept(e: Throwable) = MLog.e(e)
}

internal object RefreshChatSettingFinally : Action {
    override fun run() = postRefresh()
}

// ------------------------------------------------------------------ group app page

/** Stores the three lists of the page and hands on every app of them for the detail lookup. */
internal class GroupAppPageZipper(private val sid: String) :
        Function3<Result<List<GroupAppInfo>>, Result<GroupAdminApps>, Result<List<GroupAppInfo>>, List<GroupAppInfo>> {
    override fun apply(shown: Result<List<GroupAppInfo>>, admin: Result<GroupAdminApps>, user: Result<List<GroupAppInfo>>): List<GroupAppInfo> {
        val shownApps = shown.data ?: emptyList()
        val adminApps = admin.data ?: GroupAdminApps()
        val userApps = user.data ?: emptyList()
        GroupAppBean.shownData[sid] = shownApps
        GroupAppBean.cacheAdminData[sid] = adminApps
        GroupAppBean.userAppsData[sid] = userApps
        return shownApps + userApps + (adminApps.addedUserWidgets ?: emptyList()) + (adminApps.notAddedUserWidgets ?: emptyList())
    }
}

internal object GroupAppPageMapper : Function<List<GroupAppInfo>, ObservableSource<Result<List<ModuleInfo>>>> {
    override fun apply(apps: List<GroupAppInfo>): ObservableSource<Result<List<ModuleInfo>>> =
            loadMissingModules(MxApplication.getInstance(), apps)
}

internal object GroupAppPageConsumer : Consumer<Result<List<ModuleInfo>>> {
    override fun accept(result: Result<List<ModuleInfo>>) = cacheModules(result)
}

internal class GroupAppPageSuccess(private val sid: String) : Consumer<Result<List<ModuleInfo>>> {
    override fun accept(result: Result<List<ModuleInfo>>) {
        MLog.d("group apps of $sid loaded: ${GroupAppBean.shownData[sid]?.size ?: 0}")
    }
}

internal object GroupAppPageError : Consumer<Throwable> {
    override fun accept(e: Throwable) = MLog.e(e)
}

internal object GroupAppPageFinally : Action {
    override fun run() = postRefresh()
}

// ------------------------------------------------------------------ modules and saving

/** Returns the cached module of widgetId, or loads it and caches it. */
internal class GetModuleFlatMap(private val widgetId: String?, private val context: Context) : Function<String?, ObservableSource<ModuleInfo>> {
    override fun apply(id: String): ObservableSource<ModuleInfo> {
        val key = widgetId ?: id
        GroupAppBean.cacheModules[key]?.let { return Observable.just(it) }
        return MapSDK.provideGroupAppRestClient(context).getWidgetByIds(key)
                .map(GetModuleResultMapper)
                .doOnNext(GetModuleInfoConsumer)
    }
}

internal object RefreshCacheModulesSuccess : Consumer<Result<List<ModuleInfo>>> {
    override fun accept(result: Result<List<ModuleInfo>>) {
        cacheModules(result)
        postRefresh()
    }
}

internal object RefreshCacheModulesError : Consumer<Throwable> {
    override fun accept(e: Throwable) = MLog.e(e)
}

/** After a successful save the group's lists are loaded again. */
internal class SaveResultConsumer(private val context: Context, private val groupId: String) : Consumer<Result<Any>> {
    override fun accept(result: Result<Any>) {
        GroupAppBean.refreshInChatAndSetting(context, groupId, true)
    }
}

// ------------------------------------------------------------------ views

/** Spacing between the app chips of the chat screen's horizontal app row. */
internal class BindInChatItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val space = context.resources.getDimensionPixelSize(R.dimen.mc_px_10)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) space else space / 2
        outRect.right = space / 2
    }
}

/** "Manage group apps" in the group settings opens the group app page of the settings' group. */
internal class MemberSettingClickConsumer(private val view: View, private val bean: GroupAppBean) : Consumer<Any> {
    override fun accept(t: Any) {
        val sid = (view.context as? android.app.Activity)?.intent?.getStringExtra(GroupAppBean.EXTRA_SID) ?: return
        GroupAppActivity.start(view.context, sid, false)
    }
}
