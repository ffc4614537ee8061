/*
 * Watches high-frequency GPS and runs a separate TripProcessor fed with decrypted stop-sign data
 * for the one-degree latitude and longitude cells the points pass through. Each new cell starts an
 * asynchronous grid load. A successful load creates the processor on first use, hands it the blob
 * and replays points buffered before it existed. Until then, points wait in highFreqGpsBuffer;
 * afterwards they go straight to the processor. onTime, or a load with no blob, ends the
 * processor's trip and sets active to false, which nothing here sets back.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.util.Base64
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI
import com.gallevo.sdk.data.BaseGrid
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.HighFreqGps
import com.gallevo.sdk.data.Motion
import com.gallevo.sdk.data.StopSignEvent
import com.gallevo.sdk.manager.TaskScheduler
import com.gallevo.sdk.manager.TripProcessor
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.Logger2
import com.gallevo.sdk.utilities.RingBuffer
import org.cryptonode.jncryptor.AES256JNCryptor
import org.cryptonode.jncryptor.CryptorException
import org.json.JSONException
import org.json.JSONObject

class StopSignViolationDetector(private val context: Context,
                                         private val driverId: String,
                                         private val scheduler: TaskScheduler,
                                         dataStore: DataStore,
                                         timestamp: Long,
                                         enabled: Boolean):
    TripEventListener(dataStore, timestamp, enabled) {

    /**
     * Holds points only while no processor exists, and is emptied after every blob load attempt.
     */
    private val highFreqGpsBuffer = RingBuffer(120, HighFreqGps::class.java)

    /**
     * One entry per requested cell, including loads still in flight, so each cell is fetched once.
     */
    private val stopSignRecords = ArrayList<StopSignEvent>()
    private var active: Boolean = true
    private var tripDetector: TripProcessor? = null

    override fun onHighFreqGps(highFreqGps: HighFreqGps) {
        if (active) {
            if (tripDetector != null) {
                tripDetector?.processHighFreqGps(highFreqGps)
            } else {
                highFreqGpsBuffer.add(highFreqGps)
            }

            var found = false
            for (stopSign in stopSignRecords) {
                // Cells use floor, so negative coordinates round down: latitude 37.7 gives cell
                // 37, longitude -122.4 gives -123.
                if (stopSign.latitudeCell == Math.floor(highFreqGps.latitude).toLong()
                        && stopSign.longitudeCell == Math.floor(highFreqGps.longitude).toLong()) {
                    found = true
                    break
                }
            }

            if (!found) {
                val stopSign = StopSignEvent(highFreqGps, driverId)
                stopSignRecords.add(stopSign)

                val preferenceStore = GallevoCore.getInstance(context)
                val sdkKey = preferenceStore.gallevoConfiguration!!.sdkKey
                stopSign.loadAsync(
                    context,
                    store.gridDataStore,
                    scheduler,
                    sdkKey,
                    object : BaseGrid.Callback {
                        override fun onResult(success: Boolean) {
                            if (success) {
                                loadStopSignBlob(stopSign)
                            } else {
                                // Dropping the record on failure lets a later point in the same
                                // cell request the grid again.
                                stopSignRecords.remove(stopSign)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun loadStopSignBlob(stopSign: StopSignEvent) {
        if (active && stopSign.blobData != null) {
            // The processor is created and its trip started only for the first blob; later cells
            // reuse it after reset.
            if(tripDetector == null) {
                val detector = TripProcessor.create(store, scheduler, context)
                detector.configure(cdetectorlibJNI.s7acb02f(), enabled, tag)
                detector.startTrip(timestamp,
                        TripEventSource.Auto,
                        null,
                        false,
                        false,
                        false)
                tripDetector = detector
                logEvent("onGridFetch", "Stop sign detector started")
            }

            // Runs before each new blob is applied, including the first.
            tripDetector?.reset()
            val dataJson = JSONObject(String(stopSign.blobData, Charsets.UTF_8))
            // Falls back to the default blob when the data key is missing or decryption fails
            val data = try {
                String(AES256JNCryptor(stopSign.cryptorKey)
                    .decryptData(Base64.decode(dataJson.getString(stopSign.dataKey), 0),
                        stopSign.password.toCharArray()), Charsets.UTF_8)
            } catch (ex: JSONException) {
                Logger2.log("StopSignsGrid", "getDecryptedBlob", "Cannot find 'data' key in api response")
                stopSign.defaultBlobJson.getString(stopSign.dataKey)
            } catch (ex: CryptorException) {
                Logger2.log("StopSignsGrid", "getDecryptedBlob", "Error in decrypting stop sign blob")
                stopSign.defaultBlobJson.getString(stopSign.dataKey)
            }

            tripDetector?.setFeatureEnabled(data, data.length.toLong())
            logEvent("onGridFetch", "Stop sign data added for grid")
            // Replays points that arrived before the processor existed; afterwards the buffer
            // stays empty because points bypass it.
            highFreqGpsBuffer.snapshot().forEach { tripDetector?.processHighFreqGps(it as HighFreqGps?) }
        } else {
            logEvent("onGridFetch", "stop sign violation detector not enabled or failed to fetch blob")
            // Shuts the detector down; see onTime.
            onTime(Clock.now())
        }

        // Runs in both branches, so buffered points are discarded when no processor takes them.
        highFreqGpsBuffer.clear()
    }

    override fun onGps(gps: GPS) {

    }

    override fun onMotion(point: Motion) {

    }

    /**
     * Ends the processor's trip with DriveTimeout, re-enables its GPS, then drops it and stops
     * handling points. A load finishing after this hits the inactive branch of loadStopSignBlob,
     * which calls onTime again with a null processor.
     */
    override fun onTime(time: Long) {
        tripDetector?.endTrip(time, null, TripEndReason.DriveTimeout)
        tripDetector?.enableGps()
        tripDetector = null
        active = false
        stopSignRecords.clear()
    }

    private fun logEvent(method: String, message: String) {
        Logger2.log("StopSignViolationDetector", method, message)
    }
}
