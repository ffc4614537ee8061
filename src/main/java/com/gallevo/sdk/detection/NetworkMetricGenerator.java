package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-module network call metrics in a JSON file and updates that file on every
 * network_event broadcast.
 */
class NetworkMetricGenerator extends BroadcastCollector {

    public NetworkMetricGenerator (Context context) {
        this.context = context;
        // The file is moved into the SDK directory before loading, so the next step finds it
        // there.
        DriveSdkUtil.moveFileToSdkDirectory(context, "gallevo_network_metric_file");
        loadOrCreateMetrics();
    }

    // Only listen for network related events
    private final static List<String> NETWORK_EVENT_LIST = Collections.singletonList(
            "network_event"
    );

    // The network metrics, in JSON format
    private JSONObject metricsJson;

    // The context with which to access the file system for metrics
    private Context context;

    /**
     * Load metrics from file, creating new empty metrics file if one does not exist
     */
    private void loadOrCreateMetrics() {
        // Check if metrics file exists
        File file = new File(DriveSdkUtil.getSdkDirectory(context), "gallevo_network_metric_file");
        if (!file.exists()) { // If it doesn't exist, create a new one
            this.metricsJson = new JSONObject(); // initialize to empty JSON object
            // Save metrics json to file
            saveToFile();
        } else { // Just read the file
            this.metricsJson = DriveSdkUtil.readJsonFile(context, "gallevo_network_metric_file");
        }
    }

    /**
     * Save metrics to file
     */
    private void saveToFile() {
        try {
            DriveSdkUtil.writeSdkFile(context, "gallevo_network_metric_file", metricsJson.toString().getBytes());
        } catch (FileNotFoundException fne) {
            Logger2.log("NetworkMetricGenerator", "writeToFile", "Error opening network metric file: " + fne.getMessage(), new Object[0]);
        } catch (IOException ioe) {
            Logger2.log("NetworkMetricGenerator", "writeToFile", "Unable to close network metric output stream: " + ioe.getMessage(), new Object[0]);
        }
    }

    /**
     * Update the metrics using a network event intent
     *
     * @param intent the network event Intent from which to update network metrics
     */
    @Override
    public void onIntent (Intent intent) {
        // getAction() must be non-null here, or this throws NullPointerException.
        if (intent.getAction().equals("network_event")) {
            // The extra is dereferenced without a check, so an intent missing this extra throws
            // NullPointerException.
            ParcelableState networkEvent = intent.getParcelableExtra("network_event");

            // Process this network event
            try {
                // Initialize metrics json if it has not been loaded
                if (metricsJson == null) {
                    Logger2.log("NetworkMetricGenerator", "processIntent", "Network metrics Json is NULL. Initializing.", new Object[0]);
                    metricsJson = new JSONObject();
                }

                // Create new JSON objects for this callerModule if one does not exist
                if (!metricsJson.has(networkEvent.getName())) {
                    metricsJson.put(networkEvent.getName(), new JSONObject());
                }

                // Create a new JSON object for total if this is the first time running
                if (!metricsJson.has("total")) {
                    metricsJson.put("total", new JSONObject());
                }

                // Update the JSON object for this caller module
                recordResult(networkEvent, networkEvent.getName());

                // Update the JSON object of the total metrics
                recordResult(networkEvent, "total");

                // Save metrics to file
                saveToFile();

            } catch (JSONException jsone) {
                Logger2.log("NetworkMetricGenerator", "processIntent", "Unable to update network metrics Json object: " + jsone.getMessage(), new Object[0]);
            }
        }
    }

    /**
     * Read the stored network metrics, then reset the stored metrics to an empty JSON object
     *
     * @return JSON object with the network metrics read from file
     */
    @Override
    public JSONObject buildMetricJson() {

        // Read stored metrics
        JSONObject jsonState = DriveSdkUtil.readJsonFile(context, "gallevo_network_metric_file");

        // Reset metrics
        this.metricsJson = new JSONObject();
        saveToFile();

        return jsonState;
    }

    /**
     * Update JSON object with metrics from the given network event for the specified callerModule
     *
     * @param networkEvent The network event used for updating metrics
     * @param callerModule The callerModule that made the network call
     */
    private void recordResult(ParcelableState networkEvent, String callerModule) throws JSONException{
        // Layout: module holds wifi, data and total. Each of those holds success, failure and
        // total, and each of those holds numCalls, averageLatency and numBytes.
        JSONObject individualObject = metricsJson.getJSONObject(callerModule);

        // Create new JSON objects for transport type if they do not exist
        if (!individualObject.has("wifi")) {
            individualObject.put("wifi", new JSONObject());
        }

        if (!individualObject.has("data")) {
            individualObject.put("data", new JSONObject());
        }

        if (!individualObject.has("total")) {
            individualObject.put("total", new JSONObject());
        }


        // Update JSON objects for this event
        JSONObject networkTypeObject;
        // isEnabled selects the wifi bucket; otherwise the event goes to the data bucket.
        if (networkEvent.isEnabled()) {
            networkTypeObject = individualObject.getJSONObject("wifi");
        } else {
            networkTypeObject = individualObject.getJSONObject("data");
        }

        // Add JSON objects for success/failure/total if it does not exist yet
        ensureDefaults(networkTypeObject);

        // Update the success/failure metrics for this network event
        String resultStatus = networkEvent.isActive() ? "success" : "failure";
        NetworkMetrics metrics = new NetworkMetrics(networkTypeObject.getJSONObject(resultStatus));
        accumulate(networkEvent, metrics);
        networkTypeObject.put(resultStatus, metrics.toJson());

        // Update the total metrics for this transport type
        metrics = new NetworkMetrics(networkTypeObject.getJSONObject("total"));
        accumulate(networkEvent, metrics);
        networkTypeObject.put("total", metrics.toJson());

        // Add JSON object for success/failure if it does not exist yet
        JSONObject totalObject = individualObject.getJSONObject("total");
        // The module total is updated the same way as the transport bucket, so each event is
        // counted in four places per module key.
        ensureDefaults(totalObject);

        // Update the total success/failure metrics for all transport types
        resultStatus = networkEvent.isActive() ? "success" : "failure";
        metrics = new NetworkMetrics(totalObject.getJSONObject(resultStatus));
        accumulate(networkEvent, metrics);
        totalObject.put(resultStatus, metrics.toJson());

        // Update the total metrics for all transport types
        metrics = new NetworkMetrics(totalObject.getJSONObject("total"));
        accumulate(networkEvent, metrics);
        totalObject.put("total", metrics.toJson());
    }

    /**
     * Ensure the given JSON object has the necessary child objects for metrics
     */
    private void ensureDefaults(JSONObject jsonObject) throws JSONException {
        // Add JSON objects for success/failure if it does not exist yet
        if (!jsonObject.has("success")) {
            jsonObject.put("success", new NetworkMetrics().toJson());
        }

        if (!jsonObject.has("failure")) {
            jsonObject.put("failure", new NetworkMetrics().toJson());
        }

        if (!jsonObject.has("total")) {
            jsonObject.put("total", new NetworkMetrics().toJson());
        }
    }

    /**
     * Accumulate the given metrics using the given network event
     *
     * @param networkEvent The network event with the latest metrics
     * @param metrics the metrics being accumulated
     */
    private void accumulate(ParcelableState networkEvent, NetworkMetrics metrics) {
        // Running mean using integer division. Example: an average of 10 over 2 calls with a new
        // value of 13 gives (20+13)/3 = 11.
        metrics.numCalls++;
        long latencyTotal = metrics.averageLatency * (metrics.numCalls - 1);
        // The end time is what gets averaged as latency.
        latencyTotal = latencyTotal + networkEvent.getEndTime();
        metrics.averageLatency = latencyTotal / metrics.numCalls;
        // The start time is what gets added to numBytes. numBytes is an int and can overflow.
        metrics.numBytes += networkEvent.getStartTime();
    }

    public static class NetworkMetrics {
        public int numCalls;
        public long averageLatency;
        public int numBytes;

        public NetworkMetrics(JSONObject metric) {
            try {
                this.numCalls = metric.getInt("numCalls");
                // Read with getInt, so an averageLatency outside the int range is not read back
                // exactly. If any key is missing, that key and all later ones stay at 0.
                this.averageLatency = metric.getInt("averageLatency");
                this.numBytes = metric.getInt("numBytes");
            } catch (JSONException jsone) {
                Logger2.logInfo("Couldn't extract field from JSON object when creating metric: " + jsone.getMessage());
            }
        }

        public NetworkMetrics() {}

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("numCalls", this.numCalls);
                jsonObject.put("averageLatency", this.averageLatency);
                jsonObject.put("numBytes", this.numBytes);
            } catch (JSONException e) {
                Logger2.log("NetworkMetricGenerator$NetworkMetrics",
                        "toJson", "Error occurred when creating network metric JSON: " +
                        e.getMessage(), new Object[0]);
                // Returns null on failure; callers store the result without checking it.
                return null;
            }
            return jsonObject;
        }
    }

    @Override
    public void onStop() {
        // Delete the network metrics file
        File file = new File(DriveSdkUtil.getSdkDirectory(context), "gallevo_network_metric_file");
        // Deleting the file means the metrics start over on the next construction.
        boolean deleted = file.delete();
        if (!deleted) {
            Logger2.logWarning("NetworkMetricGenerator", "deleteMetricFile", "Unable to delete file: " + file.getName());
        }
    }

    @Override
    public List<String> getActions() {
        return NETWORK_EVENT_LIST;
    }

    @Override
    public ResourceUsage getMetricType() {
        return ResourceUsage.NetworkUsage;
    }

}
