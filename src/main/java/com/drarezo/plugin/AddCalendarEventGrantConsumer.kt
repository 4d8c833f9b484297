/*
 * Handles the result of a calendar permission request by adding one event with a reminder to the
 * Android Calendar provider. When permission is granted, it reads title, notes, url, start, end
 * and recurrence settings from the task's JSON args. It then inserts an event row under the
 * account id returned by checkAndAddCalendarAccount, and adds a 15-minute alert reminder to that
 * event. Each failure ends in one pluginCallback.error call with a message, and success returns
 * the new event id. Args and the callback come from outer, while the context and helpers come from
 * outer.outer.
 */
package com.drarezo.plugin

import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONObject

/**
 * Receives the granted flag from an RxJava Consumer and reaches the host only through outer and
 * outer.outer.
 */
internal class AddCalendarEventGrantConsumer<T> internal constructor(private val outer: AddCalendarEventTask) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            // When the host has no context, an error is reported.
            if (outer.outer.context != null) {
                val context = outer.outer.requireContext()
                // A negative id counts as failure, and any id of zero or more becomes the event's
                // CALENDAR_ID.
                val calId = outer.outer.checkAndAddCalendarAccount(context)
                if (calId < 0) {
                    outer.pluginCallback.error("Get CALENDAR_ID failed")
                } else {
                    if (outer.args == null) {
                        outer.pluginCallback.error("Args can not be null")
                    } else {
                        val title = outer.args.optString("title")
                        val notes = outer.args.optString("notes")
                        val noteUrl = outer.args.optString("url")
                        // 秒级时间戳转为毫秒
                        var startDate = outer.args.optLong("startDate")
                        // Values up to 10,999,999,999 are taken as seconds and scaled to
                        // milliseconds: 1700000000 / 1000000000 = 1, so it becomes 1700000000000,
                        // while 1700000000000 gives 1700 and is kept. A missing key reads as 0 and
                        // stays 0.
                        if (startDate / 1000000000L <= 10) {
                            startDate *= 1000
                        }
                        var endDate = outer.args.optLong("endDate")
                        if (endDate / 1000000000L <= 10) {
                            endDate *= 1000
                        }
                        val freq = outer.args.optJSONObject("freq")
                        outer.args.optString("from")
                        // Equal start and end pass this check and give a zero-length event.
                        if (startDate > endDate) {
                            outer.pluginCallback.error("endDate can not be less than startDate")
                        } else {
                            if (freq == null) {
                                outer.pluginCallback.error("param freq can not be null")
                            } else {
                                // Length is stored as whole seconds instead of an end time, e.g.
                                // start 1700000000000 and end 1700003600000 give "P3600S".
                                // Leftover milliseconds are dropped by integer division.
                                val duration = "P" + (endDate - startDate) / 1000 + "S"
                                // The device's default time zone is used both for this calendar,
                                // passed to RRuleBuilder, and for EVENT_TIMEZONE.
                                val calendar: Calendar = Calendar.getInstance()
                                val mTimezone: TimeZone = calendar.getTimeZone()
                                val timeZone: String = mTimezone.getID()
                                calendar.setTimeInMillis(startDate)
                                // A null rule leaves RRULE unset, so the event is stored as a
                                // single occurrence.
                                val rRule: String? = RRuleBuilder(
                                        calendar,
                                        freq.optInt("type"),
                                        outer.outer.toIntArray(freq.optJSONArray("weekDays")),
                                        outer.outer.toIntArray(freq.optJSONArray("monthDays")),
                                        outer.outer.toIntArray(freq.optJSONArray("months")),
                                ).build()
                                //这里时间需转为时间戳
                                val dTstart: Long = calendar.getTimeInMillis()
                                calendar.setTimeInMillis(endDate)
                                val event = ContentValues()
                                event.put(CalendarContract.Events.TITLE, title)
                                event.put(CalendarContract.Events.DESCRIPTION, notes)
                                event.put(CalendarContract.Events.CALENDAR_ID, calId)
                                //这个是开始时间，必须有，精确到毫秒
                                event.put(CalendarContract.Events.DTSTART, dTstart)
                                event.put(CalendarContract.Events.DURATION, duration)
                                // Only the flag is set here, and the reminder row is added after
                                // the event insert succeeds.
                                event.put(CalendarContract.Events.HAS_ALARM, 1)
                                //这个是时区，必须有，
                                event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone)
                                if (rRule != null) {
                                    event.put(CalendarContract.Events.RRULE, rRule)
                                }
                                // These two fields tie the event to this app's package and to the
                                // url argument.
                                event.put(
                                        CalendarContract.Events.CUSTOM_APP_PACKAGE,
                                        outer.outer.requireContext().packageName
                                )
                                event.put(CalendarContract.Events.CUSTOM_APP_URI, noteUrl)
                                val newEvent = outer.outer.requireContext().contentResolver.insert(
                                        CalendarContract.Events.CONTENT_URI,
                                        event
                                )
                                if (newEvent != null) {
                                    // parseId reads the numeric id at the end of the returned URI,
                                    // and that id keys the reminder and the success reply.
                                    val eventId = ContentUris.parseId(newEvent)
                                    val values = ContentValues().apply {
                                        put(CalendarContract.Reminders.EVENT_ID, eventId)
                                        // Adds a single alert 15 minutes before the start.
                                        put(CalendarContract.Reminders.MINUTES, 15)
                                        put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                                    }
                                    val uri = outer.outer.requireContext().contentResolver.insert(
                                            CalendarContract.Reminders.CONTENT_URI,
                                            values
                                    )
                                    // The event inserted above is not removed here, so this error
                                    // still leaves it in the calendar.
                                    if (uri == null) {
                                        outer.pluginCallback.error("Create remind event failed")
                                    } else {
                                        outer.pluginCallback.success(JSONObject().apply {
                                            put("result", true)
                                            put("eventId", eventId)
                                        })
                                    }
                                } else {
                                    outer.pluginCallback.error("Create calendar event failed")
                                }
                            }
                        }
                    }
                }
            } else {
                outer.pluginCallback.error("Host context is not available")
            }
        } else {
            // A denied permission reports an error without touching the provider.
            outer.pluginCallback.error("permission denied")
        }
    }
}
