package tools.mitra.mobile.sdk.domain.model.device

/**
 * Device license
 *
 * @property licenseId license id
 * @property clientId id of the client to whom the license is issued
 * @property systemId system id
 * @property deviceUuid device MAC-address (UUID)
 * @property deviceName name of the device
 * @property state license status
 * @property isPermanent the presence of a license expiration date
 * @property issuedAt issue date
 * @property startedAt start date
 * @property expiresAt date of expiration
 * @property validity license validity period
 * @property comment comment (optional)
 * @property isValid license validity
 */
class DeviceLicense(
    val licenseId: String,
    val clientId: String,
    val systemId: String,
    val deviceUuid: String,
    val deviceName: String?,
    val state: Int,
    val isPermanent: Boolean,
    val issuedAt: String,
    val startedAt: String?,
    val expiresAt: String?,
    val validity: Int,
    val comment: String?,
    val isValid: Boolean
)
