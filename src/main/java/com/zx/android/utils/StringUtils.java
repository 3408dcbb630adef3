package com.zx.android.utils;

import android.text.TextUtils;

import java.util.Random;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(str.trim());
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    public static double toDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String toStr(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** Replaces every occurrence of find; an empty find trims the text. */
    public static String replaceStr(String src, String find, String repl) {
        if (src == null) return "";
        if (TextUtils.isEmpty(find)) return src.trim();
        return src.replace(find, repl);
    }

    /** True when the text is NOT a mobile number (callers show the "wrong number" tip on true). */
    public static boolean isPhone(String phone) {
        return phone == null || !Pattern.matches("^1\\d{10}$", phone);
    }

    /** True when the password has more than 6 characters of digits and letters, both present. */
    public static boolean isPassword(String password) {
        return password != null && Pattern.matches("^(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{7,}$", password);
    }

    public static String getRandomHex(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }
}
