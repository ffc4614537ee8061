/*
 * Counts calls to public API methods in a JSON file in the SDK directory. sendPublicApiEvent sends
 * a local broadcast naming the method. onIntent handles the action listed by getActions: it reads
 * the file, adds one to that method's "total", and writes the file back. buildMetricJson returns
 * the file's content and then deletes the file, so each metric covers only the calls since the
 * previous one was built.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicApiMetricGenerator extends BroadcastCollector {
    private static final List<String> PUBLIC_API_ACTIONS =
            Collections.singletonList("publicApiEvent");

    private Context context;

    public PublicApiMetricGenerator(Context context) {
        this.context = context;

        DriveSdkUtil.moveFileToSdkDirectory(context, "gallevo_public_api_metrics");
    }

    /**
     * Static, so any code with a Context can record a call without holding a reference to this
     * collector.
     */
    public static void sendPublicApiEvent(Context context, String methodName) {
        Intent intent = new Intent("publicApiEvent").putExtra("methodName", methodName);

        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    @Nullable
    @Override
    public JSONObject buildMetricJson() {
        // The file is read before onStop deletes it. The returned object holds the counts so far,
        // and the next event starts a new file.
        JSONObject jsonObject = DriveSdkUtil.readJsonFile(context, "gallevo_public_api_metrics");
        onStop();
        return jsonObject;
    }

    @Override
    public void onStop() {
        File file = new File(DriveSdkUtil.getSdkDirectory(context), "gallevo_public_api_metrics");
        // File.delete also returns false when the file does not exist, so the error is logged then
        // too, for example when no call was counted since the last build.
        boolean deleteSuccess = file.delete();
        if (!deleteSuccess) {
            Logger2.error(
                    "PublicApiMetricGenerator",
                    "deleteMetricFile",
                    "Unable to delete file: " + file.getName());
        }
    }

    @Override
    public List<String> getActions() {
        return PUBLIC_API_ACTIONS;
    }

    @Override
    public ResourceUsage getMetricType() {
        return ResourceUsage.PublicApiInstrumentation;
    }

    @Override
    public void onIntent(Intent intent) {
        // Null intents and any other action are ignored.
        if (intent == null) {
            return;
        }

        if ("publicApiEvent".equals(intent.getAction())) {
            String methodName = intent.getStringExtra("methodName");
            // Read-modify-write of the whole file. With {"start":{"total":2}}, an event for
            // "start" writes {"start":{"total":3}}, and an event for a new method "stop" adds
            // "stop":{"total":1}.
            JSONObject metricJson = DriveSdkUtil.readJsonFile(context, "gallevo_public_api_metrics");
            if (metricJson == null) {
                metricJson = new JSONObject();
            }
            JSONObject valueJson = new JSONObject();
            try {
                if (metricJson.has(methodName)) {
                    valueJson = metricJson.getJSONObject(methodName);
                    valueJson.put("total", valueJson.getInt("total") + 1);
                } else {
                    valueJson.put("total", 1);
                }
                metricJson.put(methodName, valueJson);
                DriveSdkUtil.writeSdkFile(
                        context,
                        "gallevo_public_api_metrics",
                        metricJson.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                // JSON and write errors are only logged and not rethrown, so one failed count does
                // not stop later events from being handled.
                Logger2.log(
                        "PublicApiMetricGenerator",
                        "writeToFile",
                        "Unable to add metric fields to the JSON Object: " + e.getMessage());
            } catch (IOException ioException) {
                Logger2.log(
                        "PublicApiMetricGenerator",
                        "writeToFile",
                        "Unable to write metric to file: " + ioException.getMessage());
            }
        }
    }
}
