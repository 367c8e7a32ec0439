package tools.mitra.mobile.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import tools.mitra.mobile.sdk.stubs.MitraServerStandIn
import tools.mitra.mobile.sdk.util.InitializationLock

internal const val USER = "clinician"
internal const val PASSWORD = "secret"
internal const val BLOOD_PRESSURE_UUID = "00002a35-0000-1000-8000-00805f9b34fb"

/** A blood pressure monitor model as the server describes it, advertised as "BP-Monitor". */
internal val BLOOD_PRESSURE_MODEL = MitraServerStandIn.Model(
    modelId = "model-bp",
    name = "Tonometer",
    bluetoothName = "BP-Monitor",
    typeCode = "tonometer",
    characteristics = mapOf(BLOOD_PRESSURE_UUID to "Blood Pressure Measurement"),
)

internal fun startServer(): MitraServerStandIn =
    MitraServerStandIn(USER, PASSWORD).apply { addModel(BLOOD_PRESSURE_MODEL) }.start()

/** Mitra.init against the server, then waits until the device models are stored. */
internal fun initMitra(server: MitraServerStandIn) {
    Mitra.init(USER, PASSWORD, server.baseUrl)
    InitializationLock.await(InitializationLock.State.DEVICE_SYNCED)
}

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
