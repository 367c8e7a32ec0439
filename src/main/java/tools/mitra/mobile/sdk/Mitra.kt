package tools.mitra.mobile.sdk

import tools.mitra.mobile.sdk.di.mitraInject
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.CharacteristicCallback
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.OnScanDevicesCallback
import tools.mitra.mobile.sdk.presentation.managers.authorization.AuthorizationManager
import tools.mitra.mobile.sdk.presentation.managers.device.DeviceManager
import tools.mitra.mobile.sdk.presentation.managers.initialization.InitializationManager
import tools.mitra.mobile.sdk.presentation.managers.measurement.MeasurementManager
import tools.mitra.mobile.sdk.util.InitializationLock

/**
 * This class provides an interface of work with MITRA PDT.
 */
object Mitra {

    /**
     * Each manager is obtained through the mitraInject delegate, so this object holds no
     * construction logic of its own.
     */
    private val authorizationManager: AuthorizationManager by mitraInject { this.authorizationManager }
    private val deviceManager: DeviceManager by mitraInject { this.deviceManager }
    private val measurementManager: MeasurementManager by mitraInject { this.measurementManager }
    private val initializationManager: InitializationManager by mitraInject { this.initializationManager }

    /**
     * Setup connection with a server and fetch initial data.
     *
     * @param userName user identification name.
     * @param password user identification password.
     * @param baseUrl an origin where the Mitra services is hosted.
     * The default value is the open Mitra development server (without https protocol).
     */
    fun init(userName: String, password: String, baseUrl: String = "test.devserver.example") {
        initializationManager.setBaseUrl(baseUrl)

        authorizationManager.login(userName, password)

        // Waits for the AUTHORIZED state, so the device list is fetched only after login reaches
        // that point. The base URL is set before any login call. Since init does not suspend, any
        // wait here holds the caller's thread.
        InitializationLock.await(InitializationLock.State.AUTHORIZED)

        deviceManager.fetchAvailableDevices()
    }

    /**
     * Destroy a valid connection and all downloaded data.
     * Clean access tokens and other data.
     */
    fun logout() {
        authorizationManager.logout()
    }

    fun isBluetoothEnabled(): Boolean {
        return deviceManager.isBluetoothEnabled()
    }

    fun startScanDevices(callback: OnScanDevicesCallback) {
        deviceManager.startScanDevices(callback)
    }

    fun stopScanDevices(callback: OnScanDevicesCallback) {
        deviceManager.stopScanDevices(callback)
    }

    /**
     * The Boolean comes straight from DeviceManager.connect. The device id arrives separately
     * through onDeviceIdObtained.
     */
    fun connect(
        address: String,
        callback: CharacteristicCallback,
        onDeviceIdObtained: (deviceId: String) -> Unit
    ): Boolean {
        return deviceManager.connect(address, callback, onDeviceIdObtained)
    }

    /**
     * Results come only through onSuccess or onError. The function itself returns nothing.
     */
    fun getMeasurements(
        deviceId: String,
        count: Int,
        onSuccess: (List<Measurement>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        measurementManager.getMeasurements(deviceId, count, onSuccess, onError)
    }

    fun disconnect() {
        deviceManager.disconnect()
    }
}
