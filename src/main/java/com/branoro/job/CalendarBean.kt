package com.branoro.job

/**
 * One calendar entry from the MIP calendar service. operateType: CALENDAR_CREATE / _MODIFY /
 * _DELETE; isAllDayEvent "Y" or "N"; start and end as date(-time) text.
 */
class CalendarBean {
    var eventId: String? = null
    var operateType: String? = null
    var subject: String? = null
    var body: String? = null
    var location: String? = null
    var start: String? = null
    var end: String? = null
    var isAllDayEvent: String? = null
    var hbmStartTimeZone: String? = null
    /** Recurrence rule. */
    var url: String? = null
    var reminder: Reminder? = null
    /** Changed or deleted occurrences of a recurring entry. */
    var exceptions: List<Exception>? = null

    class Reminder {
        /** Minutes before the start. */
        var beforeStart: Int? = null
    }

    class Exception {
        var exceptionCalendarId: Long? = null
        var exceptionStart: String? = null
        var exceptionDeleted: String? = null
        var subject: String? = null
        var body: String? = null
        var location: String? = null
        var start: String? = null
        var end: String? = null
        var isAllDayEvent: String? = null
        var hbmStartTimeZone: String? = null
        var reminder: Reminder? = null
    }
}
