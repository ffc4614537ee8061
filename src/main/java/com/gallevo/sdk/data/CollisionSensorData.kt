/*
 * Bundles the GPS, motion and raw accelerometer samples of a collision. Each list is serialized
 * into a list of per-item upload maps under its own key, and the size estimate sums one figure per
 * list.
 */
package com.gallevo.sdk.data

class CollisionSensorData internal constructor(
    var gpsList: List<GPS>,
    var accidentMotionList: List<AccidentMotion>,
    var rawAccelerometerList: List<AccidentRawAccelerometer>
) : DataPoint() {

    private fun getAsMapForUpload(dataPoints: List<DataPoint>): ArrayList<Map<String, Any>> {
        val uploadList = ArrayList<Map<String, Any>>()
        for (dataPoint in dataPoints) {
            uploadList.add(dataPoint.asMapForUpload())
        }
        return uploadList
    }

    override fun asMapForUpload(): MutableMap<String, Any> {
        // The map is built fresh rather than from super, so only the three list keys appear, in
        // insertion order.
        val uploadMap: MutableMap<String, Any> = LinkedHashMap()
        uploadMap.put("gpsList", getAsMapForUpload(gpsList))
        uploadMap.put("accidentMotionList", getAsMapForUpload(accidentMotionList))
        uploadMap.put("rawAccelerometerList", getAsMapForUpload(rawAccelerometerList))
        return uploadMap
    }

    private fun getUploadSize(dataList: List<DataPoint>): Int {
        var size = 0
        if (dataList.isNotEmpty()) {
            // Multiplies the first item's size by the count, e.g. 3 items of 40 bytes give 120; an
            // empty list counts as 0.
            size = dataList[0].uploadSizeBytes() * dataList.size
        }
        return size
    }

    override fun uploadSizeBytes(): Int {
        return getUploadSize(gpsList) + getUploadSize(accidentMotionList) + getUploadSize(
            rawAccelerometerList
        )
    }
}
