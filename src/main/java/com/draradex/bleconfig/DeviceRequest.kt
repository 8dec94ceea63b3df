package com.draradex.bleconfig

/**
 * What FindDeviceLambda asks its ResponseCollector for: the logger's report of the network it joined.
 */
class DeviceRequest
