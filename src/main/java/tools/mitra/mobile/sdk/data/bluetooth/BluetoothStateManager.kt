package tools.mitra.mobile.sdk.data.bluetooth

import android.bluetooth.BluetoothGatt
import kotlinx.coroutines.CompletableDeferred

internal object BluetoothStateManager {

    enum class State {
        STATE_DISCONNECTED,
        STATE_CONNECTING,
        STATE_CONNECTED,
    }

    /**
     * This is a val, so once it completes, later completions have no effect.
     */
    val onServiceDiscovered = CompletableDeferred<Unit>()

    var subscribeToCharacteristicMutex: CompletableDeferred<Unit>? = null

    var connectionState: State = State.STATE_DISCONNECTED

    var bluetoothGatt: BluetoothGatt? = null

    var bluetoothDeviceAddress: String? = null

}
