/*
 * Converts Boundary JSON to and from its concrete shape by checking which keys the JSON object
 * carries. Deserializing tests for "radius" plus "center" first, then "points", and passes the
 * same element back to Gson with the matching class. Serializing first serializes by runtime
 * class, then applies the same key tests to pick the class for a second pass.
 */
package com.ixtaren.api.types.geofence.area

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** Class to help deserializing Boundary into its concrete implementation. */
class GeofenceBoundaryDeserializer<T : Boundary> :
    JsonDeserializer<T>, JsonSerializer<T> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T {
        // Gson throws IllegalStateException here if the element is not a JSON object.
        val jsonObject = json.asJsonObject
        // An object with radius, center and points is read as circular, because this test runs
        // first.
        if (jsonObject.has("radius") && jsonObject.has("center")) {
            return context.deserialize<T>(json, CircularBoundary::class.java)
        }
        if (jsonObject.has("points")) {
            return context.deserialize<T>(json, PolygonBoundary::class.java)
        }
        // Reached when neither key set is present, for example an empty object.
        throw JsonParseException("Could not deserialize object to neither a circular or a polygon surface.")
    }

    /** Serializes the boundary as its concrete type, or returns null if no known shape matches */
    override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        // The runtime class is used so the concrete fields appear for the key checks below.
        val serializedElement = context.serialize(src, src.javaClass)
        // Output that is not an object, such as JSON null, is returned without key checks.
        if (!serializedElement.isJsonObject) return serializedElement
        val jsonObject = serializedElement.asJsonObject
        if (jsonObject.has("radius") && jsonObject.has("center")) {
            return context.serialize(src, CircularBoundary::class.java)
        }
        if (jsonObject.has("points")) {
            return context.serialize(src, PolygonBoundary::class.java)
        }
        return null
    }
}
