package com.belderix.lib_link.pair

/**
 * pairCompleted is the last step. MeshPair passes its decoded fields plus linkType, identifier,
 * uuid and mac.
 */
interface IPairFun {

    /**
     * 配网完成，传入三元组详细信息
     *
     * @param param 三元组信息
     */
    fun pairCompleted(param: Map<String, Any>)
}
