/*
 * Converts a Gregorian date to a Chinese lunar month and day by counting the days since 1900-01-31
 * and walking LUNAR_INFO one month at a time; toString then formats the result as Chinese text.
 * The constructor does all the work and keeps only the month, the day and the leap flag, leaving
 * month at 0 for dates before the table starts or after it ends. getWeekdayText is independent of
 * this and reads the device's current date.
 */
package com.obraren.sceneadsdk.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历日期 (1900–2100)
 */
public class LunarCalendar {

    /**
     * 每个农历年一项: bit 15..4 为 1..12 月是否大月 (30 天), bit 3..0 为闰月 (0 无), bit 16 为闰月是否大月
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0,
            0x09ad0, 0x055d2, 0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540,
            0x0d6a0, 0x18da3, 0x095b0, 0x14977, 0x04970, 0x0a4b0, 0x1b0b6, 0x06a50,
            0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, 0x06566, 0x0d4a0,
            0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2,
            0x0a950, 0x0b557, 0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573,
            0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, 0x0aea6, 0x0ab50, 0x04b60, 0x0aae4,
            0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, 0x096d0, 0x04dd5,
            0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47,
            0x0ab60, 0x09570, 0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58,
            0x05ac0, 0x0ab60, 0x096e5, 0x092e0, 0x0c960, 0x0d954, 0x0d4a0, 0x0da50,
            0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, 0x0a950, 0x0b4a0,
            0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260,
            0x0ea65, 0x0d520, 0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0,
            0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, 0x0b5a0, 0x056d0, 0x055b2, 0x049b0,
            0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, 0x14b63, 0x09370,
            0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0,
            0x0a6d0, 0x055d4, 0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50,
            0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, 0x0b273, 0x06930, 0x07337, 0x06aa0,
            0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, 0x0e968, 0x0d520,
            0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private int month;
    private int day;
    private boolean leap;

    public LunarCalendar(Calendar calendar) {
        // Only the year, month and day fields are used, rebuilt at midnight UTC, so the time of
        // day, the calendar's time zone and daylight-saving shifts cannot change the whole-day
        // division.
        long millis = utcMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // 1900-01-31 是农历 1900 年正月初一
        int offset = (int) Math.floorDiv(millis - utcMillis(1900, Calendar.JANUARY, 31), ONE_DAY);
        // Each outer pass is one lunar year; a negative offset, which only a date before the start
        // produces, skips the loop entirely.
        for (int year = 0; year < LUNAR_INFO.length && offset >= 0; year++) {
            int info = LUNAR_INFO[year];
            int leapMonth = info & 0xf;
            for (month = 1; month <= 12; month++) {
                // Bit (16 − month) marks a 30-day month: month 1 tests 0x8000 and month 12 tests
                // 0x10. For example, with a 30-day first month and no leap month after it, offset
                // 35 drops to 5, giving day 6 of month 2.
                int days = (info & (0x10000 >> month)) != 0 ? 30 : 29;
                if (offset < days) {
                    day = offset + 1;
                    return;
                }
                offset -= days;
                // The leap month is counted right after the regular month of the same number, with
                // its length taken from bit 16; a leap value of 0 never matches because month
                // starts at 1.
                if (month == leapMonth) {
                    days = (info & 0x10000) != 0 ? 30 : 29;
                    if (offset < days) {
                        leap = true;
                        day = offset + 1;
                        return;
                    }
                    offset -= days;
                }
            }
        }
        // 超出 1900–2100 时没有农历日期
        month = 0;
    }

    /**
     * 例如 "闰四月初五"; 超出范围时为空串
     */
    @Override
    public String toString() {
        if (month == 0) {
            return "";
        }
        String dayText;
        if (day == 10) {
            dayText = "初十";
        } else if (day == 20) {
            dayText = "二十";
        } else if (day == 30) {
            dayText = "三十";
        } else {
            // day / 10 picks 初, 十 or 廿 and day % 10 picks the digit: 5 gives 初五, 15 gives 十五, 23
            // gives 廿三. Multiples of ten are handled above because day % 10 − 1 would be −1.
            dayText = new String[]{"初", "十", "廿"}[day / 10] + DIGITS[day % 10 - 1];
        }
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月" + dayText;
    }

    /**
     * 今天是星期几, 例如 "星期一"
     */
    public static String getWeekdayText() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array.
        return WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static long utcMillis(int year, int month, int day) {
        // clear() zeroes the time fields, so the result is exactly midnight UTC on that date.
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month, day);
        return utc.getTimeInMillis();
    }
}
