/*
 * Holds one device license record as read from JSON; deviceName, startedAt, expiresAt and comment
 * may be null, and every other field is required.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceLicenseDto(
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
    val isValid: Boolean,
)
