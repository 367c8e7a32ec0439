package tools.mitra.mobile.sdk.domain.model.device

/**
 * Request to create a device license
 */
class CreateDeviceLicenseRequest
