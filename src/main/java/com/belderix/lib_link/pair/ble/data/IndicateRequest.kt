package com.belderix.lib_link.pair.ble.data

import java.util.UUID

/**
 * Des: 监听指示操作
 */
class IndicateRequest(
    val isEnable: Boolean,
    val serviceUUID: UUID,
    val indicateUUID: UUID
) : IRequest
