package com.ixtaren.internal.api.types

import app.pilgrim.model.BeaconScanResult
import com.google.gson.annotations.SerializedName

/** Upload payload of beacon scans. */
data class b_2(@SerializedName("beaconScans") val beaconScans: List<BeaconScanResult>)
