/*
 * Reports whether Bluetooth is enabled by returning the repository's answer as is; visible only
 * inside this module.
 */
package tools.mitra.mobile.sdk.domain.usecase.bluetooth

import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository

internal class IsBluetoothEnabledUseCase(
    private val bluetoothRepository: BluetoothRepository
) {

    operator fun invoke(): Boolean {
        return bluetoothRepository.isBluetoothEnabled()
    }
}
