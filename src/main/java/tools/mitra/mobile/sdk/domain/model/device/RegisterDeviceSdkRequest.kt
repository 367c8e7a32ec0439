package tools.mitra.mobile.sdk.domain.model.device

/**
 * Device SDK registration model
 *
 * @property name device name
 * @property description device description
 * @property macAddress device MAC-address (UUID)
 * @property modelId model id
 * @property firmware firmware version
 */
data class RegisterDeviceSdkRequest(
    val name: String,
    val description: String,
    val macAddress: String,
    val modelId: String,
    val firmware: String,
)
