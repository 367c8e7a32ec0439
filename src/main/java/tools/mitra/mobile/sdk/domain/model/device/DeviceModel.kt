package tools.mitra.mobile.sdk.domain.model.device

import tools.mitra.mobile.sdk.CharacteristicDetails

/**
 * Device model
 *
 * @property modelId model id
 * @property name name of the model
 * @property bluetoothName device name in broadcast packet
 * @property description description of the model
 * @property comment comment
 * @property manufacturer name of the manufacturer
 * @property type type of device
 * @property isSdkCompatible sdk-support
 * @property characteristicDetails list of CharacteristicDetail: characteristic details
 */
class DeviceModel(
    val modelId: String,
    val name: String,
    val bluetoothName: String,
    val description: String,
    val comment: String,
    val manufacturer: String,
    val type: DeviceModelType,
    val isSdkCompatible: Boolean,
    val characteristicDetails: List<CharacteristicDetails>
)
