package com.belderix.lib_link.pair.ble.data

import java.util.UUID

/**
 * Des: 监听通知操作
 */
class NotifyRequest(
    val isEnable: Boolean,
    val serviceUUID: UUID,
    val notifyUUID: UUID
) : IRequest
