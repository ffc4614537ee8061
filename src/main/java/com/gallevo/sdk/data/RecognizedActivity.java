package com.gallevo.sdk.data;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.gallevo.sdk.detection.PhysicalActivity;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity recognition result. activity holds a JSON array of {"type", "confidence"} entries
 * (type is a PhysicalActivity.ActivityType value); an entry may instead name its "source".
 */
public class RecognizedActivity extends DataPoint {
    public String activity;
    /**
     * Reads -1 until set. fromActivityRecognitionResult sets neither this nor isFromHMS.
     */
    public long generatedAtTimestamp = -1L;
    public boolean isFromHMS;

    public RecognizedActivity() {
    }

    public RecognizedActivity(RecognizedActivity other) {
        super(other);
        this.activity = other.activity;
        this.generatedAtTimestamp = other.generatedAtTimestamp;
        this.isFromHMS = other.isFromHMS;
    }

    /**
     * Converts a Play services result; its DetectedActivity type codes are the same numbers as
     * PhysicalActivity.ActivityType values.
     */
    public static RecognizedActivity fromActivityRecognitionResult(ActivityRecognitionResult result) {
        JSONArray array = new JSONArray();
        for (DetectedActivity detected : result.getProbableActivities()) {
            try {
                JSONObject entry = new JSONObject();
                // Stores the numeric type code, matched later against ActivityType values.
                entry.put("type", detected.getType());
                entry.put("confidence", detected.getConfidence());
                array.put(entry);
            } catch (JSONException e) {
                // put only fails for non-finite numbers, which ints never are.
            }
        }
        RecognizedActivity recognizedActivity = new RecognizedActivity();
        recognizedActivity.activity = array.toString();
        // The result's own time, not the time of conversion.
        recognizedActivity.timestamp = result.getTime();
        return recognizedActivity;
    }

    /** Confidence (0-100) of the given activity type; 0 when the result does not list it. */
    public int getConfidence(PhysicalActivity.ActivityType type) {
        // No stored result reads as 0 confidence.
        if (activity == null) {
            return 0;
        }
        try {
            // Unparsable JSON, or an entry that is not an object, makes the whole lookup read 0.
            JSONArray array = new JSONArray(activity);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                // Entries without "type", such as source entries, are skipped. The first entry
                // with a matching type wins.
                if (entry.has("type") && entry.getInt("type") == type.getValue()) {
                    // A missing confidence reads 0.
                    return entry.optInt("confidence", 0);
                }
            }
        } catch (JSONException e) {
            return 0;
        }
        return 0;
    }

    public int getInVehicleConfidence() {
        return getConfidence(PhysicalActivity.ActivityType.VEHICLE);
    }

    public int getTiltingConfidence() {
        return getConfidence(PhysicalActivity.ActivityType.TILTING);
    }

    /** The listed activity with the highest confidence, or null when none is listed. */
    @Nullable
    public PhysicalActivity getMostProbableActivity() {
        if (activity == null) {
            return null;
        }
        PhysicalActivity best = null;
        try {
            JSONArray array = new JSONArray(activity);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                if (!entry.has("type")) {
                    continue;
                }
                // A missing confidence counts as 0.
                int confidence = entry.optInt("confidence", 0);
                // Strictly greater, so on a tie the earlier entry stays. A type code matching no
                // ActivityType leaves best unchanged.
                if (best == null || confidence > best.getConfidence()) {
                    for (PhysicalActivity.ActivityType type : PhysicalActivity.ActivityType.values()) {
                        if (type.getValue() == entry.getInt("type")) {
                            best = new PhysicalActivity(type, confidence);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error partway through returns the best of the entries read before it.
            return best;
        }
        return best;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return RecognizedActivity.class;
    }

    @Override
    public int uploadSizeBytes() {
        // Grows with the JSON text, e.g. a 40-character array gives 56.
        return activity == null ? 16 : 16 + activity.length();
    }

    @Override
    public String toString() {
        // Shows only the timestamp and the raw JSON.
        return "RecognizedActivity{timestamp=" + timestamp + ", activity=" + activity + "}";
    }
}
