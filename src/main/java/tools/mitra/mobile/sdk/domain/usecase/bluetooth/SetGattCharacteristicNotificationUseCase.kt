/*
 * Turns notifications for one GATT characteristic, given by UUID string, on or off through the
 * Bluetooth repository.
 */
package tools.mitra.mobile.sdk.domain.usecase.bluetooth

import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository

internal class SetGattCharacteristicNotificationUseCase(
    private val bluetoothRepository: BluetoothRepository
) {
    operator fun invoke(characteristicUuid: String, enabled: Boolean) {
        bluetoothRepository.setCharacteristicNotification(characteristicUuid, enabled)
    }
}
