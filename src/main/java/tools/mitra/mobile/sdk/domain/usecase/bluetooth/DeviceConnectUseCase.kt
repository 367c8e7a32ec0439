/*
 * Asks the Bluetooth repository to connect to the given device address and returns its Boolean
 * result unchanged.
 */
package tools.mitra.mobile.sdk.domain.usecase.bluetooth

import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository

class DeviceConnectUseCase(
    private val bluetoothRepository: BluetoothRepository
) {

    operator fun invoke(address: String): Boolean {
        return bluetoothRepository.connect(address)
    }
}
