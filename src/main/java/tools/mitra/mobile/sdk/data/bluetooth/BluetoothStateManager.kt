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
     * Completed when the services of the current connection are discovered, and replaced when it
     * drops, so the next connection's lookups wait for its own discovery.
     */
    var onServiceDiscovered = CompletableDeferred<Unit>()

    var subscribeToCharacteristicMutex: CompletableDeferred<Unit>? = null

    var connectionState: State = State.STATE_DISCONNECTED

    var bluetoothGatt: BluetoothGatt? = null

    var bluetoothDeviceAddress: String? = null

}
