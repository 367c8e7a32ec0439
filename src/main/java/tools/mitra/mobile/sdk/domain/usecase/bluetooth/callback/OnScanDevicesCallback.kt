/*
 * Receives scan outcomes: a single result with a type code, a batch of results, or a failure code.
 */
package tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback

interface OnScanDevicesCallback {

    fun onScanResult(callbackType: Int, result: Any?)

    fun onBatchScanResults(results: List<Any?>?)

    fun onScanFailed(errorCode: Int)
}
