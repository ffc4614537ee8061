/*
 * Turns a business hours JSON string into either a public shift detail or a per-day schedule, both
 * built from the same shift_name, shift_id, timezone and shift_intervals keys. Each interval goes
 * through parseIntervals, which reads both ends with parseTimeSlot. The schedule path also splits
 * intervals that cross into another day, groups them by start day and merges overlaps within each
 * day. Missing keys raise JSONException and unparseable times raise ParseException, since nothing
 * here catches them.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.text.TextUtils
import com.gallevo.sdk.GallevoDayOfWeek
import com.gallevo.sdk.GallevoShiftDetail
import com.gallevo.sdk.GallevoShiftInterval
import com.gallevo.sdk.GallevoShiftTime
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

internal object ShiftDetailParser {

  /**
   * Parses a business hours JSON string into a *GallevoShiftDetail* object.
   */
  @JvmStatic
  fun parseShiftDetail(businessHoursStr: String): GallevoShiftDetail {
    val rootObj = JSONObject(businessHoursStr)
    val shiftName = rootObj.getString("shift_name")
    val shiftId = rootObj.getString("shift_id")
    val shiftTimeZone = rootObj.getString("timezone")
    val gallevoShiftIntervalList = mutableListOf<GallevoShiftInterval>()

    val shiftIntervalArray = rootObj.getJSONArray("shift_intervals")
    val shiftIntervalArraySize = shiftIntervalArray.length()
    for (i in 0 until shiftIntervalArraySize) {
      val shiftIntervalObj = shiftIntervalArray.getJSONObject(i)
      // Passing false keeps an interval that crosses into another day as one whole interval, so
      // the returned detail mirrors the input.
      val shiftIntervalList = parseIntervals(shiftIntervalObj, false, shiftTimeZone)
      shiftIntervalList.forEach {
        val shiftStart = it.startTime
        val start: GallevoShiftTime = GallevoShiftTime(shiftStart.dayOfWeek,
            shiftStart.hour, shiftStart.minute)
        val shiftEnd = it.endTime
        val end: GallevoShiftTime = GallevoShiftTime(shiftEnd.dayOfWeek,
            shiftEnd.hour, shiftEnd.minute)
        gallevoShiftIntervalList.add(GallevoShiftInterval(start, end))
      }
    }
    return GallevoShiftDetail(gallevoShiftIntervalList,
        shiftTimeZone, shiftId, shiftName)
  }

  /**
   * Parses a business hours JSON string into a *DailyBusinessHoursSchedule* object
   */
  @JvmStatic
  fun parseShiftSchedule(businessHoursStr: String?): DailyBusinessHoursSchedule? {
    // Null or empty input yields no schedule rather than a JSON error.
    if (TextUtils.isEmpty(businessHoursStr)) {
      return null
    }

    val rootObj = JSONObject(businessHoursStr!!)
    val shiftName = rootObj.getString("shift_name")
    val shiftId = rootObj.getString("shift_id")
    val shiftTimeZone = rootObj.getString("timezone")
    val shiftIntervalArray = rootObj.getJSONArray("shift_intervals")
    val dailyScheduleDict = HashMap<String, ArrayList<ShiftInterval>>()
    val shiftIntervalArraySize = shiftIntervalArray.length()
    for (i in 0 until shiftIntervalArraySize) {
      val shiftIntervalObj = shiftIntervalArray.getJSONObject(i)
      // get 24 hours range here by breaking those which occur over two days
      val shiftIntervalList = parseIntervals(shiftIntervalObj, true, shiftTimeZone)
      for (shiftInterval in shiftIntervalList) {
        // Split halves start on their own days, so each half lands under its own day's key.
        val key = shiftInterval.startTime.dayOfWeek.name
        if (!dailyScheduleDict.containsKey(key)) {
          dailyScheduleDict[key] = arrayListOf()
        }
        dailyScheduleDict[key]!!.add(shiftInterval)
      }
    }
    // Sorts and merges the lists in place, so callers always receive sorted, non-overlapping
    // intervals per day.
    mergeOverlappingIntervals(dailyScheduleDict)
    return DailyBusinessHoursSchedule(shiftName, shiftId, dailyScheduleDict, shiftTimeZone)
  }

  @JvmStatic
  internal fun isBusinessHoursEnabled(context: Context): Boolean {
    val sdkConfig = GallevoCore.getInstance(context).sdkConfig
    // A missing config or missing misc section counts as disabled.
    return sdkConfig?.miscSdkConfig?.businessHoursEnabled ?: false
  }

  @JvmStatic
  internal fun getCalendar(timestampMillis: Long, timezoneStr: String): Calendar {
    // The timezone is set after the instant, so the instant stays fixed and only the fields read
    // from it change to that zone.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestampMillis
    calendar.timeZone = TimeZone.getTimeZone(timezoneStr)
    return calendar
  }

  @Throws(ParseException::class, JSONException::class)
  private fun parseIntervals(shiftIntervalObj: JSONObject, splitIntervalsIfWeekDiffer: Boolean,
                             timezoneStr: String): ArrayList<ShiftInterval> {
    val shiftIntervalList = ArrayList<ShiftInterval>()
    val startTimeObj = shiftIntervalObj.getJSONObject("start_time")
    val startTime = parseTimeSlot(startTimeObj, timezoneStr)
    val endTimeObj = shiftIntervalObj.getJSONObject("end_time")
    val endTime = parseTimeSlot(endTimeObj, timezoneStr)
    // Monday 10:00 PM to Tuesday 6:00 AM becomes Monday 22:00 to 23:59 and Tuesday 00:00 to 06:00;
    // minute 23:59 itself is the last covered slot.
    if (splitIntervalsIfWeekDiffer && startTime.dayOfWeek != endTime.dayOfWeek) {
      val midnightTime = ShiftTime(startTime.dayOfWeek, 23, 59)
      shiftIntervalList.add(ShiftInterval(startTime, midnightTime))
      val newDayStartTime = ShiftTime(endTime.dayOfWeek, 0, 0)
      shiftIntervalList.add(ShiftInterval(newDayStartTime, endTime))
    } else {
      shiftIntervalList.add(ShiftInterval(startTime, endTime))
    }
    return shiftIntervalList
  }

  @Throws(ParseException::class, JSONException::class)
  private fun parseTimeSlot(timeSlotObj: JSONObject, timezoneStr: String): ShiftTime {
    val dayOfWeek = timeSlotObj.getString("day_of_week").uppercase(Locale.ROOT)
    // valueOf throws IllegalArgumentException for a day name that matches no GallevoDayOfWeek
    // constant.
    val zdDay: GallevoDayOfWeek = GallevoDayOfWeek.valueOf(dayOfWeek)
    val timeSlotStr = timeSlotObj.getString("time")
    val tz = TimeZone.getTimeZone(timezoneStr)
    // A 12-hour clock with an AM/PM marker, so "09:30 PM" parses to 21:30; formatter and calendar
    // share the zone, so the hour reads back unchanged.
    val df = SimpleDateFormat("hh:mm aa", Locale.ROOT)
    df.timeZone = tz
    // SimpleDateFormat.parse throws ParseException for text it cannot read, so the result is not
    // null here.
    val date: Date = df.parse(timeSlotStr)!!
    val calendar = getCalendar(date.time, timezoneStr)
    return ShiftTime(zdDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
  }

  // This method also enforces that intervals be sorted in dailyScheduleDict
  private fun mergeOverlappingIntervals(dailyScheduleDict: HashMap<String, ArrayList<ShiftInterval>>) {
    for (day in dailyScheduleDict.keys) {
      // Keys are added only together with an interval, so each list holds at least one element and
      // index 0 below exists.
      val shiftIntervals = dailyScheduleDict[day]!!
      shiftIntervals.sortWith(compareBy(
          {it.startTime.hour},
          {it.startTime.minute}
      ))
      val n = shiftIntervals.size
      var j = 0
      // j marks the last kept interval. For 9:00-12:00, 11:00-14:00 and 15:00-16:00 the first two
      // merge into 9:00-14:00 and the third is kept. Touching ends such as 12:00 and 12:00 also
      // merge.
      for (i in 1 until n) {
        val lastEnd = shiftIntervals[j].endTime
        val currInterval = shiftIntervals[i].startTime
        // current interval starts before the last merged interval ends
        if ((lastEnd.hour > currInterval.hour) ||
            (lastEnd.hour == currInterval.hour && lastEnd.minute >= currInterval.minute)) {
          var currentEnd = lastEnd
          val nextEnd = shiftIntervals[i].endTime
          // keep the later of the two end times
          if ((currentEnd.hour < nextEnd.hour) ||
              (currentEnd.hour == nextEnd.hour && currentEnd.minute <= nextEnd.minute)) {
            currentEnd = nextEnd
          }
          // Changes the kept interval object itself, so the extended end stays in the returned
          // list.
          shiftIntervals[j].endTime = currentEnd
        } else { // if no overlap, just add to list
          // Compacts kept intervals to the front of the same list; entries after j are leftovers.
          shiftIntervals[++j] = shiftIntervals[i]
        }
      }
      // Copies only the first j+1 entries so the leftovers are dropped.
      val merged = ArrayList<ShiftInterval>()
      for (i in 0..j) {
        merged.add(shiftIntervals[i])
      }
      dailyScheduleDict[day] = merged
    }
  }
}
