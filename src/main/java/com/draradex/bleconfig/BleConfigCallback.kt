/*
 * Listener for a run's events: its start, incoming bytes tagged with a sender address, errors, and
 * final outcomes.
 */
package com.draradex.bleconfig

interface BleConfigCallback {
    fun onStart()
    fun onError(e: Exception)
    fun onData(data: ByteArray, address: String)

    /** 数据处理完全成功 */
    fun onSuccess()

    /** 数据处理失败 */
    fun onFailure(e: Exception)

    /** 保存超时 */
    fun onTimeout(e: Exception)
}
