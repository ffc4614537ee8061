/*
 * Returns the API base URL for the configured region: EU has its own host, and every other region
 * uses the US host.
 */
package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.GallevoRegion

fun getBaseUrl(context: Context) : String {
  return when (GallevoCore.getInstance(context).gallevoConfiguration!!.region) {
    GallevoRegion.US -> "https://api.service.example"
    GallevoRegion.EU -> "https://api.eu.service.example"
    else -> {
      "https://api.service.example"
    }
  }
}
