/*
 * Declares the mesh operations a pairing flow runs against one device, named by uuid. Each reports
 * its outcome through a callback instead of a return value.
 */
package com.belderix.lib_link.pair

interface IMeshPairFun: IPairFun {

    /**
     * @param uuid 需要操作的设备
     */
    fun setUnprovisionedNodeUnicastAddress(uuid: String, meshResult: (success: Boolean)-> Unit)

    fun provisioning(uuid: String, meshResult: (success: Boolean)-> Unit)

    fun setConfigBeforeWiFi(uuid: String, configResult: (success: Boolean)-> Unit)

    fun setMeshWiFi(uuid: String, hex: String, meshResult: (success: Boolean)-> Unit)

    /**
     * The result map may be null here, unlike in setLinkMeshMsg. MeshPair treats a null map on
     * success as a failure.
     */
    fun getLinkMeshMsg(
        uuid: String,
        hex: String,
        timeout: Boolean,
        retry: Boolean = false,
        timeoutMillis: Long = 1500L,
        meshResult: (success: Boolean, map: Map<String, Any>?)-> Unit)

    fun setLinkMeshMsg(
        uuid: String,
        hex: String,
        timeout: Boolean,
        retry: Boolean = false,
        timeoutMillis: Long = 1500L,
        meshResult: (success: Boolean, map: Map<String, Any>)-> Unit)
}
