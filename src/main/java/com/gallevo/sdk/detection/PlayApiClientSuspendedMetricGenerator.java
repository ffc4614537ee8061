/*
 * Records Play API client suspension broadcasts in a JSON file in the SDK directory and hands them
 * out as a metric. The constructor first moves any file of that name into the SDK directory.
 * onIntent appends each event under the "details" key, and buildMetricJson returns the stored
 * object and rewrites the file with a reset object. onStop deletes the file.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayApiClientSuspendedMetricGenerator extends BroadcastCollector {

    private static final List<String> SUSPENSION_EVENT_ACTIONS = Collections.singletonList(
            "playApiClientSuspensionEvent");
    public static final int DEFAULT_VALUE = 0;

    private Context context;

    public PlayApiClientSuspendedMetricGenerator(Context context) {
        this.context = context;
        DriveSdkUtil.moveFileToSdkDirectory(context, "gallevo_play_api_client_suspended_metrics");
    }

    @Override
    public void onIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Missing extras default to -1 for cause and timestamp and to null for client type.
        if (intent.getAction().equals("playApiClientSuspensionEvent")) {
            int cause = intent.getIntExtra("cause", -1);
            long suspensionTimestamp = intent.getLongExtra("suspensionTimestamp", -1L);
            String clientType = intent.getStringExtra("clientType");

            // When readJsonFile gives null, a fresh object is started so the first event is still
            // written.
            JSONObject playApiClientObject = DriveSdkUtil.readJsonFile(context, "gallevo_play_api_client_suspended_metrics");
            if (playApiClientObject == null) {
                playApiClientObject = new JSONObject();
            }

            JSONObject additionalProperties = new JSONObject();

            try {
                additionalProperties.put("cause", cause);
                additionalProperties.put("suspensionTimestamp", suspensionTimestamp);
                additionalProperties.put("clientType", clientType);
                // accumulate stores the first value as a plain object and turns the key into an
                // array once a second value arrives, so after two events details is [{...},
                // {...}].
                playApiClientObject.accumulate("details", additionalProperties);


                DriveSdkUtil.writeSdkFile(context, "gallevo_play_api_client_suspended_metrics", playApiClientObject.toString().getBytes());
            } catch (JSONException e) {
                Logger2.log("PlayApiClientSuspendedMetricGenerator", "writeToFile",
                        "Unable to add metric fields to the object: " + e);
            } catch (IOException e) {
                Logger2.log("PlayApiClientSuspendedMetricGenerator", "writeToFile",
                        "Unable to write metric to file: " + e);
            }
        }
    }

    @Override
    @Nullable
    public JSONObject buildMetricJson() {
        // The object is read before the reset, so the caller gets the events gathered since the
        // last call; it is null when nothing was read.
        JSONObject playApiClientObject = DriveSdkUtil.readJsonFile(context, "gallevo_play_api_client_suspended_metrics");
        JSONObject resetObject = new JSONObject();
        try {
            // The reset file holds details as one empty object, so the next event makes details an
            // array that starts with that empty object. Failures writing the reset are ignored,
            // which leaves the old events in the file to be returned again.
            resetObject.accumulate("details", new JSONObject());
            DriveSdkUtil.writeSdkFile(context, "gallevo_play_api_client_suspended_metrics", resetObject.toString().getBytes());
        } catch (JSONException | IOException ignore) {
        }
        return playApiClientObject;
    }

    @Override
    public void onStop() {
        File metricFile = new File(DriveSdkUtil.getSdkDirectory(context), "gallevo_play_api_client_suspended_metrics");
        if (!metricFile.delete()) {
            Logger2.logError("PlayApiClientSuspendedMetricGenerator", "deleteMetricFile", "Unable to delete file: " + metricFile.getName());
        }
    }

    @Override
    public List<String> getActions() {
        return SUSPENSION_EVENT_ACTIONS;
    }

    @Override
    public ResourceUsage getMetricType() {
        return ResourceUsage.PlayApiClient;
    }
}
