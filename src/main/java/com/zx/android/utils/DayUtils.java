/*
 * Calendar helpers that list the current Monday-to-Sunday week, map weekdays to short labels, and
 * count and format the seconds remaining until a given time. printWeekdays, setToFirstDay and
 * printDay share the static weekdays list. printWeekdays clears and refills that list, so every
 * call returns the same list object, and a caller keeping an earlier result sees it change.
 */
package com.zx.android.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayUtils {

    public static final int FIRST_DAY = Calendar.MONDAY;
    /**
     * printDay appends to this list, so calling printDay on its own adds to whatever entries are
     * already there.
     */
    private static List<String> weekdays = new ArrayList<>();

    /**
     * Fills the shared list with the seven days of the current week, Monday to Sunday, as
     * "yyyyMMdd EE" and returns that list.
     */
    public static List<String> printWeekdays() {
        weekdays.clear();
        Calendar calendar = Calendar.getInstance();
        setToFirstDay(calendar);

        for (int i = 0; i < 7; i++) {
            printDay(calendar);
            calendar.add(Calendar.DATE, 1);
        }
        return weekdays;
    }

    static public void setToFirstDay(Calendar calendar) {
        // Steps back one day at a time until Monday, keeping the time of day. A Wednesday moves
        // back two days, and a Monday stays as it is.
        while (calendar.get(Calendar.DAY_OF_WEEK) != FIRST_DAY)
            calendar.add(Calendar.DATE, -1);

    }

    static public void printDay(Calendar calendar) {

        // EE renders the weekday name in the default locale. getDate accepts both the Chinese
        // labels and English abbreviations such as Mon.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd EE");
        String s = sdf.format(calendar.getTime());
        weekdays.add(s);
    }

    public static String getWeek() {
        Calendar c = Calendar.getInstance();

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
            default:
                return "";
        }
    }

    public static String getDate(String week) {
        switch (week) {
            case "周日":
            case "Sun":
                return "日";
            case "周一":
            case "Mon":
                return "一";
            case "周二":
            case "Tue":
                return "二";
            case "周三":
            case "Wed":
                return "三";
            case "周四":
            case "Thu":
                return "四";
            case "周五":
            case "Fri":
                return "五";
            case "周六":
            case "Sat":
                return "六";
            default:
                return "";
        }
    }


    /**
     * Returns whole seconds from now until time, given as yyyy-MM-dd HH:mm:ss. The result is
     * negative for a past time and 0 when parsing fails, because diff keeps its initial value.
     */
    public static long getAllSeconds(String time) {
        Date now = new Date();
        SimpleDateFormat simp1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting now and parsing it back drops the milliseconds, so a time exactly one minute
        // ahead gives 60.
        String strNow = simp1.format(now);


        DateFormat frmt = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {
            Date d1 = frmt.parse(time);
            Date d2 = frmt.parse(strNow);
            diff = (d1.getTime() - d2.getTime());

        } catch (Exception e) {
        }
        return diff / 1000;
    }

    public static String getFormatedDay(long second) {
        // For 90061 seconds: 1 day, then 3661 leaves 1 hour, then 61 leaves 1 minute and 1 second,
        // printed without zero padding as 1天1：1：1.
        long day = second / (24 * 60 * 60);
        long hour = (second - day * 24 * 60 * 60) / 3600;
        long minute = (second - day * 24 * 60 * 60 - hour * 3600) / 60;
        long seconds = (second - day * 24 * 60 * 60 - hour * 3600 - minute * 60);
        return day + "天" + hour + "：" + minute + "：" + seconds;
    }

    public static String FormateDate(long currerntDate) {
        // 格式化为 年-月-日 小时：分钟:秒
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The argument is epoch milliseconds, formatted in the default time zone.
        date.setTime(currerntDate);
        return sdf.format(date);
    }

}
