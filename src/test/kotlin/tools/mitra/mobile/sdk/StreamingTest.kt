/*
 * Drives the blood pressure notification path end to end: a connected peripheral notifies,
 * listenMeasurements parses the packet, hands three measurements to the callback, posts them to
 * the server and stores them in Room. It then repeats the notification through the pre-API 33
 * two-argument callback, stops the server so the send fails and the rows wait as unsent with one
 * MeasurementWorker queued, and finally turns notifications off through the use case. Each packet
 * adds three measurements, so the waits look for 3, 6 and 9.
 */
package tools.mitra.mobile.sdk

import android.bluetooth.BluetoothGattDescriptor
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tools.mitra.mobile.sdk.data.workmanager.MeasurementWorker
import tools.mitra.mobile.sdk.di.MitraDI
import tools.mitra.mobile.sdk.domain.model.measurement.MeasureType
import tools.mitra.mobile.sdk.presentation.managers.device.DeviceManagerImpl
import tools.mitra.mobile.sdk.stubs.BlePeripheralStandIn

@RunWith(RobolectricTestRunner::class)
class StreamingTest {

    @Suppress("DEPRECATION") // the pre-API 33 notification path
    @Test
    fun aBloodPressureNotificationReachesTheCallbackTheServerAndRoomOrWaitsAsUnsent() {
        val server = startServerKnowingTheMonitor()
        initMitra(server)
        val monitor = connectPeripheral(RecordingCallbacks())
        deviceManagerLog() // the flow stopped at the licence check
        val callbacks = RecordingCallbacks()
        val manager = MitraDI.appModule.deviceManager as DeviceManagerImpl

        // listenMeasurements runs in its own IO coroutine so the test thread can keep driving the
        // peripheral; the job is cancelled at the end.
        val streaming = CoroutineScope(Dispatchers.IO).launch {
            manager.listenMeasurements(KNOWN_DEVICE_ID, "model-bp", callbacks)
        }
        // Waits until characteristicsFlow has a subscriber, so the notification sent next is
        // collected.
        eventually { MitraDI.appModule.bluetoothDataSource.characteristicsFlow.subscriptionCount.value.takeIf { it > 0 } }
        monitor.notifyBloodPressure(BLOOD_PRESSURE_PACKET)

        val expected = listOf(MeasureType.BLOOD_PRESSURE_SYSSTOLIC, MeasureType.BLOOD_PRESSURE_DIASTOLIC, MeasureType.PULSE_RATE)
        assertEquals(expected, eventually { callbacks.measurements.takeIf { it.size == 3 } }.map { it.measureType })
        assertEquals(3, server.usages(KNOWN_DEVICE_ID).size)
        val stored = onIo { MitraDI.appModule.measurementDao.getMeasurements(KNOWN_DEVICE_ID, 10) }
        assertEquals(setOf("120.0", "80.0", "72.0"), stored.map { it.value }.toSet())

        // Platforms before API 33 set the value on the characteristic and call the two-argument
        // overload.
        val gatt = monitor.gatts.last()
        val characteristic = gatt.getService(BlePeripheralStandIn.BLOOD_PRESSURE_SERVICE)
            .getCharacteristic(BlePeripheralStandIn.BLOOD_PRESSURE_MEASUREMENT)
        characteristic.setValue(BLOOD_PRESSURE_PACKET)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic)
        eventually { callbacks.measurements.takeIf { it.size == 6 } }

        // When sending fails, the measurements still reach the callback and wait as unsent rows
        // for the worker.
        server.stop()
        monitor.notifyBloodPressure(BLOOD_PRESSURE_PACKET)

        eventually { callbacks.measurements.takeIf { it.size == 9 } }
        // Only the three rows from the failed send are unsent; the six earlier ones reached the
        // server.
        assertEquals(3, onIo { MitraDI.appModule.measurementDao.getUnsentMeasurements() }.size)
        val queued = WorkManager.getInstance(application()).getWorkInfosByTag(MeasurementWorker::class.java.name).get()
        assertEquals(1, queued.size)

        MitraDI.appModule.setGattCharacteristicNotificationUseCase(BLOOD_PRESSURE_UUID, false)
        // Turning notifications off writes the disable value to the characteristic's configuration
        // descriptor.
        assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, shadowOf(gatt).latestWrittenBytes)
        streaming.cancel()
    }
}
