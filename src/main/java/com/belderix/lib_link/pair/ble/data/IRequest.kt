package com.belderix.lib_link.pair.ble.data

/**
 * Des: 蓝牙操作请求
 */
interface IRequest
