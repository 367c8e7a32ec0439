/*
 * Calls the Bluetooth repository's argument-free disconnect and returns nothing, so callers get no
 * success signal.
 */
package tools.mitra.mobile.sdk.domain.usecase.bluetooth

import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository

class DeviceDisconnectUseCase(
    private val bluetoothRepository: BluetoothRepository
) {

    operator fun invoke() {
        bluetoothRepository.disconnect()
    }
}
