/*
 * Sends stored debug entries whose type is one of the tags named in the upload configuration to
 * the debug-data endpoint as a single JSON array, then prunes storage on success. uploadDebugData
 * reads every entry from DebugDataStore, filters and serializes them, and checks the coroutine Job
 * for cancellation before posting. After an HTTP 200 it deletes, for each active tag, entries up
 * to the newest uploaded timestamp. GallevoCore must already hold a configuration, because its SDK
 * key is passed to the post.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.utilities.HTTPHelperFunctions;
import com.gallevo.sdk.utilities.Logger2;

import java.util.List;
import java.util.Set;

import kotlinx.coroutines.Job;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugDataUploader {
    private final Context context;
    private final DebugDataStore store;

    public DebugDataUploader(Context context, DebugDataStore store) {
        this.context = context;
        this.store = store;
    }

    public void uploadDebugData(UploadSdkConfig config, Job job) {
        Set<String> activeTagNames = SdkConfigHelpers.collectTagNames(config);
        List<DebugDataStore.DebugEntry> entries = store.loadAll();
        if (entries.isEmpty()) {
            return;
        }
        // Without a configuration there is no SDK key to send, so the upload is skipped and
        // nothing is deleted.
        GallevoConfiguration gallevoConfiguration = GallevoCore.getInstance(context).getGallevoConfiguration();
        if (gallevoConfiguration == null) {
            return;
        }
        String sdkKey = gallevoConfiguration.getSdkKey();
        JSONArray entryJsonArray = new JSONArray();
        // Holds the newest timestamp among the entries actually serialized; it stays 0 only when
        // every entry is filtered out, and that case returns before any deletion.
        long latestCollectedTimestamp = 0L;
        for (DebugDataStore.DebugEntry entry : entries) {
            // Entries whose type is not an active tag are neither sent nor counted toward the
            // timestamp.
            if (!activeTagNames.contains(entry.getType())) {
                continue;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", entry.getType());
                jsonObject.put("key", entry.getKeyObject());
                jsonObject.put("value", entry.getValueObject());
                latestCollectedTimestamp = Math.max(latestCollectedTimestamp, entry.getTimestamp());
                entryJsonArray.put(jsonObject);
                // Cancellation is checked after each serialized entry and returns before any
                // network call or deletion, so a cancelled run leaves storage as it was.
                if (job.isCancelled()) {
                    return;
                }
            } catch (JSONException e) {
                Logger2.log(
                        "DebugDataUploader",
                        "upload",
                        "UploadDebugData error:" + e.getMessage(),
                        new Object[0]);
            }
        }
        // Returns when no entry matched an active tag, for example stored types {a, b} against
        // active tags {c}.
        if (entryJsonArray.length() == 0) {
            return;
        }
        if (job.isCancelled()) {
            return;
        }
        String endpointUrl = "/v1/debug_data?encoding_format=json";
        int statusCode = HTTPHelperFunctions.post("debugData", context, endpointUrl, entryJsonArray, sdkKey).statusCode;
        if (statusCode == 200) {
            // Deletes the entries of the active tags up to the newest uploaded timestamp, so the
            // entries with inactive tags stay in storage.
            for (String type : activeTagNames) {
                store.deleteOlderThan(latestCollectedTimestamp, type);
            }
            Logger2.log(
                    "DebugDataUploader",
                    "upload",
                    "Uploaded debug data: %d points",
                    new Object[] {entryJsonArray.length()});
        } else {
            Logger2.log(
                    "DebugDataUploader",
                    "upload",
                    "Debug data upload failed with status: %d",
                    new Object[] {statusCode});
        }
    }
}
