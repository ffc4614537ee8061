/*
 * Decides whether automatic trip tracking is paused, using a stored pause window and an optional
 * weekly business-hours schedule. isPaused first checks the stored pause timestamps. If no pause
 * is active and business hours are enabled, it compares the current time with that day's shifts;
 * when outside them, it stores a pause via PauseManager that lasts until the next shift start,
 * then reads the stored pause again. An expired pause is cleared on the next check, which also
 * posts a resume callback. Schedule times are evaluated in the schedule's own timezone through
 * ShiftDetailParser.getCalendar.
 */
package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.GallevoDayOfWeek
import com.gallevo.sdk.GallevoPauseAutoTrackingResult
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.Logger
import java.util.Calendar

object ActivityGate {
    @JvmStatic
    fun isPaused(context: Context): Boolean {
        if (isAutoTripTrackingPaused(context)) {
            return true
        }
        // This is only reached when no pause is active. A pause created here is picked up by the
        // second read below, so these two calls must stay in this order.
        if (ShiftDetailParser.isBusinessHoursEnabled(context)) {
            pauseSdkIfOutsideBusinessHours(context)
        }
        return isAutoTripTrackingPaused(context)
    }

    /**
     * Returns true while a stored pause's end lies in the future, and also whenever the SDK is not
     * set up. Both timestamps use -1 to mean no pause, so if either one is -1 the pause is treated
     * as absent.
     */
    private fun isAutoTripTrackingPaused(context: Context): Boolean {
        if (!GallevoImpl.isSdkSetUp(context)) {
            return true
        }
        val now = Clock.now()
        val sharedPreferences = GallevoCore.getInstance(context)
        val pauseEndTimestamp = sharedPreferences.pausedTillTimestamp
        val pauseStartTimestamp = sharedPreferences.pausedAtTimestamp
        if (pauseEndTimestamp != -1L && pauseStartTimestamp != -1L) {
            // The reason is read before the fields are cleared, so the resume callback carries the
            // original reason.
            val pauseReason = sharedPreferences.pauseReason
            // The comparison is strict, so a pause ending exactly at now counts as expired.
            if (pauseEndTimestamp > now) {
                return true
            }
            // The pause has expired: announce the resume and clear the stored pause.
            CallbackDispatcher.post(
                PauseManager.Companion.AutoTrackingResumedTask(pauseStartTimestamp, pauseEndTimestamp, pauseReason)
            )
            sharedPreferences.setPausedAtTimestamp(-1L)
            sharedPreferences.setPausedTillTimestamp(-1L)
            sharedPreferences.setPauseReason(null)
            Logger.info(
                "PauseManager\$Companion",
                "isAutoTripTrackingPaused",
                "Gallevo: Auto tracking resumed automatically"
            )
        }
        return false
    }

    private fun pauseSdkIfOutsideBusinessHours(context: Context) {
        val now = Clock.now()
        if (isWithinBusinessHours(context, now)) {
            return
        }
        Logger.info(
            "BusinessHoursManager",
            "pauseSdkIfOutsideBusinessHours",
            "The current timestamp $now is not within business hours. Pausing the SDK."
        )
        // The pause ends at the next shift start, so tracking resumes on the first
        // isAutoTripTrackingPaused check after that time.
        val result = PauseManager.pauseAutoTracking(
            context,
            getNextBusinessHoursStart(context, now),
            ScheduleType.BusinessHours
        )
        if (result != GallevoPauseAutoTrackingResult.SUCCESS) {
            Logger.info(
                "BusinessHoursManager",
                "pauseSdkIfOutsideBusinessHours",
                "Unable to pause the SDK outside business hours due to: " + result.message
            )
        } else {
            Logger.info(
                "BusinessHoursManager",
                "pauseSdkIfOutsideBusinessHours",
                "Successfully paused the SDK outside business hours."
            )
        }
    }

    private fun isWithinBusinessHours(context: Context, timestamp: Long): Boolean {
        // With no schedule stored, every time counts as within hours, so no business-hours pause
        // is ever created. A weekday missing from the map has no hours, and the method returns
        // false.
        val businessHours = GallevoCore.getInstance(context).businessHoursSchedule ?: return true
        val calendar = ShiftDetailParser.getCalendar(timestamp, businessHours.timezone)
        val dayOfWeek = GallevoDayOfWeek.fromValue(calendar.get(Calendar.DAY_OF_WEEK)).name
        val shifts = businessHours.dailyScheduleDict
        if (shifts.containsKey(dayOfWeek)) {
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            val dayShifts = shifts[dayOfWeek]
            if (dayShifts != null) {
                for (shiftInterval in dayShifts) {
                    if (isWithinShift(shiftInterval, hour, minute)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun isWithinShift(shiftInterval: ShiftInterval, hour: Int, minute: Int): Boolean {
        // Both ends are inclusive at minute precision. For a 09:30–17:15 shift, 09:29 is outside,
        // 09:30 and 17:15 are inside, and 17:16 is outside. Minutes are only compared in the start
        // and end hours.
        return hour >= shiftInterval.startTime.hour && hour <= shiftInterval.endTime.hour &&
            (hour != shiftInterval.startTime.hour || minute >= shiftInterval.startTime.minute) &&
            (hour != shiftInterval.endTime.hour || minute <= shiftInterval.endTime.minute)
    }

    /**
     * Walks the week from today, wrapping day values past 7 back to 1, and stops at the first day
     * that yields a shift. For today, only a shift that has not started yet qualifies; for any
     * other day, its first listed shift is taken. The result is that shift's start time on the
     * matching calendar day, in the schedule's timezone.
     */
    private fun getNextBusinessHoursStart(context: Context, timestamp: Long): Long {
        val businessHours = GallevoCore.getInstance(context).businessHoursSchedule ?: return -1L
        val shifts = businessHours.dailyScheduleDict
        val calendar = ShiftDetailParser.getCalendar(timestamp, businessHours.timezone)
        val today = calendar.get(Calendar.DAY_OF_WEEK)
        var nextShift: ShiftInterval? = null
        var day = today
        do {
            val dayName = GallevoDayOfWeek.fromValue(day).name
            if (shifts.containsKey(dayName)) {
                if (today == day) {
                    val dayShifts = shifts[dayName]
                    if (dayShifts != null) {
                        for (shiftInterval in dayShifts) {
                            val hour = calendar.get(Calendar.HOUR_OF_DAY)
                            val minute = calendar.get(Calendar.MINUTE)
                            // Skips shifts that have already started. At 10:05 a 10:00 shift is
                            // skipped (same hour, and minute 5 >= 0), while an 11:00 shift is
                            // taken.
                            if (hour > shiftInterval.startTime.hour ||
                                hour >= shiftInterval.startTime.hour && minute >= shiftInterval.startTime.minute
                            ) {
                                continue
                            }
                            nextShift = shiftInterval
                            break
                        }
                    }
                } else {
                    nextShift = shifts[dayName]?.get(0)
                }
                if (nextShift != null) {
                    break
                }
            }
            if (++day > 7) {
                day = 1
            }
        } while (day != today)
        var wrapsAround = false
        if (nextShift == null) {
            // No later shift this week: take today's first shift one week later.
            nextShift = shifts[GallevoDayOfWeek.fromValue(today).name]?.get(0)
            wrapsAround = true
        }
        val startTime = nextShift!!.startTime
        // Counts days forward from today's Calendar day value to the shift's day value. With today
        // 6 and a shift on day 2, that is 7 - 6 + 2 = 3 days ahead. A wrap-around adds a full week
        // to today's date.
        val daysToAdd = if (wrapsAround) {
            GallevoDayOfWeek.values().size
        } else {
            val currentDay = calendar.get(Calendar.DAY_OF_WEEK)
            val startDay = startTime.dayOfWeek.value
            if (startDay > currentDay) {
                startDay - currentDay
            } else if (startDay < currentDay) {
                GallevoDayOfWeek.values().size - currentDay + startDay
            } else {
                0
            }
        }
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd)
        calendar.set(Calendar.HOUR_OF_DAY, startTime.hour)
        calendar.set(Calendar.MINUTE, startTime.minute)
        return calendar.timeInMillis
    }
}
