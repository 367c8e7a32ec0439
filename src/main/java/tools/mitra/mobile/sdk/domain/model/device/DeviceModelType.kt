package tools.mitra.mobile.sdk.domain.model.device

/**
 * Device model type
 *
 * @property code type code
 * @property name name of the type
 * @property description type description
 */
class DeviceModelType(
    val code: String,
    val name: String,
    val description: String
)
