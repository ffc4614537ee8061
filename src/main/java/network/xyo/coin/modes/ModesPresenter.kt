/*
 * Runs the four play modes of the coin screen: a mode change updates the model, shows or hides
 * view widgets, and then progress toward the mode's goal is shown as a label and a percentage.
 * Mental progress counts finished games. Physical progress comes from the step counter sensor's
 * cumulative readings. Travel progress is the straight-line distance from the map position to a
 * stored destination. Progress, goals, last mode and destination are copied into MainApplication
 * and LocalConfig so restoreMode and loadGamifiedDestination can rebuild them. Assign
 * sensorManager before physical mode is entered, and attach the view before expecting any UI to
 * change.
 */
package network.xyo.coin.modes

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.mapbox.mapboxsdk.geometry.LatLng

import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.gps.GPSManager
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.map.MapPresenter
import network.xyo.coin.map.QuadKey
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

import org.json.JSONObject

/**
 * Every handler reads the mode from model.currentMode rather than keeping its own copy, so the
 * model alone decides which branches run.
 */
class ModesPresenter(private val model: ModesModel, private val mapPresenter: MapPresenter) {

    /**
     * All view calls go through ?., so before attachView the UI updates are silently dropped while
     * the state fields still change.
     */
    var view: ModesView? = null
    /**
     * Time in milliseconds of the last accepted handleModeDataUpdate; it starts at 0 so the first
     * call always passes the throttle.
     */
    private var lastModeDataUpdate: Long = 0
    var hasGamifiedDestination: Boolean = false
    /**
     * Rounded metres from the start position to the destination at the moment navigateToLatLon
     * ran; it is the denominator for the travel percentage and is 0 when there is no destination.
     */
    var gamifiedDestinationInitialDistance: Long = 0
    var destinationLatLng: LatLng = LatLng(0.0, 0.0)
    /**
     * Last distance to the destination in metres; only updateGamifiedTravelUI sets it, and
     * clearGamifiedDestination reads it.
     */
    private var lastTravelDistance: Long = 0
    var mentalExerciseProgress: Int = 0
    /**
     * Default goals; restoreMode replaces them with the values held in MainApplication.
     */
    var mentalExerciseGoal: Int = 5
    var physicalExerciseProgress: Int = 0
    var physicalExerciseGoal: Int = 3500
    /**
     * Last cumulative reading from the step counter; 0f means no baseline has been taken yet.
     */
    private var lastStepCount = 0f
    /**
     * Keeps the listener from being registered twice and tells unregisterStepListener whether
     * there is anything to remove.
     */
    private var stepSensorRegistered: Boolean = false
    private var stepCounterSensor: Sensor? = null
    /**
     * Must be assigned before registerStepListener runs; unregisterStepListener only touches it
     * after a successful registration.
     */
    lateinit var sensorManager: SensorManager

    val currentMode: ModesTypes
        get() = model.currentMode

    fun attachView (view: ModesView) {
        this.view = view
    }

    /**
     * The success flag is reset to false first and stays false until the callback sets it.
     * Whatever the result, a dialog is shown and a ChangeMode event to GAMIFIED_TRAVEL is sent.
     */
    private fun addDestinationDrop(latitude: Double, longitude: Double, quadkey: String, miles: Double) {
        MainApplication.lastDestinationDropSuccess = false
        val params = JSONObject()
        params.put("command", "addDestinationDrop")
        params.put("latitude", latitude)
        params.put("longitude", longitude)
        params.put("maphash", quadkey)
        params.put("miles", miles)
        params.put("deviceId", MainApplication.deviceId)
        BackendManager.backendRequest("addDestinationDrop", params) { error, response ->
            var success = true
            if (error != null) {
                info("addDestinationDrop exception $error")
                success = false
            } else {
                info("addDestinationDrop response $response")
                // A response without a "success" key counts as a failure, just like one with
                // success false.
                if (response == null || !response.has("success") || response.getBoolean("success") != true) {
                    success = false
                }
            }
            MainApplication.lastDestinationDropSuccess = success
            if (success) {
                sendEvent(CoinEvent.ShowDialog("Geodrop Sent", "A Geodrop has been sent to the location you are traveling to for you to collect as a bonus reward for getting there.", "Thanks!", 0))
            } else {
                sendEvent(CoinEvent.ShowDialog("Auto Explore", "A Geodrop wasn't sent to your destination this time, but be sure to use Auto Explore to collect along the way.", "Okay", 0))
            }
            sendEvent.invoke(CoinEvent.ChangeMode(ModesTypes.GAMIFIED_TRAVEL))
        }
    }

    /**
     * Sends the position and maphash from mapPresenter as they are at send time. The count is the
     * goal value passed by handleProgressBarClick, not the raw progress. The result is only
     * logged.
     */
    private fun addExerciseDrop(type: String, steps: Int) {
        val params = JSONObject()
        params.put("command", "addExerciseDrop")
        params.put("type", type)
        params.put("latitude", mapPresenter.latitude)
        params.put("longitude", mapPresenter.longitude)
        params.put("maphash", mapPresenter.currentGpsMaphash)
        params.put("count", steps)
        params.put("deviceId", MainApplication.deviceId)
        BackendManager.coinRequest(params) { response ->
            if (response.success) {
                info("addExerciseDrop success")
            } else {
                info("addExerciseDrop fail ${response.message} ${response.exception}")
            }
        }
    }

    /**
     * Asks the backend to drop this device's destination drop; the outcome is only logged.
     */
    private fun clearDestinationDrop() {
        val params = JSONObject()
        params.put("command", "clearDestinationDrop")
        params.put("deviceId", MainApplication.deviceId)
        BackendManager.backendRequest("clearDestinationDrop", params) { error, response ->
            if (error != null) {
                info("clearDestinationDrop exception $error")
            } else {
                info("clearDestinationDrop response $response")
            }
        }
    }

    /**
     * Resets the destination to the (0,0) / false / 0 empty state and persists it. 1609.34 metres
     * is one mile, so the backend clear is only requested when the last measured distance was over
     * a mile: with lastTravelDistance 1200, no request is sent. lastTravelDistance itself is left
     * as it was.
     */
    fun clearGamifiedDestination(clearDrop: Boolean) {
        destinationLatLng = LatLng(0.0, 0.0)
        hasGamifiedDestination = false
        gamifiedDestinationInitialDistance = 0
        storeGamifiedDestination()
        if (clearDrop && lastTravelDistance > 1609.34) {
            clearDestinationDrop()
        }
    }

    /**
     * Built fresh on every read, so it always reflects mapPresenter's latest coordinates.
     */
    private val currentLatLng: LatLng
        get() {
            val currentLatitude = mapPresenter.latitude
            val currentLongitude = mapPresenter.longitude
            return LatLng(currentLatitude, currentLongitude)
        }

    /**
     * The MainApplication flag lets through at most one exercise drop until handleExerciseStarted
     * clears it again on entering an exercise mode.
     */
    private fun handleExerciseCompleted(type: String, steps: Int) {
        if (!MainApplication.sentExerciseDrop) {
            MainApplication.sentExerciseDrop = true
            addExerciseDrop(type, steps)
        }
    }

    /**
     * Ignored outside mental mode, and progress stops at the goal: with goal 5 and progress 5,
     * nothing changes.
     */
    fun gameEnded() {
        if (model.currentMode != ModesTypes.MENTAL_EXERCISE) {
            return
        }
        if (mentalExerciseProgress < mentalExerciseGoal) {
            mentalExerciseProgress += 1
            MainApplication.mentalExerciseProgress = mentalExerciseProgress
            updateMentalExerciseUI()
        }
    }

    fun handleModeButtonClicked() {
        // useMetric is a three-state string ("unknown", "true", "false"); the first click on the
        // mode button settles "unknown" from isUS.
        if (MainApplication.useMetric == "unknown") {
            if (MainApplication.isUS) {
                MainApplication.useMetric = "false"
            } else {
                MainApplication.useMetric = "true"
            }
        }
        this.view?.showModesSelection()
    }

    /**
     * The model and the persisted mode name are set before anything else. The step listener is
     * removed for every mode except physical. Entering either exercise mode clears the drop gate,
     * even when that mode was already active.
     */
    fun handleModeChange(mode: ModesTypes) {
        info("handleModeChange current: ${model.currentMode} new: $mode")
        model.currentMode = mode
        MainApplication.lastMode = mode.name
        if (mode != ModesTypes.PHYSICAL_EXERCISE) {
            unregisterStepListener()
        }
        when (mode) {
            ModesTypes.OPEN_EXPLORATION -> {
                this.view?.hideAltitude()
                this.view?.hideDirection()
                this.view?.hideButtonAmount()
                this.view?.hideProgress()
            }
            ModesTypes.MENTAL_EXERCISE -> {
                handleExerciseStarted()
                this.view?.hideAltitude()
                this.view?.hideDirection()
                this.view?.hideButtonAmount()
                this.view?.showProgress(R.drawable.mental_icon)
                updateMentalExerciseUI()
            }
            ModesTypes.PHYSICAL_EXERCISE -> {
                handleExerciseStarted()
                this.view?.showAltitude()
                this.view?.showDirection()
                this.view?.showButtonAmount("steps")
                this.view?.showProgress(R.drawable.walking_icon)
                updatePhysicalExerciseUI()
                // Prevents a second registration when physical mode is selected again.
                if (!stepSensorRegistered) {
                    registerStepListener()
                }
            }
            ModesTypes.GAMIFIED_TRAVEL -> {
                this.view?.showAltitude()
                this.view?.showDirection()
                // Any value other than "true" shows mph.
                if (MainApplication.useMetric == "true") {
                    this.view?.showButtonAmount("kph")
                } else {
                    this.view?.showButtonAmount("mph")
                }
                this.view?.showProgress(R.drawable.driving_icon)
                updateGamifiedTravelUI()
            }
        }
    }

    /**
     * Drops calls that arrive within 1000 ms of the last accepted one: after one accepted at 5000,
     * a call at 5800 returns early and a call at 6000 proceeds. The timestamp is stored before the
     * open-exploration check, so calls in that mode still use up the window.
     */
    fun handleModeDataUpdate(gpsManager: GPSManager) {
        if (lastModeDataUpdate + 1000 > System.currentTimeMillis()) {
            return
        }
        lastModeDataUpdate = System.currentTimeMillis()
        if (currentMode == ModesTypes.OPEN_EXPLORATION) {
            return
        }
        if (MainApplication.useMetric != "true") {
            // 3.28084 feet per metre; the mph speed from gpsManager goes through unconverted.
            val altitude = mapPresenter.altitude * 3.28084
            val speed = gpsManager.speedMph()
            val direction = gpsManager.compassDirection()
            this.updateData(speed, Math.round(altitude).toInt(), direction)
        } else {
            val altitudeSI = mapPresenter.altitude
            // Altitude stays in metres here, and only the speed is scaled.
            val speedSI = gpsManager.speedMph() * 1.60934  //convert mph to kph
            val direction = gpsManager.compassDirection()
            this.updateData(Math.round(speedSI).toInt(), Math.round(altitudeSI).toInt(), direction)
        }
    }

    /**
     * In an exercise mode, a met goal finishes the mode and requests the drop; otherwise the
     * selection screen reopens. Travel counts as finished once the rounded distance is under 100
     * m. Open exploration does nothing.
     */
    fun handleProgressBarClick() {
        if (model.currentMode == ModesTypes.MENTAL_EXERCISE) {
            if (mentalExerciseProgress >= mentalExerciseGoal) {
                Lumberjack.log(LogType.finishedMentalExerciseMode)
                this.view?.showMentalExerciseCompleted()
                handleExerciseCompleted("mental", mentalExerciseGoal)
            } else {
                this.view?.showMentalExerciseSelection()
            }
            return
        }
        if (model.currentMode == ModesTypes.PHYSICAL_EXERCISE) {
            if (physicalExerciseProgress >= physicalExerciseGoal) {
                Lumberjack.log(LogType.finishedPhysicalExerciseMode)
                this.view?.showPhysicalExerciseCompleted()
                handleExerciseCompleted("physical", physicalExerciseGoal)
            } else {
                this.view?.showPhysicalExerciseSelection()
            }
            return
        }
        if (model.currentMode == ModesTypes.GAMIFIED_TRAVEL) {
            // Rounding happens before the comparison: 99.6 m rounds to 100 and does not finish.
            if (Math.round(currentLatLng.distanceTo(destinationLatLng)) < 100) {
                Lumberjack.log(LogType.finishedGamifiedTravelMode)
                this.view?.showGamifiedTravelCompleted()
            } else {
                this.view?.showGamifiedTravelSelection()
            }
            return
        }
    }

    /**
     * Ignored outside physical mode. There is no cap, so progress can pass the goal. The total is
     * persisted on each call.
     */
    fun handleStepsTaken(steps: Int) {
        info("Steps taken: $steps")
        if (model.currentMode != ModesTypes.PHYSICAL_EXERCISE) {
            return
        }
        physicalExerciseProgress += steps
        MainApplication.physicalExerciseProgress = physicalExerciseProgress
        updatePhysicalExerciseUI()
    }

    fun handleTooltipClick() {
        this.view?.showModesSelection()
    }

    fun handleUseMetricUpdated() {
        if (model.currentMode == ModesTypes.GAMIFIED_TRAVEL) {
            updateGamifiedTravelUI()
        }
    }

    fun isInGamifiedTravelMode(): Boolean {
        return model.currentMode == ModesTypes.GAMIFIED_TRAVEL
    }

    fun isInMentalExerciseMode(): Boolean {
        return model.currentMode == ModesTypes.MENTAL_EXERCISE
    }

    fun isInPhysicalExerciseMode(): Boolean {
        return model.currentMode == ModesTypes.PHYSICAL_EXERCISE
    }

    /**
     * Reads back what storeGamifiedDestination wrote; the coordinates make the round trip through
     * Float.
     */
    fun loadGamifiedDestination() {
        this.destinationLatLng = LatLng(MainApplication.gamifiedDestinationLatitude.toDouble(), MainApplication.gamifiedDestinationLongitude.toDouble())
        this.hasGamifiedDestination = LocalConfig.hasGamifiedDestination
        this.gamifiedDestinationInitialDistance = MainApplication.gamifiedDestinationInitialDistance
    }

    /**
     * Distance is in rounded metres and 0.000621371 converts it to miles: 5000 m gives about 3.107
     * miles. The destination is stored locally before the backend drop request is sent.
     */
    fun navigateToLatLon(latitude: Double, longitude: Double) {
        val coordinates = currentLatLng
        val dest = LatLng(latitude, longitude)
        val distance = Math.round(coordinates.distanceTo(dest))
        val distanceMiles = distance * 0.000621371
        destinationLatLng = dest
        hasGamifiedDestination = true
        gamifiedDestinationInitialDistance = distance
        val quadkey = QuadKey(latitude, longitude, 23).quadKey
        info("navigateToLatLon $latitude $longitude quadkey $quadkey")
        info("current lat $coordinates distance (meters): $gamifiedDestinationInitialDistance miles: $distanceMiles")
        storeGamifiedDestination()
        addDestinationDrop(latitude, longitude, quadkey, distanceMiles)
    }

    /**
     * The permission check only blocks when a view is attached and reports false; with no view,
     * registration goes ahead. On a device without a step counter, nothing is registered and the
     * flag stays false.
     */
    fun registerStepListener() {
        if (this.view?.hasRequiredPermissions() == false) {
            sendEvent(CoinEvent.ShowDialog("Physical Exercise", "You will need to first allow Physical activity permission in App permissions to use this feature", "Okay", 0))
            return
        }
        stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        val sensor = stepCounterSensor
        if (sensor != null) {
            info("registering step listener")
            stepSensorRegistered = true
            // Resetting the baseline makes the first reading after registration count as zero
            // steps.
            lastStepCount = 0f
            sensorManager.registerListener(stepCounterListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Goals and progress are restored before handleModeChange so its UI refresh shows the restored
     * values. A missing or unrecognised mode name falls back to open exploration.
     */
    fun restoreMode() {
        mentalExerciseGoal = MainApplication.mentalExerciseGoal
        mentalExerciseProgress = MainApplication.mentalExerciseProgress
        physicalExerciseGoal = MainApplication.physicalExerciseGoal
        physicalExerciseProgress = MainApplication.physicalExerciseProgress
        val lastMode = MainApplication.lastMode
        if (lastMode == ModesTypes.PHYSICAL_EXERCISE.name) {
            handleModeChange(ModesTypes.PHYSICAL_EXERCISE)
        } else if (lastMode == ModesTypes.GAMIFIED_TRAVEL.name) {
            handleModeChange(ModesTypes.GAMIFIED_TRAVEL)
        } else if (lastMode == ModesTypes.MENTAL_EXERCISE.name) {
            handleModeChange(ModesTypes.MENTAL_EXERCISE)
        } else if (lastMode == ModesTypes.PHYSICAL_EXERCISE.name) {
            handleModeChange(ModesTypes.PHYSICAL_EXERCISE)
        } else {
            handleModeChange(ModesTypes.OPEN_EXPLORATION)
        }
    }

    /**
     * A step counter event carries a cumulative total in values[0]; only the increase since the
     * previous reading is turned into steps.
     */
    var stepCounterListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event == null) return
            val totalSteps = event.values.firstOrNull()
            if (totalSteps != null) {
                info("SensorEventListener Step count: $totalSteps")
                // The first reading after registering only sets the baseline of the cumulative counter
                var steps = 0
                // A reading equal to or below the previous one gives 0 steps and becomes the new
                // baseline. With a previous reading of 1200 and a new one of 1215, the result is
                // 15 steps.
                if (lastStepCount == 0f || totalSteps <= lastStepCount) {
                    steps = 0
                } else {
                    steps = Math.round(totalSteps - lastStepCount)
                }
                lastStepCount = totalSteps
                if (steps > 0) {
                    handleStepsTaken(steps)
                }
            }
        }
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            info("SensorEventListener onAccuracyChanged: Sensor: $sensor; accuracy: $accuracy")
        }
    }

    /**
     * True only in an exercise mode whose goal has been met; travel and open exploration always
     * return false.
     */
    fun shouldLookForGeodrops(): Boolean {
        if (isInMentalExerciseMode() && mentalExerciseProgress >= mentalExerciseGoal) {
            return true
        }
        return isInPhysicalExerciseMode() && physicalExerciseProgress >= physicalExerciseGoal
    }

    fun showPhysicalExerciseSelection() {
        this.view?.showPhysicalExerciseSelection()
    }

    fun showTooltip() {
        this.view?.showTooltip()
    }

    /**
     * The flag is stored in LocalConfig and the distance and coordinates in MainApplication;
     * coordinates are narrowed to Float.
     */
    fun storeGamifiedDestination() {
        LocalConfig.hasGamifiedDestination = hasGamifiedDestination
        MainApplication.gamifiedDestinationInitialDistance = gamifiedDestinationInitialDistance
        MainApplication.gamifiedDestinationLatitude = destinationLatLng.latitude.toFloat()
        MainApplication.gamifiedDestinationLongitude = destinationLatLng.longitude.toFloat()
    }

    /**
     * Needs both the flag and a sensor; the step baseline is left as it is because
     * registerStepListener resets it.
     */
    fun unregisterStepListener() {
        if (stepSensorRegistered && stepCounterSensor != null) {
            info("un-registering step listener")
            stepSensorRegistered = false
            sensorManager.unregisterListener(stepCounterListener)
        }
    }

    /**
     * In physical mode the button amount shows step progress instead of the speed argument. Mental
     * mode ignores all three arguments and only refreshes its label.
     */
    fun updateData(speed: Int, altitude: Int, direction: String) {
        if (model.currentMode == ModesTypes.GAMIFIED_TRAVEL) {
            this.view?.updateAltitude(altitude)
            this.view?.updateDirection(direction)
            this.view?.updateButtonAmount(speed)
            updateGamifiedTravelUI()
        } else if (model.currentMode == ModesTypes.PHYSICAL_EXERCISE) {
            this.view?.updateAltitude(altitude)
            this.view?.updateDirection(direction)
            this.view?.updateButtonAmount(physicalExerciseProgress)
            updatePhysicalExerciseUI()
        } else if (model.currentMode == ModesTypes.MENTAL_EXERCISE) {
            updateMentalExerciseUI()
        }
    }

    /**
     * The percentage is the share of the initial distance already covered, and stays 0 while
     * farther than at the start: with 5000 m initially and 2000 m now, it is 60. Under 100 m the
     * label becomes "Tap when there" at 100. lastTravelDistance is updated before either check.
     */
    fun updateGamifiedTravelUI() {
        if (!hasGamifiedDestination) {
            this.view?.updateProgress("Set destination", 100)
            return
        }
        val travelDistance = Math.round(currentLatLng.distanceTo(destinationLatLng))
        lastTravelDistance = travelDistance
        var percentage = 0.0
        if (travelDistance < gamifiedDestinationInitialDistance) {
            percentage = 100 - travelDistance.toDouble() / gamifiedDestinationInitialDistance * 100
        }
        if (travelDistance < 100) {
            this.view?.updateProgress("Tap when there", 100)
            return
        }
        var distanceMetric = travelDistance
        var str = ""
        if (MainApplication.useMetric == "true") {
            // Metres times 0.001 gives km: 2000 m passes 2.0 to the formatter with 2 as the second
            // argument.
            str = FormattingUtil.format(distanceMetric * 0.001, 2) + " km left"
        } else {
            str = FormattingUtil.format(distanceMetric * 0.000621371, 2) + " miles left"
        }
        this.view?.updateProgress(str, Math.round(percentage).toInt())
    }

    /**
     * With goal 5 and progress 2, remaining is 3, the percentage is 100 − 60 = 40, and the label
     * reads "3 games left". A remainder of 1 drops the plural "s".
     */
    fun updateMentalExerciseUI() {
        if (mentalExerciseProgress >= mentalExerciseGoal) {
            val str = "Tap when done"
            this.view?.updateProgress(str, 100)
        } else {
            val remaining = mentalExerciseGoal - mentalExerciseProgress
            val gameString = if (remaining == 1) {
                ""
            } else {
                "s"
            }
            val percentage = 100 - remaining.toDouble() / mentalExerciseGoal * 100
            val str = remaining.toString() + " game" + gameString + " left"
            this.view?.updateProgress(str, Math.round(percentage).toInt())
        }
    }

    /**
     * With goal 3500 and progress 1000, remaining is 2500, 100 − 71.43 rounds to 29, and the label
     * reads "2500 steps left".
     */
    fun updatePhysicalExerciseUI() {
        if (physicalExerciseProgress >= physicalExerciseGoal) {
            val str = "Tap when done"
            this.view?.updateProgress(str, 100)
        } else {
            val remaining = physicalExerciseGoal - physicalExerciseProgress
            val stepsString = if (remaining == 1) {
                ""
            } else {
                "s"
            }
            val percentage = 100 - remaining.toDouble() / physicalExerciseGoal * 100
            val str = remaining.toString() + " step" + stepsString + " left"
            this.view?.updateProgress(str, Math.round(percentage).toInt())
        }
    }

    /**
     * Clears the gate that handleExerciseCompleted checks, so that the next completion can send a
     * drop.
     */
    private fun handleExerciseStarted() {
        MainApplication.sentExerciseDrop = false
    }

}
