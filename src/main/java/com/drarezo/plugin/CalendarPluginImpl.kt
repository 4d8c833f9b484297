/*
 * Calendar actions of the web bridge: adds an event (with a 15-minute reminder and an optional
 * recurrence built by RRuleBuilder) to, or deletes one from, the phone's calendar, under a local
 * calendar account of this app. Both first ask for the calendar permissions; the work is done by
 * AddCalendarEventGrantConsumer / DeleteCalendarEventGrantConsumer.
 */
package com.drarezo.plugin

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import androidx.fragment.app.FragmentManager
import com.tbruyelle.rxpermissions2.RxPermissions
import org.json.JSONArray
import org.json.JSONObject
import java.util.TimeZone

class CalendarPluginImpl : PluginFragment() {

    /** args: title, notes, url, startDate, endDate (s or ms), freq {type, weekDays, monthDays, months}. */
    fun addCalendarEvent(args: JSONObject?, pluginCallback: PluginCallback) =
        AddCalendarEventTask(this, args, pluginCallback).invoke()

    /** args: eventId (as returned by addCalendarEvent). */
    fun deleteCalendarEvent(args: JSONObject?, pluginCallback: PluginCallback) =
        DeleteCalendarEventTask(this, args?.optLong("eventId") ?: -1L, pluginCallback).invoke()

    internal fun requestCalendarPermission() =
        RxPermissions(this).request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    internal fun toIntArray(array: JSONArray?): IntArray = IntArray(array?.length() ?: 0) { array!!.optInt(it) }

    /** The id of this app's local calendar account, created when missing; -1 when that fails. */
    internal fun checkAndAddCalendarAccount(context: Context): Long {
        findCalendarAccount(context).let { if (it >= 0) return it }
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, appName)
            put(CalendarContract.Calendars.ACCOUNT_NAME, appName)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, appName)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, appName)
        }
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, appName)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build()
        return runCatching { context.contentResolver.insert(uri, values) }.getOrNull()
            ?.let { findCalendarAccount(context) } ?: -1L
    }

    private fun findCalendarAccount(context: Context): Long {
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        return runCatching {
            context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
                "${CalendarContract.Calendars.ACCOUNT_NAME} = ?", arrayOf(appName), null)?.use {
                if (it.moveToFirst()) it.getLong(0) else -1L
            } ?: -1L
        }.getOrDefault(-1L)
    }

    companion object {
        /** The event columns read when looking events up by their CUSTOM_APP_URI. */
        @JvmField
        val EVENT_PROJECTION = arrayOf(
            CalendarContract.Events._ID,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DURATION,
            CalendarContract.Events.CUSTOM_APP_URI
        )

        @JvmStatic
        fun obtain(manager: FragmentManager): CalendarPluginImpl =
            PluginFragment.obtain(manager, CalendarPluginImpl::class.java)
    }
}

/** Adds one event once the calendar permissions are granted (see AddCalendarEventGrantConsumer). */
internal class AddCalendarEventTask(val outer: CalendarPluginImpl, val args: JSONObject?, val pluginCallback: PluginCallback) : () -> Unit {
    override fun invoke() {
        outer.requestCalendarPermission().subscribe(AddCalendarEventGrantConsumer<Any>(this)) { pluginCallback.error(it.message) }
    }
}

/** Deletes the event [eventId] once the calendar permissions are granted. */
internal class DeleteCalendarEventTask(val outer: CalendarPluginImpl, val eventId: Long, val pluginCallback: PluginCallback) : () -> Unit {
    override fun invoke() {
        outer.requestCalendarPermission().subscribe(DeleteCalendarEventGrantConsumer<Any>(this)) { pluginCallback.error(it.message) }
    }
}
