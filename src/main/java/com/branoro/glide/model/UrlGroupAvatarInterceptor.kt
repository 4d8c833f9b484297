/*
 * Fetches a group avatar stream for a TeamInfo. If headinfo holds an http URL, it is downloaded
 * directly. Otherwise a request to the group-head endpoint is built from the team id and the top
 * member accounts. Either way, the download goes through an OkHttpStreamFetcher stored in the
 * inherited mOkHttpStreamFetcher field, and the cancel flag is checked before it is created and
 * again once it is stored, so a cancel that found no fetcher yet still stops the download.
 */
package com.branoro.glide.model

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.util.StringUtils
import java.io.InputStream

/**
 * 等同DefaultGroupAvatarInterceptor, 改成默认是拼路径 imm_api
 */
class UrlGroupAvatarInterceptor : DefaultGroupAvatarInterceptor() {

    override fun fetchDataStream(priority: Priority, context: Context, uri: Uri, data: TeamInfo, options: Options): InputStream {
        // startsWith("http") also accepts https URLs.
        val url: GlideUrl = if (TextUtils.isEmpty(data.headinfo) || !data.headinfo.startsWith("http")) {
            // require throws IllegalArgumentException when the inherited cancel flag is already
            // set, so no request is built or started.
            require(!cancel) { "request has been canceled" }
            val builder: Uri.Builder = Uri.parse(immApi(context)).buildUpon()
            builder.appendQueryParameter("teamId", data.team_id)
            // Accounts are comma-joined; for example, [a, b] gives topAccount=a,b.
            builder.appendQueryParameter("topAccount", data.topAccount?.joinToString(",") { account -> account })
            data.topAppkey?.let {
                builder.appendQueryParameter("topAppkey", it.joinToString(",") { appkey -> appkey })
            }
            GlideUrl(builder.toString())
        } else {
            require(!cancel) { "request has been canceled" }
            GlideUrl(data.headinfo)
        }
        mOkHttpStreamFetcher = OkHttpStreamFetcher(
            OkHttpUrlLoader.Factory.getInternalClient(),
            url,
            options)
        require(!cancel) { "request has been canceled" }
        return mOkHttpStreamFetcher.loadData(priority, true)
    }

    private fun immApi(context: Context): String {
        val host = StringUtils.getStringByName(context, "base_Host")
        var immApi = StringUtils.getStringByName(context, "imm_api")
        // Both resource strings must be non-empty, or the method throws.
        if (immApi.isNullOrEmpty() || host.isNullOrEmpty()) {
            throw IllegalArgumentException("error immApi")
        }
        if (!immApi.startsWith("http", ignoreCase = true)) {
            immApi = host + immApi
        }
        return "${immApi}group/portrait/getGroupHead"
    }
}
