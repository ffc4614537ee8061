package com.gallevo.sdk.detection;

import static org.junit.Assert.assertEquals;

import com.gallevo.sdk.GallevoDayOfWeek;
import com.gallevo.sdk.GallevoShiftDetail;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Business hours arrive from the SDK's server as a JSON shift; the daily schedule splits an
 * interval that crosses midnight at the day boundary and merges overlapping intervals of a day.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftDetailParserTest {

    private static String shift(String... intervals) {
        return "{\"shift_name\":\"Day\",\"shift_id\":\"s1\",\"timezone\":\"America/Chicago\","
                + "\"shift_intervals\":[" + String.join(",", intervals) + "]}";
    }

    private static String interval(String startDay, String start, String endDay, String end) {
        return "{\"start_time\":{\"day_of_week\":\"" + startDay + "\",\"time\":\"" + start + "\"},"
                + "\"end_time\":{\"day_of_week\":\"" + endDay + "\",\"time\":\"" + end + "\"}}";
    }

    /**
     * Builds a same-day interval with the start and end on the given day.
     */
    private static ShiftInterval slot(GallevoDayOfWeek day, int h1, int m1, int h2, int m2) {
        return new ShiftInterval(new ShiftTime(day, h1, m1), new ShiftTime(day, h2, m2));
    }

    @Test
    public void dailyScheduleSplitsOvernightIntervalsAndMergesOverlaps() throws Exception {
        // The intervals are unsorted and overlap. 11:00 AM to 1:30 PM and 9:00 AM to 12:00 PM
        // merge into 9:00 to 13:30, while 3 to 4 PM stays separate. Monday 10 PM to Tuesday 2 AM
        // crosses midnight.
        DailyBusinessHoursSchedule schedule = ShiftDetailParser.parseShiftSchedule(shift(
                interval("monday", "11:00 AM", "monday", "01:30 PM"),
                interval("monday", "09:00 AM", "monday", "12:00 PM"),
                interval("monday", "03:00 PM", "monday", "04:00 PM"),
                interval("monday", "10:00 PM", "tuesday", "02:00 AM")));

        assertEquals(Arrays.asList(
                slot(GallevoDayOfWeek.MONDAY, 9, 0, 13, 30),
                slot(GallevoDayOfWeek.MONDAY, 15, 0, 16, 0),
                slot(GallevoDayOfWeek.MONDAY, 22, 0, 23, 59)),
                schedule.getDailyScheduleDict().get("MONDAY"));
        // The Tuesday half starts at 00:00.
        assertEquals(Arrays.asList(slot(GallevoDayOfWeek.TUESDAY, 0, 0, 2, 0)),
                schedule.getDailyScheduleDict().get("TUESDAY"));
        // Only days that have intervals get a key. Keys are upper-case although the input days are
        // lower-case.
        assertEquals(2, schedule.getDailyScheduleDict().size());
    }

    @Test
    public void shiftDetailKeepsOvernightIntervalWholeAndEmptyScheduleIsNone() throws Exception {
        GallevoShiftDetail detail = ShiftDetailParser.parseShiftDetail(shift(
                interval("friday", "10:00 PM", "saturday", "06:15 AM")));

        // parseShiftDetail keeps an overnight interval whole; only the daily schedule splits it.
        assertEquals(1, detail.shiftIntervals.size());
        assertEquals(GallevoDayOfWeek.FRIDAY, detail.shiftIntervals.get(0).start.dayOfWeek);
        assertEquals(22, detail.shiftIntervals.get(0).start.hour);
        assertEquals(GallevoDayOfWeek.SATURDAY, detail.shiftIntervals.get(0).end.dayOfWeek);
        assertEquals(6, detail.shiftIntervals.get(0).end.hour);
        assertEquals(15, detail.shiftIntervals.get(0).end.minute);
        assertEquals("America/Chicago", detail.timeZone);
        // An empty string gives null rather than an exception.
        assertEquals(null, ShiftDetailParser.parseShiftSchedule(""));
    }

    @Test(expected = JSONException.class)
    public void shiftWithoutIdIsRefused() throws Exception {
        // A missing shift_id throws even when there are no intervals to read.
        ShiftDetailParser.parseShiftDetail(
                "{\"shift_name\":\"Day\",\"timezone\":\"UTC\",\"shift_intervals\":[]}");
    }
}
