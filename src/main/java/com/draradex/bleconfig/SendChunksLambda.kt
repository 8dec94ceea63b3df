/*
 * Sends each chunk in order on the IO dispatcher through sendBytesCommand, with config_success and
 * config_fail as the reply strings, and records each send result.
 */
package com.draradex.bleconfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发送分片数据的Lambda类
 */
class SendChunksLambda(
    private val chunks: List<ByteArray>,
    private val results: MutableList<Boolean>,
    private val configurator: BLEConfigurator   // 传入你的 BLEConfigurator 对象
) {

    suspend fun execute() = withContext(Dispatchers.IO) {
        for (index in chunks.indices) {
            // 检查是否为最后一块
            val isEndPackage = index >= chunks.size - 1

            // 发送分片
            val result = BLEConfigurator.sendBytesCommand(
                configurator,
                chunks[index],
                isEndPackage,
                true,
                arrayOf("config_success"),
                arrayOf("config_fail")
            )

            // The add throws if results holds fewer than index items; starting empty, it appends
            // in chunk order.
            results.add(index, result)
        }
    }
}
