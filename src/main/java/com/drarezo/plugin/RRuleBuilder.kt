/*
 * Builds an iCalendar recurrence rule string such as FREQ=WEEKLY;WKST=SU;BYDAY=MO,WE from a repeat
 * type and optional day, month, end and count settings. All inputs are fixed at construction
 * except weekStartDay, and build reads them in one pass. It writes the FREQ part, always adds
 * WKST, then the BY parts the frequency needs, using values from startDate when the arrays are
 * empty. UNTIL and COUNT come last. A no-repeat or unknown frequency yields null instead of a
 * string.
 */
package com.drarezo.plugin

import java.util.Calendar

/**
FREQ
（必需）接受每日、每周、每月等每个简单性（或等价地，次要性）周期的语义。

INTERVAL
（可选）表示时间单位重复的间隔设置，例如："每一天"（2,"每两天的选项"）。默认情况下，间隔为 1。

UNTIL
（可选）表示整体重复持续时间（如果有）。此选项设置的结果是，规则与事件在此日期和时间发生最后一次实例相同或显示的发生最后实例IS。

SU(星期日), MO, TU, WE, TH, FR, SA - 一周中某天的缩写名称;
-1SU - 一年中的最后一个星期日;
+1MO - 一年的第一个星期一;
Last -1SU - 本月的最后一个星期日;

COUNT
（可选）定义为创建的次数。

WKST
（可选，默认为 MO）指定日历周的一周中的哪一天被认为是一周的开始(以mo开始).
 */
class RRuleBuilder @JvmOverloads constructor(
        private val startDate: Calendar,
        private val freqType: Int,
        private val weekDays: IntArray,
        private val monthDays: IntArray,
        private val months: IntArray,
        var weekStartDay: Int = Calendar.SUNDAY,
        private val until: String? = null,
        private val count: Int? = null,
        private val dailyNum: String? = null,
        private val weekNum: String? = null) {

    companion object {
        /**
         * FREQ_NO_REPEAT and any value outside 1..4 make build return null.
         */
        const val FREQ_NO_REPEAT = 0
        const val FREQ_DAILY = 1
        const val FREQ_WEEKLY = 2
        const val FREQ_MONTHLY = 3
        const val FREQ_YEARLY = 4

        // ====================
        // RECUR VALUES
        private const val WK_MO = "MO"
        private const val WK_TU = "TU"
        private const val WK_WE = "WE"
        private const val WK_TH = "TH"
        private const val WK_SU = "SU"
        private const val WK_SA = "SA"
        private const val WK_FR = "FR"
        /**
         * Ordered Sunday first so that a Calendar day constant minus one indexes it:
         * Calendar.SUNDAY is 1 and maps to SU, and Calendar.SATURDAY is 7 and maps to SA.
         */
        private val weekDayArray = arrayOf(WK_SU, WK_MO, WK_TU, WK_WE, WK_TH, WK_FR, WK_SA)
        // ====================

        // ======================
        // RECUR NAMES
        private const val DAILY = "DAILY"
        private const val WEEKLY = "WEEKLY"
        private const val MONTHLY = "MONTHLY"
        private const val YEARLY = "YEARLY"
        private const val FREQ = "FREQ" // required
        private const val COUNT = "COUNT" // optional
        private const val INTERVAL = "INTERVAL" //optional
        private const val BYSECOND = "BYSECOND" // optional
        private const val BYMINUTE = "BYMINUTE" // optional
        private const val BYHOUR = "BYHOUR" // optional
        private const val BYDAY = "BYDAY" // optional
        private const val BYMONTHDAY = "BYMONTHDAY" // optional
        private const val BYYEARDAY = "BYYEARDAY" // optional
        private const val BYWEEKNO = "BYWEEKNO" // optional
        private const val BYMONTH = "BYMONTH" // optional
        private const val BYSETPOS = "BYSETPOS" // optional
        private const val WKST = "WKST" // optional
        private const val UNTIL = "UNTIL" // optional
        // ======================
    }
    fun build(): String? {
        val rruleBuilder = StringBuilder()
        when (freqType) {
            FREQ_DAILY -> {
                rruleBuilder.append(FREQ)
                rruleBuilder.append('=')
                rruleBuilder.append(DAILY)

                // dailyNum is written as given as INTERVAL, so dailyNum "2" gives
                // FREQ=DAILY;INTERVAL=2. Without it the rule relies on the default interval of 1.
                if (dailyNum != null) {
                    rruleBuilder.append(';')
                    rruleBuilder.append(INTERVAL)
                    rruleBuilder.append('=')
                    rruleBuilder.append(dailyNum)
                }
            }
            FREQ_WEEKLY -> {
                rruleBuilder.append(FREQ)
                rruleBuilder.append('=')
                rruleBuilder.append(WEEKLY)

            }
            FREQ_MONTHLY -> {
                rruleBuilder.append(FREQ)
                rruleBuilder.append('=')
                rruleBuilder.append(MONTHLY)
            }
            FREQ_YEARLY -> {
                rruleBuilder.append(FREQ)
                rruleBuilder.append('=')
                rruleBuilder.append(YEARLY)
            }
            else -> { // Invalid String means no repeat
                return null
            }
        }

        rruleBuilder.append(';')
        rruleBuilder.append(WKST)
        rruleBuilder.append('=')
        // weekStartDay is expected to be a Calendar day constant in 1..7; the default,
        // Calendar.SUNDAY, writes WKST=SU.
        rruleBuilder.append(weekDayArray[weekStartDay - 1])

        if (freqType == FREQ_WEEKLY) {
            rruleBuilder.append(';')
            rruleBuilder.append(BYDAY)
            rruleBuilder.append('=')

            // With no explicit days the weekday of startDate is used: a Wednesday start has
            // DAY_OF_WEEK 4 and yields BYDAY=WE.
            if (weekDays.isEmpty()) {
                rruleBuilder.append(weekDayArray[startDate.get(Calendar.DAY_OF_WEEK) - 1])
            } else {
                // Unlike weekStartDay, entries of weekDays index weekDayArray directly from 0, so
                // [1, 3] yields MO,WE. Indexes outside 0..6 are skipped.
                for (i in weekDays.indices) {
                    val day = weekDayArray.getOrNull(weekDays[i]) ?: continue
                    rruleBuilder.append(day)
                    if (i < weekDays.size - 1) {
                        rruleBuilder.append(',')
                    }
                }
            }
        } else if (freqType == FREQ_MONTHLY) {
            // weekNum is a ready-made BYDAY value copied as given, and it takes precedence over
            // monthDays. When it is set, no BYMONTHDAY part is written.
            if (weekNum != null) {
                rruleBuilder.append(';')
                rruleBuilder.append(BYDAY)
                rruleBuilder.append('=')
                rruleBuilder.append(weekNum)
            }
            else {
                rruleBuilder.append(';')
                rruleBuilder.append(BYMONTHDAY)
                rruleBuilder.append('=')
                // Without explicit days the day of month of startDate is used, so a start on the
                // 15th gives BYMONTHDAY=15. Otherwise the days are joined with commas, so [1, 15]
                // gives 1,15.
                if (monthDays.isEmpty()) {
                    rruleBuilder.append(startDate.get(Calendar.DAY_OF_MONTH))
                } else {
                    for (i in monthDays.indices) {
                        rruleBuilder.append(monthDays[i])
                        if (i < monthDays.size - 1) {
                            rruleBuilder.append(',')
                        }
                    }
                }
            }
        } else if (freqType == FREQ_YEARLY) {
            // Yearly rules always carry both BYMONTHDAY and BYMONTH. A start on 10 March with
            // empty arrays gives FREQ=YEARLY;WKST=SU;BYMONTHDAY=10;BYMONTH=3.
            rruleBuilder.append(';')
            rruleBuilder.append(BYMONTHDAY)
            rruleBuilder.append('=')
            if (monthDays.isEmpty()) {
                rruleBuilder.append(startDate.get(Calendar.DAY_OF_MONTH))
            } else {
                for (i in monthDays.indices) {
                    rruleBuilder.append(monthDays[i])
                    if (i < monthDays.size - 1) {
                        rruleBuilder.append(',')
                    }
                }
            }

            rruleBuilder.append(';')
            rruleBuilder.append(BYMONTH)
            rruleBuilder.append('=')
            if (months.isEmpty()) {
                // Calendar.MONTH is zero-based, BYMONTH expects 1..12
                rruleBuilder.append(startDate.get(Calendar.MONTH) + 1)
            } else {
                // Month values are written as given, so callers must pass 1..12 rather than raw
                // Calendar.MONTH values.
                for (i in months.indices) {
                    rruleBuilder.append(months[i])
                    if (i < months.size - 1) {
                        rruleBuilder.append(',')
                    }
                }
            }
        }

        // UNTIL is appended as given when non-empty, so it must already be in the rule's date
        // format. COUNT is appended separately whenever it is not null.
        if (!until.isNullOrEmpty()) {
            rruleBuilder.append(';')
            rruleBuilder.append(UNTIL)
            rruleBuilder.append('=')
            rruleBuilder.append(until)
        }
        if (count != null) {
            rruleBuilder.append(';')
            rruleBuilder.append(COUNT)
            rruleBuilder.append('=')
            rruleBuilder.append(count)
        }
        return rruleBuilder.toString()
    }
}
