package com.calvofen.support.widget;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;

/**
 * Chinese lunar calendar arithmetic for ColorLunarDatePicker, worked out with the platform's
 * ChineseCalendar. A lunar year is named by the solar year it starts in; months run from 1 to 12,
 * and a year has at most one leap month, which follows the ordinary month of the same number.
 * All conversions go through UTC so that a date never slips by a day.
 */
class LunarUtil {
    /** ChineseCalendar counts years from 2637 BC. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;
    private static final java.util.TimeZone UTC = java.util.TimeZone.getTimeZone("UTC");

    private static ChineseCalendar newLunar() {
        ChineseCalendar lunar = new ChineseCalendar(TimeZone.getTimeZone("UTC"));
        lunar.clear();
        return lunar;
    }

    /** The lunar year of the date the calendar holds, from its 60-year cycle and year in it. */
    private static int lunarYear(ChineseCalendar lunar) {
        int extendedYear = (lunar.get(ChineseCalendar.ERA) - 1) * 60 + lunar.get(ChineseCalendar.YEAR);
        return extendedYear - EXTENDED_YEAR_OFFSET;
    }

    private static ChineseCalendar lunarDate(int year, int month, int day, boolean leap) {
        ChineseCalendar lunar = newLunar();
        int extendedYear = year + EXTENDED_YEAR_OFFSET;
        lunar.set(ChineseCalendar.ERA, (extendedYear - 1) / 60 + 1);
        lunar.set(ChineseCalendar.YEAR, (extendedYear - 1) % 60 + 1);
        lunar.set(ChineseCalendar.MONTH, month - 1);
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, day);
        lunar.getTimeInMillis();
        return lunar;
    }

    /** The lunar date of a solar one (month 1-12) as {year, month, day, 1 if in a leap month}. */
    static int[] solarToLunar(int year, int month, int day) {
        Calendar solar = Calendar.getInstance(UTC);
        solar.clear();
        solar.set(year, month - 1, day);
        ChineseCalendar lunar = newLunar();
        lunar.setTimeInMillis(solar.getTimeInMillis());
        return new int[] {lunarYear(lunar),
                lunar.get(ChineseCalendar.MONTH) + 1, lunar.get(ChineseCalendar.DAY_OF_MONTH),
                lunar.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    /** The number of the month that is doubled in the lunar year, or 0 without a leap month. */
    static int leapMonth(int year) {
        ChineseCalendar lunar = lunarDate(year, 1, 1, false);
        while (lunarYear(lunar) == year) {
            if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                return lunar.get(ChineseCalendar.MONTH) + 1;
            }
            lunar.add(ChineseCalendar.MONTH, 1);
        }
        return 0;
    }

    /** The length (29 or 30) of the leap month of the year, or 0 without a leap month. */
    static int leapMonthDays(int year) {
        int leapMonth = leapMonth(year);
        if (leapMonth == 0) {
            return 0;
        }
        return lunarDate(year, leapMonth, 1, true).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    /** The length (29 or 30) of the ordinary month (1-12) of the year. */
    static int monthDays(int year, int month) {
        return lunarDate(year, month, 1, false).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    /** The number of days of the lunar year, leap month included. */
    static int yearDays(int year) {
        long start = lunarDate(year, 1, 1, false).getTimeInMillis();
        long end = lunarDate(year + 1, 1, 1, false).getTimeInMillis();
        return (int) ((end - start) / (24L * 60 * 60 * 1000));
    }

    /**
     * The solar date of the same lunar month and day in newYear. A leap month the new year lacks
     * becomes the ordinary month, and a day past the end of the month its last day. The time of
     * day of solar is kept.
     */
    static Calendar changeLunarYear(Calendar solar, int month, int day, int leap, int oldYear, int newYear) {
        boolean isLeap = leap == 1 && leapMonth(newYear) == month;
        int maxDay = isLeap ? leapMonthDays(newYear) : monthDays(newYear, month);
        ChineseCalendar lunar = lunarDate(newYear, month, Math.min(day, maxDay), isLeap);
        Calendar target = Calendar.getInstance(UTC);
        target.setTimeInMillis(lunar.getTimeInMillis());
        Calendar result = (Calendar) solar.clone();
        result.set(target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH));
        return result;
    }
}
