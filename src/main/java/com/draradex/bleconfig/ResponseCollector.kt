package com.draradex.bleconfig

/**
 * Keeps the latest notification of the logger until FindDeviceLambda collects it.
 */
class ResponseCollector : DataListener {
    @Volatile
    private var response: ByteArray? = null

    val isReady: Boolean
        get() = response != null

    override fun onDataReceived(data: ByteArray) {
        response = data
    }

    fun collect(request: DeviceRequest): ByteArray {
        val data = response ?: ByteArray(0)
        response = null
        return data
    }
}
