/*
 * Runs the SDK's device operations, mostly by delegating to injected use cases. connect starts the
 * Bluetooth link and returns at once. A coroutine then waits for DEVICE_SYNCED, finds or registers
 * the device in obtainDevice, reports its id, checks the licence and creates one when the check
 * finds none, and ends in listenMeasurements, which enables notifications and sends, saves and
 * forwards each batch of measurements. getDevices, fetchAvailableDevices and connect all launch on
 * one supervisor scope on the IO dispatcher, so a failure in one is logged under DEVICE_MANAGER
 * and does not stop the next.
 */
package tools.mitra.mobile.sdk.presentation.managers.device

import android.util.Log
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import retrofit2.HttpException
import tools.mitra.mobile.sdk.domain.model.device.DeviceSdk
import tools.mitra.mobile.sdk.domain.usecase.CreateLicenseUseCase
import tools.mitra.mobile.sdk.domain.usecase.FetchAndGetReadableCharacteristics
import tools.mitra.mobile.sdk.domain.usecase.FetchAvailableDeviceModelsUseCase
import tools.mitra.mobile.sdk.domain.usecase.FetchDeviceLicenseUseCase
import tools.mitra.mobile.sdk.domain.usecase.FetchDeviceSdkInfoUseCase
import tools.mitra.mobile.sdk.domain.usecase.GetAvailableDeviceModelsUseCase
import tools.mitra.mobile.sdk.domain.usecase.GetDeviceCharacteristic
import tools.mitra.mobile.sdk.domain.usecase.GetDeviceSdkInfoUseCase
import tools.mitra.mobile.sdk.domain.usecase.GetKnownDevices
import tools.mitra.mobile.sdk.domain.usecase.GetReadableCharacteristics
import tools.mitra.mobile.sdk.domain.usecase.ListenMeasurementsUseCase
import tools.mitra.mobile.sdk.domain.usecase.RegisterDeviceSdkUseCase
import tools.mitra.mobile.sdk.domain.usecase.SaveUnsentMeasurementsUseCase
import tools.mitra.mobile.sdk.domain.usecase.SendAndSaveMeasurementsUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.DeviceConnectUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.DeviceDisconnectUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.IsBluetoothEnabledUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.SetGattCharacteristicNotificationUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.StartScanDevicesUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.StopScanDevicesUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.CharacteristicCallback
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.OnScanDevicesCallback
import tools.mitra.mobile.sdk.util.InitializationLock
import tools.mitra.mobile.sdk.util.MitraModelNotFoundException

/**
 * Holds no state of its own beyond the scope below; each operation is carried out by the injected
 * use cases.
 */
internal class DeviceManagerImpl(
    private val getAvailableDeviceModelsUseCase: GetAvailableDeviceModelsUseCase,
    private val fetchAvailableDeviceModelsUseCase: FetchAvailableDeviceModelsUseCase,
    private val fetchDeviceSdkInfoUseCase: FetchDeviceSdkInfoUseCase,
    private val registerDeviceSdkUseCase: RegisterDeviceSdkUseCase,
    private val fetchDeviceLicenseUseCase: FetchDeviceLicenseUseCase,
    private val createLicenseUseCase: CreateLicenseUseCase,
    private val isBluetoothEnabledUseCase: IsBluetoothEnabledUseCase,
    private val startScanDevicesUseCase: StartScanDevicesUseCase,
    private val stopScanDevicesUseCase: StopScanDevicesUseCase,
    private val deviceConnectUseCase: DeviceConnectUseCase,
    private val deviceDisconnectUseCase: DeviceDisconnectUseCase,
    private val setGattCharacteristicNotificationUseCase: SetGattCharacteristicNotificationUseCase,
    private val getDeviceSdkInfoUseCase: GetDeviceSdkInfoUseCase,
    private val sendAndSaveMeasurementsUseCase: SendAndSaveMeasurementsUseCase,
    private val getKnownDevices: GetKnownDevices,
    private val saveUnsentMeasurementsUseCase: SaveUnsentMeasurementsUseCase,
    private val fetchAndGetReadableCharacteristics: FetchAndGetReadableCharacteristics,
    private val getReadableCharacteristics: GetReadableCharacteristics,
    private val getDeviceSyncCharacteristics: GetDeviceCharacteristic,
    private val listenMeasurementsUseCase: ListenMeasurementsUseCase,
) : DeviceManager {

    /**
     * Failures inside launched coroutines are only logged; they never reach the caller, nor cancel
     * the scope for the next call.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
        Log.e(LOG_TAG, exception.message.orEmpty(), exception)
    })

    override fun getDevices(
        onSuccess: (devicesSdk: List<DeviceSdk>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // onSuccess and onError run on an IO thread, and an exception thrown by onSuccess itself
        // is also caught and passed to onError.
        scope.launch {
            try {
                onSuccess(getKnownDevices())
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    override fun fetchAvailableDevices() {
        // Returns before the models are fetched; AUTHORIZED is completed only after
        // fetchAvailableDeviceModelsUseCase returns, and not at all if it throws, since the
        // handler then only logs.
        scope.launch {
            fetchAvailableDeviceModelsUseCase()
            // MeasurementManagerImpl.sendMeasurement and connect wait for the models to be stored.
            InitializationLock.complete(InitializationLock.State.AUTHORIZED)
        }
    }

    override fun isBluetoothEnabled(): Boolean = isBluetoothEnabledUseCase()

    override fun startScanDevices(callback: OnScanDevicesCallback) {
        startScanDevicesUseCase(callback)
    }

    override fun stopScanDevices(callback: OnScanDevicesCallback) {
        stopScanDevicesUseCase(callback)
    }

    override fun connect(
        address: String,
        callback: CharacteristicCallback,
        onDeviceIdObtained: (deviceId: String) -> Unit
    ): Boolean {
        // The Boolean comes straight from deviceConnectUseCase. On false nothing is launched; on
        // true the rest of the flow runs later on the scope, so the return value only says that
        // connecting began.
        val isConnecting = deviceConnectUseCase(address)
        if (isConnecting) {
            scope.launch {
                // obtainDevice matches against stored models, so the flow waits for DEVICE_SYNCED
                // before it starts.
                InitializationLock.await(InitializationLock.State.DEVICE_SYNCED)
                val (deviceId, modelId) = obtainDevice(address)
                // The id is reported before the licence step, so a caller gets it even when the
                // licence is refused afterwards.
                onDeviceIdObtained(deviceId)
                // A refusal from the licence server throws here and ends the flow.
                if (fetchDeviceLicenseUseCase(deviceId).none { it }) {
                    createLicenseUseCase(deviceId)
                }
                listenMeasurements(deviceId, modelId, callback)
            }
        }
        return isConnecting
    }

    override fun disconnect() {
        deviceDisconnectUseCase()
    }

    /**
     * The device's id and model id: from the server by MAC address, or, when the server doesn't
     * know the device, from its registration with the name and firmware read over GATT and the
     * stored model advertised under that name.
     */
    private suspend fun obtainDevice(address: String): Pair<String, String> {
        // Only a 404 means the device is unknown and falls through to registration. Any other HTTP
        // error, or any other exception, propagates and ends the flow in the scope's handler.
        val knownDevice = try {
            fetchDeviceSdkInfoUseCase(address)
        } catch (e: HttpException) {
            if (e.code() != HTTP_NOT_FOUND) throw e
            null
        }
        if (knownDevice != null) return knownDevice.deviceId to knownDevice.deviceModel.modelId

        // Both values are read over GATT from the connected device; if either read throws, the
        // device is never registered.
        val name = getDeviceSyncCharacteristics(DEVICE_NAME_UUID)
        val firmware = getDeviceSyncCharacteristics(FIRMWARE_REVISION_UUID)
        // Matching is exact on bluetoothName and the first stored model wins. With no match,
        // MitraModelNotFoundException ends the flow, as in the Mystery-Scale test.
        val model = getAvailableDeviceModelsUseCase().firstOrNull { it.bluetoothName == name }
            ?: throw MitraModelNotFoundException()
        val deviceId = registerDeviceSdkUseCase(
            name = name,
            description = model.description,
            macAddress = address,
            modelId = model.modelId,
            firmware = firmware,
        )
        return deviceId to model.modelId
    }

    /**
     * Streams the model's readable characteristics: each non-empty list of measurements is sent and
     * saved (saved as unsent and queued for the worker when sending fails), then handed to the
     * callback. Runs behind the licence check in connect.
     */
    internal suspend fun listenMeasurements(
        deviceId: String,
        modelId: String,
        callback: CharacteristicCallback,
    ) {
        // Any exception from the stored lookup falls back to fetching, and a failure of the fetch
        // itself propagates.
        val characteristics = try {
            getReadableCharacteristics(modelId)
        } catch (e: Exception) {
            fetchAndGetReadableCharacteristics(modelId)
        }
        // Notifications are enabled for every readable characteristic before collection starts.
        characteristics.forEach { setGattCharacteristicNotificationUseCase(it.uuid.toString(), true) }

        // Empty batches are skipped. collect returns only when the flow completes or the coroutine
        // is cancelled.
        listenMeasurementsUseCase().filter { it.isNotEmpty() }.collect { measurements ->
            try {
                sendAndSaveMeasurementsUseCase(deviceId, measurements)
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Sending failed, measurements are kept as unsent", e)
                // If saving as unsent also throws, collection ends and the callback is not called
                // for that batch.
                saveUnsentMeasurementsUseCase(deviceId, measurements)
            }
            // The callback receives each batch whether sending succeeded or failed.
            callback.onCharacteristicRead(measurements)
        }
    }

    companion object {
        /**
         * Tests read this tag from ShadowLog to see what ended a flow, since the scope's handler
         * logs under it.
         */
        private const val LOG_TAG = "DEVICE_MANAGER"
        /**
         * These are the Bluetooth SIG UUIDs of the Device Name and Firmware Revision String
         * characteristics, read when an unknown device is registered.
         */
        private const val DEVICE_NAME_UUID = "00002a00-0000-1000-8000-00805f9b34fb"
        private const val FIRMWARE_REVISION_UUID = "00002a26-0000-1000-8000-00805f9b34fb"
    }
}
