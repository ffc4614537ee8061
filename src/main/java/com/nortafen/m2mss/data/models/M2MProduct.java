package com.nortafen.m2mss.data.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product to scan: its texts, image and the UPC patterns a scanned barcode must match.
 */
public class M2MProduct {
    private JSONObject json;
    private String productId;
    private String name;
    private String description;
    private String image;
    private final List<String> upcArray = new ArrayList<>();

    /**
     * A null json throws here.
     */
    public static M2MProduct fromJSON(JSONObject json) {
        M2MProduct product = new M2MProduct();
        // Keeps the source object, so toJSON returns the server's JSON, including fields not read
        // below.
        product.json = json;
        // The id is never null; the texts below are null when missing.
        product.productId = json.optString("id");
        product.name = json.optString("name", null);
        product.description = json.optString("description", null);
        product.image = json.optString("image", null);
        JSONArray upcs = json.optJSONArray("upc");
        // Without a upc array the list stays empty.
        if (upcs != null) {
            for (int i = 0; i < upcs.length(); i++) {
                product.upcArray.add(upcs.optString(i));
            }
        }
        return product;
    }

    public JSONObject toJSON() {
        return json;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the live list; a caller's changes alter this product.
     */
    public List<String> getUpcArray() {
        return upcArray;
    }
}
