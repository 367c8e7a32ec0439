package tools.mitra.mobile.sdk.domain.usecase

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository

class GetDeviceCharacteristic(
    private val bluetoothRepository: BluetoothRepository,
) {

    suspend operator fun invoke(characteristicUuid: String): String = coroutineScope {
        // The listener subscribes before the read is issued, so an answer that comes at once is
        // not lost.
        val read = async(start = CoroutineStart.UNDISPATCHED) {
            bluetoothRepository.listenCharacteristics().first()
        }
        // A read that was not issued gets no answer, so it ends here instead of waiting for one.
        check(bluetoothRepository.readCharacteristic(characteristicUuid)) { "Characteristic $characteristicUuid was not read" }
        // Takes the first item of the first emitted list after the read; an empty list makes
        // first() throw.
        read.await().first().valueString
    }

}
