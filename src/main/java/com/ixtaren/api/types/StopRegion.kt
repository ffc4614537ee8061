/*
 * Holds a circular region as latitude, longitude and radius, each defaulting to zero, filled from
 * JSON by Gson and passed between components as a Parcelable.
 */
package com.ixtaren.api.types

import android.annotation.SuppressLint

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import android.os.Parcelable

@SuppressLint("ParcelCreator")
@Parcelize
data class StopRegion(@SerializedName("lat") val lat: Double = 0.0,
                      @SerializedName("lng") val lng: Double = 0.0,
                      @SerializedName("radius") val radius: Double = 0.0
) : FoursquareType, Parcelable
