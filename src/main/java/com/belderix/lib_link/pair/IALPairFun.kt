package com.belderix.lib_link.pair

/**
 * <pre>
 *     desc   : 阿里平台配网方法
 * </pre>
 */
interface IALPairFun : IPairFun {

    fun getAliCipher(param: Map<String, Any>, aliCipher: (aliCipher: String) -> Unit)
}
