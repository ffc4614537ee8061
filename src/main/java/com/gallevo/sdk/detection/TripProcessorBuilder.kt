package com.gallevo.sdk.detection

import android.content.Context

/**
 * Builds the post-trip processor: the classifier that runs public transport and driver/passenger
 * classification on a finished trip.
 */
class TripProcessorBuilder(
    private val context: Context,
    private val driverId: String?,
    private val dataStore: DataStore
) {
  fun build(): TripProcessor {
    // One classification store instance is shared by the public transport and driver/passenger
    // classifiers built below.
    val classificationStore = TripClassificationDataStore(context)
    // A null driverId reaches both classifiers as an empty string.
    val id = driverId ?: ""
    return MdfPostTripClassifier(context, dataStore, object : MdfPostTripClassifier.DepsProvider {
      override val postTripAnalyzer: PostTripAnalyzer =
        MdfPublicTransportClassifier(context, id, dataStore, classificationStore)
      override val transitAnalyzer: TripClassifier? = null
      override val dvpAnalyzer: TripClassifier =
        MdfDvpClassifierImpl(context, id, dataStore, classificationStore)
    })
  }
}
