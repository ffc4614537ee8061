package com.gallevo.sdk.detection

/**
 * A class which contains the business hours details parsed from BUSINESS_HOURS schedule
 *
 * @param shiftName is the business hours shift name.
 * @param shiftId is the business hours shift id.
 * @param dailyScheduleDict is [HashMap] that contains the schedule is the format of
 * [day of week][arrayList of intervals which begin and end at same day].
 * @param timezone is the business hours timezone.
 */
class DailyBusinessHoursSchedule(private val shiftName: String?,
                                          private val shiftId: String,
                                          val dailyScheduleDict: HashMap<String, ArrayList<ShiftInterval>>,
                                          val timezone: String) {
  override fun toString(): String {
    return "DailyBusinessHoursSchedule(shiftName=$shiftName, shiftId=$shiftId, " +
        "dailyScheduleDict=$dailyScheduleDict, timezone=$timezone)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DailyBusinessHoursSchedule) return false

    // All four fields take part, so equals and hashCode stay consistent with each other.
    if (shiftName != other.shiftName) return false
    if (shiftId != other.shiftId) return false
    // Map equality compares each day's interval list in order, relying on ShiftInterval equality.
    if (dailyScheduleDict != other.dailyScheduleDict) return false
    if (timezone != other.timezone) return false

    return true
  }

  override fun hashCode(): Int {
    // shiftName is nullable, so a null name hashes as 0.
    var result = shiftName?.hashCode() ?: 0
    result = 31 * result + shiftId.hashCode()
    result = 31 * result + dailyScheduleDict.hashCode()
    result = 31 * result + timezone.hashCode()
    return result
  }
}
