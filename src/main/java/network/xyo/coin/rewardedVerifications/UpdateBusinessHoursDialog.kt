/*
 * Lets the user edit one weekday's business hours as up to four opening and closing time pairs,
 * and copy them to other weekdays. onStart copies the day's pairs from hoursOld into currentDay, a
 * four-slot array of [open, close] strings in 24-hour "H:MM" form where "" means unset. Every edit
 * rewrites currentDay and calls updateViewFromJson, which both draws the rows and normalizes the
 * data. Row and icon state is kept in view texts and tags ("Tap to Edit", "grey"/"color"), and the
 * visibility and save logic read that state back, so updateViewFromJson must run before them. On
 * update, the filled pairs are written into hoursOld for every coloured day, and the VerifyDialog
 * is asked to sync.
 */
package network.xyo.coin.rewardedVerifications

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TimePicker
import network.xyo.coin.databinding.DialogEditTimeBinding
import network.xyo.coin.databinding.DialogUpdateBusinessHoursBinding
import network.xyo.coin.util.info
import org.json.JSONArray
import org.json.JSONObject

/**
 * hoursOld is the caller's object and is changed in place when the user updates. day is compared
 * against the lowercase weekday keys, and the matching icon is the one kept coloured and locked.
 */
@SuppressLint("ClickableViewAccessibility")
class UpdateBusinessHoursDialog(
    val activity: Activity,
    val verifyDialog: VerifyDialog,
    val hoursOld: JSONObject,
    val day: String
) : Dialog(activity) {
    private lateinit var binding: DialogUpdateBusinessHoursBinding
    private var timePickerDialog: TimePickerDialog? = null
    private val hours = JSONObject(hoursOld.toString())
    /**
     * Four [open, close] slots, one per row, holding values such as "9:00" or "17:30". Slots are
     * only ever replaced with put(index, …) and never removed, so getJSONArray(0) to
     * getJSONArray(3) always find a slot.
     */
    private var currentDay = JSONArray("[[\"\",\"\"],[\"\",\"\"],[\"\",\"\"],[\"\",\"\"]]")
    /**
     * Slot and position (0 = open, 1 = close) last chosen by editTime. The time dialog's update
     * button writes through these fields, so they must be set before that dialog is shown.
     */
    private var timePickerIndex = 0
    private var timePickerPairIndex = 0
    private val timePickerListener = object : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
            info("index $timePickerIndex pairIndex $timePickerPairIndex hourOfDay $hourOfDay minute $minute")
            currentDay.getJSONArray(timePickerIndex)
                .put(timePickerPairIndex, "${hourOfDay}:${(if (minute < 10) "0$minute" else "$minute")}")
            updateViewFromJson()
        }
    }

    /**
     * Empties a slot by replacing it with a fresh ["", ""] pair. update = false lets
     * updateViewFromJson clear slots partway through drawing without calling itself again, and the
     * rest of that same pass draws the cleared rows.
     */
    private fun clearTimePair(index: Int, update: Boolean = true) {
        currentDay.put(index, JSONArray("[\"\",\"\"]"))
        if (update) updateViewFromJson()
    }

    /**
     * Opens a custom time dialog for one slot position. It is preset to the stored time or, when
     * unset, to 9:00 for an opening time and 17:00 for a closing time. Each button ends by
     * cancelling the dialog, and every button except Cancel first changes currentDay and redraws.
     */
    @SuppressLint("SetTextI18n")
    private fun editTime(index: Int, pairIndex: Int) {
        var hour = if (pairIndex == 0) 9 else 17
        var minute = 0

        var storedTime = currentDay.getJSONArray(index).getString(pairIndex)

        // Stored values follow the format written below, so "17:30" gives hour 17 and minute 30.
        if (storedTime != "") {
            val storedTimeSplit = storedTime.split(":")
            hour = storedTimeSplit[0].toInt()
            minute = storedTimeSplit[1].toInt()
        }

        // Kept in fields because the update button below writes through them rather than through
        // the parameters.
        timePickerIndex = index
        timePickerPairIndex = pairIndex

        val timeBinding = DialogEditTimeBinding.inflate(layoutInflater)
        val editTimeDialog = Dialog(activity).apply {
            setContentView(timeBinding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(true)
        }

        timeBinding.headerEditTime.text = if (pairIndex == 0) "Opening Time" else "Closing Time"

        // open all day is always stored in the first time pair
        timeBinding.buttonOpenAllHours.setOnClickListener {
            // Writing 0:00–23:59 lets updateViewFromJson recognise slot 0 as all day, show "All
            // Day"/"Never" and clear slots 1–3, whichever row was tapped.
            val firstTimePair = currentDay.getJSONArray(0)
            firstTimePair.put(0, "0:00")
            firstTimePair.put(1, "23:59")
            updateViewFromJson()
            editTimeDialog.cancel()
        }

        timeBinding.buttonClosedAllHours.setOnClickListener {
            // Clears both times of the tapped slot, not only the one being edited.
            clearTimePair(index)
            editTimeDialog.cancel()
        }

        timeBinding.buttonCancelEditTime.setOnClickListener {
            editTimeDialog.cancel()
        }

        timeBinding.buttonUpdateEditTime.setOnClickListener {
            // currentHour is 0–23, so 5:07 PM is stored as "17:07". Only the minute is
            // zero-padded, which is the format editTime and getAmPm parse.
            val updateHour = timeBinding.editTimePicker.currentHour
            val updateMinute = timeBinding.editTimePicker.currentMinute
            info ("time picker update hour $updateHour minute $updateMinute")
            currentDay.getJSONArray(timePickerIndex)
                .put(
                    timePickerPairIndex, "${updateHour}:" +
                            (if (updateMinute < 10) "0${updateMinute}" else "${updateMinute}")
                )
            updateViewFromJson()
            editTimeDialog.cancel()
        }

        // Sets the picker to the stored or default time computed above before the dialog opens.
        timeBinding.editTimePicker.apply {
            currentHour = hour
            currentMinute = minute
        }
        editTimeDialog.show()
    }

    @SuppressLint("SetTextI18n")
    private fun editTime2(index: Int, pairIndex: Int) {
        timePickerDialog?.cancel()
        var hour = if (pairIndex == 0) 9 else 17
        var minute = 0

        val storedTime = currentDay.getJSONArray(index).getString(pairIndex)
        if (storedTime != "") {
            val storedTimeSplit = storedTime.split(":")
            hour = storedTimeSplit[0].toInt()
            minute = storedTimeSplit[1].toInt()
        }

        timePickerIndex = index
        timePickerPairIndex = pairIndex

        TimePickerDialog(activity, timePickerListener, hour, minute, false).apply {
            timePickerDialog = this
            show()
        }
    }

    /**
     * Turns a stored "H:MM" into 12-hour text: "0:00" gives "12:00 AM", "12:30" gives "12:30 PM"
     * and "17:05" gives "5:05 PM". A string without a colon, such as an unset "", comes back
     * unchanged.
     */
    private fun getAmPm(time: String): String {
        if (!time.contains(":")) return time
        var (hour, minute) = time.split(":")
        var amPm = "AM"
        var hourInt = hour.toInt()
        if (hourInt < 12) amPm = "AM"
        else amPm = "PM"
        if (hourInt > 12) hour = "${hourInt - 12}"
        else if (hourInt == 0) hour = "12"
        else hour = "$hourInt"
        return "${hour}:${minute} ${amPm}"
    }

    /**
     * Toggles a day icon between selected (tag "color") and unselected (tag "grey").
     * handleUpdateButtonClick later reads that tag to choose which days to write.
     */
    private fun handleDayClick(dayName: String, removeView: ImageView) {
        if (removeView.tag == "grey") {
            setGrey(removeView, false)
        } else {
            setGrey(removeView, true)
        }
    }

    private fun handleUpdateButtonClick() {
        // Works on a copy so currentDay keeps all four slots for further editing. A slot is
        // dropped when its opening time is empty, going from 3 down to 0 so a removal never shifts
        // a slot not yet checked. For example,
        // [["9:00","12:00"],["",""],["13:00","17:00"],["",""]] becomes two pairs, and four empty
        // slots give [].
        var currentDayWithClosedTimesRemoved = JSONArray(currentDay.toString())
        for (i in 3 downTo 0) {
            if (currentDayWithClosedTimesRemoved.getJSONArray(i).getString(0) == "") {
                currentDayWithClosedTimesRemoved.remove(i)
            }
        }
        // Each selected day gets its own parsed copy, so the arrays stored under different keys
        // are separate objects. The edited day is always written, because onStart colours it and
        // its click handler ignores taps.
        if (binding.mondayIcon.tag == "color") {
            hoursOld.put("monday", JSONArray(currentDayWithClosedTimesRemoved.toString()))
        }
        if (binding.tuesdayIcon.tag == "color") {
            hoursOld.put("tuesday", JSONArray(currentDayWithClosedTimesRemoved.toString()))
        }
        if (binding.wednesdayIcon.tag == "color") {
            hoursOld.put("wednesday", JSONArray(currentDayWithClosedTimesRemoved.toString()))
        }
        if (binding.thursdayIcon.tag == "color") {
            hoursOld.put("thursday", JSONArray(currentDayWithClosedTimesRemoved.toString()))
        }
        if (binding.fridayIcon.tag == "color") {
            hoursOld.put("friday", JSONArray(currentDayWithClosedTimesRemoved.toString()))
        }
        if (binding.saturdayIcon.tag == "color") {
            hoursOld.put("saturday", JSONArray(currentDayWithClosedTimesRemoved.toString()))
        }
        if (binding.sundayIcon.tag == "color") {
            hoursOld.put("sunday", JSONArray(currentDayWithClosedTimesRemoved.toString()))
        }
        // Runs only after hoursOld has been updated for every selected day.
        verifyDialog.syncScreenOneData()
        cancel()
    }

    /**
     * Decides row visibility from the texts updateViewFromJson has just set, so renaming "Tap to
     * Edit", "All Day" or "Never" there breaks it. An all-day first row hides rows 2–4. Otherwise
     * rows 4, 3 and 2 are each hidden when empty and the row above is not fully filled. For
     * example, with row 1 at 9:00 AM–5:00 PM and the rest empty, row 2 shows for the next entry
     * while rows 3 and 4 stay hidden. INVISIBLE keeps the rows' space in the layout.
     */
    private fun hideUnusedRows() {
        if (binding.openHours1.text == "All Day" && binding.closeHours1.text == "Never") {
            binding.timeLayout2.visibility = View.INVISIBLE
            binding.timeLayout3.visibility = View.INVISIBLE
            binding.timeLayout4.visibility = View.INVISIBLE
            return
        }
        // Only texts are compared, not the other rows' visibility, so a filled row stays visible
        // even if the row above it is hidden.
        binding.timeLayout4.visibility =
            if (
                (binding.openHours4.text == "Tap to Edit" && binding.closeHours4.text == "Tap to Edit") &&
                !(binding.openHours3.text != "Tap to Edit" && binding.closeHours3.text != "Tap to Edit")
            ) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        binding.timeLayout3.visibility =
                if (
                    (binding.openHours3.text == "Tap to Edit" && binding.closeHours3.text == "Tap to Edit") &&
                    !(binding.openHours2.text != "Tap to Edit" && binding.closeHours2.text != "Tap to Edit")
                ) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
        binding.timeLayout2.visibility =
            if (
                (binding.openHours2.text == "Tap to Edit" && binding.closeHours2.text == "Tap to Edit") &&
                !(binding.openHours1.text != "Tap to Edit" && binding.closeHours1.text != "Tap to Edit")
            ) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Grey means zero saturation at 65% opacity. The tag set here is the record of a day's
     * selection read by the click and update handlers, and "color" removes the filter with
     * setColorFilter(0).
     */
    private fun setGrey(icon: ImageView, isGrey: Boolean) {
        if (isGrey) {
            var matrix = ColorMatrix()
            matrix.setSaturation(0F)
            icon.colorFilter = ColorMatrixColorFilter(matrix)
            icon.alpha = 0.65F
            icon.tag = "grey"
        } else {
            icon.setColorFilter(0)
            icon.alpha = 1F
            icon.tag = "color"
        }
    }

    /**
     * A remove icon shows for every row with at least one time, including a half-filled row, so
     * the user can clear it.
     */
    private fun updateRemoveTimeButtonVisibility() {
        binding.removeIcon1.visibility =
            if (binding.openHours1.text == "Tap to Edit" && binding.closeHours1.text == "Tap to Edit") {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.removeIcon2.visibility =
            if (binding.openHours2.text == "Tap to Edit" && binding.closeHours2.text == "Tap to Edit") {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.removeIcon3.visibility =
            if (binding.openHours3.text == "Tap to Edit" && binding.closeHours3.text == "Tap to Edit") {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.removeIcon4.visibility =
            if (binding.openHours4.text == "Tap to Edit" && binding.closeHours4.text == "Tap to Edit") {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Resets all four rows to "Tap to Edit" with greyed icons, then fills each row from its slot
     * and ungreys what is set. It also writes back into currentDay: a slot whose two times are
     * equal becomes 0:00–23:59, and an all-day slot 0 clears slots 1–3. Slot 0 is handled first,
     * so the later slots are read after that clearing in the same pass. It ends by setting the
     * update button and the remove-icon and row visibility from the new texts.
     */
    private fun updateViewFromJson() {
        //clear all fields
        binding.openHours1.text = "Tap to Edit"
        binding.closeHours1.text = "Tap to Edit"
        setGrey(binding.removeIcon1, true)
        setGrey(binding.openSign1, true)
        setGrey(binding.closeSign1, true)

        binding.openHours2.text = "Tap to Edit"
        binding.closeHours2.text = "Tap to Edit"
        setGrey(binding.removeIcon2, true)
        setGrey(binding.openSign2, true)
        setGrey(binding.closeSign2, true)

        binding.openHours3.text = "Tap to Edit"
        binding.closeHours3.text = "Tap to Edit"
        setGrey(binding.removeIcon3, true)
        setGrey(binding.openSign3, true)
        setGrey(binding.closeSign3, true)

        binding.openHours4.text = "Tap to Edit"
        binding.closeHours4.text = "Tap to Edit"
        setGrey(binding.removeIcon4, true)
        setGrey(binding.openSign4, true)
        setGrey(binding.closeSign4, true)

        var emptyHours = true

        if (currentDay.length() > 0) {
            val timePair1 = currentDay.getJSONArray(0)
            if (timePair1.length() == 2) {
                var count = 0
                val openHours1 = timePair1.getString(0)
                var openHours1Display = getAmPm(openHours1)
                val closeHours1 = timePair1.getString(1)
                var closeHours1Display = getAmPm(closeHours1)
                if (openHours1 != "") {
                    count++
                    binding.openHours1.text = "$openHours1Display"
                    setGrey(binding.openSign1, false)
                }
                if (closeHours1 != "") {
                    count++
                    binding.closeHours1.text = "$closeHours1Display"
                    setGrey(binding.closeSign1, false)
                }
                if (openHours1 != "" || closeHours1 != "") {
                    setGrey(binding.removeIcon1, false)
                    // Slot 0 counts as all day either when set to 0:00–23:59 or when both times
                    // are equal, such as 9:00 to 9:00. The equal case is stored back as
                    // 0:00–23:59.
                    var allDay = openHours1 == "0:00" && closeHours1 == "23:59"
                    if (openHours1 == closeHours1) {
                        timePair1.put(0, "0:00")
                        timePair1.put(1, "23:59")
                        allDay = true
                    }
                    if (allDay) {
                        binding.openHours1.text = "All Day"
                        binding.closeHours1.text = "Never"
                        // Passing false avoids a nested redraw; slots 1–3 are drawn empty later in
                        // this same pass.
                        clearTimePair(1, false)
                        clearTimePair(2, false)
                        clearTimePair(3, false)
                    }
                }
                // Slot 0 sets the starting value here, and slots 2–4 can only turn it false. A
                // count of 1 means exactly one of the two times is set.
                emptyHours = count != 1
            }
        }
        if (currentDay.length() > 1) {
            val timePair2 = currentDay.getJSONArray(1)
            if (timePair2.length() == 2) {
                var count = 0
                val openHours2 = timePair2.getString(0)
                var openHours2Display = getAmPm(openHours2)
                val closeHours2 = timePair2.getString(1)
                var closeHours2Display = getAmPm(closeHours2)
                if (openHours2 != "") {
                    count++
                    binding.openHours2.text = "$openHours2Display"
                    setGrey(binding.openSign2, false)
                }
                if (closeHours2 != "") {
                    count++
                    binding.closeHours2.text = "$closeHours2Display"
                    setGrey(binding.closeSign2, false)
                }
                if (openHours2 != "" || closeHours2 != "") {
                    setGrey(binding.removeIcon2, false)
                    // Equal times in slots 2–4 also become 0:00–23:59, but they show as 12:00 AM
                    // to 11:59 PM rather than All Day, and the other slots are left unchanged.
                    if (openHours2 == closeHours2) {
                        timePair2.put(0, "0:00")
                        timePair2.put(1, "23:59")
                        binding.openHours2.text = getAmPm("0:00")
                        binding.closeHours2.text = getAmPm("23:59")
                    }
                }
                if (count == 1) {
                    emptyHours = false
                }
            }
        }
        if (currentDay.length() > 2) {
            val timePair3 = currentDay.getJSONArray(2)
            if (timePair3.length() == 2) {
                var count = 0
                val openHours3 = timePair3.getString(0)
                var openHours3Display = getAmPm(openHours3)
                val closeHours3 = timePair3.getString(1)
                var closeHours3Display = getAmPm(closeHours3)
                if (openHours3 != "") {
                    count++
                    binding.openHours3.text = "$openHours3Display"
                    setGrey(binding.openSign3, false)
                }
                if (closeHours3 != "") {
                    count++
                    binding.closeHours3.text = "$closeHours3Display"
                    setGrey(binding.closeSign3, false)
                }
                if (openHours3 != "" || closeHours3 != "") {
                    setGrey(binding.removeIcon3, false)
                    if (openHours3 == closeHours3) {
                        timePair3.put(0, "0:00")
                        timePair3.put(1, "23:59")
                        binding.openHours3.text = getAmPm("0:00")
                        binding.closeHours3.text = getAmPm("23:59")
                    }
                }
                if (count == 1) {
                    emptyHours = false
                }
            }
        }
        if (currentDay.length() > 3) {
            val timePair4 = currentDay.getJSONArray(3)
            if (timePair4.length() == 2) {
                var count = 0
                val openHours4 = timePair4.getString(0)
                var openHours4Display = getAmPm(openHours4)
                val closeHours4 = timePair4.getString(1)
                var closeHours4Display = getAmPm(closeHours4)
                if (openHours4 != "") {
                    count++
                    binding.openHours4.text = "$openHours4Display"
                    setGrey(binding.openSign4, false)
                }
                if (closeHours4 != "") {
                    count++
                    binding.closeHours4.text = "$closeHours4Display"
                    setGrey(binding.closeSign4, false)
                }
                if (openHours4 != "" || closeHours4 != "") {
                    setGrey(binding.removeIcon4, false)
                    if (openHours4 == closeHours4) {
                        timePair4.put(0, "0:00")
                        timePair4.put(1, "23:59")
                        binding.openHours4.text = getAmPm("0:00")
                        binding.closeHours4.text = getAmPm("23:59")
                    }
                }
                if (count == 1) {
                    emptyHours = false
                }
            }
        }
        // updating is only allowed while no time pair has just one of its two times set
        binding.buttonUpdate.setActive(emptyHours)

        // Both read the row texts set above, so they must run last.
        updateRemoveTimeButtonVisibility()
        hideUnusedRows()
    }

    /**
     * Attaches all the listeners, while the rows are filled later in onStart. setCancelable(false)
     * stops back presses and outside taps from dismissing the dialog. That leaves the close and
     * cancel buttons, which drop all edits because hoursOld is only written on update.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogUpdateBusinessHoursBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)

        binding.closeButton.setOnClickListener {
            cancel()
        }
        binding.buttonCancel.setOnClickListener {
            cancel()
        }
        binding.buttonUpdate.setOnClickListener {
            // Clicks are ignored while the button is inactive, which is whenever
            // updateViewFromJson found a half-filled slot.
            if (binding.buttonUpdate.getActive()) {
                handleUpdateButtonClick()
            }
        }
        binding.mondayIcon.setOnClickListener {
            // The edited day cannot be unselected, so its hours are always saved.
            if (day != "monday") {
                handleDayClick("monday", binding.mondayIcon)
            }
        }
        binding.tuesdayIcon.setOnClickListener {
            if (day != "tuesday") {
                handleDayClick("tuesday", binding.tuesdayIcon)
            }
        }
        binding.wednesdayIcon.setOnClickListener {
            if (day != "wednesday") {
                handleDayClick("wednesday", binding.wednesdayIcon)
            }
        }
        binding.thursdayIcon.setOnClickListener {
            if (day != "thursday") {
                handleDayClick("thursday", binding.thursdayIcon)
            }
        }
        binding.fridayIcon.setOnClickListener {
            if (day != "friday") {
                handleDayClick("friday", binding.fridayIcon)
            }
        }
        binding.saturdayIcon.setOnClickListener {
            if (day != "saturday") {
                handleDayClick("saturday", binding.saturdayIcon)
            }
        }
        binding.sundayIcon.setOnClickListener {
            if (day != "sunday") {
                handleDayClick("sunday", binding.sundayIcon)
            }
        }
        // Rows map to slots 0–3, with opening at position 0 and closing at position 1.
        binding.openLayout1.setOnClickListener {
            editTime(0, 0)
        }
        binding.closeLayout1.setOnClickListener {
            editTime(0, 1)
        }
        binding.openLayout2.setOnClickListener {
            editTime(1, 0)
        }
        binding.closeLayout2.setOnClickListener {
            editTime(1, 1)
        }
        binding.openLayout3.setOnClickListener {
            editTime(2, 0)
        }
        binding.closeLayout3.setOnClickListener {
            editTime(2, 1)
        }
        binding.openLayout4.setOnClickListener {
            editTime(3, 0)
        }
        binding.closeLayout4.setOnClickListener {
            editTime(3, 1)
        }
        // Clearing a slot redraws at once, which can hide the row again and hide its remove icon.
        binding.removeIcon1.setOnClickListener {
            clearTimePair(0)
        }
        binding.removeIcon2.setOnClickListener {
            clearTimePair(1)
        }
        binding.removeIcon3.setOnClickListener {
            clearTimePair(2)
        }
        binding.removeIcon4.setOnClickListener {
            clearTimePair(3)
        }
    }

    /**
     * Starts with update disabled and only the edited day coloured, then copies that day's stored
     * pairs into currentDay before the first draw. Only the first four pairs are read, and a pair
     * is kept only if it has exactly two entries; any other slot stays ["", ""]. A missing or null
     * day starts fully empty. Each pair is copied through its string form so edits do not reach
     * hoursOld before update.
     */
    override fun onStart() {
        super.onStart()
        binding.buttonUpdate.setActive(false)
        setGrey(binding.mondayIcon, day != "monday")
        setGrey(binding.tuesdayIcon, day != "tuesday")
        setGrey(binding.wednesdayIcon, day != "wednesday")
        setGrey(binding.thursdayIcon, day != "thursday")
        setGrey(binding.fridayIcon, day != "friday")
        setGrey(binding.saturdayIcon, day != "saturday")
        setGrey(binding.sundayIcon, day != "sunday")

        if (hoursOld.has(day) && !hoursOld.isNull(day)) {
            val dayHours = hoursOld.getJSONArray(day)
            for (i in 0..3) {
                if (dayHours.length() > i) {
                    val timePair = dayHours.getJSONArray(i)
                    if (timePair.length() == 2) {
                        currentDay.put(i, JSONArray(timePair.toString()))
                    }
                }
            }
        }
        // Draws the loaded pairs and resets the update button from them, replacing the false set
        // above.
        updateViewFromJson()
    }
}
