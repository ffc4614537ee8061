package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Uploads one location log file; ExecutorUtil keys the running uploads by its file name.
 */
public class LocationLogNetTask extends PostNetworkTask {
    private static final String TAG = "inmarket.LocationLogNetTask";
    private final File fromFile;

    public LocationLogNetTask(File fromFile) {
        this.fromFile = fromFile;
    }

    /**
     * File name only, without the directory.
     */
    public String getFromFileName() {
        return fromFile.getName();
    }

    @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        return "/device-log/location";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        // If the file cannot be read, the request is still sent, only without the log field.
        try {
            json.put("log", new String(Files.readAllBytes(fromFile.toPath()), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            Log.w(TAG, "cannot read " + fromFile, e);
        }
        return json;
    }

    @Override
    public void onSuccess() {
        // Deleted only after a successful upload, so a failed upload leaves the file in place; the
        // result of delete() is ignored.
        fromFile.delete();
        super.onSuccess();
    }
}
