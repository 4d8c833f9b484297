package com.branoro.job

/** Answer of the calendar sync service: each entry is one CalendarBean as JSON text. */
class SyncCalendarResult {
    var syncCalendar: List<String>? = null
}
