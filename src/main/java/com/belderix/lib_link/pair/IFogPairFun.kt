package com.belderix.lib_link.pair

/**
 * <pre>
 *     desc   : 平台透传配网方法
 * </pre>
 */
interface IFogPairFun : IPairFun {

    /**
     * 平台透传配网
     * @param result (isPlatformConnect) 设备是否连接
     * @param fogParams 调用参数
     */
    fun getFogConnectState(fogParams: Map<String, Any>, result: (isPlatformConnect: Boolean) -> Unit)

    /**
     * 获取随机的device nonce
     * @param productKey 产品key
     * @param deviceName 设备名称
     * @param random 返回生成的随机数
     */
    fun getFogRandom(productKey: String, deviceName: String, random: (nonce: String) -> Unit)

    /**
     * 获取BLE 秘钥
     * @param productKey 产品key
     * @param deviceName 设备名称
     * @param random 设备生成的随机数
     * @param cipher cipher
     * @param bleKey 返回 BLE秘钥
     */
    fun getFogBleKey(productKey: String, deviceName: String, random: String, cipher: String, bleKey: (String) -> Unit)
}
