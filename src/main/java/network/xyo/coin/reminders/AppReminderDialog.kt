/*
 * A dialog that lets the user pick a daily reminder time or turn the reminder off, and keeps the
 * result in the shared MainApplication fields reminderEnabled, reminderHH and reminderMM.
 * RemindersManager.onPause reads those fields to schedule the alarms. onCreate must run before any
 * handler, because it creates the lateinit binding that the time-picker methods read. Submit and
 * Clear each update the shared state and analytics, send a toast event, report through
 * updateCallback and close the dialog. Cancel and close only dismiss it.
 */
package network.xyo.coin.reminders

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogAppReminderBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.sendEvent
import java.util.Calendar

class AppReminderDialog(private val activity: Activity) : Dialog(activity) {
    private lateinit var binding:DialogAppReminderBinding

    /**
     * Called with true after Submit and with false after Clear; Cancel and close never call it,
     * and a null value skips the call.
     */
    var updateCallback: ((Boolean) -> Unit)? = null

    /**
     * Only the flag and the analytics property change, so reminderHH and reminderMM stay stored;
     * the next open still shows 9:00 because the dialog only loads the saved time while the flag
     * is true.
     */
    private fun disableReminder() {
        MainApplication.reminderEnabled = false
        Lumberjack.setAnalyticsUserProperty("AppReminder", "false")
    }

    /**
     * Opens the system settings page for the channel that ReminderPublisher posts to, so the user
     * can change or mute just that channel.
     */
    private fun notificationChannelSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, ReminderPublisher.CHANNEL_APP_REMINDER)
        }
        activity.startActivity(intent)
    }

    private fun setToCurrentTime() {
        val calendar = Calendar.getInstance()
        binding.editTimePicker.currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        binding.editTimePicker.currentMinute = calendar.get(Calendar.MINUTE)
    }

    /**
     * Expects the stored values to be in picker range, hour 0 to 23 and minute 0 to 59, as
     * updateSavedTime writes them.
     */
    private fun setToSavedTime() {
        binding.editTimePicker.currentHour = MainApplication.reminderHH.toInt()
        binding.editTimePicker.currentMinute = MainApplication.reminderMM.toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAppReminderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)

        binding.closeButton.setOnClickListener(::handleCloseClick)
        binding.buttonSubmit.setOnClickListener(::handleSubmitClick)

        // With a reminder active, the third button becomes Clear and the picker shows the saved
        // time; otherwise it stays Cancel and the picker starts at 9:00.
        if (MainApplication.reminderEnabled){
            binding.buttonCancel.text = "Clear"
            binding.buttonCancel.setOnClickListener(::handleClearClick)
            setToSavedTime()
        }
        else{
            binding.buttonCancel.text = "Cancel"
            binding.buttonCancel.setOnClickListener(::handleCancelClick)
            binding.editTimePicker.currentHour = 9
            binding.editTimePicker.currentMinute = 0
        }

        binding.notificationSettings.setOnClickListener(::handleNotificationSettingsClick)
        // Adds the underline with OR so the view's other paint flags are kept.
        binding.notificationSettings.paintFlags = binding.notificationSettings.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        Lumberjack.log(LogType.appRemindersScreenShown)
    }

    private fun handleCancelClick(view: View){
        this.cancel()
    }
    private fun handleClearClick(view: View){
        Lumberjack.log(LogType.appReminderCleared)
        disableReminder()
        sendEvent(CoinEvent.ShowToast(5000, "App Reminder Disabled"))
        updateCallback?.let{it(false)}
        this.cancel()
    }
    private fun handleCloseClick(view: View){
        this.cancel()
    }

    /**
     * Any earlier time is overwritten; RemindersManager.onPause uses the new hour and minute the
     * next time it runs.
     */
    private fun handleSubmitClick(view: View){
        val enabled=true
        Lumberjack.log(LogType.appReminderSetup,mapOf("notifications" to enabled))
        updateSavedTime()
        MainApplication.reminderEnabled = enabled
        Lumberjack.setAnalyticsUserProperty("AppReminder", enabled.toString())
        sendEvent(CoinEvent.ShowToast(5000, "App Reminder Enabled"))
        updateCallback?.let{it(enabled)}

        this.cancel()
    }

    /**
     * currentHour is in 24-hour form, so 9 PM is stored as 21.
     */
    private fun updateSavedTime(){
        MainApplication.reminderHH = binding.editTimePicker.currentHour.toLong()
        MainApplication.reminderMM = binding.editTimePicker.currentMinute.toLong()
    }

    private fun handleNotificationSettingsClick(view: View){ notificationChannelSettings() }
}
