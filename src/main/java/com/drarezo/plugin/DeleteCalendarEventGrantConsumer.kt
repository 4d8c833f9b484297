/*
 * Handles the permission result for removing a calendar event. When permission is granted, it
 * builds the event's content URI from the task's eventId and deletes that row through the
 * ContentResolver, then reports result and eventId. Any exception thrown inside the block is
 * caught and reported with the same message as a failed delete.
 */
package com.drarezo.plugin

import android.content.ContentUris
import android.provider.CalendarContract
import io.reactivex.functions.Consumer
import org.json.JSONObject

internal class DeleteCalendarEventGrantConsumer<T> internal constructor(private val outer: DeleteCalendarEventTask) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            if (outer.outer.context != null) {
                // runCatching also wraps the callback calls, so an exception thrown by success
                // ends in error too.
                runCatching {
                    val deleteUri = ContentUris.withAppendedId(
                            CalendarContract.Events.CONTENT_URI,
                            outer.eventId
                    )
                    val rows = outer.outer.requireContext().contentResolver.delete(deleteUri, null, null)
                    // delete returns the count of removed rows, so a count of 0, when no event has
                    // that id, still reports success.
                    if (rows == -1) {
                        outer.pluginCallback.error("Delete calendar event failed")
                    } else {
                        outer.pluginCallback.success(JSONObject().apply {
                            put("result", true)
                            put("eventId", outer.eventId)
                        })
                    }
                }.onFailure {
                    outer.pluginCallback.error("Delete calendar event failed")
                }

            } else {
                outer.pluginCallback.error("Host context is not available")
            }
        } else {
            outer.pluginCallback.error("permission denied")
        }
    }
}
