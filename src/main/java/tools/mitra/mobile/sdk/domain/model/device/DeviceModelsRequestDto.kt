package tools.mitra.mobile.sdk.domain.model.device

/**
 * Device models options
 *
 * @property name filter by name
 * @property description filter by description
 * @property manufacturer filter by manufacturer
 * @property type filter by type
 * @property isSdkCompatible filter by sdk-support
 */
class DeviceModelsRequestDto (
    val name: String? = null,
    val description: String? = null,
    val manufacturer: String? = null,
    val type: DeviceModelType? = null,
    val isSdkCompatible: Boolean? = null
)
