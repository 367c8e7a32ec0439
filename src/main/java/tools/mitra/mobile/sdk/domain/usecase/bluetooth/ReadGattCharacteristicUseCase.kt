/*
 * Requests a read of one GATT characteristic, named by UUID string, through the Bluetooth
 * repository and returns its Boolean unchanged.
 */
package tools.mitra.mobile.sdk.domain.usecase.bluetooth

import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository

internal class ReadGattCharacteristicUseCase(
    private val bluetoothRepository: BluetoothRepository
) {
    operator fun invoke(characteristicUuid: String): Boolean {
        return bluetoothRepository.readCharacteristic(characteristicUuid)
    }
}
