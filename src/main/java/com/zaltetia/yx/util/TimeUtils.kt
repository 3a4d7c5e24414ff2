/*
 * Turns a start time string plus a duration in hours into short display labels. Both public
 * functions parse the start with getStringToDate, add the hours as milliseconds and format through
 * getGSH. getGSH labels instants that fall today, tomorrow or the day after with a relative word,
 * and shows all others with month and day.
 */
package com.zaltetia.yx.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtils {


    /**
     *
     * @param str 开始时间 (yyyy-MM-dd HH:mm)
     * @param str2 小时
     */
    fun changeTime(str: String, str2: String): String {
        //开场时间
        val stringToDate = getStringToDate(str, "yyyy-MM-dd HH:mm")
        // Fractional hours are allowed: "1.5" gives 5,400,000 ms; a non-numeric str2 throws
        // NumberFormatException.
        val hourToMillis = (str2.toDouble() * (3600 * 1000)).toLong()
        // The result is the start label, a dash, then the end label.
        return getGSH(stringToDate) + "-" + getGSH(stringToDate + hourToMillis)
    }

    fun changeTime2(str: String, str2: String): String {
        //开场时间
        val stringToDate = getStringToDate(str, "yyyy-MM-dd HH:mm")
        val hourToMillis = (str2.toDouble() * (3600 * 1000)).toLong()
        // Returns only the end label.
        return getGSH(stringToDate + hourToMillis)
    }

    /**
     * 时间转换格式
     */
    private fun getGSH(date: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val h = calendar.get(Calendar.HOUR_OF_DAY)
        val m = calendar.get(Calendar.MINUTE)

        // These keys use a zero-based month and an unpadded day, the same shape as time, so the
        // string comparisons below line up.
        val getToday = getMillisNextEarlyMorning(0)
        val getTomorrow = getMillisNextEarlyMorning(1)
        val getAfterTomorrow = getMillisNextEarlyMorning(2)

        val time = month.toString() + "-" + day

        val hour: String
        val minute: String


        // Pads single digits, e.g. hour 9 and minute 5 become 09:05.
        if (h < 10)
            hour = "0$h"
        else
            hour = h.toString()
        if (m < 10)
            minute = "0$m"
        else
            minute = m.toString()


        if (time == getToday) {//今天
            return "今天 $hour:$minute"
        } else if (time == getTomorrow) {//明天
            return "明天 $hour:$minute"
        } else if (time == getAfterTomorrow) {//后天
            return "后天 $hour:$minute"
        }
        // Outside the three-day window the absolute month and day are shown.
        return getDateToString(date, "MM月dd日 HH:mm")
    }

    /**
     * 将 时间戳 转为 时间格式
     */
    private fun getDateToString(milSecond: Long, pattern: String): String {
        val date = Date(milSecond)
        val format = SimpleDateFormat(pattern)
        return format.format(date)
    }

    /**
     * 获取 numInt 天后的 "月-日" 字符串 (月份从 0 开始)
     */
    private fun getMillisNextEarlyMorning(numInt: Int): String {
        val cal = Calendar.getInstance()
        // Rolls the current moment forward by numInt days; adding to DAY_OF_YEAR carries into the
        // next month or year.
        cal.add(Calendar.DAY_OF_YEAR, numInt)
        return "${cal.get(Calendar.MONTH)}-${cal.get(Calendar.DAY_OF_MONTH)}"
    }

    private fun getStringToDate(dateString: String, pattern: String): Long {
        val dateFormat = SimpleDateFormat(pattern)
        var date = Date()
        try {
            // On a ParseException, date keeps its initial value, the current time, so bad input
            // yields now instead of failing.
            date = dateFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date.time
    }

}
