package com.nortafen.m2mss.network.ScanSense;

import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.network.Json;
import com.nortafen.m2m.internal.network.RequestID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one scan of a product: the barcode read, the screen's verdict (1 valid, -1 wrong
 * product, -2 too far from the store) and the camera frame as a base64 JPEG.
 */
public class SSProductScanRequest extends SSRequest {
    private final UserLocation userLocation;
    private final String locationId;
    private final String productId;
    private final String upc;
    private final Integer result;
    private final String jpegBase64;

    /**
     * result and the strings may be null. JSONObject.put then drops that key instead of sending a
     * null.
     */
    public SSProductScanRequest(UserLocation userLocation, String locationId, String productId, String upc,
            Integer result, String jpegBase64) {
        this.userLocation = userLocation;
        this.locationId = locationId;
        this.productId = productId;
        this.upc = upc;
        this.result = result;
        this.jpegBase64 = jpegBase64;
    }

    @Override
    public JSONObject postBody(JSONObject post) throws JSONException {
        Json.locationJson(post, userLocation);
        post.put("location_request_id", RequestID.getNextLocationRequestId());
        post.put("location_id", locationId);
        post.put("product_id", productId);
        post.put("upc", upc);
        post.put("result", result);
        post.put("image", jpegBase64);
        return post;
    }

    @Override
    public String urlPath() {
        // The ids appear both in this path and in the body, so both must name the same scan.
        return "/location/" + locationId + "/product/" + productId + "/scan";
    }
}
