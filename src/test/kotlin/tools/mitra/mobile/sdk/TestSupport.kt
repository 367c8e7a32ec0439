package tools.mitra.mobile.sdk

import android.app.Application
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import tools.mitra.mobile.sdk.domain.model.measurement.MeasureType
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.CharacteristicCallback
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.OnScanDevicesCallback
import tools.mitra.mobile.sdk.stubs.BlePeripheralStandIn
import tools.mitra.mobile.sdk.stubs.MitraServerStandIn
import tools.mitra.mobile.sdk.util.InitializationLock

internal const val USER = "clinician"
internal const val PASSWORD = "secret"
internal const val BLOOD_PRESSURE_UUID = "00002a35-0000-1000-8000-00805f9b34fb"
internal const val MONITOR_ADDRESS = "AA:BB:CC:DD:EE:01"
internal const val KNOWN_DEVICE_ID = "device-7"

/** Blood pressure packet: flags with pulse rate present, 120/80 mmHg, mean 93, pulse 72. */
internal val BLOOD_PRESSURE_PACKET = byteArrayOf(0x04, 0x78, 0x00, 0x50, 0x00, 0x5D, 0x00, 0x48, 0x00)

/** A blood pressure monitor model as the server describes it, advertised as "BP-Monitor". */
internal val BLOOD_PRESSURE_MODEL = MitraServerStandIn.Model(
    modelId = "model-bp",
    name = "Tonometer",
    bluetoothName = "BP-Monitor",
    typeCode = "tonometer",
    characteristics = mapOf(BLOOD_PRESSURE_UUID to "Blood Pressure Measurement"),
)

internal fun application(): Application = RuntimeEnvironment.getApplication()

internal fun startServer(): MitraServerStandIn =
    MitraServerStandIn(USER, PASSWORD).apply { addModel(BLOOD_PRESSURE_MODEL) }.start()

/** The server stand-in with the monitor already registered as KNOWN_DEVICE_ID. */
internal fun startServerKnowingTheMonitor(): MitraServerStandIn = startServer().apply {
    addDevice(MitraServerStandIn.Device(KNOWN_DEVICE_ID, "BP-Monitor", "", MONITOR_ADDRESS, "1.0.0", "model-bp"))
}

/** Mitra.init against the server, then waits until the device models are stored. */
internal fun initMitra(server: MitraServerStandIn) {
    Mitra.init(USER, PASSWORD, server.baseUrl)
    InitializationLock.await(InitializationLock.State.DEVICE_SYNCED)
}

/** Turns Bluetooth on and connects through Mitra to a peripheral at address, which accepts. */
internal fun connectPeripheral(
    callbacks: RecordingCallbacks,
    name: String = "BP-Monitor",
    firmware: String? = "1.0.0",
    address: String = MONITOR_ADDRESS,
): BlePeripheralStandIn {
    BlePeripheralStandIn.enableBluetooth(application())
    val peripheral = BlePeripheralStandIn(application(), name, address, firmware)
    assertTrue(Mitra.connect(address, callbacks) { callbacks.deviceIds += it })
    peripheral.acceptConnection()
    return peripheral
}

internal fun measurement(type: MeasureType, value: String, timeStamp: Long) =
    Measurement(UUID.randomUUID(), type, value, timeStamp)

/** Runs block off the main thread, where Room allows queries. */
internal fun <T> onIo(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** Polls until block gives a value, for results that the SDK delivers on its own threads. */
internal fun <T : Any> eventually(timeoutMillis: Long = 10_000, block: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        block()?.let { return it }
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        Thread.sleep(20)
    }
}

/** What the device manager logged, message and error, once it has logged anything. */
internal fun deviceManagerLog(): String = eventually {
    ShadowLog.getLogsForTag("DEVICE_MANAGER").firstOrNull()?.let { "${it.msg} ${it.throwable}" }
}

internal class RecordingCallbacks : CharacteristicCallback, OnScanDevicesCallback {
    val measurements = CopyOnWriteArrayList<Measurement>()
    val scanned = CopyOnWriteArrayList<Any?>()
    val deviceIds = CopyOnWriteArrayList<String>()

    override fun onCharacteristicRead(measurements: List<Measurement>) {
        this.measurements += measurements
    }

    override fun onScanResult(callbackType: Int, result: Any?) {
        scanned += result
    }

    override fun onBatchScanResults(results: List<Any?>?) = Unit

    override fun onScanFailed(errorCode: Int) = Unit
}
