/*
 * Exposes the repository's characteristic Flow, which emits lists of read results.
 */
package tools.mitra.mobile.sdk.domain.usecase.bluetooth

import kotlinx.coroutines.flow.Flow
import tools.mitra.mobile.sdk.domain.model.measurement.ReadCharacteristicResult
import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository

internal class ListenCharacteristicUseCase(
    private val bluetoothRepository: BluetoothRepository
) {
    /**
     * Returns the repository's Flow as is, and collecting it is left to the caller.
     */
    operator fun invoke(): Flow<List<ReadCharacteristicResult>> {
        return bluetoothRepository.listenCharacteristics()
    }

}
