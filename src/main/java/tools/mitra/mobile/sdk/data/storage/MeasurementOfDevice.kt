/*
 * Pairs a list of measurements with one device's ID.
 */
package tools.mitra.mobile.sdk.data.storage

import tools.mitra.mobile.sdk.domain.model.measurement.Measurement

data class MeasurementOfDevice(
    val measurements: List<Measurement>,
    val deviceId: String
)
