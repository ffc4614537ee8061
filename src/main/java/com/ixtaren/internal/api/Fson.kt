package com.ixtaren.internal.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.ixtaren.api.types.geofence.area.Boundary
import com.ixtaren.api.types.geofence.area.GeofenceBoundaryDeserializer

/** The SDK's Gson, which reads and writes geofence boundaries as their concrete shapes. */
object Fson {
    /**
     * Any Boolean field is read through GeofenceBoundaryDeserializer, so it comes back as its
     * concrete shape.
     */
    @JvmStatic
    val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Boundary::class.java, GeofenceBoundaryDeserializer<Boundary>())
            .create()

    /**
     * The token's type, not the value's run-time class, drives serialization, so generic lists
     * keep their element type.
     */
    @JvmStatic
    fun <T> toJson(value: T, token: TypeToken<T>): String = gson.toJson(value, token.type)

    /** For a value whose type only matches the token's type at run time. */
    @JvmStatic
    @JvmName("toJsonAny")
    fun toJson(value: Any?, token: TypeToken<*>): String = gson.toJson(value, token.type)

    /** Null text gives null. */
    @JvmStatic
    fun <T> fromJson(json: String?, token: TypeToken<T>): T? =
            if (json == null) null else gson.fromJson<T>(json, token.type)
}
