package tools.mitra.mobile.sdk.domain.usecase

import kotlinx.coroutines.flow.first
import tools.mitra.mobile.sdk.domain.model.measurement.CharacteristicUuid
import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository

class GetDeviceCharacteristic(
    private val bluetoothRepository: BluetoothRepository,
) {

    suspend operator fun invoke(characteristicUuid: String): String {
        bluetoothRepository.readCharacteristic(CharacteristicUuid(characteristicUuid))
        // Takes the first item of the first emitted list after the read; an empty list makes
        // first() throw.
        return bluetoothRepository.listenCharacteristics().first().first().valueString
    }

}
