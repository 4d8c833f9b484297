/*
 * Runs as a periodic background job that fetches the signed-in user's calendar changes from the
 * server and mirrors them into the device calendar provider. doWork checks login and both calendar
 * permissions, finds or creates a local calendar, requests the change list, parses each JSON
 * string into a CalendarBean and hands the list to sync. For each record, sync builds event
 * ContentValues keyed by a CUSTOM_APP_URI string made from the server event id, then creates,
 * deletes or updates rows; addLocalData and updateLocalData write the event row and its reminder
 * row. The exceptionsId field carries exception start stamps across addLocalData calls so they can
 * be stored as EXDATE, and the two shared companion formatters get their GMT zone from sync before
 * any parsing.
 */
package com.branoro.job

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.provider.CalendarContract
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarezo.biz.mip.MipClient
import com.drarezo.log.MLog
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.rx.Retry
import com.drarezo.plugin.CalendarPluginImpl
import com.drarezo.sdk.MxApplication
import com.drarezo.util.AppUtils
import com.drarezo.util.LocaleHelper
import com.branoro.serviceno.util.TimeUtil
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.HashMap
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * WorkManager creates a fresh instance for each run, so exceptionsId never outlives one run;
 * doWork runs off the main thread, which is what lets the provider calls below be blocking.
 */
class SyncCalendarToPhone(context: Context, workParams: WorkerParameters) :
    Worker(context, workParams) {

    /**
     * Comma-terminated list of exception start stamps in yyyyMMdd'T'HHmmss'Z' form; two exceptions
     * give two stamps each followed by a comma, and the reader cuts the final comma before storing
     * it as EXDATE.
     */
    private var exceptionsId = ""

    /**
     * The result depends on isSuccess, which only the subscription's success callback sets;
     * logout, a missing permission or no usable calendar id leaves it false, and retry makes
     * WorkManager run the job again later.
     */
    override fun doWork(): Result {
        var isSuccess = false
        MLog.e("SyncCalendarToPhone doWork")
        // Both READ_CALENDAR and WRITE_CALENDAR are required, because checkCalendarAccount queries
        // and sync inserts, updates and deletes in the provider.
        if (MucSdk.canLogin() && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            val appContext = applicationContext
            // _ID of a calendar row, or -1 when none could be found or created; a negative id
            // skips the server request entirely.
            val calId = checkAndAddCalendarAccount(appContext)
            if (calId >= 0) {
                // Request parameters: last user id, current locale string and the current time
                // formatted by TimeUtil.
                val map = HashMap<String, String>()
                map["loginName"] = MxApplication.getInstance().lastUid
                map["fdLangType"] = LocaleHelper.getLocale(MxApplication.getInstance()).toString()
                map["nowDate"] = TimeUtil.formatDateToYMDHMS(System.currentTimeMillis())
                val latch = CountDownLatch(1)
                MipClient.McMipClient.client.getUserSync(map)
                    .subscribeOn(Schedulers.io())
                    .compose(Retry())
                    .doOnError(MLog::e)
                    .map {
                        // Every element of syncCalendar is a separate JSON string decoded on its
                        // own; a null syncCalendar throws at the !! and the error goes to the
                        // logging path and the subscriber's error consumer.
                        val list = ArrayList<CalendarBean>()
                        for (jsonStr in it.data.syncCalendar!!) {
                            val calendarBean = Gson().fromJson<CalendarBean>(jsonStr, object : TypeToken<CalendarBean>() {}.type)
                            list.add(calendarBean)
                        }
                        list
                    }
                    .doFinally { latch.countDown() }
                    .subscribe({ result ->
                        isSuccess = true
                        // An empty list still counts as success but writes nothing.
                        if (result.size > 0) {
                            MLog.e("SyncCalendar Data Size：" +result.size)
                            sync(appContext, calId, result)
                        }
                    }, { error -> MLog.e(error) })
                latch.await()
            }
        } else {
            // Also reached when MucSdk.canLogin() is false, not only when a permission is missing.
            MLog.e("App未开启日历权限")
        }
        return if(isSuccess){
            Result.success()
        }else{
            Result.retry()
        }
    }

    /**
     * 检测无相关账户 则添加账号
     */
    private fun checkAndAddCalendarAccount(context: Context): Long {
        // An existing calendar is reused, so repeated runs do not create more than one calendar
        // while a lookup succeeds.
        val oldId = checkCalendarAccount(context)
        return if (oldId >= 0) {
            oldId
        } else {
            val addResult = addCalendarAccount(context)
            if (addResult >= 0) {
                // After a successful insert the id is read again through checkCalendarAccount
                // instead of using addResult, so the returned id is the first calendar row the
                // provider lists.
                checkCalendarAccount(context)
            } else {
                -1
            }
        }
    }

    /**
     * 添加指定名称的日历
     *
     * @param context
     * @return 日历创建结果(-1:创建失败 正数:在DB中的index)
     */
    private fun addCalendarAccount(context: Context): Long {
        // The app name fills the name, account name, display name and owner columns alike.
        val appName: String = AppUtils.getAppName(context)
        val values = ContentValues()
        values.put(CalendarContract.Calendars.NAME, appName)
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, appName)
        // The package name as account type, paired with the sync-adapter URI below, makes this a
        // local account belonging to the app.
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, context.packageName)
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, appName)
        values.put(CalendarContract.Calendars.VISIBLE, 1)
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, -0xffff01)
        // Owner access level is what allows events to be written into this calendar.
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        val timeZone = TimeZone.getDefault()
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, appName)
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        var calendarUri = CalendarContract.Calendars.CONTENT_URI
        // Inserting into Calendars needs CALLER_IS_SYNCADAPTER plus ACCOUNT_NAME and ACCOUNT_TYPE
        // query parameters that match the values; without them the provider refuses the insert.
        calendarUri =
            calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_NAME,
                appName
            ).appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, context.packageName).build()
        val result = context.contentResolver.insert(calendarUri, values)
        // parseId reads the numeric last path segment of the new row URI; a null result means the
        // insert failed.
        return if (result == null) -1 else ContentUris.parseId(result)
    }

    /**
     * 检测日历账号是否存在
     *
     * @param context
     * @return 已经存在则返回index(-1:异常)
     */
    private fun checkCalendarAccount(context: Context): Long {
        // 获取所有日历列表信息
        return runCatching {
            // No projection; the selection keeps only calendars whose account type is this app's
            // package; a null cursor returns -1 straight out of the function.
            val cur = context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, null, "${CalendarContract.Calendars.ACCOUNT_TYPE} = ?", arrayOf(context.packageName), null) ?: return -1
            cur.use { cursor ->
                //如果没有日历账户,查询返回值为0,说明一个日历账户都没有
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    // If the _ID column were absent, getColumnIndex gives -1 and getLong throws;
                    // runCatching logs that and getOrDefault turns it into -1.
                    cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID))
                } else {
                    -1
                }
            }
        }.onFailure { MLog.e("CheckCalendarAccount error:" + it.message) }.getOrDefault(-1)
    }

    /**
     * 同步Calendar到指定账户的日程中
     *
     * @param context
     * @param calendarId 指定的Calendar账户
     * @param calendarList Calendar同步数据
     */
    @Synchronized
    fun sync(context: Context, calendarId: Long, calendarList: List<CalendarBean>) {
        // The formatters quote 'Z' as literal text, so no offset is read from the string; setting
        // GMT makes the parsed digits count as UTC. @Synchronized serialises calls on this
        // instance because the formatters are shared and SimpleDateFormat keeps mutable state.
        val zone = TimeZone.getTimeZone("GMT")
        dateFormat.timeZone = zone
        dateFormatSpecial.timeZone = zone
        for (calendarData in calendarList) {
            // Each record is wrapped separately, so a failing record is logged and the remaining
            // records are still processed.
            runCatching {
                MLog.e("SyncCalendar calendarData Title："+calendarData.subject+"")
                val data = ContentValues()
                val title = calendarData.subject
                val description = calendarData.body
                // Full timestamp first, then the date-only pattern; a null start throws in both
                // branches, and the record is skipped by runCatching.
                val startTime = try {
                    dateFormat.parse(calendarData.start!!)?.time
                } catch (e: Throwable) {
                    dateFormatSpecial.parse(calendarData.start!!)?.time
                }
                val endTime = try {
                    dateFormat.parse(calendarData.end!!)?.time
                } catch (e: Throwable) {
                    dateFormatSpecial.parse(calendarData.end!!)?.time
                }
                // This string is the lookup key stored in CUSTOM_APP_URI; checkHasLocalData,
                // updateLocalData and the delete query all match rows by it.
                val eventId = "url_scheme://schedule/eventid={" + calendarData.eventId
                // The bean's url field is written as the recurrence rule, only when it is
                // non-null.
                val rrule = calendarData.url
                //基 本要素
                //标题
                data.put(CalendarContract.Events.TITLE, title)
                //描述
                data.put(CalendarContract.Events.DESCRIPTION, description)
                //待插入的Calendar的ID,必要项
                data.put(CalendarContract.Events.CALENDAR_ID, calendarId)
                //地点
                data.put(CalendarContract.Events.EVENT_LOCATION, calendarData.location)
                // Any value other than "N", null included, is treated as all-day.
                if (calendarData.isAllDayEvent == "N") {
                    //非全天日程
                    data.put(CalendarContract.Events.ALL_DAY, 0)
                    //开始和结束时间,必要项
                    data.put(CalendarContract.Events.DTSTART, startTime)
                    data.put(CalendarContract.Events.DTEND, endTime)
                } else {
                    //全天日程
                    data.put(CalendarContract.Events.DTSTART, startTime)
                    data.put(CalendarContract.Events.DTEND, endTime)
                    data.put(CalendarContract.Events.ALL_DAY, 1)
                }
                //有提醒日程(0:无提醒 1:有提醒)
                data.put(CalendarContract.Events.HAS_ALARM, 1)
                //日程所在时区,必要项
                data.put(CalendarContract.Events.EVENT_TIMEZONE, calendarData.hbmStartTimeZone)
                if (rrule != null) {
                    //日程重复规则等信息
                    data.put(CalendarContract.Events.RRULE, rrule)
                }
                // Storing the package and key on the event ties each row to this app, and the key
                // is how later runs find the row again.
                data.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.packageName)
                data.put(CalendarContract.Events.CUSTOM_APP_URI, eventId)
                // A create is skipped when a row with the same key already exists, so a change
                // delivered twice is not inserted twice.
                if (calendarData.operateType == "CALENDAR_CREATE") { //新建日程
                    if (!checkHasLocalData(context, eventId)) {
                        addLocalData(context, calendarId, data, calendarData.reminder?.beforeStart, null)
                    } else {
                        MLog.e("calendar eventId $eventId is exist")
                    }
                } else if (calendarData.operateType == "CALENDAR_DELETE") { //删除日程
                    // Builds "( CUSTOM_APP_URI IN ( ?, ?, ?) )" with one placeholder per exception
                    // plus one for the event key; two exceptions give three placeholders and three
                    // arguments, always in the same order.
                    val stringBuilder = StringBuilder()
                    val selectionArgs = ArrayList<String>()
                    stringBuilder.append("( ${CalendarContract.Events.CUSTOM_APP_URI} IN ( ")
                    val exceptions = calendarData.exceptions
                    if (exceptions != null && exceptions.isNotEmpty()) {
                        for (exception in exceptions) {
                            stringBuilder.append("?, ")
                            selectionArgs.add("url_scheme://schedule/eventid={" + exception.exceptionCalendarId)
                        }
                    }
                    stringBuilder.append("?) )")
                    selectionArgs.add(eventId)
                    //CALENDAR_URI  ，CUSTOM_APP_URI 自定义字段
                    if (context.contentResolver.delete(CalendarContract.Events.CONTENT_URI, stringBuilder.toString(), selectionArgs.toTypedArray()) == -1) {
                        MLog.e("Delete calendar event failed")
                    }
                } else if (calendarData.operateType == "CALENDAR_MODIFY") { //修改日程
                    // A modify for an event with no local row is handled like a create, but with
                    // the exceptions passed along so addLocalData also writes them and the EXDATE
                    // list.
                    if (!checkHasLocalData(context, eventId)) {
                        exceptionsId = ""
                        addLocalData(context, calendarId, data, calendarData.reminder?.beforeStart, calendarData.exceptions)
                    } else {
                        // Cleared before collecting, so stamps gathered for an earlier record do
                        // not end up in this record's EXDATE.
                        exceptionsId = ""
                        val exceptions = calendarData.exceptions
                        if (exceptions != null) {
                            if (exceptions.size > 0) {
                                // With null values and reminder, addLocalData only writes the
                                // non-deleted exception rows and appends to exceptionsId; it skips
                                // its own master-event write, which is done here instead.
                                addLocalData(context, calendarId, null, null, calendarData.exceptions)
                            }
                        }
                        if (!TextUtils.isEmpty(exceptionsId)) {
                            // 去掉末尾的逗号
                            val exdates = exceptionsId.substring(0, exceptionsId.length - 1)
                            // EXDATE holds the comma-separated stamps, hiding those occurrences of
                            // the recurring master event.
                            data.put(CalendarContract.Events.EXDATE, exdates)
                        }
                        val remindMinute = calendarData.reminder?.beforeStart
                        // Rewrites the reminder first, then the event row, both found through the
                        // event key.
                        updateLocalData(context, eventId, data, remindMinute)
                    }
                }
            }.onFailure(MLog::e)
        }
    }

    /**
     * Finds the local event _ID by its CUSTOM_APP_URI key, then updates the reminder rows of that
     * event and the event row itself with the same selection.
     */
    private fun updateLocalData(context: Context, eventId: String, contentValues: ContentValues?, remindMinute: Int?) {
        val remindSelection = "( ${CalendarContract.Events.CUSTOM_APP_URI} = ? )"
        val remindSelectionArgs = arrayOf(eventId)
        val eventCursor: Cursor? = context.contentResolver.query(CalendarContract.Events.CONTENT_URI, CalendarPluginImpl.EVENT_PROJECTION, remindSelection, remindSelectionArgs, null)
        var calendarItemId: String? = null
        if (eventCursor != null) {
            if (eventCursor.moveToFirst()) {
                do {
                    // When several rows share the key, the loop leaves the id of the last one.
                    calendarItemId = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events._ID))
                } while (eventCursor.moveToNext())
            }
            eventCursor.close()
        }

        val updateRemindSelection = "( ${CalendarContract.Reminders.EVENT_ID} = ? )"
        val values = ContentValues()
        //开关设置为传入的reminder
        values.put(CalendarContract.Reminders.EVENT_ID, calendarItemId)
        // MINUTES is written as null when no reminder minute was supplied.
        values.put(CalendarContract.Reminders.MINUTES, remindMinute)
        // Method 1 is Reminders.METHOD_ALERT.
        values.put(CalendarContract.Reminders.METHOD, 1)
        // update returns the count of changed rows, so a reminder that matches no row changes
        // nothing.
        if (context.contentResolver.update(CalendarContract.Reminders.CONTENT_URI, values, updateRemindSelection, arrayOf(calendarItemId.toString())) == -1) {
            MLog.e("Update calendar event failed")
        }
        // The event row is updated with the same key selection the query used, so every row with
        // that key receives the new values.
        if (context.contentResolver.update(CalendarContract.Events.CONTENT_URI, contentValues, remindSelection, remindSelectionArgs) == -1) {
            MLog.e("Update calendar event failed")
        }
    }

    /**
     * True when at least one event row carries the given key; a null cursor counts as no row.
     */
    private fun checkHasLocalData(context: Context, eventId: String): Boolean {
        val remindSelection = "( ${CalendarContract.Events.CUSTOM_APP_URI} = ? )"
        val eventCursor: Cursor? = context.contentResolver.query(CalendarContract.Events.CONTENT_URI, CalendarPluginImpl.EVENT_PROJECTION, remindSelection, arrayOf(eventId), null)
        return if (eventCursor != null) {
            eventCursor.use { it.count > 0 }
        } else {
            false
        }
    }

    /**
     * Works in two modes: with a non-empty exceptionsList it handles the exceptions and then the
     * master event; otherwise it inserts contentValues as a new event with one reminder. Recursive
     * calls always pass a null list, so they end in the insert mode.
     */
    @Throws(ParseException::class)
    private fun addLocalData(context: Context, calendarId: Long, contentValues: ContentValues?, reminderTime: Int?, exceptionsList: List<CalendarBean.Exception>?) {
        if (exceptionsList != null && exceptionsList.isNotEmpty()) {
            // Both formatters use the default zone, so parsing and formatting cancel out and the
            // stamp keeps the same digits with the separators removed.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            val exceptionsSdf = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'")

            for (exception in exceptionsList) {

                val exceptionStart = sdf.parse(exception.exceptionStart)
                // Every exception is added to EXDATE, deleted or not, so the master recurrence
                // hides all these occurrences.
                exceptionsId = exceptionsId + exceptionsSdf.format(exceptionStart) + ","
                // Only exceptions not marked deleted ("N") get their own event row; deleted ones
                // only add to EXDATE.
                if (exception.exceptionDeleted == "N") {
                    // The exception's own key uses the same prefix as master events, built from
                    // exceptionCalendarId.
                    val eventId = "url_scheme://schedule/eventid={" + exception.exceptionCalendarId
                    val startTime = try {
                        dateFormat.parse(exception.start!!)?.time
                    } catch (e: Throwable) {
                        dateFormatSpecial.parse(exception.start!!)?.time
                    }
                    val endTime = try {
                        dateFormat.parse(exception.end!!)?.time
                    } catch (e: Throwable) {
                        dateFormatSpecial.parse(exception.end!!)?.time
                    }
                    val data = ContentValues()
                    //基 本要素
                    //标题
                    data.put(CalendarContract.Events.TITLE, exception.subject)
                    //描述
                    data.put(CalendarContract.Events.DESCRIPTION, exception.body)
                    //待插入的Calendar的ID,必要项
                    data.put(CalendarContract.Events.CALENDAR_ID, calendarId)
                    //地点
                    data.put(CalendarContract.Events.EVENT_LOCATION, exception.location)
                    if (exception.isAllDayEvent == "N") {
                        //非全天日程
                        data.put(CalendarContract.Events.ALL_DAY, 0)
                        //开始和结束时间,必要项
                        data.put(CalendarContract.Events.DTSTART, startTime)
                        data.put(CalendarContract.Events.DTEND, endTime)
                    } else {
                        //全天日程
                        data.put(CalendarContract.Events.DTSTART, startTime)
                        data.put(CalendarContract.Events.DTEND, endTime)
                        data.put(CalendarContract.Events.ALL_DAY, 1)
                    }
                    //有提醒日程(0:无提醒 1:有提醒)
                    data.put(CalendarContract.Events.HAS_ALARM, 1)
                    //日程所在时区,必要项
                    data.put(CalendarContract.Events.EVENT_TIMEZONE, exception.hbmStartTimeZone)
                    data.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.packageName)
                    data.put(CalendarContract.Events.CUSTOM_APP_URI, eventId)
                    // Insert the exception row when its key is new, otherwise update it in place.
                    if (!checkHasLocalData(context, eventId)) {
                        addLocalData(context, calendarId, data, exception.reminder?.beforeStart, null)
                    } else {
                        updateLocalData(context, eventId, data, exception.reminder?.beforeStart)
                    }
                }
            }
            // The master event is written only when values are given; sync
            // passes nulls when it writes the master itself.
            if (contentValues != null) {
                // 去掉末尾的逗号
                val exdates = exceptionsId.substring(0, exceptionsId.length - 1)
                contentValues.put(CalendarContract.Events.EXDATE, exdates)
                // If a row already carries the master's key it is updated; otherwise the call
                // recurses with no list, which inserts it.
                if (!TextUtils.isEmpty(contentValues[CalendarContract.Events.CUSTOM_APP_URI].toString()) &&
                    checkHasLocalData(context, contentValues[CalendarContract.Events.CUSTOM_APP_URI].toString())) {
                    updateLocalData(context, contentValues[CalendarContract.Events.CUSTOM_APP_URI].toString(), contentValues, reminderTime)
                } else {
                    addLocalData(context, calendarId, contentValues, reminderTime, null)
                }
            }
        } else {
            // Insert mode: the event row goes in first, because the reminder needs the new event's
            // id.
            val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues)
            if (uri == null) {
                MLog.e("Create calendar event failed")
                return
            }
            // get the event ID that is the last element in the Uri
            val eventId = ContentUris.parseId(uri)
            //事件提醒的设定
            val values = ContentValues()
            // The reminder is linked to the new row through the id parsed from the returned URI.
            values.put(CalendarContract.Reminders.EVENT_ID, eventId)
            values.put(CalendarContract.Reminders.MINUTES, reminderTime)
            values.put(CalendarContract.Reminders.METHOD, 1)
            val url = context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values)
            if (url == null) {
                // The event row stays in place even when the reminder insert fails.
                MLog.e("Create remind event failed")
            }
        }
    }

    companion object {
        /**
         * Used as both the unique work name and the tag.
         */
        const val TAG = "SyncCalendarToPhone"

        /**
         * Enqueues one hourly job that needs a network connection; KEEP leaves an already-enqueued
         * job with this name untouched, in which case the new request and the returned id are not
         * the ones that run.
         */
        @JvmStatic
        @SuppressLint("NewApi")
        fun scheduleJob(context: Context): UUID {
            // The Duration overload exists only from API 26, so older devices use the TimeUnit
            // overload with the same 60-minute period.
            val work = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 60 * 60 * 1000 = 3,600,000 ms, one hour.
                PeriodicWorkRequest.Builder(SyncCalendarToPhone::class.java, Duration.ofMillis(60 * 60 * 1000L)).setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).addTag(TAG).build()
            } else {
                PeriodicWorkRequest.Builder(SyncCalendarToPhone::class.java, 60, TimeUnit.MINUTES).setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).addTag(TAG).build()
            }
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, work)
            return work.id
        }

        /**
         * Full timestamp pattern; 'T' and 'Z' are literal text, so the zone comes from sync, not
         * from the string.
         */
        @SuppressLint("SimpleDateFormat")
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

        /**
         * Date-only fallback for start and end values; it parses to midnight of that day in the
         * GMT zone that sync sets.
         */
        @SuppressLint("SimpleDateFormat")
        private val dateFormatSpecial = SimpleDateFormat("yyyy-MM-dd'Z'")
    }
}
