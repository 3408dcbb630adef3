package com.zx.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateConvertUtil {
    /** Formats a time given in milliseconds or as "yyyy-MM-dd HH:mm:ss" text; other text is returned as it is. */
    public static String getStandardTime(String time, String pattern) {
        if (StringUtils.isEmpty(time)) return "";
        SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return out.format(new Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            try {
                return out.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time.trim()));
            } catch (Exception e1) {
                return time;
            }
        }
    }
}
