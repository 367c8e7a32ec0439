/*
 * Receives the measurements, as a list, from a read of a Bluetooth characteristic.
 */
package tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback

import tools.mitra.mobile.sdk.domain.model.measurement.Measurement

interface CharacteristicCallback {

    fun onCharacteristicRead(measurements: List<Measurement>)
}
