// Stand-in for com.haibin.calendarview.Calendar (CalendarView 3.x, JCenter only): one day cell; month is 1-based.
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable, Comparable<Calendar> {
    private int year, month, day;
    private boolean currentMonth, currentDay;

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public boolean isCurrentMonth() { return currentMonth; }

    public void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }

    public boolean isCurrentDay() { return currentDay; }

    public void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }

    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    @Override public int compareTo(Calendar o) { return Integer.compare(year * 10000 + month * 100 + day, o.year * 10000 + o.month * 100 + o.day); }

    @Override public boolean equals(Object o) { return o instanceof Calendar && compareTo((Calendar) o) == 0; }

    @Override public int hashCode() { return year * 10000 + month * 100 + day; }

    @Override public String toString() { return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day); }
}
