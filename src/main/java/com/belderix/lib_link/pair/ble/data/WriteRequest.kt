package com.belderix.lib_link.pair.ble.data

import java.util.UUID

/**
 * Des: 蓝牙写入数据操作
 */
class WriteRequest(
    val otherServiceUUID: UUID?,
    val otherWriteUUID: UUID?,
    val data: ByteArray
) : IRequest
