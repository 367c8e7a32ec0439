package tools.mitra.mobile.sdk.domain.model

/**
 * A scanned BLE device as OnScanDevicesCallback.onScanResult receives it: its advertised name and
 * its MAC address, each empty when the scan result has none.
 */
data class Device(
    val name: String,
    val address: String,
)
