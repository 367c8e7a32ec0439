package tools.mitra.mobile.sdk.domain.model.device

/**
 * SDK device registration model
 *
 * @property deviceId device id
 * @property name device name
 * @property description device description
 * @property comment comment
 * @property macAddress device MAC-address (UUID)
 * @property firmware firmware version
 * @property deviceModel device model
 */
class DeviceSdk(
    val deviceId: String,
    val name: String,
    val description: String,
    val comment: String,
    val macAddress: String,
    val firmware: String,
    val deviceModel: DeviceModel
)
