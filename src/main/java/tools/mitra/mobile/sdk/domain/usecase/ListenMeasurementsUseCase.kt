/*
 * Turns the Bluetooth repository's stream of characteristic read results into a stream of
 * measurements, one list per emission.
 */
package tools.mitra.mobile.sdk.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository

class ListenMeasurementsUseCase(
    private val bluetoothRepository: BluetoothRepository
) {

    operator fun invoke(): Flow<List<Measurement>> {
        // Keep only the read results that are measurements
        return bluetoothRepository.listenCharacteristics().map { it.mapNotNull { it as? Measurement } }
    }
}
