/*
 * Classifies a recorded trip's transport mode by sending its stored features and endpoint
 * locations to a server. analyze reads the feature JSON and the first and last GPS point for the
 * trip's start and end timestamps from the data store. It then builds a request body, posts it to
 * the classify endpoint with the SDK key, and turns the reply into a ClassificationResult. Every
 * failure path returns Drive with no DetectorInfo and differs only in status: NETWORK_DISABLED or
 * NETWORK_ERROR for transport outcomes, SERVER_ERROR when the reply body is not a JSON object, and
 * CLIENT_ERROR otherwise.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import androidx.annotation.NonNull;

import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI;
import com.gallevo.sdk.data.DetectorInfo;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.TripClassifier.ClassificationResult.ResultStatus;
import com.gallevo.sdk.utilities.HTTPHelperFunctions;
import com.gallevo.sdk.utilities.HttpResponse;
import com.gallevo.sdk.utilities.Logger;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

final public class MdfDvpClassifierImpl implements TripClassifier {

  private final Context context;
  private final String driverId;
  /**
   * Read through a cast to DataStore for features and GPS points, so the object passed in must
   * also be a DataStore or analyze throws ClassCastException.
   */
  private final TrackingMarker tripData;

  public MdfDvpClassifierImpl(final Context context, final String driverId, final TrackingMarker tripData,
      final TripClassificationDataStore tripClassificationDataStore) {
    this.context = context;
    this.driverId = driverId;
    this.tripData = tripData;
  }

  @Override
  @NonNull
  public ClassificationResult analyze(@NonNull Trip trip) {
    GallevoCore gallevoCore = GallevoCore.getInstance(context);
    // A null result means no features exist for this window, and the trip is reported as
    // CLIENT_ERROR before any network use.
    String feature = ((DataStore) tripData).getDvpFeatures(trip.timestamp, trip.timestampEnd);
    if (feature == null) {
      return new ClassificationResult(ResultStatus.CLIENT_ERROR, TransportMode2.Drive, null);
    }
    JSONObject featureJson;
    try {
      featureJson = new JSONObject(feature);
    } catch (JSONException exception) {
      return new ClassificationResult(ResultStatus.CLIENT_ERROR, TransportMode2.Drive, null);
    }

    JSONObject startPoint, endPoint;
    try {
      // Both endpoints must exist; with no GPS points in the window either call returns null and
      // the trip fails as CLIENT_ERROR.
      startPoint = getEndpointLocation(tripData, trip, true);
      endPoint = getEndpointLocation(tripData, trip, false);
      if (startPoint == null || endPoint == null) {
        return new ClassificationResult(ResultStatus.CLIENT_ERROR, TransportMode2.Drive, null);
      }
    } catch (JSONException exception) {
      return new ClassificationResult(ResultStatus.CLIENT_ERROR, TransportMode2.Drive, null);
    }

    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject();
      jsonObject.put("dvp_version", cdetectorlibJNI.sfcc14e8());
      jsonObject.put("driver_id", driverId);
      // driver_id carries the constructor's driverId while user_id comes from the current
      // configuration, so the two values can differ.
      jsonObject.put("user_id", gallevoCore.getGallevoConfiguration().getDriverId());
      jsonObject.put("device_type", trip.deviceType);
      jsonObject.put("timestamp", trip.timestamp);
      jsonObject.put("timestamp_end", trip.timestampEnd);
      jsonObject.put("dvp_features", featureJson);
      jsonObject.put("sdk_build_number", trip.buildNumber);
      jsonObject.put("start_location", startPoint);
      jsonObject.put("end_location", endPoint);
      jsonObject.put("trip_start_reason", trip.tripStartReason.value);
      // This is the device zone when analyze runs, which may differ from the zone the trip was
      // recorded in.
      jsonObject.put("timezone", TimeZone.getDefault().getID());
    } catch (JSONException exception) {
      return new ClassificationResult(ResultStatus.CLIENT_ERROR, TransportMode2.Drive, null);
    }

    String sdkKey = gallevoCore.getGallevoConfiguration().getSdkKey();
    HttpResponse httpResponse =
        HTTPHelperFunctions.post("dvpFeatureGeneration", context, "/sdk/v1/dvp_classify",
            jsonObject, sdkKey);

    // no network available
    if (httpResponse.statusCode == 99) {
      return new ClassificationResult(ResultStatus.NETWORK_DISABLED, TransportMode2.Drive, null);
    }

    // Any code other than 200, including other 2xx codes such as 201, counts as a network error
    // and is logged with the code.
    if (httpResponse.statusCode != HttpURLConnection.HTTP_OK) {
      Logger.log("MdfDvpClassifierImpl", "processTrip", "HTTP Response: " + httpResponse.statusCode);
      return new ClassificationResult(ResultStatus.NETWORK_ERROR, TransportMode2.Drive, null);
    }
    String responseJsonText = new String(httpResponse.bytes, StandardCharsets.UTF_8);

    JSONObject jsonResponse;
    try {
      jsonResponse = new JSONObject(responseJsonText);
    } catch (JSONException exception) {
      return new ClassificationResult(ResultStatus.SERVER_ERROR, TransportMode2.Drive, null);
    }

    try {
      // If fromValue yields null the mode falls back to Drive; a missing or non-integer
      // dvp_classification throws and ends as CLIENT_ERROR.
      TransportMode2 transportMode = TransportMode2.fromValue(jsonResponse.getInt("dvp_classification"));
      if (transportMode == null) {
        transportMode = TransportMode2.Drive;
      }

      // The DetectorInfo is marked as a server model with the reply's model_id; a missing model_id
      // discards the already parsed mode and returns CLIENT_ERROR.
      DetectorInfo detectorInfo =
          new DetectorInfo(cdetectorlibJNI.sfcc14e8(), trip.timestamp, true);
      detectorInfo.modelEnvironment = ConnectionRole.Server;
      detectorInfo.modelId = jsonResponse.getString("model_id");
      return new ClassificationResult(ResultStatus.OK, transportMode, detectorInfo);
    } catch (JSONException exception) {
      return new ClassificationResult(ResultStatus.CLIENT_ERROR, TransportMode2.Drive, null);
    }
  }

  /**
   * atStart selects which end of the trip window the store reads its single point from; only the
   * first list element is used, so an empty list yields null.
   */
  private JSONObject getEndpointLocation(@NonNull TrackingMarker db,
      @NonNull Trip trip, boolean atStart) throws JSONException {
    ArrayList<GPS> points = ((DataStore) db).getGpsPoints(trip.timestamp, trip.timestampEnd,  1, atStart);
    if (points.isEmpty()) {
      return null;
    }

    JSONObject point = new JSONObject();
    point.put("latitude", points.get(0).latitude);
    point.put("longitude", points.get(0).longitude);
    return point;
  }
}
