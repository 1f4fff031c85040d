/*
 * Turns a past Date into display text relative to the current clock: either a Chinese "N units
 * ago" phrase, or a date pattern that shows less detail as the date gets older. Each method
 * subtracts the date from now in milliseconds, takes the first threshold the difference exceeds,
 * and returns null for a null date.
 */
package com.miterix.androidhelper.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化类
 */
public class TimeFormatText {
    private static final long minute = 60 * 1000;
    private static final long hour = minute * 60;
    private static final long day = hour * 24;
    /**
     * Months are fixed at 31 days and a year at 12 of them, that is 372 days.
     */
    private static final long month = 31 * day;
    private static final long year = 12 * month;

    /**
     * 格式化时间：
     * 1天前/ /1个月前 /1年前
     *
     * @param date
     * @return
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        // A future date gives a negative diff, which passes no threshold and falls through to
        // "刚刚". So does anything up to exactly one minute, since each test is strict.
        long diff = new Date().getTime() - date.getTime();
        long r;
        String writeTime = null;
        if (diff > year) {
            r = diff / year;
            writeTime = r + "年前";
        } else if (diff > month) {
            // Example: 40 days is over 31 days but not over 372, so r = 40 / 31 = 1 and the text
            // is 1个月前.
            r = (diff / month);
            writeTime = r + "个月前";
        } else if (diff > day) {
            r = (diff / day);
            writeTime = r + "天前";
        } else if (diff > hour) {
            r = (diff / hour);
            writeTime = r + "小时前";
        } else if (diff > minute) {
            r = (diff / minute);
            writeTime = r + "分钟前";
        } else {
            writeTime = "刚刚";
        }
        return writeTime;
    }

    public static String getRecordTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        long diff = new Date().getTime() - date.getTime();
        String writeTime;
        if (diff > year) {
            // A new SimpleDateFormat is built on each call, using the default locale and time
            // zone.
            DateFormat df = new SimpleDateFormat("yy/MM/dd");
            writeTime = df.format(date);
        } else if (diff > day) {
            DateFormat df = new SimpleDateFormat("MM/dd");
            writeTime = df.format(date);
        } else {
            DateFormat df = new SimpleDateFormat("HH:mm");
            writeTime = df.format(date);
        }
        return writeTime;
    }

    /**
     * 获取房间对话记录时间格式
     */
    public static String getRecordTimeText(Date date) {
        if (date == null) {
            return null;
        }
        long diff = new Date().getTime() - date.getTime();
        String writeTime = null;
        if (diff > day) {
            DateFormat df = new SimpleDateFormat("yy/MM/dd");
            writeTime = df.format(date);
        } else {
            DateFormat df = new SimpleDateFormat("HH:mm");
            writeTime = df.format(date);
        }
        return writeTime;
    }
}
