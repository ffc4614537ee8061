package com.ixtaren.api.types

import android.annotation.SuppressLint

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import android.os.Parcelable

/**
 * Represents a segment.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Segment constructor(
        /**
         * The ID of the segment.
         */
        @SerializedName("segmentId")
        val segmentId: Int = 0,

        /**
         * The name of the segment.
         */
        @SerializedName("name")
        val name: String
) : Parcelable
