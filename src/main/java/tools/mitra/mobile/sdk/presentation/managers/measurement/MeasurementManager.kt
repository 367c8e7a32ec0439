package tools.mitra.mobile.sdk.presentation.managers.measurement

import tools.mitra.mobile.sdk.domain.model.measurement.Measurement

/**
 * The methods of the class are responsible for sending measurements
 * to the device that are received as a parameter of the method,
 * as well as for obtaining measures relative to the device.
 */
interface MeasurementManager {

    /**
     * Method for sending measurements to a device.
     *
     * @param deviceId = The id of device.
     * @param measurements = List of measurements i.e. temperature etc.
     */
    fun sendMeasurement(deviceId: String, measurements: List<Measurement>)

    /**
     * Method for obtaining measures relative to the device.
     *
     * @param deviceId = The id of device.
     * @param count = Data count.
     * @param onSuccess = Method call in case of successful method execution,
     * data is transferred as an argument.
     * @param onError = Calling a method in case of an error during the execution of the method.
     */
    fun getMeasurements(
        deviceId: String,
        count: Int,
        onSuccess: (List<Measurement>) -> Unit,
        onError: (Throwable) -> Unit
    )

}
